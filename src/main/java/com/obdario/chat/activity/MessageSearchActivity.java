/*
 * Drives the combined search screen, where a keyword is matched against contacts and chat records
 * and each category is previewed with at most three entries. onCreate registers a binder for each
 * item class on a MultiTypeAdapter over the shared items list and attaches a SearchTextWatcher.
 * addContacts and addChatRecords append their section to a caller-supplied Items list instead of
 * touching items. When a category has more than three hits, the section ends with a SearchMoreBean
 * that carries the keyword and a type code, 1 for contacts and 2 for chat records.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;

import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.iliaohl.R;
import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.chat.model.bean.SearchMoreBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.model.binder.SearchEmptyBinder;
import com.obdario.chat.model.binder.SearchItemInfoBinder;
import com.obdario.chat.model.binder.SearchMoreBinder;
import com.obdario.chat.model.binder.SearchMsgItemInfoBinder;
import com.obdario.chat.model.binder.SearchTitleBinder;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MessageSearchActivity extends FragmentActivity implements View.OnClickListener {

    EditText searchEdit;
    ImageView clearButton;
    private TextView cancelView;
    private RecyclerView resultList;
    boolean loading;
    Items items = new Items();
    MultiTypeAdapter adapter;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            MiscUtils.hideSoftKeyboard(MessageSearchActivity.this, searchEdit);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // On this screen, cancel simply closes the activity.
                finish();
                break;
            case R.id.iv_clear:
                // Emptying the box fires the text watcher with empty text.
                searchEdit.setText("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_search);
        StatusBarUtil.setStatusBarColor(MessageSearchActivity.this, R.color.statusbar_bg, true);
        resultList = (RecyclerView) findViewById(R.id.recyclerView_search);
        adapter = new MultiTypeAdapter(items);
        adapter.register(String.class, new SearchTitleBinder());
        adapter.register(SearchItemInfoBean.class, new SearchItemInfoBinder());
        adapter.register(SearchMoreBean.class, new SearchMoreBinder());
        CommonHelper.registerCommonSpaceBinder(adapter, SpaceBean.class);
        adapter.register(SearchEmptyBean.class, new SearchEmptyBinder());
        adapter.register(SearchMsgItemInfoBean.class, new SearchMsgItemInfoBinder());
        resultList.setAdapter(adapter);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.et_search);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        // Every text change is handed to the watcher, which receives this activity.
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * 关键词聊天记录搜索
     */
    final void addChatRecords(Items data, final Editable editable) {
        // The loop stops as soon as four matching conversations are collected. Only three are
        // shown; the fourth just proves there are more. For example, with ten candidates that all
        // match, the loop breaks after the fourth.
        List<SearchMsgItemInfoBean> searchMessage = MiscUtils.searchMessages(editable.toString());
        List<SearchMsgItemInfoBean> searchMessages = new ArrayList<>();
        for (int i = 0; i < searchMessage.size(); i++) {
            SearchMsgItemInfoBean item = searchMessage.get(i);
            // A candidate counts only when insertSearchMessage reports more than zero matches for
            // it.
            int count = MiscUtils.insertSearchMessage(item, item.getUserid(), editable.toString());
            if (count > 0) {
                searchMessages.add(item);
                if (searchMessages.size() > 3) {
                    break;
                }
            }
            AppLogs.log(5, "Morgan", "getMsgCountByField==" + count);
        }
        if (searchMessages.size() > 0) {
            // The spacer is added only when another section is already in data, so it separates
            // sections without leading an empty list.
            if (data.size() > 0) {
                data.add(new SpaceBean(DensityUtil.dpToPx(ApplicationBase.instance, 7.0F), ApplicationBase.instance.getResources().getColor(R.color.default_background)));
            }
            data.add("聊天记录");
            if (searchMessages.size() > 3) {
                // Drops the fourth match so three rows are shown, followed by a "查看更多聊天记录" entry
                // with type 2.
                searchMessages.remove(searchMessages.size() - 1);
                data.addAll(searchMessages);
                data.add(new SearchMoreBean(editable.toString(),"查看更多聊天记录",2));
            } else {
                data.addAll(searchMessages);
            }
        }
    }

    /**
     * 联系人搜索
     */
    final void addContacts(Items data, Editable editable) {
        // "1,2" queries friends and followed users together, and the limit of 4 is one more than
        // the number displayed. Receiving four results is the signal to add the "更多联系人" entry.
        List<SearchItemInfoBean> searchItemInfoBeans = MiscUtils.queryItemInfos("1,2", editable.toString(), 4);
        if (searchItemInfoBeans.size() > 0) {
            data.add("联系人");
            if (searchItemInfoBeans.size() > 3) {
                //显示前3个数据
                searchItemInfoBeans.remove(searchItemInfoBeans.size() - 1);
                data.addAll(searchItemInfoBeans);
                data.add(new SearchMoreBean(editable.toString(), "更多联系人", 1));
            } else {
                data.addAll(searchItemInfoBeans);
            }
        }
    }
}
