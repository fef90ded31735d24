/*
 * Shows a grid of a family's live hosts. onCreate wires the grid to the shared livers list and
 * starts a detail request for the family id. onResult parses the reply, replaces the list contents
 * with the detail's liver_list and refreshes the grid. Tapping a cell opens that host's profile by
 * user id.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.common.view.CommonTitleView;
import com.obdario.family.adapter.FamilyMemberAdapter;
import com.obdario.family.asynctask.FamilyMedalListTask;
import com.obdario.family.entity.FamilyDetailInfo;
import com.obdario.family.entity.FamilyMember;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.BaseActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All live hosts of a family (extra "familyId"), taken from the family's detail; tapping one
 * opens their profile.
 */
public class FamilyLiverListActivity extends BaseActivity implements ResultCallback {

    /**
     * The adapter is built on this same list object. It is cleared and refilled in place rather
     * than reassigned, so the adapter keeps seeing the current hosts.
     */
    private final List<FamilyMember> livers = new ArrayList<>();
    private FamilyMemberAdapter      adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_liver_list);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("家族主播");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        GridView grid = findViewById(R.id.gv_liver);
        // Type 1 makes the adapter give every cell the host label instead of the member's role
        // name.
        adapter = new FamilyMemberAdapter(this, livers, 1);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the end of the list is ignored rather than throwing on get.
                if (position < livers.size()) {
                    Intent intent = new Intent(FamilyLiverListActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("userid", livers.get(position).getUserid());
                    startActivity(intent);
                }
            }
        });

        String familyId = getIntent().getStringExtra("familyId");
        // A missing family id is sent as an empty string, and the second argument slot is always
        // sent empty.
        new FamilyMedalListTask(this, 1).execute(new String[]{familyId == null ? "" : familyId, ""});
    }

    /** The family detail: its live hosts are listed. */
    @Override
    public void onResult(int code, Map<String, Object> data) {
        // A null data map or a missing resultStr both end here without changing the grid.
        String reply = data == null ? null : (String) data.get("resultStr");
        if (TextUtils.isEmpty(reply)) {
            return;
        }
        try {
            JSONObject result = new JSONObject(reply);
            // A reply without errno reads as -1 and counts as a failure. The list is only replaced
            // on errno 0 with a data field present.
            if (result.optInt("errno", -1) != 0 || !result.has("data")) {
                return;
            }
            FamilyDetailInfo detail = new Gson().fromJson(result.optString("data"), FamilyDetailInfo.class);
            // The list is cleared before refilling, so a detail with no liver_list empties the
            // grid instead of leaving earlier hosts.
            livers.clear();
            if (detail != null && detail.getLiver_list() != null) {
                livers.addAll(detail.getLiver_list());
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // an unreadable reply leaves the list as it was
        }
    }
}
