package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.more.asynctask.GetBlackListTask;
import com.obdario.more.asynctask.RemoveBlackListTask;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * My blacklist (settings): the users I blocked, by nickname. Tapping one asks to unblock, and the
 * list is loaded again once the server has taken the user off.
 */
public class BlackListActivity extends BaseActivity implements ResultCallback {

    /**
     * Parallel to userIds: entry i of both lists belongs to the same user, so they are only ever
     * cleared and filled together.
     */
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> userIds = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_black_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.more_black_list_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.listView);
        // The adapter wraps the names list itself rather than a copy, so editing names followed by
        // notifyDataSetChanged is how the rows change.
        adapter = new ArrayAdapter<>(this, R.layout.more_item_user_name, R.id.tv_nickname, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped position indexes both parallel lists, which gives the id to send and
                // the nickname to show in the question.
                confirmRemove(userIds.get(position), names.get(position));
            }
        });
        // The first load. Its answer arrives in onResult with CODE_BLACK_LIST.
        new GetBlackListTask(this).executeTask();
    }

    private void confirmRemove(final String userId, String name) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(getString(R.string.more_black_list_remove, name));
        dialog.setCancelable(true);
        dialog.setButtonTexts("确定", "取消", null);
        dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CommonDialog tag, Object reason, Object result) {
                // Only the OK pick sends the unblock request; cancel or dismissing the dialog
                // leaves the list as it is.
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    new RemoveBlackListTask(BlackListActivity.this).executeTask(userId);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onResult(int code, Map<String, Object> data) {
        // Answers that arrive after the screen has started closing are dropped, so no views or
        // lists are touched then.
        if (isFinishing()) {
            return;
        }
        if (code == RemoveBlackListTask.CODE_REMOVE_BLACKLIST) {
            // Only a Boolean TRUE under "suc" counts as done. A missing value, or any other type,
            // falls to the toast with the server's "content".
            if (Boolean.TRUE.equals(data.get("suc"))) {
                new GetBlackListTask(this).executeTask();
            } else {
                ToastUtils.show(String.valueOf(data.get("content")));
            }
        } else if (code == GetBlackListTask.CODE_BLACK_LIST && data.get("result") instanceof JSONArray) {
            JSONArray users = (JSONArray) data.get("result");
            // Cleared first, so each load replaces the list instead of appending to it.
            names.clear();
            userIds.clear();
            for (int i = 0; i < users.length(); i++) {
                JSONObject user = users.optJSONObject(i);
                // A null entry is skipped for both lists at once, which keeps them aligned.
                // Missing fields become empty strings through optString.
                if (user != null) {
                    userIds.add(user.optString("userid"));
                    names.add(user.optString("nickname"));
                }
            }
            adapter.notifyDataSetChanged();
            // The empty text shows only when no blocked user is left.
            emptyView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
