/*
 * Sends form-encoded POSTs or plain GETs and returns the response text. The doPost overloads turn
 * a bean or entity into name/value pairs with Gson and join them into a UTF-8 form body. request
 * sends a POST when a body is given and a GET otherwise. Any exception, a non-2xx status or a body
 * that is not a JSON object ends in null.
 */
package com.alrato.fuyuetongteacher.util;

import com.alrato.fuyuetongteacher.model.ResultBase;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 阻塞式 HTTP 请求（须在工作线程调用）。返回应答正文，失败、超时、非 2xx 或正文不是 JSON 对象（如错误页、截断的应答）时返回 null。
 */
public class HttpUtil {

	/**
	 * In milliseconds, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 15000;

	/** 以表单（UTF-8）提交参数 */
	public static String doPost(List<NameValuePair> params, String url) {
		StringBuilder body = new StringBuilder();
		try {
			for (NameValuePair pair : params) {
				// Pairs (name, "a b") and (age, "3") give name=a+b&age=3, because URLEncoder
				// writes a space as '+'.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				// A null value still sends its name with an empty value, as "a=".
				if (pair.getValue() != null) {
					body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
			return request(url, body.toString());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 以表单提交实体的各字段 */
	public static String doPost(ResultBase entity, String url) {
		return doPost(toPairs(entity), url);
	}

	/** 以表单提交请求对象的各字段 */
	public static String doPost(String url, Object bean) {
		return doPost(toPairs(bean), url);
	}

	public static String doGet2(String url) throws Exception {
		return request(url, null);
	}

	private static List<NameValuePair> toPairs(Object bean) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Only top-level primitive fields become pairs; nested objects and arrays are skipped, and
		// numbers and booleans are sent as text.
		JsonObject json = new Gson().toJsonTree(bean).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : json.entrySet()) {
			if (e.getValue().isJsonPrimitive()) {
				list.add(new BasicNameValuePair(e.getKey(), e.getValue().getAsString()));
			}
		}
		return list;
	}

	private static String request(String url, String form) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (form != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Integer division keeps any 2xx, since 204 / 100 = 2, and rejects 404 and 500.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			String body = buf.toString("UTF-8");
			// The parsed value is discarded; the call only throws when the text is not a JSON
			// object, and the catch turns that into null.
			JsonParser.parseString(body).getAsJsonObject();
			return body;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early null return.
				conn.disconnect();
			}
		}
	}
}
