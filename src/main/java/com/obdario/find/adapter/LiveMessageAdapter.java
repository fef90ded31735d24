/*
 * Binds live-room chat messages to list rows, drawing each message as one TextView whose text
 * mixes bold, colored runs with inline bitmap icons. getView reuses a ViewHolder, resets the row's
 * size, color, background and placeholder tokens, then picks a path by the message's comm type.
 * After the type-specific text, applyPropertyIcons replaces each placeholder token with an icon
 * image span or a blank one. Icons come from the image loader's shared memory cache, from app
 * resources, or from asynchronous loads whose callbacks check the TextView tag so that a reused
 * row is not painted with another message's icon. Keys this adapter puts into the cache are
 * recorded so releaseBitmaps can evict and recycle them, and two flags let a tap on a clickable
 * span cancel the row tap that follows it.
 */
package com.obdario.find.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatLinkMovementMethod;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.BitmapUtil;
import com.obdario.parser.ServerDataParser;
import com.obdario.image.config.ImageOptions;
import com.obdario.live.entity.WealthGrade;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播消息列表数据适配器
 */
public class LiveMessageAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * notifyDataSetChanged; getCount treats null as an empty list.
     */
    private List<ChatMessage> messages;
    Context context;
    /**
     * Maps a wealth property key to an icon URL; applyPropertyIcons skips any wealth key for which
     * this returns null.
     */
    private WealthGrade wealthGrade; //财富级别
    /**
     * Built in the constructor with RGB_565 pixels, a loading placeholder drawable, disk caching
     * and EXACTLY scaling; gift, wealth, guard and airdrop icon loads use it, while noble icons
     * use ImageOptions.iconOptions instead.
     */
    private DisplayImageOptions displayOptions = null;
    /**
     * The image loader's shared memory cache. Keys are either image URLs or raw property keys such
     * as a wealth key, plus the fixed key "noTag" for the blank placeholder bitmap.
     */
    MemoryCache memoryCache;

    /**
     * 当前的用户id
     */
    private final String currentUserId;

    /**
     * Receives action 100 for a row tap, 1014 for a blind-box icon tap and 1016 for an airdrop
     * tap; release sets it to null, after which no taps are reported.
     */
    private ActionCallback listener = null;
    /**
     * Only when this matches currentUserId, and the per-user "useBigFontInLive" preference is
     * true, do rows and icons use the larger sizes.
     */
    private String targetUserId = "";
    /**
     * Set by a blind-box span tap and by release; the next row tap sees it, resets it and returns
     * without reporting.
     */
    private boolean suppressClick = false;
    /**
     * Set by the airdrop span tap so that the row tap following it is swallowed in the same way as
     * suppressClick.
     */
    private boolean airdropClicked = false;
    /**
     * 保存在内存中的图片的资源信息，用来回收bitmap
     */
    List<String> cachedKeys = new ArrayList<>();

    /**
     * Read at bind time and again inside asynchronous icon callbacks, so a change here affects
     * rows bound afterwards and loads that finish afterwards.
     */
    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    /**
     * One listener instance is shared by every row; it finds the message through the tag that
     * getView puts on tvMessage, so the tag must be set on every bind.
     */
    private View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_message) {
                // A tap on a clickable span also counts as a tap on the TextView. The span handler
                // sets one of these flags first, so this check drops that second click once and
                // clears both flags for the next tap.
                if (suppressClick || airdropClicked) {
                    suppressClick = false;
                    airdropClicked = false;
                    return;
                }
                ChatMessage chatMessage = (ChatMessage) view.getTag();
                // An empty fromUserid stops the report; bindTextMessage clears it for notice,
                // ordinary, optimal, kick_out, becomevip and airdrop_best messages, so those rows
                // do not respond to taps.
                if (chatMessage == null || listener == null || StringUtils.isEmpty(chatMessage.getFromUserid())) {
                    return;
                }
                // Reports action code 100 with the tapped message; the two trailing zeros carry no
                // data on this path.
                listener.onAction(100, chatMessage, 0, 0);
            }
        }
    };

    /**
     * Needs a non-null messages list before the first getView, because getView indexes it
     * directly; the current user id is read once from shared preferences here and never refreshed.
     */
    public LiveMessageAdapter(Context context, List<ChatMessage> messages, ActionCallback listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
        this.wealthGrade = new WealthGrade();
        this.displayOptions = CommonHelper
                .applyLoadingOptions(
                        new DisplayImageOptions.Builder(),
                        Bitmap.Config.RGB_565, R.drawable.ms_live_gifts_load,
                        R.drawable.ms_live_gifts_load, true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
        new ServerDataParser().parsePrivImages();
        memoryCache = ImageLoader.getInstance().getMemoryCache();
        // Stored as final; the big-font checks call equals on it, so they depend on the "userid"
        // preference being present when the adapter is built.
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    }

    /**
     * Caches the two views per inflated row so reused rows skip findViewById; it is stored in the
     * convertView tag.
     */
    class ViewHolder {
        TextView tvMessage;
        RelativeLayout layoutMsg;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never called for it.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when messages are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // New rows are inflated only when there is no view to reuse; the click listener is
        // attached here once, and reused rows keep it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_live_message, null);
            holder.tvMessage = convertView
                    .findViewById(R.id.tv_message);
            holder.tvMessage.setOnClickListener(messageClickListener);
            holder.layoutMsg = convertView.findViewById(R.id.rel_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The big-font test: the viewer must be the target user and have the per-user preference
        // on. For example, if the current and target ids are both "42", the preference key read is
        // "useBigFontInLive" followed by "42".
        if (!StringUtils.isEmpty(targetUserId) && currentUserId.equals(targetUserId) &&
                AppHelper.getBoolean(CommonHelper.newBuilderFrom("useBigFontInLive").append(currentUserId).toString(), false)) {
            // The single-argument setTextSize uses scaled pixels, so this gives 20sp against the
            // 14sp set in the else branch; fake bold is set on the paint and cleared again for
            // reused rows.
            holder.tvMessage.setTextSize(20);
            holder.tvMessage.getPaint().setFakeBoldText(true);
        } else {
            holder.tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.tvMessage.getPaint().setFakeBoldText(false);
        }

        // Hidden first; each handled comm type makes it visible again, so a message whose comm
        // type is not 0, 6, 7 or 8 leaves the row hidden.
        holder.tvMessage.setVisibility(View.GONE);
        CommonHelper.setTextColorRes(context, R.color.white, holder.tvMessage);
        // Reset on every bind because the visitant, noble and airdrop paths replace the
        // background, and a reused row would otherwise keep it.
        holder.layoutMsg.setBackgroundResource(R.drawable.live_message_bg);
        // 预置各图标的占位标签
        holder.tvMessage.setText(CommonHelper.appendFourAndReturn(CommonHelper.newBuilderConcat5Str("[noble]", "",
                "[wealth]", "", "[visitant]"), "",
                "[role]", "", "[watchangel]"));
        // Set after the placeholder tokens are written; the click listener and the asynchronous
        // icon callbacks compare against this tag to know which message the row now shows.
        final ChatMessage chatMessage = messages.get(position);
        holder.tvMessage.setTag(chatMessage);

        /** 点赞消息 */
        if (chatMessage.getCommType() == 0) {
            // Like message: the whole text turns yellow, and the bold blue nickname is followed by
            // fixed bold text.
            holder.tvMessage.setVisibility(View.VISIBLE);
            holder.tvMessage.setTextColor(context.getResources().getColor(R.color.tips_yellow));
            String lovee = chatMessage.getShowName() + "：";
            if (!StringUtils.isEmpty(lovee)) {
                appendNickText(holder, lovee);
            } else {
                holder.tvMessage.append("：");
            }
            appendStyledText(holder, "点赞了主播");
            applyPropertyIcons(holder.tvMessage, holder.layoutMsg, chatMessage);
        } else if (chatMessage.getCommType() == 6) {
            /** 礼物消息*/
            holder.tvMessage.setVisibility(View.VISIBLE);
            // The gift message body is JSON with a "gift" object and an optional "giftNum"; a
            // parse error skips the rest of this block, and the property icons are still applied
            // below.
            JSONObject objectData = null;
            try {
                objectData = new JSONObject(chatMessage.getBody());
                // When the gift cannot be parsed, the row is hidden and returned early, before
                // applyPropertyIcons, so its placeholder tokens are never replaced.
                Gift gift = GiftCheckHelper.parseGift(objectData.getJSONObject("gift").toString());
                if (gift == null) {
                    holder.tvMessage.setVisibility(View.GONE);
                    return convertView;
                }
                // The count defaults to "1" when the body has no giftNum.
                String num = "1";
                if (objectData.has("giftNum")) {
                    num = objectData.getString("giftNum");
                }
                // A missing name still leaves the full-width colon, so the gift text always
                // follows a nickname run.
                String lovee = !StringUtils.isEmpty(chatMessage.getShowName()) ? chatMessage.getShowName() + "：" : "：";
                appendNickText(holder, lovee);
                // 送了几个什么东西
                if (!StringUtils.isEmpty(gift.getPrice())) {
                    // Total value is count times unit price: for a count of "3" and a price of
                    // "50" the total is 150, which falls in the second tier. Both strings go
                    // through Integer.parseInt, which throws NumberFormatException on non-digits,
                    // and the JSONException handler below does not catch that.
                    int total = Integer.parseInt(num) * Integer.parseInt(gift.getPrice());
                    String roseStr = "";
                    if (!StringUtils.isEmpty(chatMessage.getGiftReceiver())) {
                        roseStr = "给" + chatMessage.getGiftReceiver();
                    }
                    // Five tiers choose both the wording and the whole-text color: up to 100 and
                    // up to 1000 use yellow, up to 4999 and up to 19999 use orange, and anything
                    // above uses red. A total of zero or less matches no tier, so no gift text is
                    // appended.
                    if (total > 0 && total <= 100) {
                        holder.tvMessage.setTextColor(context.getResources().getColor(R.color.tips_yellow));
                        appendStyledText(holder, roseStr + "送了" + num + "个" + gift.getName());
                    } else if (total > 100 && total <= 1000) {
                        holder.tvMessage.setTextColor(context.getResources().getColor(R.color.tips_yellow));
                        appendStyledText(holder, "大方地" + roseStr + "送出" + num + "个" + gift.getName());
                    } else if (total > 1000 && total <= 4999) {
                        holder.tvMessage.setTextColor(context.getResources().getColor(R.color.tips_orange));
                        appendStyledText(holder, "大气豪爽，" + roseStr + "送出" + num + "个" + gift.getName());
                    } else if (total > 4999 && total <= 19999) {
                        holder.tvMessage.setTextColor(context.getResources().getColor(R.color.tips_orange));
                        appendStyledText(holder, "豪掷万金，" + roseStr + "怒刷" + num + "个" + gift.getName());
                    } else if (total > 19999) {
                        holder.tvMessage.setTextColor(context.getResources().getColor(R.color.tips_red));
                        appendStyledText(holder, "情比金坚爱无价，"+ roseStr + "壕刷" + num + "个"  + gift.getName());
                    }
                }

                // The token must be in the text before appendIcon runs, because appendImageSpan
                // finds it by searching the text.
                holder.tvMessage.append("[gift]");
                String giftUrl = gift.getImage();
                // Cached gift icons are keyed by their URL. On a miss, the loader fetches the
                // image and GiftIconLoadingListener gets this adapter, the holder and the URL;
                // until then the token shows as plain text.
                Bitmap bitmap = memoryCache.get(giftUrl);
                if (bitmap == null) {
                    //获取礼物Bitmap失败，从服务器取图片
                    ImageLoader.getInstance().loadImage(giftUrl,
                            displayOptions, new GiftIconLoadingListener(this, holder, giftUrl));
                } else {
                    appendIcon(bitmap, holder.tvMessage, "[gift]");
                }

                // For blind-box gifts the token is followed by a space, and appendImageSpan also
                // makes this icon clickable.
                if (GiftCheckHelper.isBlindBox(gift)) {
                    holder.tvMessage.append("[fromblindbox]" + " ");
                    // Decoded from resources on every bind, not cached.
                    Bitmap tempBitmap = BitmapFactory.decodeResource(holder.tvMessage.getContext().getResources(), R.drawable.blind_box_live);
                    appendIcon(tempBitmap, holder.tvMessage, "[fromblindbox]");
                }
            } catch (JSONException e) {
            }
            // Adds the user's property icons after the gift text, and blanks out any placeholder
            // that has no icon.
            applyPropertyIcons(holder.tvMessage, holder.layoutMsg, chatMessage);
        } else if (chatMessage.getCommType() == 7) {
            /** 弹幕*/
            holder.tvMessage.setVisibility(View.VISIBLE);
            // A barrage type of "2" turns the whole text yellow; any other value keeps the white
            // set earlier.
            if (chatMessage.getUserExt() != null && "2".equals(chatMessage.getUserExt().barragetype)) {
                CommonHelper.setTextColorRes(context, R.color.tips_yellow, holder.tvMessage);
            }
            String nicknameTempStr = !StringUtils.isEmpty(chatMessage.getShowName()) ? chatMessage.getShowName() + "：" : "：";
            // The nickname is built the same way as in appendNickText: bold blue over the name and
            // colon.
            SpannableStringBuilder tempBuilder = new SpannableStringBuilder(nicknameTempStr);
            tempBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_blue)), 0, nicknameTempStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tempBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, nicknameTempStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvMessage.append(tempBuilder);
            // The barrage body is shown as-is in bold.
            appendStyledText(holder, chatMessage.getBody());
            applyPropertyIcons(holder.tvMessage, holder.layoutMsg, chatMessage);
        } else if (chatMessage.getCommType() == 8) {
            // Comm type 8 carries a JSON system message; bindTextMessage makes the row visible,
            // resets the background itself and applies the property icons at its end.
            bindTextMessage(holder.tvMessage, holder.layoutMsg, chatMessage);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Appends text as a bold blue nickname run; the spans cover only this text, so later appends
     * keep their own styling.
     */
    private void appendNickText(ViewHolder holder, String text) {
        SpannableStringBuilder tempBuilder = new SpannableStringBuilder(text);
        tempBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.msg_nick_blue)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tempBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvMessage.append(tempBuilder);
    }

    /**
     * Appends bold text that takes the TextView's current color, which the calling path sets
     * beforehand.
     */
    private void appendStyledText(ViewHolder holder, String text) {
        SpannableStringBuilder tempBuilder = new SpannableStringBuilder(text);
        tempBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvMessage.append(tempBuilder);
    }

    /**
     * Walks the user's property keys and, for each one recognised, puts an icon image span over
     * its placeholder token; afterwards each token that got no icon is covered with an invisible
     * bitmap, so the bracketed text does not show.
     */
    private void applyPropertyIcons(TextView tv, RelativeLayout rl, ChatMessage chatMessage) {
        // Tokens that have an icon, either now or from a pending load; the blanking pass at the
        // end skips these.
        List<String> propertyKeys = new ArrayList<>();
        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().propertys != null) {
            ArrayList<String> properties = chatMessage.getUserExt().propertys;
            for (int i = 0; i < properties.size(); i++) {
                String key = properties.get(i);
                // Branches are matched by substring in a fixed order (red, wealth, watchAngel,
                // visitant, nobleLevel, role), and the first match wins, so a key containing both
                // "red" and "wealth" only gets the red-packet icon.
                if (key.contains("red")) {
                    //红包
                    propertyKeys.add("[red]");
                    Bitmap bitmap = memoryCache.get(key);
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_live_hongbao_top);
                        // The resource is scaled to 54 by 15 dp and adjusted for screen density
                        // before caching, so later binds reuse the scaled bitmap under the
                        // property key.
                        bitmap = BitmapUtils.resize(bitmap, DensityUtil.dip2px(context, 54), DensityUtil.dip2px(context, 15));
                        bitmap = BitmapUtils.fitDensity(context, bitmap);
                        memoryCache.put(key, bitmap);
                        if (!cachedKeys.contains(key)) {
                            cachedKeys.add(key);
                        }
                    }
                    appendIcon(bitmap, tv, "[red]");
                } else if (key.contains("wealth")) {
                    //财富等级
                    if (wealthGrade.getWealthUrl(key) == null) {
                        continue;
                    }
                    // Level zero has no icon; skipping it here leaves the wealth token for the
                    // blanking pass.
                    if ("wealth_0".equals(key)) {
                        continue;
                    }
                    // Recorded before the load starts, so the blanking pass leaves this token
                    // alone; until the callback paints it, the token stays as plain text.
                    propertyKeys.add("[wealth]");
                    Bitmap bitmap = memoryCache.get(key);
                    if (bitmap == null) {
                        // Loaded by URL but cached under the property key, so the next bind of any
                        // row with the same key takes the synchronous branch.
                        ImageLoader.getInstance().loadImage(wealthGrade.getWealthUrl(key),
                                displayOptions, new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view,
                                                                FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view,
                                                                  Bitmap bitmap) {
                                        // Only a bitmap that passes this check is resized and
                                        // cached; otherwise nothing changes and the token stays as
                                        // text.
                                        if (!BitmapUtil.isInvalid(bitmap)) {
                                            // The callback checks the big-font setting again when
                                            // it completes: 37 by 16 dp for big font, 31 by 13 dp
                                            // otherwise.
                                            if (!StringUtils.isEmpty(targetUserId) && currentUserId.equals(targetUserId) &&
                                                    AppHelper.getBoolean(CommonHelper.newBuilderFrom("useBigFontInLive").append(currentUserId).toString(), false)) {
                                                bitmap = BitmapUtils.resize(bitmap, DensityUtil.dip2px(context, 37), DensityUtil.dip2px(context, 16));
                                            } else {
                                                bitmap = BitmapUtils.resize(bitmap, DensityUtil.dip2px(context, 31), DensityUtil.dip2px(context, 13));
                                            }
                                            bitmap = BitmapUtils.fitDensity(context, bitmap);
                                            // Cached under the property key and recorded in
                                            // cachedKeys once, so releaseBitmaps can free it
                                            // later.
                                            memoryCache.put(key, bitmap);
                                            if (!cachedKeys.contains(key)) {
                                                cachedKeys.add(key);
                                            }
                                            // The row may have been reused for another message
                                            // while the load ran; painting only when the tag is
                                            // still this message keeps the icon off the wrong row.
                                            if (tv.getTag() == null || tv.getTag() == chatMessage) {
                                                appendIcon(bitmap, tv, "[wealth]");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {
                                    }
                                });
                    } else {
                        appendIcon(bitmap, tv, "[wealth]");
                    }
                } else if (key.contains("watchAngel")) {
                    // The guard icon URL comes from a stored template. A key of "watchAngel_2"
                    // splits into level "2", and each "{n}" in the template becomes "2"; with no
                    // template or no level part, the key is skipped and its token is blanked.
                    String iconJson = AppHelper.getString("live_guard_icon", "");
                    String[] levelTemp = key.split("_");
                    if (TextUtils.isEmpty(iconJson) || levelTemp.length <= 1) {
                        continue;
                    }
                    propertyKeys.add("[watchangel]");
                    Bitmap bitmap = memoryCache.get(key);
                    // The bitmap is cached under the property key, not under this URL, so two keys
                    // with the same level share nothing unless the keys are equal.
                    String iconUrl = iconJson.replace("{n}", levelTemp[1]);
                    if (bitmap == null) {
                        ImageLoader.getInstance().loadImage(iconUrl,
                                displayOptions, new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view,
                                                                FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view,
                                                                  Bitmap bitmap) {
                                        if (!BitmapUtil.isInvalid(bitmap)) {
                                            if (!StringUtils.isEmpty(targetUserId) && currentUserId.equals(targetUserId) &&
                                                    AppHelper.getBoolean(CommonHelper.newBuilderFrom("useBigFontInLive").append(currentUserId).toString(), false)) {
                                                bitmap = BitmapUtils.resize(bitmap, DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 13));
                                            } else {
                                                bitmap = BitmapUtils.resize(bitmap, DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 13));
                                            }
                                            bitmap = BitmapUtils.fitDensity(context, bitmap);
                                            memoryCache.put(key, bitmap);
                                            if (!cachedKeys.contains(key)) {
                                                cachedKeys.add(key);
                                            }
                                            // The same reuse guard as for wealth icons; both size
                                            // branches give 16 by 13 dp.
                                            if (tv.getTag() == null || tv.getTag() == chatMessage) {
                                                appendIcon(bitmap, tv, "[watchangel]");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {
                                    }
                                });
                    } else {
                        // Cache hit: the icon is painted at once, without a load.
                        appendIcon(bitmap, tv, "[watchangel]");
                    }
                } else if (key.contains("visitant")) {
                    //游客
                    propertyKeys.add("[visitant]");
                    // Visitor icons are decoded from resources and sized 37 by 19 dp for big font
                    // or 23 by 12 dp otherwise, then cached under the property key.
                    Bitmap bitmap = memoryCache.get(key);
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.live_guests_icon);
                        if (!StringUtils.isEmpty(targetUserId) && currentUserId.equals(targetUserId) &&
                                AppHelper.getBoolean(CommonHelper.newBuilderFrom("useBigFontInLive").append(currentUserId).toString(), false)) {
                            bitmap = BitmapUtils.resize(bitmap, DensityUtil.dip2px(context, 37), DensityUtil.dip2px(context, 19));
                        } else {
                            bitmap = BitmapUtils.resize(bitmap, DensityUtil.dip2px(context, 23), DensityUtil.dip2px(context, 12));
                        }
                        bitmap = BitmapUtils.fitDensity(context, bitmap);
                        memoryCache.put(key, bitmap);
                        if (!cachedKeys.contains(key)) {
                            cachedKeys.add(key);
                        }
                    }
                    appendIcon(bitmap, tv, "[visitant]");
                    // Visitor rows get the blue message background; getView resets it on the next
                    // bind.
                    rl.setBackgroundResource(R.drawable.live_message_blue_bg);
                } else if (key.contains("nobleLevel")) {
                    //贵族
                    String[] nobleLevel = key.split("_");
                    // A key such as "nobleLevel_6" gives level "6". A missing, empty or "0" level
                    // is skipped, and its token is blanked.
                    if (nobleLevel.length <= 1 || TextUtils.isEmpty(nobleLevel[1]) || "0".equals(nobleLevel[1])) {
                        continue;
                    }
                    // Levels of five and above also get a rounded background: a rectangle with an
                    // 11 dp corner radius whose color is chosen by the switch for levels 5, 6 and
                    // 7, and which keeps the default color string for other levels.
                    if (StringUtils.toInt(nobleLevel[1]) >= 5) {
                        String level = nobleLevel[1];
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setShape(GradientDrawable.RECTANGLE);
                        float corRadius = DensityUtil.dip2px(ApplicationBase.instance, 11);
                        drawable.setCornerRadius(corRadius);
                        String bgColor = "#00000000";
                        switch (level) {
                            case "5":
                                bgColor = "#339b64ff";
                                break;
                            case "6":
                                bgColor = "#33f5983e";
                                break;
                            case "7":
                                bgColor = "#33ff5d70";
                                break;
                        }
                        drawable.setColor(Color.parseColor(bgColor));
                        // Replaces the row background set in getView, or the visitor background if
                        // a visitant key came earlier in the list.
                        rl.setBackground(drawable);
                    }
                    // The noble token is recorded for levels one and above, whether or not the
                    // background branch ran.
                    propertyKeys.add("[noble]");
                    String level = nobleLevel[1];
                    // The icon URL comes from a stored JSON object under "nobility_head_icon",
                    // with "{n}" replaced by the level; a parse error is logged and the URL stays
                    // at its initial value.
                    String iconJson = AppHelper.getString("nobility_icon", "");
                    String nobilityUrl = "";
                    try {
                        if (!StringUtils.isEmpty(iconJson)) {
                            JSONObject object = new JSONObject(iconJson);
                            if (object.has("nobility_head_icon")) {
                                nobilityUrl = (String) object.get("nobility_head_icon");
                                nobilityUrl = nobilityUrl.replace("{n}", level);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Unlike the other remote icons, noble icons are cached under their URL, so
                    // the URL itself goes into cachedKeys.
                    Bitmap bitmap = memoryCache.get(nobilityUrl);
                    if (bitmap == null) {
                        final String iconUrl = nobilityUrl;
                        ImageLoader.getInstance().loadImage(iconUrl,
                                ImageOptions.iconOptions, new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view,
                                                                FailReason failReason) {
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        if (bitmap != null) {
                                            if (!StringUtils.isEmpty(targetUserId) && currentUserId.equals(targetUserId) &&
                                                    AppHelper.getBoolean(CommonHelper.newBuilderFrom("useBigFontInLive").append(currentUserId).toString(), false)) {
                                                bitmap = BitmapUtils.resize(bitmap, DensityUtil.dip2px(context, 53), DensityUtil.dip2px(context, 20));
                                            } else {
                                                bitmap = BitmapUtils.resize(bitmap, DensityUtil.dip2px(context, 47), DensityUtil.dip2px(context, 18));
                                            }
                                            bitmap = BitmapUtils.fitDensity(context, bitmap);
                                            // The icon is painted before it is cached; the tag
                                            // guard still stops it landing on a reused row, and
                                            // the sizes are 53 by 20 dp for big font or 47 by 18
                                            // dp otherwise.
                                            if (tv.getTag() == null || tv.getTag() == chatMessage) {
                                                appendIcon(bitmap, tv, "[noble]");
                                            }
                                            memoryCache.put(iconUrl, bitmap);
                                            if (!cachedKeys.contains(iconUrl)) {
                                                cachedKeys.add(iconUrl);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {
                                    }
                                });
                    } else {
                        appendIcon(bitmap, tv, "[noble]");
                    }
                } else if (key.contains("role")) {
                    //角色
                    String[] roleLevel = key.split("_");
                    // A role key needs a level part after the underscore, or it is skipped.
                    if (roleLevel.length <= 1) {
                        continue;
                    }
                    // Only the "20" role level gets the admin icon; any other role leaves its
                    // token for the blanking pass.
                    if ("20".equals(roleLevel[1])) {
                        propertyKeys.add("[role]");
                        Bitmap bitmap = memoryCache.get(key);
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ms_live_continuity_admin_icon);
                            if (!StringUtils.isEmpty(targetUserId) && currentUserId.equals(targetUserId) &&
                                    AppHelper.getBoolean(CommonHelper.newBuilderFrom("useBigFontInLive").append(currentUserId).toString(), false)) {
                                bitmap = BitmapUtils.resize(bitmap, DensityUtil.dip2px(context, 37), DensityUtil.dip2px(context, 19));
                            } else {
                                bitmap = BitmapUtils.resize(bitmap, DensityUtil.dip2px(context, 23), DensityUtil.dip2px(context, 12));
                            }
                            bitmap = BitmapUtils.fitDensity(context, bitmap);
                            // The freshly scaled bitmap is painted before caching; the sizes match
                            // the visitor icon, 37 by 19 dp or 23 by 12 dp.
                            appendIcon(bitmap, tv, "[role]");
                            memoryCache.put(key, bitmap);
                            if (!cachedKeys.contains(key)) {
                                cachedKeys.add(key);
                            }
                        } else {
                            appendIcon(bitmap, tv, "[role]");
                        }
                    }
                }
            }
        }
        // Each category that got no icon is blanked. If a token is not in the text at all,
        // appendImageSpan finds no index and nothing changes, which is the case for "[red]" unless
        // the optimal path appended it.
        if (!propertyKeys.contains("[wealth]")) {
            appendTag(tv, "[wealth]");
        }
        if (!propertyKeys.contains(("[visitant]"))) {
            appendTag(tv, "[visitant]");
        }
        if (!propertyKeys.contains(("[noble]"))) {
            appendTag(tv, "[noble]");
        }
        if (!propertyKeys.contains(("[role]"))) {
            appendTag(tv, "[role]");
        }
        if (!propertyKeys.contains(("[red]"))) {
            appendTag(tv, "[red]");
        }
        if (!propertyKeys.contains(("[watchangel]"))) {
            appendTag(tv, "[watchangel]");
        }
    }

    /**
     * 绑定文本消息
     */
    public void bindTextMessage(final TextView tv, RelativeLayout rl, ChatMessage message) {
        // This path always shows the row and resets the background, because the airdrop branch
        // swaps it.
        tv.setVisibility(View.VISIBLE);
        rl.setBackgroundResource(R.drawable.live_message_bg);
        try {
            // Expected fields are userid, nickname, content and type; any missing one falls back
            // to an empty string, except the nickname, which falls back to a lone colon.
            final JSONObject json = new JSONObject(message.getBody());
            String userid = "";
            if (json.has("userid")) {
                userid = json.getString("userid");
            }
            // When a nickname is present it gets the same bold blue style as the other paths.
            String nickname = "：";
            if (json.has("nickname")) {
                nickname = json.getString("nickname") + "：";
                //昵称加粗并显示为蓝色
                SpannableStringBuilder tempBuilder = new SpannableStringBuilder(nickname);
                tempBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tempBuilder.setSpan(new ForegroundColorSpan
                                (context.getResources().getColor(R.color.msg_nick_blue)), 0,
                        nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.append(tempBuilder);
            } else {
                tv.append("");
            }

            // Content is styled by type below; without a type it is appended unstyled.
            String content = "";
            if (json.has("content")) {
                content = json.getString("content");
            }
            // The content is always bold; the branches below only add its color, and some of them
            // also change the message's sender id or the row background.
            if (json.has("type")) {
                String type = json.getString("type");
                SpannableStringBuilder tempBuilder = new SpannableStringBuilder(content);
                tempBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Join messages dim the whole text to white2 and color the content separately.
                if ("join_live".equals(type)) {//进入直播间
                    tv.setTextColor(context.getResources().getColor(R.color.white2));
                    tempBuilder.setSpan(new ForegroundColorSpan(
                                    context.getResources().getColor(R.color.msg_nick_white)), 0,
                            content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (json.has("gifttype")) {
                        String typeGift = json.getString("gifttype");
                        if (!StringUtils.isEmpty(typeGift)) {
                            "luxury".equals(typeGift);
                        }
                    }
                } else if ("anchor_upgrade".equals(type)) {//主播晋升
                    tempBuilder.setSpan(new ForegroundColorSpan
                                    (context.getResources().getColor(R.color.msg_upgrade_pink)), 0,
                            content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("control".equals(type)) {
                    tempBuilder.setSpan(new ForegroundColorSpan
                                    (context.getResources().getColor(R.color.tips_blue)), 0,
                            content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("follow".equals(type)) {//直播关注
                    tempBuilder.setSpan(new ForegroundColorSpan
                                    (context.getResources().getColor(R.color.purple9)), 0,
                            content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Follow, share and airdrop messages tag the sender id with the JSON user id,
                    // so a row tap reports the combined id.
                    appendSenderSuffix(message, userid);
                } else if ("share".equals(type)) {//直播分享
                    tempBuilder.setSpan(new ForegroundColorSpan
                                    (context.getResources().getColor(R.color.tips_yellow)), 0,
                            content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    appendSenderSuffix(message, userid);
                } else if ("notice".equals(type)) {//公告
                    tempBuilder.setSpan(new ForegroundColorSpan
                                    (context.getResources().getColor(R.color.tips_blue)), 0,
                            content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Clearing the sender id makes messageClickListener ignore taps on this row;
                    // ordinary, optimal, kick_out and becomevip do the same.
                    message.setFromUserid("");
                } else if ("ordinary".equals(type)) {
                    tempBuilder.setSpan(new ForegroundColorSpan
                                    (context.getResources().getColor(R.color.msg_nick_white)), 0,
                            content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    message.setFromUserid("");
                } else if ("optimal".equals(type)) {
                    tempBuilder.setSpan(new ForegroundColorSpan
                                    (context.getResources().getColor(R.color.tips_blue)), 0,
                            content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    message.setFromUserid("");
                } else if ("kick_out".equals(type)) {//踢出
                    tempBuilder.setSpan(new ForegroundColorSpan
                                    (context.getResources().getColor(R.color.tips_blue)), 0,
                            content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    message.setFromUserid("");
                } else if ("becomevip".equals(type)) {//成为vip
                    tempBuilder.setSpan(new ForegroundColorSpan
                                    (context.getResources().getColor(R.color.tips_blue)), 0,
                            content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    message.setFromUserid("");
                } else if ("airdrop".equals(type)) {//空投
                    // Airdrop messages optionally add a clickable description after the content.
                    appendSenderSuffix(message, userid);
                    if (json.has("airdrop_desc")) {
                        // The builder becomes content, then the "[fromairdrop]" token, then the
                        // description; the spans below start at content.length(), so they cover
                        // exactly the token and the description.
                        tempBuilder.append("[fromairdrop]");
                        tempBuilder.append(json.optString("airdrop_desc"));
                        // The tap sets airdropClicked before reporting action 1016 with the
                        // airdrop id, so the row tap that follows is swallowed; the highlight is
                        // set to transparent so the tapped region is not tinted.
                        tempBuilder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                airdropClicked = true;
                                if (listener != null) {
                                    listener.onAction(1016, json.optString("airdrop_id"));
                                }
                                ((TextView) widget).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                            }
                        }, content.length(), tempBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // 给可点击部分添加样式
                        tempBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                                content.length(), tempBuilder.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Levels "5", "4" and "3" each get their own text color and row
                        // background; any other value, including a missing one, uses the "other"
                        // pair.
                        String airdropLevel = json.optString("airdrop_level");
                        if ("5".equals(airdropLevel)) {
                            tempBuilder.setSpan(new ForegroundColorSpan
                                            (context.getResources().getColor(R.color.text_live_airdrop_king)), content.length(),
                                    tempBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            rl.setBackgroundResource(R.drawable.live_message_bg_airdrop_king);
                        } else if ("4".equals(airdropLevel)) {
                            tempBuilder.setSpan(new ForegroundColorSpan
                                            (context.getResources().getColor(R.color.text_live_airdrop_supreme)), content.length(),
                                    tempBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            rl.setBackgroundResource(R.drawable.live_message_bg_airdrop_supreme);
                        } else if ("3".equals(airdropLevel)) {
                            tempBuilder.setSpan(new ForegroundColorSpan
                                            (context.getResources().getColor(R.color.text_live_airdrop_diamond)), content.length(),
                                    tempBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            rl.setBackgroundResource(R.drawable.live_message_bg_airdrop_diamond);
                        } else {
                            tempBuilder.setSpan(new ForegroundColorSpan
                                            (context.getResources().getColor(R.color.text_live_airdrop_other)), content.length(),
                                    tempBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            rl.setBackgroundResource(R.drawable.live_message_bg_airdrop_other);
                        }
                    }
                    // The content part is colored separately from the clickable part that follows
                    // it.
                    tempBuilder.setSpan(new ForegroundColorSpan
                                    (context.getResources().getColor(R.color.tips_blue)), 0,
                            content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Clickable spans only get taps when a movement method is set; this one is set
                    // on every airdrop message, even without a description.
                    tv.setMovementMethod(ChatLinkMovementMethod.getInstance());
                } else if ("airdrop_best".equals(type)) {//空投最佳手气
                    // Best-luck airdrops are not tappable as rows, and the text is rebuilt from
                    // the start.
                    message.setFromUserid("");
                    if (AppHelper.isNotEmpty(nickname)) {
                        // Clearing the text also removes the placeholder tokens set in getView, so
                        // applyPropertyIcons finds none of them later.
                        tv.setText("");
                    }
                    // The trailing space keeps the next text apart from the image span that
                    // replaces the token.
                    tv.append("[airdropLuckiest]" + " ");
                    Bitmap tempBitmap = BitmapFactory.decodeResource(tv.getContext().getResources(), R.drawable.chat_airship_optimum_icon);
                    appendIcon(tempBitmap, tv, "[airdropLuckiest]");
                    // The gift icon token is inserted inside the content at the given offset: with
                    // a 20-character content and an index of 8, it goes after the eighth
                    // character. Zero, negative, or at or past the end, and nothing is inserted.
                    final int giftIconIndex = json.optInt("gift_icon_index");
                    if (giftIconIndex > 0 && giftIconIndex < tempBuilder.length()) {
                        tempBuilder.insert(giftIconIndex, "[fromairdrop]");
                    }
                    // Here the blue covers the whole builder, including the inserted token.
                    tempBuilder.setSpan(new ForegroundColorSpan
                                    (context.getResources().getColor(R.color.tips_blue)), 0,
                            tempBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Optimal messages put a red-packet token in front of the content;
                // applyPropertyIcons later paints it or blanks it.
                if ("optimal".equals(type)) {
                    tv.append("[red]");
                }
                // The styled content is appended after the type-specific changes to the TextView
                // above.
                tv.append(tempBuilder);

                // The airdrop gift icon fills the "[fromairdrop]" token, taken from the cache by
                // URL when present.
                if (("airdrop".equals(type) || "airdrop_best".equals(type)) && json.has("airdrop_gift_icon")) {
                    final String airDropIconUrl = json.optString("airdrop_gift_icon");
                    Bitmap bitmap = memoryCache.get(airDropIconUrl);
                    if (bitmap == null) {
                        // On a cache miss, a CarGridAdapter built with this adapter, the TextView
                        // and the URL serves as the loading listener.
                        ImageLoader.getInstance().loadImage(airDropIconUrl, displayOptions,
                                new CarGridAdapter(this, tv, airDropIconUrl));
                    } else {
                        appendIcon(bitmap, tv, "[fromairdrop]");
                    }
                }
            } else {
                tv.append(content);
            }
            // Rows whose visible text is only whitespace are hidden.
            if (StringUtils.isEmpty(tv.getText().toString().trim())) {
                tv.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
        }
        // Runs even when the body failed to parse, so property icons still reach their
        // placeholders.
        applyPropertyIcons(tv, rl, message);
    }

    /**
     * Appends "_" plus the user id to the sender id only if it does not already end with it. A
     * sender of "123" with user id "45" becomes "123_45", and binding the same message again
     * leaves it unchanged.
     */
    private static void appendSenderSuffix(ChatMessage message, String userid) {
        String from = message.getFromUserid();
        String suffix = "_" + userid;
        if (from == null || !from.endsWith(suffix)) {
            message.setFromUserid(from + suffix);
        }
    }

    /**
     * A null bitmap changes nothing; otherwise the span is applied and the row made visible, which
     * matters for rows hidden in getView.
     */
    void appendIcon(Bitmap bitmap, TextView tv, String key) {
        if (bitmap != null) {
            appendImageSpan(tv, key, bitmap);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 占位图标(不显示)
     */
    private void appendTag(TextView tv, String key) {
        // One blank bitmap, cached under "noTag", is shared by every placeholder that has no icon;
        // it is decoded only on a cache miss and recorded once for release.
        String resKey = "noTag";
        Bitmap bitmap = memoryCache.get(resKey);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.space);
            if (bitmap != null) {
                appendImageSpan(tv, key, bitmap);
                memoryCache.put(resKey, bitmap);
                if (!cachedKeys.contains(resKey)) {
                    cachedKeys.add(resKey);
                }
            }
        } else {
            appendImageSpan(tv, key, bitmap);
        }
    }

    /**
     * Rebuilds the TextView text with one more image span over the first occurrence of the key; a
     * recycled bitmap, such as one freed by releaseBitmaps, is skipped.
     */
    private void appendImageSpan(TextView tv, String key, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        CenteredImageSpan span;
        span = new CenteredImageSpan(context, bitmap);
        // Only the first occurrence is replaced, so each token appears once per row, and a key
        // that is missing from the text is ignored.
        int index = tv.getText().toString().indexOf(key);
        if (index != -1) {
            // A new SpannableString built from the current text keeps the spans already applied,
            // so icons and styles accumulate over repeated calls.
            SpannableString spannableString = new SpannableString(tv.getText());
            spannableString.setSpan(span, index, index + key.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The blind-box icon is also clickable: a tap sets suppressClick and reports action
            // 1014 with true; the movement method is needed for the span to get taps.
            if ("[fromblindbox]".equals(key)) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        suppressClick = true;
                        if (listener != null) {
                            listener.onAction(1014, true);
                        }
                    }
                }, index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Setting the rebuilt text replaces the whole content, which is why each icon is added
            // by rebuilding and setting the text again.
            tv.setText(spannableString);
        }
    }

    /**
     * 垂直居中绘制图片的ImageSpan
     */
    public class CenteredImageSpan extends ImageSpan {

        /**
         * Wraps the bitmap in a drawable through the ImageSpan bitmap constructor; this span draws
         * it centred on the line instead of on the baseline.
         */
        public CenteredImageSpan(Context context, Bitmap b) {
            super(context, b);
        }

        /**
         * Centres the image between the line's top and bottom. Errors while drawing are printed
         * and the image is skipped, and the canvas state is saved and restored around the shift.
         */
        @Override
        public synchronized void draw(Canvas canvas, CharSequence text,
                                      int start, int end, float x, int top, int y, int bottom,
                                      Paint paint) {
            // image to draw
            Drawable b = getDrawable();
            if (b != null && canvas != null) {
                try {
                    canvas.save();
                    int transY;
                    // The offset is half the leftover height plus the line top: with top 0, bottom
                    // 40 and a 30-pixel image, transY is 5.
                    transY = (bottom - top - b.getBounds().bottom) / 2 + top;
                    canvas.translate(x, transY);
                    b.draw(canvas);
                    canvas.restore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sets the line metrics so the image sits roughly centred on the text. The font metrics
         * object is null when only the width is wanted, and the width returned is the drawable's
         * right bound.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                // For a font height of 40 and an image height of 30, centerY is 10, the ascent is
                // -25 and the descent is 5, so the image spans 30 pixels, shifted up by a quarter
                // of the font height.
                int centerY = fontHeight / 4;
                int halfDrHeight = drHeight / 2 - centerY;
                fm.ascent = -(drHeight / 2 + centerY);
                fm.descent = halfDrHeight;
                fm.top = fm.ascent;
                fm.bottom = halfDrHeight;
            }
            return rect.right;
        }

    }

    /**
     * 释放缓存中的位图
     */
    public void releaseBitmaps() {
        // For each recorded key, the bitmap is removed from the memory cache and recycled if it is
        // not already, the key is also removed from the image loader's disk cache, and the list is
        // cleared, so calling this twice does nothing the second time.
        if (memoryCache != null) {
            for (int i = 0; i < cachedKeys.size(); i++) {
                Bitmap bitmap = memoryCache.get(cachedKeys.get(i));
                if (bitmap != null) {
                    memoryCache.remove(cachedKeys.get(i));
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                // Runs for every key, whether or not it was still in memory; keys that are not
                // URLs are passed to the disk cache as well.
                ImageLoader.getInstance().getDiskCache().remove(cachedKeys.get(i));
            }
            cachedKeys.clear();
        }
    }

    /** The room is closing: rows no longer report taps. */
    public void release() {
        // With the listener gone, no taps are reported: the first tap after this is swallowed by
        // suppressClick, and later ones stop at the null check.
        listener = null;
        suppressClick = true;
    }
}
