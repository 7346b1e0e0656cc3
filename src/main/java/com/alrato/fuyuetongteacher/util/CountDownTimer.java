/*
 * Passes the duration and the tick interval straight to the platform timer; subclasses supply
 * onTick and onFinish.
 */
package com.alrato.fuyuetongteacher.util;

/**
 * 倒计时，回调在主线程
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

	public CountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
}
