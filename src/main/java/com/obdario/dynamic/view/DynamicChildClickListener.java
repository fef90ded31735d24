/*
 * Dispatches taps on child views inside each blog row of DynamicListFragmentNew's list. It reads
 * the tapped BlogEntity from the adapter data, stores the position in clickedPosition, then
 * switches on the view id. Most cases forward a numeric action code to the fragment's
 * blogClickHandler; others call the presenter, open chat or the details screen, expand the text,
 * or play the greeting animation. Row refreshes pass a payload and add the adapter's header count,
 * because adapter item positions include header views while the data index does not.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iliaohl.R;
import com.obdario.dynamic.callback.BlogListPresenter;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.utils.AnimationUtil;

/**
 * 代码抽取自 DynamicListFragmentNew
 */
class DynamicChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final DynamicListFragmentNew fragment;

    DynamicChildClickListener(DynamicListFragmentNew dlfn) {
        this.fragment = dlfn;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        BlogEntity blogInfo = (BlogEntity) adapter.getData().get(position);
        // Set before the switch, so every branch, including those that return early, leaves
        // clickedPosition updated.
        fragment.clickedPosition = position;
        switch (view.getId()) {
            case R.id.fl_video:// 播放视频
                // Video taps send action 109 with 0 as the last argument; the handler decides what
                // each code does.
                fragment.blogClickHandler.onBlogAction(109, blogInfo, position, 0);
                break;
            case R.id.imageDown://列表文字展开
                blogInfo.setDescTextExpand(true);
                // The payload string lets the adapter do a partial bind; with one header, data
                // index 3 maps to adapter item 4.
                fragment.blogAdapter.notifyItemChanged(fragment.blogAdapter.getHeaderLayoutCount() + position, "REFRESH_DESC_EXPAND");
                break;
            // 显示更多条目
            case R.id.imageMore:
                fragment.showMoreItems(blogInfo, position);
                break;
            case R.id.item_layout:
                // Rapid repeat taps are dropped before any permission check or navigation.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Without external storage write permission, the permissions screen opens with
                // that permission as its extra and the tap goes no further.
                if (!PermissionUtils.hasPermission(fragment.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    CommonHelper.navigateWithExtra("/app/PermissionsActivity", "KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    return;
                }
                if (fragment.mContext instanceof Activity) {
                    // Only item type 2 rows act on this tap, handing their URL to
                    // AppHelper.handleUrl, and only when the context is an Activity.
                    if (blogInfo.getItemType() == 2) {
                        AppHelper.handleUrl(blogInfo.getUrl());
                    }
                }
                break;
            case R.id.iv_icon:
            case R.id.tv_blog_invite:// 打招呼或发送消息
                // For showType "2", chat opens with the fragment's own userId; other list types
                // ask the presenter to open chat with the blog author's id.
                if ("2".equals(fragment.showType)) {
                    if (fragment.getActivity() != null) {
                        Intent intent = new Intent(fragment.getActivity(), NewChatActivity.class);
                        intent.putExtra("userid", fragment.userId);
                        fragment.getActivity().startActivity(intent);
                    }
                } else {
                    ((BlogListPresenter) fragment.presenter).openUserChat(blogInfo.getUserid());
                }
                break;
            case R.id.iv_icon_image:
            case R.id.user_name:
                fragment.blogClickHandler.onBlogAction(100, blogInfo, position, null);
                break;
            case R.id.iv_message: {
                fragment.onAccostClick();
                // Held as final so the completion Runnable can reset this same view's icon.
                final ImageView accostView = (ImageView) view;
                // 播放搭讪动画，结束后恢复图标并刷新条目
                AnimationUtil.playFrameAnimation(R.drawable.list_accosted, accostView, null, new Runnable() {
                    // Runs after the frame animation ends: restores the static icon, clears the
                    // running flag on the item at the captured position and refreshes that row
                    // again.
                    @Override
                    public void run() {
                        accostView.setImageResource(R.drawable.accosted_icon_00086);
                        accostView.clearAnimation();
                        fragment.blogs.get(position).setAnimationRunning(false);
                        fragment.blogAdapter.notifyItemChanged(fragment.blogAdapter.getHeaderLayoutCount() + position, "REFRESH_ACCOST");
                    }
                });
                // The flag is set and the row refreshed right after the animation starts, then the
                // accost request goes out through the presenter.
                blogInfo.setAnimationRunning(true);
                fragment.blogAdapter.notifyItemChanged(fragment.blogAdapter.getHeaderLayoutCount() + position, "REFRESH_ACCOST");
                ((BlogListPresenter) fragment.presenter).accostBlogUser(blogInfo.getUserid(), blogInfo.getId());
                break;
            }
            case R.id.layout_blog_comment:
                // Only non-null rows whose getIsUploadSuccess() is 0 open the details screen, with
                // the entity passed as the "entity" extra.
                if (blogInfo != null && blogInfo.getIsUploadSuccess() == 0) {
                    Intent viewIntent = new Intent(fragment.getActivity(), Dynamic_Details_Activity.class);
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    viewIntent.putExtra("entity", blogInfo);
                    fragment.startActivity(viewIntent);
                }
                break;
            case R.id.layout_blog_share:// 分享
                // Share sends null as the position to the handler, while the presenter receives
                // the real position.
                fragment.blogClickHandler.onBlogAction(102, blogInfo, null, null);
                ((BlogListPresenter) fragment.presenter).shareBlog(blogInfo, position);
                break;
            case R.id.rl_user_signsound:// 语音签名
                fragment.blogClickHandler.onBlogAction(106, blogInfo, position, null);
                break;
            case R.id.tv_blog_love:// 点赞或取消赞
                // The tapped view is cast to ImageView, so this id must belong to an ImageView or
                // the cast throws.
                fragment.blogClickHandler.onBlogAction(101, blogInfo, position, (ImageView) view);
                break;
            // 删除
            case R.id.tv_delete:
                fragment.blogClickHandler.onBlogAction(104, blogInfo, position, null);
                break;
            // Unknown ids do nothing beyond having set clickedPosition.
            default:
                break;
        }
    }
}
