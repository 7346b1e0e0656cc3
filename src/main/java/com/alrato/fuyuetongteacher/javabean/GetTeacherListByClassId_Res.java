/*
 * Response parsed by TeacherListFragment. Its errorCode is checked first, and on success
 * data.teacherInfoList is handed to the teacher adapter; a null or empty list shows the
 * placeholder.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.model.UserInfo;

import java.io.Serializable;
import java.util.List;

public class GetTeacherListByClassId_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}
	public class Data implements Serializable {

		public List<UserInfo> teacherInfoList;

		public List<UserInfo> getTeacherInfoList() {
			return teacherInfoList;
		}

		public void setTeacherInfoList(List<UserInfo> teacherInfoList) {
			this.teacherInfoList = teacherInfoList;
		}

		
	}
}
