/*
 * Builds a three-button dialog from the alert_dialog_layout_three_btn_new layout, using the same
 * show-or-hide rules as the other three-button dialog but with no listener, so every button only
 * closes the dialog. The text fields are read once in onCreateView. With no onStart override, the
 * window keeps the size set by the adDialog style and the layout.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.iliaohl.R;
import com.weihua.tools.StringUtil;

public class LiveTips_ThreeButton_New extends DialogFragment implements View.OnClickListener {

	private String title;
	private String topText;
	private String switchText;
	private String okText;
	private String cancelText;
	private String replyText;

	private TextView titleView;
	private TextView topTextView;
	private TextView switchView;
	private TextView cancelView;
	private TextView okView;
	private TextView replyView;

	private LinearLayout cancelLayout;
	private LinearLayout replyLayout;

	private RelativeLayout topLayout;

	/**
	 * No callback is made; each of the three buttons only calls dismiss.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.control_customize_dialog_button_cancel:
				dismiss();
				break;
			case R.id.control_customize_dialog_button_ok:
				dismiss();
				break;
			case R.id.control_customize_dialog_button_reply:
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.alert_dialog_layout_three_btn_new, container, false);
		topLayout = view.findViewById(R.id.control_customize_dialog_view_top);
		cancelLayout = view.findViewById(R.id.control_customize_dialog_button_cancel_layout);
		replyLayout = view.findViewById(R.id.control_customize_dialog_button_reply_layout);
		titleView = view.findViewById(R.id.control_customize_dialog_title);
		topTextView = view.findViewById(R.id.control_customize_txt_top);
		switchView = view.findViewById(R.id.control_customize_dialog_view_switch);
		cancelView = view.findViewById(R.id.control_customize_dialog_button_cancel);
		replyView = view.findViewById(R.id.control_customize_dialog_button_reply);
		okView = view.findViewById(R.id.control_customize_dialog_button_ok);

		cancelView.setOnClickListener(this);
		okView.setOnClickListener(this);
		replyView.setOnClickListener(this);

		// An empty title hides the whole top layout rather than only the title text.
		if (!StringUtil.stringEmpty(title)) {
			titleView.setText(title);
			topLayout.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.GONE);
		}


		// The top line and the message line are shown or hidden on their own, independently of the
		// title.
		if (!StringUtil.stringEmpty(topText)) {
			topTextView.setVisibility(View.VISIBLE);
			topTextView.setText(topText);
		} else {
			topTextView.setVisibility(View.GONE);
		}

		if (!StringUtil.stringEmpty(switchText)) {
			switchView.setVisibility(View.VISIBLE);
			switchView.setText(switchText);
		} else {
			switchView.setVisibility(View.GONE);
		}
		// The OK button is never hidden; an empty OK text keeps the layout's label.
		if (!StringUtil.stringEmpty(okText)) {
			okView.setText(okText);
		}

		// Empty cancel or reply text hides that button's whole layout, so the dialog can show one,
		// two or three buttons.
		if (!StringUtil.stringEmpty(cancelText)) {
			cancelLayout.setVisibility(View.VISIBLE);
			cancelView.setText(cancelText);
		} else {
			cancelLayout.setVisibility(View.GONE);
		}
		if (!StringUtil.stringEmpty(replyText)) {
			replyView.setText(replyText);
			replyLayout.setVisibility(View.VISIBLE);
		} else {
			replyLayout.setVisibility(View.GONE);
		}

		return view;

	}

}
