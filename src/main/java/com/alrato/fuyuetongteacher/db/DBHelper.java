/*
 * Creates the two message tables with one shared schema when the database file is first made; the
 * UNIQUE pair lets inserts skip messages already stored for a role.
 */
package com.alrato.fuyuetongteacher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地消息库：系统消息表和学校消息表，userID 存角色 ID，同一角色的消息 ID 不重复
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "fuyuetong.db";
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : new String[] { SysMsgDBManager.SYSMSG, SchoolMsgDBManager.SCHOOLMSG }) {
			// state defaults to 0, which SchoolMsgDBManager counts as unread and which setRead
			// changes to 1.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + table
					+ "(userID TEXT, msgId TEXT, tital TEXT, detail TEXT, createTime TEXT,"
					+ " state INTEGER DEFAULT 0, UNIQUE(userID, msgId))");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
