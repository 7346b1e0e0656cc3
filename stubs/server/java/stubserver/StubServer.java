// Part of the stand-in for the app's backend: the HTTP front that hands each path to its area's handler.
package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StubServer {

	/** 接口：参数表 → 应答对象（Gson 转成 JSON） */
	public interface Api {
		Object call(Map<String, String> p) throws Exception;
	}

	/** 页面或文件：参数表 → 内容（null 为 404） */
	public interface Page {
		Raw call(Map<String, String> p) throws Exception;
	}

	public record Raw(String type, byte[] body) {
		public static Raw html(String html) {
			return new Raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	private final HttpServer http;
	private final State state;
	private final Map<String, Api> apis = new ConcurrentHashMap<>();
	private final Map<String, Page> pages = new ConcurrentHashMap<>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private StubServer(int port, State state) throws IOException {
		this.state = state;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		state.baseUrl = baseUrl();
		AccountApi.register(this);
		ClassApi.register(this);
		MessageApi.register(this);
		HomeworkApi.register(this);
		WebPages.register(this);
		http.start();
	}

	/** 在 127.0.0.1 上启动（port 0 = 任一空闲端口），数据取自系统属性 stub.data 指定的文件 */
	public static StubServer start(int port) {
		try {
			return new StubServer(port, State.load(System.getProperty("stub.data", "stubs/server/data.json")));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public State state() {
		return state;
	}

	public void stop() {
		http.stop(0);
	}

	/** 注册接口（POST 与 GET 均可） */
	public void post(String path, Api h) {
		apis.put(path, h);
	}

	/** 注册页面或文件 */
	public void page(String path, Page h) {
		pages.put(path, h);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			// 从原样的请求地址取路径："//pub/x" 经 URI 解析会把 pub 当成主机名
			String target = ex.getRequestURI().toString();
			int q = target.indexOf('?');
			String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"),
					StandardCharsets.UTF_8).replaceAll("/+", "/").replaceFirst("^/", "");
			Map<String, String> p = new LinkedHashMap<>();
			parse(q < 0 ? null : target.substring(q + 1), p);
			if ("POST".equals(ex.getRequestMethod())) {
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			}
			Api api = apis.get(path);
			Page page = pages.get(path);
			Raw raw = null;
			synchronized (state) {
				if (api != null) {
					raw = new Raw("application/json;charset=UTF-8",
							gson.toJson(api.call(p)).getBytes(StandardCharsets.UTF_8));
				} else if (page != null) {
					raw = page.call(p);
				}
			}
			if (raw == null) {
				send(ex, 404, new Raw("text/plain;charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8)));
			} else {
				send(ex, 200, raw);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, new Raw("text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
		} finally {
			ex.close();
		}
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, Raw raw) throws IOException {
		ex.getResponseHeaders().set("Content-Type", raw.type());
		ex.sendResponseHeaders(code, raw.body().length == 0 ? -1 : raw.body().length);
		if (raw.body().length > 0) {
			ex.getResponseBody().write(raw.body());
		}
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.baseUrl());
	}
}
