/*
 * Binds a profile section that has a title, a horizontal image strip and an optional divider. It
 * is used for both the album section and the newest-blog section, and the bean's title decides
 * which one a row is. For the newest-blog row, the binder keeps that row's item list and adapter
 * in fields. A scroll listener then loads further pages through ListLoadTask when the strip is
 * scrolled to its end, and onResult appends each page to that list. A tap on the section opens the
 * user's photo screen or the dynamic list, depending on the title.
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

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.more.asynctask.ListLoadTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView;
import com.obdario.callback.ResultCallback;
import com.obdario.view.EventDispatcher;
import com.obdario.view.ViewEventTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 文件描述：个人相册和最新动态
 */
public class UserinfoAlbumBlogBinder extends ItemViewBinder<UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean, UserinfoAlbumBlogBinder.ViewHolder> implements View.OnClickListener, ResultCallback {

    /**
     * Captured from the holder's view on each bind and later cast to UserInfoDetailActivity, so
     * the binder is only usable inside that activity.
     */
    private Context context;

    /**
     * These point at the newest-blog holder's list and adapter so onResult can append loaded pages
     * there; they stay null until such a row is bound.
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
            // Paging starts only when scrolling has come to rest with the last item fully visible.
            // With an empty strip both sides are -1, so that case also triggers a load.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    // The paginator is made lazily on the first end-of-list scroll, from the
                    // activity's user id. If the user info or id is missing, it stays null and
                    // nothing is loaded.
                    if (paginator == null) {
                        if (context != null) {
                            UserInfoDetailActivity activity = (UserInfoDetailActivity) context;
                            if (activity.userInfo != null && !StringUtils.isEmpty(activity.userInfo.getUserid())) {
                                String userid = activity.userInfo.getUserid();
                                paginator = new ListLoadTask.Paginator(StringUtils.nullToEmpty(userid), 5, 5, false);
                            }
                        }

                    }
                    // The loading flag blocks a second request while one is in flight; onResult
                    // clears it. Task id 13 is the value onResult matches, and the arguments are
                    // the url, page size and offset as strings.
                    if (paginator != null && !paginator.isLoading()) {
                        paginator.setLoading(true);
                        new ListLoadTask(UserinfoAlbumBlogBinder.this, 13).execute( StringUtils.nullToEmpty(paginator.getUrl()),String.valueOf(paginator.getPageSize()),String.valueOf(paginator.getOffset()));
                    }
                }
            }
        }
    };

    /**
     * It is shared by the scroll listener, onBindViewHolder and onResult, and it carries both the
     * current offset and the in-flight flag.
     */
    private ListLoadTask.Paginator paginator;

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoAlbumBlogBean item) {
        // Storing the context here is what lets the scroll listener and onClick reach the
        // activity's userInfo.
        context = holder.itemView.getContext();
        // The tag carries the bean to onClick, which reads its title to choose a destination.
        holder.container.setTag(item);
        holder.titleView.setTitleAndValue(item.getTitle(), item.getValue());
        holder.items.clear();
        // The holder's list is refilled from the bean on every bind, so pages appended earlier are
        // dropped when the row is rebound.
        holder.items.addAll(item.getUserinfoImageBeans());
        holder.adapter.notifyDataSetChanged();
        int bottomLine = item.isShowBottomLine() ? View.VISIBLE : View.GONE;
        holder.dividerView.setVisibility(bottomLine);
        // Listeners are cleared first because holders are recycled. A holder that once showed the
        // newest-blog row must not keep paging when it is rebound as the album row.
        holder.recyclerView.clearOnScrollListeners();
        if (UserinfoAlbumBlogBean.NEWEST_BLOG.equals(item.getTitle())) {
            items = holder.items;
            adapter = holder.adapter;
            // The offset is reset to 5 because the list was just refilled from the bean, so the
            // next request starts again from that value. For example, offset 5 plus a page size of
            // N becomes 5 + N after one loaded page, and returns to 5 on rebind.
            if (paginator != null) {
                paginator.setOffset(5);
            }
            holder.recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onClick(View v) {
        // The view tag must be the bean set in onBindViewHolder, and the view's context must be
        // the detail activity; otherwise the tap is ignored.
        if (v.getId() == R.id.rel_userinfoheader_album_blog) {
            if (v.getTag() != null && v.getTag() instanceof UserinfoAlbumBlogBean) {
                if (v.getContext() instanceof UserInfoDetailActivity) {
                    UserinfoAlbumBlogBean bean = (UserinfoAlbumBlogBean) v.getTag();
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) context;
                    if (activity.userInfo != null && !StringUtils.isEmpty(activity.userInfo.getUserid())) {
                        if (UserinfoAlbumBlogBean.PERSONAL_ALBUM.equals(bean.getTitle())) {
                            // On the current user's own profile the photo screen is opened for a
                            // result with request code 1002, so the activity can react to changes.
                            // For other users it is opened with a plain dispatch.
                            if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                                EventDispatcher.dispatchForResult(ViewEventTag.View_UserPhoto, MiscUtils.buildUserIntent(activity.userInfo
                                        .getUserid(), false, activity.userInfo.getNickname()), activity, 1002);
                            } else {
                                EventDispatcher.dispatch(ViewEventTag.View_UserPhoto, v.getContext(), MiscUtils.buildUserIntent
                                        (activity.userInfo.getUserid(), false, activity.userInfo.getNickname()));
                            }
                        } else if (UserinfoAlbumBlogBean.NEWEST_BLOG.equals(bean.getTitle())) {
                            Intent intent = new Intent(context, DynamicListActivity.class);
                            intent.putExtra("userid", activity.userInfo.getUserid());
                            intent.putExtra("userName", activity.userInfo.getNickname());
                            intent.putExtra("isFromDetail", true);
                            // indexFrom is 2 when the profile belongs to the session user.
                            // Otherwise it is 1, and the follow state is also passed to the
                            // dynamic list.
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
        View view = inflater.inflate(R.layout.item_userinfoheader_album, parent, false);
        return new ViewHolder(view);
    }

    /**
     * An inner class rather than a static one, so the constructor can register the enclosing
     * binder as the container's click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        UserinfoItemTitleView titleView;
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
            container.setOnClickListener(UserinfoAlbumBlogBinder.this);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            adapter = new MultiTypeAdapter(items);
            imageBinder = new UserinfoImageBinder3();
            // Registering Object.class means every element, whatever its type, is drawn by
            // UserinfoImageBinder3.
            adapter.register(Object.class, imageBinder);
            // The nested list scrolls horizontally, and its end-of-list position is what the
            // scroll listener checks to trigger paging.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Results for any task other than 13 are ignored. A page is appended only when the holder list
     * and adapter are known and the check on temp passes. The offset advances by the configured
     * page size, not by the number of rows returned.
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
                // Loading is cleared whether or not rows were appended, so an empty or rejected
                // page still lets the next scroll to the end retry.
                this.paginator.setLoading(false);
            }
        }
    }

    /**
     * One section's data. Its title doubles as the selector and is compared against the two
     * constants to decide paging and where a tap leads. The value is shown next to the title.
     */
    public static class UserinfoAlbumBlogBean extends UserinfoBase implements Serializable {
        public static final String PERSONAL_ALBUM = "个人相册";
        public static final String NEWEST_BLOG = "最新动态";

        private String title;
        private String value;
        private List userinfoImageBeans = new ArrayList();

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        public List getUserinfoImageBeans() {
            return userinfoImageBeans;
        }

        /**
         * The incoming elements are copied into the bean's own list, so later changes to the
         * caller's list do not reach the bean. A null argument makes addAll throw
         * NullPointerException.
         */
        public void setUserinfoImageBeans(List userinfoImageBeans) {
            this.userinfoImageBeans.clear();
            this.userinfoImageBeans.addAll(userinfoImageBeans);
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
