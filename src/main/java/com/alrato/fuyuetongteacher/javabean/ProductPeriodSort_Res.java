/*
 * Response model for a product-period listing. Data groups three lists: advertisement entries,
 * popularity entries and newest-open entries. Unlike the other responses it does not extend
 * ResultBase, so it carries no error code or message of its own. All nested fields are private
 * with plain getters and setters.
 */
package com.alrato.fuyuetongteacher.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品期次排序表
 * 
 */
public class ProductPeriodSort_Res {
	/**
	 * The field shares its name with the nested type; Java keeps type and variable names apart, so
	 * Data in type position still means the nested class.
	 */
	public Data Data;

	public Data getData() {
		return Data;
	}

	public void setData(Data data) {
		Data = data;
	}

	/**
	 * Static nested, so it can be created without an outer ProductPeriodSort_Res. Each of its
	 * three lists stays null unless it is set or filled.
	 */
	public static class Data implements Serializable {

		// 广告
		private List<AdvertisementData> AdvertisementData;
		// 人气藏品数据
		private List<PopularityData> PopularityData;
		// 最新开奖记录
		private List<NewestOpenData> NewestOpenData;

		/**
		 * A non-static inner class of Data, so an instance needs an enclosing Data object. All
		 * four of its fields are strings.
		 */
		public class AdvertisementData implements Serializable {
			private String ID;// 广告编号
			private String GroupNo;// 编号
			private String Url;// 链接地址
			private String Pic;// 图片地址

			public String getID() {
				return ID;
			}

			public void setID(String iD) {
				ID = iD;
			}

			public String getGroupNo() {
				return GroupNo;
			}

			public void setGroupNo(String groupNo) {
				GroupNo = groupNo;
			}
			
			public String getUrl() {
				return Url;
			}

			public void setUrl(String url) {
				Url = url;
			}

			public String getPic() {
				return Pic;
			}

			public void setPic(String pic) {
				Pic = pic;
			}
		}
		/**
		 * Static nested, unlike its two siblings, so it can be constructed on its own. Its four
		 * numeric fields are int and default to 0 when unset.
		 */
		public static class PopularityData implements Serializable {

			private String ID;// 人气藏品编号
			private String ProductID;// 商品ID
			private String Pic;// 图片
			private String PeriodNo;// 期次
			private String ProductName;// 商品名
			private int Price;// 单价
			private int SoldNum;// 数量
			private int RemainderNum;// 剩余
			private int Interval;// 进度间隔

			public String getID() {
				return ID;
			}

			public void setID(String iD) {
				ID = iD;
			}

			public String getProductID() {
				return ProductID;
			}

			public void setProductID(String productID) {
				ProductID = productID;
			}

			public String getPic() {
				return Pic;
			}

			public void setPic(String pic) {
				Pic = pic;
			}

			public String getPeriodNo() {
				return PeriodNo;
			}

			public void setPeriodNo(String periodNo) {
				PeriodNo = periodNo;
			}

			public String getProductName() {
				return ProductName;
			}

			public void setProductName(String productName) {
				ProductName = productName;
			}

			public int getPrice() {
				return Price;
			}

			public void setPrice(int price) {
				Price = price;
			}

			public int getSoldNum() {
				return SoldNum;
			}

			public void setSoldNum(int soldNum) {
				SoldNum = soldNum;
			}

			public int getRemainderNum() {
				return RemainderNum;
			}

			public void setRemainderNum(int remainderNum) {
				RemainderNum = remainderNum;
			}

			public int getInterval() {
				return Interval;
			}

			public void setInterval(int interval) {
				Interval = interval;
			}
		}
		/**
		 * A non-static inner class like AdvertisementData. It mixes seven string fields with six
		 * int fields, and each int defaults to 0 when absent.
		 */
		public class NewestOpenData implements Serializable {

			private String ProductPeriodID;// 在途商品期次表Guid
			private String Pic;// 图片
			private String PeriodNo;// 期次编号
			private String ProductName;// 商品名
			private String WinnerName;// 中奖者
			private String AnnounceTime;// 公告时间
			private String OpenStateName;// 开奖状态名
			private int Price;// 中奖价格
			private int Countdown;// 期次最后倒计时(公告时间剩余)
			private int WinnerBuyNum;// 中奖者购买的数量
			private int RemainingSeconds;// 公告时间剩余
			private int Interval;// 已投进度间隔
			private int OpenState;// 开奖状态

			public String getProductPeriodID() {
				return ProductPeriodID;
			}

			public void setProductPeriodID(String productPeriodID) {
				ProductPeriodID = productPeriodID;
			}

			public String getPic() {
				return Pic;
			}

			public void setPic(String pic) {
				Pic = pic;
			}

			public String getPeriodNo() {
				return PeriodNo;
			}

			public void setPeriodNo(String periodNo) {
				PeriodNo = periodNo;
			}

			public String getProductName() {
				return ProductName;
			}

			public void setProductName(String productName) {
				ProductName = productName;
			}

			public String getWinnerName() {
				return WinnerName;
			}

			public void setWinnerName(String winnerName) {
				WinnerName = winnerName;
			}

			public String getAnnounceTime() {
				return AnnounceTime;
			}

			public void setAnnounceTime(String announceTime) {
				AnnounceTime = announceTime;
			}

			public String getOpenStateName() {
				return OpenStateName;
			}

			public void setOpenStateName(String openStateName) {
				OpenStateName = openStateName;
			}

			public int getPrice() {
				return Price;
			}

			public void setPrice(int price) {
				Price = price;
			}

			public int getCountdown() {
				return Countdown;
			}

			public void setCountdown(int countdown) {
				Countdown = countdown;
			}

			public int getWinnerBuyNum() {
				return WinnerBuyNum;
			}

			public void setWinnerBuyNum(int winnerBuyNum) {
				WinnerBuyNum = winnerBuyNum;
			}

			public int getRemainingSeconds() {
				return RemainingSeconds;
			}

			public void setRemainingSeconds(int remainingSeconds) {
				RemainingSeconds = remainingSeconds;
			}

			public int getInterval() {
				return Interval;
			}

			public void setInterval(int interval) {
				Interval = interval;
			}

			public int getOpenState() {
				return OpenState;
			}

			public void setOpenState(int openState) {
				OpenState = openState;
			}
		}

		/**
		 * The list getters return the stored list itself, so a caller that changes it changes this
		 * object.
		 */
		public List<AdvertisementData> getAdvertisementData() {
			return AdvertisementData;
		}

		public void setAdvertisementData(List<AdvertisementData> advertisementData) {
			AdvertisementData = advertisementData;
		}

		public List<NewestOpenData> getNewestOpenData() {
			return NewestOpenData;
		}

		public void setNewestOpenData(List<NewestOpenData> newestOpenData) {
			NewestOpenData = newestOpenData;
		}

		public List<PopularityData> getPopularityData() {
			return PopularityData;
		}

		public void setPopularityData(List<PopularityData> popularityData) {
			PopularityData = popularityData;
		}
	}

}
