/*
 * Loads the user's family applications, shows each with a tick box, and sends one accept or ignore
 * request per ticked user. onCreateView registers with the event bus and starts the first load,
 * and onDestroyView unregisters. The selected set of user ids is shared: bus events fill or clear
 * it, the adapter reads it when drawing rows, and tick boxes write to it. Every reply other than
 * the list reply starts a fresh load.
 */
package com.obdario.family.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.FamilyMedalListTask;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 申请审核列表: one tab of the family's review screen (argument "type": join or quit). Leaders tick
 * applicants; the screen's bottom buttons (family_EVENT_CODE_0002, "1" accept, "2" ignore) act on
 * the ticked rows of the tab in view, and select-all (family_EVENT_CODE_0001) ticks or clears them.
 */
public class ApplyFragment extends BasePagerFragment implements ResultCallback {

    /**
     * Request codes let onResult tell the list reply from the accept and ignore replies. Only a
     * REQUEST_LIST reply is parsed; the other two just trigger a reload.
     */
    private static final int REQUEST_LIST   = 86;
    private static final int REQUEST_IGNORE = 87;
    private static final int REQUEST_ACCEPT = 9;

    private final List<JSONObject> applies = new ArrayList<>();
    /**
     * Ticked user ids. Because it is a set, ticking the same user twice keeps one entry and sends
     * one request.
     */
    private final Set<String> selected = new HashSet<>();
    private ApplyAdapter adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_apply, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_apply);
        emptyView = (TextView) view.findViewById(R.id.tv_apply_empty);
        adapter = new ApplyAdapter();
        listView.setAdapter(adapter);
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBusHelper.getInstance().register(this);
        loadApplies();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBusHelper.getInstance().unregister(this);
        super.onDestroyView();
    }

    private String familyId() {
        // Returns an empty string instead of throwing a NullPointerException when there is no user
        // or no family.
        if (ApplicationBase.getUserInfo() == null || ApplicationBase.getUserInfo().getFamily() == null) {
            return "";
        }
        return ApplicationBase.getUserInfo().getFamily().getId();
    }

    private void loadApplies() {
        // With no arguments, or no "type" key, the join list is requested.
        String type = getArguments() == null ? "join" : getArguments().getString("type", "join");
        new FamilyMedalListTask(this, REQUEST_LIST).start(familyId(), type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        // Both tabs receive every event. The tab not in view returns here, so its ticks stay as
        // they are.
        if (!isRealVisible()) {
            return;
        }
        if ("family_EVENT_CODE_0001".equals(message.getCode())) {
            selected.clear();
            // Data of true ticks every listed applicant. Anything else, including null, leaves the
            // set cleared.
            if (Boolean.TRUE.equals(message.getData())) {
                for (JSONObject apply : applies) {
                    selected.add(apply.optString("userid"));
                }
            }
            adapter.notifyDataSetChanged();
        } else if ("family_EVENT_CODE_0002".equals(message.getCode())) {
            boolean accept = "1".equals(message.getData());
            // Sends one request per ticked user. With three users ticked, three tasks start, and
            // each of their three replies triggers its own reload.
            for (String userId : selected) {
                if (accept) {
                    new FamilyMedalListTask(this, REQUEST_ACCEPT).start(familyId(), "member", userId, "");
                } else {
                    new FamilyMedalListTask(this, REQUEST_IGNORE).start(familyId(), userId);
                }
            }
            // Cleared right after sending, so a second press does not resend the same users.
            selected.clear();
        }
    }

    @Override
    public void onResult(int code, Map<String, Object> data) {
        if (!isAdded()) {
            return;
        }
        if (code != REQUEST_LIST) {
            // A handled application leaves the list, so the list is read again.
            loadApplies();
            return;
        }
        applies.clear();
        // A null map, a missing or empty resultStr, or an errno other than 0 (a missing errno
        // reads as -1) all end with an empty list and the empty view shown.
        String result = data == null ? null : (String) data.get("resultStr");
        try {
            JSONObject reply = result == null || result.isEmpty() ? null : new JSONObject(result);
            JSONArray list = reply == null || reply.optInt("errno", -1) != 0 ? null : reply.optJSONArray("data");
            for (int i = 0; list != null && i < list.length(); i++) {
                applies.add(list.getJSONObject(i));
            }
        } catch (Exception e) {
            // A malformed item partway through also drops the items already added, so the list is
            // never half filled.
            applies.clear();
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(applies.isEmpty() ? View.VISIBLE : View.GONE);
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
            JSONObject apply = applies.get(position);
            final String userId = apply.optString("userid");
            ((TextView) view.findViewById(R.id.tv_apply_name)).setText(apply.optString("nickname"));
            ((TextView) view.findViewById(R.id.tv_apply_reason)).setText(apply.optString("reason"));
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_apply);
            // The old listener is removed before setChecked. A recycled row still carries the
            // listener of its previous user, and setting the box would otherwise add or remove
            // that other user's id.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selected.contains(userId));
            checkBox.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    selected.add(userId);
                } else {
                    selected.remove(userId);
                }
            });
            return view;
        }
    }
}
