/*
 * Shows a "my tags" picker: a flow-laid grid whose first row is a custom-label entry and whose
 * other rows are tag items from the config, with previously chosen tags placed first and marked
 * selected. onCreate builds displayItems and diffs it into items, the list the adapter shows.
 * handleCustomLabel later inserts a label returned from another screen in the same way.
 * selectedTags is one list shared by every tag item and the custom-entry row; back press returns
 * it under "selectItems" with result code 1000, and the title shows its size against the
 * configured limit.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.iliaohl.R;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.CustomLabel;
import com.obdario.me.model.bean.CustomUserExtConf;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.CustomUserExtConfBinder;
import com.obdario.me.model.binder.UserExtConfBinder;
import com.obdario.view.BaseActivity;

import app.helper.CommonHelper;
import core.core.core.core.utils.AppUtils;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class LabelActivity extends BaseActivity {
    /**
     * items is what the adapter displays; displayItems is the working copy that gets edited,
     * diffed against items, and then copied into items.
     */
    Items items = new Items();
    private MultiTypeAdapter adapter;
    private RecyclerView recyclerView;
    Items displayItems = new Items();
    private CommonTitleView titleView;
    private UserExtConfBean.UserExtConfData userExtConfData;
    UserExtConfBean.UserExtConfData.ConfData tagsConf;
    /**
     * Selected tag values. The same instance is handed to every ConfItemData and to the
     * CustomUserExtConf row, so a change made through any of them is seen by the title and by the
     * returned result.
     */
    ArrayList<String> selectedTags = new ArrayList<>();
    private BaseInfoLabelBean selectedLabel;
    private int type;

    /**
     * Applies a label typed on another screen. If a row already holds that value, the row is
     * marked selected, the value goes to the front of selectedTags and a toast is shown. Otherwise
     * a new selected item is inserted just after the custom-entry row and the change is diffed
     * into items. An empty or missing extra does nothing.
     */
    private void handleCustomLabel(Intent data) {
        String customLabel = data.getStringExtra("customLabel");
        if (!TextUtils.isEmpty(customLabel)) {
            boolean isHave = false;
            if (AppUtils.isNotEmpty(displayItems)) {
                for (int i = 0; i < displayItems.size(); i++) {
                    Object o = displayItems.get(i);
                    if (o instanceof UserExtConfBean.UserExtConfData.ConfData.ConfItemData) {
                        UserExtConfBean.UserExtConfData.ConfData.ConfItemData model = (UserExtConfBean.UserExtConfData.ConfData.ConfItemData) o;
                        if (StringUtils.nullToEmpty(customLabel).equals(model.getValue())) {
                            // The value is added at index 0 only when it is not already selected.
                            if (!selectedTags.contains(customLabel)) {
                                selectedTags.add(0, customLabel);
                            }
                            model.setIsSelected(1);
                            adapter.notifyDataSetChanged();
                            updateTagTitle();
                            isHave = true;
                            ToastUtils.showToast("该标签已经存在");
                            break;
                        }
                    }
                }
            }
            // Returning here keeps an existing label from being inserted a second time.
            if (isHave) return;
            UserExtConfBean.UserExtConfData.ConfData.ConfItemData myLabelItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
            myLabelItemData.setItemDatas(selectedTags);
            // tagsConf must be non-null here, and only onCreate's type 0 branch assigns it.
            myLabelItemData.setMax_select_count(tagsConf.getMax_select_count());
            myLabelItemData.setValue(customLabel);
            myLabelItemData.setIsSelected(1);
            selectedTags.add(0, customLabel);
            // Index 1 places the new label right after the custom-entry row at index 0, so
            // displayItems must already hold at least that row.
            displayItems.add(1, myLabelItemData);
            // The dispatch is given the old items and the new displayItems before items is
            // overwritten, so it still sees the previous content.
            DiffCallback.dispatch(items, displayItems, adapter);
            items.clear();
            items.addAll(displayItems);
        }
    }

    /**
     * 更新我的标签标题
     */
    final void updateTagTitle() {
        // Builds, for example, "我的标签(3/10)" for three selected tags with max_select_count 10.
        // userExtConfData must be set, and the title is left unchanged when there is no tags
        // config.
        if (selectedTags != null && userExtConfData.getExt_tags() != null) {
            String tagTitle = CommonHelper.newBuilderFrom("我的标签(").append(selectedTags.size()).append("/").append(userExtConfData.getExt_tags().getMax_select_count()).append(")").toString();
            titleView.getTv_title().setText(tagTitle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is applied when no result intent came back.
        if (data == null) return;
        // Request codes 0 to 6 all end in handleCustomLabel. Only code 0 refreshes the title here;
        // handleCustomLabel refreshes it itself when the label already existed.
        switch (requestCode) {
            case 0: {
                userExtConfData.getExt_tags();
                handleCustomLabel(data);
                updateTagTitle();
                break;
            }
            case 1: {
                userExtConfData.getExt_sport();
                handleCustomLabel(data);
                break;
            }
            case 2: {
                userExtConfData.getExt_music();
                handleCustomLabel(data);
                break;
            }
            case 3: {
                userExtConfData.getExt_food();
                handleCustomLabel(data);
                break;
            }
            case 4: {
                userExtConfData.getExt_movie();
                handleCustomLabel(data);
                break;
            }
            case 5: {
                userExtConfData.getExt_book();
                handleCustomLabel(data);
                break;
            }
            case 6: {
                userExtConfData.getExt_tour();
                handleCustomLabel(data);
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The shared selectedTags list is returned under "selectItems" with code 1000 before the
        // default back handling closes the screen.
        intent.putStringArrayListExtra("selectItems", selectedTags);
        setResult(1000,intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_label);
        selectedLabel = (BaseInfoLabelBean) getIntent().getSerializableExtra("selectedLabel");
        userExtConfData = (UserExtConfBean.UserExtConfData) getIntent().getSerializableExtra("label");
        // Value of the "type" intent extra, -1 when absent; only 0 builds rows in onCreate.
        type = getIntent().getIntExtra("type", -1);
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        //设置返回图标
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        //返回图标点击事件
        titleView.getIv_left().setOnClickListener(new BackClickListener(this));
        recyclerView = findViewById(R.id.recyclerView);

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        recyclerView.setLayoutManager(flowLayoutManager);

        // The adapter wraps items, which is filled only by copying displayItems after a diff.
        adapter = new MultiTypeAdapter(items);
        adapter.register(CustomUserExtConf.class, new CustomUserExtConfBinder());
        UserExtConfBinder binder = new UserExtConfBinder();
        binder.setOnItemClickListener(new LabelItemClickListener(this));
        adapter.register(UserExtConfBean.UserExtConfData.ConfData.ConfItemData.class, binder);

        recyclerView.setAdapter(adapter);
        switch (type) {
            case 0: {
                tagsConf = userExtConfData.getExt_tags();
                // With no tags config or an empty list, no rows are built, but updateTagTitle
                // below still runs.
                if (tagsConf != null && tagsConf.getList() != null && tagsConf.getList().size() > 0) {
                    // Row 0 is the custom-entry row, carrying the custom length limit, the type,
                    // the shared selectedTags and the selection limit; handleCustomLabel relies on
                    // it being at index 0.
                    displayItems.add(new CustomUserExtConf(new CustomLabel(tagsConf.getMax_custom_length(), type), selectedTags, tagsConf.getMax_select_count()));
                    
                    if(null != selectedLabel && null != selectedLabel.getLabels() && selectedLabel.getLabels().size() > 0){
                        // Previously chosen tags come first, marked selected, and they seed
                        // selectedTags in their original order.
                        for(int i = 0; i < selectedLabel.getLabels().size(); i++){
                            String value = (String) selectedLabel.getLabels().get(i);
                            UserExtConfBean.UserExtConfData.ConfData.ConfItemData myLabelItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                            myLabelItemData.setType(type);
                            myLabelItemData.setItemDatas(selectedTags);
                            myLabelItemData.setMax_select_count(tagsConf.getMax_select_count());
                            myLabelItemData.setValue(value);
                            myLabelItemData.setIsSelected(1);
                            selectedTags.add(value);
                            displayItems.add(myLabelItemData);
                        }
                    }
                    // Each config tag is then added unselected unless it equals a prior selection,
                    // so no value appears twice. Example: config [x, y] with prior [y] gives the
                    // custom row, y (selected), x.
                    for (int i = 0; i < tagsConf.getList().size(); i++) {

                        String datas = tagsConf.getList().get(i);
                        UserExtConfBean.UserExtConfData.ConfData.ConfItemData myLabelItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                        myLabelItemData.setItemDatas(selectedTags);
                        myLabelItemData.setMax_select_count(tagsConf.getMax_select_count());
                        myLabelItemData.setValue(datas);
                        boolean flag = false;
                        if(null != selectedLabel && null != selectedLabel.getLabels() && selectedLabel.getLabels().size() > 0){
                            for(int j = 0; j < selectedLabel.getLabels().size(); j++){
                                flag = datas.equals(selectedLabel.getLabels().get(j));
                                if(flag) {
                                    break;
                                }
                            }
                        }
                        if(flag) {
                            continue;
                        }
                        displayItems.add(myLabelItemData);
                    }
                    // On this first pass the diff runs from an empty items list to the built rows;
                    // items then takes over that content.
                    DiffCallback.dispatch(items, displayItems, adapter);
                    items.clear();
                    items.addAll(displayItems);
                }
                // Runs for type 0 even when no rows were built, so the title still shows the count
                // and limit.
                updateTagTitle();
                break;
            }
        }
    }
}
