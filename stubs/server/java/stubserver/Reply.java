// Part of the stand-in for the app's backend: the reply envelope every path answers with (ResultBase shape).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

	private Reply() {
	}

	/** {"errorCode":"0","errorMsg":"","data":data}（data 为 null 时不写） */
	public static Map<String, Object> ok(Object data) {
		Map<String, Object> r = err("0", "");
		if (data != null) {
			r.put("data", data);
		}
		return r;
	}

	public static Map<String, Object> err(String code, String msg) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("errorCode", code);
		r.put("errorMsg", msg);
		return r;
	}

	/** 送来的 userId/roleId 不是已知账号 */
	public static Map<String, Object> offline() {
		return err("FYT000", "登录已失效，请重新登录");
	}

	/** data 为 {key1: value1, key2: value2, ...} */
	public static Map<String, Object> data(Object... keyValues) {
		Map<String, Object> d = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			d.put((String) keyValues[i], keyValues[i + 1]);
		}
		return ok(d);
	}
}
