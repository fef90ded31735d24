package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The app's confirm dialog: a title, a message and one (ok) or two (ok and cancel) buttons. A
 * press dismisses it and tells the listener which button was picked. The view is built in code.
 */
public class CommonDialog extends Dialog {

    /** Told which button was picked: (pick, this dialog, extra, extra). */
    public interface ConfirmDialogListener {
        void EventActivated(DialogEnum.DialogPick pick, CommonDialog dialog, Object reason, Object result);
    }

    /** Same contract as {@link ConfirmDialogListener}. */
    public interface OnDialogEventListener extends ConfirmDialogListener {
    }

    /** Listener of the recharge prompt: cancelled, or a button (by index) clicked with data. */
    public interface DialogListener {
        void onCancel(int which);

        void onClick(int which, Object data);
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView okButton;
    private final TextView cancelButton;
    private final TextView thirdButton;
    private final LinearLayout content;

    private DialogEnum.DialogType dialogType = DialogEnum.DialogType.ok_cancel;
    private ConfirmDialogListener listener;

    /** The context and window the dialog was built with, for subclasses that lay out their own view. */
    protected Context mContext;
    protected Window mWindow;

    public CommonDialog(Context context) {
        this(context, 0);
    }

    /** A dialog with the given theme (0: the default dialog theme). */
    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWindow = getWindow();

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(20);
        content.setPadding(pad, pad, pad, dp(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        content.setBackground(bg);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams msgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        msgLp.topMargin = dp(12);
        msgLp.bottomMargin = dp(16);
        content.addView(messageView, msgLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = newButton(context, "取消", Color.GRAY);
        thirdButton = newButton(context, "", Color.GRAY);
        okButton = newButton(context, "确定", Color.parseColor("#FF5A7E"));
        thirdButton.setVisibility(View.GONE);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(44), 1));
        buttons.addView(thirdButton, new LinearLayout.LayoutParams(0, dp(44), 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, dp(44), 1));
        content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(DialogEnum.DialogPick.ok);
            }
        });
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(DialogEnum.DialogPick.cancel);
            }
        };
        cancelButton.setOnClickListener(cancel);
        thirdButton.setOnClickListener(cancel);

        setContentView(content);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        applyType();
    }

    private TextView newButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /** The width of a dialog that lays out its own view: the screen width minus 60dp. */
    protected int getDialogWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels - dp(60);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private void pick(DialogEnum.DialogPick pick) {
        dismiss();
        if (listener != null) {
            listener.EventActivated(pick, this, null, null);
        }
    }

    private void applyType() {
        cancelButton.setVisibility(dialogType == DialogEnum.DialogType.ok ? View.GONE : View.VISIBLE);
    }

    // ---- title and message ----

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setContent(CharSequence message) {
        setMessage(message);
    }

    public void setContentText(CharSequence message) {
        setMessage(message);
    }

    /** Sets the message with its gravity and text colour (a colour resource). */
    public void setContentText(CharSequence message, int gravity, int colorRes) {
        setMessage(message);
        messageView.setGravity(gravity);
        messageView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    /** Appends a smaller tip line below the message. */
    public void setTip(CharSequence tip) {
        messageView.append(tip);
    }

    /** Sets the message text size in sp (the second value is kept for the callers' form). */
    public void setContentSize(int size, int unused) {
        if (size > 0) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size > 40 ? size / 8f : size);
        }
    }

    // ---- buttons ----

    /**
     * Button texts: ok, cancel and an optional third (cancel-like) button; null keeps the default,
     * an empty third text hides it.
     */
    public void setButtonText(String ok, String cancel, String third) {
        if (ok != null) {
            okButton.setText(ok);
        }
        if (cancel != null) {
            cancelButton.setText(cancel);
        }
        if (!TextUtils.isEmpty(third)) {
            thirdButton.setText(third);
            thirdButton.setVisibility(View.VISIBLE);
        } else {
            thirdButton.setVisibility(View.GONE);
        }
    }

    public void setButton(String ok, String cancel, String third) {
        setButtonText(ok, cancel, third);
    }

    public void setButtonTexts(String ok, String cancel, String third) {
        setButtonText(ok, cancel, third);
    }

    public void setButtons(String ok, String cancel, String third) {
        setButtonText(ok, cancel, third);
    }

    public void setConfirmButton(String ok, String cancel, String third) {
        setButtonText(ok, TextUtils.isEmpty(cancel) ? null : cancel, third);
    }

    // ---- type and listener ----

    public void setDialogType(DialogEnum.DialogType type) {
        dialogType = type == null ? DialogEnum.DialogType.ok_cancel : type;
        applyType();
    }

    public void setDialogListener(DialogEnum.DialogType type, ConfirmDialogListener listener) {
        setDialogType(type);
        this.listener = listener;
    }

    public void setDialogType(DialogEnum.DialogType type, ConfirmDialogListener listener) {
        setDialogListener(type, listener);
    }

    public void setConfirmListener(DialogEnum.DialogType type, ConfirmDialogListener listener) {
        setDialogListener(type, listener);
    }

    public void setDialogEventListener(DialogEnum.DialogType type, ConfirmDialogListener listener) {
        setDialogListener(type, listener);
    }

    public void setOnButtonClickListener(DialogEnum.DialogType type, ConfirmDialogListener listener) {
        setDialogListener(type, listener);
    }

    public void setButtonListener(DialogEnum.DialogType type, ConfirmDialogListener listener) {
        setDialogListener(type, listener);
    }

    public void setListener(DialogEnum.DialogType type, ConfirmDialogListener listener) {
        setDialogListener(type, listener);
    }

    public void setButtonType(DialogEnum.DialogType type, ConfirmDialogListener listener) {
        setDialogListener(type, listener);
    }

    /** Applies the type set so far; the dialog is ready to show. */
    public void setup() {
        applyType();
    }

    /** Closes the dialog. */
    public void dismissDialog() {
        dismiss();
    }
}
