package com.alrato.fuyuetongteacher.listener;

public interface IOnDialogClickListener {

	/**
	 * Dialog click callback: three int positions plus an untyped object that the receiver must
	 * cast.
	 */
	void onClick(int top, int row, int column, Object object);
}
