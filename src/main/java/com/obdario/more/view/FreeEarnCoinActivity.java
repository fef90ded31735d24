package com.obdario.more.view;

import android.os.Bundle;

import com.obdario.network.api.ApiRequestFactory;
import com.obdario.task.activity.TaskWebViewActivity;

/**
 * The task list for earning free coins (scheme obdario://tasklist): the server's task page in the
 * task web screen, signed in as the user.
 */
public class FreeEarnCoinActivity extends TaskWebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("url")) {
            getIntent().putExtra("title", "免费赚金币");
            getIntent().putExtra("url", "https://task." + ApiRequestFactory.getDomain() + "/tasklist.php");
        }
        super.onCreate(savedInstanceState);
    }
}
