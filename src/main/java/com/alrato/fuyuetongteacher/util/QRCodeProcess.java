/*
 * Reads the code and type query parameters from a scanned QR string and asks the server for the
 * matching micro-class on a background thread. It then opens the screen that fits the reply, on
 * the thread that built this object. QRUtil fills qrcodemodel and calls Submit; Submit's thread
 * stores the parsed reply in result and posts a result code to handler, which reads both fields.
 * The context must be an Activity, because each outcome finishes it.
 */
package com.alrato.fuyuetongteacher.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.constants.AppApplication;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.javabean.GetMinClassByType_Res;
import com.alrato.fuyuetongteacher.model.LessionContain;
import com.alrato.fuyuetongteacher.model.QRCodeModel;
import com.alrato.fuyuetongteacher.ui.NewScanResultActivity;
import com.alrato.fuyuetongteacher.ui.QrcodeErrorActivity;
import com.alrato.fuyuetongteacher.ui.VedioPlayer;
import com.alrato.fuyuetongteacher.ui.WebViewActivity;
import com.zxing.decoding.CaptureActivityHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QRCodeProcess {
	private String note;
	private Context mContext;
	private QRCodeModel qrcodemodel;
	private GetMinClassByType_Res result;
	private Gson gson = new Gson();
	private Dialog mDialog;
	private String QRcode;
	private Toast toast;
	private CaptureActivityHandler qrHandel;

	public QRCodeProcess(Context context, CaptureActivityHandler qrhandel, String qrcode) {
		mContext = context;
		QRcode = qrcode;
		qrHandel = qrhandel;
	}

	/**
	 * The four substrings may appear anywhere, even before "?", and parameters are matched by
	 * containment, so "qrcode=7" also counts as code. Only the text between the first and second
	 * "?" is parsed. For example, "...?code=A7&type=1" sets code "A7" and type "1", while "type=3"
	 * or "type=x" sets type "2".
	 */
	public void QRUtil() {
		if (QRcode.contains("?") && QRcode.contains("code") && QRcode.contains("type") && QRcode.contains("&")) {
			String[] para = QRcode.split("\\?");
			String[] parameter = para[1].split("&");
			qrcodemodel = new QRCodeModel();
			for (int i = 0; i < parameter.length; i++) {
				// code、type 没有值（"code=" 或不带 "="）：同样跳到错误界面
				if ((parameter[i].contains("code") || parameter[i].contains("type")) && parameter[i].split("=").length < 2) {
					toErrorPage();
					return;
				}
				// A parameter that contains both words, such as "code=typeA", sets code and also
				// takes the type branch from the same value.
				if (parameter[i].contains("code"))
					qrcodemodel.setCode(parameter[i].split("=")[1]);
				if (parameter[i].contains("type")) {
					if (parameter[i].split("=")[1].equals("1"))
						qrcodemodel.setType("1");
					else
						qrcodemodel.setType("2");
				}
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The request carries the fixed business code and channel, plus the teacher ID read
			// from the logged-in user held in AppApplication.mUser.
			NameValuePair p1 = new BasicNameValuePair("bizCode", "FYT121");
			NameValuePair p2 = new BasicNameValuePair("code", qrcodemodel.getCode());
			NameValuePair p3 = new BasicNameValuePair("queryType", qrcodemodel.getType());
			NameValuePair p4 = new BasicNameValuePair("channel", "common");
			NameValuePair p5 = new BasicNameValuePair("teacherId", AppApplication.mUser.getRoleId());
			params.add(p1);
			params.add(p2);
			params.add(p3);
			params.add(p4);
			params.add(p5);
			Submit(params);
		} else {
			toErrorPage();
		}
	}

	// 跳到错误界面
	private void toErrorPage() {
		// Finishing the scanning activity keeps it from staying under the error screen.
		Intent intent = new Intent();
		intent.setClass(mContext, QrcodeErrorActivity.class);
		mContext.startActivity(intent);
		((Activity) mContext).finish();
	}

	public void Submit(final List<NameValuePair> entity) {
		// The loading dialog is shown before the thread starts and is dismissed in handleMessage.
		mDialog = DialogUtil.createLoadingDialog(mContext, "正在分析...", false);
		Thread thread = new Thread() {
			@Override
			public void run() {
				// The blocking post runs off the main thread. A null result (no reply or
				// unparseable text) maps to 0 with the network error text; errorCode "0" maps to
				// 1; "FYT000" maps to -1; any other code maps to 0 with the server message.
				final String str = HttpUtil.doPost(entity, Data.GetIP() + "par/getMinClassByType.form");
				// result is written here and read in handleMessage; the sendMessage calls come
				// after this write, so the handler sees the parsed reply.
				result = gson.fromJson(str, GetMinClassByType_Res.class);
				Message m = new Message();
				Bundle bundle = new Bundle();
				if (result == null) {
					m.what = 0;
					bundle.putString("RESULT_CODE", mContext.getResources().getString(R.string.network_error));
					m.setData(bundle);
					handler.sendMessage(m);
				} else {
					if ("0".equals(result.getErrorCode())) {
						m.what = 1;
						handler.sendMessage(m);
					} else {
						if ("FYT000".equals(result.getErrorCode())) {
							m.what = -1;
							handler.sendMessage(m);
						} else {
							m.what = 0;
							bundle.putString("RESULT_CODE", result.getErrorMsg());
							m.setData(bundle);
							handler.sendMessage(m);
						}
					}
				}
			}
		};
		thread.start();

	}

	/**
	 * Built with the no-argument constructor, so it delivers on the Looper of the thread that
	 * constructs this object, and that thread must have a Looper.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			if (((Activity) mContext).isFinishing()) {
				return;
			}

			Intent intent = new Intent();
			if (mDialog != null && mDialog.isShowing())
				mDialog.dismiss();
			switch (m.what) {
			// On any failure the raw scanned text is opened as a web page.
			case 0:// 获取失败
				intent.setClass(mContext, WebViewActivity.class);
				intent.putExtra("URL", QRcode);
				mContext.startActivity(intent);
				((Activity) mContext).finish();
				break;
			case 1:// 获取成功
				LessionContain entity = result.getData();
				// Type "1" plays minClassUrl as a video. An empty URL only shows a toast, but the
				// activity is still finished below.
				if (qrcodemodel.getType().equals("1")) {
					if (!entity.getMinClassUrl().isEmpty()) {
						intent.setClass(mContext, VedioPlayer.class);
						intent.putExtra("path", entity.getMinClassUrl());
						mContext.startActivity(intent);
					} else {
						Toast.makeText(mContext, "该视频已被删除，请联系管理员！", Toast.LENGTH_SHORT).show();
					}
				} else {
					intent.setClass(mContext, NewScanResultActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("LESSIONCONTAIN", entity);
					intent.putExtras(bundle);
					intent.putExtra("TITLE", "扫码辅导");
					mContext.startActivity(intent);
				}
				((Activity) mContext).finish();
				break;
			case -1:// 关闭当前页面
				((Activity) mContext).finish();
				break;
			}
		}
	};

}
