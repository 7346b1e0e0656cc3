/*
 * Response whose data wraps a list of ClassTime entries named classList, beside the ResultBase
 * fields. Data is a non-static inner class tied to its response.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;
import java.util.List;

public class SelectClassTime_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data implements Serializable {

		public List<ClassTime> classList;

		public List<ClassTime> getClassList() {
			return classList;
		}

		public void setClassList(List<ClassTime> classList) {
			this.classList = classList;
		}

	}

}
