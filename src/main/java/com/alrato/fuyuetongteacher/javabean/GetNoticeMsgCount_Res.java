/*
 * Response whose data carries two lists of MessageModel, held in SystemMsgList and SchoolMsgList,
 * beside the ResultBase fields. Data is a non-static inner class, so each instance is tied to an
 * enclosing response object.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;
import java.util.List;

public class GetNoticeMsgCount_Res extends ResultBase implements Serializable {

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data implements Serializable {
		/**
		 * The field names start with capitals, so a name-based JSON mapping expects keys spelled
		 * exactly SystemMsgList and SchoolMsgList.
		 */
		public List<MessageModel> SystemMsgList;
		public List<MessageModel> SchoolMsgList;
		public List<MessageModel> getSystemMsgList() {
			return SystemMsgList;
		}

		public void setSystemMsgList(List<MessageModel> systemMsgList) {
			SystemMsgList = systemMsgList;
		}
		public List<MessageModel> getSchoolMsgList() {
			return SchoolMsgList;
		}

		public void setSchoolMsgList(List<MessageModel> schoolMsgList) {
			SchoolMsgList = schoolMsgList;
		}
	}

	/**
	 * Unlike the sibling responses, this field is private and is reached only through getData and
	 * setData; its position after the inner class does not affect behaviour.
	 */
	private Data data;
}
