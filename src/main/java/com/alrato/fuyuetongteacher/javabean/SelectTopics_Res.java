/*
 * Carries questions under data.topicList, which is null until set; ChoiceTopicAdapter and
 * ScanChoiceTopicAdapter both display Topic titles, and the second numbers them from 1.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ResultBase;
import com.alrato.fuyuetongteacher.model.Topic;

import java.io.Serializable;
import java.util.List;

/**
 * 题目列表
 */
public class SelectTopics_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		public List<Topic> topicList;

		public List<Topic> getTopicList() {
			return topicList;
		}

		public void setTopicList(List<Topic> topicList) {
			this.topicList = topicList;
		}
	}

}
