/*
 * Carries messages under data.msgList, which is null until set; SchoolMsgDBManager.insertMsg
 * stores MessageModel lists like this per role, skipping messages already saved.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表
 */
public class SelectMsgList_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		public List<MessageModel> msgList;

		public List<MessageModel> getMsgList() {
			return msgList;
		}

		public void setMsgList(List<MessageModel> msgList) {
			this.msgList = msgList;
		}
	}

}
