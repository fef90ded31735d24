/*
 * Shows a prompt dialog with a title, a message line, an OK button, an optional cancel button and
 * an optional text field, and reports the user's choice through one InputListener. Callers set the
 * text, mode and listener fields before the dialog is shown. onCreateDialog reads
 * canceledOnTouchOutside, onCreateView copies the other fields into the views once, and onStart
 * sizes the window, so setters called after the view exists change nothing on screen. Several
 * setters write the same field, and the last call wins. A click on either button calls the
 * listener and then closes the dialog.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.util.ResourceUtil;
import com.weihua.tools.StringUtil;

public class LiveTipsFragmentDialog extends DialogFragment implements View.OnClickListener{

	private String title;
	private String switchText;
	private String hint;
	private String okText;
	private String cancelText;
	private EditText inputView;
	private TextView titleView;
	private TextView switchView;
	private TextView cancelView;
	private TextView okView;
	private LinearLayout cancelLayout;
	/**
	 * Only the exact value "INPUT" shows the text field; any other value, or null, hides it.
	 */
	private String mode;
	private InputListener listener;
	/**
	 * Read once in onCreateDialog, so setCanceledOnTouchOutside must be called before the dialog
	 * is created.
	 */
	private boolean canceledOnTouchOutside = true;
	/**
	 * When false, the key listener in onCreateDialog consumes the back key so it cannot close the
	 * dialog.
	 */
	private boolean keyDismissable = true;

	public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
		this.canceledOnTouchOutside = canceledOnTouchOutside;
	}

	/**
	 * Zero means no length limit; any other value becomes a LengthFilter on the text field.
	 */
	private int maxLength = 0;
	/**
	 * Zero means the layout's own text colour is kept, so a colour whose int value is 0 cannot be
	 * applied.
	 */
	private int textColor;

	public void setSwitchText(String switchText) {
		this.switchText = switchText;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public void setOkText(String okText) {
		this.okText = okText;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.control_customize_dialog_button_cancel:
				if (listener != null) {
					listener.cancel();
				}
				// dismissAllowingStateLoss closes the dialog even after the host's state has been
				// saved, instead of throwing.
				dismissAllowingStateLoss();
				break;
			// The text is read and the keyboard hidden only when a listener is set; an entry
			// StringUtil reports empty is passed on as an empty string.
			case R.id.control_customize_dialog_button_ok:
				if (listener != null) {
					final String content = inputView.getText().toString();
					ResourceUtil.hideKeyboard(getActivity(), inputView);
					if (!StringUtil.stringEmpty(content)) {
						listener.onInput(content);
					} else {
						listener.onInput("");
					}
				}
				dismissAllowingStateLoss();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.adDialog);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the back press so the dialog stays open; false lets the
				// default handling cancel it.
				if (keyCode == KeyEvent.KEYCODE_BACK && !keyDismissable) {
					return true;
				}
				return false;
			}
		});
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.alert_dialog_layout_fragment, container, false);
		cancelLayout = view.findViewById(R.id.control_customize_dialog_button_cancel_layout);
		titleView = view.findViewById(R.id.control_customize_dialog_title);
		switchView = view.findViewById(R.id.control_customize_dialog_view_switch);
		cancelView = view.findViewById(R.id.control_customize_dialog_button_cancel);
		okView = view.findViewById(R.id.control_customize_dialog_button_ok);

		cancelView.setOnClickListener(this);
		okView.setOnClickListener(this);

		inputView = view.findViewById(R.id.et_msg_content);

		// An empty title or OK text leaves the layout's default text, an empty message hides its
		// view, and an empty cancel text hides the whole cancel area so only OK remains.
		if (!StringUtil.stringEmpty(title)) {
			titleView.setText(title);
		}
		if (!StringUtil.stringEmpty(switchText)) {
			switchView.setVisibility(View.VISIBLE);
			switchView.setText(switchText);
		} else {
			switchView.setVisibility(View.GONE);
		}
		if (!StringUtil.stringEmpty(okText)) {
			// Only this one exact label turns the OK text bold; any other text keeps the layout's
			// typeface.
			if("去充值".equals(okText)){
				okView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			}
			okView.setText(okText);
		}

		if (!StringUtil.stringEmpty(cancelText)) {
			cancelView.setText(cancelText);
		} else {
			cancelLayout.setVisibility(View.GONE);
		}

		if (!StringUtil.stringEmpty(mode) && "INPUT".equals(mode)) {
			inputView.setVisibility(View.VISIBLE);
			if (AppHelper.isNotEmpty(hint)) {
				inputView.setHint(hint);
			}
			if (maxLength != 0) {
			    // setFilters replaces any filters the layout put on the field; for example
			    // setMaxLength(20) stops input after 20 characters.
			    inputView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
			}
			if (textColor != 0) {
			    inputView.setTextColor(textColor);
			}
		} else {
			inputView.setVisibility(View.GONE);
		}
		return view;

	}

	@Override
	public void onStart() {
		// Any missing dialog, window, context or window manager ends the method early and leaves
		// the style's default size.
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
		// Example: a 1080px-wide screen at density 3.0 gives 1080 - 60 * 3.0 = 900px; only the
		// width and height of the copied params reach the window.
		layoutParams.width = (int) (display.widthPixels - 60 * display.density);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setLayout(layoutParams.width, layoutParams.height);

	}

	/**
	 * setListener, setInputListener and the OnDialogClickListener overload all write the same
	 * field, so only the last one set receives clicks.
	 */
	public void setListener(InputListener listener) {
		this.listener = listener;
	}

	public void setCancelText(String cancelText) {
		this.cancelText  = cancelText;
	}

    public void setMaxLength(int maxLength) {
	    this.maxLength = maxLength;
    }

    public void setTextColor(int color) {
	    this.textColor = color;
    }

	public void setInputListener(InputListener listener) {
		this.listener = listener;
	}

	/** Takes the confirm/cancel form of the callback; OK reports the entered text to onConfirm. */
	public void setListener(final OnDialogClickListener clickListener) {
		this.listener = new InputListener() {
			@Override
			public void cancel() {
				clickListener.cancel();
			}

			@Override
			public void onInput(String content) {
				clickListener.onConfirm(content);
			}
		};
	}

	public void setTitleText(String title) {
		this.title = title;
	}

	/** The message under the title. */
	public void setMessage(String message) {
		this.switchText = message;
	}

	/** Same as {@link #setMessage(String)}. */
	public void setContent(String content) {
		this.switchText = content;
	}

	/** The left (cancel) button. */
	public void setLeftText(String text) {
		this.cancelText = text;
	}

	/** The right (OK) button. */
	public void setRightText(String text) {
		this.okText = text;
	}

	/**
	 * Writes the same field as setCancelText and setLeftText.
	 */
	public void setNegativeText(String negativeText) {
		this.cancelText = negativeText;
	}

	public void setPositiveText(String positiveText) {
		this.okText = positiveText;
	}

	public interface OnDialogClickListener {
		void onConfirm(String content);
		void cancel();
	}

    /**
     * The callback onClick drives: cancel for the cancel button, and onInput with the entered text
     * or an empty string for OK.
     */
    public interface InputListener {
		void cancel();
		void onInput(String content);
	}

}
