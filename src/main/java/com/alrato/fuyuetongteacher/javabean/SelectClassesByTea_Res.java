/*
 * Response whose data holds three separate lists of ClassModel, subject_1 through subject_3,
 * beside the ResultBase fields. Each list has a matching getter and setter, and any list the
 * response leaves unset stays null.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;
import java.util.List;

public class SelectClassesByTea_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data implements Serializable {

		/**
		 * The three lists are independent; none is derived from another, and a name-based JSON
		 * mapping uses the keys subject_1, subject_2 and subject_3.
		 */
		public List<ClassModel> subject_1;
		public List<ClassModel> subject_2;
		public List<ClassModel> subject_3;

		public List<ClassModel> getSubject_1() {
			return subject_1;
		}

		public void setSubject_1(List<ClassModel> subject_1) {
			this.subject_1 = subject_1;
		}

		public List<ClassModel> getSubject_2() {
			return subject_2;
		}

		public void setSubject_2(List<ClassModel> subject_2) {
			this.subject_2 = subject_2;
		}

		public List<ClassModel> getSubject_3() {
			return subject_3;
		}

		public void setSubject_3(List<ClassModel> subject_3) {
			this.subject_3 = subject_3;
		}

		

	}

}
