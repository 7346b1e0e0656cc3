/*
 * Calls lazyLoad each time the user-visible hint becomes true, as view pagers set it when a page
 * is shown, and records the hint in isVisible.
 */
package com.alrato.fuyuetongteacher.fragment;

import android.support.v4.app.Fragment;

/**
 * 可见时才加载数据的Fragment
 */
public abstract class LazyFragment extends Fragment {
	/** 是否对用户可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisible) {
			lazyLoad();
		}
	}

	/** 加载数据 */
	protected abstract void lazyLoad();
}
