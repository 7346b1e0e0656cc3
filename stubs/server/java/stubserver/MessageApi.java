// Part of the stand-in for the app's backend: notices and messages.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.State.Row;
import stubserver.StubServer.Raw;

public final class MessageApi {

	private MessageApi() {
	}

	public static void register(StubServer s) {
		State st = s.state();

		// FYT072 系统消息与校园告示：schoolId, roleId
		s.post("SchoolNotice/getNoticeMsgCount.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			List<Row> sys = new ArrayList<>();
			List<Row> school = new ArrayList<>();
			for (Row n : st.table("notices")) {
				if (n.s("schoolId").isEmpty()) {
					if (n.s("roleType").isEmpty() || n.s("roleType").equals(acc.s("roleType"))) {
						sys.add(notice(n));
					}
				} else if (n.s("schoolId").equals(p.get("schoolId"))) {
					school.add(notice(n));
				}
			}
			return Reply.data("SystemMsgList", sys, "SchoolMsgList", school);
		});

		// FYT044 我的消息：userId, roleId, pageSize, pageNum；新的在前
		s.post("pub/selectMsgList.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			List<Row> list = new ArrayList<>();
			for (Row m : newest(st.all("messages", "userId", acc.s("userId")))) {
				list.add(m.pick("msgId", "userId", "msgType", "tital", "detail", "createTime", "state", "isReply",
						"senderName", "senderImg", "reportUrl"));
			}
			return Reply.data("msgList", page(list, p));
		});

		// FYT063 标为已读：userId, msgId
		s.post("pub/readedMessage.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			for (Row m : st.all("messages", "userId", acc.s("userId"))) {
				if (m.s("msgId").equals(p.get("msgId"))) {
					m.put("state", "1");
					return Reply.ok(null);
				}
			}
			return Reply.err("FYT063-1", "消息不存在");
		});

		// PC-FYT001 智能报告：teacherId（即 roleId）, pageSize, pageNum；列表在最外层 teacherList
		s.post("smartPushManager/getReportDateList.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			List<Row> list = new ArrayList<>();
			for (Row r : newest(st.all("reports", "roleId", acc.s("roleId")))) {
				list.add(r.pick("title", "createTime", "reportUrl"));
			}
			Map<String, Object> reply = Reply.ok(null);
			reply.put("teacherList", page(list, p));
			return reply;
		});

		// 报告页面（报告、消息的 reportUrl）：id
		s.page("fyt/page/report.html", p -> {
			Row r = st.find("reports", "reportId", p.getOrDefault("id", ""));
			return r == null ? null
					: Raw.html("<html><head><meta charset=\"utf-8\"><title>" + r.s("title") + "</title></head><body><h3>"
							+ r.s("title") + "</h3><p>" + r.s("createTime") + "</p><p>" + r.s("detail")
							+ "</p></body></html>");
		});
	}

	private static List<Row> newest(List<Row> list) {
		list.sort((a, b) -> b.s("createTime").compareTo(a.s("createTime")));
		return list;
	}

	/** 第 pageNum 页（从 0 起），每页 pageSize 条 */
	private static List<Row> page(List<Row> list, Map<String, String> p) {
		int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
		int from = Math.min(list.size(), Integer.parseInt(p.getOrDefault("pageNum", "0")) * size);
		return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
	}

	private static Row notice(Row n) {
		Row m = n.pick("msgId", "tital", "detail", "createTime");
		m.put("state", "0");
		return m;
	}
}
