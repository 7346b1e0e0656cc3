/*
 * Wraps the reply in data, whose classNo starts as an empty string; data itself stays null until
 * set.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;

/**
 * 创建班级, 加入班级, 修改班级的返回: 班级号
 */
public class AddClassByTea_Res extends ResultBase {

	/**
	 * This nested Data type is separate from constants.Data.
	 */
	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		private String classNo = "";

		public String getClassNo() {
			return classNo;
		}

		public void setClassNo(String classNo) {
			this.classNo = classNo;
		}
	}

}
