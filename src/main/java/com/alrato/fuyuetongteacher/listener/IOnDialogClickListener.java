package com.alrato.fuyuetongteacher.listener;

public interface IOnDialogClickListener {

	/**
	 * Dialog button callback: which is 1 for confirm and 0 for cancel; itemIndex is the list item
	 * the dialog was shown for. The object is untyped, and the receiver must cast it.
	 */
	void onClick(int dialogId, int which, int itemIndex, Object object);
}
