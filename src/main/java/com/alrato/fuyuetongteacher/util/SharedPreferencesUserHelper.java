/*
 * Keeps the logged-in user's profile and login credentials in one private preferences file named
 * by SPUserInfo. SaveUserInfo writes the whole profile, the two SaveIDAndPwd overloads write only
 * the login keys, and clearUserInfo blanks a subset of keys; GetUserInfo, GetUserName and
 * GetUserID read them back with defaults. GetUserAndPwd turns the stored mobile number and
 * password into request parameters together with the device's JPush registration ID.
 */
package com.alrato.fuyuetongteacher.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.alrato.fuyuetongteacher.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SharedPreferencesUserHelper {

	private Context context;
	private final String SPUserInfo = "UserInfo";

	public SharedPreferencesUserHelper(Context context) {
		this.context = context;
	}

	/**
	 * Overwrites userId, password, mobileNo, roleId and name with empty strings and msgNum with 0
	 * instead of removing them; roleType, phoneNo, schoolId, school, img and address keep their
	 * stored values.
	 */
	public void clearUserInfo() {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(SPUserInfo,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = mySharedPreferences.edit();
		edit.putString("userId", "");
		edit.putString("password", "");
		edit.putString("mobileNo", "");
		edit.putString("roleId", "");
		edit.putString("name", "");
		edit.putInt("msgNum", 0);
		edit.commit();
	}

	/**
	 * Writes all twelve profile keys at once; msgNum is stored as an int and must be read back
	 * with getInt.
	 */
	public void SaveUserInfo(UserInfo entity) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(SPUserInfo,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = mySharedPreferences.edit();
		edit.putString("userId", entity.getUserId());
		edit.putString("roleId", entity.getRoleId());
		edit.putString("roleType", entity.getRoleType());
		edit.putString("name", entity.getName());
		edit.putString("mobileNo", entity.getMobileNo());
		edit.putString("phoneNo", entity.getPhoneNo());
		edit.putString("schoolId", entity.getSchoolId());
		edit.putString("school", entity.getSchool());
		edit.putString("img", entity.getImg());
		edit.putString("address", entity.getAddress());
		edit.putInt("msgNum", entity.getMsgNum());
		edit.putString("password", entity.getPassword());
		edit.commit();
	}

	public UserInfo GetUserInfo() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPUserInfo,
				Activity.MODE_PRIVATE);
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(sharedPreferences.getString("userId", ""));
		userInfo.setRoleId(sharedPreferences.getString("roleId", ""));
		// roleType alone defaults to "1" when the key has never been written, while every other
		// string defaults to empty.
		userInfo.setRoleType(sharedPreferences.getString("roleType", "1"));
		userInfo.setName(sharedPreferences.getString("name", ""));
		userInfo.setMobileNo(sharedPreferences.getString("mobileNo", ""));
		userInfo.setPhoneNo(sharedPreferences.getString("phoneNo", ""));
		userInfo.setSchoolId(sharedPreferences.getString("schoolId", ""));
		userInfo.setSchool(sharedPreferences.getString("school", ""));
		userInfo.setImg(sharedPreferences.getString("img", ""));
		userInfo.setAddress(sharedPreferences.getString("address", ""));
		userInfo.setMsgNum(sharedPreferences.getInt("msgNum", 0));
		userInfo.setPassword(sharedPreferences.getString("password", ""));
		return userInfo;
	}

	public void SaveIDAndPwd(UserInfo userInfo) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(SPUserInfo,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = mySharedPreferences.edit();
		edit.putString("mobileNo", userInfo.getUserId());
		edit.putString("password", userInfo.getPassword());
		edit.putString("userId", userInfo.getUserId());
		edit.commit();
	}

	/**
	 * Touches only mobileNo, password and userId, leaving the rest of any saved profile as it was.
	 */
	public void SaveIDAndPwd(String userId, String userName, String pwd) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(SPUserInfo,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = mySharedPreferences.edit();
		edit.putString("mobileNo", userName);
		edit.putString("password", pwd);
		edit.putString("userId", userId);
		edit.commit();
	}

	/**
	 * Reads the display name key, not the mobileNo login key.
	 */
	public String GetUserName() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPUserInfo,
				Activity.MODE_PRIVATE);
		return sharedPreferences.getString("name", "");
	}

	public String GetUserID() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPUserInfo,
				Activity.MODE_PRIVATE);
		return sharedPreferences.getString("userId", "");
	}

	/**
	 * Builds the parameter list in a fixed order: bizCode, password, mobileNo, pushId; with
	 * nothing saved, password and mobileNo are empty strings.
	 */
	public List<NameValuePair> GetUserAndPwd() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPUserInfo,
				Activity.MODE_PRIVATE);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair bizCode = new BasicNameValuePair("bizCode", "FYT003"); // 接口名
		BasicNameValuePair p2 = new BasicNameValuePair("password", sharedPreferences.getString("password", ""));
		BasicNameValuePair p3 = new BasicNameValuePair("mobileNo", sharedPreferences.getString("mobileNo", ""));
		// The registration ID comes from the JPush SDK at call time rather than from preferences.
		BasicNameValuePair p5 = new BasicNameValuePair("pushId", JPushInterface.getRegistrationID(context));

		params.add(bizCode);
		params.add(p2);
		params.add(p3);
		params.add(p5);
		
		return params;
	}
}
