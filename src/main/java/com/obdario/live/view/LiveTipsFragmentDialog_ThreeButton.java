/*
 * Shows a dialog with a title bar, two text lines and up to three buttons (OK, cancel and reply),
 * and reports which button was pressed through a ButtonListener. The text fields are set before
 * showing, and onCreateView copies them into the views once. An empty text hides its row or
 * button, except OK, which always stays. onStart then sets the window to the screen width less
 * 60dp. Each click calls the listener, if there is one, and then dismisses.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.iliaohl.R;
import com.weihua.tools.StringUtil;

public class LiveTipsFragmentDialog_ThreeButton extends DialogFragment implements View.OnClickListener {

	private String title;
	private String topText;
	private String switchText;
	private String okText;
	private String cancelText;
	/**
	 * Null or empty hides the reply button's whole layout.
	 */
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
	 * Only one listener is kept; a later call replaces it.
	 */
	public void setListener(ButtonListener listener) {
		this.listener = listener;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public void setSwitchText(String switchText) {
		this.switchText = switchText;
	}

	public void setOkText(String okText) {
		this.okText = okText;
	}
    public void setReplyText(String replyText){
        this.replyText = replyText;
    }

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopText(String topText) {
		this.topText = topText;
	}

	/**
	 * May stay null; onClick then only dismisses.
	 */
	private ButtonListener listener;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.control_customize_dialog_button_cancel:
				if (listener != null) {
					listener.cancel();
				}
				dismiss();
				break;
			case R.id.control_customize_dialog_button_ok:
				if (listener != null) {
					// OK always reports an empty string, because this dialog has no text field.
					listener.onOk("");
				}
				dismiss();
				break;
			case R.id.control_customize_dialog_button_reply:
				if (listener != null) {
					listener.onReply();
				}
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// No outside-touch or back-key handling is set, so the platform defaults for the adDialog
		// style apply.
		Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.alert_dialog_layout_three_btn, container, false);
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

		// The title controls the whole top layout: an empty title hides that layout, not just the
		// title text.
		if (!StringUtil.stringEmpty(title)) {
			titleView.setText(title);
			topLayout.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.GONE);
		}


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
		// An empty OK text keeps the layout's default label; the OK button is never hidden.
		if (!StringUtil.stringEmpty(okText)) {
			okView.setText(okText);
		}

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

	@Override
	public void onStart() {
		// Any missing dialog, window, context or window manager leaves the style's default size.
		super.onStart();
		// Dialog width: screen width minus 60dp
		if (getDialog() == null) {
			return;
		}
		Window window = getDialog().getWindow();
		if (window == null) {
			return;
		}
		DisplayMetrics display = new DisplayMetrics();
		if (getContext() == null) {
			return;
		}
		WindowManager wm = (((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)));
		if (wm == null) {
			return;
		}
		Display disply = wm.getDefaultDisplay();
		disply.getMetrics(display);
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(window.getAttributes());
		// Example: 720px wide at density 2.0 gives 720 - 60 * 2.0 = 600px, and the height wraps
		// the content.
		layoutParams.width = (int) (display.widthPixels - 60 * display.density);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setLayout(layoutParams.width, layoutParams.height);

	}

	/**
	 * Callbacks for the three buttons; each one fires before the dialog is dismissed.
	 */
	public interface ButtonListener {
		void cancel();

		void onOk(String content);

		void onReply();
	}

}
