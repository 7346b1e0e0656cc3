/*
 * Response for a class's student list: data wraps the Student list plus an isManager string that
 * starts empty instead of null.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.model.Student;

import java.io.Serializable;
import java.util.List;

public class SelectStuForClass_Res extends ResultBase {

	/**
	 * Public, so callers can read or assign it directly; getData returns this same reference.
	 */
	public Data data;
	public class Data implements Serializable {
		private String isManager = "";

		public List<Student> studentList;

		public List<Student> getStudentList() {
			return studentList;
		}

		public void setStudentList(List<Student> studentList) {
			this.studentList = studentList;
		}

		public String getIsManager() {
			return isManager;
		}

		public void setIsManager(String isManager) {
			this.isManager = isManager;
		}

	}
	public Data getData() {
		return data;
	}
	// Does not store the argument.
	public void setData(Data data) {
	}

}
