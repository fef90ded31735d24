/*
 * Shows families in a vertical RecyclerView built in code, loading them in pages of 20 and using
 * the number already held as the offset. onCreateView requests the first page, and a scroll
 * listener asks for the next one when the last row comes into view. loadPage and doAfterAscTask
 * share the loading and finished flags, so only one request runs at a time and paging stops after
 * a short page.
 */
package com.obdario.family.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.iliaohl.R;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.asynctask.FamilyListAsyncTask;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.family.entity.FamilyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of families: a family ranking (argument "type", e.g. "family_list_week") or, without
 * it, the families on offer. Families load a page at a time as the list reaches its end;
 * tapping one opens its profile.
 */
public class FamilyListFragment extends Fragment implements AfterAscTaskListener {

    /**
     * Rows requested per call. A reply with fewer rows than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 20;

    private final List<FamilyInfo> families = new ArrayList<>();
    private final FamilyAdapter    adapter  = new FamilyAdapter();
    private String                 type;
    /**
     * True from sending a request until its reply arrives. It blocks overlapping requests from
     * repeated scroll callbacks.
     */
    private boolean                loading;
    /**
     * Set once and never cleared, so after the last page, scrolling requests nothing more.
     */
    private boolean                finished;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments() != null ? getArguments().getString("type", "") : "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires on every scroll step that shows the last row. loadPage's flags turn these
                // repeats into a single request.
                if (layoutManager.findLastVisibleItemPosition() >= families.size() - 1) {
                    loadPage();
                }
            }
        });
        loadPage();
        return list;
    }

    private void loadPage() {
        if (loading || finished) {
            return;
        }
        loading = true;
        // The offset is the number of families held. After two pages of 20, the third request
        // starts at 40.
        new FamilyListAsyncTask(this).executeTask(new String[]{String.valueOf(families.size()), String.valueOf(PAGE_SIZE),
                "", type == null || type.length() == 0 ? "familylist" : type});
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        loading = false;
        // On an error or a different bean type, only loading is cleared and finished stays false,
        // so the next scroll retries the same offset.
        if (!(bean instanceof FamilyListBean) || bean.getErrno() != 0) {
            return;
        }
        List<FamilyInfo> page = ((FamilyListBean) bean).list;
        // Example: 45 families arrive as pages of 20, 20 and 5, and the page of 5 sets finished.
        // With exactly 40, a third request is still sent, and its short or null page sets
        // finished.
        if (page == null || page.size() < PAGE_SIZE) {
            finished = true;
        }
        if (page != null) {
            families.addAll(page);
            adapter.notifyDataSetChanged();
        }
    }

    private class FamilyAdapter extends RecyclerView.Adapter<FamilyHolder> {

        @NonNull
        @Override
        public FamilyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FamilyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FamilyHolder holder, int position) {
            final FamilyInfo family = families.get(position);
            holder.nameView.setText(family.getName());
            // A null level shows nothing instead of the text "LVnull".
            holder.levelView.setText(family.getLevel() == null ? "" : "LV" + family.getLevel());
            ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), (Object) family.getLogo(), holder.logoView, ImageLoader2.defaultOptions);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), FamilyInfoDetailActivity.class);
                    // The profile screen receives only the family id, under "familyId".
                    intent.putExtra("familyId", family.getId());
                    v.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return families.size();
        }
    }

    private static class FamilyHolder extends RecyclerView.ViewHolder {
        final ImageView logoView;
        final TextView  nameView;
        final TextView  levelView;

        FamilyHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_logo);
            nameView = itemView.findViewById(R.id.tv_name);
            levelView = itemView.findViewById(R.id.tv_level);
        }
    }
}
