/*
 * Shows and edits a user's profile as one RecyclerView list. fillProfileItems rebuilds the shared
 * items list from userInfo, and every editable row carries a numeric type that OnItemClick, the
 * pickers and updateItemValue use to find and change it. An edit writes into userInfo, updates the
 * matching row, and then markChangedAndReload sends the whole userInfo to the server; the reply
 * comes back through doAfterAscTask, which stores it locally, broadcasts it and closes the screen
 * unless KEY_TYPE was -1. Label, hobby and text editors are separate screens whose results return
 * through onActivityResult. The avatar goes from the gallery to the crop screen, then to an upload
 * and a ControlRequest whose callback posts to the handler. A config bean loaded by
 * AsyncTaskRunner supplies picker choices, edit permissions and reward tips, and most pickers stay
 * closed until it has arrived.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;

import core.core.core.core.utils.AppUtils;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.asynctask.AsyncTaskRunner;
import com.obdario.common.dialog.RetainPopupDialog;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.monitor.NetworkStatusMonitor;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ControlCallback;
import com.obdario.control.task.ControlEvent;
import com.obdario.control.task.ControlRequest;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AudioManager2;
import com.obdario.loginmodule.manager.LoginModuleManager;
import com.obdario.me.asynctask.AudioSignTask;
import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;
import com.obdario.me.model.bean.BaseInfoBean;
import com.obdario.me.model.bean.BaseInfoIntroduceSelfBean;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.BaseInfoSignSoundBean;
import com.obdario.me.model.bean.audio.AudioSignBean;
import com.obdario.me.model.bean.BaseInfoTitleBean;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.BaseInfoBinder;
import com.obdario.me.model.binder.BaseInfoIntroduceSelfBinder;
import com.obdario.me.model.binder.BaseInfoLabelBinder;
import com.obdario.me.model.binder.BaseInfoPersonalSignBinder;
import com.obdario.me.model.binder.BaseInfoSignSoundBinder;
import com.obdario.me.model.binder.BaseInfoTitleBinder;
import com.obdario.me.model.binder.LabelTitleBinder;
import com.obdario.me.view.activity.HobbyLabelActivity;
import com.obdario.me.view.activity.LabelActivity;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.asynctask.UpdateLocationTask;
import com.obdario.picker.OptionPicker;
import com.obdario.picker.helper.OPViewHelper;
import com.obdario.heartlist.AboutMePresenter;
import com.obdario.heartlist.AboutMePresenterImpl;
import com.obdario.profile.presenter.AboutMeView;
import com.obdario.storage.dao.UserCarStore;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.ChangeGenderAsyncTask;
import com.obdario.view.asynctask.UpdateSignAsyncTask;
import com.obdario.view.asynctask.UpdateUserInfoAsyncTask;
import com.obdario.view.custom.AvatarExampleView;
import com.weihua.http.MyCrpty;
import com.weihua.tools.SharePreferenceHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * 说明：个人资料<br>
 */
@BindEventMsg
public class UserBaseInfoActivity extends BaseActivity implements ResultCallback, AboutMeView,
        BaseInfoBinder.OnItemClickListener, AfterAscTaskListener, BaseInfoLabelBinder.OnBaseInfoItemClickListener {

    private CommonTitleView titleView;

    RecyclerView recyclerView;
    MultiTypeAdapter adapter;

    BaseInfoBinder baseInfoBinder;
    /**
     * Public so the view holder it creates can be reached; setRecordingEnabled, checkRecordDialog
     * and onDestroy work through that holder.
     */
    public BaseInfoSignSoundBinder signSoundBinder;
    BaseInfoLabelBinder labelBinder;

    /**
     * Fixed choices for the education picker (type 10). When the row is empty, OnItemClick passes
     * 大专, so the picker opens at index 3.
     */
    private static final List<String> educationLevels = Arrays.asList("初中","中专","高中","大专","本科","双学士","硕士","博士");
    /**
     * Birthday split into year, month and day strings. fillProfileItems sets it, falling back to
     * 1995-1-1, and the date listener overwrites it. onCreateDialog parses all three parts, so
     * fillProfileItems must have run with a non-null userInfo before the birthday dialog opens.
     */
    String[] birthdayParts = null;
    private boolean isFromTag;
    private String cameraPath = null;
    /**
     * File that the cropped avatar is written to and uploaded from. openGallery3 sets it before
     * picking, and cropImage, the 18003 branch and the upload retry all read this same path.
     */
    private String avatarPath = null;
    /**
     * Set by markChangedAndReload and by a successful signature save. finish reports it as
     * isUpdateUserInfo and then clears it.
     */
    boolean infoChanged = false;
    private int age = 0;

    /**
     * Type of the row tapped last. doAfterAscTask uses it to decide on the signature toast and on
     * the marriage-condition refresh, and sendSetInfoEvent puts it in the event URL.
     */
    private int selectedType;
    /**
     * Rows shown by the adapter, in display order. The adapter is built on this same instance, so
     * each change needs a notify before it appears.
     */
    Items items = new Items();

    /**
     * These row beans are fields so they outlive rebuilds of items. Reward tips that
     * doAfterAscTask sets on them, and that onMessageEvent clears, stay on the rows when
     * fillProfileItems adds them again.
     */
    BaseInfoBean avatarInfo = new BaseInfoBean();
    BaseInfoTitleBean basicInfoTitle = new BaseInfoTitleBean("基本资料");
    BaseInfoTitleBean moreInfoTitle = new BaseInfoTitleBean("更多资料");
    BaseInfoLabelBean labelInfo = new BaseInfoLabelBean();

    BaseInfoSignSoundBean signSoundInfo = new BaseInfoSignSoundBean();
    BaseInfoIntroduceSelfBean introduceSelfInfo = new BaseInfoIntroduceSelfBean("自我介绍");
    BaseInfoBean signatureInfo = new BaseInfoBean();

    /**
     * Heights from 150cm to 200cm in 1cm steps, 51 entries, so a picker index plus 150 gives the
     * height in centimetres. The list is built in onCreate.
     */
    private List<String> heightOptions;
    /**
     * The same height range with 不限 in front, 52 entries, handed to the marriage height picker.
     */
    List<String> marriageHeightOptions;
    /**
     * Choices of the picker currently shown. The select listener reads the picked entry from this
     * field, so it must still hold the list that showOptionPicker opened the picker with.
     */
    List<String> options;
    private AboutMePresenter presenter;
    UserInfo userInfo;
    /**
     * Config delivered to doAfterAscTask. While it is null, showOptionPicker, the label screens
     * and the education and income pickers do nothing when tapped.
     */
    private UserExtConfBean extConfBean;
    /**
     * Section to scroll to after a rebuild: the name of a title row, or 我的标签 for the main label
     * row.
     */
    private String anchorIndex;
    /**
     * KEY_TYPE from the intent, -1 by default. onResult opens the row whose type equals it, and
     * any value other than -1 makes a save reply or an avatar change close the screen.
     */
    private int pageType;

    Bitmap avatarBitmap;
    /**
     * Set when a save reply arrives after a marriage-condition edit. onStop then posts one refresh
     * event and clears the flag.
     */
    private boolean updatePending;
    /**
     * Limits the avatar step to one retry per request; it is cleared each time a new upload
     * request starts.
     */
    private boolean avatarUploadRetried;
    /**
     * Signature text sent with UpdateSignAsyncTask. It is written into userInfo only when the save
     * reply succeeds.
     */
    private String pendingSignText = "";
    /**
     * 保存界面主动返回逻辑
     */
    final boolean showRetainDialog(){
        // The intro reward tip is skipped only when the about-me verify status is 0. With no
        // about-me reply yet, the flag stays false and the tip counts.
        boolean isShowAboutMe=false;//是否显示个人介绍
        if (aboutMeInfo!=null && aboutMeInfo.getData()!=null &&
                aboutMeInfo.getData().getVerify()!=null){
            final String status=aboutMeInfo.getData().getVerify().getStatus();
            if ("0".equals(status)){
                isShowAboutMe=true;
            }else {
                isShowAboutMe=false;
            }
        }

        // Any pending reward tip makes the screen try to keep the user. The sign-sound tip counts
        // only when the global user's signsoundstatus is not 1. Example: a lone label tip makes
        // this true, while a lone sign-sound tip with status 1 makes it false.
        if (    StringUtils.isNotEmpty(labelInfo.getLabelTips()) ||
                StringUtils.isNotEmpty(basicInfoTitle.getBasicInfoTips()) ||
                StringUtils.isNotEmpty(moreInfoTitle.getMoreInfoTips()) ||
                (StringUtils.isNotEmpty(signSoundInfo.getSignsoundTips()) && (ApplicationBase.getUserInfo()!=null &&
                        !"1".equals(ApplicationBase.getUserInfo().getSignsoundstatus()))) ||
                StringUtils.isNotEmpty(avatarInfo.getAvatarTips()) ||
                (StringUtils.isNotEmpty(introduceSelfInfo.getIntroduceMyselfTips()) && !isShowAboutMe)) {
            // Without retain popup info in the config no dialog appears, and the false result lets
            // onKeyDown finish the screen.
            if (extConfBean!=null && extConfBean.getData()!=null && extConfBean.getData().getRetain_popup_info()!=null){
                final RetainPopupDialog retainDialog=new RetainPopupDialog(this);
                retainDialog.setRetainInfo(extConfBean.getData().getRetain_popup_info());
                retainDialog.setRetainPopupClickListener(new RetainPopupDialog.RetainPopupClickListener<UserExtConfBean.UserExtConfData.RetainPopupInfo>() {
                    @Override
                    public void onClick(@Nullable View v, UserExtConfBean.UserExtConfData.RetainPopupInfo info) {
                        retainDialog.dismiss();
                        // Only the cancel button leaves the screen; any other button just closes
                        // the dialog and the user stays.
                        switch (v.getId()){
                            case R.id.tv_cancel://放弃并返回
                                finish();
                                break;
                        }
                    }
                });
                retainDialog.show();
                // True tells onKeyDown that the dialog took over the back press.
                return true;
            }
        }
        return false;
    }
    /**判断是不是自己**/
    final boolean isSelfProfile() {
        // Compares the logged-in user's id with the shown user's id. When no user is shown, this
        // is never the own profile.
        if (userInfo == null) {
            return false;
        }
        return ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid());
    }

    private void refreshAdapter() {
        // Null-guarded so callbacks may call it before init has built the adapter.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    final void reloadUserInfo() {
        // 更新用户信息
        if (NetworkUtils.isNetworkAvailable()) {
            if (userInfo != null) {
                saveUserInfo();
            }
        } else {
            showToast("网络异常，请稍后再试");
        }
    }


    /**保存用户信息**/
    final void markChangedAndReload() {
        // 更新用户信息
        infoChanged=true;
        // infoChanged is set before the network check, so finish reports a change even when the
        // save could not be sent.
        if (NetworkUtils.isNetworkAvailable()) {
            if (userInfo != null) {
                saveUserInfo();
            }
        } else {
            showToast("网络异常，请稍后再试");
        }
    }

    private AvatarExampleView avatarExampleView;

    /**
     * 打开相册
     */
    private void openGallery3(){
        // A fresh JPEG path is reserved before picking. The crop writes over this file and the
        // upload reads it.
        avatarPath = MediaManager.newJpgFilePath();
        AppHelper.createFileIfAbsent(avatarPath);
        // Single-image gallery with a camera tile. Crop and compression are off because cropImage
        // runs CropPhoto afterwards. The pick returns to onActivityResult under request code
        // 18002.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .minimumCompressSize(100)
                .forResult(18002);
    }

    private void sendSetInfoEvent(){

        EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_002", "obdario://setinfo?type=" + selectedType));
    }

    /**
     * Last about-me reply; showRetainDialog reads its verify status.
     */
    private UserAboutMeInfoAsyncTask.UserAboutMeInfo aboutMeInfo;
    /**加载自我介绍**/
    private void loadAboutMeInfo(){
        if (userInfo != null) {
            // Errors are ignored, so the previous aboutMeInfo and intro row stay as they were.
            new UserAboutMeInfoAsyncTask(new AsyncCallback() {
                @Override
                public void onError(NetError error) {}

                @Override
                public void onSuccess(Object result) {
                    // The reply is kept for the retain check and also set on the intro row bean;
                    // then the list is redrawn.
                    UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo = (UserAboutMeInfoAsyncTask.UserAboutMeInfo) result;
                    aboutMeInfo = userAboutMeInfo;
                    introduceSelfInfo.setUserAboutMeInfo(userAboutMeInfo);
                    refreshAdapter();
                }
            }, userInfo.getUserid()).execute();
        }
    }

    /**
     * Rebuilds items from userInfo in a fixed order: avatar and sign sound (own profile only),
     * basic info, signature, more info, marriage conditions, intro, labels, hobbies, phone. On
     * another user's profile, rows with empty values are left out because addInfoItem adds them
     * only for the owner.
     */
    public void fillProfileItems() {
        if (userInfo == null) {
            return;
        }
        /**生日**/
        if (TextUtils.isEmpty(userInfo.getBirthday())) {
            // Fallback birthday, so the date picker always has three parts to open on.
            birthdayParts = "1995-1-1".split("-");
        } else {
            birthdayParts = userInfo.getBirthday().split("-");
            // A birthday with fewer than three dash parts, such as 1995-1, also falls back, so
            // onCreateDialog can read index 2.
            if (birthdayParts == null || birthdayParts.length < 3) {
                birthdayParts = "1995-1-1".split("-");
            }
        }
        AppLogs.log(Log.WARN,"Alex","birthdays=="+birthdayParts.length);
        if (userInfo != null) {
            // Cleared first so that repeated calls, such as the one from onResult, do not
            // duplicate rows.
            items.clear();
            boolean isSelfProfile = isSelfProfile();
            if (isSelfProfile){
                avatarInfo.setName("头像");
                avatarInfo.setType(0);
                avatarInfo.setAvatar(userInfo.getAvatar());
                avatarInfo.setSelf(true);

                items.add(avatarInfo);
            }
            /**昵称 顶部**/
            if (!isSelfProfile()) {
                // Viewing someone else: the title shows that user's nickname and the save button
                // stays hidden.
                titleView.getTv_title().setText(userInfo.getNickname());
                titleView.getTv_right().setVisibility(View.GONE);
            }else {
                // The voice-signature row appears only on the own profile, directly under the
                // avatar.
                items.add(signSoundInfo);
            }


            items.add(new SpaceBean(DensityUtil.dpToPx(ApplicationBase.instance, 7f)));

            /**基本资料**/
            items.add(basicInfoTitle);
            String nickname = TextUtils.isEmpty(userInfo.getNickname()) ? "" : userInfo.getNickname();
            addInfoItem("昵称", 1, nickname,items);
            // Gender 1 shows as 男; any other value, including an empty one, shows as 女.
            addInfoItem("性别", 2, StringUtils.toInt(userInfo.getGender()) == 1 ? "男" : "女",items);
            // The QR card row always has a value, so it appears on every profile.
            addInfoItem("二维码名片", 32, "二维码名片",items);
            if (isSelfProfile()){
                addInfoItem("生日", 3, userInfo.getBirthday(),items);
            }
            addInfoItem("所在地", 19, userInfo.getReal_position(),items);
            addInfoItem("身高", 5, userInfo.getHeight(),items);
            addInfoItem("情感状态", 11, userInfo.getExt_marital(),items);
            addInfoItem("学历", 10, userInfo.getEducation(),items);
            addInfoItem("年收入", 9, userInfo.getExt_income(),items);
            addInfoItem("职业", 4, userInfo.getJob(),items);

            /**个性签名**/
            String signText = userInfo.getSigntext();
            boolean isSelf = isSelfProfile();
            if (isSelf || !TextUtils.isEmpty(signText)) {
                signatureInfo.setName("个性签名");
                signatureInfo.setType(17);
                signatureInfo.setValue(signText);
                signatureInfo.setSelf(isSelf);
                items.add(signatureInfo);
            }

            items.add(new SpaceBean(DensityUtil.dpToPx(ApplicationBase.instance, 5f)));

            /**更多资料**/
            items.add(moreInfoTitle);
            addInfoItem("毕业院校", 25, userInfo.getExt_university(),items);
            addInfoItem("体重", 6, userInfo.getExt_weight(),items);
            // Shows the province alone when it equals the city, otherwise both joined. Example: A
            // and A gives A, while A and B gives AB; null parts count as empty.
            addInfoItem("家乡", 24, StringUtils.nullToEmpty(StringUtils.nullToEmpty(userInfo.getHometown_p()).equals(StringUtils.nullToEmpty(userInfo.getHometown_c())) ? userInfo.getHometown_p() : StringUtils.nullToEmpty(userInfo.getHometown_p()) + StringUtils.nullToEmpty(userInfo.getHometown_c())),items);
            addInfoItem("居住情况", 20, userInfo.getExt_living(),items);
            addInfoItem("是否购房", 12, userInfo.getExt_house(),items);
            addInfoItem("是否购车", 13, userInfo.getExt_car(),items);

            items.add(new SpaceBean(DensityUtil.dpToPx(ApplicationBase.instance, 5f)));

            /**交友条件**/
            // The rows the marriage-condition pickers of OnItemClick (types 26 to 30) are opened
            // from; their names are the conditions' shown names.
            if (isSelfProfile()) {
                // Creates an empty conditions object when it is missing, so the getters below
                // never run on null.
                ensureMarriageConditions();
                UserInfo.MarriageCondition conditions = userInfo.getMarriage_conditions();
                items.add(new BaseInfoTitleBean("交友条件"));
                addInfoItem("择偶年龄", 28, conditionName(conditions.getMarriage_age()), items);
                addInfoItem("择偶身高", 26, conditionName(conditions.getMarriage_height()), items);
                addInfoItem("择偶地区", 27, conditionName(conditions.getMarriage_location()), items);
                addInfoItem("择偶学历", 29, conditionName(conditions.getMarriage_education()), items);
                addInfoItem("择偶收入", 30, conditionName(conditions.getMarriage_income()), items);
                items.add(new SpaceBean(DensityUtil.dpToPx(ApplicationBase.instance, 5f)));
            }
            // 版本高，显示自我介绍模块
            if (isSelfProfile() && StringUtils.toInt(ApplicationBase.getAfterBean().getUserinfo_page_style())>=3 && "1".equals(ApplicationBase.getAfterBean().getIs_show_edit_aboutme())){
                items.add(introduceSelfInfo);
            }
            // The spacer above the labels follows the same rule as the label row below it.
            if (isSelfProfile() || (userInfo.getExt_tags()!=null && userInfo.getExt_tags().size()>0)) {
                items.add(new SpaceBean(DensityUtil.dpToPx(ApplicationBase.instance, 5f)));
            }
            /**标签**/
            List tags = userInfo.getExt_tags();
            // The main label row has type 0. An owner with no tags still gets an empty row, so
            // tags can be added from it.
            if (isSelfProfile() || (tags != null && tags.size() > 0)) {
                labelInfo.setLabels(tags == null ? new Items() : new Items(tags));
                labelInfo.setType(0);
                labelInfo.setSelf(isSelfProfile());
                items.add(labelInfo);
            }
            // the hobby rows (types 1-6: sport, music, food, movie, book, tour), which open HobbyLabelActivity
            List[] hobbies = {userInfo.getExt_sport(), userInfo.getExt_music(), userInfo.getExt_food(),
                    userInfo.getExt_movie(), userInfo.getExt_book(), userInfo.getExt_tour()};
            // type runs from 1 to 6 and indexes hobbies[type - 1]; music, type 2, reads
            // hobbies[1]. Passing items.size() as the position appends each row at the end.
            for (int type = 1; type <= hobbies.length; type++) {
                if (isSelfProfile() || (hobbies[type - 1] != null && hobbies[type - 1].size() > 0)) {
                    addLabelItem(hobbies[type - 1] == null ? new ArrayList<String>() : new ArrayList<String>(hobbies[type - 1]), type, items.size());
                }
            }
            String mosbileMask = "";
            if (!StringUtils.isEmpty(userInfo.getMobile())) {
                // The stored mobile is decrypted before it is masked.
                String mosbileStr = MyCrpty.serverCrptyDecryp(userInfo.getMobile(), "YOUR_MOBILE_DECRYPT_KEY");
                StringBuffer sb = new StringBuffer(mosbileStr);
                // Stars the four characters before the last four. Example: abcdefghijk, 11
                // characters, masks indices 3 to 6 and gives abc****hijk.
                for (int index = mosbileStr.length() - 8; index < mosbileStr.length() - 4; index++) {
                    // Guards values shorter than 8 characters, where the start index is negative;
                    // a 6-character value has only indices 0 and 1 starred.
                    if (sb.length() > index && index >= 0) {
                        sb = sb.replace(index, index + 1, "*");
                    }
                }
                mosbileMask = sb.toString();
                // The prefix is cut after masking, so the same characters stay hidden:
                // 0086abcdefghijk, 15 characters, stars indices 7 to 10 and ends as abc****hijk.
                if (mosbileMask.startsWith("0086")) {
                    mosbileMask = mosbileMask.substring(4, mosbileMask.length());
                }
            }
            /**手机号**/
            if ("1".equals(userInfo.getShow_mobile()) && !TextUtils.isEmpty(mosbileMask) && isSelfProfile()) {
                items.add(new SpaceBean(DensityUtil.dpToPx(ApplicationBase.instance, 5f)));
                addInfoItem("手机号", 18, mosbileMask,items);
            }
            // Redraws before the scroll below so the scroll target positions exist.
            refreshAdapter();
            int findPosition = 0;
            if (!TextUtils.isEmpty(anchorIndex)) {
                // SEARCH is a labelled block, so one break leaves both the loop and the type
                // checks. With no match, findPosition stays 0, the top of the list.
                SEARCH:
                {
                    for (int i = 0; i < items.size(); i++) {
                        Object o = items.get(i);
                        if (o instanceof BaseInfoTitleBean) {
                            BaseInfoTitleBean bean = (BaseInfoTitleBean) o;
                            if (anchorIndex.equals(bean.getName())) {
                                findPosition = i;
                                break SEARCH;
                            }
                        } else if (o instanceof BaseInfoLabelBean) {
                            BaseInfoLabelBean bean = (BaseInfoLabelBean) o;
                            if ("我的标签".equals(anchorIndex) && bean.getType() == 0) {
                                findPosition = i;
                                break SEARCH;
                            }
                        }
                    }
                }
            }

            //个人介绍 需要动态定位一下
            if (findPosition > items.indexOf(introduceSelfInfo)) {
                recyclerView.postDelayed(new UserBaseScrollRunnable(this, findPosition), 400);
            } else {
                recyclerView.getLayoutManager().scrollToPosition(findPosition);
            }



            //更多资料闪烁一下背景色
            if ("更多资料".equals(anchorIndex)) {
                for (int i = 0; i < items.size(); i++) {
                    Object o = items.get(i);
                    if (o instanceof BaseInfoTitleBean) {
                        BaseInfoTitleBean bean = (BaseInfoTitleBean) o;
                        if ("更多资料".equals(bean.getName())) {
                            bean.setBgTwinkle(true);
                        }
                    }else if (o instanceof BaseInfoBean) {
                        BaseInfoBean bean = (BaseInfoBean) o;
                        // Types 25, 6, 24, 20, 12 and 13 are the school, weight, hometown, living,
                        // house and car rows of the more-info section.
                        if (25 == bean.getType() || 6 == bean.getType() || 24 == bean.getType() || 20 == bean.getType() || 12 == bean.getType()
                                 || 13 == bean.getType()) {
                            bean.setBgTwinkle(true);
                        }
                    }
                }
                // A second redraw is needed because the flags were set after refreshAdapter had
                // already run.
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**保存用户信息到服务器**/
    public void saveUserInfo() {
        // 更新用户信息
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast("网络异常，请检查网络");
            return;
        }
        if (userInfo != null) {
            // Sends the whole userInfo, not just the edited field, and passes this activity as the
            // listener for the reply.
            UpdateUserInfoAsyncTask updateUserInfoAsyncTask = new UpdateUserInfoAsyncTask(UserBaseInfoActivity.this);
            updateUserInfoAsyncTask.execute(userInfo);
        }
    }


    @Override
    public void OnBaseInfoItemClick(int type) {
        // Label screens need the config's label lists, so taps do nothing until extConfBean has
        // data. The request code equals the label type, 0 for the main labels and 1 to 6 for
        // hobbies, and onActivityResult reads it back together with result code 1000.
        if(extConfBean!=null && extConfBean.getData()!=null){
            BaseInfoLabelBean targetLabel = null;
            // Scans from the bottom for the label row of the tapped type, which is handed to
            // LabelActivity as the current selection.
            for (int i = items.size()-1; i >= 0; i--) {
                AppLogs.log(Log.WARN,"Alex","i==="+i);
                Object o = items.get(i);
                if (o instanceof BaseInfoLabelBean) {
                    targetLabel = (BaseInfoLabelBean) o;
                    if(type == targetLabel.getType()){
                        break;
                    }
                }
            }
            if(type == 0){
                Intent intent = new Intent(this, LabelActivity.class);

                intent.putExtra("label",extConfBean.getData());
                intent.putExtra("selectedLabel",targetLabel);
                intent.putExtra("type",type);
                startActivityForResult(intent, type);
            }else {
                Intent intent = new Intent(this, HobbyLabelActivity.class);

                intent.putExtra("label",extConfBean.getData());
                Gson gson = new Gson();
                ArrayList<BaseInfoLabelBean> selectedLabels = new ArrayList<>();
                // Collects hobby rows from the bottom up and stops at six, one per hobby type, so
                // the hobby screen receives every hobby row's current labels as JSON.
                for (int i = items.size()-1; i >= 0; i--) {
                    AppLogs.log(Log.WARN,"Alex","i==="+i);
                    Object o = items.get(i);
                    if (o instanceof BaseInfoLabelBean) {
                        BaseInfoLabelBean childLabel = (BaseInfoLabelBean) o;
                        if(1 == childLabel.getType() || 2 == childLabel.getType() || 3 == childLabel.getType() || 4 == childLabel.getType() ||
                                5 == childLabel.getType() || 6 == childLabel.getType()){
                            selectedLabels.add(childLabel);
                        }
                    }

                    if(6 <= selectedLabels.size()){
                        break;
                    }
                }
                intent.putExtra("KEY_SELECTEDLABELS",gson.toJson(selectedLabels));
                intent.putExtra("type",type);
                startActivityForResult(intent, type);
            }

        }
    }

    @Override
    public void OnItemClick(BaseInfoBean baseInfoBean) {
        // The tapped type is stored first so the save reply can tell which field changed. Plain
        // choice types go to showOptionPicker with the row's current value as the preselection.
        selectedType = baseInfoBean.getType();
        Intent intent;
        switch (baseInfoBean.getType()) {
            case 0://设置头像
                /**判断打开什么窗体**/
                if("1".equals(ApplicationBase.getAfterBean().getShow_upavatar_popup_my())){
                    if (AppHelper.getBooleanPref("userbase_show_avatar_example",false)) {
                        openGallery3();
                    }else {
                        avatarExampleView.setVisibility(View.VISIBLE);
                    }
                }else {
                    openGallery3();
                }

                break;
            case 1:
                // 修改昵称
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast("网络异常，请检查网络");
                    return;
                }
                intent = new Intent(this, SetCommonValueActivity.class);
                if(userInfo==null){
                    return;
                }
                if (StringUtils.isEmpty(userInfo.getNickname())) {
                    intent.putExtra("edit_text", "");
                } else {
                    intent.putExtra("edit_text", userInfo.getNickname());
                }
                startActivityForResultSafe(intent, 1);
                break;
            case 2:
                // Only a profile shown as woman, with change_gender_entrance set to 1, can switch,
                // and only to man; in any other case the tap does nothing.
                if (userInfo != null && UserInfo.WOMAN.equals(userInfo.getGender()) && "1".equals(userInfo.getChange_gender_entrance())) {
                    // Changing gender needs a login password. Without one, this dialog offers the
                    // password screen and nothing else happens.
                    if (LoginModuleManager.getInstance().isPasswordNotSet()) {
                        CommonDialog commonDialog = new CommonDialog(this);
                        commonDialog.setTitle("温馨提示");
                        commonDialog.setContent("请先设置登录密码，设置密码后才能修改性别哦");
                        commonDialog.setCancelable(true);
                        commonDialog.setButtonTexts("去设置", "取消", null);
                        commonDialog.setConfirmListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog dialog, Object whichButton, Object clickButtonText) {
                                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                    Intent intent = new Intent(UserBaseInfoActivity.this, SetChangePWDActivity.class);
                                    intent.putExtra("KEY_NEEDGOLOGIN", 1);//从设置界面进去需要2次登录验证
                                    startActivity(intent);
                                }
                            }
                        });
                        commonDialog.show();
                        return;
                    }
                    CommonDialog commonDialog = new CommonDialog(this);
                    commonDialog.setTitle("确定将性别修改为男生吗？");
                    commonDialog.setContent("仅有一次修改机会，请谨慎操作");
                    commonDialog.setCancelable(true);
                    commonDialog.setButtonTexts("确定", "取消", null);
                    commonDialog.setConfirmListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog dialog,
                                                   Object whichButton, Object clickButtonText) {
                            if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                ChangeGenderAsyncTask changeGenderTask = new ChangeGenderAsyncTask(UserInfo.MAN, new AsyncCallback() {
                                    @Override
                                    public void onError(NetError error) {
                                    }

                                    @Override
                                    public void onSuccess(Object result) {
                                        ChangeGenderAsyncTask.ChangeGenderBean bean = (ChangeGenderAsyncTask.ChangeGenderBean) result;
                                        showToast(bean.getContent());
                                        // The reply content is shown first. On errno 0 the user is
                                        // logged out locally, the saved sex preference is cleared
                                        // and the screen closes.
                                        if (bean.getErrno() == 0) {
                                            //退出登录
                                            CommonUtils.logoutCleanup();
                                            SharePreferenceHelp sharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.instance);
                                            CommonHelper.setStringPref(CommonHelper.newBuilderFrom("sex"), sharePreferenceHelp, "");
                                            finish();
                                        }
                                    }
                                });
                                changeGenderTask.execute();
                            }
                        }
                    });
                    commonDialog.show();
                }

                break;
            case 3:
                // 修改生日
                if ("1".equals(userInfo.getIs_edit_birthday())) {
                    showDialog(0);
                }

                break;
            case 4:

                // Request code 18004 is the same value the job screen returns as its result code.
                intent = new Intent(this, OccupationActivity.class);

                if(userInfo!=null) {
                    intent.putExtra("edit_text", StringUtils.nullToEmpty(userInfo.getJob()));
                    startActivityForResultSafe(intent, 18004);
                }
                break;
            case 5://身高
                showOptionPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                break;
            case 6:
                showOptionPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                break;
            case 7:
                showOptionPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                break;
            case 8:
                showOptionPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                break;
            case 9:
                showOptionPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                break;
            case 10:// 学历
                // An empty education row opens the picker on 大专 instead of index 0.
                showOptionPicker(baseInfoBean.getType(), TextUtils.isEmpty(baseInfoBean.getValue()) ? "大专" : baseInfoBean.getValue());
                break;
            case 11:
                showOptionPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                break;
            case 12://是否购房
                showOptionPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                break;
            case 13:
                showOptionPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                break;
            case 14:
                showOptionPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                break;
            case 15:
                showOptionPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                break;
            case 16:
                showOptionPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                break;
            case 17:
                // 个性签名
                intent = new Intent(UserBaseInfoActivity.this, setInternalActivity.class);
                // Request code 5 matches result code 5, which sends the signature through
                // pendingSignText.
                intent.putExtra("interest",userInfo.getSigntext());
                startActivityForResultSafe(intent, 5);
                break;
            case 20:
                showOptionPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                break;
            case 21:
                showOptionPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                break;
            case 22:
                showOptionPicker(baseInfoBean.getType(), baseInfoBean.getValue());
                break;
            case 24://修改家乡
                // The picked province and city come back through HometownPickListener, not through
                // onActivityResult.
                OPViewHelper.getInstance().showHometownPicker(this, getWindow(),
                        userInfo.getHometown_p(), userInfo.getHometown_c(),
                        new HometownPickListener(this));

                break;
            case 25:
                //修改院校
                if (userInfo!=null){
                    // Scene 1 marks the call as coming from this screen; the pick returns under
                    // result code 18005.
                    intent=new Intent(this, UniversitySelectActivity.class);
                    intent.putExtra("KEY_UNIVERSITY_SCENE","1");//详情界面过来的
                    startActivityForResult(intent,18005);
                }


                break;
            case 26:
                //择妻身高
                String marriage_height_min = "";
                String marriage_height_max = "";
                // The stored value is min|max without units. Example: 160|180 opens the picker on
                // 160cm and 180cm; a value without | opens it with both ends empty.
                if (userInfo.getMarriage_conditions()!=null
                        && userInfo.getMarriage_conditions().getMarriage_height()!=null &&
                        !StringUtils.isEmpty(userInfo.getMarriage_conditions().getMarriage_height().getValue())){
                        String tempValue=userInfo.getMarriage_conditions().getMarriage_height().getValue();
                        if (tempValue.contains("|")){
                            String [] rangeArray=tempValue.split("\\|");
                            if (AppUtils.isNotEmpty(rangeArray) && rangeArray.length >= 2) {
                                marriage_height_min = rangeArray[0] + "cm";
                                marriage_height_max = rangeArray[1] + "cm";
                            }
                        }

                }
                OPViewHelper.getInstance().showMarriageHeightPicker(this, getWindow(),
                        marriage_height_min, marriage_height_max,
                        marriageHeightOptions,
                        new MarriageHeightPickListener(this));
                break;
            case 27://地区
                String profile = "";
                String city = "";
                // The location is province|city, or a province alone. Example: P|C gives P and C,
                // while P gives P and an empty city.
                if (userInfo.getMarriage_conditions()!=null
                        && userInfo.getMarriage_conditions().getMarriage_location()!=null &&
                        !StringUtils.isEmpty(userInfo.getMarriage_conditions().getMarriage_location().getValue())){
                    String tempValue=userInfo.getMarriage_conditions().getMarriage_location().getValue();
                    if (tempValue.contains("|")){
                        String [] rangeArray=tempValue.split("\\|");
                        if (AppUtils.isNotEmpty(rangeArray) && rangeArray.length >= 2) {
                            profile=rangeArray[0];
                            city=rangeArray[1];
                        }
                    }else {
                        profile=tempValue;
                    }
                    profile = StringUtils.nullToEmpty(profile);
                    city = StringUtils.nullToEmpty(city);
                }
                OPViewHelper.getInstance().showMarriageLocationPicker(this, getWindow(),
                        profile, city,
                        new MarriageLocationPickListener(this));
                break;
            case 28://择妻年龄
                String marriage_age_min = "";
                String marriage_age_max = "";
                // The age range is min|max, such as 20|30; any other form opens the picker with
                // both ends empty.
                if (userInfo.getMarriage_conditions()!=null
                        && userInfo.getMarriage_conditions().getMarriage_age()!=null &&
                        !StringUtils.isEmpty(userInfo.getMarriage_conditions().getMarriage_age().getValue())){
                    String tempValue=userInfo.getMarriage_conditions().getMarriage_age().getValue();
                    if (tempValue.contains("|")){
                        String [] rangeArray=tempValue.split("\\|");
                        if (AppUtils.isNotEmpty(rangeArray) && rangeArray.length >= 2) {
                            marriage_age_min = rangeArray[0];
                            marriage_age_max = rangeArray[1];
                        }
                    }
                }
                OPViewHelper.getInstance().showAgePicker(this, getWindow(),
                        marriage_age_min, marriage_age_max,
                        new MarriageAgePickListener(this));
                break;
            case 29:
                if(extConfBean!=null && extConfBean.getData()!=null){
                    //择妻学历
                    String marriage_education = "";
                    if (userInfo.getMarriage_conditions()!=null
                            && userInfo.getMarriage_conditions().getMarriage_education()!=null &&
                            !StringUtils.isEmpty(userInfo.getMarriage_conditions().getMarriage_education().getValue())){
                        marriage_education = userInfo.getMarriage_conditions().getMarriage_education().getValue();
                    }
                    // Education choices are copied from the config only while the helper's list is
                    // empty, so they are added once.
                    if (OPViewHelper.getInstance().getEducationItems().size()<=0
                            && AppUtils.isNotEmpty(extConfBean.getData().getMarriage_education())) {
                        OPViewHelper.getInstance().getEducationItems().addAll(extConfBean.getData().getMarriage_education());
                    }
                    OPViewHelper.getInstance().showEducationPicker(this, getWindow(),
                            marriage_education,
                            new EducationPickListener(this));
                }
                break;
            case 30:
                if(extConfBean!=null && extConfBean.getData()!=null){
                    //择妻收入
                    String marriage_income = "";
                    if (userInfo.getMarriage_conditions()!=null
                            && userInfo.getMarriage_conditions().getMarriage_income()!=null &&
                            !StringUtils.isEmpty(userInfo.getMarriage_conditions().getMarriage_income().getValue())){
                        marriage_income = userInfo.getMarriage_conditions().getMarriage_income().getValue();
                    }
                    // The same fill-once rule as education, for the income choices.
                    if (OPViewHelper.getInstance().getIncomeItems().size()<=0
                            && AppUtils.isNotEmpty(extConfBean.getData().getMarriage_income())) {
                        OPViewHelper.getInstance().getIncomeItems().addAll(extConfBean.getData().getMarriage_income());
                    }
                    OPViewHelper.getInstance().showIncomePicker(this, getWindow(),
                            marriage_income,
                            new IncomePickListener(this));
                }
                break;
            case 32:
                // The session nickname slot holds the config's qr_code, set in doAfterAscTask, and
                // it is opened here full-screen as a URL. While it is empty, the tap is ignored.
                if (AppHelper.isNullOrEmptyString(UserSession.getInstance().getUserNickname())) {
                    return;
                }
                intent = new Intent(this, SetHelpActivity.class);
                intent.putExtra("url", UserSession.getInstance().getUserNickname());
                intent.putExtra("common_key_full_screen_web", true);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void doAfterAscTask(BaseBean a) {
        //加载配置
        if(a instanceof UserExtConfBean) {
            extConfBean = (UserExtConfBean) a;
            if(extConfBean!=null && extConfBean.getData()!=null){
                // Reward tips are shown only on the own profile and only when the config has a
                // reward list; missing tip values become empty strings.
                if(extConfBean.getData().getReward_list()!=null && isSelfProfile()){
                    basicInfoTitle.setBasicInfoTips(StringUtils.nullToEmpty(extConfBean.getData().getReward_list()
                            .getBasic_info()));
                    moreInfoTitle.setMoreInfoTips(StringUtils.nullToEmpty(extConfBean.getData().getReward_list()
                            .getMore_info()));
                    labelInfo.setLabelTips(StringUtils.nullToEmpty(extConfBean.getData().getReward_list()
                            .getLabel()));
                    signSoundInfo.setSignsoundTips(StringUtils.nullToEmpty(extConfBean.getData().getReward_list()
                            .getSignsound()));
                    avatarInfo.setAvatarTips(StringUtils.nullToEmpty(extConfBean.getData().getReward_list()
                            .getAvatar()));
                    introduceSelfInfo.setIntroduceMyselfTips(StringUtils.nullToEmpty(extConfBean.getData().getReward_list()
                            .getIntroduce_myself()));
                    // Edit permissions are applied to rows already in the list; onResult applies
                    // them again after fillProfileItems rebuilds the rows.
                    if(extConfBean.getData().getEdit_conf()!=null){
                        BaseInfoBean byType = findBaseInfoBean(25);
                        if (byType!=null) {
                            byType.setBtnEnable(extConfBean.getData().getEdit_conf().getExt_university());
                        }
                        byType = findBaseInfoBean(10);
                        if (byType!=null) {
                            byType.setBtnEnable(extConfBean.getData().getEdit_conf().getEducation());
                        }
                        byType = findBaseInfoBean(12);
                        if (byType!=null) {
                            byType.setBtnEnable(extConfBean.getData().getEdit_conf().getExt_house());
                        }
                        byType = findBaseInfoBean(13);
                        if (byType!=null) {
                            byType.setBtnEnable(extConfBean.getData().getEdit_conf().getExt_car());
                        }
                    }
                }
                // The QR code value is kept in UserSession's nickname slot, where case 32 of
                // OnItemClick reads it.
                UserSession.getInstance().setUserNickname(extConfBean.getData().getQr_code());

                refreshAdapter();
            }
        }else if(a instanceof AudioSignBean) {
            // A voice-signature result only needs a redraw, since the sign-sound row draws its own
            // state.
            refreshAdapter();
        }else if(a instanceof SetUserInfoBean) {
            //用户信息更新成功
            if (a.getErrno()==0) {
                // A signature save lands here. userInfo, the row and the event are updated only
                // when a pending text exists, which is then cleared.
                if (AppHelper.isNotEmpty(pendingSignText)) {
                    userInfo.setSigntext(AppHelper.nullToEmpty(pendingSignText));
                    updateItemValue(17, TextUtils.isEmpty(userInfo.getSigntext()) ? "" : userInfo.getSigntext());
                    CommonHelper.postEventPair("nearby_EVENT_CODE_002",
                            "obdario://text_signature",
                            EventBusHelper.getInstance());
                    infoChanged = true;
                    pendingSignText = "";
                }

                AppLogs.log(Log.WARN,"Alex","=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                // Stores the saved profile under the logged-in user id, makes it the global user
                // and broadcasts it.
                UserCarStore.forUser(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("userid")).save(userInfo);
                ApplicationBase.userInfo = userInfo;
                AppHelper.sendUserInfoBroadcast(this, ApplicationBase.userInfo);
                // Only a signature save shows the server message when it succeeds; a failure shows
                // any message.
                if (selectedType==17){
                    showToast(a.getContent());
                }
            }else {
                if (!TextUtils.isEmpty(a.getContent())) {
                    showToast(a.getContent());
                }
            }

            // Marriage-condition edits, types 26 to 31, defer one refresh event to onStop.
            if (selectedType==26
                    || selectedType==28
                    || selectedType==29
                    || selectedType==30
                    || selectedType==27
                    || selectedType==31){
                updatePending=true;
            }

            sendSetInfoEvent();
            // Opened from a details page (-1), the screen stays open; in any other mode, every
            // save reply closes it.
            switch (pageType) {
                case -1://详情进去
                    break;
                default:
                    finish();
                    break;
            }

        }
    }

    @Override
    public void finish() {
        // The result code is always 0, and the extra tells the caller whether anything changed.
        // The flag is reset so a second finish reports nothing.
        Intent else_intent = new Intent();
        else_intent.putExtra("isUpdateUserInfo",infoChanged);
        setResult(0,else_intent);
        infoChanged = false;
        super.finish();
    }

    public void init() {
        // Builds the list and binds each row bean class to its binder. It must run before
        // fillProfileItems, which notifies this adapter and scrolls this RecyclerView.
        avatarExampleView= (AvatarExampleView) findViewById(R.id.avatarExampleView);
        avatarExampleView.setUserGender(ApplicationBase.getUserInfo().getGender());
        avatarExampleView.setOnAvatarExampleListener(new AvatarExampleView.OnAvatarExampleListener() {
            @Override
            public void onConfirm() {
                openGallery3();
            }

            @Override
            public void cancel() {

            }
        });
        /**列表**/
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Keeps up to seven recycled holders for view type 2.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 7);
        adapter = new MultiTypeAdapter(items);

        // 基本资料,更多资料,标签,个人签名
        baseInfoBinder = new BaseInfoBinder();
        baseInfoBinder.setOnItemClickListener(this);
        //音频
        signSoundBinder = new BaseInfoSignSoundBinder();
        adapter.register(BaseInfoSignSoundBean.class, signSoundBinder);

        BaseInfoPersonalSignBinder personalSignBinder = new BaseInfoPersonalSignBinder();
        personalSignBinder.setOnItemClickListener(new ItemBinder.ItemClickListener<BaseInfoBean>() {
            @Override
            public void OnItemClick(View v, BaseInfoBean data) {
                if(data!=null) {
                    selectedType = data.getType();
                    if (data.getType() == 17) {
                        // 个性签名
                        Intent   intent = new Intent(UserBaseInfoActivity.this, setInternalActivity.class);
                        intent.putExtra("interest",userInfo.getSigntext());
                        startActivityForResultSafe(intent, 5);
                    }
                }
            }
        });
        // BaseInfoBean has two binders. The linker returns the index into the pair given to `to`,
        // so type 17 uses personalSignBinder and all other types use baseInfoBinder.
        adapter.register(BaseInfoBean.class).to(baseInfoBinder,personalSignBinder)
                .withLinker(new Linker<BaseInfoBean>() {
                    @Override
                    public int index(int position, @NonNull BaseInfoBean baseInfoBean) {
                        return baseInfoBean.getType() == 17 ? 1 : 0;
                    }
                });
        adapter.register(BaseInfoTitleBean.class, new BaseInfoTitleBinder());
        BaseInfoIntroduceSelfBinder introduceSelfBinder = new BaseInfoIntroduceSelfBinder();
        introduceSelfBinder.setOnItemClickListener(new AboutMeItemClickListener(this));
        adapter.register(BaseInfoIntroduceSelfBean.class, introduceSelfBinder);
        //标签
        labelBinder = new BaseInfoLabelBinder();
        labelBinder.setOnBaseInfoItemClickListener(this);
        adapter.register(BaseInfoLabelBean.class, labelBinder);

        // SpaceBean rows draw the gaps, which fillProfileItems sizes in dp.
        CommonHelper.registerCommonSpaceBinder(adapter, SpaceBean.class);

        recyclerView.setAdapter(adapter);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for the editors are told apart by result code: 1000 for labels, 1 for nickname,
        // 5 for signature, 18004 for job and 18005 for school. The avatar steps 18001 to 18003 are
        // told apart by request code. Without a userInfo, nothing is applied.
        if(userInfo == null) {
            showToast("网络异常，请检查网络");
            return;
        }
        //判断是哪个界面返回的
        if(resultCode ==  1000){//标签
            if(data == null){
                return;
            }

            switch (requestCode){
                case 0://标签
                    // selectItems replaces the tags only when labelsChanged says they differ; the
                    // row then gets the new list and the profile is saved.
                    ArrayList mifans = (ArrayList) data.getSerializableExtra("selectItems");
                    if (mifans == null) {
                        return;
                    }
                    if(labelsChanged(userInfo.getExt_tags(),mifans)) {
                        userInfo.setExt_tags(mifans);
                        labelInfo.setLabels(new Items(mifans));
                        refreshAdapter();
                        markChangedAndReload();
                    }
                    break;
                case 1://sport
                case 2://music
                case 3://food
                case 4://movie
                case 5://book
                case 6://tour
                    // The hobby screen returns every hobby group as JSON. Only groups whose labels
                    // changed are written, and each changed row is removed and put back at the
                    // same index. Example: if the music row sat at 20, removeLabelBean(2) returns
                    // 20 and addLabelItem inserts the new row at 20.
                    String karLabelJson = data.getStringExtra("KEY_SELECTEDLABELS");
                    if(!StringUtils.isEmpty(karLabelJson)){
                        JsonParser parser = new JsonParser();
                        List<LabelTitleBinder.LabelTitleBean> selectedLabels = (List<LabelTitleBinder.LabelTitleBean>) parser.parse(karLabelJson, new TypeToken<List<LabelTitleBinder.LabelTitleBean>>() {
                        }.getType());
                        if(AppUtils.isNotEmpty(selectedLabels)){
                            boolean hasChanged = false;
                            for (int i = 0; i < selectedLabels.size(); i++) {
                                LabelTitleBinder.LabelTitleBean selectedLabel = selectedLabels.get(i);
                                ArrayList<String> selectedLabelItems = selectedLabel.getItemDatas();
                                // A group without an item list is skipped and keeps its old
                                // labels.
                                if(selectedLabelItems==null){
                                    continue;
                                }
                                switch (selectedLabel.getType()){
                                    case 1:{//sport
                                        if(labelsChanged(userInfo.getExt_sport(),selectedLabelItems)) {
                                            hasChanged = true;
                                            userInfo.setExt_sport(selectedLabelItems);
                                            int removedPostion = removeLabelBean(1);
                                            addLabelItem(selectedLabelItems, 1, removedPostion);
                                        }
                                    }

                                    break;
                                    case 2:{//music
                                        if(labelsChanged(userInfo.getExt_music(),selectedLabelItems)) {
                                            hasChanged = true;
                                            userInfo.setExt_music(selectedLabelItems);
                                            int removedPostion = removeLabelBean(2);
                                            addLabelItem(selectedLabelItems, 2, removedPostion);
                                        }
                                    }

                                        break;
                                    case 3:{//food
                                        if(labelsChanged(userInfo.getExt_food(),selectedLabelItems)) {
                                            hasChanged = true;
                                            userInfo.setExt_food(selectedLabelItems);
                                            int removedPostion = removeLabelBean(3);
                                            addLabelItem(selectedLabelItems, 3, removedPostion);

                                        }
                                    }

                                    break;
                                    case 4:{//movie
                                        if(labelsChanged(userInfo.getExt_movie(),selectedLabelItems)) {
                                            hasChanged = true;
                                            userInfo.setExt_movie(selectedLabelItems);
                                            int removedPostion = removeLabelBean(4);
                                            addLabelItem(selectedLabelItems, 4, removedPostion);

                                        }
                                    }

                                    break;
                                    case 5:{//book
                                        if(labelsChanged(userInfo.getExt_book(),selectedLabelItems)) {
                                            hasChanged = true;
                                            userInfo.setExt_book(selectedLabelItems);
                                            int removedPostion = removeLabelBean(5);
                                            addLabelItem(selectedLabelItems, 5, removedPostion);

                                        }
                                    }

                                    break;
                                    case 6:{//tour
                                        if(labelsChanged(userInfo.getExt_tour(),selectedLabelItems)) {
                                            hasChanged = true;
                                            userInfo.setExt_tour(selectedLabelItems);
                                            int removedPostion = removeLabelBean(6);
                                            addLabelItem(selectedLabelItems, 6, removedPostion);

                                        }
                                    }

                                    break;
                                }
                            }
                            // One save covers all the groups that changed in this result.
                            if(hasChanged){
                                refreshAdapter();
                                markChangedAndReload();
                            }
                        }
                    }
                    break;
            }


        }
        if (resultCode == 1){
            if (data != null) {
                //昵称
                String nickname = data.getStringExtra("nickName");
                // The nickname is taken as returned, even when null, and saved at once.
                userInfo.setNickname(nickname);
                updateItemValue(1, userInfo.getNickname());
                markChangedAndReload();
            }
            return;
        }
        if (resultCode == 5){//个性签名
            if (data != null) {
                String interest = data.getStringExtra("interest");
                boolean syncToBlog = data.getBooleanExtra("interest_sync_to_blog", false);
                // The signature is not written into userInfo yet; it waits in pendingSignText
                // until the save reply succeeds. The second argument is 1 when the user chose to
                // sync it to the blog.
                pendingSignText = TextUtils.isEmpty(interest) ? "" : interest;
                if (NetworkUtils.isNetworkAvailable()) {
                    if (userInfo != null) {
                        new UpdateSignAsyncTask(this).execute(pendingSignText, syncToBlog ? "1" : "0");
                    }
                } else {
                    showToast("网络异常，请稍后再试");
                }
            }
            return;
        }
        if (resultCode == 18004){//职业
            if (data != null) {
                String job = data.getStringExtra("job");
                // The job is stored even when empty, but the row and the event change only for a
                // non-empty job; the save runs either way.
                userInfo.setJob(job);

                if (!TextUtils.isEmpty(job)) {
                    updateItemValue(4, userInfo.getJob());
                    CommonHelper.postEventPair("nearby_EVENT_CODE_002",
                            "obdario://setjob",
                            EventBusHelper.getInstance());
                }
                markChangedAndReload();
            }
            return;
        }
        if(resultCode == 18005){//院校
            if (data!=null){
                UniversityBean universityBean=(UniversityBean) data.getSerializableExtra("KEY_UNIVERSITY");
                // A school without a name is ignored; otherwise both the bean and its name are
                // stored before saving.
                if (universityBean!=null && !StringUtils.isEmpty(universityBean.getName())){
                    userInfo.setUniversityBean(universityBean);
                    userInfo.setExt_university(universityBean.getName());
                    updateItemValue(25, userInfo.getExt_university());
                    markChangedAndReload();
                }
            }
        }


        // The avatar steps are keyed by request code and can run after a result-code branch above
        // has finished without returning.
        switch (requestCode) {
            case 18001:
                try {
                    cropImage(Uri.fromFile(new File(cameraPath)));
                } catch (Exception e) {
                }
                break;
            case 18002:
                if (data != null) {
                    try {
                        List<LocalMedia> images=PictureSelector.obtainMultipleResult(data);
                        // Each picked image goes to the crop screen. The gallery is in single
                        // mode, so this is normally one image.
                        for (LocalMedia media:images) {
                            Log.i("Alex_",media.getPath());
                            cropImage(Uri.parse("file://" + media.getPath()));
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            case 18003:
                AppLogs.log(5,"Alex","requestCode=="+requestCode);
                if (data != null) {
                    try {
                        // The cropped file at avatarPath is uploaded under a key built from the
                        // avatar_194/l prefix and that path. Upload failures are ignored.
                        Uri uri = Uri.fromFile(new File(avatarPath));
                        if(uri == null) {
                            return;
                        }
                        AliOssHelper aliOssHelper = AliOssHelper.getInstance();
                        String objectKey = aliOssHelper.buildObjectKey("avatar_194/l", avatarPath);
                        aliOssHelper.upload("type_avatar", objectKey, avatarPath, new AliOssHelper.OssUploadListener() {
                            @Override
                            public void onSuccess(String objectKey, String ossKey, String url) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The retry flag is reset so this new request may retry
                                        // once. The request runs on the UI thread, and
                                        // uploadCallback handles both its outcomes.
                                        avatarUploadRetried = false;
                                        ControlRequest request = new ControlRequest();
                                        request.addEvent(new ControlEvent(url));
                                        request.setCallbacks(uploadCallback, uploadCallback);
                                        request.start();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String objectKey, String message) {
                            }
                        });
                    } catch (Exception e) {
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState,false);
        setContentView(R.layout.baseinfo_layout);
        // -1 means opened from a details page. Other values name a row type that onResult opens,
        // or a section anchor.
        pageType = getIntent().getIntExtra("KEY_TYPE", -1);
        anchorIndex = getIntent().getStringExtra("anchorIndex");
        // Modes 31 and 33 override any anchor from the intent with the marriage-condition or
        // more-info section.
        if (pageType == 31) {
            anchorIndex = "交友条件";
        } else if (pageType == 33) {
            anchorIndex = "更多资料";
        }

        // presenter 在构造时通过 setPresenter 赋值
        new AboutMePresenterImpl(this);
        presenter.start();

        heightOptions = new ArrayList<String>();
        marriageHeightOptions = new ArrayList<String>();
        marriageHeightOptions.add("不限");
        // i runs from 150 to 200 inclusive, so both lists end at 200cm.
        for (int i = 150; i < 201; i++) {
            heightOptions.add(i + "cm");
            marriageHeightOptions.add(i + "cm");
        }
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("我的资料");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new UserInfoSaveListener(this));
        titleView.getTv_right().setVisibility(View.GONE);
        titleView.getTv_right().setText("保存");
        titleView.getTv_right().setOnClickListener(new UserBaseInfoSaveClickListener(this));

        // The shown user comes from the intent or is the logged-in user. It must be set before
        // init and fillProfileItems, which read it.
        userInfo = getUserFromIntent();
        init();
        fillProfileItems();
        // The sign-sound row accepts recording only while the network is up and no audio is
        // playing.
        NetworkStatusMonitor.getInstance().setListener(new NetworkStatusMonitor.NetworkStatusListener() {
            @Override
            public void onNetworkLost() {
                setRecordingEnabled(false);
            }

            @Override
            public void onNetworkAvailable() {
                if (!AudioManager2.getInstance().isPlaying()) {
                    setRecordingEnabled(true);
                }else {
                    setRecordingEnabled(false);
                }
            }
        });
        // Opened from a tag, the screen also fetches a fresh profile; onResult then rebuilds the
        // list from it.
        isFromTag = getIntent().getBooleanExtra("formTag", false);
        if (isFromTag) {
            requestNearbyInfo();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_OPEN_CAMERA);
        filter.addAction(BroadcastActions.ACTION_PHOTO_TAKEN);//相机界面返回的图片路径
        filter.addAction(BroadcastActions.UPLOAD_VOICE);
        // Not exported, so only broadcasts from inside the app reach photoReceiver; onDestroy
        // unregisters it.
        registerReceiver(photoReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // Loads the config, which arrives in doAfterAscTask, then the picker options and the
        // about-me data.
        new AsyncTaskRunner(this).execute();
        ((AboutMePresenterImpl) presenter).loadAboutMe();
        loadAboutMeInfo();
    }

    // 接收图片处理结果的广播
    private BroadcastReceiver photoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A photo-taken broadcast sends its path to cropImage. An open-camera broadcast starts
            // the in-app camera screen. A voice broadcast (the recorder's submit) uploads the voice
            // signature; doAfterAscTask then redraws its row.
            if (intent.getAction().equals(BroadcastActions.ACTION_PHOTO_TAKEN)) {
                String path = intent.getStringExtra("path");
                AppLogs.debug("=======拍照后的文件路径=====path==" + path);
                // An empty path from the camera screen is reported and no crop starts.
                if (StringUtils.isNotEmpty(path)) {
                    cropImage(Uri.parse("file://" + path));
                }else {
                    showToast("拍照图片路径返回为空");
                }
            }else if (intent.getAction().equals(BroadcastActions.ACTION_OPEN_CAMERA)) {
                startActivitySafe(new Intent(UserBaseInfoActivity.this, MyCameraQiniuActivity.class));
            }else if (intent.getAction().equals(BroadcastActions.UPLOAD_VOICE)) {
                new AudioSignTask(UserBaseInfoActivity.this).execute(intent.getStringExtra("me_KEY_VOICE_PATH"), intent.getStringExtra("me_KEY_VOICE_TIME"));
            }

        }
    };

    //-- 设置生日 -----------------------------------------------------------------------------------------------------------------------------------
    @Override
    @SuppressLint("NewApi")
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                // Date counts years from 1900 in both getYear and its constructor, so year - 80
                // and year - 18 are the dates 80 and 18 years before today. Birthdays younger than
                // 18 or older than 80 cannot be picked.
                Date a_date = new Date();
                int year = a_date.getYear();
                int month = a_date.getMonth();
                int day = a_date.getDate();
                // DatePicker months start at 0, so the stored month is lowered by 1; 1995-1-1
                // opens on month index 0.
                DatePickerDialog pickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, dateSetListener,
                        StringUtils.isBlank(birthdayParts[0]) ? 0 : Integer.parseInt(birthdayParts[0]),
                        (StringUtils.isBlank(birthdayParts[1]) ? 0 : Integer.parseInt(birthdayParts[1])) - 1,
                        StringUtils.isBlank(birthdayParts[2]) ? 0 : Integer.parseInt(birthdayParts[2]));
                DatePicker datePicker = pickerDialog.getDatePicker();
                datePicker.setMinDate(new Date(year - 80, month, day).getTime());
                datePicker.setMaxDate(new Date(year - 18, month, day).getTime());

                pickerDialog.setCanceledOnTouchOutside(false);

                return pickerDialog;
        }
        return super.onCreateDialog(id);
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The month is raised back by 1 for storage, so month index 0 is saved as 1995-1-1,
            // without zero padding.
            String birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            userInfo.setBirthday(birthday);
            birthdayParts[0] = String.valueOf(year);
            birthdayParts[1] = String.valueOf(monthOfYear + 1);
            birthdayParts[2] = String.valueOf(dayOfMonth);

            Date d = new Date();
            // Subtracts one year when this year's birthday has not come yet. Example: a year
            // difference of 30, current month 5 and birth month 7 gives 29; with the same month,
            // the day decides.
            int yearDiff = d.getYear() + 1900 - year;
            if (d.getMonth() + 1 > monthOfYear + 1) {
                age = yearDiff;
            } else if (d.getMonth() + 1 < monthOfYear + 1) {
                age = yearDiff - 1;
            } else if (d.getMonth() + 1 == monthOfYear + 1) {
                if (d.getDate() >= dayOfMonth) {
                    age = yearDiff;
                } else {
                    age = yearDiff - 1;
                }
            }
            userInfo.setAge("" + age);

            updateItemValue(3, userInfo.getBirthday());
            markChangedAndReload();
        }
    };

    //-- 上传头像回调 -----------------------------------------------------------------------------------------------------------------------------------------
    ControlCallback uploadCallback = new ControlCallback() {
        @Override
        public void onEvent(ControlEvent event) {
            // A first failed step queues a new avatar upload for the same value and path, then
            // advances the request. A further failure shows the error message.
            if (!event.success && !avatarUploadRetried) {
                avatarUploadRetried = true;
                // upload avatar failed, then retry
                ControlEvent uploadEvent = MiscUtils.uploadAvatar(event.getValue().toString(), avatarPath, true, "0");
                event.getRequest().insertEvent(uploadEvent);
                event.getRequest().next();
                return;
            }
            // The success payload is a String array: [1] goes to avatar_large, [2] to avatar, and
            // [3], when present, is the message shown later.
            if (event.success) {
                avatarBitmap = (Bitmap) event.getExtra();

                String avatarInfo[] = (String[]) event.getPayload();
                userInfo.setAvatar_large(avatarInfo[1]);
                userInfo.setAvatar(avatarInfo[2]);
                ApplicationBase.userInfo = userInfo;
                String msg = "";
                if(avatarInfo.length >= 4){
                    msg = avatarInfo[3];
                }
                // Message 4 updates the row, the local store and listeners on the UI thread.
                sendHandlerMessage(4, msg);//刷新头像
            } else {
                if (event.getPayload() != null) {
                    // A failure after the retry shows the payload text through message 3.
                    sendHandlerMessage(3, event.getPayload().toString());
                }
            }
        }
    };

    //更新信息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message paramMessage) {
            super.handleMessage(paramMessage);
            switch (paramMessage.what) {
                case 3: {
                    String desc = (String) paramMessage.obj;
                    showToast(desc);
                }
                break;
                case 27://择偶地区
                    updateItemValue(27, (String) paramMessage.obj);
                    break;
                case 4:
                    // Stores the new avatar locally, updates the avatar row, then tells other
                    // screens through a broadcast and two events.
                    AppLogs.log(Log.WARN,"Alex","=insertUserInfo=" + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));

                    UserCarStore.forUser(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))
                    .save(userInfo);
                    BaseInfoBean baseInfoBean = findBaseInfoBean(0);
                    if(baseInfoBean!=null) {
                        baseInfoBean.setAvatar(userInfo.getAvatar());
                        baseInfoBean.setAvatar_large(userInfo.getAvatar_large());
                        adapter.notifyDataSetChanged();
                    }
                    AppHelper.sendUserInfoBroadcast(UserBaseInfoActivity.this, userInfo);

                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0041", userInfo));//更改大头像
                    sendSetInfoEvent();
                    // Only an avatar change made outside details mode shows the message and closes
                    // the screen.
                    if(paramMessage.obj instanceof String) {
                        if (pageType != -1) {//详情进去不进行toast
                            String desc = (String) paramMessage.obj;
                            showToast(desc);
                            finish();
                        }
                    }
                    break;
            }
        }
    };

    /** Lets the sign-sound row take recordings only while the network is up and nothing plays. */
    void setRecordingEnabled(boolean enabled) {
        // The holder exists only after the sign-sound row has been bound, so earlier calls do
        // nothing.
        if (signSoundBinder != null && signSoundBinder.getViewHolder() != null) {
            signSoundBinder.getViewHolder().itemView.setEnabled(enabled);
        }
    }

    public void sendHandlerMessage(int what, Object obj) {
        // Lets callbacks that run off the UI thread hand results to the handler instead of
        // touching views themselves.
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after unregistering, so a second destroy pass does not unregister
        // again.
        if (photoReceiver != null) {
            unregisterReceiver(photoReceiver);
            photoReceiver = null;
        }
        NetworkStatusMonitor.getInstance().release();
        NetworkStatusMonitor.getInstance().setListener(null);
        if (signSoundBinder!=null && signSoundBinder.getViewHolder()!=null){
            signSoundBinder.getViewHolder().destroyed();
        }
        ((AboutMePresenterImpl) presenter).detach();
    }

    //-- 判断返回 -----------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press, not key repeats. On the own profile the retain dialog
        // may take over; otherwise finish reports the result. Returning false in both cases keeps
        // the system from also handling back.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            if (isSelfProfile()){
                if (showRetainDialog()) {
                    return false;
                }
            }

            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            case "me_EVENT_CODE_006":
                refreshAdapter();
                break;
            case "EVENT_CODE_0067"://清除奖励提示
                // Clears one reward tip by its code, or all of them for all. Clearing the intro
                // tip also reloads the about-me data.
                if(event.getData() instanceof String){
                    String code = (String) event.getData();
                    switch (code) {
                        case "all":
                            avatarInfo.setAvatarTips("");
                            signSoundInfo.setSignsoundTips("");
                            basicInfoTitle.setBasicInfoTips("");
                            moreInfoTitle.setMoreInfoTips("");
                            introduceSelfInfo.setIntroduceMyselfTips("");
                            labelInfo.setLabelTips("");
                            break;
                        case "avatar":
                            avatarInfo.setAvatarTips("");
                            break;
                        case "signsound":
                            signSoundInfo.setSignsoundTips("");
                            break;
                        case "basic_info":
                            basicInfoTitle.setBasicInfoTips("");
                            break;
                        case "more_info":
                            moreInfoTitle.setMoreInfoTips("");
                            break;
                        case "introduce_myself":
                            introduceSelfInfo.setIntroduceMyselfTips("");
                            loadAboutMeInfo();
                            break;
                        case "label":
                            labelInfo.setLabelTips("");
                            break;
                    }
                    refreshAdapter();
                }
                break;
            case "EVENT_CODE_0068"://个人资料在当前界面中，刷新个人介绍
                loadAboutMeInfo();
                break;
            case "EVENT_CODE_0069"://重新获取用户资料
                requestNearbyInfo();
                break;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts the deferred marriage-condition refresh once per save, when the screen stops.
        if (updatePending) {
            updatePending = false;
            CommonHelper.postEventPair("nearby_EVENT_CODE_005", "5", EventBusHelper.getInstance());
        }
    }

    public void checkRecordDialog() {
        if (getIntent().getBooleanExtra("openRecord", false)) {
            // Opens the recording prompt only when asked through openRecord and the sign-sound
            // status is set but not 1.
            if (ApplicationBase.getUserInfo()!=null && StringUtils.isNotEmpty(ApplicationBase.getUserInfo().getSignsoundstatus()) && !"1".equals(ApplicationBase.getUserInfo().getSignsoundstatus())) {
                if (signSoundBinder.getViewHolder()!=null){
                    signSoundBinder.getViewHolder().checkToShowDialogForRecord();
                }
            }
        }
    }

    public void requestNearbyInfo() {
        // 881 is the flag onResult matches. The location entries are passed in the order index 1,
        // then index 0.
        if (!StringUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())) {
            Double[] location = ApplicationBase.getLocation();
            new UpdateLocationTask(UserBaseInfoActivity.this, 881).execute(ApplicationBase.getUserInfo().getUserid(), String.valueOf(location[1]), String.valueOf(location[0]));
        }
    }

    public UserInfo getUserFromIntent() {
        UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");
        // Without a UserInfo extra the logged-in user is shown, so isSelfProfile is true.
        if (userInfo == null) {
            userInfo = ApplicationBase.getUserInfo();
        }
        return userInfo;
    }

    @Override
    public void onResult(int callbackFlag, Map<String, Object> resultMap) {
        switch (callbackFlag) {
            case 881: {
                UserInfo mifans = (UserInfo) resultMap.get("userInfo");
                // The fetched user replaces both the shown and the global user, and the list is
                // rebuilt.
                if (mifans != null) {
                    ApplicationBase.userInfo = mifans;
                    userInfo=mifans;
                    fillProfileItems();
                    // Applies the config again, because the rebuild created new row beans without
                    // the edit permissions.
                    if (extConfBean != null) {
                        doAfterAscTask(extConfBean);
                    }
                    checkRecordDialog();
                    //更新userInfo显示项目
                    if(AppUtils.isNotEmpty(items)){
                        // Finds the row whose type equals pageType and opens its editor as if it
                        // had been tapped. With pageType -1 no row matches and nothing opens.
                        BaseInfoBean targetInfo = null;
                        for (Object o : items) {
                            if (o instanceof BaseInfoBean) {
                                targetInfo=(BaseInfoBean)o;
                                if(targetInfo.getType()==pageType){
                                    break;
                                }
                                targetInfo = null;
                            }
                        }
                        if(targetInfo!=null){
                            if(pageType == 0){
                                OnItemClick(targetInfo);
                            }else if(9 == pageType){
                                OnItemClick(targetInfo);
                            }else if(24 == pageType){
                                OnItemClick(targetInfo);
                            }else if(5 == pageType){
                                OnItemClick(targetInfo);
                            }else if(11 == pageType){
                                OnItemClick(targetInfo);
                            }else {
                                OnItemClick(targetInfo);
                            }
                        }
                    }
                }
            }
            break;
        }
    }

    private void showOptionPicker(final int optionType, String value) {
        // Without config data no picker opens, even for height, which uses a local list.
        if(extConfBean!=null && extConfBean.getData()!=null){
            List<String> optionItems = null;

            if(optionType == 5){
                optionItems = heightOptions;
            }else {
                switch (optionType) {
                    case 4:
                        // The job list gains a trailing 自定义 entry only once, since contains is
                        // checked first; that entry opens free-text entry.
                        if (extConfBean != null && extConfBean.getData() != null && extConfBean.getData().getJob() != null) {
                            optionItems = extConfBean.getData().getJob();
                            if (optionItems != null && optionItems.size() > 0) {
                                if (!optionItems.contains("自定义")) {
                                    optionItems.add("自定义");
                                }
                            }
                        }
                        break;
                    case 6:
                        optionItems = extConfBean.getData().getExt_weight();
                        break;
                    case 7 :
                        Boolean isGirl = AppHelper.getBooleanPref("isGirl", false);
                        if (isGirl) {
                            optionItems = extConfBean.getData().getExt_shape();
                        }else {
                            optionItems = extConfBean.getData().getExt_shape();
                        }
                        break;
                    case 8 :
                        optionItems = extConfBean.getData().getExt_charm_part();
                        break;
                    case 9:
                        optionItems = extConfBean.getData().getExt_income();
                        break;
                    case 10:
                        optionItems = educationLevels;
                        break;
                    case 11:
                        optionItems = extConfBean.getData().getExt_marital();
                        break;
                    case 12:
                        optionItems = extConfBean.getData().getExt_house();
                        break;
                    case 13:
                        optionItems = extConfBean.getData().getExt_car();
                        break;
                    case 14:
                        optionItems = extConfBean.getData().getExt_drink();
                        break;
                    case 15:
                        optionItems = extConfBean.getData().getExt_smoke();
                        break;
                    case 16:
                        optionItems = extConfBean.getData().getExt_cookie();
                        break;
                    case 20:
                        optionItems = extConfBean.getData().getExt_living();
                        break;
                    case 21:
                        optionItems = extConfBean.getData().getExt_premarital_cohabitation();
                        break;
                    case 22:
                        optionItems = extConfBean.getData().getExt_appointment();
                        break;

                }
            }
            options = optionItems;
            // An empty or missing list for the type means no picker opens.
            if (options == null || options.size() <= 0) {
                return;
            }
            OptionPicker.OptionPickerBuilder builder = OptionPicker.OptionPickerBuilder.create(this, new OptionPicker.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    switch (optionType) {
                        case 4:
                            // The last entry is 自定义 and opens free-text entry instead of storing a
                            // value.
                            if (options1 == options.size() - 1) {
                                Intent intent = new Intent(UserBaseInfoActivity.this, SetCommonValueActivity.class);
                                if(userInfo!=null) {
                                    if (StringUtils.isEmpty(userInfo.getJob())) {
                                        intent.putExtra("edit_text", "");
                                    } else {
                                        intent.putExtra("edit_text", userInfo.getJob());
                                    }
                                    intent.putExtra("index", 1);
                                    startActivityForResultSafe(intent, 18004);
                                }
                            } else {
                                userInfo.setJob(options.get(options1));
                                updateItemValue(4, userInfo.getJob());
                            }
                            break;
                        case 5://身高
                            // The index maps directly to centimetres: index 20 gives 170cm.
                            userInfo.setHeight(options1 + 150 + "cm");
                            updateItemValue(5, userInfo.getHeight());
                            break;
                        case 6://体重
                            userInfo.setExt_weight(options.get(options1));
                            updateItemValue(6, userInfo.getExt_weight());
                            break;
                        case 7://体型
                            userInfo.setExt_shape(options.get(options1));
                            updateItemValue(7, userInfo.getExt_shape());
                            break;
                        case 8://魅力部位
                            userInfo.setExt_charm_part(options.get(options1));
                            updateItemValue(8, userInfo.getExt_charm_part());
                            break;
                        case 9:
                            userInfo.setExt_income(options.get(options1));
                            updateItemValue(9, userInfo.getExt_income());
                            break;
                        case 10:
                            userInfo.setEducation(options.get(options1));
                            updateItemValue(10, userInfo.getEducation());
                            break;
                        case 11:
                            userInfo.setExt_marital(options.get(options1));
                            updateItemValue(11, userInfo.getExt_marital());
                            break;
                        case 12:
                            userInfo.setExt_house(options.get(options1));
                            updateItemValue(12, userInfo.getExt_house());
                            break;
                        case 13:
                            userInfo.setExt_car(options.get(options1));
                            updateItemValue(13, userInfo.getExt_car());
                            break;
                        case 14:
                            userInfo.setExt_drink(options.get(options1));
                            updateItemValue(14, userInfo.getExt_drink());
                            break;

                        case 15:
                            userInfo.setExt_smoke(options.get(options1));
                            updateItemValue(15, userInfo.getExt_smoke());
                            break;

                        case 16:
                            userInfo.setExt_cook(options.get(options1));
                            updateItemValue(16, userInfo.getExt_cook());
                            break;
                        case 26:
                            String marryHeight = options1 + 150 + "cm";
                            updateItemValue(26, marryHeight);
                            break;

                        case 20 :
                            userInfo.setExt_living(options.get(options1));
                            updateItemValue(20, userInfo.getExt_living());
                            break;
                        case 21://婚前同居
                            userInfo.setExt_premarital_cohabitation(options.get(options1));
                            updateItemValue(21, userInfo.getExt_premarital_cohabitation());
                            break;

                        case 22://首次约会费用
                            userInfo.setExt_appointment(options.get(options1));
                            updateItemValue(22, userInfo.getExt_appointment());
                            break;

                        default:
                            break;
                    }
                    // Every selection, the custom job entry included, marks a change and saves.
                    markChangedAndReload();
                }
            }, getWindow());
            int selectIndex = -1;
            if (!TextUtils.isEmpty(value)) {
                // The picker opens on the current value when the list contains it. Otherwise
                // height and weight start a third of the way down and everything else starts at 0.
                // Example: 51 heights with no value gives index 17, which is 167cm.
                selectIndex = options.indexOf(value);
            }
            if (selectIndex < 0) {
                switch (optionType) {
                    case 5://身高
                        selectIndex = options.size() / 3;
                        break;
                    case 6://体重
                        selectIndex = options.size() / 3;
                        break;
                }
            }

            if (selectIndex < 0) {
                selectIndex = 0;
            }
            // Only the first wheel is used; the other two indices are fixed.
            builder.setCurrentItems(selectIndex, 1, 0);
            OptionPicker picker = new OptionPicker(builder);
            picker.setData(options);
            picker.show();
        }
    }

    private static String conditionName(UserInfo.MarriageCondition.MarriageConditionData condition) {
        // A missing condition shows as an empty row value.
        return condition == null ? "" : condition.getName();
    }

    /** 确保择偶条件对象存在 **/
    void ensureMarriageConditions() {
        // Needed before fillProfileItems reads the marriage conditions.
        if (userInfo.getMarriage_conditions() == null) {
            userInfo.setMarriage_conditions(new UserInfo.MarriageCondition());
        }
    }

    @Override
    public void setPresenter(AboutMePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setPickerOptions(List<String> educationItems, List<List<String>> incomeItems) {
        // Picker options from the presenter go to the shared helper, which then refreshes any open
        // picker.
        OPViewHelper.getInstance().setEducationItems(educationItems);
        OPViewHelper.getInstance().setIncomeItems(incomeItems);
        // 只要基本数据修改就需要刷新一次界面
        OPViewHelper.getInstance().notifyDataChanged();
    }

    private BaseInfoBean findBaseInfoBean(int targetType) {
        // Scans from the top and stops at the first BaseInfoBean of the wanted type;
        // updateItemValue, the avatar handler and doAfterAscTask all look rows up this way.
        if(items.size()<=0){
            return null;
        }
        BaseInfoBean baseInfoBean = null;
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof BaseInfoBean) {
                baseInfoBean = (BaseInfoBean) object;
                if (baseInfoBean.getType()== targetType) {
                    break;
                }
            }
        }
        return baseInfoBean;
    }

    private int removeLabelBean(int type){
        int labelIndex = -1;
        // Removes the bottom-most label row of the type and returns its index, or -1 when there is
        // none; addLabelItem then inserts the new row at that index.
        for (int j = items.size()-1; j >= 0; j--) {
            Object o = items.get(j);
            if(o instanceof BaseInfoLabelBean){
                BaseInfoLabelBean targetView = (BaseInfoLabelBean) o;
                if(targetView.getType() == type){
                    labelIndex = j;
                    items.remove(targetView);
                    break;
                }
            }

        }
        return labelIndex;
    }

    void updateItemValue(int type, String value) {
        // A type without a row, such as birthday on another user's profile, is not added; only
        // existing rows change.
        BaseInfoBean baseInfoBean = findBaseInfoBean(type);
        if (baseInfoBean != null) {
            baseInfoBean.setValue(value);
            adapter.notifyDataSetChanged();
        }
    }
    private void addInfoItem(String name, int type, String value, Items items) {
        boolean isSelf = isSelfProfile();
        // The owner sees every row, even empty ones, so they can be filled in; other viewers see
        // only rows with values.
        if (isSelf || !TextUtils.isEmpty(value)) {
            BaseInfoBean baseInfoBean = new BaseInfoBean();
            baseInfoBean.setName(name);
            baseInfoBean.setType(type);
            baseInfoBean.setValue(value);
            baseInfoBean.setSelf(isSelf);
            // The birthday row also carries the editable flag from userInfo.
            if (3 == type) {
                baseInfoBean.setIs_edit_birthday(userInfo.getIs_edit_birthday());
            }
            items.add(baseInfoBean);
        }
    }
    void showToast(String content) {
        // Empty messages are dropped so no blank toast appears.
        if(StringUtils.isEmpty(content)){
            return;
        }
        ToastUtils.show(StringUtils.nullToEmpty(content));
    }
    private boolean labelsChanged(List originTags, ArrayList<String> updatedTags) {
        boolean isChanged = false;
        // With no old list, any result counts as a change. Two empty lists are equal. Lists of the
        // same size are equal when every old String label appears in the new list, and lists of
        // different sizes always differ. Example: [a, b] against [b, a] is unchanged, while [a, b]
        // against [a, c] is changed.
        if(originTags==null){
            isChanged = true;
        }else if (originTags.size() == 0 && updatedTags.size() == 0) {
            isChanged = false;
        } else if (originTags.size() == updatedTags.size()) {
            // 旧标签在新标签中都能找到才算未改变
            isChanged = true;
            for (int i = 0; i < originTags.size(); i++) {
                Object value = originTags.get(i);
                if(value instanceof String){
                    String oldLabel = (String)value;
                    isChanged = true;
                    for (int j = 0; j < updatedTags.size(); j++) {
                        String newLabel = StringUtils.nullToEmpty(updatedTags.get(j));
                        if (newLabel.equals(oldLabel)) {
                            isChanged = false;
                            break;
                        }
                    }

                    if (isChanged) {
                        break;
                    }
                }
            }
        } else {
            isChanged = true;
        }
        return isChanged;
    }
    private void addLabelItem(ArrayList<String> selectedLabels, int type, int insertPosition){
        BaseInfoLabelBean targetLabel = new BaseInfoLabelBean();
        targetLabel.setSelf(isSelfProfile());
        targetLabel.setLabels(new Items(selectedLabels));
        targetLabel.setType(type);
        // With -1 no row is inserted, so a hobby row is replaced only when one was removed.
        if(insertPosition!=-1){
            items.add(insertPosition,targetLabel);
        }
    }

    //-- 裁剪图片并保存图片 -----------------------------------------------------------------------------------------------------------------------------------------
    public void cropImage(Uri sourceUri) {
        // Crops to a 1:1 square at the app's maximum side, quality 95, and writes the result to
        // avatarPath; request code 18003 starts the upload. Without a crop activity nothing
        // happens.
        int side = ApplicationBase.getMaxImageSide();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent .setDataAndType(sourceUri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality",95);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", side);
            intent.putExtra("outputY", side);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("size-limit", true);
            intent.putExtra("output", Uri.fromFile(new File(avatarPath)));
            startActivityForResult(intent, 18003);
        } catch (ActivityNotFoundException e) {

        }
    }

}
