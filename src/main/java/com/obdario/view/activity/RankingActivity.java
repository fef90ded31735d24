/*
 * Shows the ranking page for one ranking type. onCreate builds the title bar (a back-arrow close
 * button on the left, a help icon on the right) and then fills the content frame with a single
 * SubRankFragment. That fragment receives the caller's "rankingType" extra as its argument.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.iliaohl.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.ranking.views.fragments.SubRankFragment;
import com.obdario.view.BaseActivity;

/**
 * 排行榜页面：一类排行榜（extra "rankingType"）的各个榜单，标题栏有关闭和帮助按钮。
 */
public class RankingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_ranking);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("排行榜");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new RankingCloseClickListener(this));
        titleView.getIv_right().setVisibility(View.VISIBLE);
        titleView.getIv_right().setImageResource(R.drawable.ms_top_help_icon_white);
        titleView.getIv_right().setOnClickListener(new RankingHelpClickListener(this));

        // On recreation the fragment manager restores the fragment it already holds, so adding one
        // here again would stack a duplicate page over it.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // The extra is forwarded unchanged; if the caller sent none, the fragment gets a null
            // "rankingType".
            args.putSerializable("rankingType", getIntent().getSerializableExtra("rankingType"));
            Fragment page = Fragment.instantiate(this, SubRankFragment.class.getName(), args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_ranking_content, page).commit();
        }
    }
}
