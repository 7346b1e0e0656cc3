/*
 * Response whose data wraps a list of Listening entries.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.Listening;
import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;
import java.util.List;

/**
 * 听听力
 */
@SuppressWarnings("serial")
public class GetListening_Res extends ResultBase  {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data implements Serializable {
		public List<Listening> listeningList;

		/**
		 * The accessor pair named TopicList reads and writes the listeningList field; a name-based
		 * JSON mapping would use the key listeningList.
		 */
		public List<Listening> getTopicList() {
			return listeningList;
		}

		public void setTopicList(List<Listening> listeningList) {
			this.listeningList = listeningList;
		}
	}
	
}
