/*
 * Reacts to the YinYuanFragment card panel. A swipe moves the fragment's current index, clears the
 * card text and state, records a view of the next user, and refreshes the buttons and the current
 * card. Dragging fades the two card overlay images in step with the drag distance. Scrolling frees
 * the images of hidden pages and updates card position and scroll. The viewHome hook clears both
 * overlays; noMoney clears the iv_card_like overlay and opens a recharge dialog.
 */
package com.obdario.nearby.view;

import android.view.View;
import android.widget.ImageView;

import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CardSlideView.CardSlidePanel;
import com.obdario.nearby.entity.UserBaseInfo;

class CardSlideListener implements CardSlidePanel.SlideListener {

    final YinYuanFragment fragment;

    CardSlideListener(YinYuanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardSwiped(View v, int index) {
        // A card view is stored only for index above 0; at index 0 the view set by the adapter's
        // bindView is kept.
        if (index > 0) {
            fragment.currentCardView = v;
        }
        fragment.currentIndex = index;
        fragment.currentCardText = "";
        fragment.resetCardState();
        // When the index has reached the end of the list, no user is recorded, but buttons and the
        // card still refresh.
        if (fragment.userList.size() > fragment.currentIndex) {
            UserBaseInfo userBaseInfo1 = fragment.userList.get(fragment.currentIndex);
            // 下一个人信息页面存证记录
            fragment.recordUserView(userBaseInfo1, fragment.recordSource, fragment.recordExtra, "card");
        }

        fragment.updateCardButtons();
        fragment.refreshCurrentCard();
    }

    @Override
    public void onCardDragging(View v, int index) {//拖拽事件
        ImageView like = v.findViewById(R.id.iv_card_dislike);
        ImageView dislike = v.findViewById(R.id.iv_card_like);

        // index is a signed drag amount: positive values fade in iv_card_like, negative ones
        // iv_card_dislike, and 250 units give full opacity; e.g. 125 gives alpha 0.5 and -50 gives
        // 0.2.
        if (index > 0) {
            // Beyond 250, the alpha is written only while it is still below 1, so once it reaches
            // 1, further drag stops changing it.
            if (dislike.getAlpha() < 1 || index < 250) {//喜欢按钮透明度改变
                dislike.setAlpha(index / 250.0F);
            }
        } else if (index < 0) {
            if (like.getAlpha() < 1 || index > -250) {
                like.setAlpha(index / -250.0F);
            }
        } else {
            // A drag amount of 0 hides both overlays.
            dislike.setAlpha(0.0F);
            like.setAlpha(0.0F);
        }
    }

    @Override
    public void noMoney(View v) {//充值
        if(fragment.getActivity()==null){
            return;
        }
        ImageView dislike = v.findViewById(R.id.iv_card_like);
        // This guard lets a card layout without this image still reach the recharge dialog.
        if(dislike!=null){
            dislike.setAlpha(0.0F);
        }
        CommonUtils.showRechargeOrButtonDialog(fragment.getActivity(), "", true, null);
    }

    @Override
    public void viewHome(View v) {//浏览主页
        ImageView like = v.findViewById(R.id.iv_card_dislike);
        ImageView dislike = v.findViewById(R.id.iv_card_like);
        like.setAlpha(0.0F);
        dislike.setAlpha(0.0F);
    }

    @Override
    public void onCardScrolled(View view, int progress, int maxProgress) {//卡片滑动监听
        YinYuanFragment.CardViewHolder holder = (YinYuanFragment.CardViewHolder) view.getTag();
        // 清空非当前页的图片
        if (holder != null && holder.viewPager != null && holder.imageAdapter.getImageViews() != null && holder.imageAdapter.getImageViews().size() > 0) {
            int currentPos = holder.viewPager.getCurrentItem();
            for (int i = 0; i < holder.imageAdapter.getImageViews().size(); i++) {
                ImageView imageView = holder.imageAdapter.getImageViews().get(i);
                // e.g. with 3 pages and current item 1, pages 0 and 2 lose their bitmaps while
                // page 1 keeps its image.
                if (currentPos != i) {
                    imageView.setImageBitmap(null);
                }
            }
        }
        fragment.updateCardPosition(progress);//更新卡片的位置
        fragment.updateCardScroll(maxProgress, progress);//更新卡片的滚动
        // Removes any still-queued pendingRunnable from the fragment's handler once a card
        // scrolls.
        fragment.handler.removeCallbacks(fragment.pendingRunnable);
    }
}
