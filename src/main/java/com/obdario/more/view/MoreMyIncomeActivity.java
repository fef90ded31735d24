package com.obdario.more.view;

import android.os.Bundle;

import com.obdario.network.api.ApiRequestFactory;
import com.obdario.task.activity.TaskWebViewActivity;

/**
 * My income (scheme obdario://income): the server's income page in the task web screen, signed in
 * as the user.
 */
public class MoreMyIncomeActivity extends TaskWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("url")) {
            getIntent().putExtra("title", "我的收益");
            getIntent().putExtra("url", "https://payment." + ApiRequestFactory.getDomain() + "/income.php");
        }
        super.onCreate(savedInstanceState);
    }
}
