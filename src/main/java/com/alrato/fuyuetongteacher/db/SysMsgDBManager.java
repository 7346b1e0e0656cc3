/*
 * Stores system messages in the local SQLite table sysMsg, one set per user, and reads them back
 * for paged lists, the latest-message preview and the unread badge count. Every data method gets a
 * writable handle from DBHelper, keeps it in the shared db field, does its work and closes it
 * through closeDB before returning, so no connection stays open between calls. The data methods
 * are synchronized on the single instance handed out by getInstance, so one call's open and close
 * cannot interleave with another's. A message counts as unread while its state column is 0, the
 * value every insert writes, and setRead turns it to 1.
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

public class SysMsgDBManager {
	public final static String SYSMSG = "sysMsg";
	private DBHelper helper;
	/**
	 * Handle opened by the most recent data method; openDB and closeDB act on whatever handle this
	 * holds.
	 */
	private SQLiteDatabase db;
	public static SysMsgDBManager sysMsgDBManager;
	public SysMsgDBManager(Context context) {
		helper = new DBHelper(context);
	}
	
	/**
	 * Creates the manager on the first call and returns that same object afterwards, so the first
	 * call's context is the one given to DBHelper.
	 */
	public static SysMsgDBManager getInstance(Context context)
	{
		if (sysMsgDBManager == null) {
			sysMsgDBManager = new SysMsgDBManager(context);
			
		}
		return sysMsgDBManager;
	}

	/**
	 * 删除所有参数
	 */
	public synchronized boolean deleteAllPara() {
		int count;
		db = helper.getWritableDatabase();

		count = db.delete(SYSMSG, null, null);

		closeDB();

		return (count > 0);
	}

	/**
	 * 插入一条消息记录
	 */
	public synchronized void insertMsg(MessageModel entity, String userID) {
		db = helper.getWritableDatabase();
		// INSERT OR IGNORE makes SQLite skip a row that would break a table constraint instead of
		// failing the call; state is written as 0 so the new message counts as unread.
		db.execSQL("INSERT OR IGNORE INTO " + SYSMSG
				+ "(userID,msgId,tital,detail,createTime,state) values(?,?,?,?,?,?)",
				new Object[] { userID,entity.getMsgId(), entity.getTital(),
						entity.getDetail(), entity.getCreateTime(), 0 });

		closeDB();
	}

	/**
	 * 插入一组消息记录
	 */
	public synchronized void insertMsg(List<MessageModel> list, String userID) {
		// One open handle serves the whole list; an empty list opens and closes the database
		// without writing anything.
		db = helper.getWritableDatabase();
		for (int i = 0; i < list.size(); i++) {
			db.execSQL("INSERT OR IGNORE INTO " + SYSMSG
					+ "(userID,msgId,tital,detail,createTime,state) values(?,?,?,?,?,?)",
					new Object[] { userID,list.get(i).getMsgId(), list.get(i).getTital(),
							list.get(i).getDetail(), list.get(i).getCreateTime(), 0 });
		}

		closeDB();
	}

	/*
	 * 分页查询
	 */
	public synchronized List<MessageModel> queryMsgBuyPage(int pageNum, int perNum, String roleId) {
		db = helper.getWritableDatabase();
		List<MessageModel> list = new ArrayList<MessageModel>();
		// LIMIT offset,count uses offset pageNum*perNum, so pageNum counts from 0: pageNum 2 with
		// perNum 10 skips the 20 newest rows and returns rows 21 to 30, newest first by
		// createTime.
		Cursor cursor = db.rawQuery("select userID,msgId,tital,detail,createTime,state from " + SYSMSG
				+ " where userID=?  order by createTime desc limit ?,?", new String[] {
						roleId, String.valueOf(pageNum * perNum),
						String.valueOf(perNum) });

		while (cursor.moveToNext()) {
			MessageModel entity = new MessageModel();
			
			// A null column becomes an empty string and a null state becomes "0", so callers never
			// get a null field from this mapping.
			if(cursor.getString(0) != null){
				entity.setUserId(cursor.getString(0));
			}else{
				entity.setUserId("");
			}
			
			if(cursor.getString(1) != null){
				entity.setMsgId(cursor.getString(1));
			}else{
				entity.setMsgId("");
			}
			
			if(cursor.getString(2) != null){
				entity.setTital(cursor.getString(2));
			}else{
				entity.setTital("");
			}
			
			if(cursor.getString(3) != null){
				entity.setDetail(cursor.getString(3));
			}else{
				entity.setDetail("");
			}
			
			if(cursor.getString(4) != null){
				entity.setCreateTime(cursor.getString(4));
			}else{
				entity.setCreateTime("");
			}
			
			if(cursor.getString(5) != null){
				entity.setState(cursor.getString(5));
			}else{
				entity.setState("0");
			}
			
			list.add(entity);
		}
		cursor.close();
		closeDB();

		return list;
	}

	/*
	 * 分页查询
	 */
	public synchronized List<MessageModel> queryMsgBuyPage(MessagePage page) {
		db = helper.getWritableDatabase();
		List<MessageModel> list = new ArrayList<MessageModel>();
		// Same query as the int overload; the offset is page number times page size, both passed
		// through Integer.valueOf first.
		Cursor cursor = db.rawQuery("select userID,msgId,tital,detail,createTime,state from " + SYSMSG
				+ " where userID=?  order by createTime desc limit ?,?", new String[] {
						page.getRoleId(),
						String.valueOf(Integer.valueOf(page.getPageNum())
								* Integer.valueOf(page.getPageSize())),
						String.valueOf(Integer.valueOf(page.getPageSize())) });

		// Rows map to models exactly as in the int overload, with the same null defaults.
		while (cursor.moveToNext()) {
			MessageModel entity = new MessageModel();
			
			if(cursor.getString(0) != null){
				entity.setUserId(cursor.getString(0));
			}else{
				entity.setUserId("");
			}
			
			if(cursor.getString(1) != null){
				entity.setMsgId(cursor.getString(1));
			}else{
				entity.setMsgId("");
			}
			
			if(cursor.getString(2) != null){
				entity.setTital(cursor.getString(2));
			}else{
				entity.setTital("");
			}
			
			if(cursor.getString(3) != null){
				entity.setDetail(cursor.getString(3));
			}else{
				entity.setDetail("");
			}
			
			if(cursor.getString(4) != null){
				entity.setCreateTime(cursor.getString(4));
			}else{
				entity.setCreateTime("");
			}
			
			if(cursor.getString(5) != null){
				entity.setState(cursor.getString(5));
			}else{
				entity.setState("0");
			}
			
			
			list.add(entity);
		}
		cursor.close();
		closeDB();

		return list;
	}

	/*
	 * 获取第一条数据(最新的一条)
	 */
	public synchronized MessageModel getFirstMsg(String roleId) {
		// Created before the query, so when roleId has no rows the caller gets this model with no
		// setter called rather than null.
		MessageModel entity = new MessageModel();
		db = helper.getWritableDatabase();
		// LIMIT 0,1 returns at most the single newest row for this user, so the loop runs once or
		// not at all.
		Cursor cursor = db.rawQuery("select userID,msgId,tital,detail,createTime,state from " + SYSMSG
				+ " where userID=? order by createTime desc limit ?,?", new String[] { roleId,
						"0", "1" });

		while (cursor.moveToNext()) {
			if(cursor.getString(0) != null){
				entity.setUserId(cursor.getString(0));
			}else{
				entity.setUserId("");
			}
			
			if(cursor.getString(1) != null){
				entity.setMsgId(cursor.getString(1));
			}else{
				entity.setMsgId("");
			}
			
			if(cursor.getString(2) != null){
				entity.setTital(cursor.getString(2));
			}else{
				entity.setTital("");
			}
			
			if(cursor.getString(3) != null){
				entity.setDetail(cursor.getString(3));
			}else{
				entity.setDetail("");
			}
			
			if(cursor.getString(4) != null){
				entity.setCreateTime(cursor.getString(4));
			}else{
				entity.setCreateTime("");
			}
			
			if(cursor.getString(5) != null){
				entity.setState(cursor.getString(5));
			}else{
				entity.setState("0");
			}
		}
		cursor.close();
		closeDB();

		return entity;
	}

	/*
	 * 获取未读数量
	 */
	public synchronized long getNotReadCount(String roleId) {
		long count = 0;
		// A null or empty roleId returns 0 without opening the database.
		if (roleId != null && !roleId.isEmpty()) {
			db = helper.getWritableDatabase();
			Cursor cursor = db.rawQuery("select count(*) from " + SYSMSG
					+ " where state=0 and userID=?", new String[] { roleId });
			// count(*) always yields exactly one row, so moveToFirst lands on it even when no
			// message matches.
			cursor.moveToFirst();
			count = cursor.getLong(0);
			cursor.close();
			closeDB();
		}
		return count;
	}

	/*
	 * 修改状态为已读
	 */
	public synchronized void setRead(String userID,String msgId) {
		ContentValues cv = new ContentValues();
		cv.put("state", 1);
		db = helper.getWritableDatabase();
		// Changes only the row matching both userID and msgId; when none matches, nothing is
		// updated.
		db.update(SYSMSG, cv, "userID=?  and  msgId=?",
				new String[] { userID,msgId });
		closeDB();

	}

	

	/**
	 * 打开数据库
	 */
	public void openDB() {
		// Reopens a writable handle when the one held in db has been closed.
		if (!db.isOpen()) {
			db = helper.getWritableDatabase();
		}
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		// Called at the end of every data method so each call releases the handle it opened.
		if (db.isOpen()) {
			db.close();
		}
	}

}
