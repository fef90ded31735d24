package com.obdario.nearby.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.iliaohl.R;
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;
import com.obdario.view.BaseObdaRioActivity;

/**
 * The nearby search page (obdario://near_search): it hosts SearchSampleFragmentNew, which edits
 * the search conditions, searches a user by id or nickname, and closes this page when done.
 */
public class NearBySearchActivity extends BaseObdaRioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_search);
        if (savedInstanceState == null) {
            Fragment fragment = new SearchSampleFragmentNew();
            Bundle args = new Bundle();
            args.putString("param1", getIntent().getStringExtra("param1"));
            args.putString("param2", getIntent().getStringExtra("param2"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, fragment)
                    .commit();
        }
    }
}
