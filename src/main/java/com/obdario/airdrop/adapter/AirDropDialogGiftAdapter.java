/*
 * Binds airdrop gift packages into a list. Each row shows the package's count text, total price,
 * optional badge, the shared price icon, and up to four gift slots with their images and counts.
 * The row is then styled by the item's checked flag.
 */
package com.obdario.airdrop.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import core.core.core.core.utils.AppUtils;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iliaohl.R;
import com.obdario.airdrop.entity.AirDropListBean;
import com.obdario.airdrop.view.AirDropBadgeView;

import java.util.List;

public class AirDropDialogGiftAdapter extends BaseQuickAdapter<AirDropListBean.AirDropListData, BaseViewHolder> {
    /**
     * One icon URL shared by every row and read only in convert, so setPriceIcon must run before
     * rows are bound; rows bound earlier are given a null URL.
     */
    private String priceIcon;
    public AirDropDialogGiftAdapter(@Nullable List<AirDropListBean.AirDropListData> data) {
        super(R.layout.item_airdrop_dialog_gift , data);
    }
    /**
     * Changing the icon affects only rows bound afterwards; existing rows keep their old image
     * until they are rebound.
     */
    public void setPriceIcon(String priceIcon) {
        this.priceIcon = priceIcon;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AirDropListBean.AirDropListData item) {
        RelativeLayout rlParent=helper.getView(R.id.rl_parent);
        ImageView ivGiftNumber=helper.getView(R.id.iv_gift_number);
        AirDropBadgeView air_badge=helper.getView(R.id.air_badge);
        TextView tvContentNum=helper.getView(R.id.tv_gift_num);
        TextView tivContPrice=helper.getView(R.id.tv_item_price);
        View llPriceBar=helper.getView(R.id.cl_price);

        // These text views share ids with the slot views filled below, so the same view gets its
        // count from the slot code and its colour from the checked styling.
        TextView tivOneNum=helper.getView(R.id.tv_gift_1);
        TextView tivOneX=helper.getView(R.id.tv_gift_1x);
        TextView tivTwoNum=helper.getView(R.id.tv_gift_2);
        TextView tivTwoX=helper.getView(R.id.tv_gift_2x);
        TextView tivThreeNum=helper.getView(R.id.tv_gift_3);
        TextView tivThreeX=helper.getView(R.id.tv_gift_3x);
        TextView tivFourNum=helper.getView(R.id.tv_gift_4);
        TextView tivFourX=helper.getView(R.id.tv_gift_4x);
        ImageView ivDiv = helper.getView(R.id.view_divider);

        tvContentNum.setText(item.getTotal_count_text());
        tivContPrice.setText(item.getTotal_price());
        // The badge is hidden when the icon text is empty, so a reused row cannot keep another
        // item's badge.
        if(AppHelper.isNotEmpty(item.getIcon())){
            air_badge.setVisibility(View.VISIBLE);
            air_badge.setText(item.getIcon());
        }else{
            air_badge.setVisibility(View.GONE);
        }
        // Loaded on every bind through the BaseQuickAdapter context mContext, so each row's icon
        // view always shows the current priceIcon.
        ImageLoader2.getInstance().displayImage(mContext, priceIcon,
                (ImageView) helper.getView(
                        R.id.iv_price_icon
                ),
                ImageLoader2.defaultOptions);

        // Each of the four slots gets an explicit visibility in every branch, because rows are
        // recycled. A skipped slot would show a previous item's gift. Slot 1 reads index 0 with no
        // size check and relies on AppUtils.isNotEmpty for that.
        if (AppUtils.isNotEmpty(item.getGift_list())){
            AirDropListBean.AirDropListData.GiftListBean oneGift = item.getGift_list().get(0);
            // A null entry hides its own slot and leaves the other slots unaffected.
            if(oneGift!=null){
                helper.getView(R.id.ll_gift_1).setVisibility(View.VISIBLE);
                TextView oneText = helper.getView(R.id.tv_gift_1);
                oneText.setText(oneGift.getCount());
                ImageView oneGiftView = helper.getView(R.id.iv_gift_1);
                ImageLoader2.getInstance().displayImage(mContext, oneGift.getImage(),
                        oneGiftView,
                        ImageLoader2.defaultOptions);
            }else{
                helper.getView(R.id.ll_gift_1).setVisibility(View.GONE);
            }

            // Slots 2 to 4 each check the list size before calling get; a list of two gifts fills
            // slots 1 and 2 and hides 3 and 4.
            if (item.getGift_list().size() >= 2){
                AirDropListBean.AirDropListData.GiftListBean twoGift = item.getGift_list().get(1);
                if(twoGift!=null){
                    helper.getView(R.id.ll_gift_2).setVisibility(View.VISIBLE);
                    TextView twoText = helper.getView(R.id.tv_gift_2);
                    twoText.setText(twoGift.getCount());
                    ImageView twoGiftView = helper.getView(R.id.iv_gift_2);
                    ImageLoader2.getInstance().displayImage(mContext, twoGift.getImage(),
                            twoGiftView,
                            ImageLoader2.defaultOptions);
                }else{
                    helper.getView(R.id.ll_gift_2).setVisibility(View.GONE);
                }
            }else{
                helper.getView(R.id.ll_gift_2).setVisibility(View.GONE);
            }

            if (item.getGift_list().size() >= 3){
                AirDropListBean.AirDropListData.GiftListBean threeGift = item.getGift_list().get(2);
                if(threeGift!=null){
                    helper.getView(R.id.ll_gift_3).setVisibility(View.VISIBLE);
                    TextView threeText = helper.getView(R.id.tv_gift_3);
                    threeText.setText(threeGift.getCount());
                    ImageView threeGiftView = helper.getView(R.id.iv_gift_3);
                    ImageLoader2.getInstance().displayImage(mContext, threeGift.getImage(),
                            threeGiftView,
                            ImageLoader2.defaultOptions);
                }else{
                    helper.getView(R.id.ll_gift_3).setVisibility(View.GONE);
                }
            }else{
                helper.getView(R.id.ll_gift_3).setVisibility(View.GONE);
            }

            if (item.getGift_list().size() >= 4){
                AirDropListBean.AirDropListData.GiftListBean fourGift = item.getGift_list().get(3);
                if(fourGift!=null){
                    helper.getView(R.id.ll_gift_4).setVisibility(View.VISIBLE);
                    TextView fourText = helper.getView(R.id.tv_gift_4);
                    fourText.setText(fourGift.getCount());
                    ImageView fourGiftView = helper.getView(R.id.iv_gift_4);
                    ImageLoader2.getInstance().displayImage(mContext, fourGift.getImage(),
                            fourGiftView,
                            ImageLoader2.defaultOptions);
                }else{
                    helper.getView(R.id.ll_gift_4).setVisibility(View.GONE);
                }
            }else{
                helper.getView(R.id.ll_gift_4).setVisibility(View.GONE);
            }

        }else{
            // When isNotEmpty is false, all four slots are hidden.
            helper.getView(R.id.ll_gift_1).setVisibility(View.GONE);
            helper.getView(R.id.ll_gift_2).setVisibility(View.GONE);
            helper.getView(R.id.ll_gift_3).setVisibility(View.GONE);
            helper.getView(R.id.ll_gift_4).setVisibility(View.GONE);
        }
        // Selected rows get the selected background, darker slot text, the gift-number image and
        // the selected divider; other rows get the default background, lighter text, no
        // gift-number image and the default divider.
        if(item.isChecked()){
            rlParent.setBackgroundResource(R.drawable.bg_airdrop_dialog_gift_selected);
            tivOneNum.setTextColor(Color.parseColor("#FF333333"));
            tivTwoNum.setTextColor(Color.parseColor("#FF333333"));
            tivThreeNum.setTextColor(Color.parseColor("#FF333333"));
            tivFourNum.setTextColor(Color.parseColor("#FF333333"));
            tivOneX.setTextColor(Color.parseColor("#FF333333"));
            tivTwoX.setTextColor(Color.parseColor("#FF333333"));
            tivThreeX.setTextColor(Color.parseColor("#FF333333"));
            tivFourX.setTextColor(Color.parseColor("#FF333333"));
            // Alpha 1 here against 0.5f in the other branch shows the price bar at half opacity on
            // unselected rows.
            llPriceBar.setAlpha(1);
            ivGiftNumber.setVisibility(View.VISIBLE);
            ivDiv.setImageResource(R.drawable.bg_airdrop_gift_tips_line);
        }else{
            rlParent.setBackgroundResource(R.drawable.bg_airdrop_dialog_gift_default);
            tivOneNum.setTextColor(Color.parseColor("#FFB2B2B2"));
            tivTwoNum.setTextColor(Color.parseColor("#FFB2B2B2"));
            tivThreeNum.setTextColor(Color.parseColor("#FFB2B2B2"));
            tivFourNum.setTextColor(Color.parseColor("#FFB2B2B2"));
            tivOneX.setTextColor(Color.parseColor("#FFB2B2B2"));
            tivTwoX.setTextColor(Color.parseColor("#FFB2B2B2"));
            tivThreeX.setTextColor(Color.parseColor("#FFB2B2B2"));
            tivFourX.setTextColor(Color.parseColor("#FFB2B2B2"));
            llPriceBar.setAlpha(0.5f);
            ivGiftNumber.setVisibility(View.GONE);
            ivDiv.setImageResource(R.drawable.bg_airdrop_gift_tips_line_default);
        }

    }
}
