/*
 * Lists saved quick-reply messages and lets the user send one into the open chat or delete it. The
 * list is parsed from the JSON string in the "quick_message" preference, both at creation and
 * whenever a QuickMessageTask reports success through onResult. Each onResume starts that task
 * again. Tapping a row, or choosing "发送" in the long-press dialog, finishes this screen and
 * inserts the text through NewChatBaseActivity.currentChatActivity. Deleting starts a
 * QuickMessageDeleteTask, whose outcome is handled by the code-2 branch of onResult.
 */
package com.obdario.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.chat.asynctask.QuickMessageDeleteTask;
import com.obdario.chat.asynctask.QuickMessageTask;
import com.obdario.chat.entity.QuickMessage;
import com.obdario.common.JsonUtils;
import com.obdario.callback.ResultCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetNewQuickMessageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuickMessageListActivity extends BaseActivity implements ResultCallback {
    /**
     * Passed unchanged to every QuickMessageTask; neither value is reassigned in this class.
     */
    private       String                   queryType      = "";
    private       String                   queryValue     = "";
    private       QuickMessageAdapter      messageAdapter;
    private       ListView                 messageList;
    private       Button                   rightButton;

    /**
     * Replaces the adapter's list only when the preference holds a non-empty JSON array. An empty
     * string or an empty list leaves the rows already shown unchanged.
     */
    private void loadQuickMessages() {
        String json = AppHelper.getStringPref("quick_message", "");
        if (!StringUtils.isEmpty(json)) {
            List<QuickMessage> list = JsonUtils.gson.fromJson(json, new TypeToken<List<QuickMessage>>() {}.getType());
            if (list != null && list.size() > 0) {
                this.messageAdapter.messages = list;
                this.messageAdapter.notifyDataSetChanged();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_quickmessage_list);
        messageList = findViewById(R.id.messagelist);
        rightButton = findViewById(R.id.rightButton);
        messageAdapter = new QuickMessageAdapter(this);
        messageList.setAdapter(messageAdapter);
        // Shows the cached list at once, before the task started in onResume reports back.
        loadQuickMessages();
        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the screen for creating a new quick message. The onResume refresh runs
                // again when the user comes back.
                startActivity(new Intent(QuickMessageListActivity.this, SetNewQuickMessageActivity.class));
            }
        });

        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This screen closes even when no chat activity is open; in that case the tapped
                // text is simply not inserted anywhere.
                QuickMessageListActivity.this.finish();
                if (NewChatBaseActivity.currentChatActivity != null) {
                    NewChatBaseActivity.currentChatActivity.insertContent(messageAdapter.messages.get(position).getContent());
                }
            }
        });

        messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                ArrayList<ListDialogBinder.ListDialogBean> dialogItems = new ArrayList<>();

                ListDialogBinder.ListDialogBean send = new ListDialogBinder.ListDialogBean(1, "发送");
                ListDialogBinder.ListDialogBean delete = new ListDialogBinder.ListDialogBean(2, "删除");
                dialogItems.add(send);
                //只有类型为"0"的消息可以删除
                if (messageAdapter.messages.get(position).getType().equals("0")) {
                    dialogItems.add(delete);
                }
                ListDialog moreDialog = new ListDialog(QuickMessageListActivity.this);
                moreDialog.setCanceledOnTouchOutside(true);
                moreDialog.setItems(dialogItems);
                moreDialog.setCanceledOnTouchOutside(true);
                moreDialog.setItemClickListener(new ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                        switch (item.getMenuId()) {
                            case 1://发送
                                QuickMessageListActivity.this.finish();
                                if (NewChatBaseActivity.currentChatActivity != null) {
                                    NewChatBaseActivity.currentChatActivity.insertContent(messageAdapter.messages.get(position).getContent());
                                }
                                break;
                            case 2://删除消息
                                QuickMessageDeleteTask messageDeleteTask = new QuickMessageDeleteTask(QuickMessageListActivity.this);
                                // The message is identified by its id. The task reports back
                                // through onResult with result code 2.
                                messageDeleteTask.execute(new String[]{"3", messageAdapter.messages.get(position).getId(), ""});
                                break;
                        }
                    }
                });

                moreDialog.show();
                // Returning true consumes the long press, so a normal item click does not also
                // fire.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, including after SetNewQuickMessageActivity
        // closes.
        new QuickMessageTask(this, queryType, queryValue).execute(new String[0]);
    }

    @Override
    public void onResult(int result, Map<String, Object> resultMap) {
        // Code 1 is a fetch result; on success the list is reread from the preference. Code 2 is a
        // delete result; failure shows a toast and success starts a new fetch, so the list updates
        // only after that fetch reports back.
        if (result == 1) {
            if ((Boolean) resultMap.get("result")) {
                loadQuickMessages();
            }
        }else if (result == 2) {
            boolean bResult = (Boolean) resultMap.get("result");
            if (!bResult) {
                Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
            }else{
                new QuickMessageTask(this, queryType, queryValue).execute(new String[0]);
            }
        }

    }

    /**
     * Holds the rows as a public list, which loadQuickMessages replaces as a whole before calling
     * notifyDataSetChanged.
     */
    private class QuickMessageAdapter extends BaseAdapter {

        private final Context              context;
        public List<QuickMessage> messages      = new ArrayList<QuickMessage>();

        public QuickMessageAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return messages.size();
        }

        public Object getItem(int position) {
            return messages.get(position);
        }

        public long getItemId(int position) {
            // Uses the row position as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and tags a holder only for a new row view; recycled views reuse the holder
            // stored in their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_quickmessage_list, parent, false);

                viewHolder.contentView = convertView.findViewById(R.id.content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String content = this.messages.get(position).getContent();
            // Removes anything between angle brackets. For example, "<b>Hi</b> there" is displayed
            // as "Hi there".
            content = content.replaceAll("<[^>]+>", "");//此处得到的是纯文字内容，没有html
            viewHolder.contentView.setText(content);
            return convertView;
        }

        public class ViewHolder {
            public TextView contentView;
        }
    }
}
