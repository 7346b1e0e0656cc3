/*
 * Carries sub-question items under data.subTopicList; data and the list are null until set, so a
 * reply without them yields null at either level.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.model.SubTopic;

import java.io.Serializable;
import java.util.List;

/**
 * 小题列表
 */
public class SelectSubTopics_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		public List<SubTopic> subTopicList;

		public List<SubTopic> getSubTopicList() {
			return subTopicList;
		}

		public void setSubTopicList(List<SubTopic> subTopicList) {
			this.subTopicList = subTopicList;
		}
	}

}
