/*
 * Carries the class list under data.classList, with both levels null until set; GetClassByNum_Res
 * inherits this shape unchanged, so the same reading code handles both replies.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;
import java.util.List;

/**
 * 我的班级 (queryType=2)
 */
public class MyClass_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		public List<ClassModel> classList;

		public List<ClassModel> getClassList() {
			return classList;
		}

		public void setClassList(List<ClassModel> classList) {
			this.classList = classList;
		}
	}

}
