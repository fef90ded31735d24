/*
 * Dialog that shows a verification result for education, car or house as an icon, a title and
 * three label/value rows, then sets up one bottom button from the result's button type. The
 * constructor inflates the layout, sizes the icon from the dialog width and loads the accost info
 * that the send button uses. showAuthentication must be called after construction to fill the
 * views. Its send handler starts a gift service and an AccostTask, and that task's onSuccess
 * callback replaces the held accost info for later clicks.
 */
package com.obdario.nearby.view.authentication;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.iliaohl.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.AnimationUtil;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.weihua.http.NetState;
import com.bumptech.glide.Glide;
import app.helper.CommonHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.android.sdk.util.toast.ToastUtils;

/**
 * @描述: 认证弹窗
 */
public class AuthenticationDialog extends CommonDialog implements AsyncCallback<AccostInfo> {

    private LinearLayout dialogLayout;
    private ImageView    iconView;

    private TextView     titleView;

    private TextView     contentTitle1;
    private ImageView    contentImage1;
    private TextView     contentMessage1;

    private TextView     contentTitle2;
    private TextView     contentMessage2;

    private TextView     contentTitle3;
    private TextView     contentMessage3;

    private LinearLayout buttonLayout;
    private ImageView    buttonImage;
    private TextView     buttonText;
    /**
     * Never reset, so the button animation starts at most once for each dialog instance.
     */
    private boolean      animationStarted;
    private View         rootView;
    /**
     * Holds the gift and the message the send button uses. It is read from CommonUtils at
     * construction, may be null, and is replaced by any non-null AccostTask result.
     */
    private AccostInfo accostInfo;

    public AuthenticationDialog(Context context) {
        super(context, R.style.commonMyDialog2);

        mContext = context;

        // Guarded because mWindow can be null; the transparent background leaves only the layout's
        // own drawing visible.
        if(null != mWindow){
            mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        }

        rootView = LayoutInflater.from(context).inflate(R.layout.authentication_dialog,null);
        // Width comes from getDialogWidth and height wraps the content; the same width drives the
        // icon sizing below.
        setContentView(rootView, new ViewGroup.LayoutParams(
                getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        iconView = rootView.findViewById(R.id.iconView);
        dialogLayout = rootView.findViewById(R.id.dialogLayout);
        titleView = rootView.findViewById(R.id.titleView);

        contentTitle1 = rootView.findViewById(R.id.contentTitle1);
        contentImage1 = rootView.findViewById(R.id.contentImage1);
        contentMessage1 = rootView.findViewById(R.id.contentMessage1);

        contentTitle2 = rootView.findViewById(R.id.contentTitle2);
        contentMessage2 = rootView.findViewById(R.id.contentMessage2);

        contentTitle3 = rootView.findViewById(R.id.contentTitle3);
        contentMessage3 = rootView.findViewById(R.id.contentMessage3);

        buttonLayout = rootView.findViewById(R.id.buttonLayout);
        buttonImage = rootView.findViewById(R.id.buttonImage);
        buttonText = rootView.findViewById(R.id.buttonText);

        int width = getDialogWidth();
        // The icon keeps a 300:114 shape using integer division: a width of 600 gives a height of
        // 228, and a width of 301 gives 114.
        int height = width * 114 / 300;

        // These casts require the icon and dialogLayout to sit in FrameLayout parents; any other
        // parent throws ClassCastException.
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        layoutParams1.width = width;
        layoutParams1.height = height;
        iconView.setLayoutParams(layoutParams1);

        int paddingBottom = dialogLayout.getPaddingBottom();
        int paddingLeft = dialogLayout.getPaddingLeft();
        int paddingRight = dialogLayout.getPaddingRight();
        // Half the icon height (114 for a 228 icon) is used both as the card's top margin and as
        // its top padding. Its content therefore starts one full icon height below the frame top.
        int v = height / 2;
        dialogLayout.setPadding(paddingLeft, v, paddingRight, paddingBottom);

        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
        layoutParams2.topMargin = v;
        dialogLayout.setLayoutParams(layoutParams2);

        // Fetched once here. If it is null, or lacks a gift or a message, the send button only
        // logs and dismisses.
        accostInfo = CommonUtils.getAccostInfo();
    }

    private void setIconResource(int resId) {
        // A zero resource id leaves the icon the layout already shows.
        if (resId != 0) {
            iconView.setImageResource(resId);
        }
    }

    public void showAuthentication(AuthenticationResult result) {
        AuthenticationResult.VerifyInfo verifyInfo = result.getVerify_info();
        // Without verify info nothing is bound and no button listener is set, so the views keep
        // whatever they showed before.
        if (verifyInfo == null) {
            return;
        }
        // Reset to multi-line first. bindRowOne then sets it per type, and a type other than "4",
        // "5" or "6" keeps this state and binds no icon, title or rows.
        contentMessage1.setSingleLine(false);

        switch (result.getType()) {
            case "4": { // 学历认证
                setIconResource(R.drawable.authentication_popup_education_img);
                setTitle("通过学历认证");
                bindRowOne("毕业院校:", "",verifyInfo.getSchool(), false,verifyInfo.getFirst_color());
                bindRowTwo("学历:",verifyInfo.getEducation(),verifyInfo.getSecond_color());
                bindRowThree("认证日期:",verifyInfo.getVerify_time(),verifyInfo.getThird_color());
            }
            break;
            case "5": { // 车辆认证
                setIconResource(R.drawable.authentication_popup_car_img);
                setTitle("通过车辆认证");
                bindRowOne("品牌:", verifyInfo.getLogo(), verifyInfo.getBrand(), true,verifyInfo.getFirst_color());
                bindRowTwo("型号:",verifyInfo.getCar_type(),verifyInfo.getSecond_color());
                bindRowThree("认证日期:",verifyInfo.getVerify_time(),verifyInfo.getThird_color());
                contentMessage1.setSingleLine(true);
            }
            break;
            case "6": { // 房产认证
                setIconResource(R.drawable.authentication_popup_house_img);
                setTitle("通过房产认证");
                String city = verifyInfo.getCity();
                String areaInfo;
                // With a community the row reads city(community), so city A and community B give
                // "A(B)"; otherwise it shows just the city.
                if (AppHelper.isNotEmpty(verifyInfo.getCommunity())) {
                    areaInfo = CommonHelper.newBuilderPair(city, "(")
                            .append(verifyInfo.getCommunity()).append(")").toString();
                } else {
                    areaInfo = city;
                }
                bindRowOne("城市:", "", areaInfo,false,verifyInfo.getFirst_color());
                bindRowTwo("户型:",verifyInfo.getHouse_type(),verifyInfo.getSecond_color());
                bindRowThree("认证日期:",verifyInfo.getVerify_time(),verifyInfo.getThird_color());
            }
            break;
        }

        // nullToEmpty makes a null button type fall through to the close button. "1" gives the
        // send button with its animation, and "2" gives the verify button.
        if ("1".equals(AppHelper.nullToEmpty(result.getButton_type()))) {

            setButton(true, "心动",v -> {
                // With no network, a toast is shown and the dialog stays open so the click can be
                // retried.
                if (!NetState.checkNetConnection()) {
                    ToastUtils.showToast("网络异常，请检查网络");
                    return;
                }

                // The accost info and both its gift and its message are required; otherwise the
                // click only logs and dismisses.
                if (accostInfo!=null&&accostInfo.getGift_info()!=null&&accostInfo.getMsg_info()!=null) {
                    // Only a UserInfoDetailActivity host supplies the target user; with any other
                    // host the send is skipped and the dialog just dismisses.
                    if(mContext instanceof UserInfoDetailActivity) {
                        if(((UserInfoDetailActivity) mContext).userInfo == null){
                            LogUtils.log("AuthenticationDialog", "UserInfoDetailActivity的userInfo字段为空");
                            dismiss();
                            return;
                        }

                        UserInfoDetailActivity activity = (UserInfoDetailActivity) mContext;

                        String giftId = accostInfo.getGift_info().getId();
                        String accostId = accostInfo.getMsg_info().getId();

                        // The "goldcoin" preference (default "0") and the gift price are both
                        // parsed by StringUtils.parseNumber. For example, 5 coins against a price
                        // of 10 hands off to checkBindMobilePopup and returns without dismissing.
                        if (StringUtils.parseNumber(AppHelper.getStringPref("goldcoin", "0"))
                                < StringUtils.parseNumber(accostInfo.getGift_info().getPrice())) {
                            CommonUtils.checkBindMobilePopup(activity, "");
                            return;
                        }
                        String accostText = accostInfo.getMsg_info().getContent();
                        Gift gift = accostInfo.getGift_info();

                        // Sends one gift with mBlog_id 0 and the accost message text through
                        // SendGiftIntentService.
                        activity.startService(new Intent(activity, SendGiftIntentService.class).putExtra("gift", gift).
                                putExtra("userId", activity.userInfo.getUserid()).
                                putExtra("mBlog_id", 0).
                                putExtra("accostText", accostText).
                                putExtra("gift_number", "1"));
                        // The accost request is skipped when the target is the current user; its
                        // result comes back through onSuccess below.
                        if (!CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                            new AccostTask(this).executeTask(
                                    activity.userInfo.getUserid(), giftId, accostId, "userinfo");
                        }

                        // Both notifications go out whether or not the accost ran: event 1002
                        // addressed to NearByUserFragment's class name, and me_EVENT_CODE_007 on
                        // the event bus.
                        CurrentUserProvider.getInstance().sendEvent(NearByUserFragment.class.getName(),
                                new EventMsg(1002, null));

                        CommonHelper.postEventWithData("me_EVENT_CODE_007", (Object) null, EventBusHelper.getInstance());
                    }
                    dismiss();
                } else {
                    LogUtils.log("AuthenticationDialog", "accostInfo信息有误");
                    dismiss();
                }
            });

            if (!animationStarted) {
                // 添加跳动动画效果
                buttonImage.setTag(0);
                AnimationUtil.startScaleAnimation(buttonImage, 1000L, 1000, false, new BounceInterpolator(),
                        1.0f, 1.3f, 1.0f);
                animationStarted = true;
            }

        } else if ("2".equals(AppHelper.nullToEmpty(result.getButton_type()))) { // 认证
            setButton(false, "我也要认证", v -> {
                // verify_tag becomes empty when null before it reaches SchemeHandler, and
                // nearby_EVENT_CODE_010 is posted before the dialog dismisses.
                SchemeHandler.handleUrl(AppHelper.nullToEmpty(result.getVerify_tag()), mContext);

                EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_010"));
                dismiss();
            });

        } else { // [关闭]按钮
            setButton(false, "关闭", v -> dismiss());
        }
    }

    /**
     * An empty title or message leaves the text already in the view, and an empty imgUrl hides the
     * image. Only this row takes an image and a single-line flag.
     */
    private void bindRowOne(String title, String imgUrl, String message, boolean isSingleLine,String firstColor) {
        if (AppHelper.isNotEmpty(title)) {
            contentTitle1.setText(title);
        }
        if (AppHelper.isNotEmpty(imgUrl)) {
            contentImage1.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(imgUrl).into(contentImage1);
        } else {
            contentImage1.setVisibility(View.GONE);
        }
        if (AppHelper.isNotEmpty(message)) {
            contentMessage1.setText(message);
        }
        contentMessage1.setSingleLine(isSingleLine);
        try {
            // Colors arrive without the leading #, so "FF5500" becomes "#FF5500", and an empty
            // value falls back to #A85DFC. A string Color.parseColor rejects throws
            // IllegalArgumentException, which is caught below, so the text keeps its previous
            // color.
            if (AppHelper.isNotEmpty(firstColor)) {
                contentMessage1.setTextColor(Color.parseColor("#" + firstColor));
            } else {
                contentMessage1.setTextColor(Color.parseColor("#A85DFC"));
            }
        } catch (Exception e) {

        }

        // Above 320 dpi the image gets a 1dp top margin, and at or below 320 the layout's margin
        // stays. The cast requires a LinearLayout parent.
        if (DensityUtil.getDensityDpi(getContext()) > 320) {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) contentImage1.getLayoutParams();
            layoutParams1.topMargin = DensityUtil.dip2px(getContext(), 1.0f);
            contentImage1.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Follows row one's rules for text and color, without an image or single-line handling.
     */
    private void bindRowTwo(String title, String message,String secondColor) {
        if (AppHelper.isNotEmpty(title)) {
            contentTitle2.setText(title);
        }
        if (AppHelper.isNotEmpty(message)) {
            contentMessage2.setText(message);
        }
        try {
            if (AppHelper.isNotEmpty(secondColor)) {
                contentMessage2.setTextColor(Color.parseColor("#" + secondColor));
            } else {
                contentMessage2.setTextColor(Color.parseColor("#A85DFC"));
            }
        } catch (Exception e) {

        }
    }

    private void bindRowThree(String title, String message,String thirdColor) {
        if (AppHelper.isNotEmpty(title)) {
            contentTitle3.setText(title);
        }
        if (AppHelper.isNotEmpty(message)) {
            contentMessage3.setText(message);
        }
        try {
            if (AppHelper.isNotEmpty(thirdColor)) {
                contentMessage3.setTextColor(Color.parseColor("#" + thirdColor));
            } else {
                // Unlike rows one and two, row three falls back to #333333.
                contentMessage3.setTextColor(Color.parseColor("#333333"));
            }
        } catch (Exception e) {

        }
    }


    /**
     * Writes to the layout's titleView; an empty title leaves the current text.
     */
    public void setTitle(String title) {
        if (AppHelper.isNotEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Replaces any earlier listener on buttonLayout, so after each showAuthentication call only
     * that call's handler runs.
     */
    private void setButton(boolean showImage, String title, View.OnClickListener clickListener) {
        buttonImage.setVisibility(showImage ? View.VISIBLE : View.GONE);
        if (AppHelper.isNotEmpty(title)) {
            buttonText.setText(title);
        }
        buttonLayout.setOnClickListener(clickListener);
    }

    @Override
    public void onSuccess(AccostInfo result) {
        // A null result is ignored, so the earlier accost info is kept.
        if(result != null){
            accostInfo = result;
        }
    }

    @Override
    public void onFailure(NetError error) {

    }
}
