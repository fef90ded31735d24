/*
 * Shows the complete list of search results for one keyword, either matching chat records or
 * matching contacts, when a keyword, a search type and optionally a user id arrive in the Intent.
 * onCreate registers one view binder per item class on a MultiTypeAdapter that wraps the shared
 * items list. It then attaches a MessageSearchTextWatcher and pre-fills the search box. Each
 * search method builds a fresh Items list inside an RxJava emitter and delivers it to a consumer.
 * The consumer diffs the new list against items, replaces the contents of items in place and
 * clears the searching flag.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.obdario.account.biz.FollowCache;
import com.obdario.chat.model.bean.SearchEmptyBean;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.chat.model.bean.SearchMoreBean;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.chat.model.bean.SearchMsgTitleBean;
import com.obdario.chat.model.binder.SearchEmptyBinder;
import com.obdario.chat.model.binder.SearchItemInfoBinder;
import com.obdario.chat.model.binder.SearchMoreBinder;
import com.obdario.chat.model.binder.SearchMsgBinder;
import com.obdario.chat.model.binder.SearchMsgItemInfoBinder;
import com.obdario.chat.model.binder.SearchMsgTitleBinder;
import com.obdario.chat.model.binder.SearchTitleBinder;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The activity is its own click listener for the back, clear and cancel views, so every click is
 * routed through the id switch in onClick.
 */
public class MessageMoreSearchActivity extends FragmentActivity implements View.OnClickListener {

    EditText searchEdit;
    ImageView clearButton;
    private TextView cancelView;
    private RecyclerView searchList;
    /**
     * Cleared in both search consumers once a result list has been applied.
     */
    boolean searching;
    /**
     * Backing list owned by the adapter. It is refilled in place rather than reassigned, so the
     * adapter always renders the current results.
     */
    Items items = new Items();
    MultiTypeAdapter adapter;
    /**
     * Used once, in onCreate, to look up userInfo for the user id passed in the Intent.
     */
    private FollowCache userManager = new FollowCache();
    String userId;
    UserInfo userInfo;

    private ImageView leftIcon;
    private View statusBarView;
    private String searchField;
    /**
     * Defaults to -1 when the Intent carries no "searchType" extra.
     */
    int searchType;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            MiscUtils.hideSoftKeyboard(MessageMoreSearchActivity.this, searchEdit);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Cancel opens MainTabActivity before finishing, whereas the back icon below only
                // finishes.
                startActivity(new Intent(MessageMoreSearchActivity.this, MainTabActivity.class));
                finish();
                break;
            case R.id.iv_clear:
                // setText fires the registered text watcher with empty text, the same as if the
                // user had erased the box.
                searchEdit.setText("");
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_more_search);
        StatusBarUtil.fitStatusBar(this);
        searchField = getIntent().getStringExtra("searchField");
        searchType = getIntent().getIntExtra("searchType", -1);
        userId = getIntent().getStringExtra("userid");
        // userInfo stays null unless a non-empty user id was passed.
        if (!TextUtils.isEmpty(userId)) {
            userInfo = userManager.getUserInfo(userId);
        }
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftIcon.setOnClickListener(this);
        statusBarView = findViewById(R.id.statusBarTintView);
        StatusBarUtil.setBarHeight(statusBarView);
        searchList = (RecyclerView) findViewById(R.id.recyclerView_search);
        // The adapter reads from items directly, so later in-place changes to items plus the diff
        // update are what redraw the list.
        adapter = new MultiTypeAdapter(items);
        // Plain String items are rendered as section titles such as "聊天记录" or "好友".
        adapter.register(String.class, new SearchTitleBinder());
        adapter.register(SearchItemInfoBean.class, new SearchItemInfoBinder());
        adapter.register(SearchMsgItemInfoBean.class, new SearchMsgItemInfoBinder());
        adapter.register(SearchMsgBean.class, new SearchMsgBinder());
        adapter.register(SearchMsgTitleBean.class, new SearchMsgTitleBinder());
        adapter.register(SearchMoreBean.class, new SearchMoreBinder());
        CommonHelper.registerCommonSpaceBinder(adapter, SpaceBean.class);
        adapter.register(SearchEmptyBean.class, new SearchEmptyBinder());
        searchList.setAdapter(adapter);
        clearButton = (ImageView) findViewById(R.id.iv_clear);

        clearButton.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.et_search);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        // The watcher is attached before the keyword is pre-filled, so setText below triggers the
        // first search without any user input.
        searchEdit.addTextChangedListener(new MessageSearchTextWatcher(MessageMoreSearchActivity.this));
        if (!TextUtils.isEmpty(searchField)) {
            searchEdit.setText(searchField);
            // Places the cursor after the pre-filled keyword.
            searchEdit.setSelection(searchField.length());
        }
    }

    // 仅在指定了用户时搜索该用户的聊天记录
    static void searchUserMessages(MessageMoreSearchActivity activity, Editable editable) {
        if (!TextUtils.isEmpty(activity.userId)) {
            // The source and consumer both receive the activity, and the source also receives the
            // typed text; the whole chain is built only when a user id is present.
            io.reactivex.Observable.create(new UserMessageSearchSource(activity, editable)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new UserMessageSearchConsumer(activity));
        }
    }

    /**
     * Keeps every chat record that matches, with no cap. Compare MessageSearchActivity, which
     * stops after a few.
     */
    final void searchChatRecords(final Editable editable) {
        io.reactivex.Observable<Items> searchMsgObserver = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Items>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Items> emitter) throws Exception {
                Items itemsBean = new Items();
                if (!TextUtils.isEmpty(editable.toString())) {
                    // searchMessages supplies candidate conversations. insertSearchMessage returns
                    // a match count for each one, and only candidates with a count above zero are
                    // kept. For example, counts of 2, 0 and 5 leave two entries under the title.
                    List<SearchMsgItemInfoBean> searchMessage = MiscUtils.searchMessages(editable.toString());
                    List<SearchMsgItemInfoBean> searchMessages = new ArrayList<>();
                    for (int i = 0; i < searchMessage.size(); i++) {
                        SearchMsgItemInfoBean item = searchMessage.get(i);
                        int count = MiscUtils.insertSearchMessage(item, item.getUserid(), editable.toString());
                        if (count > 0) {
                            searchMessages.add(item);
                        }
                        AppLogs.log(5, "Morgan", "getMsgCountByField==" + count);
                    }
                    // The title is added only when at least one record survived, so an empty
                    // section never shows a heading.
                    if (searchMessages.size() > 0) {
                        itemsBean.add("聊天记录");
                        itemsBean.addAll(searchMessages);
                    }
                }
                // An empty query produces an empty list, which clears the screen. A non-empty
                // query with no hits produces a single SearchEmptyBean placeholder.
                if (itemsBean.size() <= 0 && editable.length() > 0) {
                    itemsBean.add(new SearchEmptyBean());
                }
                emitter.onNext(itemsBean);
            }
        });

        searchMsgObserver.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object searchMsgObjects) throws Exception {
                Items searchMsgs = (Items) searchMsgObjects;
                // DiffCallback.update receives items while it still holds the old results. items
                // is cleared and refilled only afterwards, so the comparison sees both old and new
                // contents.
                DiffCallback.update(items, searchMsgs, adapter);
                items.clear();
                items.addAll(searchMsgs);
                searching = false;
            }
        });
    }

    /**
     * Returns friends (attribute type "1") and then followed users (type "2"), each as its own
     * titled section. The empty-result handling is the same as in searchChatRecords.
     */
    final void searchContacts(final Editable editable) {
        final io.reactivex.Observable<Items> searchContactObserver = io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Items>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Items> emitter) throws Exception {
                Items itemsBean = new Items();
                if (!TextUtils.isEmpty(editable.toString())) {
                    //搜索联系人
                    addSection(itemsBean, editable, "1", "好友");
                    //搜索关注人
                    addSection(itemsBean, editable, "2", "关注的人");
                }
                if (itemsBean.size() <= 0 && editable.length() > 0) {
                    itemsBean.add(new SearchEmptyBean());
                }
                emitter.onNext(itemsBean);
            }
        });

        searchContactObserver.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object searchContactObject) throws Exception {
                Items searchContacts = (Items) searchContactObject;
                DiffCallback.update(items, searchContacts, adapter);
                items.clear();
                items.addAll(searchContacts);
                searching = false;
            }
        });
    }

    /**
     * Adds nothing when the query finds no match for attrType. Otherwise it appends the title,
     * every match and a 7dp spacer drawn in the default background colour.
     */
    private void addSection(Items itemsBean, Editable editable, String attrType, String title) {
        // The -1 argument is passed in place of the 4 that MessageSearchActivity uses, so this
        // screen's list is not cut down to a preview.
        List<SearchItemInfoBean> searchItemInfoBeans = MiscUtils.queryItemInfos(attrType, editable.toString(), -1);
        if (searchItemInfoBeans.size() > 0) {
            itemsBean.add(title);
            itemsBean.addAll(searchItemInfoBeans);
            itemsBean.add(new SpaceBean(DensityUtil.dpToPx(ApplicationBase.instance, 7.0F), ApplicationBase.instance.getResources().getColor(R.color.default_background)));
        }
    }
}
