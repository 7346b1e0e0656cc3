// Part of the stand-in for the app's backend: its in-memory data, seeded from data.json, and the shared operations.
package stubserver;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

public class State {

	/** 一条记录：字段名 → 值（种子里都是字符串） */
	public static class Row extends LinkedHashMap<String, Object> {
		public String s(String key) {
			Object v = get(key);
			return v == null ? "" : String.valueOf(v);
		}

		/** 复制出只含这些字段的新记录（缺的为 ""），用作应答 */
		public Row pick(String... keys) {
			Row r = new Row();
			for (String k : keys) {
				r.put(k, s(k));
			}
			return r;
		}
	}

	private final Map<String, List<Row>> tables = new HashMap<>();
	private final Map<String, String> conf = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	/** 发出的短信验证码 {手机号, smsType, 验证码}（代替短信网关） */
	public final List<String[]> smsLog = Collections.synchronizedList(new ArrayList<>());
	/** 本服务的地址，以 "/" 结尾 */
	public String baseUrl = "";

	public static State load(String file) throws IOException {
		State st = new State();
		try (Reader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : root.entrySet()) {
				if (e.getValue().isJsonArray()) {
					st.tables.put(e.getKey(), new Gson().fromJson(e.getValue(), new TypeToken<List<Row>>() {
					}.getType()));
				} else {
					st.conf.put(e.getKey(), e.getValue().getAsString());
				}
			}
		}
		return st;
	}

	public String conf(String key) {
		return conf.getOrDefault(key, "");
	}

	public List<Row> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public Row find(String table, String key, String value) {
		for (Row r : table(table)) {
			if (r.s(key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	public List<Row> all(String table, String key, String value) {
		List<Row> list = new ArrayList<>();
		for (Row r : table(table)) {
			if (r.s(key).equals(value)) {
				list.add(r);
			}
		}
		return list;
	}

	/** 表中该字段的最大数值 + 1 */
	public String nextId(String table, String key) {
		long max = 0;
		for (Row r : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(r.s(key)));
			} catch (NumberFormatException e) {
				// 非数字编号不参与
			}
		}
		return String.valueOf(max + 1);
	}

	/** 相对地址补成本服务的完整地址 */
	public String url(String path) {
		return path.isEmpty() || path.startsWith("http") ? path : baseUrl + path;
	}

	/**
	 * 请求者的账号：userId、roleId、teacherId（即 roleId）中送来的非空值须都指向同一账号，否则 null（应答 FYT000）。
	 */
	public Row account(Map<String, String> p) {
		Row found = null;
		String[][] keys = { { "userId", "userId" }, { "roleId", "roleId" }, { "teacherId", "roleId" } };
		for (String[] k : keys) {
			String v = p.get(k[0]);
			if (v == null || v.isEmpty()) {
				continue;
			}
			Row r = find("accounts", k[1], v);
			if (r == null || (found != null && found != r)) {
				return null;
			}
			found = r;
		}
		return found;
	}

	public Row accountByMobile(String mobile) {
		return find("accounts", "mobileNo", mobile);
	}

	/** 账号的 UserInfo 应答形状（学校名、未读消息数由数据算出） */
	public Row userInfo(Row acc) {
		Row u = acc.pick("userId", "roleId", "roleType", "name", "mobileNo", "phoneNo", "schoolId");
		Row school = find("schools", "schoolId", acc.s("schoolId"));
		u.put("school", school == null ? "" : school.s("schoolName"));
		u.put("img", url(acc.s("img")));
		u.put("address", acc.s("address"));
		u.put("subjectId", acc.s("subjectId"));
		int unread = 0;
		for (Row m : all("messages", "userId", acc.s("userId"))) {
			if ("0".equals(m.s("state"))) {
				unread++;
			}
		}
		u.put("msgNum", unread);
		return u;
	}

	/** 发一个 6 位验证码，记入 smsLog 并打印 */
	public String issueSms(String mobile, String smsType) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile + "|" + smsType, code);
		smsLog.add(new String[] { mobile, smsType, code });
		System.out.println("[stub-sms] " + mobile + " " + smsType + " " + code);
		return code;
	}

	/** 验证码对则作废并返回 true */
	public boolean useSms(String mobile, String smsType, String code) {
		String key = mobile + "|" + smsType;
		if (code == null || code.isEmpty() || !code.equals(smsCodes.get(key))) {
			return false;
		}
		smsCodes.remove(key);
		return true;
	}

	/** 最近发给该手机号的验证码，没有则 null */
	public String lastSmsCode(String mobile) {
		synchronized (smsLog) {
			for (int i = smsLog.size() - 1; i >= 0; i--) {
				if (smsLog.get(i)[0].equals(mobile)) {
					return smsLog.get(i)[2];
				}
			}
		}
		return null;
	}

	/** 大写十六进制 MD5（同 app 的 Util.getMD5） */
	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
