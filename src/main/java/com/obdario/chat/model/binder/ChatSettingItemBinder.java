/*
 * One binder serves every titled row: onBindViewHolder compares the title with fixed strings and
 * installs only that row's value, switch and listeners, so an unknown title gives a plain row with
 * no value, no switch and no tap action. The branches read and change the partner's shared
 * IntentBean. The remark dialog writes the new remark back and redraws the adapter, and the
 * intimacy switch only edits the bean. Pinning and clearing go straight to local DAOs keyed by the
 * signed-in user's id, while network work runs in async tasks whose results appear as toasts.
 */
package com.obdario.chat.model.binder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.asynctask.SetRemarkTask;
import com.obdario.nearby.asynctask.BlacklistTask;
import com.obdario.nearby.asynctask.InviteAsyncTask;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A titled row of the chat settings. What the row shows and does follows its title:
 * "设置备注名" (edit the remark), "置顶聊天" (pin switch), "显示在亲密的人" (intimacy switch, sent
 * to the server when the screen closes), "清空聊天记录" (clear the stored messages), "邀请对方认证"
 * (invite the partner to verify), "举报" (report page) and "拉黑" (block).
 */
public class ChatSettingItemBinder extends ItemViewBinder<ChatSettingItemBinder.TextItem, ChatSettingItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_chat_setting_row, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final TextItem item) {
        final ChatSettingActivity.IntentBean bean = item.getIntentBean();
        final String title = item.getTitle();
        holder.title.setText(title);
        // Rows are reused across titles, so every view and listener is reset first. The change
        // listener is cleared before any setChecked call; otherwise a reused switch's old listener
        // would fire and write to the previous row's partner.
        holder.value.setText("");
        holder.switchView.setOnCheckedChangeListener(null);
        holder.switchView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(null);
        // The DAOs are looked up per signed-in user, so every database branch below uses this id.
        final String myUserId = ApplicationBase.getUserInfo().getUserid();
        if ("设置备注名".equals(title)) {
            holder.value.setText(bean.getRemark());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editRemark(v.getContext(), bean);
                }
            });
        } else if ("置顶聊天".equals(title)) {
            // The switch starts from the stored recent-conversation record; with no record for
            // this partner it shows off.
            RecentMessage recent = RecentMessageDao.getInstance(myUserId).findByUserId(bean.getUserid());
            holder.switchView.setVisibility(View.VISIBLE);
            holder.switchView.setChecked(recent != null && recent.getFlag_top() == 1);
            holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle writes the flag at once: 1 pinned, 0 not pinned.
                    RecentMessageDao.getInstance(myUserId).updateTopByUserId(bean.getUserid(), isChecked ? 1 : 0);
                }
            });
        } else if ("显示在亲密的人".equals(title)) {
            holder.switchView.setVisibility(View.VISIBLE);
            // Checked only when the intimacy settings exist and their flag is "1". When the
            // settings object is missing, the listener below skips the write, so toggling changes
            // only the switch and not the bean.
            holder.switchView.setChecked(bean.getIntimacyConf() != null && "1".equals(bean.getIntimacyConf().getIs_intimacy()));
            holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (bean.getIntimacyConf() != null) {
                        // Only the shared bean is changed; no request is made from this row.
                        bean.getIntimacyConf().setIs_intimacy(isChecked ? "1" : "0");
                    }
                }
            });
        } else if ("清空聊天记录".equals(title)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(v.getContext()).setMessage("确定清空聊天记录吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only after confirmation and removes the locally stored
                                    // messages with this partner before the toast.
                                    ChatMessageDao.getInstance(myUserId).deleteMessages(bean.getUserid());
                                    ToastUtils.show("聊天记录已清空");
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });
        } else if ("邀请对方认证".equals(title)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the invite for this partner with the kind "avatar". On success the
                    // result is cast to BaseBean and its content text is toasted; on failure the
                    // error message is toasted.
                    new InviteAsyncTask(new AsyncCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            ToastUtils.show(((BaseBean) result).getContent());
                        }

                        @Override
                        public void onFailure(NetError error) {
                            ToastUtils.show(error.getMessage());
                        }
                    }, bean.getUserid(), "avatar").executeTask(new Object[0]);
                }
            });
        } else if ("举报".equals(title)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a report scheme URL from the partner id, type 1 and the chat-setting
                    // origin, and hands it to the scheme router.
                    SchemeHandler.handleUrl("obdario://report?userid=" + bean.getUserid() + "&type=1&comefrom=chat_setting", v.getContext());
                }
            });
        } else if ("拉黑".equals(title)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(v.getContext()).setMessage("拉黑后将不再收到对方的消息，确定拉黑吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Blocking starts only after the user confirms the warning
                                    // dialog.
                                    block(bean);
                                }
                            }).setNegativeButton("取消", null).show();
                }
            });
        }
    }

    /**
     * Opens a dialog prefilled with the current remark and, on confirm, sends the trimmed text for
     * this partner. Only an errno of 0 stores it in the bean and redraws the whole adapter, so
     * every row bound from this bean picks it up.
     */
    private void editRemark(Context context, final ChatSettingActivity.IntentBean bean) {
        final EditText input = new EditText(context);
        input.setText(bean.getRemark());
        new AlertDialog.Builder(context).setTitle("设置备注名").setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming means an entry of only spaces is sent as an empty remark.
                        final String remark = input.getText().toString().trim();
                        new SetRemarkTask(new com.obdario.callback.AfterAscTaskListener() {
                            @Override
                            public void doAfterAscTask(BaseBean result) {
                                // A null result shows nothing; a non-zero errno toasts the content
                                // text and leaves the bean unchanged.
                                if (result != null && result.getErrno() == 0) {
                                    bean.setRemark(remark);
                                    getAdapter().notifyDataSetChanged();
                                } else if (result != null) {
                                    ToastUtils.show(result.getContent());
                                }
                            }
                        }).execute(new Object[]{bean.getUserid(), remark});
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Asks for the partner to be blacklisted and reads the callback's map. A "suc" value equal to
     * Boolean.TRUE toasts success and posts event EVENT_CODE_0057 with no payload; any other
     * value, such as the string "true", falls through to toasting a non-null "content". A null map
     * shows nothing.
     */
    private void block(final ChatSettingActivity.IntentBean bean) {
        new BlacklistTask(new com.obdario.callback.ResultCallback() {
            @Override
            public void onResult(int code, java.util.Map<String, Object> data) {
                if (data != null && Boolean.TRUE.equals(data.get("suc"))) {
                    ToastUtils.show("拉黑成功");
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0057", null));
                } else if (data != null && data.get("content") != null) {
                    ToastUtils.show(String.valueOf(data.get("content")));
                }
            }
        }, "").execute(new Object[]{bean.getUserid()});
    }

    /** A titled row's item: the title decides the row, the bean is the chat partner. */
    public static class TextItem {
        /**
         * The title both labels the row and picks its behaviour, so it must exactly match one of
         * the strings tested in onBindViewHolder.
         */
        private final String title;
        private final ChatSettingActivity.IntentBean intentBean;

        public TextItem(String title, ChatSettingActivity.IntentBean intentBean) {
            this.title = title;
            this.intentBean = intentBean;
        }

        public String getTitle() {
            return title;
        }

        public ChatSettingActivity.IntentBean getIntentBean() {
            return intentBean;
        }
    }

    /**
     * Holds the title, value text and switch of the settings row layout, looked up once per
     * inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView value;
        final Switch switchView;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_setting_title);
            value = itemView.findViewById(R.id.tv_setting_value);
            switchView = itemView.findViewById(R.id.sw_setting);
        }
    }
}
