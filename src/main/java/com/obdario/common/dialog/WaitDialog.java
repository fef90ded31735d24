/*
 * Shows a small spinner dialog with an optional message. The constructor inflates the layout,
 * attaches the spin animation and sizes the window to 131 by 97 dp. Each show method restarts the
 * animation before calling show(). setCompact hides the message and shrinks the window to an 80 dp
 * square. The alias methods only delegate to initDialog, showWait or showMessageCancelable.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;

public class WaitDialog extends Dialog {

	private ImageView waitImage;
	private TextView waitText;
	private Animation spinAnimation;
	Window window;

	public WaitDialog(Context context) {
		super(context, R.style.loading_dialog);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.wait_dialog, null);
		waitImage = (ImageView) view.findViewById(R.id.wait_img);
		waitText = (TextView) view.findViewById(R.id.wait_text);
		spinAnimation = AnimationUtils.loadAnimation(context, R.anim.wait_animation);
		waitImage.setAnimation(spinAnimation);
		this.setCancelable(true);
		this.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		window = this.getWindow();
		window.setGravity(Gravity.CENTER_VERTICAL);
		// The content fills its parent, so these window dimensions decide the dialog's visible
		// size.
		window.setLayout(DensityUtil.dpToPx(context, 131.0F), DensityUtil.dpToPx(context, 97.0F));
	}

	private void startAnimation() {
		if (spinAnimation != null) {
			// Reset before start so each show spins from the beginning.
			spinAnimation.reset();
			spinAnimation.start();
		}
	}

	/**
	 * Text visibility is left alone, so after setCompact the message stays hidden.
	 */
	public void showMessage(String msg) {
		waitText.setText(msg);
		startAnimation();
		show();
	}

	public void showWait() {
		startAnimation();
		show();
	}

	public void showMessageCancelable(String msg, boolean cancelable) {
		// The new cancelable setting stays in force for later shows.
		this.setCancelable(cancelable);
		waitText.setText(msg);
		waitText.setVisibility(View.VISIBLE);
		startAnimation();
		show();
	}

	/** Makes the dialog ready to show again: the spinner set back on its image, no message. */
	public void initDialog() {
		waitImage.setAnimation(spinAnimation);
		waitText.setText("");
	}

	/** Same as {@link #initDialog()}. */
	public void prepare() {
		initDialog();
	}

	/** Same as {@link #initDialog()}. */
	public void initView() {
		initDialog();
	}

	/** Same as {@link #showWait()}. */
	public void showDialog() {
		showWait();
	}

	/** Same as {@link #showWait()}. */
	public void showProgress() {
		showWait();
	}

	/** Same as {@link #showMessageCancelable(String, boolean)}. */
	public void showLoading(String msg, boolean cancelable) {
		showMessageCancelable(msg, cancelable);
	}

	public void setCompact() {
		waitText.setVisibility(View.GONE);
		window.setGravity(Gravity.CENTER);
		// This compact size stays until something resizes the window again, since no other method
		// restores the constructor's size.
		window.setLayout(DensityUtil.dpToPx(ApplicationBase.instance, 80.0F), DensityUtil.dpToPx(ApplicationBase.instance, 80.0F));
	}

}
