/*
 * Carries the content of a first-charge popup: a type, a top image, a description, lines of
 * content, a list of buttons and a nested second popup. ButtonEntity pairs button text with a tag.
 */
package com.obdario.common.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FirstChargePopupBean implements Serializable{


    /**
     * Fixed so serialized copies stay compatible while the class changes.
     */
    private static final long serialVersionUID = -6567642355495932578L;

	private SecondPopup second_popup;
	private String type;
	private String top_img;
	private String desc;
	/**
	 * Gson fills this from the JSON field "content" while the Java name stays contentX.
	 */
	@SerializedName("content")
	private List<String> contentX;
	private List<ButtonEntity> button;

	public SecondPopup getSecond_popup() {
		return second_popup;
	}

	public void setSecond_popup(SecondPopup second_popup) {
		this.second_popup = second_popup;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTop_img() {
		return top_img;
	}

	public void setTop_img(String top_img) {
		this.top_img = top_img;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<String> getContentX() {
		return contentX;
	}

	public void setContentX(List<String> contentX) {
		this.contentX = contentX;
	}

	public List<ButtonEntity> getButton() {
		return button;
	}

	public void setButton(List<ButtonEntity> button) {
		this.button = button;
	}

	/**
	 * A button's visible text and its tag string.
	 */
	public static class ButtonEntity implements Serializable {
		private String text;
		private String tag;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}
	}
}
