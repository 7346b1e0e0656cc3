// Part of the stand-in for the app's backend: the web pages the app opens.
package stubserver;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.State.Row;
import stubserver.StubServer.Raw;

public final class WebPages {

	private WebPages() {
	}

	public static void register(StubServer s) {
		State st = s.state();

		// 首页广告（GET ?number=3&clientType=2）：图片与链接为完整地址
		s.post("advert/applist.form", p -> {
			List<Row> list = new ArrayList<>();
			for (Row ad : st.table("ads")) {
				if (list.size() < Integer.parseInt(p.getOrDefault("number", "3"))) {
					Row r = new Row();
					r.put("pic", st.url(ad.s("pic")));
					r.put("url", st.url(ad.s("url")));
					list.add(r);
				}
			}
			return Reply.data("adList", list);
		});
		// 广告图片的替身：每张一种纯色
		int[] colors = { 0x8E24AA, 0xFDD835, 0x6D4C41 };
		for (int i = 0; i < st.table("ads").size(); i++) {
			byte[] png = png(colors[i % colors.length]);
			s.page(st.table("ads").get(i).s("pic"), p -> new Raw("image/png", png));
		}

		// 关于
		s.page("fyt/about/about.teacher.html", p -> Raw.html("<html><head><meta charset=\"UTF-8\"><title>关于</title></head>"
				+ "<body><h2>辅阅通教师版</h2><p>布置作业、查看学情、管理班级、阅读辅阅资源。</p></body></html>"));
	}

	private static byte[] png(int rgb) {
		BufferedImage img = new BufferedImage(320, 150, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 320, 150);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
