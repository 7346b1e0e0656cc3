// Part of the stand-in for the app's backend: accounts, passwords, SMS codes, profile, areas and schools, app version.
package stubserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubserver.State.Row;
import stubserver.StubServer.Raw;

public final class AccountApi {

	private AccountApi() {
	}

	public static void register(StubServer s) {
		State st = s.state();

		// FYT003 登录：mobileNo, password（MD5 倒序）, pushId
		s.post("pub/userLogin.form", p -> {
			Row acc = st.accountByMobile(p.getOrDefault("mobileNo", ""));
			if (acc == null) {
				return Reply.err("FYT003-1", "该手机号未注册");
			}
			if (!acc.s("password").equals(p.get("password"))) {
				return Reply.err("FYT003-2", "密码错误");
			}
			acc.put("pushId", p.getOrDefault("pushId", ""));
			return Reply.ok(st.userInfo(acc));
		});

		// FYT010 用户信息：userId, roleId
		s.post("pub/getUserInfo.form", p -> {
			Row acc = st.account(p);
			return acc == null ? Reply.offline() : Reply.ok(st.userInfo(acc));
		});

		// FYT001 短信验证码：mobileNo, smsType（register / resetPassword）, signDate
		s.post("pub/getSmsCode.form", p -> {
			String mobile = p.getOrDefault("mobileNo", "").trim();
			String type = p.getOrDefault("smsType", "");
			if (!State.md5(mobile + st.conf("ENCRYPTSTRING")).toLowerCase().equals(p.get("signDate"))) {
				return Reply.err("FYT001-1", "请求签名错误");
			}
			boolean known = st.accountByMobile(mobile) != null;
			if ("register".equals(type) && known) {
				return Reply.err("FYT001-2", "该手机号已注册");
			}
			if (!"register".equals(type) && !known) {
				return Reply.err("FYT001-3", "该手机号未注册");
			}
			st.issueSms(mobile, type);
			return Reply.ok(null);
		});

		// FYT002 注册：mobileNo, smsCode, password, pushId
		s.post("tea/teaRegist.form", p -> {
			String mobile = p.getOrDefault("mobileNo", "");
			if (st.accountByMobile(mobile) != null) {
				return Reply.err("FYT002-1", "该手机号已注册");
			}
			if (!st.useSms(mobile, "register", p.get("smsCode"))) {
				return Reply.err("FYT002-2", "验证码错误");
			}
			Row acc = new Row();
			acc.put("userId", st.nextId("accounts", "userId"));
			acc.put("roleId", st.nextId("accounts", "roleId"));
			acc.put("roleType", "1");
			acc.put("mobileNo", mobile);
			acc.put("phoneNo", mobile);
			acc.put("password", p.getOrDefault("password", ""));
			acc.put("pushId", p.getOrDefault("pushId", ""));
			st.table("accounts").add(acc);
			return Reply.ok(st.userInfo(acc));
		});

		// FYT011 找回密码：mobileNo, smsCode, newPassword
		s.post("pub/updatePassword.form", p -> {
			String mobile = p.getOrDefault("mobileNo", "");
			Row acc = st.accountByMobile(mobile);
			if (acc == null) {
				return Reply.err("FYT011-1", "该手机号未注册");
			}
			if (!st.useSms(mobile, "resetPassword", p.get("smsCode"))) {
				return Reply.err("FYT011-2", "验证码错误");
			}
			acc.put("password", p.getOrDefault("newPassword", ""));
			return Reply.ok(null);
		});

		// FYT059 修改密码：userId, oldPassword, newPassword
		s.post("pub/updatePasswordOld.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			if (!acc.s("password").equals(p.get("oldPassword"))) {
				return Reply.err("FYT059-1", "原密码错误");
			}
			acc.put("password", p.getOrDefault("newPassword", ""));
			return Reply.ok(null);
		});

		// 最新版本（GET ?appType=2）及其安装包
		s.post("androidVersion/androidTeacherlatest.form", p -> {
			Row v = st.find("appVersion", "appType", p.getOrDefault("appType", ""));
			if (v == null) {
				return Reply.err("1", "暂无版本信息");
			}
			Row a = v.pick("version", "url", "describea");
			a.put("url", st.url(v.s("url")));
			a.put("bool", Boolean.parseBoolean(v.s("bool")));
			return Reply.data("androidVersion", a);
		});
		// 安装包的替身：一个空 zip
		byte[] apk = new byte[22];
		apk[0] = 'P';
		apk[1] = 'K';
		apk[2] = 5;
		apk[3] = 6;
		for (Row v : st.table("appVersion")) {
			s.page(v.s("url"), p -> new Raw("application/vnd.android.package-archive", apk));
		}

		// FYT008 城市：provincesName
		s.post("pub/selectCitys.form", p -> {
			Row prov = st.find("provinces", "provincesName", p.getOrDefault("provincesName", ""));
			List<Row> list = new ArrayList<>();
			for (Row c : prov == null ? List.<Row>of() : st.all("cities", "provincesId", prov.s("provincesId"))) {
				list.add(c.pick("cityName"));
			}
			return Reply.data("cityList", list);
		});

		// FYT009 区县：provincesName, cityName
		s.post("pub/selectCounties.form", p -> {
			Row prov = st.find("provinces", "provincesName", p.getOrDefault("provincesName", ""));
			List<Row> list = new ArrayList<>();
			for (Row c : st.all("cities", "cityName", p.getOrDefault("cityName", ""))) {
				if (prov == null || !prov.s("provincesId").equals(c.s("provincesId"))) {
					continue;
				}
				for (Row x : st.all("counties", "cityId", c.s("cityId"))) {
					Row r = x.pick("countiesName", "countiesId");
					r.put("cityName", c.s("cityName"));
					r.put("cityId", c.s("cityId"));
					r.put("provincesName", prov.s("provincesName"));
					r.put("provincesId", prov.s("provincesId"));
					list.add(r);
				}
			}
			return Reply.data("countiesList", list);
		});

		// FYT009 学校：areaId（区县编号）
		s.post("pub/selectSchools.form", p -> {
			List<Row> list = new ArrayList<>();
			for (Row x : st.all("schools", "countiesId", p.getOrDefault("areaId", ""))) {
				list.add(x.pick("schoolId", "schoolName"));
			}
			return Reply.data("schoolList", list);
		});

		// FYT066 更换学校：userId, roleId, schoolId
		s.post("tea/updateSchool.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			if (st.find("schools", "schoolId", p.getOrDefault("schoolId", "")) == null) {
				return Reply.err("FYT066-1", "学校不存在");
			}
			acc.put("schoolId", p.get("schoolId"));
			return Reply.ok(null);
		});

		// FYT029 修改资料：userId, roleId, modifyInfoKey（usNme / usPhone / usAddress）, modifyInfoValue
		s.post("tea/updateTeacherInfo.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			String field = switch (p.getOrDefault("modifyInfoKey", "")) {
			case "usNme" -> "name";
			case "usPhone" -> "phoneNo";
			case "usAddress" -> "address";
			default -> null;
			};
			if (field == null) {
				return Reply.err("FYT029-1", "修改项不正确");
			}
			acc.put(field, p.getOrDefault("modifyInfoValue", ""));
			return Reply.ok(null);
		});

		// FYT005 完善资料：userId, roleId, name, schoolId
		s.post("tea/teaInfoSubmit.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			if (st.find("schools", "schoolId", p.getOrDefault("schoolId", "")) == null) {
				return Reply.err("FYT005-1", "学校不存在");
			}
			acc.put("name", p.getOrDefault("name", ""));
			acc.put("schoolId", p.get("schoolId"));
			return Reply.ok(null);
		});

		// FYT006 头像：userId, roleId, uploadType, fileSuffix, imageData（Base64）；存下并在应答的地址上提供
		s.post("pub/uploadHendImg.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			byte[] img;
			try {
				img = Base64.getMimeDecoder().decode(p.getOrDefault("imageData", ""));
			} catch (IllegalArgumentException e) {
				img = new byte[0];
			}
			if (img.length == 0) {
				return Reply.err("FYT006-1", "图片数据有误");
			}
			String name = p.getOrDefault("fileSuffix", "");
			String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
			Row up = new Row();
			up.put("n", st.nextId("uploads", "n"));
			String path = "upload/head/" + acc.s("userId") + "_" + up.s("n") + ext;
			up.put("path", path);
			st.table("uploads").add(up);
			String type = img.length > 3 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G' ? "image/png" : "image/jpeg";
			byte[] body = img;
			s.page(path, q -> new Raw(type, body));
			acc.put("img", path);
			return Reply.data("image", st.url(path));
		});
	}
}
