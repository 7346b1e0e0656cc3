/*
 * Response whose data wraps a list of Country entries in countiesList, beside the ResultBase
 * fields. Data is a non-static inner class tied to its response.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.Country;
import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;
import java.util.List;

public class SelectCounties_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data implements Serializable {

		public List<Country> countiesList;

		public List<Country> getCountiesList() {
			return countiesList;
		}

		public void setCountiesList(List<Country> countiesList) {
			this.countiesList = countiesList;
		}

	}

}
