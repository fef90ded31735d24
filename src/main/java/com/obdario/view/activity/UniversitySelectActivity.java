/*
 * Screen for searching and picking a university, backed by AboutMePresenterImpl, which loads the
 * list and calls back through the UniversityView methods. onCreate builds the title bar, the
 * search box and a MultiTypeAdapter over displayList, and hands search input, item clicks and the
 * title buttons to separate listener classes. It then starts the load and opens the keyboard after
 * a short delay. The scene extra changes the right-button text, the search box layout and how
 * finish() reports a result. The chosen university goes back to the caller in the result intent
 * under KEY_UNIVERSITY.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import core.core.core.core.utils.AppUtils;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.binder.CommonEmptyBinder;
import com.rensavio.obdario.commonlibrary.view.SearchView;
import com.iliaohl.R;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.heartlist.AboutMePresenter;
import com.obdario.heartlist.AboutMePresenterImpl;
import com.obdario.heartlist.UniversityView;
import com.obdario.view.BaseActivity;
import com.obdario.view.model.binder.UniversityBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class UniversitySelectActivity extends BaseActivity implements UniversityView {

    private CommonTitleView titleView;
    private AboutMePresenter presenter;
    SearchView searchView;
    private RecyclerView recyclerView;
    MultiTypeAdapter adapter;
    /**
     * Items shown by the adapter; it holds UniversityBean and CommonEmptyBinder.EmptyItem entries,
     * the two types registered in onCreate, so it is left raw-typed.
     */
    List displayList = new ArrayList<>();
    List<UniversityBean> universityList;
    /**
     * A null value means nothing was chosen, which finish() reports as result 18005 with no data
     * outside scene "4".
     */
    UniversityBean selectedUniversity;
    private String presetName;
    /**
     * Holds the KEY_UNIVERSITY_SCENE extra. Values "1" to "4" are checked here; any other value,
     * or a missing extra, takes the non-"4" path in finish() and leaves the right button text as
     * laid out.
     */
    String scene;

    @Override
    public void finish() {
        // In scene "4" the text in the search box becomes the result, even if it matches no listed
        // university. An empty box sets no result, so the caller gets the default RESULT_CANCELED.
        if ("4".equals(scene)) {
            String content = searchView.getEt_search().getText().toString();
            if (!AppHelper.isNullOrEmptyString(content)) {
                selectedUniversity = new UniversityBean();
                selectedUniversity.setName(content);
                Intent intent = new Intent();
                intent.putExtra("KEY_UNIVERSITY", selectedUniversity);
                setResult(RESULT_OK, intent);
            }
        } else {
            // Outside scene "4", the result code is always 18005, and the bean is added only when
            // one was chosen.
            if (selectedUniversity != null) {
                Intent intent = new Intent();
                intent.putExtra("KEY_UNIVERSITY", selectedUniversity);
                setResult(18005, intent);
            } else {
                setResult(18005);
            }
        }
        super.finish();
    }



    @Override
    public void onBackPressed() {
        // Back is routed through finish(), so the result is also set when the back key is used.
        finish();
    }

    /**
     * 创建 Activity 时调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        openCheckSoftInput = true;
        setContentView(R.layout.activity_university_select);
        presetName = getIntent().getStringExtra("KEY_UNIVERSITY2");
        scene = getIntent().getStringExtra("KEY_UNIVERSITY_SCENE");
        // the presenter registers itself through setPresenter()
        new AboutMePresenterImpl(this);
        // start() depends on presenter having been set during the constructor call above; before
        // that call the field is null.
        presenter.start();
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new UniversityCloseListener(this));
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setTextColor(getResources().getColor(R.color.save_text_color));
        // Scenes "1" and "3" share one right-button text and scenes "2" and "4" share another.
        if ("1".equals(scene) || "3".equals(scene)) {
            titleView.getTv_right().setText("");
        } else if ("2".equals(scene) || "4".equals(scene)) {
            titleView.getTv_right().setText("");
        }
        titleView.getTv_right().setOnClickListener(new UniversitySaveListener(this));

        searchView = findViewById(R.id.searchView);
        if ("4".equals(scene)) {
            // In scene "4" the search container's LEFT_OF rule is cleared by anchoring it to 0,
            // and 40dp, converted to pixels, is added as right padding.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchView.searchContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
            searchView.searchContainer.setLayoutParams(layoutParams);
            searchView.searchContainer.setPadding(0, 0, DensityUtil.dip2px(ApplicationBase.instance, 40.0f), 0);
        }
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(displayList);
        UniversityBinder universityBinder = new UniversityBinder();
        universityBinder.setOnItemClickListener(new UniversityItemClickListener(this));
        // Every item type placed in displayList must be registered here before the adapter binds
        // it.
        adapter.register(UniversityBean.class, universityBinder);
        adapter.register(CommonEmptyBinder.EmptyItem.class, new CommonEmptyBinder());
        recyclerView.setAdapter(adapter);

        searchView.setOnSearchViewListener(new UniversitySearchWatcher(this));
        ((AboutMePresenterImpl)presenter).loadUniversities();
        // Focus and the keyboard are requested 250 ms after onCreate, through the search field's
        // own message queue; flag 1 is InputMethodManager.SHOW_IMPLICIT.
        searchView.getEt_search().postDelayed(new Runnable() {
            public void run() {
                UniversitySelectActivity me = UniversitySelectActivity.this;
                View searchEdit = me.searchView.getEt_search();
                searchEdit.requestFocus();
                ((InputMethodManager)me.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchEdit, 1);
            }
        }, 250L);



    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((AboutMePresenterImpl) presenter).detach();
    }

    @Override
    public void onUniversitiesLoaded(List<UniversityBean> universityBeans) {
        // The list is kept even when empty. The KEY_UNIVERSITY2 preset is written into the search
        // box only when at least one university loaded, and a null preset becomes empty text.
        this.universityList = universityBeans;
        if (AppUtils.isNotEmpty(universityList)) {
            searchView.getEt_search().setText(AppUtils.nullToEmpty(presetName));
            // Moves the cursor to the end of the preset text; any exception from setSelection is
            // swallowed.
            try {
                searchView.getEt_search().setSelection(searchView.getEt_search().getText().length());
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void setPresenter(AboutMePresenter presenter) {
        // The presenter calls this during its construction, as the note in onCreate says, and
        // start() relies on it.
        this.presenter = presenter;
    }
}
