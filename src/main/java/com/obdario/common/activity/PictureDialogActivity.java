/*
 * Shows a confirmation dialog before a picture is sent or uploaded, with the user's avatar,
 * nickname and a tip text. The launch intent's "from" and "opentype" extras choose the tip text in
 * onCreate. On confirm they choose which preference flag is stored and whether a broadcast is sent
 * or the static album manager is called back, and then the activity finishes. Back presses are
 * swallowed and touches outside the dialog do not close it, so the confirm button is the only
 * in-dialog way to close it.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.UserManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.user.model.UserInfo;
import com.obdario.view.photo.View_UserAlbumManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.weihua.tools.SharePreferenceHelp;

import app.helper.CommonHelper;

public class PictureDialogActivity extends Activity {
    private LinearLayout buttonLayout;
    private CheckBox confirmCheckBox;
    private ImageView guardHeadImage;
    private TextView guardNameText, contactText;
    /**
     * Defaults to empty, and onCreate turns a missing extra into empty too, so the equals calls
     * below never get null.
     */
    private String sourceFrom = "";
    private String openType = "";
    private UserInfo userInfo = null;
    /**
     * Static, so it can be reached from outside this instance. onDestroy sets it back to null.
     */
    public static View_UserAlbumManager albumManager;
    /**
     * Shows the default header drawable while loading and when loading fails, scaled exactly to
     * the view.
     */
    private DisplayImageOptions displayOptions = CommonHelper.withDefaultDisplayer( CommonHelper.imageOptionsLoadFail(R.drawable.ms_common_def_header, R.drawable.ms_common_def_header, true, true))
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the confirm layout has this listener.
            if (v.getId() == R.id.layout_btn2) {
                if(sourceFrom.equals("NewChatActivity")){
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("common_key_chat_picture_pop_tips", true);
                    // An opentype other than "1" or "2" sends no broadcast, but the flag is still
                    // stored and the activity still finishes.
                    if(openType.equals("1")){
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.CHAT_PICTURE_TYPE_1));
                    }
                    if(openType.equals("2")){
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.CHAT_PICTURE_TYPE_2));
                    }
                }else if(sourceFrom.equals("ChatRoomChatActivity")){
                    if(openType.equals("1")){
                        ChatRoomChatActivity chatRoomActivity = ChatRoomChatActivity.instance;
                        // The chat room instance may be null. Then no flag is stored, but the
                        // broadcast is still sent. A chatType of 1 selects the chat room key and
                        // any other value selects the family key.
                        if(chatRoomActivity != null) {
                            if(chatRoomActivity.chatType == 1) {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("common_key_chatroom_picture_pop_tips", true);
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("common_key_family_chatroom_picture_pop_tips", true);
                            }
                        }
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.CHATROOM_PICTURE_TYPE_1));
                    }
                    if(openType.equals("2")){
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.CHATROOM_PICTURE_TYPE_2));
                    }
                }else if(sourceFrom.equals("NewChatActivity_private")){
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("common_key_private_chat_picture_pop_tips", true);
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.PRIVATE_CHAT_PICTURE));
                }else if(sourceFrom.equals("View_UserAlbumManager")){
                    // This key is the prefix plus the user token, so it is stored per user.
                    // UserBaseInfoActivity writes the same key, while the private album key below
                    // is one global key.
                    SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue(CommonHelper.appendUserToken(
                            CommonHelper.newBuilderFrom("showeduploadCommonPicdialog_")), true);
                    if (albumManager!=null) {
                        albumManager.onDialogConfirmed();
                    }
                }else if(sourceFrom.equals("View_UserAlbumManager_private")){
                    SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue("showeduploadPrivatePicdialog", true);
                    if (albumManager!=null) {
                        albumManager.onDialogConfirmed();
                    }
                }else if(sourceFrom.equals("UserBaseInfoActivity")){
                    SharePreferenceHelp.getInstance(PictureDialogActivity.this).setBooleanValue(CommonHelper.appendUserToken(
                            CommonHelper.newBuilderFrom("showeduploadCommonPicdialog_")), true);
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.USER_BASE_INFO_PICTURE));
                }
                // Runs for every source, including unknown ones.
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With this and the empty onBackPressed, the dialog cannot be dismissed by an outside tap
        // or by back.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.sendpic_dialog_layout);
        // Runs before the extras are read; it does not depend on them.
        initViews();
        sourceFrom = getIntent().getStringExtra("from");
        sourceFrom = sourceFrom != null ? sourceFrom : "";
        openType = getIntent().getStringExtra("opentype");
        openType = openType != null ? openType : "";
        // The user info is loaded only when a user bean exists under "userid"; otherwise the
        // avatar keeps the layout default.
        userInfo = CommonHelper.getUserBeanFromPrefs(ApplicationBase.instance, "userid") == null ? null : CommonHelper.getUserInfoFromPrefs(ApplicationBase.instance, "userid", "8000");
        if(userInfo != null){
            ImageLoader.getInstance().displayImage(userInfo.getAvatar(), guardHeadImage, displayOptions);
        }

        // An unknown source keeps the layout's default tip text.
        if(sourceFrom.equals("View_UserAlbumManager_private")) {
            contactText.setText("注意：私照必须是本人且露出漂亮的脸蛋，黄图将一律删除。别人解锁查看后你将获得积分。");
            contactText.setTextColor(Color.parseColor("#f7580b"));
        } else if (sourceFrom.equals("View_UserAlbumManager")) {
            contactText.setText(getString(R.string.album_picture_dialog_tips));
        } else if(sourceFrom.equals(FriendListFragment.class.getName())) {
            // Only a non-empty stored tip replaces the text and hides the checkbox.
            String tips = AppHelper.getStringPref("friend_tips", "");
            if(!TextUtils.isEmpty(tips)) {
                contactText.setText(tips);
                confirmCheckBox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the static reference so a finished dialog does not keep the album manager alive.
        albumManager = null;
        super.onDestroy();
    }

    /**
     * Binds the views, attaches the confirm listener and fills in the current nickname.
     */
    public void initViews() {
        buttonLayout = (LinearLayout) findViewById(R.id.layout_btn2);
        buttonLayout.setOnClickListener(clickListener);
        contactText = (TextView) findViewById(R.id.txt_gurad_contact);
        confirmCheckBox = (CheckBox)findViewById(R.id.confirm_cb);
        guardHeadImage = (ImageView) findViewById(R.id.img_guard_head);
        guardNameText = (TextView) findViewById(R.id.txt_gruard_name);
        guardNameText.setText(UserManager.getInstance().getNickname());

    }

    /**
     * Left empty so back presses do nothing.
     */
    @Override
    public void onBackPressed() {
    }
}
