/*
 * Stores school messages per role in the schoolMsg table, reads them back a page at a time, counts
 * unread messages and marks messages read. Each of the four data methods opens the database for
 * the call and closes it before returning. They are synchronized on the instance, so calls made
 * through the getInstance singleton run one at a time.
 */
package com.alrato.fuyuetongteacher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrato.fuyuetongteacher.model.MessageModel;
import com.alrato.fuyuetongteacher.model.MessagePage;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校消息的本地存储，和系统消息（SysMsgDBManager）同一个库
 */
public class SchoolMsgDBManager {
	public final static String SCHOOLMSG = "schoolMsg";
	private static SchoolMsgDBManager schoolMsgDBManager;
	private DBHelper helper;

	public SchoolMsgDBManager(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * Lazily creates one shared instance, and the first caller's context builds its DBHelper.
	 */
	public static SchoolMsgDBManager getInstance(Context context) {
		if (schoolMsgDBManager == null) {
			schoolMsgDBManager = new SchoolMsgDBManager(context);
		}
		return schoolMsgDBManager;
	}

	/** 插入一组消息，已有的消息保持原状（包括已读状态） */
	public synchronized void insertMsg(List<MessageModel> list, String userID) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for (MessageModel m : list) {
			// INSERT OR IGNORE on the UNIQUE(userID, msgId) key skips messages already stored, so
			// a message fetched again keeps its read state instead of going back to unread.
			db.execSQL("INSERT OR IGNORE INTO " + SCHOOLMSG
					+ "(userID,msgId,tital,detail,createTime,state) values(?,?,?,?,?,0)",
					new Object[] { userID, m.getMsgId(), m.getTital(), m.getDetail(), m.getCreateTime() });
		}
		db.close();
	}

	/** 分页查询，新的在前 */
	public synchronized List<MessageModel> queryMsgBuyPage(MessagePage page) {
		// pageNum counts from zero: pageNum 2 with pageSize 10 gives a start of 20, which returns
		// rows 21 to 30 of the role's messages.
		int size = Integer.valueOf(page.getPageSize());
		int start = Integer.valueOf(page.getPageNum()) * size;
		SQLiteDatabase db = helper.getWritableDatabase();
		// createTime is TEXT, so newest-first ordering holds only if its format sorts the same way
		// as a plain string.
		Cursor cursor = db.rawQuery("select userID,msgId,tital,detail,createTime,state from " + SCHOOLMSG
				+ " where userID=? order by createTime desc limit ?,?",
				new String[] { page.getRoleId(), String.valueOf(start), String.valueOf(size) });
		List<MessageModel> list = new ArrayList<MessageModel>();
		while (cursor.moveToNext()) {
			MessageModel entity = new MessageModel();
			entity.setUserId(text(cursor, 0, ""));
			entity.setMsgId(text(cursor, 1, ""));
			entity.setTital(text(cursor, 2, ""));
			entity.setDetail(text(cursor, 3, ""));
			entity.setCreateTime(text(cursor, 4, ""));
			// Null columns become "" and a null state becomes "0", so callers never see null
			// fields.
			entity.setState(text(cursor, 5, "0"));
			list.add(entity);
		}
		cursor.close();
		db.close();
		return list;
	}

	/** 未读数量 */
	public synchronized long getNotReadCount(String roleId) {
		// A null or empty role returns 0 without opening the database.
		if (roleId == null || roleId.isEmpty()) {
			return 0;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(*) from " + SCHOOLMSG + " where state=0 and userID=?",
				new String[] { roleId });
		cursor.moveToFirst();
		long count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
	}

	/** 标为已读 */
	public synchronized void setRead(String userID, String msgId) {
		ContentValues cv = new ContentValues();
		cv.put("state", 1);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.update(SCHOOLMSG, cv, "userID=? and msgId=?", new String[] { userID, msgId });
		db.close();
	}

	private static String text(Cursor cursor, int column, String empty) {
		String s = cursor.getString(column);
		return s != null ? s : empty;
	}
}
