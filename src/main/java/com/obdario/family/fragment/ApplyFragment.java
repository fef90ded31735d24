package com.obdario.family.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.FamilyMedalListTask;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 申请审核列表: one tab of the family's review screen (argument "type": join or quit). Leaders see
 * each applicant with the reason given and agree (the applicant becomes a member) or refuse.
 */
public class ApplyFragment extends BasePagerFragment implements ResultCallback {

    private static final int REQUEST_LIST   = 86;
    private static final int REQUEST_REFUSE = 87;
    private static final int REQUEST_AGREE  = 9;

    private final List<JSONObject> applies = new ArrayList<>();
    private ApplyAdapter adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_apply, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_apply);
        emptyView = (TextView) view.findViewById(R.id.tv_apply_empty);
        adapter = new ApplyAdapter();
        listView.setAdapter(adapter);
        loadApplies();
        return view;
    }

    private String familyId() {
        if (ApplicationBase.getUserInfo() == null || ApplicationBase.getUserInfo().getFamily() == null) {
            return "";
        }
        return ApplicationBase.getUserInfo().getFamily().getId();
    }

    private void loadApplies() {
        String type = getArguments() == null ? "join" : getArguments().getString("type", "join");
        new FamilyMedalListTask(this, REQUEST_LIST).start(familyId(), type);
    }

    @Override
    public void onResult(int code, Map<String, Object> data) {
        if (!isAdded()) {
            return;
        }
        String result = data == null ? null : (String) data.get("resultStr");
        JSONObject reply = null;
        try {
            reply = result == null || result.isEmpty() ? null : new JSONObject(result);
        } catch (Exception e) {
            reply = null;
        }
        if (code == REQUEST_LIST) {
            applies.clear();
            JSONArray list = reply == null || reply.optInt("errno", -1) != 0 ? null : reply.optJSONArray("data");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject apply = list.optJSONObject(i);
                if (apply != null) {
                    applies.add(apply);
                }
            }
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(applies.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            // An agreed or refused application leaves the list; the list is read again.
            loadApplies();
        }
    }

    private class ApplyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return applies.size();
        }

        @Override
        public Object getItem(int position) {
            return applies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_apply, parent, false);
            final JSONObject apply = applies.get(position);
            final String userId = apply.optString("userid");
            ((TextView) view.findViewById(R.id.tv_apply_name)).setText(apply.optString("nickname"));
            ((TextView) view.findViewById(R.id.tv_apply_reason)).setText(apply.optString("reason"));
            view.findViewById(R.id.tv_apply_agree).setOnClickListener(v ->
                    new FamilyMedalListTask(ApplyFragment.this, REQUEST_AGREE).start(familyId(), "member", userId, ""));
            view.findViewById(R.id.tv_apply_refuse).setOnClickListener(v ->
                    new FamilyMedalListTask(ApplyFragment.this, REQUEST_REFUSE).start(familyId(), userId));
            return view;
        }
    }
}
