/*
 * Describes a recharge offer: a header with count, title description, URLs and pay modes, plus the
 * list of price options in data. Each RechargeDataBean holds one option's ids, title, description,
 * price text and pay modes, and a default flag that PriceBinder checks against 1 to preselect that
 * option when no position is stored. Every type here is a plain getter and setter holder,
 * Serializable so it can travel inside a Bundle or Intent.
 */
package com.obdario.common.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RechargeBean implements Serializable {

	/**
	 * Stored as a String, not a number.
	 */
	private String count;
	private String skipurl;
	private String titledesc;
	private String url;
	/**
	 * A single String here and also on each RechargeDataBean below.
	 */
	private String pay_modes;
	/**
	 * An ArrayList rather than a List, as the setter requires; it is null until set.
	 */
	private ArrayList<RechargeDataBean> data;

	public String getCount() {
		return count;
	}

	public ArrayList<RechargeDataBean> getData() {
		return data;
	}

	public String getPay_modes() {
		return pay_modes;
	}

	public String getSkipurl() {
		return skipurl;
	}

	public String getTitledesc() {
		return titledesc;
	}

	public String getUrl() {
		return url;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setData(ArrayList<RechargeDataBean> data) {
		this.data = data;
	}

	public void setPay_modes(String pay_modes) {
		this.pay_modes = pay_modes;
	}

	public void setSkipurl(String skipurl) {
		this.skipurl = skipurl;
	}

	public void setTitledesc(String titledesc) {
		this.titledesc = titledesc;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public static class RechargeDataBean implements Serializable {
		private String id;
		private String product_id;
		private String title;
		private String description;
		/**
		 * "default" is a Java keyword, so the JSON field maps onto default_ instead.
		 */
		@SerializedName("default")
		private int default_;
		private String price_text;
		private String pay_modes;

		public int getDefault_() {
			return default_;
		}

		public String getDescription() {
			return description;
		}

		public String getId() {
			return id;
		}

		public String getPay_modes() {
			return pay_modes;
		}

		public String getPrice_text() {
			return price_text;
		}

		public String getTitle() {
			return title;
		}

		public String getProduct_id() {
			return product_id;
		}

		public void setProduct_id(String product_id) {
			this.product_id = product_id;
		}

		public void setDefault_(int default_) {
			this.default_ = default_;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setPay_modes(String pay_modes) {
			this.pay_modes = pay_modes;
		}

		public void setPrice_text(String price_text) {
			this.price_text = price_text;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
