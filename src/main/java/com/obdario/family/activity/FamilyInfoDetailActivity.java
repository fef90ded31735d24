/*
 * Shows one family's profile page. It takes the family id from the "familyId" extra, or from a
 * link's "id" query parameter, and first draws any JSON cached for that id. It then asks
 * FamilyMedalListTask for fresh data. Every task answers through onResult with the request code it
 * was started with; code 1 goes to renderFamilyInfo, which parses the JSON into familyDetail and
 * fills the header, prestige bar, patriarch card, member and liver strips, medal box, and join or
 * sign-in area. familyDetail and role are the state that click handlers, dialogs and the broadcast
 * receiver read later. Logo changes arrive from picker and crop results, upload results and an
 * EventBus message, and all of them end in loadFamilyLogo.
 */
package com.obdario.family.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.dialog.ListMenuDialog;
import com.obdario.common.dialog.WaitDialog;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.common.view.XScrollView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressSize;
import com.obdario.control.util.MyLinearTextView;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.ResultCallback;
import com.obdario.parser.ServerDataParser;
import com.obdario.family.adapter.FamilyMemberAdapter;
import com.obdario.family.asynctask.FamilyLogoUploadTask;
import com.obdario.family.asynctask.FamilyMedalListTask;
import com.obdario.family.entity.FamilyDetailInfo;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyMember;
import com.obdario.family.entity.PatriarchInfo;
import com.obdario.family.entity.PrestigeInfo;
import com.obdario.live.view.HorizontalListView;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.layout.MedalListView;
import com.obdario.recommend.dialog.FamilyRecommendDialog;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.ImageSizeConfig;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.custom.scrollview.MyScrollViewForPath;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家族信息展示
 * 
 */
@BindEventMsg
@Route(path = "/app/FamilyInfoDetailActivity")
public class FamilyInfoDetailActivity extends BaseActivity implements ResultCallback, MyScrollViewForPath.ScrollCallback, View.OnClickListener {

	/**
	 * Top bar whose background alpha follows the scroll offset in onScrollChanged; its measured
	 * height is the scroll distance over which it fades in.
	 */
	private RelativeLayout mNavBar;
	private TextView titleView;
	/**
	 * One drawable reused as the nav bar background. onCreate sets its alpha to 0, and
	 * onScrollChanged raises the alpha as the content scrolls.
	 */
	private Drawable mActionBarBackgroundDrawable;
	/**
	 * 家族ID文本
	 */
	private TextView familyIdView;
	/**
	 * Holds the introduction text; the callback given in refreshIntroduction opens the full
	 * introduction dialog.
	 */
	private MyLinearTextView introTextView;
	/**
	 * Prestige progress bar and its three labels: the left shows the current level, the center
	 * shows the value as "index/next", and the right shows the next level. They stay unchanged
	 * when the server gives no positive next value.
	 */
	private ProgressBar progressBar;
	private TextView proLeftView;
	private TextView proCenterView;
	private TextView proRightView;
	/**
	 * The left button closes the page. The right button opens settings for members or a report
	 * menu for others; renderFamilyInfo sets its text and visibility.
	 */
	private Button leftNavButton;
	private Button rightNavButton;
	/**
	 * 头部背景
	 */
	private ImageView contactHeadView;
	/**
	 * 家族头像（圆形）
	 */
	private ImageView showImageView;
	/**
	 * 家族等级
	 */
	private ImageView levelImageView;
	/**
	 * 勋章布局
	 */
	private LinearLayout medalTotalLayout;
	/**
	 * Shown together with medalTopLayout once a non-empty medal list has been rendered.
	 */
	private LinearLayout medalContentLayout;
	/**
	 * 勋章标题
	 */
	private RelativeLayout medalTopLayout;
	/**
	 * 勋章数量
	 */
	private TextView medalNumView;
	/**
	 * 成员标题
	 */
	private RelativeLayout memberTopLayout;
	/**
	 * 成员人数
	 */
	private TextView familyNumView;
	/**
	 * 领军人数
	 */
	private TextView liverNumView;
	/**
	 * 勋章布局
	 */
	private MedalListView medalLayout = null;
	/**
	 * 勋章盒子
	 */
	private LinearLayout medalBoxLayout;
	/**
	 * 家族成员列表
	 */
	private HorizontalListView memberListView;
	/**
	 * 家族成员适配器
	 */
	private FamilyMemberAdapter memberAdapter;
	/**
	 * 领军列表
	 */
	private HorizontalListView liverListView;
	/**
	 * 领军适配器
	 */
	private FamilyMemberAdapter liverAdapter;
	/**
	 * 点击以上两个成员的箭头
	 */
	private ImageView memberArrowView;
	/**
	 * Arrow beside the liver strip; like liverLayout, it opens FamilyLiverListActivity through
	 * onClick.
	 */
	private ImageView liverArrowView;
	/**
	 * 族长信息部分
	 */
	private RelativeLayout headInfoLayout;
	/**
	 * 族长头像
	 */
	private ImageView headImageView;
	/**
	 * 族长昵称
	 */
	private TextView headNameView;
	/**
	 * 性别
	 */
	private LinearLayout sexLayout;
	/**
	 * 年龄
	 */
	private TextView ageView;
	/**
	 * 直播等级
	 */
	private ImageView liveLevelView;
	/**
	 * 魅力等级
	 */
	private ImageView charmLevelView;
	/**
	 * 家族头像边框（家族等级达到20级时显示黄色边框）
	 */
	private ImageView charmCircleView;
	/**
	 * 贵族等级
	 */
	private ImageView nobleImageView;
	/**
	 * 家族信息部分
	 */
	private LinearLayout familyInfoLayout;
	/**
	 * 领军部分
	 */
	private RelativeLayout liverLayout;
	/**
	 * 签到邀请部分
	 */
	private FrameLayout signinInviteLayout;
	/**
	 * 申请加入
	 */
	private FrameLayout joinLayout;
	/**
	 * 邀请成员
	 */
	private LinearLayout inviteLayout;
	/**
	 * Invite hint. Tapping it or the invite entry sets the "family_invite_tips" preference, and
	 * after that renderFamilyInfo keeps it hidden.
	 */
	private RelativeLayout tipsLayout;
	/**
	 * 周榜
	 */
	private TextView weekRankView;
	/**
	 * 总榜
	 */
	private TextView totalRankView;

	/**
	 * Scroll container. Its scroll callback drives the nav bar fade, and reaching the bottom hides
	 * redDotView.
	 */
	private XScrollView contentScroll;
	/**
	 * 进来时 家族role
	 */
	private String role;
	/**
	 * Registered in onCreate and unregistered in onDestroy. It is set to null afterwards, so the
	 * null check there prevents a second unregister.
	 */
	private FamilyInfoReceiver receiver;

	/**
	 * When this is "1", onCreate sends request 85 first and loads the details only after that call
	 * reports errno 0 or 109.
	 */
	private String joinSource;// 是否是申请加入，"1"表示是

    /**
     * onResume shows this when the stored join and quit handling counts for the current user add
     * up to more than zero. Scrolling to the bottom hides it again.
     */
    private ImageView redDotView;
    /**
     * Set in onCreate from the intent or link. It keys the cache preference and is the first
     * argument of every task request made here.
     */
    String familyId = "";
    /**
     * Plain cached options, used only for the raw bitmap behind the header background, which is
     * scaled before display. RGB_565 uses two bytes per pixel but has no alpha channel.
     */
    private DisplayImageOptions defaultImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ms_common_def_header)
                                                                                       .cacheInMemory(true)
                                                                                       .cacheOnDisk(true)
                                                                                       .bitmapConfig(Bitmap.Config.RGB_565)
                                                                                       .build();

    /**
     * A 90 dp corner radius with EXACTLY scaling makes the family logo draw as a circle in its
     * view; failed loads show the default header drawable.
     */
    private DisplayImageOptions roundImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ms_common_def_header)
                                                                                     .cacheInMemory(true)
                                                                                     .cacheOnDisk(true)
                                                                                     .bitmapConfig(Bitmap.Config.RGB_565)
                                                                                     .displayer(new RoundedBitmapDisplayer(GiftCheckHelper.dpToPx(ApplicationBase.instance, 90.0F)))
                                                                                     .imageScaleType(ImageScaleType.EXACTLY)
                                                                                     .build();

    /**
     * Used for the patriarch avatar: 6 dp rounded corners, with the square default drawable on
     * failure.
     */
    private DisplayImageOptions squareImageOptions = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ms_common_def_header_square)
                                                                                      .cacheInMemory(true)
                                                                                      .cacheOnDisk(true)
                                                                                      .bitmapConfig(Bitmap.Config.RGB_565)
                                                                                      .displayer(new RoundedBitmapDisplayer(GiftCheckHelper.dpToPx(ApplicationBase.instance, 6.0F)))
                                                                                      .imageScaleType(ImageScaleType.EXACTLY)
                                                                                      .build();
    // 等级图标
    private DisplayImageOptions levelImageOptions = CommonHelper.newCacheOptions(true, true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

	/**
	 * Null until a cached or fresh response parses, and set back to null in onDestroy. It is
	 * replaced only when parsing yields an object, so a failed refresh keeps the last good data.
	 */
	FamilyDetailInfo familyDetail = null;// 家族详情

	/**
	 * Backing lists given to the adapters by reference. renderFamilyInfo clears and refills them
	 * in place, so notifyDataSetChanged sees the new rows without a new adapter.
	 */
	private ArrayList<FamilyMember> memberList = new ArrayList<>();
	private ArrayList<FamilyMember> liverList = new ArrayList<>();

	/**
	 * Sent as the second argument of the detail request; nothing in this class changes it.
	 */
	private String requestType = "normal";
	/**
	 * Used by resetFamilyMenuText to read and write the cached menu; renderFamilyInfo creates its
	 * own Gson for parsing.
	 */
	private Gson gson = new Gson();

    /** 家族详情数据请求 */
    private void requestFamilyDetail() {
        // The wait dialog stays up until onResult dismisses it. Request code 1 sends the response
        // text to renderFamilyInfo with isCache false.
        showLoadingDialog();
        new FamilyMedalListTask(this, 1).execute(new String[]{familyId, requestType});
    }
    
    /**
     * Rewrites the cached profile menu so its "family" entry shows the not-in-family text with no
     * sub icon. The preference holds JSON for a list of groups, each a list of MeMenuBean, and the
     * whole structure is saved back after the change. An empty preference returns early and leaves
     * it untouched.
     */
    private void resetFamilyMenuText(){
        String myMenu = AppHelper.getStringPref("my_menu_new", "");
        if(TextUtils.isEmpty(myMenu))
            return;
        
        // The TypeToken keeps the nested generic type, which a plain class literal would lose to
        // erasure, so Gson builds MeMenuBean objects and not maps.
        Type type = new TypeToken<ArrayList<ArrayList<MeMenuBean>>>() {}.getType();
        ArrayList<ArrayList<MeMenuBean>> data = gson.fromJson(myMenu, type);
        
        if(data != null && data.size() > 0){
            for(int i=0; i<data.size(); i++){
                ArrayList<MeMenuBean> menuBeans = data.get(i);
                if(menuBeans != null && menuBeans.size() > 0){
                    for(int j=0; j<menuBeans.size(); j++){
                        MeMenuBean menuBean = menuBeans.get(j);
                        if("family".equals(menuBean.getType())){
                            menuBean.setSubicon("");
                            menuBean.setSubtext("你还没有加入家族");
                            // This break leaves only the inner loop, so every group is still
                            // searched and each group's first "family" entry is changed.
                            break;
                        }
                    }
                }
            }
        }
        AppHelper.saveStringPref("my_menu_new", gson.toJson(data));
    }

	/**
	 * 刷新家族简介
	 */
	private void refreshIntroduction() {
		// Does nothing when there is no detail or the introduction is empty, so the text already
		// shown stays in place.
		if (null != familyDetail && StringUtils.isNotEmpty(familyDetail.getIntroduce())) {
			// 设置简介文字，回调 1001 时显示简介弹窗
			introTextView.setContentText(familyDetail.getIntroduce(), new ActionCallback() {
				
				@Override
				public void onAction(int method, Object data) {
					// Only callback code 1001 opens the introduction dialog; other codes and the
					// four-argument form do nothing.
					if (method == 1001) {
						showIntroDialog();
					}
				}
				
				@Override
				public void onAction(int method, Object data, Object args1, Object args2) {

				}
			});
		}
	}

	/**
	 * 加载家族头像图片
	 */
	private void loadFamilyLogo() {
		// Callers must make sure familyDetail is non-null; each caller here checks it first. One
		// URL feeds two loads: it goes straight into the round logo view, and a raw bitmap is
		// fetched for the header background. An empty logo leaves both views as they were.
		if (!StringUtils.isEmpty(familyDetail.getLogo())) {
            // 圆形家族头像
            ImageLoader.getInstance().displayImage(familyDetail.getLogo(), showImageView, roundImageOptions);
            // 头部背景图
            ImageLoader.getInstance().loadImage(familyDetail.getLogo(), defaultImageOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
                    if (loadedImage != null) {
                        // Posting to contactHeadView runs the scaling and the view update on the
                        // UI thread, through that view's message queue.
                        contactHeadView.post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap;
                                try {
                                    // Any exception from scaling leaves bitmap null, which picks
                                    // the gray background below instead of an image.
                                    bitmap = BitmapUtils.scaleBitmap(loadedImage, 50);
                                } catch (Exception e) {
                                    System.gc();
                                    bitmap = null;
                                }
                                if (bitmap != null) {
                                    contactHeadView.setImageBitmap(bitmap);
                                } else {
                                    contactHeadView.setBackgroundColor(ResourceUtil.getColor(R.color.gray));
                                }
                            }
                        });
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });

		}
	}

	/**
	 * 刷新家族名称
	 */
	private void refreshFamilyName() {
		// An empty name keeps the current title rather than blanking it.
		if (null != familyDetail && !StringUtils.isEmpty(familyDetail.getName())) {
			titleView.setText(familyDetail.getName());
		}
	}

	/**
	 * 显示家族简介弹窗
	 */
	private void showIntroDialog() {
		// A new dialog is built on every call. It closes on an outside touch or on the delete
		// icon, and shows the current introduction when one exists.
		final Dialog introDialog = new Dialog(this, R.style.withBackgroundDialog);
		introDialog.setCanceledOnTouchOutside(true);
		View contentView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_layout_family_intro, null, false);
		ImageView delView = (ImageView) contentView.findViewById(R.id.iv_delete);
		ImageView editView = (ImageView) contentView.findViewById(R.id.iv_edit);
		TextView introView = (TextView) contentView.findViewById(R.id.tv_intro);
		if (null != familyDetail && StringUtils.isNotEmpty(familyDetail.getIntroduce())) {
			introView.setText(familyDetail.getIntroduce());
		}
		
		// The edit icon appears only when role is "10" or "15". It opens SetFamilyInfoActivity
		// with index 0 and the current text, and the receiver's index 0 branch then applies the
		// edited introduction when its broadcast arrives.
		if (StringUtils.isNotEmpty(role)) {
			if("10".equals(role) || "15".equals(role)) {
				editView.setVisibility(View.VISIBLE);
				editView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FamilyInfoDetailActivity.this, SetFamilyInfoActivity.class);
						intent.putExtra("familyId", familyId);
						intent.putExtra("str_input", familyDetail.getIntroduce());
						intent.putExtra("index", 0);
						launchActivity(intent);
					}
				});
			} else {
				editView.setVisibility(View.GONE);
			}
		} else{
			editView.setVisibility(View.GONE);
		}
		delView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != introDialog) {
					introDialog.cancel();
				}
			}
		});
		introDialog.setContentView(contentView);
		introDialog.show();
	}
	

	/**
	 * 显示等待中
	 */
	private WaitDialog loadingDialog;

	/**
	 * Creates one WaitDialog lazily and reuses it. onResult and onResume dismiss it, and onDestroy
	 * cancels it and drops the reference.
	 */
	final void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new WaitDialog(this);
		}
		loadingDialog.setCompact();
		loadingDialog.showWait();
	}

	/**
	 * 举报家族
	 */
	final void reportFamily() {
		// Needs familyDetail for its id. The only caller is the menu opened from rightButton,
		// after that handler has checked familyDetail.
		ReportParamsBean params = new ReportParamsBean(this);

		// 被举报人的家族id
		params.setFamilyId(familyDetail.getId());
		// 设置举报场景，家族
		params.setReportScene("family");
		CommonUtils.showReportDialog(params);
	}

	/**
	 * Its primaryText is used as the camera output path and its secondaryText as the crop output
	 * path by onActivityResult, startCrop, onResume and the upload result branch.
	 */
	private ListMenuDialog photoPicker;

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		// Request 188 carries PictureSelector results. When the check on the selection list
		// passes, nothing happens. Otherwise the first item's cut path becomes a file URI; that
		// URI is passed, with this activity, to the helper whose returned path goes to uploadLogo.
		if (Activity.RESULT_OK == resultCode && 188 == requestCode) {
			final List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
			if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.b((Object) selectList)) {
				return;
			}

			// A first item whose original path is empty is dropped without any upload.
			if (AppHelper.isNullOrEmptyString(selectList.get(0).getPath())) {
				return;
			}
			String cutPath = selectList.get(0).getCutPath();

			Uri testUri = Uri.fromFile(new File(cutPath));
			if (testUri == null) {
				return;
			}
			String path = com.ss.android.socialbase.appdownloader.k.a(this, testUri);
			uploadLogo(path);
			// Returning here means super.onActivityResult is not called for request 188.
			return;
		}

		// A cancelled camera, crop or gallery step stops here, also before super is called.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		// The steps chain by request code: 1 (camera) and 2 (gallery) both go to startCrop, which
		// starts request 3, and request 3 uploads the crop file named by secondaryText. Any
		// exception is swallowed, so a failed step leaves the logo unchanged and still reaches
		// super.
		try {
			if (requestCode == 1) {
				// 相机拍摄
				Uri uri = Uri.fromFile(new File(photoPicker.primaryText));
				startCrop(uri);
			} else if (requestCode == 3) {
				// 裁剪完成
				if (data != null && !StringUtils.isEmpty(photoPicker.secondaryText)) {
					Uri uriResult = Uri.fromFile(new File(photoPicker.secondaryText));
					if (uriResult == null) {
						return;
					}
					String path = com.ss.android.socialbase.appdownloader.k.a(this, uriResult);
                    uploadLogo(path);
				}
			} else if (requestCode == 2) {
				// 相册图取照片
				if (data != null) {
					Uri uri = data.getData();
					startCrop(uri);
				}
			}
		} catch (Exception e) {
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		// One listener handles every view wired to this activity and dispatches on the view id.
		// Several cases return early when familyDetail is still null, which is the same as break
		// because nothing follows the switch.
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		// Tapping the hint hides it and stores the flag that stops renderFamilyInfo from showing
		// it again.
		case R.id.layout_tips:
			AppHelper.saveBooleanPref("family_invite_tips", true);
			tipsLayout.setVisibility(View.GONE);
			break;
        case R.id.ll_invite:
        	// Passes the three share payloads from the detail plus the family id to the share
        	// screen, then also retires the invite hint with the same flag.
        	if (familyDetail != null) {
	        	intent = new Intent(FamilyInfoDetailActivity.this, FamilyShareActivity.class);
	        	intent.putExtra("shareEntity_weixin", familyDetail.getShare_weixin());
	        	intent.putExtra("share_obdario_friend", familyDetail.getShare_obdario_friend());
	        	intent.putExtra("share_obdario_public", familyDetail.getShare_obdario_public());
	        	intent.putExtra("familyId", familyId);
	        	startActivity(intent);
	        	tipsLayout.setVisibility(View.GONE);
	        	AppHelper.saveBooleanPref("family_invite_tips", true);
        	} 
            
            break;
        // Opens the family chat room only when the detail names a message room id.
        case R.id.fl_famili_chatroom:
            if(familyDetail != null && StringUtils.isNotEmpty(familyDetail.getMessageroomid())){
                intent = new Intent(FamilyInfoDetailActivity.this, ChatRoomChatActivity.class);
                intent.putExtra("room_id", familyDetail.getMessageroomid());
                startActivity(intent);
            }
            break;
		case R.id.rl_family_head_info:
			
			// Without loaded details there is no patriarch to open, so the tap is ignored.
			if(null == familyDetail) {
				return;
			}
			PatriarchInfo patriarch = familyDetail.getPatriarch();
			if(null != patriarch) {
				Intent intentPublic = new Intent(FamilyInfoDetailActivity.this, UserInfoDetailActivity.class);
				intentPublic.putExtra("userid", patriarch.getUserid());
				launchActivity(intentPublic);
			}
			break;
		case R.id.rl_medal_top:
			// 勋章
			if (null == familyDetail) {
				return;
			}
			// Index 1 is passed to the medal list screen along with the family id and name.
			intent = new Intent(this, GetMedalListActivity.class);
			intent.putExtra("familyId", familyId);
			intent.putExtra("familyName", familyDetail.getName());
			intent.putExtra("index", 1);
			startActivity(intent);
			break;
		// The member header row and its arrow share this handler; the role captured at render time
		// is passed along.
		case R.id.rl_member_top: 
		case R.id.view_member_right: // 成员
			if (null == familyDetail) {
				return;
			}
			intent = new Intent(this, FamilyMemberActivity.class);
			intent.putExtra("familyId", familyId);
			intent.putExtra("role", role);
			startActivity(intent);
			break;
		// The liver header row and its arrow share this handler and pass only the family id.
		case R.id.rl_liver_layout:
		case R.id.view_liver_right: // 领军
			if (null == familyDetail) {
				return;
			}
			intent = new Intent(this, FamilyLiverListActivity.class);
			intent.putExtra("familyId", familyId);
			startActivity(intent);
			break;
        case R.id.rightButton:// 家族设置
            if (null == familyDetail) {
                return;
            }
            // Members (in_family "1") get FamilySettingActivity with a bean holding id, role,
            // room, name, quit dialog text and introduction. Everyone else gets a two-item menu
            // whose first item reports the family.
            if (!StringUtils.isEmpty(familyDetail.getIn_family()) && "1".equals(familyDetail.getIn_family())) {
                FamilySettingActivity.FamilySettingBean bean = new FamilySettingActivity.FamilySettingBean();
                bean.setFamilyId(familyDetail.getId());
                bean.setRole(role);
                bean.setRoomid(familyDetail.getMessageroomid());
                bean.setFamilyName(familyDetail.getName());
                bean.setQuit_family_dialog(familyDetail.getQuit_family_dialog());
                bean.setIntroduce(familyDetail.getIntroduce());

                intent = new Intent(this, FamilySettingActivity.class);
                intent.putExtra("KEY_FAMILYSETTINGBEAN", bean);
                startActivity(intent);  
            } else {
            	ListDialog listDialog = new ListDialog(this);
            	List<ListDialogBinder.ListDialogBean> list = new ArrayList<ListDialogBinder.ListDialogBean>();
                ListDialogBinder.ListDialogBean report = new ListDialogBinder.ListDialogBean(1, "举报");
                ListDialogBinder.ListDialogBean cancel = new ListDialogBinder.ListDialogBean(2, "取消");
                list.add(report);
                list.add(cancel);
                listDialog.setItems(list);
            	listDialog.setTitle("更多操作"); 
            	listDialog.setItemListener(new ListDialogBinder.OnItemListener() {
					@Override
					public void onclick(ListDialogBinder.ListDialogBean bean, int position) {
						// Item ids come from the beans built above: 1 reports the family, and 2
						// does nothing here.
						switch (bean.getMenuId()) {
						case 1:
							// 举报
							reportFamily();
							break;
						case 2:// 取消
							break;
						}					
					}
				});
            	listDialog.show();
            }
            break;
		case R.id.btn_join:
			// 申请加入
			final Dialog makeRemarkDialog = new Dialog(this, R.style.withBackgroundDialog);
            // Reuses the gift-count dialog layout, relabelled for an application reason and
            // switched to plain text input.
            makeRemarkDialog.setCanceledOnTouchOutside(true);
            View contentView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_layout_giftnum, null, false);
            TextView tipsView = (TextView) contentView.findViewById(R.id.tv_num);
            final EditText numEditText = (EditText) contentView.findViewById(R.id.et_num);
            Button ensureButton = (Button) contentView.findViewById(R.id.btn_ensure);
            ImageView delButton = (ImageView) contentView.findViewById(R.id.iv_delete);
            tipsView.setText("申请理由");
            numEditText.setHint("请输入申请理由");
            numEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            ensureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != numEditText) {
                        // An empty reason shows a toast and leaves the dialog open. A non-empty
                        // reason sends request 2 and closes the dialog.
                        String num = numEditText.getText().toString();
                        if (StringUtils.isNotEmpty(num)) {
                            // 请求加入
                            requestJoinFamily(num);
                            if (null != makeRemarkDialog) {
                                makeRemarkDialog.cancel();
                            }
                        } else {
                            ToastUtil.showToast(ResourceUtil.getStringById(R.string.write_reason));
                        }
                    }
                }
            });
            ensureButton.setText("提交申请");
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != makeRemarkDialog) {
                        makeRemarkDialog.cancel();
                    }
                }
            });
            makeRemarkDialog.setContentView(contentView);
            makeRemarkDialog.show();
            break;
        case R.id.ll_signin: {
            // Sign-in is request 3; its result goes through the shared toast branch of onResult.
            showLoadingDialog();
            // 签到
            new FamilyMedalListTask(FamilyInfoDetailActivity.this, 3).execute(new String[]{familyId});
            break;
        }
		case R.id.llFamilyPrestigeOfTheWeek:
			// The week and total prestige rows only record a click event through GiftCheckHelper;
			// they open nothing here.
			GiftCheckHelper.recordFamilyListClick(this,"family_list","family_list_week");
			break;
		case R.id.llFamilyPrestigeOfTotal:
			GiftCheckHelper.recordFamilyListClick(this,"family_list","family_list_all");
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initFullStatusBar = false;
		super.onCreate(savedInstanceState, false);
		finishOtherActivity = false;
		setContentView(R.layout.activity_familyinfo_detail);
		StatusBarUtil.setTransparentStatusBar(this);

		Intent intent = getIntent();
        intent.getIntExtra("indexFrom", -1);
        familyId = intent.getStringExtra("familyId");
        joinSource = intent.getStringExtra("joinfamily");

		// When the extra is empty, a link's "id" query parameter is tried. An exception while
		// reading it leaves familyId as it was.
		if (StringUtils.isEmpty(familyId)) {
			Uri data = intent.getData();
			if (data != null) {
				try {
					familyId = data.getQueryParameter("id");
				} catch (Exception e) {
				}
			}
		}

		ServerDataParser parser = new ServerDataParser();
		parser.parseVipImages();
		parser.parsePrivImages();

		// Alpha 0 makes the nav bar start transparent over the header.
		mActionBarBackgroundDrawable = getResources().getDrawable(R.drawable.ms_data_top_bg);
		mActionBarBackgroundDrawable.setAlpha(0);

		contentScroll = (XScrollView) findViewById(R.id.sl_content);
		contentScroll.setScrollEnableWhenChildAdded(false);
        contentScroll.setScrollChangeCallback(this);
        // Reaching the bottom hides the red dot that onResume may have shown.
        contentScroll.setOnScrollToBottomLintener(new XScrollView.OnScrollToBottomListener() {
			@Override
			public void onScrollBottomListener(boolean isBottom) {
				if(isBottom) {
					redDotView.setVisibility(View.GONE);
				}
			}
		});
		mNavBar = (RelativeLayout) findViewById(R.id.navBar);

		contactHeadView = (ImageView) findViewById(R.id.public_contact_head);
		showImageView = (ImageView) findViewById(R.id.img_family_show_img);
		levelImageView = (ImageView) findViewById(R.id.img_family_level_img);
		titleView = (TextView) findViewById(R.id.titleTextView);
		familyIdView = (TextView) findViewById(R.id.tv_familyid);
		introTextView = (MyLinearTextView) findViewById(R.id.tv_family_info_text);
		// Returning true consumes long presses on the introduction text, so no further long-press
		// handling runs.
		introTextView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		proLeftView = (TextView) findViewById(R.id.tv_pro_left);
		proCenterView = (TextView) findViewById(R.id.tv_pro_cneter);
		proRightView = (TextView) findViewById(R.id.tv_pro_right);
		medalTotalLayout = (LinearLayout) findViewById(R.id.ll_medal_total);
		medalContentLayout = (LinearLayout) findViewById(R.id.ll_medal_content);
		medalBoxLayout = (LinearLayout) findViewById(R.id.ll_medallist_box);
		medalNumView = (TextView) findViewById(R.id.tv_medal_num);

		headInfoLayout = (RelativeLayout) findViewById(R.id.rl_family_head_info);
		signinInviteLayout = (FrameLayout) findViewById(R.id.fl_signin_invite);
		joinLayout = (FrameLayout) findViewById(R.id.fl_join);
		familyInfoLayout = (LinearLayout) findViewById(R.id.rl_family_info);
		// 适配小屏幕设备专属
		FrameLayout.LayoutParams familyLP = (FrameLayout.LayoutParams) familyInfoLayout.getLayoutParams();
		// Screens narrower than 1080 px get a 12 dp bottom margin under the info block; wider
		// screens get 22 dp.
		if (ApplicationBase.screenWidth < 1080) {
			familyLP.setMargins(0, 0, 0, DensityUtil.dpToPx(this, 12.0F));
		} else {
			familyLP.setMargins(0, 0, 0, DensityUtil.dpToPx(this, 22.0F));
		}
		familyInfoLayout.setLayoutParams(familyLP);

		weekRankView = (TextView) findViewById(R.id.zhou_num);
		totalRankView = (TextView) findViewById(R.id.good_num);

		headImageView = (ImageView) findViewById(R.id.img_family_head);
		headNameView = (TextView) findViewById(R.id.tv_family_head_name);
        ImageView diamondGold = (ImageView) findViewById(R.id.img_diamond_gold);
        ImageView diamondPurple = (ImageView) findViewById(R.id.img_diamond_purple);
        ImageView diamondRed = (ImageView) findViewById(R.id.img_diamond_red);
        ImageView vipImg = (ImageView) findViewById(R.id.img_vip);
		nobleImageView = (ImageView) findViewById(R.id.img_noble);
		sexLayout = (LinearLayout) findViewById(R.id.ll_user_sex);
		ageView = (TextView) findViewById(R.id.tv_user_age);
		liveLevelView = (ImageView) findViewById(R.id.img_live_level);
		charmLevelView = (ImageView) findViewById(R.id.img_charm_level);
		charmCircleView = (ImageView) findViewById(R.id.img_family_show_img_cricle);

		medalTopLayout = (RelativeLayout) findViewById(R.id.rl_medal_top);

		memberTopLayout = (RelativeLayout) findViewById(R.id.rl_member_top);
		liverLayout = (RelativeLayout) findViewById(R.id.rl_liver_layout);
		inviteLayout = (LinearLayout) findViewById(R.id.ll_invite);
		tipsLayout = (RelativeLayout) findViewById(R.id.layout_tips);
        TextView tipsView = (TextView) findViewById(R.id.tv_tips);
		memberArrowView = (ImageView) findViewById(R.id.view_member_right);
		liverArrowView = (ImageView) findViewById(R.id.view_liver_right);
		rightNavButton = (Button) findViewById(R.id.rightButton);
		redDotView = (ImageView) findViewById(R.id.iv_red_dot);
		leftNavButton = (Button) findViewById(R.id.leftButton);
		familyNumView = (TextView) findViewById(R.id.tv_family_num);
		liverNumView = (TextView) findViewById(R.id.tv_liver_num);

		// Only these views and the two prestige rows are wired to onClick in this method.
		headInfoLayout.setOnClickListener(this);
		memberArrowView.setOnClickListener(this);
		medalTopLayout.setOnClickListener(this);
		liverLayout.setOnClickListener(this);
		memberTopLayout.setOnClickListener(this);
		liverArrowView.setOnClickListener(this);
		leftNavButton.setOnClickListener(this);

		inviteLayout.setOnClickListener(this);
		tipsLayout.setOnClickListener(this);

		findViewById(R.id.llFamilyPrestigeOfTheWeek).setOnClickListener(this);
		findViewById(R.id.llFamilyPrestigeOfTotal).setOnClickListener(this);

		adjustNavBarHeight();

		// 先获取缓存
		String cache = AppHelper.getStringPref("famili_info_" + familyId, "");
		// Draws the cached JSON with isCache true, which keeps the invite hint hidden. An empty
		// cache draws nothing, and the fresh response later overwrites both the views and the
		// cache.
		renderFamilyInfo(cache, true);

        // Listens for family info edits and family close actions; the listener is removed in
        // onDestroy.
        receiver = new FamilyInfoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_FAMILY_INFO_EDIT);
        filter.addAction(BroadcastActions.ACTION_FAMILY_CLOSE);
        registerReceiver(receiver, filter);

		// Arriving from a join link sends request 85 first. onResult starts the detail request
		// only when that call reports errno 0 or 109; otherwise it shows the join layout.
		if ("1".equals(joinSource)) {
			showLoadingDialog();
            new FamilyMedalListTask(FamilyInfoDetailActivity.this, 85).execute(new String[]{familyId});
		} else {
			requestFamilyDetail();
		}

		// Sets "is_family_list_refresh" on every open of this page; a successful request 4 sets it
		// again in onResult.
		AppHelper.saveBooleanPref("is_family_list_refresh", true);

	}

	@Override
	protected void onDestroy() {
		// Errors from cancelling the wait dialog are ignored, and the reference is dropped either
		// way.
		super.onDestroy();
		if (loadingDialog != null) {
			try {
				loadingDialog.cancel();
			} catch (Exception e) {
			}
			loadingDialog = null;
		}
		familyDetail = null;
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press finishes the page and returns false. Repeated events from a held
		// key fall through to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onMessageEvent(EventMessage<Object> event) {
		// The base class sees every event first. EVENT_CODE_0042 carries a new logo path: it is
		// stored on familyDetail, copied onto the current user's family when there is one, and
		// loadFamilyLogo redraws it. An empty path or a missing detail is ignored.
		super.onMessageEvent(event);
		String code = event.getCode();
		switch (code) {
			case "EVENT_CODE_0042":// 修改家族logo
				String path = (String) event.getData();
				if(familyDetail != null && StringUtils.isNotEmpty(path)) {
					familyDetail.setLogo(path);
					if(ApplicationBase.getUserInfo().getFamily() != null) {
						ApplicationBase.getUserInfo().getFamily().setLogo(familyDetail.getLogo());
					}
					loadFamilyLogo();
				}
				break;
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	/** 记录权限 回调码 */
	private int pPermission = -1;

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The request code is kept in pPermission until the next onResume, which acts on code 1
		// and then resets it to -1.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 记录下权限回调Code
		pPermission = requestCode;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any leftover wait dialog is dismissed whenever the page comes back to the front.
		if (loadingDialog != null)
			loadingDialog.dismiss();
		// 系统设置权限返回后
		if (pPermission == 1) {
			// 调用摄像头
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				// Permission code 1 with the camera granted opens the camera into primaryText with
				// request code 1, which continues in onActivityResult. Without the grant, a
				// permission dialog with code 1 is shown instead.
				DensityUtil.openCamera(this, photoPicker.primaryText, 1);
			} else {
				String permissionStr = "悦享需要获取照相机权限，才能拍照。\n\n请在设置-应用-悦享-权限中开启相关权限";
				AppUtils.showPermissionDialog(this, 1, permissionStr,
						new String[] {Manifest.permission.CAMERA});
			}
		}
		// Resetting stops a later resume from repeating the camera step.
		pPermission = -1;
		// Counts are stored under keys prefixed with the user id. For example, 1 pending join plus
		// 0 quits gives a sum of 1, which shows the red dot.
		int unReadjoinFamilyNum = AppHelper.getIntPref(UserSession.getInstance().getUserId()+"_joinHandleFamilyNum", 0);
		int unReadquitFamilyNum = AppHelper.getIntPref(UserSession.getInstance().getUserId()+"_quitHandleFamilyNum", 0);
		if(unReadjoinFamilyNum+unReadquitFamilyNum>0){
			redDotView.setVisibility(View.VISIBLE);
		}else{
			redDotView.setVisibility(View.GONE);
		}
	}

	/**
	 * The first call finds the liver strip, creates its adapter with type 1 around liverList and
	 * wires item clicks. Later calls only notify the adapter. renderFamilyInfo uses liverListView
	 * right after calling this, so the view is found before its visibility is set.
	 */
	public void refreshLiverList() {
		if (null != liverListView && null != liverAdapter) {
			liverAdapter.notifyDataSetChanged();
		} else {
			liverListView = (HorizontalListView) findViewById(R.id.view_liver_meneber);
			liverAdapter = new FamilyMemberAdapter(this, liverList, 1);
			liverListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(liverList != null) {
						FamilyMember member = null;
						try {
							// An out-of-range position is caught and leaves member null, so the
							// tap is ignored.
							member = liverList.get(position);
						} catch (Exception e) {
						}
						
						if(member != null){
							// Both branches open the tapped member's profile by user id.
							if (ApplicationBase.getUserInfo() != null
									&& StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getUserid())
									&& ApplicationBase.getUserInfo().getUserid().equals(member.getUserid())) {
								Intent intentPublic = new Intent(FamilyInfoDetailActivity.this, UserInfoDetailActivity.class);
								intentPublic.putExtra("userid", member.getUserid());
								launchActivity(intentPublic);
							}
							else {
								Intent intent = new Intent(FamilyInfoDetailActivity.this, UserInfoDetailActivity.class);
								intent.putExtra("userid", member.getUserid());
								launchActivity(intent);
							}
						}
					}
				}
			});
			liverListView.setAdapter(liverAdapter);
		}
	}

	/**
	 * 刷新成员列表
	 */
	public void refreshMemberList() {
		
		// Same lazy setup as refreshLiverList, but for the member strip with adapter type 0 around
		// memberList. After the first call, only notifyDataSetChanged runs.
		if (null != memberListView && null != memberAdapter) {
			memberAdapter.notifyDataSetChanged();
		} else {
			memberListView = (HorizontalListView) findViewById(R.id.view_family_meneber);
			memberAdapter = new FamilyMemberAdapter(this, memberList, 0);
			memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(memberList != null) {
						FamilyMember member = null;
						try {
							member = memberList.get(position);
						} catch (Exception e) {
						}
						
						if(member != null){
							if (ApplicationBase.getUserInfo() != null
									&& StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getUserid())
									&& ApplicationBase.getUserInfo().getUserid().equals(member.getUserid())) {
								Intent intentPublic = new Intent(FamilyInfoDetailActivity.this, UserInfoDetailActivity.class);
								intentPublic.putExtra("userid", member.getUserid());
								launchActivity(intentPublic);
							}
							else {
								Intent intent = new Intent(FamilyInfoDetailActivity.this, UserInfoDetailActivity.class);
								intent.putExtra("userid", member.getUserid());
								launchActivity(intent);
							}
						}
					}
				}
			});
			memberListView.setAdapter(memberAdapter);

		}
	}

	/**
	 * 沉浸式状态栏适配
	 */
	public void adjustNavBarHeight() {
		// On API 19 and later, the nav bar grows by 40 px when screenHeight is under 1080 and by
		// 75 px otherwise, and the header frame grows by 120 px. These raw pixel amounts are added
		// to the existing layout heights.
		if (Build.VERSION.SDK_INT >= 19) {
			RelativeLayout statusBarLayout = (RelativeLayout) this.findViewById(R.id.navBar);
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) statusBarLayout.getLayoutParams();
			if (ApplicationBase.screenHeight < 1080) {
				params1.height += 40;
			} else {
				params1.height += 75;
			}
			params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
			statusBarLayout.setLayoutParams(params1);

			FrameLayout statusBarLayoutHead = (FrameLayout) this.findViewById(R.id.fl_head);
			LinearLayout.LayoutParams frameLaypUParams = (LinearLayout.LayoutParams) statusBarLayoutHead.getLayoutParams();
			frameLaypUParams.height += 120;
			frameLaypUParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            statusBarLayoutHead.setLayoutParams(frameLaypUParams);
        }
	}

	/**
	 * 申请加入家族
	 */
	private void requestJoinFamily(String reason) {
		// The reason passes through StringUtils.filterText before it is sent as request 2. A reply
		// carrying popo_info opens a recommendation dialog in onResult.
		showLoadingDialog();
		new FamilyMedalListTask(this, 2).execute(new String[]{familyId, StringUtils.filterText(reason)});
	}

	/**
	 * 上传图片
	 * 
	 * @param srcImagePath
	 */
	private void uploadLogo(String srcImagePath) {
		// Compresses the chosen image into a new JPEG under FileUtil.imageDir and uploads that
		// file, with the family id as the second argument. If saving fails, the source path is
		// uploaded instead. The directory is created first, so the save has somewhere to write.
		File identyImgPath = new File(FileUtil.imageDir);
        if (!identyImgPath.exists()) {
            identyImgPath.mkdirs();// 文件不存在，则创建
        }

        // The name is imageDir + "/identy_image_" + a random UUID + ".jpg". Because the UUID is
        // new each time, the existence check normally fails and a save runs.
        String destImagePath = FileUtil.imageDir + "/identy_image_" + UUID.randomUUID().toString() + ".jpg";
        
        boolean isExist = AppHelper.fileExists(destImagePath);
        if(!isExist){
        	isExist = MediaManager.saveBitmap(srcImagePath, destImagePath, new CompressSize(ImageSizeConfig.width, ImageSizeConfig.height), 0, 50);
        }
        
        // The wait dialog stays up until the upload result reaches onResult.
        showLoadingDialog();
        if (isExist) {
	        FamilyLogoUploadTask task = new FamilyLogoUploadTask(FamilyInfoDetailActivity.this);
	        task.execute(new String[]{destImagePath, familyId});
		}else {
			FamilyLogoUploadTask task = new FamilyLogoUploadTask(FamilyInfoDetailActivity.this);
	        task.execute(new String[]{srcImagePath, familyId});
		}

	}

	/**
	 * 解析家族详情并渲染
	 */
	private void renderFamilyInfo(String result, boolean isCache) {
		// An empty result does nothing at all, so a missing cache leaves the initial layout
		// untouched.
		if (StringUtils.isNotEmpty(result)) {
            // 缓存数据
            AppHelper.saveStringPref(CommonHelper.newBuilderFrom("famili_info_").append(familyId).toString(), result);
			try {
				JSONObject resultObj = AppHelper.parseJsonObject(result, false);
				// Only errno 0 with a data field is accepted. Error replies or malformed JSON fall
				// to the catch and keep the previous familyDetail.
				if (resultObj != null && resultObj.has("errno") && resultObj.getInt("errno") == 0 && resultObj.has("data")) {
					Gson parseGson = new Gson();
					Type memberGsonType = new TypeToken<FamilyDetailInfo>() {
					}.getType();
					FamilyDetailInfo infoDetail = parseGson.fromJson(resultObj.optString("data"), memberGsonType);
					if (infoDetail != null) {
                        // Stores the public room id and copies the role onto the current user's
                        // family, creating an empty FamilyInfo first when none exists.
                        AppHelper.saveStringPref("chat_Room_id", infoDetail.getPublic_messageroomid());
						familyDetail = infoDetail;
						if(ApplicationBase.getUserInfo().getFamily() == null){
							ApplicationBase.getUserInfo().setFamily(new FamilyInfo());
						}
						ApplicationBase.getUserInfo().getFamily().setRole(familyDetail.getRole());
					}
				}
			} catch (Exception e) {
			}

			// Runs whenever familyDetail is non-null, even if this result failed to parse, so the
			// last good data is drawn again.
			if (familyDetail != null) {
				role = familyDetail.getRole();
				// 刷新家族名称
				refreshFamilyName();
				if (!StringUtils.isEmpty(familyDetail.getId())) {
					familyIdView.setText(CommonHelper.newBuilderFrom("家族ID：").append(familyDetail.getId()).toString());
				}
				loadFamilyLogo();
				// 刷新简介
				refreshIntroduction();

				PrestigeInfo prestige = familyDetail.getPrestige();
				if (prestige != null) {
					// 家族等级
					if(StringUtils.isNotEmpty(familyDetail.getLevel_icon())) {
						ImageLoader.getInstance().displayImage(familyDetail.getLevel_icon(), levelImageView, levelImageOptions);
					}

					// 加载进度
					long index_value = StringUtils.parseLong(prestige.getIndex_value());
					long next_value = StringUtils.parseLong(prestige.getNext_value());

					if (next_value > 0) {
						progressBar.setProgress((int) (100 * index_value / next_value));

						proCenterView.setText(index_value + "/" + next_value);

					}

					if (StringUtils.isNotEmpty(prestige.getIndex_level())) {
                        proLeftView.setText(CommonHelper.newBuilderFrom("LV").append(prestige.getIndex_level()).toString());
                        // Level 20 or higher puts the yellow circle behind the logo; lower levels
                        // do not clear a border that was set earlier.
                        if(StringUtils.parseInt(prestige.getIndex_level()) >= 20){
                            Drawable borderDrawable = null;
                            if (ApplicationBase.instance != null) {
                                try {
                                    borderDrawable = ApplicationBase.instance.getResources().getDrawable(R.drawable.circle_yellow_border);
                                } catch (Resources.NotFoundException e) {
                                }
                            }
                            charmCircleView.setBackground(borderDrawable);
                        }
                    }

                    if (StringUtils.isNotEmpty(prestige.getNext_level())) {
                        proRightView.setText(CommonHelper.newBuilderFrom("LV").append(prestige.getNext_level()).toString());
                    }

                    // Ranks are wrapped in the 第…名 wording; for example, week rank "3" shows as
                    // 第3名.
                    if (StringUtils.isNotEmpty(prestige.getWeek_ranking())) {
                        weekRankView.setText(CommonHelper.newBuilderFrom("第").append(prestige.getWeek_ranking()).append("名").toString());
                    }

                    if (StringUtils.isNotEmpty(prestige.getSum_ranking())) {
                        totalRankView.setText(CommonHelper.newBuilderFrom("第").append(prestige.getSum_ranking()).append("名").toString());
                    }

                }

				// 族长信息
				PatriarchInfo patriarch = familyDetail.getPatriarch();
				if (patriarch != null) {
					if (StringUtils.isNotEmpty(patriarch.getAvatar())) {
						ImageLoader.getInstance().displayImage(patriarch.getAvatar(), headImageView, squareImageOptions);
					}

					if (StringUtils.isNotEmpty(patriarch.getNickname())) {
						headNameView.setText(patriarch.getNickname());
					}

					// 贵族图标
					CommonUtils.setNobilityIcon(nobleImageView, patriarch.getNobility_level());

					// Gender "2" picks the female icon. Any other value, including empty, shows
					// the male icon.
					if (!StringUtils.isEmpty(patriarch.getGender()) && "2".equals(patriarch.getGender())) {
						sexLayout.setBackgroundResource(R.drawable.ms_female_icon_small);
					} else {
						sexLayout.setBackgroundResource(R.drawable.ms_male_icon_small);
					}

					if (!StringUtils.isEmpty(patriarch.getAge())) {
						ageView.setText(patriarch.getAge());
					}
					
					// The live level icon needs a non-empty level other than "0" and a non-empty
					// icon URL.
					if (!StringUtils.isEmpty(patriarch.getXingguang_level()) && !"0".equals(patriarch.getXingguang_level()) && !StringUtils.isEmpty(patriarch.getXingguang_icon())) {
						ImageLoader.getInstance().displayImage(patriarch.getXingguang_icon(), liveLevelView, levelImageOptions);
					}

					if (!StringUtils.isEmpty(patriarch.getTuhao_honor())) {
						ImageLoader.getInstance().displayImage(patriarch.getTuhao_honor(), charmLevelView, levelImageOptions);
					}
				}

				// 刷新家族成员
				if (null != familyDetail.getMember_list()) {
					// The count label uses member_num from the server, not the list length; for
					// example, five rows can sit under a "(120)" label.
					int length = familyDetail.getMember_list().size();

					familyNumView.setText(CommonHelper.newBuilderFrom("(").append(familyDetail.getMember_num()).append(")").toString());
					// A non-empty list replaces memberList in place and builds or refreshes the
					// strip. An empty list hides the strip only if it was already created.
					if (length > 0) {
						memberList.clear();
						memberList.addAll(familyDetail.getMember_list());
						refreshMemberList();
						memberListView.setVisibility(View.VISIBLE);
					} else {
						if (null != memberListView) {
							memberListView.setVisibility(View.GONE);

						}
					}
				}

				// 刷新领军
				if (null != familyDetail.getLiver_list()) {
					// Same rules as the member strip: liver_num sets the label, and an empty list
					// hides an existing strip.
					int length = familyDetail.getLiver_list().size();
					liverNumView.setText(CommonHelper.newBuilderFrom("(").append(familyDetail.getLiver_num()).append(")").toString());
					if (length > 0) {
						liverList.clear();
						liverList.addAll(familyDetail.getLiver_list());
						refreshLiverList();
						liverListView.setVisibility(View.VISIBLE);
					} else {
						if (null != liverListView) {
							liverListView.setVisibility(View.GONE);
						}
					}
				}

				// 刷新勋章
				ArrayList<MedalEntity> list = familyDetail.getMedal_list();
				// copyList collects owned medals only when the current user belongs to a different
				// family; such a viewer sees this list.
				ArrayList<MedalEntity> copyList = new ArrayList<>();
				if (null != list) {
					int length = list.size();
					if (length > 0) {

						// sum counts medals whose is_own is "1". For example, 3 owned gives "(3/"
						// plus medal_num plus ")", such as "(3/8)".
						int sum = 0;
						MedalEntity entity;
						for (int i = 0; i < length; i++) {
							entity = list.get(i);
							if ("1".equals(entity.getIs_own())) {
								sum++;
								if (ApplicationBase.userInfo !=null && ApplicationBase.userInfo.getFamily()!=null && !StringUtils.isEmpty(ApplicationBase.userInfo.getFamily().getId())
										&& !ApplicationBase.userInfo.getFamily().getId().equals(familyDetail.getId())) {
									copyList.add(entity);
								}
							}
						}

                        medalNumView.setText(CommonHelper.newBuilderIntStr("(", sum, "/").append(familyDetail.getMedal_num()).append(")").toString());
						// A new MedalListView is built on every render, and its view replaces the
						// box content, so repeated renders don't stack medal rows.
						medalLayout = new MedalListView(this);
						medalLayout.setFamily(1, familyId);// 家族
						medalLayout.setName(familyDetail.getName());// 家族名字
						medalLayout.createView();
						// Viewers with a non-empty family id different from this one see only
						// owned medals. Everyone else sees the full list.
						if (ApplicationBase.userInfo !=null && ApplicationBase.userInfo.getFamily()!=null && familyDetail != null && !StringUtils.isEmpty(ApplicationBase.userInfo.getFamily().getId())
								&& !ApplicationBase.userInfo.getFamily().getId().equals(familyDetail.getId())) {
							medalLayout.setMedalList(copyList);
						} else {
							medalLayout.setMedalList(list);
						}
						if (null != medalBoxLayout) {
							medalBoxLayout.removeAllViews();
							// 给勋章布局添加勋章View
							medalBoxLayout.addView(medalLayout.createView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							// 禁止scrollview的onTouchEvent拦截事件
							medalBoxLayout.getParent().requestDisallowInterceptTouchEvent(true);
						}
						medalTopLayout.setVisibility(View.VISIBLE);
						medalContentLayout.setVisibility(View.VISIBLE);
						/*
						 * 当前用户属于其他家族时，没有已获得的勋章就隐藏整个勋章区域
						 * 
						 * 否则显示整个勋章区域
						 */
						if (ApplicationBase.userInfo !=null && ApplicationBase.userInfo.getFamily()!=null && !StringUtils.isEmpty(ApplicationBase.userInfo.getFamily().getId()) && !ApplicationBase.userInfo.getFamily().getId().equals(familyDetail.getId())) {
							if (sum <= 0) {
								medalTotalLayout.setVisibility(View.GONE);
							} else {
								medalTotalLayout.setVisibility(View.VISIBLE);
							}
						} else {
							medalTotalLayout.setVisibility(View.VISIBLE);
						}

					} else {
						medalTotalLayout.setVisibility(View.GONE);
					}
				} else {
					medalTotalLayout.setVisibility(View.GONE);
				}

				// 是否在该家族里
				if (!StringUtils.isEmpty(familyDetail.getIn_family()) && "1".equals(familyDetail.getIn_family())) {
					// Members get the sign-in and invite area and a 设置 button that opens settings.
					// The invite hint shows unless it was dismissed before or this render came
					// from the cache.
					signinInviteLayout.setVisibility(View.VISIBLE);
					joinLayout.setVisibility(View.GONE);
					rightNavButton.setVisibility(View.VISIBLE);
					rightNavButton.setText("设置");
					boolean isTip = AppHelper.getBooleanPref("family_invite_tips", false);
					if (isTip || isCache) {
						tipsLayout.setVisibility(View.GONE);
					} else {
						tipsLayout.setVisibility(View.VISIBLE);
					}
				} else {
					// Non-members get the join area and an 操作 button, which opens the report menu
					// in onClick.
					signinInviteLayout.setVisibility(View.GONE);
					joinLayout.setVisibility(View.VISIBLE);

					rightNavButton.setVisibility(View.VISIBLE);
					rightNavButton.setText("操作");
				}
			}
		}
	}

	@Override
	public void onResult(int reqCode, Map<String, Object> objectMap) {
		// Every task result first dismisses the wait dialog. The response text is read from
		// "resultStr"; when it is empty, a failure toast naming the request code appears, such as
		// "操作失败(3)".
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		String result = (String) objectMap.get("resultStr");
		if (StringUtils.isNotEmpty(result)) {
			// Code 1 renders details. Codes 2, 3, 4 and 101 share the toast handling plus success
			// steps for some codes. Code 85 handles the join-link call.
			switch (reqCode) {
                case 1:
                	renderFamilyInfo(result, false);
                    break;
                case 2:
                case 3:
                case 4:
                case 101: {
                    try {
                        JSONObject resultObj = AppHelper.parseJsonObject(result, false);
                        // For request 2, a popo_info payload replaces the toast with a
                        // recommendation dialog and saves "1" under the
                        // "common_key_show_family_recommend" config key.
                        if (2 == reqCode && resultObj.has("popo_info")) {
                    		CommonFamilyRecommendBean commonFamilyRecommendBean = new JsonParser().parseBean(resultObj.getString("popo_info"), CommonFamilyRecommendBean.class);
                    		if (null != commonFamilyRecommendBean) {
                    			ConfigManager.getInstance().saveConfig("common_key_show_family_recommend", "1");
                    			FamilyRecommendDialog familyRecommendDialog = new FamilyRecommendDialog(this);
                    			familyRecommendDialog.setRecommend(commonFamilyRecommendBean);
                    			familyRecommendDialog.show();
							}
						} else if (resultObj != null && resultObj.has("content")) {
                            String content = resultObj.optString("content");
                            if (StringUtils.isNotEmpty(content)) {
                                ToastUtils.showToast(content);
                            } else {
                                ToastUtils.showToast("操作失败(" + reqCode + ")");
                            }
                        } else {
                            ToastUtils.showToast("操作失败(" + reqCode + ")");
                        }
                        
                        // The success steps below run only when errno reads as the string "0".
                        if(resultObj != null && resultObj.has("errno")) {
                            String errno = resultObj.optString("errno");
                            if(StringUtils.isNotEmpty(errno) && "0".equals(errno)){
                            	// Success on request 4 sets the list-refresh flag, clears the
                            	// medal animation preference, opens MainTabActivity, finishes this
                            	// page and broadcasts a main refresh. The profile menu is updated
                            	// by an event when MeActivity.instance exists, and otherwise by
                            	// rewriting its cached menu.
                            	if(4 == reqCode) {
									AppHelper.saveBooleanPref("is_family_list_refresh", true);
                            		AppHelper.saveStringPref("addfamilymedal_Anim", "");

                                    Intent mIntent = new Intent(this, MainTabActivity.class);
									startActivity(mIntent);
                            		finish();
                            		ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_REFRESH_MAIN));
                            		if (MeActivity.instance != null){
										CurrentUserProvider.getInstance().sendEvent(MeFragment.class.getName(),new EventMsg(1001, null));
									} else {
                                        resetFamilyMenuText();
                                    }
                            	}
                            	if(101 == reqCode && resultObj.has("url")){
                            		String url = resultObj.optString("url");
                            		if(StringUtils.isNotEmpty(url)){
                            			if(familyDetail != null){
											if (photoPicker != null) {
												if (StringUtils.isNotEmpty(photoPicker.secondaryText)) {
													familyDetail.setLogo("file:///" + photoPicker.secondaryText);
												} else {
													familyDetail.setLogo(url);
												}
											} else {
												familyDetail.setLogo(url);
											}
                            				if(ApplicationBase.getUserInfo().getFamily() != null) {
                            					ApplicationBase.getUserInfo().getFamily().setLogo(familyDetail.getLogo());
                            				}
                            				loadFamilyLogo();
	                            		}
                            		}
                            	}
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                case 85: {
                    if (!StringUtils.isEmpty(result)) {
                        try {
                            // Errno 0 or 109 records familyId on the user's family when one
                            // exists, then loads the details. Other errnos with a non-empty
                            // content message show it, switch to the join layout and hide the
                            // right button.
                            JSONObject resultObj = new JSONObject(result);
							if (resultObj.has("errno")) {
								int errno = resultObj.getInt("errno");
								if(errno == 0 || errno == 109) {
									if(ApplicationBase.userInfo.getFamily() != null){
										ApplicationBase.userInfo.getFamily().setId(familyId);
									}
									requestFamilyDetail();
									return;
								} else {
									if (resultObj.has("content")) {
										String errMsg = resultObj.getString("content");
										if (!StringUtils.isEmpty(errMsg)) {
											ToastUtil.showToast(errMsg);
											signinInviteLayout.setVisibility(View.GONE);
											joinLayout.setVisibility(View.VISIBLE);
											rightNavButton.setVisibility(View.GONE);
										}
									}
								}
							}
						} catch (JSONException e1) {
						}
                    }
					break;
                }
            }
        }else{
        	ToastUtils.showToast("操作失败(" + reqCode + ")");
        }
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri_public
	 */
	public void startCrop(Uri uri_public) {
		// Asks CropPhoto for a square crop of maxSide by maxSide at quality 85, written to the
		// file named by photoPicker.secondaryText, and waits for request 3. A missing crop
		// activity is silently ignored.
		int maxSide =  ApplicationBase.getMaxImageSide();
		try {
			Intent intent = new Intent(this, CropPhoto.class);
			intent.setDataAndType(uri_public, "image/*");
			intent.putExtra("crop", true);

			
			intent.putExtra("quality", 85);
			// 宽比例
			intent.putExtra("aspectX", 1);
			// 高比例
			intent.putExtra("aspectY", 1);
			// 裁剪后的宽度
			intent.putExtra("outputX", maxSide);
			// 裁剪后的高度
			intent.putExtra("outputY", maxSide);
			intent.putExtra("scale", true);
			// onActivityResult reads the crop from the output file, not from data returned in the
			// intent.
			intent.putExtra("return-data", false);
			intent.putExtra("output", Uri.fromFile(new File(photoPicker.secondaryText)));
			startActivityForResult(intent, 3);
		} catch (ActivityNotFoundException anfe) {
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Clamps the offset to the range from 0 to the nav bar height, then maps it to alpha
		// 0..255. For example, height 200 and t 50 give 50/200*255 = 63, and any t of 200 or more
		// gives 255.
		int height = mNavBar.getHeight();
		t = Math.max(t, 0);
		t = Math.min(height, t);
		int alpha = (int) (t / (float) height * 255);
		mActionBarBackgroundDrawable.setAlpha(alpha);
		mNavBar.setBackgroundDrawable(mActionBarBackgroundDrawable);

	}

	/**
	 * Scroll state changes need no handling on this page.
	 */
	@Override
	public void onScrollStateChanged(int scrollState) {

	}

	/**
	 * Ignores every broadcast unless the current detail says the user is in this family.
	 */
	private class FamilyInfoReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (familyDetail == null || StringUtils.isEmpty(familyDetail.getIn_family()) || !"1".equals(familyDetail.getIn_family())) {
				return;
			}
			if (BroadcastActions.ACTION_FAMILY_INFO_EDIT.equals(intent.getAction())) {
				// Edit index 0 updates the introduction and index 1 the name, ignoring empty
				// strings. Index 2 opens MainTabActivity and finishes this page.
				int index = intent.getIntExtra("index", -1);
				switch (index) {
                    case 0: {
                        String str = intent.getStringExtra("str");
                        if (StringUtils.isNotEmpty(str)) {
                            if (familyDetail != null) {
                                familyDetail.setIntroduce(str);
                            }
                            refreshIntroduction();
                        }
                        break;
                    }
                    case 1: {
                        String str = intent.getStringExtra("str");
                        if (StringUtils.isNotEmpty(str)) {
                            if (familyDetail != null) {
                                familyDetail.setName(str);
                            }
                            refreshFamilyName();
                        }
                        break;
                    }
                    case 2: {
                    	Intent mIntent = new Intent(FamilyInfoDetailActivity.this, MainTabActivity.class);
						startActivity(mIntent);
                        finish();
						break;
					}
                }
            } else if (BroadcastActions.ACTION_FAMILY_CLOSE.equals(intent.getAction())) {
                int index = intent.getIntExtra("index", -1);
                // A close broadcast finishes this page only when its index is 10001.
                if (10001 == index) {
                    finish();
                }
            }
        }
	}
}
