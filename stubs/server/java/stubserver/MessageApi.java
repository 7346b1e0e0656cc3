// Part of the stand-in for the app's backend: notices and messages.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import stubserver.State.Row;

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
	}

	private static Row notice(Row n) {
		Row m = n.pick("msgId", "tital", "detail", "createTime");
		m.put("state", "0");
		return m;
	}
}
