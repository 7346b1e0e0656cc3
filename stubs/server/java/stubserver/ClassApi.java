// Part of the stand-in for the app's backend: classes, teachers and students, and the hand-over / join-request messages.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.State.Row;

public final class ClassApi {

	private ClassApi() {
	}

	public static void register(StubServer s) {
		State st = s.state();

		// FYT012 班级：queryType 2 = 本人的班级（roleId），3 = 本校按年级分组（schoolId）
		s.post("tea/selectClasses.form", p -> {
			if ("3".equals(p.get("queryType"))) {
				Map<String, Object> d = new LinkedHashMap<>();
				for (int g = 1; g <= 6; g++) {
					List<Row> list = new ArrayList<>();
					for (Row c : st.all("classes", "schoolId", p.getOrDefault("schoolId", ""))) {
						if (c.s("grade").equals(String.valueOf(g))) {
							list.add(classModel(st, c, null));
						}
					}
					d.put("classList_" + g, list);
				}
				return Reply.ok(d);
			}
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			List<Row> list = new ArrayList<>();
			for (Row t : st.all("classTeachers", "roleId", acc.s("roleId"))) {
				Row c = st.find("classes", "classId", t.s("classId"));
				if (c != null) {
					list.add(classModel(st, c, t));
				}
			}
			return Reply.data("classList", list);
		});

		// FYT014 创建班级：roleId, className, grade, isManager, subjectId
		s.post("tea/createClass.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			String name = p.getOrDefault("className", "").trim();
			String grade = p.getOrDefault("grade", "");
			if (name.isEmpty() || name.length() > 8) {
				return Reply.err("FYT014-1", "班级名称须为1到8个字");
			}
			if (st.find("grades", "gradeID", grade) == null) {
				return Reply.err("FYT014-2", "年级不正确");
			}
			Row c = new Row();
			c.put("classId", st.nextId("classes", "classId"));
			String no;
			int n = 1;
			do {
				no = grade + c.s("classId").substring(1) + String.format("%02d", n++);
			} while (st.find("classes", "classNo", no) != null);
			c.put("classNo", no);
			c.put("className", name);
			c.put("grade", grade);
			c.put("schoolId", acc.s("schoolId"));
			c.put("managerRoleId", "1".equals(p.get("isManager")) ? acc.s("roleId") : "");
			c.put("imgUrl", "");
			st.table("classes").add(c);
			join(st, c, acc.s("roleId"), p.getOrDefault("subjectId", ""));
			return Reply.data("classNo", no);
		});

		// FYT018 加入本校已有班级：roleId, classId, isManager, subjectId
		s.post("tea/addClassByTea.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			Row c = st.find("classes", "classId", p.getOrDefault("classId", ""));
			if (c == null) {
				return Reply.err("FYT018-1", "班级不存在");
			}
			if (teacher(st, c, acc.s("roleId")) != null) {
				return Reply.err("FYT018-2", "您已在该班级中");
			}
			if ("1".equals(p.get("isManager"))) {
				if (!c.s("managerRoleId").isEmpty()) {
					return Reply.err("FYT018-3", "该班级已有班主任");
				}
				c.put("managerRoleId", acc.s("roleId"));
			}
			join(st, c, acc.s("roleId"), p.getOrDefault("subjectId", ""));
			return Reply.data("classNo", c.s("classNo"));
		});

		// FYT013 修改班级：teacherId, classId, className, grade, subjectId
		s.post("tea/updateClass.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			Row c = st.find("classes", "classId", p.getOrDefault("classId", ""));
			Row t = c == null ? null : teacher(st, c, acc.s("roleId"));
			if (t == null) {
				return Reply.err("FYT013-1", "您不在该班级中");
			}
			String name = p.getOrDefault("className", "").trim();
			if (name.isEmpty()) {
				return Reply.err("FYT013-2", "班级名称不能为空");
			}
			if (st.find("grades", "gradeID", p.getOrDefault("grade", "")) == null) {
				return Reply.err("FYT013-3", "年级不正确");
			}
			c.put("className", name);
			c.put("grade", p.get("grade"));
			t.put("subjectId", p.getOrDefault("subjectId", t.s("subjectId")));
			return Reply.ok(null);
		});

		// FYT015 班级学生：userId, classId, teacherId
		s.post("tea/selectStuForClass.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			Row c = st.find("classes", "classId", p.getOrDefault("classId", ""));
			if (c == null) {
				return Reply.err("FYT015-1", "班级不存在");
			}
			List<Row> list = new ArrayList<>();
			for (Row x : st.all("students", "classId", c.s("classId"))) {
				list.add(x.pick("studentId", "studentNo", "studentName", "phone", "classId"));
			}
			return Reply.data("studentList", list, "isManager",
					c.s("managerRoleId").equals(acc.s("roleId")) ? "1" : "0");
		});

		// FYT064 班级老师：classId
		s.post("tea/getTeacherListByClassId.form", p -> {
			List<Row> list = new ArrayList<>();
			for (Row t : st.all("classTeachers", "classId", p.getOrDefault("classId", ""))) {
				Row a = st.find("accounts", "roleId", t.s("roleId"));
				if (a != null) {
					Row u = st.userInfo(a).pick("userId", "roleId", "name", "mobileNo", "img");
					u.put("subjectId", t.s("subjectId"));
					list.add(u);
				}
			}
			return Reply.data("teacherInfoList", list);
		});

		// FYT058 退出班级：teacherId, classId；班主任须先转让班级
		s.post("tea/delTeaFormClass.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			Row c = st.find("classes", "classId", p.getOrDefault("classId", ""));
			Row t = c == null ? null : teacher(st, c, acc.s("roleId"));
			if (t == null) {
				return Reply.err("FYT058-1", "您不在该班级中");
			}
			if (c.s("managerRoleId").equals(acc.s("roleId"))) {
				return Reply.err("FYT058-2", "您是班主任，请先转让班级");
			}
			st.table("classTeachers").remove(t);
			return Reply.ok(null);
		});

		// FYT060 按班级号找本校班级：schoolId, classNo（包含即可）, pageNum（从0起）, pageSize
		s.post("tea/getClassByNum.form", p -> {
			List<Row> found = new ArrayList<>();
			for (Row c : st.all("classes", "schoolId", p.getOrDefault("schoolId", ""))) {
				if (c.s("classNo").contains(p.getOrDefault("classNo", "").trim())) {
					found.add(classModel(st, c, null));
				}
			}
			int size = number(p.get("pageSize"), 10);
			int from = Math.min(found.size(), number(p.get("pageNum"), 0) * size);
			return Reply.data("classList", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))));
		});

		// FYT062 申请加入班级：teacherId, classId, subjectId, remark；给班主任发一条申请消息
		s.post("tea/joinClassApply.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			Row c = st.find("classes", "classId", p.getOrDefault("classId", ""));
			if (c == null) {
				return Reply.err("FYT062-1", "班级不存在");
			}
			if (teacher(st, c, acc.s("roleId")) != null) {
				return Reply.err("FYT062-2", "您已在该班级中");
			}
			Row manager = st.find("accounts", "roleId", c.s("managerRoleId"));
			if (manager == null) {
				return Reply.err("FYT062-3", "该班级暂无班主任");
			}
			Row subject = st.find("subjects", "subjectId", p.getOrDefault("subjectId", ""));
			String remark = p.getOrDefault("remark", "");
			Row m = message(st, manager, acc, "applyJoinClass", "加入班级申请",
					acc.s("name") + "申请以" + (subject == null ? "" : subject.s("subjectName")) + "老师的身份加入"
							+ c.s("className") + "。" + (remark.isEmpty() ? "" : "备注：" + remark),
					c);
			m.put("subjectId", p.getOrDefault("subjectId", ""));
			return Reply.err("0", "申请已发送，请等待班主任同意");
		});

		// FYT054 转让班级：teacherId, teacherMobile, classId；给接收的老师发一条转让消息
		s.post("tea/tranClass.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			Row c = st.find("classes", "classId", p.getOrDefault("classId", ""));
			if (c == null || !c.s("managerRoleId").equals(acc.s("roleId"))) {
				return Reply.err("FYT054-1", "只有班主任可以转让班级");
			}
			Row to = st.accountByMobile(p.getOrDefault("teacherMobile", "").trim());
			if (to == null) {
				return Reply.err("FYT054-2", "该手机号未注册");
			}
			if (to == acc) {
				return Reply.err("FYT054-3", "不能转让给自己");
			}
			message(st, to, acc, "tranClass", "班级转让", acc.s("name") + "想把" + c.s("className") + "转让给您。", c);
			return Reply.ok(null);
		});

		// FYT050 消息详情：userId, msgId
		s.post("pub/getMsgInfo.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			Row m = ownMessage(st, acc, p);
			if (m == null) {
				return Reply.err("FYT050-1", "消息不存在");
			}
			Row r = m.pick("msgId", "userId", "tital", "detail", "createTime", "reportUrl", "isReply", "senderName");
			r.put("senderImg", st.url(m.s("senderImg")));
			return Reply.ok(r);
		});

		// FYT045 同意请求：userId, msgId；转让则班级归本人，申请则申请人加入班级
		s.post("pub/replyMsgInfo.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			Row m = ownMessage(st, acc, p);
			if (m == null || !"0".equals(m.s("isReply"))) {
				return Reply.err("FYT045-1", "该消息无需处理或已处理");
			}
			Row c = st.find("classes", "classId", m.s("classId"));
			if (c == null) {
				return Reply.err("FYT045-2", "班级不存在");
			}
			if ("tranClass".equals(m.s("msgType"))) {
				if (!c.s("managerRoleId").equals(m.s("senderRoleId"))) {
					return Reply.err("FYT045-3", "对方已不是该班班主任");
				}
				Row t = teacher(st, c, acc.s("roleId"));
				if (t == null) {
					t = join(st, c, acc.s("roleId"), acc.s("subjectId"));
				}
				Row old = teacher(st, c, c.s("managerRoleId"));
				if (old != null) {
					old.put("isManager", "0");
				}
				t.put("isManager", "1");
				c.put("managerRoleId", acc.s("roleId"));
			} else if (teacher(st, c, m.s("senderRoleId")) == null) {
				join(st, c, m.s("senderRoleId"), m.s("subjectId"));
			}
			m.put("isReply", "1");
			m.put("state", "1");
			return Reply.ok(null);
		});

		// FYT017 移出学生：studentId, classId
		s.post("tea/delStuFormClass.form", p -> {
			Row x = student(st, p);
			if (x == null || !x.s("classId").equals(p.get("classId"))) {
				return Reply.err("FYT017-1", "该学生不在本班");
			}
			st.table("students").remove(x);
			return Reply.ok(null);
		});

		// FYT055 修改学生：teacherId, userId, studentId, studentNum 或 studentName
		s.post("tea/updateStudentByTea.form", p -> {
			if (st.account(p) == null) {
				return Reply.offline();
			}
			Row x = student(st, p);
			if (x == null) {
				return Reply.err("FYT055-1", "学生不存在");
			}
			String key = p.containsKey("studentNum") ? "studentNum" : "studentName";
			String value = p.getOrDefault(key, "").trim();
			if (value.isEmpty()) {
				return Reply.err("FYT055-2", "内容不能为空");
			}
			x.put("studentNum".equals(key) ? "studentNo" : "studentName", value);
			return Reply.ok(null);
		});
	}

	/** ClassModel 的应答形状；t 为本人在班中的一行（带本人科目），可为 null */
	private static Row classModel(State st, Row c, Row t) {
		Row m = c.pick("classId", "className", "classNo", "grade");
		Row manager = st.find("accounts", "roleId", c.s("managerRoleId"));
		m.put("subjectId", t == null ? "" : t.s("subjectId"));
		m.put("managerName", manager == null ? "" : manager.s("name"));
		m.put("managerPhone", manager == null ? "" : manager.s("mobileNo"));
		m.put("imgUrl", st.url(manager == null ? c.s("imgUrl") : manager.s("img")));
		m.put("total", String.valueOf(st.all("students", "classId", c.s("classId")).size()));
		return m;
	}

	private static Row teacher(State st, Row c, String roleId) {
		for (Row t : st.all("classTeachers", "classId", c.s("classId"))) {
			if (t.s("roleId").equals(roleId)) {
				return t;
			}
		}
		return null;
	}

	private static Row join(State st, Row c, String roleId, String subjectId) {
		Row t = new Row();
		t.put("classId", c.s("classId"));
		t.put("roleId", roleId);
		t.put("subjectId", subjectId);
		t.put("isManager", c.s("managerRoleId").equals(roleId) ? "1" : "0");
		st.table("classTeachers").add(t);
		return t;
	}

	/** 给 to 发一条待处理的消息（与种子 messages 同形） */
	private static Row message(State st, Row to, Row from, String type, String tital, String detail, Row c) {
		Row m = new Row();
		m.put("msgId", st.nextId("messages", "msgId"));
		m.put("userId", to.s("userId"));
		m.put("msgType", type);
		m.put("tital", tital);
		m.put("detail", detail);
		m.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		m.put("state", "0");
		m.put("isReply", "0");
		m.put("senderName", from.s("name"));
		m.put("senderImg", from.s("img"));
		m.put("reportUrl", "");
		m.put("classId", c.s("classId"));
		m.put("senderRoleId", from.s("roleId"));
		st.table("messages").add(m);
		return m;
	}

	private static Row ownMessage(State st, Row acc, Map<String, String> p) {
		Row m = st.find("messages", "msgId", p.getOrDefault("msgId", ""));
		return m != null && m.s("userId").equals(acc.s("userId")) ? m : null;
	}

	private static Row student(State st, Map<String, String> p) {
		return st.find("students", "studentId", p.getOrDefault("studentId", ""));
	}

	private static int number(String v, int dflt) {
		try {
			return Math.max(0, Integer.parseInt(v));
		} catch (NumberFormatException e) {
			return dflt;
		}
	}
}
