/*
 * Returns a subject name and a book name inside data. Both names start as empty strings, but data
 * stays null until set, so callers check data before reading them.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;

/**
 * 作业对应的科目和课本
 */
public class GetErrorRate_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		private String subjectName = "";
		private String bookName = "";

		public String getSubjectName() {
			return subjectName;
		}

		public void setSubjectName(String subjectName) {
			this.subjectName = subjectName;
		}

		public String getBookName() {
			return bookName;
		}

		public void setBookName(String bookName) {
			this.bookName = bookName;
		}
	}

}
