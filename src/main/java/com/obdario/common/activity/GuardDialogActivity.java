/*
 * Shows a full-screen dialog about guarding the user passed in the intent. loadIntentData reads
 * that target user, the current guard and the cached gold and tip strings. initViews binds the
 * views and hands off to refreshViews, which chooses every label. Those labels also serve as the
 * state the shared click listener reads back, so the text on rightButtonText and thirdButtonText
 * decides which confirmation and which background task runs. Tasks report back through onResult,
 * which shows the returned message and closes the screen on errno 0.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.asynctask.AnonymityTask;
import com.obdario.nearby.asynctask.GuardTask;
import com.obdario.nearby.asynctask.RemoveGuardTask;
import com.obdario.parser.ServerDataParser;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;

/**
 * 
 * 添加守护天使
 * 
 */
public class GuardDialogActivity extends Activity implements ResultCallback {
	
	private RelativeLayout myGuardLayout;
	private ImageView guardHeadImage,myGuardHeadImage,myGuardHeadShadowImage,angelHeadMaskImage;
	private UserInfo userInfo=null;
	private UserGuardInfo guardInfo = null;
	/**
	 * Used for avatars put straight into an ImageView; it adds CommonHelper.withDefaultDisplayer
	 * on top of the same load-fail options as defaultHeadOptions.
	 */
	private DisplayImageOptions headOptions = CommonHelper.withDefaultDisplayer(CommonHelper.imageOptionsLoadFail(R.drawable.ms_common_def_header,R.drawable.ms_common_def_header,true,true)).imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * Used only to fetch a raw bitmap for a hidden guard, which loadAvatar then processes and
	 * rounds itself.
	 */
	private DisplayImageOptions defaultHeadOptions = CommonHelper.imageOptionsLoadFail(R.drawable.ms_common_def_header,R.drawable.ms_common_def_header,true,true).imageScaleType(ImageScaleType.EXACTLY).build();

    private TextView contactText,nameText;
	private TextView leftButtonText,rightButtonText,thirdButtonText;
	private LinearLayout btn1Layout,btn2Layout,btn12Layout;
	//守护金币规则
	private String guardGold = "";
	private String guardTips = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guard_dialog_layout);
		// Must run before initViews, because initViews ends in refreshViews, which reads userInfo,
		// guardInfo, guardGold and guardTips.
		loadIntentData();
		initViews();
	}
	
	public void loadIntentData(){
		userInfo = (UserInfo)getIntent().getSerializableExtra("userinfo");
        guardInfo = (UserGuardInfo) getIntent().getSerializableExtra("guardInfo");
        if (userInfo != null) {
			// Both lookups are keyed by the target's user id; when a map is null or empty the ""
			// defaults stay in place.
			if(UserConstants.userGuradGoldmap != null && UserConstants.userGuradGoldmap.size()>0){
				guardGold = UserConstants.userGuradGoldmap.get(userInfo.getUserid());
			}
		}
		if (userInfo != null) {
			if(UserConstants.userGuradTipsmap != null && UserConstants.userGuradTipsmap.size()>0){
				guardTips = UserConstants.userGuradTipsmap.get(userInfo.getUserid());
				// The map returns null for an id it does not hold, so this keeps guardTips
				// non-null for the SpannableStringBuilder.
				guardTips = StringUtils.isEmptyString(guardTips)?"":guardTips;
			}

		}
	}
	
	public void initViews(){
		nameText = (TextView)findViewById(R.id.txt_gruard_name);
		contactText = (TextView)findViewById(R.id.txt_gurad_contact);
		rightButtonText = (TextView)findViewById(R.id.txt_gurad_btn_two);
		leftButtonText = (TextView)findViewById(R.id.txt_gurad_btn_one);
		guardHeadImage = (ImageView)findViewById(R.id.img_guard_head);
		myGuardHeadImage = (ImageView)findViewById(R.id.img_my_guard_head);
		myGuardHeadShadowImage = (ImageView)findViewById(R.id.img_my_guard_head_shadow);
		angelHeadMaskImage = (ImageView)findViewById(R.id.angel_head_img_mask);
		btn1Layout = (LinearLayout)findViewById(R.id.layout_btn1);
		btn2Layout = (LinearLayout)findViewById(R.id.layout_btn2);
		btn12Layout = (LinearLayout)findViewById(R.id.layout_btn_1_2);
		thirdButtonText = (TextView)findViewById(R.id.txt_gurad_btn_1_2);
		myGuardLayout = (RelativeLayout)findViewById(R.id.relative_my_guard);

		// All three button areas share one listener, which dispatches on the view id.
		btn1Layout.setOnClickListener(clickListener);
		btn2Layout.setOnClickListener(clickListener);
		btn12Layout.setOnClickListener(clickListener);
		refreshViews();
	}
	
	/**
	 * Labels are set in three passes, and later passes overwrite earlier ones: first by whether a
	 * guard exists, then by whether guardGold is empty, then by whether the guard's id passes
	 * CommonHelper.isUserIdEqualM. For example, with a male guard and an empty guardGold, the left
	 * label first becomes "我要取代他，就这么任性" and is then replaced by "守护他".
	 */
	public void refreshViews(){
		if (userInfo != null) {
			nameText.setText(userInfo.getNickname());
			loadImage2(userInfo.getAvatar(), guardHeadImage, headOptions);
		}
		
		// Stays null when there is no guard and no userInfo; it is only shown when guardGold is
		// non-empty.
		SpannableStringBuilder builder = null;
		if (guardInfo != null) {
			loadAvatar(guardInfo.getAvatar(),myGuardHeadImage,myGuardHeadShadowImage,headOptions);//当前守护天使头像
			Drawable drawable = getResources().getDrawable(R.drawable.ms_guardian_hint_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			leftButtonText.setCompoundDrawables(drawable,null, null, null);
			if(guardInfo.getGender().equals("1")){
				leftButtonText.setText("我要取代他，就这么任性");
				builder = new SpannableStringBuilder(guardTips); 
				
			}else{
				leftButtonText.setText("我要取代她，就这么任性");
				builder = new SpannableStringBuilder(guardTips); 
				
			}
			rightButtonText.setText("对方太强，我选择放弃");
			// The third button appears with the kick label only when the target's id passes
			// CommonHelper.isUserIdEqualM.
			if(CommonHelper.isUserIdEqualM(userInfo.getUserid())){
				thirdButtonText.setText("踢除守护");
				btn12Layout.setVisibility(View.VISIBLE);
			}
		}else{
			myGuardLayout.setVisibility(View.GONE);//不显示守护天使头像及图标
			if (userInfo != null) {
				if(userInfo.getGender().equals("1")){
					leftButtonText.setText("守护他");
					builder = new SpannableStringBuilder(guardTips); 
					
				}else{
					leftButtonText.setText("守护她");
					builder = new SpannableStringBuilder(guardTips); 
					
				}
			}
			rightButtonText.setText("默默离开");
		}
		
		
		if(StringUtils.isEmptyString(guardGold)){
			if (userInfo != null) {
				if(userInfo.getGender().equals("1")){
					contactText.setText("想成为他的守护天使，给他送礼物吧");
					leftButtonText.setText("守护他");
				}else{
					contactText.setText("想成为她的守护天使，给她送礼物吧");
					leftButtonText.setText("守护她");
				}
			}
			rightButtonText.setText("默默离开");
		}else{
			contactText.setText(builder);
		}
       
		// Final pass. It replaces all earlier labels, and the right button becomes an anonymity
		// toggle.
		if(userInfo!=null&&guardInfo!=null&&CommonHelper.isUserIdEqualM(guardInfo.getUserid())){	
			btn12Layout.setVisibility(View.VISIBLE);

			contactText.setText("送礼物可以继续提升亲密度喔！亲密度越高守护时间越长。");
			leftButtonText.setText("提升亲密度");
			if(CommonHelper.isUserIdEqualM(userInfo.getUserid())){
				thirdButtonText.setText("踢除守护");
			}else{
				thirdButtonText.setText("解除守护");
			}
			btn2Layout.setBackgroundResource(R.drawable.guard_dialog_click_bg);
			rightButtonText.setTextColor(Color.parseColor("#944af6"));
			
			// Per loadAvatar, "1" marks a hidden guard and "0" a visible one; the label chosen
			// here is what the click handler later compares against.
			if (guardInfo.getAnonymity().equals("0")) {  //是否匿名
				rightButtonText.setText("匿名守护");
			}else {
				rightButtonText.setText("取消匿名守护");
			}
			// Only in this mode does tapping outside the dialog close it.
			setFinishOnTouchOutside(true);
		}
	}
	
	private OnClickListener clickListener = new OnClickListener() {
	
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_btn1:
				if(userInfo==null){
					return;
				}
				// Opens the gift shop for the target user and closes this dialog.
				Intent intent = new Intent(GuardDialogActivity.this,GiftShopActivity.class);
				intent.putExtra("userId", userInfo.getUserid());
				startActivity(intent);
				finish();  //跳转完以后记得finish掉
				break;
			case R.id.layout_btn2:
				if (rightButtonText.getText().equals("匿名守护")||rightButtonText.getText().equals("取消匿名守护")) {
					
					final CommonDialog dialog = new CommonDialog(GuardDialogActivity.this);
					dialog.setTitle("温馨提示");
					if(rightButtonText.getText().equals("匿名守护")){
						dialog.setMessage("确定要匿名守护?");
					}else{
						dialog.setMessage("确定要取消匿名守护?");
					}
					dialog.setCancelable(true);
					dialog.setButtonText("确认", "取消", null);
					dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
						@Override
						public void EventActivated(DialogEnum.DialogPick index, CommonDialog commonDialog, Object tag, Object object) {
							// The label is read again at confirm time. Anonymising sends "1" and
							// cancelling sends "2", each with the target's id.
							if (DialogEnum.DialogPick.ok.equals(index)) {
								if(rightButtonText.getText().equals("匿名守护")){
									new AnonymityTask(GuardDialogActivity.this).executeTask(new String[]{userInfo.getUserid(),"1"});
								}else if(rightButtonText.getText().equals("取消匿名守护")){
									new AnonymityTask(GuardDialogActivity.this).executeTask(new String[]{userInfo.getUserid(),"2"});
								}
								
							}
						}
					});
					dialog.show();
					
				}else {
					// Any other right label, such as "默默离开" or "对方太强，我选择放弃", simply closes the
					// dialog.
					finish();
				}	
				break;
			case R.id.layout_btn_1_2:
				CommonDialog dialog = new CommonDialog(GuardDialogActivity.this);
				dialog.setTitle("温馨提示");
				// The message comes from the shared ServerDataParser.tipsMessage, and falls back
				// to "网络异常" when that is empty.
				dialog.setMessage(AppHelper.isNullOrEmptyString(ServerDataParser.tipsMessage) ? "网络异常" : ServerDataParser.tipsMessage);
				dialog.setCancelable(true);
				dialog.setButtonText("确认", "取消",null);

				dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
					@Override
					public void EventActivated(DialogEnum.DialogPick index, CommonDialog commonDialog, Object tag, Object object) {
						if (DialogEnum.DialogPick.ok.equals(index)) {
							// Kicking runs GuardTask with the guard's id; releasing runs
							// RemoveGuardTask with the target's id.
							if (thirdButtonText.getText().equals("踢除守护")) {
								new GuardTask(GuardDialogActivity.this).executeTask(new String[]{guardInfo.getUserid()});
                            }else if(thirdButtonText.getText().equals("解除守护")){
                                new RemoveGuardTask(GuardDialogActivity.this).executeTask(new String[]{userInfo.getUserid()});
                            }
                        }
					}
				});
				dialog.show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Requires guardInfo to be non-null; refreshViews only calls this inside its guardInfo check.
	 */
	public void loadAvatar(String loadurl, ImageView imageView,ImageView maskView,DisplayImageOptions avatarOptions) {//头像虚化
		if (guardInfo.getAnonymity().equals("1")) { // 1代表隐身的 0代表正常的  显示隐身气泡
			angelHeadMaskImage.setVisibility(View.VISIBLE);
			maskView.setVisibility(View.VISIBLE);
			String userid = guardInfo.getUserid();
			// A hidden guard sees their own real avatar without masks, matched against the stored
			// "userid" preference.
			if(CommonHelper.prefEquals(ApplicationBase.instance, "userid", userid)){//当前登录的用户是此守护天使
				ImageLoader.getInstance().displayImage(loadurl, imageView,
						avatarOptions);
				angelHeadMaskImage.setVisibility(View.GONE);
				maskView.setVisibility(View.GONE);
			}else{
				angelHeadMaskImage.setImageResource(R.drawable.noble_mysterious_icon);
				// loadImage is used instead of displayImage so that the bitmap can be processed
				// and rounded before it is set. On failure or cancel, the view keeps whatever it
				// showed before.
				ImageLoader.getInstance().loadImage(loadurl, defaultHeadOptions, new ImageLoadingListener(){
					@Override
					public void onLoadingCancelled(String arg0, android.view.View arg1) {
						
					}

					@Override
					public void onLoadingComplete(String arg0, android.view.View arg1,Bitmap arg2) {
							imageView.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapUtils
									.processBitmap(arg2,
											30)));
					}

					@Override
					public void onLoadingFailed(String arg0, android.view.View arg1, FailReason arg2) {
						
					}

					@Override
					public void onLoadingStarted(String arg0, android.view.View arg1) {
						
					}
					}
				);
				
			}
		} else {
			// A visible guard gets the plain avatar with both mask views hidden.
			angelHeadMaskImage.setVisibility(View.GONE);
			maskView.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(loadurl, imageView,
					avatarOptions);
		}
	}
	public void loadImage2(String loadurl, ImageView imageView,
            DisplayImageOptions avatarOptions) {
        ImageLoader.getInstance().displayImage(loadurl, imageView,
                avatarOptions);
    }
	
	/**
	 * Every branch unboxes "errno", so the map must carry an Integer there. Types 1 and 3 behave
	 * the same: toast the "content" message and close on errno 0.
	 */
	@Override
	public void onResult(int callbackType, Map<String, Object> map) {
        if (callbackType == 1) {
            int errno = (Integer) map.get("errno");
            String error = (String) map.get("content");
            if (!StringUtils.isEmptyString(error))
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            if (errno == 0) {
                finish();
            }
        }else if (callbackType == 3) {
            int errno = (Integer) map.get("errno");
            String error = (String) map.get("content");
            if (!StringUtils.isEmptyString(error))
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            if (errno == 0) {
                finish();
            }
        }else if (callbackType == 2) {
			int errno = (Integer) map.get("errno");
			String content = (String) map.get("content");
			if (!StringUtils.isEmptyString(content)) {
				Toast.makeText(GuardDialogActivity.this,content, Toast.LENGTH_SHORT).show();

			}
			if (errno == 0) {
				finish();
			}
			else if (errno == 502) {
				Intent intent = new Intent(this,
						AlertDialogActivity.class);
				intent.putExtra("from", "guardDialog");
				intent.putExtra("title", "温馨提示");
				intent.putExtra(
						"content",
						content);
				intent.putExtra("ok_text", "去充值");
				intent.putExtra("cancel_text", "取消");
				startActivity(intent);
				finish();
			}
		}


	}
	
}
