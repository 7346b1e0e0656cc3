/*
 * Response whose data holds six lists of ClassModel, classList_1 through classList_6, on top of
 * the ResultBase fields. Data is a non-static inner class, so every instance belongs to an
 * enclosing response.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ClassModel;
import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;
import java.util.List;

/**
 * 查找班级
 * 
 * 
 */

public class SelectClasses_Res extends ResultBase {
	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data implements Serializable {
		/**
		 * Six parallel fields rather than one indexed collection, so a caller picks a list by
		 * calling the matching numbered getter. Any list the response leaves out stays null.
		 */
		public List<ClassModel> classList_1;
		public List<ClassModel> classList_2;
		public List<ClassModel> classList_3;
		public List<ClassModel> classList_4;
		public List<ClassModel> classList_5;
		public List<ClassModel> classList_6;

		/**
		 * Each getter returns the stored list itself with no copy, so changes made through it are
		 * seen by every holder of this Data.
		 */
		public List<ClassModel> getClassList_1() {
			return classList_1;
		}

		public void setClassList_1(List<ClassModel> classList_1) {
			this.classList_1 = classList_1;
		}

		public List<ClassModel> getClassList_2() {
			return classList_2;
		}

		public void setClassList_2(List<ClassModel> classList_2) {
			this.classList_2 = classList_2;
		}

		public List<ClassModel> getClassList_3() {
			return classList_3;
		}

		public void setClassList_3(List<ClassModel> classList_3) {
			this.classList_3 = classList_3;
		}

		public List<ClassModel> getClassList_4() {
			return classList_4;
		}

		public void setClassList_4(List<ClassModel> classList_4) {
			this.classList_4 = classList_4;
		}

		public List<ClassModel> getClassList_5() {
			return classList_5;
		}

		public void setClassList_5(List<ClassModel> classList_5) {
			this.classList_5 = classList_5;
		}

		public List<ClassModel> getClassList_6() {
			return classList_6;
		}

		public void setClassList_6(List<ClassModel> classList_6) {
			this.classList_6 = classList_6;
		}

	}

}
