/*
 * Holds the report entries in teacherList, which is null until set; IntelligentPushAdapter renders
 * entries of the same IntelligentPushModel type.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.IntelligentPushModel;
import com.alrato.fuyuetongteacher.model.ResultBase;

import java.util.List;

/**
 * 智能报告列表, 列表直接在最外层, 没有 data
 */
public class GetReportDateList_Res extends ResultBase {

	public List<IntelligentPushModel> teacherList;

	public List<IntelligentPushModel> getTeacherList() {
		return teacherList;
	}

	public void setTeacherList(List<IntelligentPushModel> teacherList) {
		this.teacherList = teacherList;
	}

}
