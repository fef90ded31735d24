/*
 * Holds a settings response whose entries are grouped as a list of lists of ConfigData. Each
 * ConfigData pairs a key and name with a status, messages, and two OpenCloseTips blocks of title,
 * subtitle and button text. The KEY_ constants list key strings that entries can carry. isChecked
 * can be toggled through setChecked by callers. Every type here is a plain getter and setter
 * holder.
 */
package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CommonSettingBean extends BaseBean {

	/**
	 * The outer list holds groups and each inner list holds the entries of one group; it is null
	 * until set.
	 */
	private List<List<ConfigData>> config;

	public List<List<ConfigData>> getConfig() {
		return config;
	}

	public void setConfig(List<List<ConfigData>> config) {
		this.config = config;
	}

	/**
	 * Serializable, so an entry can be passed inside a Bundle or Intent; its OpenCloseTips fields
	 * must stay Serializable too.
	 */
	public static class ConfigData implements Serializable {

		/**
		 * Known key values, compared against getKey() rather than used as field names.
		 */
		public static final String KEY_VIDEO_AUTOPLAY = "mobileweb_video_autoplay";// 视频自动播放
		public static final String KEY_REDHEART_ICON = "chatpage_redheart_icon";// 红心图标
		public static final String KEY_JIFEN_EARNINGS = "chatpage_jifen_earnings";
		public static final String KEY_SYS_ACCOST = "accept_sys_accost";
		public static final String KEY_ACCEPT_TODAY_LUCK = "accept_today_luck";// 每日运势
		public static final String KEY_SEND_MESSAGE = "praises_send_message";
		public static final String KEY_USER_LOGOUT = "user_logout";// 账号注销

		private String key;
		private String name;
		/**
		 * Kept as a String, so callers compare text values rather than booleans.
		 */
		private String status;
		/**
		 * Tip text for the open state; close below holds the matching text for the closed state.
		 */
		private OpenCloseTips open;
		private OpenCloseTips close;
		private String msg;
		private String notice_msg;
		/**
		 * Read through isChecked() and written through setChecked(), not through the usual getter
		 * and setter pair.
		 */
		private boolean isChecked;

		public OpenCloseTips getClose() {
			return close;
		}

		public String getKey() {
			return key;
		}

		public String getMsg() {
			return msg;
		}

		public String getName() {
			return name;
		}

		public String getNotice_msg() {
			return notice_msg;
		}

		public OpenCloseTips getOpen() {
			return open;
		}

		public String getStatus() {
			return status;
		}

		public boolean isChecked() {
			return isChecked;
		}

		public void setChecked(boolean checked) {
			isChecked = checked;
		}

		public void setClose(OpenCloseTips close) {
			this.close = close;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setNotice_msg(String notice_msg) {
			this.notice_msg = notice_msg;
		}

		public void setOpen(OpenCloseTips open) {
			this.open = open;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public static class OpenCloseTips implements Serializable {
			private String title;
			private String title_sub;
			private String button;

			public String getButton() {
				return button;
			}

			public String getTitle() {
				return title;
			}

			public String getTitle_sub() {
				return title_sub;
			}

			public void setButton(String button) {
				this.button = button;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public void setTitle_sub(String title_sub) {
				this.title_sub = title_sub;
			}
		}
	}
}
