/*
 * Response holding one MessageModel in data, on top of ResultBase; it is Serializable, so it can
 * travel in an Intent or Bundle.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;

/**
 * 消息 -- 获取消息详情
 */

public class GetMsgInfo_Res extends ResultBase implements Serializable {
	public MessageModel data;

	public MessageModel getData() {
		return data;
	}

	public void setData(MessageModel data) {
		this.data = data;
	}
}
