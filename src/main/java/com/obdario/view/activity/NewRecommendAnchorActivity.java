/*
 * Shows a grid of recommended users passed in through the "recommend" intent extra, with a send
 * button whose label depends on the list type. onCreate binds the views and initialises the
 * per-user message DAOs. It then attaches listener classes that each receive this activity and
 * calls refreshData. onNewIntent runs refreshData again after replacing the intent. sendGift hands
 * the recipients to SendGiftIntentService through a static field and starts the service. onResult
 * handles result code 100 by parsing a JSON reply, showing its content and finishing when errno is
 * 0; it then re-enables the send button.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.utils.AnimationUtil;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRecommendAnchorActivity extends BaseActivity implements ResultCallback {

    private ImageView buttonRight;
    private ImageView settingImage;
    private ImageView giftImage;
    private TextView contactButtonText;
    private TextView bottomDesc;
    RelativeLayout contactLayout;
    CheckBox choiceBox;
    /**
     * Holds the selection state kept alongside choiceBox; RecommendCheckListener receives this
     * activity.
     */
    boolean checkedState;
    private LinearLayout switchButton;
    private LinearLayout choiceLine;
    private GridView recommendGrid;
    RecommendList recommendList;
    /**
     * Set from recommendList in refreshData. It keeps its earlier value when a later intent
     * carries no list.
     */
    String type;
    /**
     * Overwritten by getStringExtra, which yields null when the extra is missing. The comparison
     * "cmd".equals(scene) handles that null.
     */
    private String scene = "";
    StringBuffer textBuffer = new StringBuffer();
    RecommendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_new_recommend_anchor);
        // Both DAOs are keyed by the logged-in user's id, so ApplicationBase.getUserInfo() must be
        // non-null before this screen opens.
        RecentMessageDao.init(ApplicationBase.getUserInfo().getUserid());
        ChatMessageDao.init(ApplicationBase.getUserInfo().getUserid());
        settingImage = (ImageView) findViewById(R.id.iv_set);
        // Visibility changes only when the config exists; without it the layout's default stays.
        if (CommonUtils.hasHunlianbaoConf()) {
            if ("1".equals(CommonUtils.getHunlianbaoConf().getSet_switch())) {
                settingImage.setVisibility(View.VISIBLE);
            } else {
                settingImage.setVisibility(View.GONE);
            }
        }
        settingImage.setOnClickListener(new RecommendSettingClickListener(this));
        choiceLine = (LinearLayout) findViewById(R.id.choiceline);
        buttonRight = (ImageView) findViewById(R.id.button_right);
        switchButton = (LinearLayout) findViewById(R.id.switch_btn);
        choiceBox = (CheckBox) findViewById(R.id.choice);
        giftImage = (ImageView) findViewById(R.id.iv_send_gift);
        contactLayout = (RelativeLayout) findViewById(R.id.btn_send_contact);
        contactButtonText = (TextView) findViewById(R.id.btn_send_contact2);
        bottomDesc = (TextView) findViewById(R.id.tv_bottom_desc);
        // Without the config the layout's own text stays. With the config, a null or empty
        // bottom_desc clears the text.
        if (CommonUtils.hasHunlianbaoConf()) {
            if (!AppHelper.isNullOrEmptyString(CommonUtils.getHunlianbaoConf().getBottom_desc())) {
                bottomDesc.setText(CommonUtils.getHunlianbaoConf().getBottom_desc());
            } else {
                bottomDesc.setText("");
            }
        }
        recommendGrid = (GridView) findViewById(R.id.recommed_persons);
        buttonRight.setOnClickListener(new RecommendSendCloseClickListener(this));
        choiceBox.setOnCheckedChangeListener(new RecommendCheckListener(this));
        switchButton.setOnClickListener(new AnchorHelpClickListener(this));
        contactLayout.setOnClickListener(new RecommendSendClickListener(this));
        refreshData();
        // onDestroy replaces this tag with -1, so the view carries a different marker once the
        // activity is gone.
        giftImage.setTag(0);
        AnimationUtil.playScaleAnimation(giftImage, 1000L, 600, false, new BounceInterpolator(), 1.0f, 1.3f, 1.0f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        giftImage.setTag(-1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is required because refreshData reads getIntent(); without it the first
        // intent's extras would be loaded again.
        setIntent(intent);
        refreshData();
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // getSerializableExtra returns null when the extra is missing. The adapter is then left as
        // it was, and the item listener receives a null list.
        recommendList = (RecommendList) getIntent().getSerializableExtra("recommend");
        scene = getIntent().getStringExtra("KEY_RECOMMEND_SCENE_SHOW");
        if (recommendList != null) {
            type = recommendList.getType();
        }
        if (recommendList != null && recommendList.getRecommendEntities() != null) {
            // More than six entries fix the grid height to 210dp, converted to pixels by
            // DensityUtil. Six or fewer keep the layout's height.
            if (recommendList.getRecommendEntities().size() > 6) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recommendGrid.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(this, 210.0f);
                recommendGrid.setLayoutParams(layoutParams);
            }
            // A new adapter is built on every refresh. Selection lives in each RecommendEntity
            // through isSelected(), not in the adapter.
            adapter = new RecommendAdapter(recommendList.getRecommendEntities());
            recommendGrid.setAdapter(adapter);
        }
        // The item listener is replaced even when recommendList is null.
        recommendGrid.setOnItemClickListener(new RecommendItemClickListener(this, recommendList));

        // Only a type of "sendmsg" takes the first branch; a missing type or any other value shows
        // the "关注" label.
        if (StringUtils.isNotEmpty(type) && "sendmsg".equals(type)) {
            if (CommonHelper.isGenderEqual(UserInfo.MAN)) {
                contactButtonText.setText("心动");
            } else {
                contactButtonText.setText("心动");
            }
        } else {
            contactButtonText.setText("关注");
        }

        if ("cmd".equals(scene)) {
            choiceLine.setVisibility(View.GONE);
        } else {
            choiceLine.setVisibility(View.GONE);
        }
    }

    /**
     * 发送礼物
     *
     * @param accostText 打招呼语句
     * @param gift
     */
    public void sendGift(String accostText, Gift gift, List<RecommendEntity> recipients) {
        // The recipient list goes through a static field of SendGiftIntentService, not the intent
        // extras. The fixed extras send one gift with userId "0" and mBlog_id 0.
        SendGiftIntentService.recipients = recipients;
        startService(new Intent(NewRecommendAnchorActivity.this, SendGiftIntentService.class)
                .putExtra("gift", gift)
                .putExtra("userId", "0")
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", accostText)
                .putExtra("gift_number", "1"));
    }

    /**
     * Leaving out the super call swallows the back key, so this screen has to be closed with
     * finish(), for example after errno 0 in onResult.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Adapts the entity list to the grid. It holds the caller's list reference, not a copy, so
     * changes made to those entities appear when the grid redraws.
     */
    class RecommendAdapter extends BaseAdapter {

        public DisplayImageOptions displayOptions = null;
        ArrayList<RecommendEntity> entities = null;

        public RecommendAdapter(ArrayList<RecommendEntity> recommendReturnBeans) {
            entities = recommendReturnBeans;
            // displayOptions is always null at this point in the constructor, so each adapter
            // builds its options once, with rounded 7dp corners and exact scaling.
            if (this.displayOptions == null) {
                this.displayOptions = CommonHelper.imageOptionsLoadFail(R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square, true, true).displayer(new
                        RoundedBitmapDisplayer(GiftCheckHelper.dpToPx(ApplicationBase.instance, 7.0f))).imageScaleType(ImageScaleType.EXACTLY).build();
            }
        }

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public Object getItem(int position) {
            return entities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View-holder reuse: a row is inflated only when convertView is null; otherwise the
            // holder stored in its tag is reused. Every field below must therefore be set again
            // for each position.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(NewRecommendAnchorActivity.this).inflate(R.layout.item_new_recommend_anchor_list, parent, false);
                viewHolder.addressLayout = (ConstraintLayout) convertView.findViewById(R.id
                        .cl_address);
                viewHolder.addressText = (TextView) convertView.findViewById(R.id
                        .tv_address);
                viewHolder.nicknameText = (TextView) convertView.findViewById(R.id
                        .tv_live_nickname);
                viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id
                        .iv_live_pic);
                RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id
                        .rel_live_pic);
                viewHolder.selectedImage = (ImageView) convertView.findViewById(R.id
                        .iv_anchor_selected);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final RecommendEntity anchorEntity = entities.get(position);
            // A null avatar becomes an empty string before it reaches the loader, with the same
            // 7dp corner radius.
            ImageLoader2.getInstance()
                    .displayRoundImage(viewHolder.avatarImage.getContext(), AppHelper.nullToEmpty(anchorEntity.getAvatar()) , viewHolder.avatarImage, GiftCheckHelper.dpToPx(ApplicationBase.instance, 7.0f));
            // A null or empty nickname becomes "", so a recycled row never shows a previous
            // entry's name.
            viewHolder.nicknameText.setText(StringUtils.isEmpty
                    (anchorEntity.getNickname()) ? "" : anchorEntity.getNickname());
            // The icon is set in both branches, so a recycled row takes its selection mark only
            // from its current entity.
            if (anchorEntity.isSelected()) {
                viewHolder.selectedImage.setImageResource(R.drawable.hello_selection_icom);
            } else {
                viewHolder.selectedImage.setImageResource(R.drawable.ms_round_wx);
            }
            // Both branches set the address text, so a recycled row does not keep another entry's
            // address. The block is hidden when the address is null or empty.
            if (!AppHelper.isNullOrEmptyString(anchorEntity.getAddress())) {
                viewHolder.addressLayout.setVisibility(View.VISIBLE);
                viewHolder.addressText.setText(AppHelper.nullToEmpty(anchorEntity.getAddress()) );
            } else {
                viewHolder.addressText.setText("");
                viewHolder.addressLayout.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches a row's child views so getView avoids a findViewById lookup on reuse.
         */
        public class ViewHolder {

             ImageView avatarImage;
             ImageView selectedImage;
             TextView nicknameText;
             ConstraintLayout addressLayout;
             TextView addressText;

        }
    }

    @Override
    public void onResult(int resultCode, Map<String, Object> mapInfo) {
        // Only code 100 is handled; any other code leaves contactLayout as it is.
        if (resultCode == 100) {
            String sResult = (String) mapInfo.get("resultStr");
            AppLogs.log(Log.WARN, "Tom", "sResult--" + sResult);
            if (!StringUtils.isEmpty(sResult)) {
                JSONObject obj;
                try {
                    obj = AppHelper.parseJsonObject(sResult, false);
                    String sMsg = "";
                    // errno defaults to -1, so a reply without that key never counts as success.
                    // For example, {"content":"ok"} shows "ok" and keeps the screen open.
                    int errno = -1;
                    if (obj != null) {
                        if (obj.has("content")) {
                            sMsg = obj.getString("content");
                        }
                        if (obj.has("errno")) {
                            errno = obj.getInt("errno");
                        }
                        // A toast appears for any parsed object, with an empty message when
                        // content is absent.
                        ToastUtil.show(sMsg);
                        if (errno == 0) {
                            finish();
                        }
                    }
                } catch (JSONException e) {
                }
            }
            // Runs for code 100 whether or not parsing worked, so the send button is enabled again
            // after any such reply.
            contactLayout.setEnabled(true);
        }
    }
}
