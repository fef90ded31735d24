/*
 * Shows a hobby-label picker built from a configuration object passed in the intent, and returns
 * the chosen per-category title beans as JSON when the screen closes. onCreate reads the
 * previously selected labels (JSON) and the config, registers a title binder and a grid binder on
 * a MultiTypeAdapter, and then, for a type from 1 to 6, calls addTypeSection once per category.
 * Each section adds an optional title row followed by one grid bean. The grid bean lists the
 * already-selected labels first, then the remaining config labels. The items list and
 * selectedTitles are filled together while the sections are built, and finish serializes the title
 * beans gathered there.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.HobbyLabelBinder;
import com.obdario.me.model.binder.LabelTitleBinder;
import com.obdario.view.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class HobbyLabelActivity extends BaseActivity {
    MultiTypeAdapter adapter;
    private RecyclerView recyclerView;
    private CommonTitleView titleView;
    /**
     * Row list backing the adapter, with LabelTitleBean and HobbyLabelBean objects in section
     * order; it is a raw List because it holds both kinds.
     */
    List items = new ArrayList<>();
    /** 选中的标签 */
    private List<LabelTitleBinder.LabelTitleBean> selectedTitles = new ArrayList<>();
    /**
     * Previously chosen labels parsed from the incoming JSON; this stays null when the extra is
     * blank, and addTypeSection then treats every category as having no prior selection.
     */
    private List<BaseInfoLabelBean> selectedLabels;
    private UserExtConfBean.UserExtConfData userExtConfData;
    /**
     * Value of the "type" intent extra, -1 when absent; only 1 to 6 build any rows in onCreate.
     */
    private int type;
    @Override
    public void finish() {
        // Back press routes here as well, so leaving through it always sets result code 1000 with
        // the JSON of selectedTitles under "KEY_SELECTEDLABELS".
        Intent intent = new Intent();
        JsonParser jsonParser = new JsonParser();
        String selectedLabels = jsonParser.toJson(selectedTitles);//选中的内容
        intent.putExtra("KEY_SELECTEDLABELS", selectedLabels);
        setResult(1000, intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_hobby_label);
        // The extra is read as a Serializable and cast to String, so the caller must pass a String
        // under this key; a blank value skips parsing.
        String selectedLabelsJson = (String) getIntent().getSerializableExtra("KEY_SELECTEDLABELS");
        if (!StringUtils.isEmptyString(selectedLabelsJson)) {
            JsonParser jsonParser = new JsonParser();
            // The target type for parsing comes from InputTextWatcher's getType, and the parsed
            // result is cast to a list of BaseInfoLabelBean.
            Type typeToken = new InputTextWatcher(this).getType();
            selectedLabels = (List<BaseInfoLabelBean>) jsonParser.parseJson(selectedLabelsJson, typeToken);
        }
        userExtConfData = (UserExtConfBean.UserExtConfData) getIntent().getSerializableExtra("label");
        type = getIntent().getIntExtra("type",-1);
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        //设置页面标题内容
        titleView.getTv_title().setText("兴趣爱好");
        //设置返回图标
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        //返回图标点击事件

        titleView.getIv_left().setOnClickListener(new CommentPublishCallback(this));
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter wraps this same items instance, so rows appended later become visible after
        // a notify call without replacing the adapter.
        adapter = new MultiTypeAdapter(items);
        LabelTitleBinder labelTitleBinder = new LabelTitleBinder();
        adapter.register(LabelTitleBinder.LabelTitleBean.class,labelTitleBinder);
        HobbyLabelBinder binder = new HobbyLabelBinder();
        binder.setOnItemClickListener(new ListTouchListener(this));
        adapter.register(HobbyLabelBinder.HobbyLabelBean.class,binder);

        recyclerView.setAdapter(adapter);
        // Any type from 1 to 6 builds all six categories in the fixed order sport, music, food,
        // movie, book, tour. Any other value, including the -1 default, leaves the list empty.
        // userExtConfData must be non-null on this path because its getters are called directly.
        switch (type){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:{
                addTypeSection(1,userExtConfData.getExt_sport());
                addTypeSection(2,userExtConfData.getExt_music());
                addTypeSection(3,userExtConfData.getExt_food());
                addTypeSection(4,userExtConfData.getExt_movie());
                addTypeSection(5,userExtConfData.getExt_book());
                addTypeSection(6,userExtConfData.getExt_tour());
                // One full refresh after all sections are appended, because rows went straight
                // into items without per-item notifications.
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 更新大标题
     */
    void updateTitleCount(UserExtConfBean.UserExtConfData.ConfData.ConfItemData confData){
        // Finds the first title row whose type equals the item's type, copies max_select_count
        // into count and the item list size into size, and refreshes only that row with the
        // payload true. Nothing changes when the item has no list or no title row matches.
        if(confData.getItemDatas() != null){
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                if(item instanceof LabelTitleBinder.LabelTitleBean){
                    LabelTitleBinder.LabelTitleBean titleBean = (LabelTitleBinder.LabelTitleBean) item;
                    if(confData.getType() == titleBean.getType()) {
                        titleBean.setCount(confData.getMax_select_count());
                        titleBean.setSize(confData.getItemDatas().size());
                        adapter.notifyItemChanged(i,true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 添加一个类型
     */
    private void addTypeSection(int type,UserExtConfBean.UserExtConfData.ConfData confData){
        // One list instance is shared by this section's title bean and by every ConfItemData in
        // it, so it acts as the section's selected-label set; it is seeded with the prior
        // selections below.
        ArrayList<String> itemDatas = new ArrayList<>();
        // A category that is missing from the config or has an empty list adds no rows at all, not
        // even a title.
        if(confData != null && confData.getList() != null && confData.getList().size() > 0) {
            LabelTitleBinder.LabelTitleBean labelTitleBean = null;
            BaseInfoLabelBean baseInfoLabelBean = null;
            if (selectedLabels != null) {
                // Linear search for the first prior selection with this category type. The else
                // branch resets the variable, so if no element matches, baseInfoLabelBean ends
                // null rather than holding the last element checked. Example: selections of types
                // 2 and 5 searched with type 3 leave it null.
                for (int i = 0; i < selectedLabels.size(); i++) {
                    baseInfoLabelBean = selectedLabels.get(i);
                    if (type == baseInfoLabelBean.getType()) {
                        break;
                    } else {
                        baseInfoLabelBean = null;
                    }
                }
            }

            // A title row is added for every category. Its count starts at the number of prior
            // labels (zero when none) and its limit at max_select_count, and the bean
            // is also recorded in selectedTitles for finish.
            int priorCount = (baseInfoLabelBean != null && baseInfoLabelBean.getLabels() != null) ? baseInfoLabelBean.getLabels().size() : 0;
            labelTitleBean = new LabelTitleBinder.LabelTitleBean(type, priorCount, confData.getMax_select_count());
            labelTitleBean.setItemDatas(itemDatas);
            items.add(labelTitleBean);
            selectedTitles.add(labelTitleBean);
            HobbyLabelBinder.HobbyLabelBean hobbyLabelBean = new HobbyLabelBinder.HobbyLabelBean(new ArrayList<UserExtConfBean.UserExtConfData.ConfData.ConfItemData>());
            if (baseInfoLabelBean != null && baseInfoLabelBean.getLabels() != null && baseInfoLabelBean.getLabels().size() > 0) {
                // Prior selections go first, marked selected with isSelected 1, and each is copied
                // into the shared itemDatas.
                for (int i = 0; i < baseInfoLabelBean.getLabels().size(); i++) {
                    String label = (String) baseInfoLabelBean.getLabels().get(i);
                    UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                    confItemData.setType(type);
                    confItemData.setItemDatas(itemDatas);
                    confItemData.setMax_select_count(confData.getMax_select_count());
                    confItemData.setValue(label);
                    confItemData.setIsSelected(1);
                    itemDatas.add(label);
                    hobbyLabelBean.getDatas().add(confItemData);
                }
            }
            // Each config label is then appended unselected, skipping any label equal to a prior
            // selection so no value appears twice. Example: config [a, b, c] with prior [b] yields
            // b (selected), a, c.
            for (int i = 0; i < confData.getList().size(); i++) {
                String label = confData.getList().get(i);
                UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData = new UserExtConfBean.UserExtConfData.ConfData.ConfItemData();
                confItemData.setType(type);
                confItemData.setItemDatas(itemDatas);
                confItemData.setMax_select_count(confData.getMax_select_count());
                confItemData.setValue(label);
                boolean flag = false;
                if (baseInfoLabelBean != null && baseInfoLabelBean.getLabels() != null && baseInfoLabelBean.getLabels().size() > 0) {
                    for (int j = 0; j < baseInfoLabelBean.getLabels().size(); j++) {
                        // flag keeps only the latest comparison, which is why the loop stops at
                        // the first match.
                        flag = label.equals(baseInfoLabelBean.getLabels().get(j));
                        if (flag) {
                            break;
                        }
                    }
                }
                if (flag) {
                    continue;
                }
                hobbyLabelBean.getDatas().add(confItemData);
            }
            // The grid bean is added even when every config label was already a prior selection,
            // leaving only the selected items.
            items.add(hobbyLabelBean);
        }
    }

}
