/*
 * Binds the same album and newest-blog section bean as UserinfoAlbumBlogBinder, but uses the
 * album3 layout and a single-string title view. When the bean has a non-empty value, that value is
 * folded into the title in parentheses. Paging works the same way. The newest-blog row's list and
 * adapter are stored in fields, the scroll listener requests the next page through ListLoadTask
 * when the strip reaches its end, and onResult appends the page and frees the loading flag. A tap
 * on the section leads to the photo screen or the dynamic list, chosen by the title.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.more.asynctask.ListLoadTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.callback.ResultCallback;
import com.obdario.view.EventDispatcher;
import com.obdario.view.ViewEventTag;

import java.util.ArrayList;
import java.util.Map;

import app.helper.CommonHelper;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 文件描述：个人相册和最新动态
 */
public class UserinfoAlbumBlogBinder3 extends ItemViewBinder<UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean, UserinfoAlbumBlogBinder3.ViewHolder> implements View.OnClickListener, ResultCallback {

    /**
     * Taken from the bound holder and later cast to UserInfoDetailActivity by the scroll listener
     * and onClick, so this binder depends on being hosted there.
     */
    private Context context;

    /**
     * These are set only when the newest-blog row is bound; until then onResult has nowhere to
     * append and skips the page.
     */
    Items items;
    MultiTypeAdapter adapter;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // A load is attempted only once scrolling is idle and the final item is fully
                // visible. An empty strip reports -1 for both and also qualifies.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    if (paginator == null) {
                        if (context != null) {
                            UserInfoDetailActivity activity = (UserInfoDetailActivity) context;
                            if (activity.userInfo != null && !StringUtils.isEmpty(activity.userInfo.getUserid())) {
                                String userid = activity.userInfo.getUserid();
                                // Created once, from the activity's user id, on the first
                                // end-of-list scroll. If no id is available no paginator exists
                                // and no request is made.
                                paginator = new ListLoadTask.Paginator(StringUtils.nullToEmpty(userid), 5, 5, false);
                            }
                        }

                    }
                    // isLoading guards against overlapping requests until onResult runs. The id 13
                    // passed here is the one onResult filters on.
                    if (paginator != null && !paginator.isLoading()) {
                        paginator.setLoading(true);
                        new ListLoadTask(UserinfoAlbumBlogBinder3.this, 13).execute( StringUtils.nullToEmpty(paginator.getUrl()),String.valueOf(paginator.getPageSize()),String.valueOf(paginator.getOffset()));
                    }
                }
            }
        }
    };

    /**
     * Holds the paging offset and the in-flight flag, shared by the listener, the bind step and
     * onResult.
     */
    private ListLoadTask.Paginator paginator;

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean item) {
        context = holder.itemView.getContext();
        holder.container.setTag(item);
        String title = item.getTitle();
        // The value is appended in parentheses only when it is non-empty; otherwise the bare title
        // is shown.
        if (AppHelper.isNotEmpty(item.getValue()) && StringUtils.getLength(item.getValue()) > 0) {
            title = CommonHelper.newBuilderPair(title,"(").append(item.getValue()).append(")").toString();
        }
        holder.titleView.setData(title);
        holder.items.clear();
        // Refilling from the bean on each bind discards any pages that were appended before.
        holder.items.addAll(item.getUserinfoImageBeans());
        holder.adapter.notifyDataSetChanged();
        int bottomLine = item.isShowBottomLine() ? View.VISIBLE : View.GONE;
        holder.dividerView.setVisibility(bottomLine);
        // Clearing before re-adding keeps a recycled holder from carrying the paging listener into
        // the album row.
        holder.recyclerView.clearOnScrollListeners();
        if (UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.NEWEST_BLOG.equals(item.getTitle())) {
            items = holder.items;
            adapter = holder.adapter;
            // After the list is refilled from the bean, the offset goes back to 5 so paging
            // resumes from that point, not from where earlier appended pages left off.
            if (paginator != null) {
                paginator.setOffset(5);
            }
            holder.recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_userinfoheader_album_blog) {
            // The tag set during binding provides the bean, and the check on the view's context
            // keeps taps from other hosts from doing anything.
            if (v.getTag() != null && v.getTag() instanceof UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean) {
                if (v.getContext() instanceof UserInfoDetailActivity) {
                    UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean bean = (UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean) v.getTag();
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) context;
                    if (activity.userInfo != null && !StringUtils.isEmpty(activity.userInfo.getUserid())) {
                        if (UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.PERSONAL_ALBUM.equals(bean.getTitle())) {
                            // The own-profile branch opens the photo screen for a result with
                            // request code 1002; other profiles get a plain dispatch.
                            if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                                EventDispatcher.dispatchForResult(ViewEventTag.View_UserPhoto, MiscUtils.buildUserIntent(activity.userInfo
                                        .getUserid(), false, activity.userInfo.getNickname()), activity, 1002);
                            } else {
                                EventDispatcher.dispatch(ViewEventTag.View_UserPhoto, v.getContext(), MiscUtils.buildUserIntent
                                        (activity.userInfo.getUserid(), false, activity.userInfo.getNickname()));
                            }
                        } else if (UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean.NEWEST_BLOG.equals(bean.getTitle())) {
                            Intent intent = new Intent(context, DynamicListActivity.class);
                            intent.putExtra("userid", activity.userInfo.getUserid());
                            intent.putExtra("userName", activity.userInfo.getNickname());
                            intent.putExtra("isFromDetail", true);
                            // A viewer looking at their own profile gets indexFrom 2; anyone else
                            // gets 1 together with the follow state.
                            if ((UserSession.getInstance().getUserId()).equals(activity.userInfo.getUserid())) {
                                intent.putExtra("indexFrom", 2);
                            } else {
                                intent.putExtra("indexFrom", 1);
                                intent.putExtra("isfollowed", activity.userInfo.getIsfollowed());
                            }
                            intent.putExtra("userid", activity.userInfo.getUserid());
                            intent.putExtra("userName", activity.userInfo.getNickname());
                            activity.startActivity(intent);

                        }
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfoheader_album3, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inner so it can pass the enclosing binder as the container's click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        UserinfoItemTitleView3 titleView;
        View dividerView;
        RecyclerView recyclerView;
        MultiTypeAdapter adapter;
        private UserinfoImageBinder3 imageBinder;
        Items items = new Items();

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            container = itemView.findViewById(R.id.rel_userinfoheader_album_blog);
            container.setOnClickListener(UserinfoAlbumBlogBinder3.this);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            adapter = new MultiTypeAdapter(items);
            imageBinder = new UserinfoImageBinder3();
            adapter.register(Object.class, imageBinder);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Only task 13 is handled. The offset grows by getPageSize() for each accepted page, whatever
     * size temp has, and the flag is reset even when nothing is appended.
     */
    @Override
    public void onResult(int taskId, Map<String, Object> resultMap) {
        if (taskId == 13) {
            ArrayList temp = (ArrayList) resultMap.get("list");
            String count = (String)resultMap.get("count");
            if (this.paginator != null) {
                if (this.items != null && this.adapter != null && bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.d(temp)) {
                    int tempSize = this.paginator.getPageSize();
                    this.paginator.setOffset(this.paginator.getOffset() + tempSize);
                    this.items.addAll(temp);
                    this.adapter.notifyDataSetChanged();
                }
                this.paginator.setLoading(false);
            }
        }
    }
}
