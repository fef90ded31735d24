/*
 * Shows the chat settings for one conversation partner as a RecyclerView of avatar, text and
 * follow rows, described by an IntentBean passed under KEY_CHATSETTING. The row list is rebuilt
 * from the bean whenever remark or follow changes arrive as EventBus messages. The intimacy flag
 * is recorded when the screen opens, and every way out shown here goes through finish. finish
 * compares that flag with the bean's current value and starts an add or a revert request.
 * doAfterAscTask turns the request's result into events for NewChatActivity and other subscribers.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.iliaohl.R;
import com.obdario.chat.asynctask.AddIntimacyBlackAsyncTaskNew;
import com.obdario.chat.asynctask.RevertIntimacyBlackAsyncTaskNew;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.model.binder.ChatSettingAvatarItemBinder;
import com.obdario.chat.model.binder.ChatSettingFocusItemBinder;
import com.obdario.chat.model.binder.ChatSettingItemBinder;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.model.bean.RemarkBean;

import java.io.Serializable;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventMsg
public class ChatSettingActivity extends BaseObdaRioActivity implements AfterAscTaskListener {

    private RecyclerView recyclerView;
    private CommonTitleView titleView;
    private MultiTypeAdapter adapter;
    private Items items = new Items();
    private IntentBean intentBean;
    /**
     * Baseline of is_intimacy, taken once when the screen opens. finish() compares against it to
     * decide whether to send a change to the server.
     */
    private String isIntimacy = "0";

    @Override
    public void onBackPressed() {
        // Back is routed through finish so that leaving this way also runs the intimacy comparison
        // there.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        intentBean = (IntentBean) getIntent().getSerializableExtra("KEY_CHATSETTING");
        // Without the bean nothing can be shown; finish still runs but does nothing more because
        // intentBean is null.
        if (intentBean == null) {
            finish();
            return;
        }
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("聊天设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new BackClickListener(this));

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        // Every row class that buildItems creates is registered here: avatar, text and follow
        // rows.
        adapter.register(ChatSettingFocusItemBinder.FocusItem.class, new ChatSettingFocusItemBinder());
        adapter.register(ChatSettingAvatarItemBinder.AvatarItem.class, new ChatSettingAvatarItemBinder());
        adapter.register(ChatSettingItemBinder.TextItem.class, new ChatSettingItemBinder());
        recyclerView.setAdapter(adapter);

        // With no intimacy config the baseline stays "0", and finish then sends nothing because it
        // also requires the config.
        if (intentBean.getIntimacyConf() != null) {
            isIntimacy = intentBean.getIntimacyConf().getIs_intimacy();
        }
        buildItems();
    }

    /**
     * Rebuilds the whole list from intentBean each time, clearing it first so repeated calls never
     * duplicate rows, then refreshes the adapter. The avatar, clear-history, report, block and
     * follow rows are always present, and the others depend on the bean.
     */
    private void buildItems() {
        items.clear();
        items.add(new ChatSettingAvatarItemBinder.AvatarItem(intentBean));

        // The remark row appears only for follow states "1" and "2", the two states a follow event
        // in onMessageEvent leads to.
        if ("1".equals(intentBean.getIsfollowed()) || "2".equals(intentBean.getIsfollowed())) {
            items.add(new ChatSettingItemBinder.TextItem("设置备注名", intentBean));
        }

        // The pin-to-top row is offered only when the current user's recent message store has an
        // entry for this partner.
        if (RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).findByUserId(intentBean.getUserid()) != null) {
            items.add(new ChatSettingItemBinder.TextItem("置顶聊天", intentBean));
        }

        if (intentBean.getIntimacyConf() != null && "1".equals(intentBean.getIntimacyConf().getShow())) {
            items.add(new ChatSettingItemBinder.TextItem("显示在亲密的人", intentBean));
        }

        items.add(new ChatSettingItemBinder.TextItem("清空聊天记录", intentBean));

        // The invite-to-verify row is hidden only when avatar_verify is exactly "1"; null or any
        // other value shows it.
        if (!"1".equals(intentBean.getAvatar_verify())) {
            items.add(new ChatSettingItemBinder.TextItem("邀请对方认证", intentBean));
        }

        items.add(new ChatSettingItemBinder.TextItem("举报", intentBean));
        items.add(new ChatSettingItemBinder.TextItem("拉黑", intentBean));
        items.add(new ChatSettingFocusItemBinder.FocusItem(intentBean));

        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // The parent finish runs first, and the requests below start afterwards with this activity
        // passed as their AfterAscTaskListener.
        super.finish();
        // A request goes out only when the config exists and is_intimacy differs from the opening
        // baseline, with a null baseline treated as empty. For example, opening with "0" and now
        // holding "1" sends the revert request, while opening with "1" and now holding "0" sends
        // the add request. Any other new value sends nothing.
        if (intentBean != null && intentBean.getIntimacyConf() != null && !StringUtils.nullToEmpty(isIntimacy).equals(intentBean.getIntimacyConf().getIs_intimacy())) {
            if ("1".equals(intentBean.getIntimacyConf().getIs_intimacy())) {
                RevertIntimacyBlackAsyncTaskNew revertIntimacyBlackAsyncTaskNew = new RevertIntimacyBlackAsyncTaskNew(this);
                revertIntimacyBlackAsyncTaskNew.execute(new String[]{StringUtils.nullToEmpty(intentBean.getUserid())});
            } else if ("0".equals(intentBean.getIntimacyConf().getIs_intimacy())) {
                AddIntimacyBlackAsyncTaskNew addIntimacyBlackAsyncTaskNew = new AddIntimacyBlackAsyncTaskNew(this);
                addIntimacyBlackAsyncTaskNew.execute(new String[]{StringUtils.nullToEmpty(intentBean.getUserid())});
            }
        }
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Only errno 0 is acted on; a failed request is dropped without notice. Adding sends "0"
        // and reverting sends "1", both to NewChatActivity and, with the user id, as EVENT_CODE_0027.
        if (baseBean instanceof AddIntimacyBlackAsyncTaskNew.AddIntimacyBlackBean) {
            if (baseBean.getErrno() == 0) {
                CurrentUserProvider.getInstance().sendEvent(NewChatActivity.class.getName(), new EventMsg(7, "0"));
                CommonHelper.postEventWithData("EVENT_CODE_0027", new String[]{"0", StringUtils.nullToEmpty(intentBean.getUserid())}, EventBusHelper.getInstance());
            }
        } else if (baseBean instanceof RevertIntimacyBlackAsyncTaskNew.RevertIntimacyBlackBean) {
            if (baseBean.getErrno() == 0) {
                CurrentUserProvider.getInstance().sendEvent(NewChatActivity.class.getName(), new EventMsg(7, "1"));
                CommonHelper.postEventWithData("EVENT_CODE_0027", new String[]{"1", StringUtils.nullToEmpty(intentBean.getUserid())}, EventBusHelper.getInstance());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        // Remark edits (EVENT_CODE_0028) rebuild the rows only when they concern this partner.
        // Follow changes (EVENT_CODE_0016) carry true for follow and false for unfollow, and
        // EVENT_CODE_0057 closes the screen through finish.
        switch (message.getCode()) {
            case "EVENT_CODE_0028":
                if (message.getData() instanceof RemarkBean) {
                    RemarkBean remarkBean = (RemarkBean) message.getData();
                    if (StringUtils.nullToEmpty(intentBean.getUserid()).equals(remarkBean.getUserid())) {
                        intentBean.setRemark(StringUtils.nullToEmpty(remarkBean.getRemark()));
                        buildItems();
                    }
                }
                break;
            case "EVENT_CODE_0016":
                if (message.getData() instanceof Boolean) {
                    boolean isAdd = (boolean) message.getData();
                    String isfollowed = intentBean.getIsfollowed();
                    // Follow moves "0" to "2" and "3" to "1", and unfollow moves "2" to "0" and
                    // "1" to "3"; any other value passes through unchanged.
                    if (isAdd) {
                        if ("0".equals(isfollowed)) {
                            isfollowed = "2";
                        } else if ("3".equals(isfollowed)) {
                            isfollowed = "1";
                        }
                    } else {
                        if ("2".equals(isfollowed)) {
                            isfollowed = "0";
                        } else if ("1".equals(isfollowed)) {
                            isfollowed = "3";
                        }
                    }

                    ChatSettingFocusItemBinder.FocusItem focus = null;
                    // If several follow rows existed, the last one would be kept; buildItems adds
                    // exactly one.
                    for (Object obj : items) {
                        if (obj instanceof ChatSettingFocusItemBinder.FocusItem) {
                            focus = (ChatSettingFocusItemBinder.FocusItem) obj;
                        }
                    }
                    // When updateFollowStatus rebuilt the list it already refreshed everything, so
                    // only the false case needs the single follow row refreshed.
                    if (focus != null && !updateFollowStatus(isfollowed)) {
                        adapter.notifyItemChanged(items.indexOf(focus));
                    }
                }
                break;
            case "EVENT_CODE_0057":
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the new status and returns whether the list was rebuilt. For "1" or "2" the rows are
     * rebuilt so the remark row appears. For other values the list is left as it is, only the
     * remark row's bean gets the new status if that row is present, and false is returned so the
     * caller refreshes the follow row.
     */
    public boolean updateFollowStatus(String followStatus) {
        intentBean.setIsfollowed(followStatus);
        if ("1".equals(followStatus) || "2".equals(followStatus)) {
            buildItems();
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ChatSettingItemBinder.TextItem &&
                        "设置备注名".equals(((ChatSettingItemBinder.TextItem) items.get(i)).getTitle())) {
                    ((ChatSettingItemBinder.TextItem) items.get(i)).getIntentBean().setIsfollowed(followStatus);
                    break;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * It is Serializable so it can travel as an intent extra, and it carries the partner's follow
     * state, avatar, verification flag, nickname, id, remark and intimacy config.
     */
    public static class IntentBean implements Serializable {
        private String isfollowed;
        private String avatar;
        private String avatar_verify;
        private String nickname;
        private String userid;
        private String remark;
        private UserInfo.IntimacyConf intimacyConf;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar_verify() {
            return avatar_verify;
        }

        public void setAvatar_verify(String avatar_verify) {
            this.avatar_verify = avatar_verify;
        }

        public UserInfo.IntimacyConf getIntimacyConf() {
            return intimacyConf;
        }

        public void setIntimacyConf(UserInfo.IntimacyConf intimacyConf) {
            this.intimacyConf = intimacyConf;
        }

        public String getIsfollowed() {
            return isfollowed;
        }

        public void setIsfollowed(String isfollowed) {
            this.isfollowed = isfollowed;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
