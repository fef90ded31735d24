/*
 * Builds a live-stream beauty panel with five level buttons that load stored presets, seven seek
 * bars for single values, and a horizontal list of filter types. Every seek bar change goes
 * through applyBeautyValue, which updates the bar's label, saves the value with AppHelper, marks
 * the values as user-set and reports the value to the ActionCallback under a fixed code. A level
 * click goes through setSeekbarClick, which finds the matching BeautyLevel in the shared
 * LiveListFragment.beautyConfig and pushes its values through that same path. The callback and the
 * FragmentManager come from setters; while they are null, notifying and closing are skipped.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.AppHelper;
import com.google.android.material.tabs.TabLayout;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.entity.ItemData;
import com.obdario.live.recyclerview.FilterItemListener;
import com.obdario.live.recyclerview.FilterRecycleItem;
import com.obdario.live.recyclerview.MyRecycleAdapter;
import com.obdario.live.recyclerview.RecycleItem;
import com.obdario.live.streaming.entity.BeautyLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the level buttons and the outer layout, and as the
 * FilterItemListener passed to every filter item in the list.
 */
public class LiveBeautyConfigFragment extends Fragment implements View.OnClickListener, FilterItemListener {

    /**
     * Adapter over filterItems; applyFilterType calls notifyDataSetChanged on it so the items
     * redraw after the filter type changes.
     */
    private MyRecycleAdapter filterAdapter;

    /**
     * 滤镜的名称数组
     */
    public static String[] filterNames = {"原图", "棉花糖", "清晰",};
    /**
     * 滤镜的类型
     */
    public static String[] filterTypes = {"YUANTU", "KJMianHuaTang", "KJQingXi",};

    /**
     * Last chosen level. initViews replaces the default 3 with getCurrentBeautyLevel, which can
     * give -1, and the reset button reapplies the preset for this value.
     */
    private int currentLevel = 3;
    /**
     * The beauty section starts visible, while this filter section and the filter list start
     * hidden.
     */
    LinearLayout filterSetLayout;
    LinearLayout beautySetLayout;
    private TabLayout tabLayout;
    LinearLayout levelDefaultLayout;
    RecyclerView filterRecyclerView;

    /**
     * 当前选中的滤镜类型
     */
    private String filterType;

    private LinearLayout liveBeautySetLayout;
    private LinearLayout layoutBeautySetDown;
    private TextView level0Text;
    private TextView level1Text;
    private TextView level2Text;
    private TextView level3Text;
    private TextView level4Text;
    private TextView resetText;
    private SeekBar filterSeekBar;
    private SeekBar pinkSeekBar;
    private SeekBar reddenSeekBar;
    private SeekBar beautifySeekBar;
    private SeekBar whitenSeekBar;
    private SeekBar bigEyeSeekBar;
    private SeekBar smallFaceSeekBar;
    private TextView filterText;
    private TextView pinkText;
    private TextView reddenText;
    private TextView beautifyText;
    private TextView whitenText;
    private TextView bigEyeText;
    /**
     * 瘦脸
     */
    private TextView thinFaceText;
    /**
     * Receives each change as onAction(code, value). It is null until setBeautyListener runs, and
     * every notification is skipped while it is null.
     */
    private ActionCallback beautyListener;
    private List<RecycleItem> filterItems;
    /**
     * Only the close click uses this. When it is null, that click sends the broadcast but does not
     * pop or remove the fragment.
     */
    private FragmentManager fragmentManager;

    /**
     * 获取当前美颜等级
     */
    public static int getCurrentBeautyLevel(){
        // A stored value of -1 means no level was ever clicked. The method then falls back to the
        // config's default_level, and with no config or an empty default the result stays -1.
        int currentLevel = AppHelper.getInt("beauty_current_level_click__", -1);
        if (currentLevel == -1){
            if (LiveListFragment.beautyConfig != null && StringUtils.isNotEmpty(LiveListFragment.beautyConfig.getDefault_level())){
                currentLevel = StringUtils.parseInt(LiveListFragment.beautyConfig.getDefault_level());
            }
        }
        return currentLevel;
    }

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is built once and reused when the view is created again. A later call only
        // detaches it from its old parent, since a view can't have two parents, and skips
        // initViews, so bar positions and listeners are kept.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment machinery attaches the view that is
            // returned.
            rootView = inflater.inflate(R.layout.view_live_beauty_set_layout, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化View
     */
    private void initViews(View view) {
        filterSetLayout = view.findViewById(R.id.ll_filter_set);
        beautySetLayout = view.findViewById(R.id.ll_beauty_set);
        tabLayout = view.findViewById(R.id.tab_layout);
        levelDefaultLayout = view.findViewById(R.id.ll_level_default);
        filterRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                filterRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(layoutManager);

        filterItems = new ArrayList<RecycleItem>();
        // filterNames and filterTypes are paired by index, so filterTypes needs at least as many
        // entries as filterNames. Each item gets its index as position and this fragment as its
        // listener.
        for (int i = 0; i < filterNames.length; i++) {
            ItemData data = new ItemData();
            data.filterName = filterNames[i];
            data.filterType = filterTypes[i];
            data.position = i;
            filterItems.add(new FilterRecycleItem(getActivity(), data, this));
        }

        filterAdapter = new MyRecycleAdapter(getActivity(), filterItems);

        filterRecyclerView.setAdapter(filterAdapter);
        filterRecyclerView.setItemAnimator(new DefaultItemAnimator());

        liveBeautySetLayout = view.findViewById(R.id.live_beauty_set);
        layoutBeautySetDown = view.findViewById(R.id.layout_beauty_set_down);
        level0Text = view.findViewById(R.id.tv_set_beauty_level_0);
        level1Text = view.findViewById(R.id.tv_set_beauty_level_1);
        level2Text = view.findViewById(R.id.tv_set_beauty_level_2);
        level3Text = view.findViewById(R.id.tv_set_beauty_level_3);
        level4Text = view.findViewById(R.id.tv_set_beauty_level_4);
        resetText = view.findViewById(R.id.tv_set_beauty_level_reset);

        filterSeekBar = view.findViewById(R.id.live_filter_seekbar);
        pinkSeekBar = view.findViewById(R.id.live_pink_seekbar1);
        reddenSeekBar = view.findViewById(R.id.live_redden_seekbar2);
        beautifySeekBar = view.findViewById(R.id.live_beauty_seekbar1);
        whitenSeekBar = view.findViewById(R.id.live_beauty_seekbar2);
        bigEyeSeekBar = view.findViewById(R.id.live_beauty_seekbar3);
        smallFaceSeekBar = view.findViewById(R.id.live_beauty_seekbar4);

        filterText = view.findViewById(R.id.tv_filter);
        beautifyText = view.findViewById(R.id.tv_beauty);
        whitenText = view.findViewById(R.id.tv_whitten);
        pinkText = view.findViewById(R.id.tv_pink);
        reddenText = view.findViewById(R.id.tv_redden);
        bigEyeText = view.findViewById(R.id.tv_big_eye);
        thinFaceText = view.findViewById(R.id.tv_thin_face);

        // Saved state is restored before bindSeekBar attaches any change listener, so these
        // setProgress calls neither save values nor notify the callback.
        currentLevel = getCurrentBeautyLevel();
        int initBeautyLevel = currentLevel;
        // Level 0 takes the else branch just like -1. All bars then start at 0 and the filter type
        // is empty, even if a preset named "0" exists.
        if (initBeautyLevel > 0) {
            // getBeautyLevel also records the preset it finds, or null, as the config's current
            // level.
            BeautyLevel beautyLevel = getBeautyLevel(initBeautyLevel);
            // A flag of 1 means a bar was moved or a level was clicked, so the stored values win
            // over the preset's values.
            if (AppHelper.getInt("seted_level__", 0) == 1) {
                beautifySeekBar.setProgress(AppHelper.getInt("meiyan_", 0));
                whitenSeekBar.setProgress(AppHelper.getInt("meibai_", 0));
                bigEyeSeekBar.setProgress(AppHelper.getInt("dayan_", 0));
                smallFaceSeekBar.setProgress(AppHelper.getInt("shoulian_", 0));
                pinkSeekBar.setProgress(AppHelper.getInt("pink_", 0));
                reddenSeekBar.setProgress(AppHelper.getInt("redden_", 0));
                filterSeekBar.setProgress(AppHelper.getInt("filter_", 0));
                filterType = AppHelper.getString("filtertype_", "");
            } else if (beautyLevel != null) {
                // Preset strings hold fractions that are scaled to progress, so "0.5" becomes 50
                // and the int cast truncates any rest. The filter number is parsed as a whole
                // number without scaling.
                beautifySeekBar.setProgress((int) (StringUtils.parseFloat(beautyLevel.getBeautify()) * 100));
                whitenSeekBar.setProgress((int) (StringUtils.parseFloat(beautyLevel.getWhiten()) * 100));
                bigEyeSeekBar.setProgress((int) (StringUtils.parseFloat(beautyLevel.getBigeye()) * 100));
                smallFaceSeekBar.setProgress((int) (StringUtils.parseFloat(beautyLevel.getSmallface()) * 100));
                pinkSeekBar.setProgress((int) (StringUtils.parseFloat(beautyLevel.getPink()) * 100));
                reddenSeekBar.setProgress((int) (StringUtils.parseFloat(beautyLevel.getRedden()) * 100));
                filterSeekBar.setProgress(StringUtils.parseInt(beautyLevel.getFilter_num()));
                filterType = beautyLevel.getFilter_type();

            }

            // Whichever branch ran above, an existing preset's filter type replaces the restored
            // one. A stored filter value of 0 counts as unset, so it is replaced by the preset's
            // filter number, which is also saved.
            if (beautyLevel != null) {
                filterType = beautyLevel.getFilter_type();
                if (AppHelper.getInt("filter_", 0) == 0 && !TextUtils.isEmpty(beautyLevel.getFilter_num())) {
                    // Saving here means later starts find a non-zero filter value and keep it.
                    AppHelper.putInt("filter_", StringUtils.parseInt(beautyLevel.getFilter_num()));
                    filterSeekBar.setProgress(StringUtils.parseInt(beautyLevel.getFilter_num()));
                }
            }
        } else {
            beautifySeekBar.setProgress(0);
            whitenSeekBar.setProgress(0);
            bigEyeSeekBar.setProgress(0);
            smallFaceSeekBar.setProgress(0);
            pinkSeekBar.setProgress(0);
            reddenSeekBar.setProgress(0);
            filterSeekBar.setProgress(0);
            filterType = "";
        }
        // Marks the button for the starting level (none for -1) and reports the filter type. The
        // callback only gets this report if setBeautyListener ran before the view was created.
        updateLevelSelection(initBeautyLevel);
        applyFilterType(filterType);

        // layoutBeautySetDown gets a listener so that it becomes clickable and takes taps inside
        // the panel. Without it, those taps would reach liveBeautySetLayout, whose click closes
        // the panel.
        liveBeautySetLayout.setOnClickListener(this);
        layoutBeautySetDown.setOnClickListener(this);
        level0Text.setOnClickListener(this);
        level1Text.setOnClickListener(this);
        level2Text.setOnClickListener(this);
        level3Text.setOnClickListener(this);
        level4Text.setOnClickListener(this);
        resetText.setOnClickListener(this);
        // Clicks on the seek bars fall into the default case of onClick and do nothing; their
        // values are handled by the change listeners bound below.
        filterSeekBar.setOnClickListener(this);
        pinkSeekBar.setOnClickListener(this);
        reddenSeekBar.setOnClickListener(this);
        beautifySeekBar.setOnClickListener(this);
        whitenSeekBar.setOnClickListener(this);
        bigEyeSeekBar.setOnClickListener(this);
        smallFaceSeekBar.setOnClickListener(this);


        // Indices 1 to 7 choose the case in applyBeautyValue, which sets the label, storage key
        // and callback code for each bar.
        bindSeekBar(beautifySeekBar,1);
        bindSeekBar(whitenSeekBar,2);
        bindSeekBar(bigEyeSeekBar,3);
        bindSeekBar(smallFaceSeekBar,4);
        bindSeekBar(pinkSeekBar,5);
        bindSeekBar(reddenSeekBar,6);
        bindSeekBar(filterSeekBar,7);

        // Labels are filled by hand because the restore above ran before the listeners existed.
        filterText.setText(new StringBuilder("").append(filterSeekBar.getProgress()).toString());
        whitenText.setText(new StringBuilder("").append(whitenSeekBar.getProgress()).toString());
        reddenText.setText(new StringBuilder("").append(reddenSeekBar.getProgress()).toString());
        beautifyText.setText(new StringBuilder("").append(beautifySeekBar.getProgress()).toString());
        pinkText.setText(new StringBuilder("").append(pinkSeekBar.getProgress()).toString());
        bigEyeText.setText(new StringBuilder("").append(bigEyeSeekBar.getProgress()).toString());
        thinFaceText.setText(new StringBuilder("").append(smallFaceSeekBar.getProgress()).toString());

        // With a loop bound of 1, only the first tab is created, and it is styled white as the
        // active tab.
        for (int i = 0; i < 1; i++){
            TabLayout.Tab tabItem = tabLayout.newTab().setCustomView(R.layout.item_tab_beauty);
            // getCustomView returns the layout just passed to setCustomView, so the lookup finds
            // the tab's own views.
            TextView tvTab = tabItem.getCustomView().findViewById(R.id.tv_tab);
            if(i == 0){
                tvTab.setText("美颜");
                tvTab.setTextColor(getResources().getColor(R.color.white));
                tabItem.getCustomView().findViewById(R.id.view_line).setBackgroundResource(R.color.white);
            }else{
                tvTab.setText("滤镜");
                tvTab.setTextColor(getResources().getColor(R.color.white_50));
                tabItem.getCustomView().findViewById(R.id.view_line).setBackgroundResource(0);
            }
            tabLayout.addTab(tabItem);
        }

        levelDefaultLayout.setVisibility(View.VISIBLE);
        beautySetLayout.setVisibility(View.VISIBLE);
        filterSetLayout.setVisibility(View.GONE);
        filterRecyclerView.setVisibility(View.GONE);

        // The listener is added after the tab, so the selection made when the first tab is added
        // is not delivered to it.
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));

    }

    /**
     * Returns the current filter type to the filter items, which were built with this fragment as
     * their listener. It can be empty, or null when a preset has no filter type.
     */
    @Override
    public String getFilterType() {
        return filterType;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_beauty_set:
                // The close broadcast is sent even when no FragmentManager is set.
                // commitAllowingStateLoss lets the removal go through after the host has saved its
                // state.
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_BEAUTY_SET_CLOSE));
                if (fragmentManager != null){
                    fragmentManager.popBackStack();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(this);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case R.id.layout_beauty_set_down:
                break;
            // Each level button saves the level and the user-set flag. setSeekbarClick runs only
            // when a callback is set, so without one the bars stay as they are. With one, the
            // values are reported first and the level code (9105 plus the level) with the preset,
            // or null, comes last.
            case R.id.tv_set_beauty_level_0: {
                currentLevel = 0;
                AppHelper.putInts("beauty_current_level_click__", 0, "seted_level__", 1);
                if (beautyListener != null) {
                    beautyListener.onAction(9105, setSeekbarClick(0));
                }
                break;
            }
            case R.id.tv_set_beauty_level_1: {
                currentLevel = 1;
                AppHelper.putInts("beauty_current_level_click__", 1, "seted_level__", 1);
                if (beautyListener != null) {
                    beautyListener.onAction(9106, setSeekbarClick(1));
                }
                break;
            }
            case R.id.tv_set_beauty_level_2: {
                currentLevel = 2;
                AppHelper.putInts("beauty_current_level_click__", 2, "seted_level__", 1);
                if (beautyListener != null) {
                    beautyListener.onAction(9107, setSeekbarClick(2));
                }
                break;
            }
            case R.id.tv_set_beauty_level_3: {
                currentLevel = 3;
                AppHelper.putInts("beauty_current_level_click__", 3, "seted_level__", 1);
                if (beautyListener != null) {
                    beautyListener.onAction(9108, setSeekbarClick(3));
                }
                break;
            }
            case R.id.tv_set_beauty_level_4: {
                currentLevel = 4;
                AppHelper.putInts("beauty_current_level_click__", 4, "seted_level__", 1);
                if (beautyListener != null) {
                    beautyListener.onAction(9109, setSeekbarClick(4));
                }
                break;
            }
            // Reset clears the user-set flag and reapplies the preset for currentLevel even
            // without a callback, but it sends no level code.
            case R.id.tv_set_beauty_level_reset:
                AppHelper.putInt("seted_level__", 0);
                setSeekbarClick(currentLevel);
                break;
            default:
                break;
        }
    }

    public void setBeautyListener(ActionCallback beautyListener) {
        this.beautyListener = beautyListener;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * 滤镜点击items
     * @param type
     */
    @Override
    public void onItemClick(String type) {
        // The type is saved before the checks, so an empty type or a repeat of the current one is
        // still stored. Only a new, non-empty type updates filterType and notifies the callback
        // and the adapter.
        AppHelper.putString("filtertype_", type);
        if (TextUtils.isEmpty(type)  ){
            return;
        }

        if (type.equals(filterType)){
            return;
        }
        filterType = type;
        applyFilterType(type);
    }

    /**
     * Index 0 is ignored. The listener does not check fromUser, so a programmatic setProgress that
     * changes a value saves and reports it just as a drag does.
     */
    private void bindSeekBar(SeekBar seekBar,int index) {
        if (index == 0)return;
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar1, int progress, boolean fromUser) {
                applyBeautyValue(index, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar1) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar1) {

            }
        });
    }

    private void applyBeautyValue(int type, int progress) {
        // Each case belongs to one bar: its label, its storage key written together with
        // seted_level__ = 1, and a fixed callback code. An index outside 1 to 7 does nothing.
        String value = "" + progress;
        switch (type) {
            case 1:
                beautifyText.setText(value);
                AppHelper.putInts("meiyan_", progress, "seted_level__", 1);
                if (beautyListener != null) {
                    beautyListener.onAction(9101, progress);
                }
                break;
            case 2:
                whitenText.setText(value);
                AppHelper.putInts("meibai_", progress, "seted_level__", 1);
                if (beautyListener != null) {
                    beautyListener.onAction(9102, progress);
                }
                break;
            case 3:
                bigEyeText.setText(value);
                AppHelper.putInts("dayan_", progress, "seted_level__", 1);
                if (beautyListener != null) {
                    beautyListener.onAction(9103, progress);
                }
                break;
            case 4:
                thinFaceText.setText(value);
                AppHelper.putInts("shoulian_", progress, "seted_level__", 1);
                if (beautyListener != null) {
                    beautyListener.onAction(9104, progress);
                }
                break;
            case 5:
                pinkText.setText(value);
                AppHelper.putInts("pink_", progress, "seted_level__", 1);
                if (beautyListener != null) {
                    beautyListener.onAction(9110, progress);
                }
                break;
            case 6:
                reddenText.setText(value);
                AppHelper.putInts("redden_", progress, "seted_level__", 1);
                if (beautyListener != null) {
                    beautyListener.onAction(9111, progress);
                }
                break;
            case 7:
                filterText.setText(value);
                AppHelper.putInts("filter_", progress, "seted_level__", 1);
                if (beautyListener != null) {
                    beautyListener.onAction(9113, progress);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Reports the filter type under code 9112 even when it is empty or null, then redraws every
     * filter item.
     */
    private void applyFilterType(String filterType) {
        if (beautyListener != null) {
            beautyListener.onAction(9112, filterType);
        }
        if (filterAdapter != null){
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 应用指定等级的预设美颜参数
     */
    private BeautyLevel setSeekbarClick(int index) {
        // The lookup and the config update sit in a try block. With no config, setCurBeautyLevel
        // throws, the exception is dropped and beautyLevel stays null.
        BeautyLevel beautyLevel = null;
        try {
            if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getBeauty() != null) {
                beautyLevel = findBeautyLevelByName(index);
            }
            LiveListFragment.beautyConfig.setCurBeautyLevel(beautyLevel);
        } catch (Exception e) {
        }
        // Without a preset every value falls to 0, while filterType keeps its previous value.
        int filter = 0, beautify = 0, pink = 0, redden = 0, whiten = 0, bigeye = 0, smallface = 0;
        if (beautyLevel != null) {
            filter = StringUtils.parseInt(beautyLevel.getFilter_num());
            beautify = (int) (StringUtils.parseFloat(beautyLevel.getBeautify()) * 100);
            pink = (int) (StringUtils.parseFloat(beautyLevel.getPink()) * 100);
            redden = (int) (StringUtils.parseFloat(beautyLevel.getRedden()) * 100);
            whiten = (int) (StringUtils.parseFloat(beautyLevel.getWhiten()) * 100);
            bigeye = (int) (StringUtils.parseFloat(beautyLevel.getBigeye()) * 100);
            smallface = (int) (StringUtils.parseFloat(beautyLevel.getSmallface()) * 100);
            filterType = beautyLevel.getFilter_type();
        }
        // The listeners are already attached, so each setProgress that changes a value also runs
        // applyBeautyValue.
        filterSeekBar.setProgress(filter);
        pinkSeekBar.setProgress(pink);
        reddenSeekBar.setProgress(redden);
        beautifySeekBar.setProgress(beautify);
        whitenSeekBar.setProgress(whiten);
        bigEyeSeekBar.setProgress(bigeye);
        smallFaceSeekBar.setProgress(smallface);

        // Highlights the clicked level, even if no preset was found for it.
        updateLevelSelection(index);

        StringBuilder sb = new StringBuilder();
        sb.append("beautify==").append(beautify).append("==pink==").append(pink)
                .append("==whiten==").append(whiten).append("==redden==").append(redden)
                .append("==bigeye==").append(bigeye).append("==smallface==").append(smallface)
                .append("==filter==").append(filter)
                .append("==filtertype==").append(filterType);
        // Logs the full set of applied values under the tag "BeautyUtils".
        Log.w("BeautyUtils", sb.toString());

        // Called explicitly for all seven values, because setProgress does not call back when a
        // value is unchanged. This way the listener always receives the full preset.
        applyBeautyValue(1, beautify);
        applyBeautyValue(2, whiten);
        applyBeautyValue(3, bigeye);
        applyBeautyValue(4, smallface);
        applyBeautyValue(5, pink);
        applyBeautyValue(6, redden);
        applyBeautyValue(7, filter);

        applyFilterType(filterType);
        return beautyLevel;
    }

    /**
     * Compares the grade's decimal text with each preset's name, so grade 3 finds the preset named
     * "3". The first match wins, and no match or no config gives null.
     */
    private static BeautyLevel findBeautyLevelByName(int grade) {
        if (LiveListFragment.beautyConfig != null && bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(LiveListFragment.beautyConfig.getBeauty())) {
            for (BeautyLevel item : LiveListFragment.beautyConfig.getBeauty()) {
                if (String.valueOf(grade).equals(item.getName())) {
                    return item;
                }

            }
        }
        return null;
    }

    /**
     * Public lookup of a level's preset that, like setSeekbarClick, records the result, even null,
     * as the config's current level. With no config that call throws, the exception is dropped and
     * null is returned.
     */
    public static BeautyLevel getBeautyLevel(int grade){
        BeautyLevel beautyLevel = null;
        try {
            if (LiveListFragment.beautyConfig != null && LiveListFragment.beautyConfig.getBeauty() != null) {
                beautyLevel = findBeautyLevelByName(grade);
            }
            LiveListFragment.beautyConfig.setCurBeautyLevel(beautyLevel);
        } catch (Exception e) {

        }
        return beautyLevel;
    }

    /**
     * Selects exactly one of the five level buttons for 0 to 4. Any other value, such as -1 for an
     * unset level, leaves their states as they were.
     */
    private void updateLevelSelection(int index) {
        switch (index) {
            case 0:
                level0Text.setSelected(true);
                level1Text.setSelected(false);
                level2Text.setSelected(false);
                level3Text.setSelected(false);
                level4Text.setSelected(false);
                break;
            case 1:
                level0Text.setSelected(false);
                level1Text.setSelected(true);
                level2Text.setSelected(false);
                level3Text.setSelected(false);
                level4Text.setSelected(false);
                break;
            case 2:
                level0Text.setSelected(false);
                level1Text.setSelected(false);
                level2Text.setSelected(true);
                level3Text.setSelected(false);
                level4Text.setSelected(false);
                break;
            case 3:
                level0Text.setSelected(false);
                level1Text.setSelected(false);
                level2Text.setSelected(false);
                level3Text.setSelected(true);
                level4Text.setSelected(false);
                break;
            case 4:
                level0Text.setSelected(false);
                level1Text.setSelected(false);
                level2Text.setSelected(false);
                level3Text.setSelected(false);
                level4Text.setSelected(true);
                break;
            default:

                break;
        }
    }

}
