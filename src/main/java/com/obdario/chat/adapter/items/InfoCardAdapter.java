/*
 * Binds a profile info-card chat row from the InfoCardBean in the message's user extension. The
 * card can show a spouse-matching line, verification entries, a city, up to three basic tags and
 * up to four photo thumbnails, and each section hides itself when its data is missing. Everything
 * the user can act on goes to the chat screen as callback action 24, with a type in the map. Type
 * 0 reports the bind with its row position, 1 an invite link with its classify value, 2 a photo
 * tap with the album and start index, and 3 the action view. Photo taps build the album list when
 * clicked, using the photoPosition counter to number its entries.
 */
package com.obdario.chat.adapter.items;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.helper.GiftCheckHelper;
import core.core.core.core.utils.AppUtils;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.iliaohl.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.InfoCardHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserPhotos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoCardAdapter extends BaseChatAdapter<InfoCardHolder> {
    /**
     * Counter shared by the photo click handlers. It is reset to 0 at the start of each click, and
     * createAlbumInfo reads it as each entry's m_ord.
     */
    private int photoPosition = 0;

    public InfoCardAdapter(ChatPanelCallback chatPanelCallback) {
        super(chatPanelCallback);
    }

    @Override
    public InfoCardHolder createViewHolder(View view, boolean isSend) {
        return new InfoCardHolder(view, isSend, R.layout.item_chat_info_card);
    }

    @Override
    public void bindViewHolder(InfoCardHolder holder, ChatMessage message, int position) {
        // Messages that are not info cards return at once, leaving the holder untouched.
        if (!GiftCheckHelper.isInfoCard(message)) {
            return;
        }
        TextView dateText = holder.dateText;
        // Info cards never show a date header, so the header is cleared and hidden and the
        // message's showDate flag is set to false.
        if (dateText != null) {
            dateText.setPadding(0, 0, 0, 0);
            dateText.setText("");
            dateText.setVisibility(View.GONE);
            message.setShowDate(false);
        }
        // This is reported on every bind, even when the card data below turns out to be empty.
        Map<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("type", 0);
        this.callback.onAction(24, map);
        final ChatInfoCardResultBean.InfoCardBean infoCardBean = message.getUserExt().getInfoCardBean();
        // With no card data, binding stops after the report above.
        if (AppUtils.isEmpty(infoCardBean)) {
            return;
        }
        // The spouse line needs both non-empty text and the card's show_spouse_matching flag equal
        // to "1".
        if (AppHelper.isNotEmpty(message.getUserExt().getSpouseMatching())
                && TextUtils.equals(infoCardBean.getShow_spouse_matching(), "1")) {
            holder.spouseMatchingLayout.setVisibility(View.VISIBLE);
            holder.spouseMatchingText.setText(message.getUserExt().getSpouseMatching());
        } else {
            holder.spouseMatchingLayout.setVisibility(View.GONE);
        }
        // setFlags replaces every paint flag with the underline flag, which also clears
        // anti-aliasing. That is why setAntiAlias(true) must come after it for each invite text.
        holder.inviteSecondText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.inviteFirstText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.inviteSecondText.getPaint().setAntiAlias(true);
        holder.inviteFirstText.getPaint().setAntiAlias(true);
        holder.invitePhotoText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.invitePhotoText.getPaint().setAntiAlias(true);
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> clickMap = new HashMap<>();
                clickMap.put("type", 3);
                InfoCardAdapter.this.callback.onAction(24, clickMap);
            }
        });
        ChatInfoCardResultBean.InfoCardBean.VerifyBean verify = infoCardBean.getVerify();
        // All four verify texts are hidden first, and each entry then reveals the one that matches
        // its type.
        if (verify != null && AppUtils.isNotEmpty(verify.getInfo())) {
            holder.verifyLayout.setVisibility(View.VISIBLE);
            holder.verifyTitleText.setText(verify.getTitle());
            holder.verifyTitleText.append("\uff1a");
            holder.verifiedSecondText.setVisibility(View.GONE);
            holder.verifiedFirstText.setVisibility(View.GONE);
            holder.inviteSecondText.setVisibility(View.GONE);
            holder.inviteFirstText.setVisibility(View.GONE);
            // Type "1" drives the first pair of texts and type "2" the second. Status "1" shows
            // the plain verified text, and any other status shows an underlined invite that
            // reports its classify value as type 1. Entries of other types are skipped, and a
            // later entry of the same type overwrites an earlier one.
            for (int i = 0; i < verify.getInfo().size(); i++) {
                final ChatInfoCardResultBean.InfoCardBean.VerifyBean.InfoBean info =
                        verify.getInfo().get(i);
                if (TextUtils.equals(info.getType(), "1")) {
                    if (TextUtils.equals(info.getStatus(), "1")) {
                        holder.verifiedFirstText.setVisibility(View.VISIBLE);
                        holder.verifiedFirstText.setText(info.getText());
                    } else {
                        holder.inviteFirstText.setVisibility(View.VISIBLE);
                        holder.inviteFirstText.setText(info.getText());
                        holder.inviteFirstText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map<String, Object> clickMap = new HashMap<>();
                                clickMap.put("classify", info.getInvite_type_classify());
                                clickMap.put("type", 1);
                                InfoCardAdapter.this.callback.onAction(24, clickMap);
                            }
                        });
                    }
                } else if (TextUtils.equals(info.getType(), "2")) {
                    if (TextUtils.equals(info.getStatus(), "1")) {
                        holder.verifiedSecondText.setVisibility(View.VISIBLE);
                        holder.verifiedSecondText.setText(info.getText());
                    } else {
                        holder.inviteSecondText.setVisibility(View.VISIBLE);
                        holder.inviteSecondText.setText(info.getText());
                        holder.inviteSecondText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map<String, Object> clickMap = new HashMap<>();
                                clickMap.put("classify", info.getInvite_type_classify());
                                clickMap.put("type", 1);
                                InfoCardAdapter.this.callback.onAction(24, clickMap);
                            }
                        });
                    }
                }
            }
        } else {
            holder.verifyLayout.setVisibility(View.GONE);
        }
        ChatInfoCardResultBean.InfoCardBean.CityBean cityInfo = infoCardBean.getCity_info();
        if (cityInfo != null && AppUtils.isNotEmpty(cityInfo.getInfo())) {
            holder.cityTitleText.setText(cityInfo.getTitle());
            holder.cityTitleText.append("\uff1a");
            holder.cityLayout.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // The pieces are joined with no separator, so ["A", "B"] shows as "AB".
            for (int i = 0; i < cityInfo.getInfo().size(); i++) {
                builder.append(cityInfo.getInfo().get(i));
            }
            holder.cityText.setText(builder);
        } else {
            holder.cityLayout.setVisibility(View.GONE);
        }
        ChatInfoCardResultBean.InfoCardBean.BasicBean basicInfo = infoCardBean.getBasic_info();
        if (basicInfo != null && AppUtils.isNotEmpty(basicInfo.getInfo())) {
            holder.basicLayout.setVisibility(View.VISIBLE);
            holder.basicTitleText.setText(basicInfo.getTitle());
            holder.basicTitleText.append("\uff1a");
            // Old tags are removed first so a recycled holder does not stack tags from an earlier
            // card.
            holder.basicTagsLayout.removeAllViews();
            // At most three tags, each with its own background
            int count = Math.min(basicInfo.getInfo().size(), 3);
            for (int i = 0; i < count; i++) {
                Context context = holder.basicTagsLayout.getContext();
                TextView tagView = new TextView(context);
                tagView.setText((CharSequence) basicInfo.getInfo().get(i));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
                tagView.setTextColor(ContextCompat.getColor(context, R.color.common_c_333333));
                int verticalPadding = AppUtils.dpToPx(context, 3);
                int horizontalPadding = AppUtils.dpToPx(context, 8);
                tagView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                // Tag backgrounds go by index: first purple, second blue, third brown.
                if (i == 0) {
                    tagView.setBackgroundResource(R.drawable.shape_chat_card_tag_purple_bg);
                } else if (i == 1) {
                    tagView.setBackgroundResource(R.drawable.shape_chat_card_tag_blue_bg);
                } else {
                    tagView.setBackgroundResource(R.drawable.shape_chat_card_tag_brown_bg);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = AppUtils.dpToPx(context, 5);
                holder.basicTagsLayout.addView(tagView, params);
            }
        } else {
            holder.basicLayout.setVisibility(View.GONE);
        }
        final ChatInfoCardResultBean.InfoCardBean.PhotoBean photoInfo = infoCardBean.getPhoto_info();
        // A photo section with no photos still shows its title, with an invite link in place of
        // thumbnails.
        if (photoInfo != null) {
            holder.photoLayout.setVisibility(View.VISIBLE);
            holder.photoTitleText.setText(photoInfo.getTitle());
            holder.photoTitleText.append("\uff1a");
            holder.photosLayout.removeAllViews();
            if (!AppUtils.isEmpty(photoInfo.getInfo()) && photoInfo.getInfo().size() != 0) {
                holder.invitePhotoText.setVisibility(View.GONE);
                // The separate invite view beside the thumbnails is hidden when
                // invite_type_classify is "0".
                if (TextUtils.equals(photoInfo.getInvite_type_classify(), "0")) {
                    holder.photoInviteView.setVisibility(View.GONE);
                } else {
                    holder.photoInviteView.setVisibility(View.VISIBLE);
                }
                // Up to four 49 dp thumbnails are drawn, 10 dp apart.
                int count = Math.min(photoInfo.getInfo().size(), 4);
                for (int i = 0; i < count; i++) {
                    ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean photo =
                            photoInfo.getInfo().get(i);
                    Context context = holder.photosLayout.getContext();
                    RoundImageView imageView = new RoundImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setCornerRadius(6);
                    ImageLoader2.getInstance()
                            .displayImage(context, (Object) photo.getThumb(), (ImageView) imageView, ImageLoader2.DEFAULT_OPTIONS);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(context, 49),
                            AppUtils.dpToPx(context, 49));
                    params.rightMargin = AppUtils.dpToPx(context, 10);
                    // The margin becomes 0 only when the list's last photo is also drawn. With
                    // exactly four photos the fourth gets 0. With five or more the loop stops
                    // before the last, so every thumbnail keeps 10 dp, and with three or fewer
                    // size > 3 fails.
                    if (i == photoInfo.getInfo().size() - 1 && photoInfo.getInfo().size() > 3) {
                        params.rightMargin = 0;
                    }
                    // The photo id tag lets the click handler find this photo's index in the album
                    // list.
                    imageView.setTag(photo.getId());
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<DragUserAlbumInfo> list = new ArrayList<>();
                            // Each createAlbumInfo call reads the counter before it is
                            // incremented, so m_ord equals the entry's list index: 0, 1, 2 and so
                            // on.
                            InfoCardAdapter.this.photoPosition = 0;
                            // When getPhotos has a full album, the list is the card's first photo
                            // followed by every album photo. Otherwise it is all of the card's
                            // photos.
                            if (AppUtils.isNotEmpty(infoCardBean.getPhotos())) {
                                // The card's first photo leads the full album
                                if (AppUtils.isNotEmpty(photoInfo.getInfo())) {
                                    list.add(InfoCardAdapter.this.createAlbumInfo(
                                            photoInfo.getInfo().get(0),
                                            infoCardBean.getUserId()));
                                    InfoCardAdapter.this.photoPosition++;
                                }
                                List<ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean> photos = infoCardBean.getPhotos();
                                for (int j = 0; j < photos.size(); j++) {
                                    ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean albumPhoto = photos.get(j);
                                    DragUserAlbumInfo albumInfo = InfoCardAdapter.this.createAlbumInfo(albumPhoto, infoCardBean.getUserId());
                                    InfoCardAdapter.this.photoPosition++;
                                    list.add(albumInfo);
                                }
                            } else {
                                for (int j = 0; j < photoInfo.getInfo().size(); j++) {
                                    ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean albumPhoto =
                                            photoInfo.getInfo().get(j);
                                    DragUserAlbumInfo albumInfo = InfoCardAdapter.this.createAlbumInfo(albumPhoto, infoCardBean.getUserId());
                                    InfoCardAdapter.this.photoPosition++;
                                    list.add(albumInfo);
                                }
                            }
                            String tag = (String) view.getTag();
                            int photoIndex = 0;
                            // The first entry whose id matches the tapped photo wins. If the
                            // card's first photo also appears in the album, a tap on it opens at
                            // index 0, and no match also falls back to 0.
                            for (int j = 0; j < list.size(); j++) {
                                if (TextUtils.equals(tag, String.valueOf(list.get(j).m_id))) {
                                    photoIndex = j;
                                    break;
                                }
                            }
                            // The tapped index and the whole album go to the chat screen as type
                            // 2.
                            Map<String, Object> clickMap = new HashMap<>();
                            clickMap.put("photo_position", photoIndex);
                            clickMap.put("type", 2);
                            UserPhotos userPhotos = new UserPhotos();
                            userPhotos.setAlbumInfos(list);
                            clickMap.put("userPhotos", userPhotos);
                            InfoCardAdapter.this.callback.onAction(24, clickMap);
                        }
                    });
                    holder.photosLayout.addView(imageView, params);
                }
            } else {
                // With no photos, the invite link replaces the thumbnails and reports its classify
                // value as type 1.
                holder.invitePhotoText.setVisibility(View.VISIBLE);
                holder.photoInviteView.setVisibility(View.GONE);
                holder.invitePhotoText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> clickMap = new HashMap<>();
                        clickMap.put("classify", photoInfo.getInvite_type_classify());
                        clickMap.put("type", 1);
                        InfoCardAdapter.this.callback.onAction(24, clickMap);
                    }
                });
            }
            // This listener is set in both branches, but the view is visible only when photos
            // exist and classify is not "0".
            holder.photoInviteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> clickMap = new HashMap<>();
                    clickMap.put("classify", photoInfo.getInvite_type_classify());
                    clickMap.put("type", 1);
                    InfoCardAdapter.this.callback.onAction(24, clickMap);
                }
            });
        } else {
            holder.photoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies one photo into a DragUserAlbumInfo, using the user id as both userid and
     * m_rensavioName. Strings that may be null become empty. m_ord comes from photoPosition, so
     * callers must set the counter before each call.
     */
    private DragUserAlbumInfo createAlbumInfo(ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean photoInfoBean, String userId) {
        DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
        dragUserAlbumInfo.userid = userId;
        dragUserAlbumInfo.m_id = StringUtils.parseLong(photoInfoBean.getId());
        dragUserAlbumInfo.m_rensavioName = userId;
        dragUserAlbumInfo.m_icoNetWorkUrl = photoInfoBean.getThumb();
        dragUserAlbumInfo.m_imageNetWorkUrl = photoInfoBean.getLarge();
        dragUserAlbumInfo.m_desc = photoInfoBean.getDescription();
        dragUserAlbumInfo.m_treadCount = StringUtils.parseLong(photoInfoBean.getEgg());
        dragUserAlbumInfo.m_praiseCount = StringUtils.parseLong(photoInfoBean.getPraise());
        dragUserAlbumInfo.m_ord = this.photoPosition;
        dragUserAlbumInfo.price = AppHelper.nullToEmpty(photoInfoBean.getPrice());
        dragUserAlbumInfo.is_praise = AppHelper.nullToEmpty(photoInfoBean.getIs_praise());
        dragUserAlbumInfo.unlock_times = AppHelper.nullToEmpty(photoInfoBean.getUnlock_times());
        dragUserAlbumInfo.status = AppHelper.nullToEmpty(photoInfoBean.getStatus());
        dragUserAlbumInfo.share = AppHelper.nullToEmpty(photoInfoBean.getShare());
        dragUserAlbumInfo.width = StringUtils.parseInt(photoInfoBean.getWidth());
        dragUserAlbumInfo.height = StringUtils.parseInt(photoInfoBean.getHeight());
        return dragUserAlbumInfo;
    }
}
