/*
 * Serializable holder of a brand series name, id and order number, all strings that start empty.
 * The order number is kept as text, so sorting by it numerically needs parsing.
 */
package com.alrato.fuyuetongteacher.model;

import java.io.Serializable;

public class Brandserie implements Serializable{
	private String brandserieName = "";

	private String brandserieId = "";
	
	private String orderNum = "";

	public String getBrandserieName() {
		return brandserieName;
	}

	public void setBrandserieName(String brandserieName) {
		this.brandserieName = brandserieName;
	}

	public String getBrandserieId() {
		return brandserieId;
	}

	public void setBrandserieId(String brandserieId) {
		this.brandserieId = brandserieId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	
}
