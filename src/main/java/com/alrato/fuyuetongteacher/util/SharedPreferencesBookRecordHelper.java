/*
 * Persists one selection of grade, subject, book, unit and class in the private preferences file
 * named by SPBookRecord and reads it back. SaveBookRecord flattens the five nested parts of a
 * BookRecord into ten string keys, and GetBookRecord fills a fresh BookRecord from the same keys,
 * so both methods must keep identical key names.
 */
package com.alrato.fuyuetongteacher.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alrato.fuyuetongteacher.model.BookRecord;

public class SharedPreferencesBookRecordHelper {

	private Context context;
	/**
	 * Preferences file name; every instance opens this same file, so a save through one helper is
	 * seen by all of them.
	 */
	private final String SPBookRecord = "BookRecord";

	public SharedPreferencesBookRecordHelper(Context context) {
		this.context = context;
	}

	/**
	 * Each nested getter on entity must return non-null, or this throws before commit and nothing
	 * is written.
	 */
	public void SaveBookRecord(BookRecord entity) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(SPBookRecord, Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = mySharedPreferences.edit();
		edit.putString("gradeID", entity.getGrade().getGradeID());
		edit.putString("gradeName", entity.getGrade().getGradeName());
		edit.putString("subjectId", entity.getSubject().getSubjectId());
		edit.putString("subjectName", entity.getSubject().getSubjectName());
		edit.putString("bookName", entity.getBook().getBookName());
		edit.putString("bookId", entity.getBook().getBookId());
		edit.putString("unitName", entity.getUnit().getUnitName());
		edit.putString("unitId", entity.getUnit().getUnitId());
		edit.putString("className", entity.getClassTime().getClassName());
		edit.putString("classId", entity.getClassTime().getClassId());
		// commit writes synchronously, and its boolean result is ignored.
		edit.commit();
	}

	public BookRecord GetBookRecord() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPBookRecord, Activity.MODE_PRIVATE);
		BookRecord br = new BookRecord();
		// Absent keys become empty strings; this depends on a new BookRecord already holding
		// non-null nested objects.
		br.getGrade().setGradeID(sharedPreferences.getString("gradeID", ""));
		br.getGrade().setGradeName(sharedPreferences.getString("gradeName", ""));
		br.getSubject().setSubjectId(sharedPreferences.getString("subjectId", ""));
		br.getSubject().setSubjectName(sharedPreferences.getString("subjectName", ""));
		br.getBook().setBookName(sharedPreferences.getString("bookName", ""));
		br.getBook().setBookId(sharedPreferences.getString("bookId", ""));
		br.getUnit().setUnitName(sharedPreferences.getString("unitName", ""));
		br.getUnit().setUnitId(sharedPreferences.getString("unitId", ""));
		br.getClassTime().setClassName(sharedPreferences.getString("className", ""));
		br.getClassTime().setClassId(sharedPreferences.getString("classId", ""));
		return br;
	}
}
