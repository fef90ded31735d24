/*
 * Lists a family's members so one can be picked as a gift's receiver, first from the user's member
 * cache and then from the server. loadMembers fills the shared members list from the cache and
 * starts FamilyMemberListTask with this view as its ResultCallback. onResult parses the reply,
 * tags and saves each member under the cache key, and replaces the list. The adapter reads that
 * same list, and a row tap goes through select. Call setRoomId before loadMembers so that reads
 * and saves use the same key.
 */
package com.obdario.family.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.control.callback.CallEventListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.FamilyMemberListTask;
import com.obdario.family.cache.FamilyMemberCache;
import com.obdario.family.entity.FamilyMember;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The panel of the gift screens listing a family's members, to pick whom a gift goes to. Members
 * stored for the family are shown at once, then the list is refreshed from the server and stored
 * again. Tapping a member reports it to the callback as event 100 and closes the panel.
 */
public class FamilyGiftMemberView extends FrameLayout implements ResultCallback {

    /** Event sent to the callback with the picked FamilyMember. */
    public static final int EVENT_MEMBER_SELECTED = 100;

    /** Role groups of the member list reply, highest first. */
    private static final String[] ROLE_KEYS = {"patriarch", "vice_patriarch", "elder", "member"};

    /**
     * Passed to the task as the third argument, after the family id and "0".
     */
    private static final int PAGE_SIZE = 100;

    /**
     * Read by the adapter on every bind. Each load clears it and refills it, so entries are never
     * appended to an older list.
     */
    private final List<FamilyMember> members = new ArrayList<>();
    private final MemberAdapter      adapter = new MemberAdapter();
    private CallEventListener        mCallback;
    private String                   roomId;
    private String                   familyId;

    public FamilyGiftMemberView(Context context) {
        this(context, null);
    }

    public FamilyGiftMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setmCallback(CallEventListener callback) {
        this.mCallback = callback;
    }

    /** The room whose members are stored in the cache under this id. */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /** Same as loadMembers. */
    public void showMembers(String familyId) {
        loadMembers(familyId);
    }

    /** Shows the stored members of the family, then asks the server for the current list. */
    public void loadMembers(String familyId) {
        // Stored before cacheKey runs, because the key falls back to this id when no room id is
        // set.
        this.familyId = familyId;
        FamilyMemberCache cache = cache();
        if (cache != null) {
            List<FamilyMember> stored = cache.listMembers(cacheKey());
            // A null cache result keeps whatever rows are already shown, while an empty list
            // clears them.
            if (stored != null) {
                members.clear();
                members.addAll(stored);
                adapter.notifyDataSetChanged();
            }
        }
        // A null family id is sent as an empty string rather than null.
        new FamilyMemberListTask(this).execute(new String[]{familyId == null ? "" : familyId, "0",
                String.valueOf(PAGE_SIZE), "day"});
    }

    private String cacheKey() {
        // The room id wins when it is non-empty. For example, roomId "" and familyId "f7" give the
        // key "f7".
        return roomId != null && roomId.length() > 0 ? roomId : familyId;
    }

    private static FamilyMemberCache cache() {
        // With no logged-in user there is no cache, so nothing is read or saved, but the server
        // list is still shown.
        if (ApplicationBase.getUserLoginInfo() == null) {
            return null;
        }
        return FamilyMemberCache.getInstance(ApplicationBase.getUserLoginInfo().getUserid());
    }

    /** The member list reply: members of every role group, stored and shown. */
    @Override
    public void onResult(int code, Map<String, Object> data) {
        String text = data == null ? null : (String) data.get("resultStr");
        if (text == null || text.length() == 0) {
            return;
        }
        List<FamilyMember> loaded = new ArrayList<>();
        try {
            JSONObject reply = new JSONObject(text);
            // A missing errno reads as -1, so only an explicit 0 is accepted.
            if (reply.optInt("errno", -1) != 0) {
                return;
            }
            JSONObject groups = reply.optJSONObject("data");
            if (groups == null) {
                return;
            }
            Gson gson = new Gson();
            // Rows follow ROLE_KEYS order. A group may be a single object or an array, and any
            // other type is skipped. A patriarch object plus a member array of three gives four
            // rows, with the patriarch first.
            for (String key : ROLE_KEYS) {
                Object group = groups.opt(key);
                if (group instanceof JSONObject) {
                    loaded.add(gson.fromJson(group.toString(), FamilyMember.class));
                } else if (group instanceof JSONArray) {
                    JSONArray array = (JSONArray) group;
                    for (int i = 0; i < array.length(); i++) {
                        loaded.add(gson.fromJson(array.get(i).toString(), FamilyMember.class));
                    }
                }
            }
        } catch (Exception e) {
            // Any parse error drops the whole reply, including members already parsed, and leaves
            // the shown list as it was.
            return;
        }
        FamilyMemberCache cache = cache();
        String key = cacheKey();
        for (FamilyMember member : loaded) {
            // Tagging each member with the cache key lets the next loadMembers find them under the
            // same key.
            member.setRoomid(key);
            if (cache != null) {
                cache.saveMember(member);
            }
        }
        // Reached only when the whole reply parsed, so a bad reply never empties the list.
        members.clear();
        members.addAll(loaded);
        adapter.notifyDataSetChanged();
    }

    private void select(FamilyMember member) {
        // The panel is hidden before the callback runs, so the callback can show it again.
        setVisibility(View.GONE);
        if (mCallback != null) {
            mCallback.onEvent(EVENT_MEMBER_SELECTED, member);
        }
    }

    private class MemberAdapter extends RecyclerView.Adapter<MemberHolder> {

        @NonNull
        @Override
        public MemberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MemberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_gift_member, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MemberHolder holder, int position) {
            // Captured as final for the click listener. Rebinding a recycled holder replaces the
            // listener, so a tap always picks the row's current member.
            final FamilyMember member = members.get(position);
            holder.nameView.setText(member.getNickname());
            ImageLoader2.getInstance().displayImage(getContext(), (Object) member.getAvatar(), holder.avatarView, ImageLoader2.defaultOptions);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(member);
                }
            });
        }

        @Override
        public int getItemCount() {
            return members.size();
        }
    }

    private static class MemberHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView  nameView;

        MemberHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_nickname);
        }
    }
}
