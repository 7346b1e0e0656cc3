/*
 * A serializable textbook with an id and a name, both starting as empty strings rather than null.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

public class Book implements Serializable {

	private String bookId = "";
	private String bookName = "";

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

}
