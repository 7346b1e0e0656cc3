/*
 * Nests the version details two levels deep, as data.androidVersion, with each level null until
 * set. AndroidVersion's string fields start empty and bool starts false.
 */
package com.alrato.fuyuetongteacher.javabean;

import com.alrato.fuyuetongteacher.model.ResultBase;

import java.io.Serializable;

/**
 * 最新版本. version 是数字版本号, bool 为 true 时强制更新
 */
public class GetAppVersion_Res extends ResultBase {

	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		public AndroidVersion androidVersion;

		public AndroidVersion getAndroidVersion() {
			return androidVersion;
		}

		public void setAndroidVersion(AndroidVersion androidVersion) {
			this.androidVersion = androidVersion;
		}
	}

	public static class AndroidVersion implements Serializable {

		/**
		 * version is kept as text, so it has to be parsed before it can be compared as a number.
		 */
		private String version = "";
		private String url = "";
		private String describea = "";
		private boolean bool;

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getDescribea() {
			return describea;
		}

		public void setDescribea(String describea) {
			this.describea = describea;
		}

		public boolean isBool() {
			return bool;
		}

		public void setBool(boolean bool) {
			this.bool = bool;
		}
	}

}
