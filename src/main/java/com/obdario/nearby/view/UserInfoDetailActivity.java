/*
 * Hosts the user detail screen in one of three fragment styles and forwards activity-level events
 * to whichever style is active. onCreate reads pageStyle from ApplicationBase.getAfterBean(),
 * passes the intent's avatar, user id, source and index to the chosen fragment, and places that
 * fragment in the container. Touches, results, bus messages and finish are then routed by the same
 * test: "2" selects the second fragment, "1" the first, and any other value the third. A static
 * instance points at the live activity between onCreate and onDestroy.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.UserBaseInfoActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：
 * 基础信息 用户详情
 */
@Route(path = "/app/UserInfoDetailActivity")
@BindEventMsg
public class UserInfoDetailActivity extends BaseActivity{
    {
        new Gson();
    }

    /**
     * Set in onCreate and cleared in onDestroy. If a second detail screen is created before the
     * first is destroyed, this holds the newer one, and it becomes null as soon as either one is
     * destroyed.
     */
    public static UserInfoDetailActivity instance;

    /**
     * Starts as an empty UserInfo; openBaseInfo and rightBtnClick send whatever this field holds
     * at the moment they are called.
     */
    public UserInfo userInfo = new UserInfo();
    private String userId = "";
    public String comeFrom = "";
    public int indexFrom = -1;
    public static String defaultStyle = "0";

    public UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean albumBlogBean = new UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean();

    /**
     * All three fragments are built up front, even though onCreate adds only the one that matches
     * pageStyle.
     */
    private UserInfoDetailFragment styleOneFragment = new UserInfoDetailFragment();
    public UserInfoDetailFragment2 styleTwoFragment = new UserInfoDetailFragment2();
    private UserInfoDetailFragment3 styleThreeFragment = new UserInfoDetailFragment3();

    /**
     * Defaults to "1" until onCreate overwrites it from configuration. If the configured value is
     * null or, for example, "3", every routing test in this class falls through to the third
     * fragment.
     */
    private String pageStyle = "1";

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only styles one and three receive raw touch events; style two gets none here. The event
        // is always passed on to super afterwards, so the fragments see touches without consuming
        // them.
        if (!"2".equals(pageStyle)){
            if ("1".equals(pageStyle)){
                styleOneFragment.dispatchTouchEvent(ev);
            }else {
                styleThreeFragment.dispatchTouchEvent(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // super.finish() runs first, so the active fragment is notified after the activity is
        // already finishing, and each style is notified through its own hook.
        super.finish();
        if ("2".equals(pageStyle)){
            styleTwoFragment.sendRefreshEvent();
        }else if ("1".equals(pageStyle)){
            styleOneFragment.notifyUserInfoChanged();
        }else {
            styleThreeFragment.resetViews();
        }

    }

    public String getDetailUserId() {
        return this.userId;
    }

    public String getPageStyle() {
        return this.pageStyle;
    }

    /**
     * Does nothing while userInfo has no user id. The anchor extra is added only when it is
     * non-empty, and the screen is started without asking for a result, unlike rightBtnClick.
     */
    public void openBaseInfo(String anchorIndex) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserid())) {
            return;
        }
        Intent intent = new Intent(UserInfoDetailActivity.this, UserBaseInfoActivity.class);
        intent.putExtra("UserInfo", userInfo);
        if (!TextUtils.isEmpty(anchorIndex)) {
            intent.putExtra("anchorIndex", anchorIndex);
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Style two receives the request code, result code and data, style one only the request
        // code and data, and style three all three values.
        super.onActivityResult(requestCode, resultCode, data);
        if ("2".equals(pageStyle)){
            styleTwoFragment.onPictureResult(requestCode, resultCode, data);
        }else if ("1".equals(pageStyle)){
            styleOneFragment.handleActivityResult(requestCode,data);
        }else {
            styleThreeFragment.handleActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onBackPressed() {
        // Skips the default back handling and goes straight through finish, so the fragment
        // notification in finish also runs when the user presses back.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before anything else, so that all routing in this method uses the configured style
        // and not the default.
        pageStyle = ApplicationBase.getAfterBean().getUserinfo_page_style();
        initFullStatusBar = false;
        initActivity(savedInstanceState, false);
        isToolbarHidden = false;
        instance = this;
        setContentView(R.layout.activity_userinfo_detail_new_container);
        Analytics.onEvent("gerenzhuye");
        setRootViewFitsSystemWindows(false);

        StatusBarUtil.applyStatusBar(this);
        // 头像链接
        String avatar = getIntent().getStringExtra("KEY_USERINFODETAIL_AVATAR");
        // A missing extra leaves userId null and indexFrom at -1, while a missing comeFrom is
        // turned into an empty string.
        userId = getIntent().getStringExtra("userid");
        comeFrom = StringUtil.nullToEmpty(getIntent().getStringExtra("comefrom"));
        indexFrom = getIntent().getIntExtra("indexFrom", -1);
        if ("2".equals(pageStyle)){
            styleTwoFragment.setUserArgs(avatar,userId,comeFrom,indexFrom);
        }else if ("1".equals(pageStyle)){
            styleOneFragment.setUserArgs(avatar,userId,comeFrom,indexFrom);
        }else {
            styleThreeFragment.setUserArgs(avatar,userId,comeFrom,indexFrom);
        }

        // replace puts the chosen fragment into the container. commit is asynchronous, so the
        // fragment is not yet attached when onCreate returns.
        if ("2".equals(pageStyle)){
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_userinfo_activity_container,styleTwoFragment)
                    .commit();
        }else if ("1".equals(pageStyle)){
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_userinfo_activity_container,styleOneFragment)
                    .commit();
        }else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_userinfo_activity_container,styleThreeFragment)
                    .commit();
        }


    }

    /** True while the screen is in front (between onResume and onPause). */
    public boolean isForeground;

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        // Style two does not handle bus messages itself; they go to its infoFragment field.
        if ("2".equals(pageStyle)){
            styleTwoFragment.infoFragment.onFragmentMessageEvent(event);
        }else if ("1".equals(pageStyle)){
            styleOneFragment.onFragmentMessageEvent(event);
        }else {
            styleThreeFragment.onFragmentMessageEvent(event);
        }
    }

    /**
     * 点击编辑
     */
    public void rightBtnClick(String anchorIndex) {
        // Unlike openBaseInfo, this logs an event, does not check the user id, and starts the
        // editor for a result with request code 1000, which onActivityResult then hands to the
        // active fragment.
        Analytics.onEvent(55);
        Intent intent = new Intent(this,UserBaseInfoActivity.class);
        intent.putExtra("UserInfo",userInfo);
        if (!TextUtils.isEmpty(anchorIndex)) {
            intent.putExtra("anchorIndex", anchorIndex);
        }
        startActivityForResultSafe(intent, 1000);
    }

}
