// Part of the stand-in for the app's backend: books, units, lessons, topics, homework and statistics.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import stubserver.State.Row;
import stubserver.StubServer.Raw;

public final class HomeworkApi {

	private HomeworkApi() {
	}

	public static void register(StubServer s) {
		State st = s.state();

		// FYT057 老师所教的班级，按科目分：teacherId
		s.post("tea/selectClassesByTea.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			Map<String, Object> data = new java.util.LinkedHashMap<>();
			for (String sub : new String[] { "1", "2", "3" }) {
				List<Row> list = new ArrayList<>();
				for (Row t : st.all("classTeachers", "roleId", acc.s("roleId"))) {
					Row c = st.find("classes", "classId", t.s("classId"));
					if (c != null && sub.equals(t.s("subjectId"))) {
						Row m = c.pick("classId", "className", "classNo", "grade", "imgUrl");
						m.put("subjectId", sub);
						m.put("total", String.valueOf(st.all("students", "classId", c.s("classId")).size()));
						list.add(m);
					}
				}
				data.put("subject_" + sub, list);
			}
			return Reply.ok(data);
		});

		// 系列列表（无参数）
		s.post("smartPushManager/getBrandSeriesDateList.form", p -> Reply.ok(st.table("brandSeries")));

		// FYT020 教材：subjectId, grade, brandserieId（送了才按系列筛）
		s.post("subject/selectBooks.form", p -> {
			List<Row> list = new ArrayList<>();
			String series = p.getOrDefault("brandserieId", "");
			for (Row b : st.table("books")) {
				if (b.s("subjectId").equals(p.get("subjectId")) && b.s("grade").equals(p.get("grade"))
						&& (series.isEmpty() || series.equals(b.s("brandserieId")))) {
					list.add(b.pick("bookId", "bookName"));
				}
			}
			return Reply.data("bookList", list);
		});

		// FYT021 单元：bookId
		s.post("subject/selectUnits.form", p -> Reply.data("unitList",
				pickAll(st.all("units", "bookId", p.getOrDefault("bookId", "")), "unitId", "unitName")));

		// FYT022 课时：unitId
		s.post("subject/selectClassTime.form", p -> Reply.data("classList",
				pickAll(st.all("classTimes", "unitId", p.getOrDefault("unitId", "")), "classId", "className")));

		// FYT023 课时的题目：classId
		s.post("subject/selectTopics.form", p -> Reply.data("topicList",
				pickAll(st.all("topics", "classId", p.getOrDefault("classId", "")), "topicId", "title")));

		// 题目的小题：TopicId
		s.post("subject/selectSubTopics.form", p -> Reply.data("subTopicList",
				pickAll(st.all("subTopics", "TopicId", p.getOrDefault("TopicId", "")), "subTopicId", "TopicId",
						"subTitle", "subTopicDes", "remark")));

		// FYT114 课时的听力：classId
		s.post("par/getListening.form", p -> Reply.data("listeningList",
				pickAll(st.all("listenings", "classId", p.getOrDefault("classId", "")), "listenId", "title")));

		// FYT121 二维码（code）或课时（classId）对应的微课与听力：queryType, channel
		s.post("par/getMinClassByType.form", p -> {
			String code = p.getOrDefault("code", "");
			Row m = code.isEmpty() ? st.find("minClasses", "classId", p.getOrDefault("classId", ""))
					: st.find("minClasses", "code", code);
			if (m == null && code.isEmpty()) {
				Row lesson = st.find("classTimes", "classId", p.getOrDefault("classId", ""));
				if (lesson != null) {
					m = lesson.pick("classId", "minClassUrl", "listeningMinUrl", "listeningMinId");
					m.put("minClassTital", lesson.s("className"));
					m.put("listeningInfoFlag", String.valueOf(!st.all("listenings", "classId", lesson.s("classId")).isEmpty()));
				}
			}
			if (m == null) {
				return Reply.err("FYT121-1", "未找到该二维码对应的资源");
			}
			Row r = m.pick("classId", "minClassTital", "listeningInfoFlag", "listeningMinId");
			r.put("minClassUrl", st.url(m.s("minClassUrl")));
			r.put("listeningMinUrl", st.url(m.s("listeningMinUrl")));
			// 课时所在的年级、科目、课本和单元（布置作业按它们选班级）
			Row lesson = st.find("classTimes", "classId", m.s("classId"));
			Row unit = st.find("units", "unitId", lesson == null ? "" : lesson.s("unitId"));
			Row book = st.find("books", "bookId", unit == null ? "" : unit.s("bookId"));
			if (book != null) {
				r.put("className", lesson.s("className"));
				r.put("unit", unit.pick("unitId", "unitName"));
				r.put("book", book.pick("bookId", "bookName"));
				r.put("grade", st.find("grades", "gradeID", book.s("grade")).pick("gradeID", "gradeName"));
				r.put("subject", st.find("subjects", "subjectId", book.s("subjectId")).pick("subjectId", "subjectName"));
			}
			return Reply.ok(r);
		});

		// FYT025 布置题目作业：teacherId, classIds, topicIds, subject, timeOut, remark, name
		s.post("subject/homeworkSubmit.form", p -> {
			String[] topics = p.getOrDefault("topicIds", "").split(",");
			Row topic = st.find("topics", "topicId", topics[0]);
			if (st.account(p) != null && topic == null) {
				return Reply.err("FYT025-1", "请选择题目");
			}
			return submit(st, p, p.getOrDefault("subject", ""), topic, topics.length, "作业布置成功");
		});

		// FYT065 布置其他作业：teacherId, classIds, subjectId, remark, name
		s.post("subject/otherHomeworkSubmit.form", p -> submit(st, p, p.getOrDefault("subjectId", ""), null, 0,
				"作业已发布，学生可在家长端查看作业内容！"));

		// FYT043 已布置的作业（分页，按年级、科目、日期筛选）：teacherId, grade, subjectId, beginDate, endDate,
		// pageNum（从 0 起）, pageSize
		s.post("subject/selectHomeworkRateNew.form", p -> {
			Row acc = st.account(p);
			if (acc == null) {
				return Reply.offline();
			}
			List<Row> list = new ArrayList<>();
			for (Row h : st.all("homeworks", "teacherId", acc.s("roleId"))) {
				String day = h.s("createTime").split(" ")[0];
				if ((all(p.get("grade")) || h.s("grade").equals(p.get("grade")))
						&& (all(p.get("subjectId")) || h.s("subjectId").equals(p.get("subjectId")))
						&& (all(p.get("beginDate")) || day.compareTo(p.get("beginDate")) >= 0)
						&& (all(p.get("endDate")) || day.compareTo(p.get("endDate")) <= 0)) {
					list.add(0, h);
				}
			}
			int size = num(p.get("pageSize"), 10);
			int from = Math.min(list.size(), num(p.get("pageNum"), 0) * size);
			List<Row> page = new ArrayList<>();
			for (Row h : list.subList(from, Math.min(list.size(), from + size))) {
				Row r = h.pick("flowId", "bookName", "grade", "unitName", "classTime", "errorRate", "timeOut", "remark",
						"subNum", "workNum", "subjectId", "subjectName", "createTime", "brandserieName", "teacherId",
						"teacherName");
				r.put("TopicNum", String.valueOf(h.s("topicIds").isEmpty() ? 0 : h.s("topicIds").split(",").length));
				r.put("subjectFlowId", h.s("flowId"));
				r.put("subjectFlowName", h.s("name"));
				page.add(r);
			}
			Map<String, Object> d = Reply.data("homeworkList", page);
			d.put("pageSize", size);
			d.put("pageNum", num(p.get("pageNum"), 0));
			d.put("pageTotal", (list.size() + size - 1) / size);
			return d;
		});

		// 作业的科目与教材：flowId
		s.post("workError/getBookInformation.form", p -> {
			Row h = st.find("homeworks", "flowId", p.getOrDefault("flowId", ""));
			return h == null ? Reply.err("FYT043-1", "作业不存在") : Reply.ok(h.pick("subjectName", "bookName"));
		});

		// 网页：题目详情、听力、作业、每日听力
		s.page("fyt/page/question.html", p -> {
			Row t = st.find("topics", "topicId", p.getOrDefault("topicID", ""));
			if (t == null) {
				return null;
			}
			StringBuilder b = new StringBuilder("<p>" + esc(t.s("content")) + "</p><ol>");
			for (Row sub : st.all("subTopics", "TopicId", t.s("topicId"))) {
				b.append("<li>").append(esc(sub.s("subTopicDes"))).append("</li>");
			}
			return page(t.s("title"), b.append("</ol>").toString());
		});
		s.page("fyt/page/listening.html", p -> listening(st, p.get("id")));
		s.page("fyt/page/everydaylistening.html", p -> listening(st, p.get("id")));
		s.page("fyt/page/homework.html", p -> {
			Row h = st.find("homeworks", "flowId", p.getOrDefault("suFlowId", ""));
			if (h == null) {
				return null;
			}
			StringBuilder b = new StringBuilder("<p>" + esc(h.s("className") + " " + h.s("subjectName") + " 截止："
					+ h.s("timeOut")) + "</p><p>" + esc(h.s("remark")) + "</p><ol>");
			for (String id : h.s("topicIds").split(",")) {
				Row t = st.find("topics", "topicId", id);
				if (t != null) {
					b.append("<li>").append(esc(t.s("title") + "：" + t.s("content"))).append("</li>");
				}
			}
			return page(h.s("name"), b.append("</ol>").toString());
		});
	}

	/** 为每个班级存一份作业 */
	private static Object submit(State st, Map<String, String> p, String subjectId, Row topic, int topicNum,
			String msg) {
		Row acc = st.account(p);
		if (acc == null) {
			return Reply.offline();
		}
		String[] classIds = p.getOrDefault("classIds", "").split(",");
		for (String id : classIds) {
			if (st.find("classes", "classId", id) == null) {
				return Reply.err("FYT025-2", "班级不存在");
			}
		}
		Row subject = st.find("subjects", "subjectId", subjectId);
		Row lesson = topic == null ? new Row() : st.find("classTimes", "classId", topic.s("classId"));
		Row unit = st.find("units", "unitId", lesson.s("unitId"));
		Row book = st.find("books", "bookId", unit == null ? "" : unit.s("bookId"));
		Row series = st.find("brandSeries", "brandserieId", book == null ? "" : book.s("brandserieId"));
		for (String id : classIds) {
			Row c = st.find("classes", "classId", id);
			Row h = new Row();
			h.put("flowId", st.nextId("homeworks", "flowId"));
			h.put("teacherId", acc.s("roleId"));
			h.put("teacherName", acc.s("name"));
			h.put("classId", id);
			h.put("className", c.s("className"));
			h.put("grade", c.s("grade"));
			h.put("subjectId", subjectId);
			h.put("subjectName", subject == null ? "" : subject.s("subjectName"));
			h.put("brandserieName", series == null ? "" : series.s("brandserieName"));
			h.put("bookName", book == null ? "" : book.s("bookName"));
			h.put("unitName", unit == null ? "" : unit.s("unitName"));
			h.put("classTime", lesson.s("className"));
			h.put("topicIds", topicNum == 0 ? "" : p.getOrDefault("topicIds", ""));
			h.put("name", p.getOrDefault("name", ""));
			h.put("remark", p.getOrDefault("remark", ""));
			h.put("timeOut", p.getOrDefault("timeOut", ""));
			h.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			h.put("subNum", "0");
			h.put("workNum", String.valueOf(st.all("students", "classId", id).size()));
			h.put("errorRate", "");
			st.table("homeworks").add(h);
		}
		return Reply.err("0", msg);
	}

	private static Raw listening(State st, String id) {
		Row l = st.find("listenings", "listenId", id == null ? "" : id);
		return l == null ? null : page(l.s("title"), "<p>" + esc(l.s("content")) + "</p>");
	}

	private static List<Row> pickAll(List<Row> rows, String... keys) {
		List<Row> list = new ArrayList<>();
		for (Row r : rows) {
			list.add(r.pick(keys));
		}
		return list;
	}

	/** 未送、空或 "0" 表示不筛选 */
	private static boolean all(String v) {
		return v == null || v.isEmpty() || "0".equals(v);
	}

	private static int num(String v, int def) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static Raw page(String title, String body) {
		return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
				+ "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
