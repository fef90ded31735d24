/*
 * Shows the result of one verification category, given as a type string "2" to "6", on a card. For
 * house and car results it also shows a switch that decides whether visitors can see the details.
 * onCreate reads the type from saved state or the intent, then styles and sizes the card for that
 * type and wires the switch. It then creates the presenter, which reaches this activity through
 * setPresenter, and requests the current user's result. onAuthenticationResult caches the result
 * and fills the card. A touch on the switch sends the opposite state to the presenter, and
 * onSubmitResult writes the accepted value into the cached result and redraws.
 */
package com.obdario.me.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.heartlist.AuthenticationPresenter;
import com.obdario.heartlist.AuthenticationPresenterImpl;
import com.obdario.heartlist.AuthenticationView;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.view.BaseObdaRioActivity;

public class AuthenticationResultActivity extends BaseObdaRioActivity implements AuthenticationView {

    /**
     * Filled in only through setPresenter. It is cast to AuthenticationPresenterImpl for both
     * submit calls.
     */
    private           AuthenticationPresenter          presenter;
    /**
     * The last loaded result. It stays null until the first load arrives, and switch touches are
     * ignored while it is null.
     */
    private           AuthenticationResult authResult;

    /** 标题 */
    private CommonTitleView   titleView;
    /** 认证项 */
    private ConstraintLayout  cardLayout;
    /** 认证内容1 */
    private LinearLayout      cardTextLayout1;
    /** 认证内容1 标题 */
    private TextView          cardTitle1;
    /** 认证内容1 内容 */
    private TextView          cardMessage1;
    /** 认证内容2 标题 */
    private TextView          cardTitle2;
    /** 认证内容2 内容 */
    private TextView          cardMessage2;
    /** 认证内容3 */
    private LinearLayout      cardTextLayout3;
    /** 认证内容3 内容 */
    private TextView          cardMessage3;
    /** 卡片认证项内容 */
    private LinearLayout      cardTextLayout0;
    /** 卡片认证项内容logo */
    private ImageView         cardIcon0;
    /** 卡片认证项内容内容 */
    private TextView          cardMessage0;
    /** 控制认证项 */
    private ConstraintLayout  controlLayout;
    /** 控制认证项标题 */
    private TextView          controlTitle;
    /** 控制认证项提示 */
    private TextView          controlTip;
    /** 控制认证项按钮 */
    private CheckBox          controlCheckBox;
    /** 之前的Intent传值 */
    private String            authType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authencation_result);

        // Saved state is read first, so a recreated activity keeps its type even if the intent
        // lacked one.
        if(savedInstanceState != null) {
            authType = savedInstanceState.getString("me_KEY_AUTHENTICATION_TYPE");
        } else {
            authType = getIntent().getStringExtra("me_KEY_AUTHENTICATION_TYPE");
        }

        // Without a type there is nothing to request, so the activity closes and skips all view
        // setup.
        if (authType == null) {
            finish();
            return;
        }

        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // 认证类型: "5" 车辆, "6" 房产, "4" 学历, "3" 手机号, "2" 实名
        titleView.getTv_title().setText(
                "5".equals(authType) ? "" :
                        "6".equals(authType) ? "" :
                                "4".equals(authType) ? "" :
                                        "3".equals(authType) ? "" :
                                                "2".equals(authType) ? "" : ""
        );
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());


        // Each recognized type has its own background; any other type passes 0, which removes the
        // background.
        cardLayout = (ConstraintLayout) findViewById(R.id.cardLayout);
        // 根据authType加认证项背景图
        cardLayout.setBackgroundResource(
                "5".equals(authType) ? R.drawable.authentication_popup_car_bg :
                "6".equals(authType) ? R.drawable.authentication_popup_house_bg :
                "4".equals(authType) ? R.drawable.authentication_popup_education_bg :
                "3".equals(authType) ? R.drawable.authentication_popup_phone_bg :
                "2".equals(authType) ? R.drawable.authentication_popup_name_bg : 0
        );
        // The cast assumes the card's parent is a LinearLayout. Width is the screen width minus a
        // 22dp margin on each side, and height keeps a 317:190 ratio. For example, a 1080px screen
        // at 3x density gives 1080 - 132 = 948px wide and 948 * 190 / 317 = 568px tall, after
        // integer division.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardLayout.getLayoutParams();
        params.width = DensityUtil.getScreenWidth() - DensityUtil.dp2px(this, 22) * 2;
        params.height = params.width * 190 / 317;
        cardLayout.setLayoutParams(params);
        // 根据authType加logo
        ((ImageView) findViewById(R.id.cardIcon)).setImageResource(
                "5".equals(authType) ? R.drawable.authentication_popup_car_bg_icon :
                        "6".equals(authType) ? R.drawable.authentication_popup_house_bg_icon :
                                "4".equals(authType) ? R.drawable.authentication_popup_education_bg_icon :
                                        "3".equals(authType) ? R.drawable.authentication_popup_phone_bg_icon :
                                                "2".equals(authType) ? R.drawable.authentication_popup_name_bg_icon : 0
        );

        cardTextLayout1 = (LinearLayout) findViewById(R.id.cardText1);
        cardTitle1 = (TextView) findViewById(R.id.cardTitle1);
        cardMessage1 = (TextView) findViewById(R.id.cardMessage1);
        LinearLayout cardTextLayout2 = (LinearLayout) findViewById(R.id.cardText2);
        cardTitle2 = (TextView) findViewById(R.id.cardTitle2);
        cardMessage2 = (TextView) findViewById(R.id.cardMessage2);
        cardTextLayout3 = (LinearLayout) findViewById(R.id.cardText3);
        TextView cardTitle3 = (TextView) findViewById(R.id.cardTitle3);
        cardMessage3 = (TextView) findViewById(R.id.cardMessage3);
        cardTextLayout0 = (LinearLayout) findViewById(R.id.cardText0);
        cardIcon0 = (ImageView) findViewById(R.id.cardTitle0);
        cardMessage0 = (TextView) findViewById(R.id.cardMessage0);

        controlLayout = (ConstraintLayout) findViewById(R.id.controlLayout);
        controlTitle = (TextView) findViewById(R.id.controlTitle);
        controlTip = (TextView) findViewById(R.id.controlTip);
        controlCheckBox = (CheckBox) findViewById(R.id.controlCheckBox);

        // Returning true for every event stops the checkbox from toggling itself. Its checked
        // state changes only through setChecked, after a result or a submit response arrives.
        controlCheckBox.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (authResult == null) {
                    return true;
                }
                // The requested state is the opposite of what is shown; for example, a checked box
                // sends "0" and false.
                boolean checked = !controlCheckBox.isChecked();

                ((AuthenticationPresenterImpl) presenter).submitStatusUpdate(authType, checked ? "1" : "0", checked);
            }
            return true;
        });

        // The new instance is not stored here. The presenter field comes from setPresenter, and
        // the next calls rely on that having run during this construction.
        new AuthenticationPresenterImpl(this);
        String userId = UserSession.getInstance().getUserId();
        ((AuthenticationPresenterImpl) presenter).submitAuthentication(userId, authType);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // This is the key that onCreate reads back when the activity is recreated.
        outState.putString("me_KEY_AUTHENTICATION_TYPE", authType);
    }

    /**
     * The rows are chosen from the result's own type, not from authType. When verify_info is null
     * the method returns before the card is made visible.
     */
    private void showVerifyInfo(AuthenticationResult result) {
        AuthenticationResult.VerifyInfo verifyInfo = result.getVerify_info();
        if (verifyInfo == null) {
            return;
        }
        switch (result.getType()) {
            case "4":// 学历认证
                cardTextLayout0.setVisibility(View.VISIBLE);
                // Education and real-name results both use the top text row without an icon and
                // let its text wrap.
                cardIcon0.setVisibility(View.GONE);
                cardMessage0.setText(verifyInfo.getSchool());
                cardMessage0.setSingleLine(false);
                cardTitle2.setText("");
                cardMessage2.setText(verifyInfo.getEducation());
                cardMessage3.setText(verifyInfo.getVerify_time());

                updateCardPadding();
                break;
            case "2":// 实名认证
                cardTextLayout0.setVisibility(View.VISIBLE);
                cardIcon0.setVisibility(View.GONE);
                cardMessage0.setText(verifyInfo.getName());
                cardMessage0.setSingleLine(false);
                // Real-name results hide the second row's title instead of setting its text.
                cardTitle2.setVisibility(View.GONE);
                cardMessage2.setText(verifyInfo.getIdcard());
                cardMessage3.setText(verifyInfo.getVerify_time());

                updateCardPadding();
                break;
            case "3":// 手机号认证
                cardTitle2.setText("");
                cardMessage2.setText(verifyInfo.getMobile());
                cardMessage2.setTextColor(Color.parseColor(""));
                // For phone results the verification-time row appears only when a time is present.
                if (AppHelper.isNotEmpty(verifyInfo.getVerify_time())) {
                    cardTextLayout3.setVisibility(View.VISIBLE);
                    cardMessage3.setText(verifyInfo.getVerify_time());
                } else {
                    cardTextLayout3.setVisibility(View.GONE);
                }

                updateCardPadding();
                break;
            case "6":// 房产认证
                // A null is_show is turned into empty text, so it takes the hidden branch the same
                // way "0" does.
                if ("1".equals(AppHelper.nullToEmpty(verifyInfo.getIs_show()))) {// 展示
                    cardTextLayout0.setVisibility(View.VISIBLE);
                    cardIcon0.setVisibility(View.GONE);
                    String city = AppHelper.nullToEmpty(verifyInfo.getCity());
                    String community = AppHelper.nullToEmpty(verifyInfo.getCommunity());
                    if (AppHelper.isNotEmpty(community)) {
                        // The community is wrapped only when it is non-empty, so an empty
                        // community adds nothing to the combined text.
                        community = CommonHelper.concatThree("", community, "");
                    }
                    String message_value = CommonHelper.concatPair(city, community);
                    SpannableString spannableString = new SpannableString(message_value);
                    if (AppHelper.isNotEmpty(community)) {
                        // The span starts at the city's length and runs to the end, so the text
                        // after that offset is drawn at 12dp; a 2-character city gives a span from
                        // 2 to the end.
                        int pos = city.length();
                        spannableString.setSpan(new AbsoluteSizeSpan(12, true), pos, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    cardMessage0.setText(spannableString);
                    cardMessage0.setSingleLine(false);
                    cardTextLayout1.setVisibility(View.GONE);
                    cardTitle2.setText("");
                    cardMessage2.setText(verifyInfo.getHouse_type());
                    cardMessage2.setTextColor(Color.parseColor(""));
                } else {// 隐藏
                    cardTextLayout0.setVisibility(View.GONE);
                    cardTextLayout1.setVisibility(View.VISIBLE);
                    cardTitle1.setText("");
                    cardMessage1.setText("");
                    cardMessage1.setTextColor(Color.parseColor(""));
                    cardTitle2.setText("");
                    cardMessage2.setText("");
                    cardMessage2.setTextColor(Color.parseColor(""));
                }
                cardMessage3.setText(verifyInfo.getVerify_time());
                controlTitle.setText("");
                controlTip.setText("关闭后，来访的用户将看不到您的房产详情");
                // The switch mirrors is_show. The whole control block is shown only when
                // show_hidden_switch is "1".
                boolean checked = "1".equals(AppHelper.nullToEmpty(verifyInfo.getIs_show()));
                controlCheckBox.setChecked(checked);
                if("1".equals(AppHelper.nullToEmpty(verifyInfo.getShow_hidden_switch()))){
                    controlLayout.setVisibility(View.VISIBLE);
                }else{
                    controlLayout.setVisibility(View.GONE);
                }

                updateCardPadding();
                break;
            case "5":// 车辆认证
                if ("1".equals(AppHelper.nullToEmpty(verifyInfo.getIs_show()))) {// 展示
                    cardTextLayout0.setVisibility(View.VISIBLE);
                    cardIcon0.setVisibility(View.VISIBLE);
                    // Glide ties the logo load to this activity's lifecycle.
                    Glide.with(this).load(verifyInfo.getLogo()).into(cardIcon0);
                    cardMessage0.setText(verifyInfo.getBrand());
                    cardMessage0.setSingleLine(true);
                    cardTextLayout1.setVisibility(View.GONE);
                    cardTitle2.setText("");
                    cardMessage2.setText(verifyInfo.getCar_type());
                    cardMessage2.setTextColor(Color.parseColor(""));
                } else {// 隐藏
                    cardTextLayout0.setVisibility(View.GONE);
                    cardTextLayout1.setVisibility(View.VISIBLE);
                    cardTitle1.setText("");
                    cardMessage1.setText("");
                    cardMessage1.setTextColor(Color.parseColor(""));
                    cardTitle2.setText("");
                    cardMessage2.setText("");
                    cardMessage2.setTextColor(Color.parseColor(""));
                }
                cardMessage3.setText(verifyInfo.getVerify_time());
                controlTitle.setText("");
                controlTip.setText("关闭后，来访的用户将看不到您的车辆详情");
                boolean checked2 = "1".equals(AppHelper.nullToEmpty(verifyInfo.getIs_show()));
                controlCheckBox.setChecked(checked2);
                if("1".equals(AppHelper.nullToEmpty(verifyInfo.getShow_hidden_switch()))){
                    controlLayout.setVisibility(View.VISIBLE);
                }else{
                    controlLayout.setVisibility(View.GONE);
                }

                updateCardPadding();
                break;
        }
        // The card becomes visible for any type, including ones that match no case and therefore
        // change no rows.
        cardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The bottom padding of the third row depends on which top row is visible. It is 3dp when row
     * 0 is visible, which is checked first, 2dp when only row 1 is visible, and 0 otherwise.
     */
    private void updateCardPadding() {
        if (cardTextLayout0.getVisibility() == View.VISIBLE) {
            cardTextLayout3.setPadding(0, 0, 0, DensityUtil.dp2px(this, 3));
        }else if (cardTextLayout1.getVisibility() == View.VISIBLE) {
            cardTextLayout3.setPadding(0, 0, 0, DensityUtil.dp2px(this, 2));
        } else {
            cardTextLayout3.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onSubmitResult(boolean is_show) {
        if (authResult != null && authResult.getVerify_info() != null) {
            authResult.getVerify_info().setIs_show(is_show ? "1" : "0");
            showVerifyInfo(authResult);
            controlCheckBox.setChecked(is_show);
        }
    }

    @Override
    public void onAuthenticationResult(AuthenticationResult result) {
        // The result is cached before drawing so that later switch touches and onSubmitResult have
        // data to work with.
        this.authResult = result;
        showVerifyInfo(result);
    }

    @Override
    public void setPresenter(AuthenticationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(NetError errorType) {
        // Error handling is left to the base activity.
        handleErrorAction(errorType);
    }
}
