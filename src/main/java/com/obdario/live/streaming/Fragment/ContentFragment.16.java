package com.obdario.live.streaming.Fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.request.callback.LiveCallback;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultCallback, CountDownHelper.CountDownListener, AfterAscTaskListener, RedShowCountDownView.CountDownCallback, LiveCallback {

	private LinearLayout bottomBar2;
	RelativeLayout headerLayout;

	//输入框输入监听
	LengthLimitWatcher inputWatcher = new LengthLimitWatcher();

	private DisplayImageOptions avatarOptions = null;
	private DisplayImageOptions giftImageOptions = null;
	private DisplayImageOptions activityImageOptions = null;

	private int currentIndex = 0;
	// 礼物
	GiftFrameLayout giftFrameLayout;
	ImageView backImage;

	CheckBox agreeCheckBox;
	EditText messageInput;

	//文字输入限制: 总的输入长度=(限定长度*2)
	class LengthLimitWatcher implements TextWatcher{
		public int limit;
		public int maxLength = 100;
		private int selectionStart;
		private int selectionEnd;
        public LengthLimitWatcher(){
			if (ApplicationBase.getAfterBean().getWord_limit() != null) {
				// The configured limit counts double-byte characters, so it is doubled into
				// weighted units; e.g. a live limit of "30" allows 60 units.
				maxLength = StringUtils.parseInt(ApplicationBase.getAfterBean().getWord_limit().getLive())*2;
			}
			// A zero or negative result falls back to 100 units.
			maxLength = maxLength > 0 ? maxLength : 100;
			limit = maxLength;
        }
		@Override
		public void afterTextChanged(Editable edt) {
			int len = edt.length();
			selectionStart = messageInput.getSelectionStart();
			selectionEnd = messageInput.getSelectionEnd();
			// The watcher is detached while editing so that delete and setText below do not call
			// back into this method. It is attached again at the end.
			messageInput.removeTextChangedListener(inputWatcher);
			if(!TextUtils.isEmpty(messageInput.getText())){
				messageInput.getText().toString().trim();
				// Each pass removes the character just before the cursor until the text fits, so
				// the overflow is cut where the user typed.
				while (getWeightedLength(edt.toString()) > limit) {
					edt.delete(selectionStart - 1, selectionEnd);
					selectionStart--;
					selectionEnd--;
					ToastUtil.show(new StringBuilder("最多只能输入").append(limit/2).append("个字").toString());
				}
			}
			// The text and cursor are reset only when something was removed.
			if (len != edt.length()) {
				messageInput.setText(edt);
				messageInput.setSelection(selectionStart);
			}

			messageInput.addTextChangedListener(inputWatcher);
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
		// 双字节字符计为2, 其余计为1
		final int getWeightedLength(String string) {
			char[] chars = string.toCharArray();
			int len = 0;
			for (int i = 0; i < chars.length; i++) {
				// Any char from 0x0080 up counts 2, so only ASCII counts 1; e.g. "ab中" weighs 4.
				if (    (chars[i] >= 0x2e80 && chars[i] <= 0xfe4f) ||
						(chars[i] >= 0xa13f && chars[i] <= 0xaa40) ||
						(chars[i] >= 0x0080)
						)
					len += 2;
				else
					len += 1;
			}

			return len;
		}
	}
}
