/*
 * Routes the family entry point. When the logged-in user's family has a non-empty id, it forwards
 * to that family's detail screen and closes itself. Otherwise it shows a titled page that hosts
 * the family list fragment.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iliaohl.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.fragment.FamilyListFragment;
import com.obdario.view.BaseActivity;

/**
 * The family entrance (obdario://family): a member of a family goes straight to its profile;
 * anyone else sees the list of families to join.
 */
public class FamilyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing user and a user without a family both give null, which falls through to the
        // list page.
        FamilyInfo family = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getFamily() : null;
        if (family != null && family.getId() != null && family.getId().length() > 0) {
            Intent intent = new Intent(this, FamilyInfoDetailActivity.class);
            intent.putExtra("familyId", family.getId());
            startActivity(intent);
            // Finishing and returning before setContentView skips this screen's layout. Pressing
            // back from the detail then does not land on this entry screen.
            finish();
            return;
        }
        setContentView(R.layout.activity_family);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("家族");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is only added on a fresh start. After recreation the fragment manager
        // restores the existing list fragment, and replacing it again would reset it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_family_list, new FamilyListFragment())
                    .commit();
        }
    }
}
