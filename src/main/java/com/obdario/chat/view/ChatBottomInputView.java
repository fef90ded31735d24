/*
 * Runs the bottom input bar of a chat screen, a row of toggle icons (gift, call, gallery, emoji,
 * more, read gift, air drop) keyed by the type numbers 0 to 6. initViews inflates the layout,
 * sizes four spacer views from the screen width and wires each icon so that a click flips its
 * entry in the states map through applyItemState, which stores the new state and reports it to the
 * OnBottomClickListener. Emoji (3) and more (4) are kept mutually exclusive by resetIcon. Red-dot
 * badges and a gift bubble are added as extra children of the icon list layout, positioned from
 * the icons' measured coordinates, so they need the bar to be laid out first. setModel switches
 * between the two bar layouts, 0 and 1.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.helper.CommonHelper;

import core.core.core.core.utils.AppUtils;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.tools.Analytics;

/**
 * 聊天室底部输入框管理类
 */
public class ChatBottomInputView extends LinearLayout {
    /**
     * Receiver of every toggle; while it is null, icon clicks change no state at all, so it must
     * be set before the bar is usable.
     */
    private OnBottomClickListener clickListener;
    private Context context;

    private View guideLine;
    private CheckBox danmakuCheckBox;
    private RelativeLayout editTextBox;
    private View rootView;
    private ImageView callImage, emojiImage, moreImage, airDropImage;
    private ImageView galleryImage, giftImage, readGiftImage;

    private View divider2, divider3, divider4, divider5;//控制间距的View

    /**
     * Keys are button types 0 to 6; only 0 to 5 are seeded in initViews, so type 6 reads the
     * default false passed to each get until first stored.
     */
    private SparseArray<Boolean> states = new SparseArray<>();//保存图标状态

    private ImageView emojiRedPoint, readGiftRedPoint, giftRedPoint;
    private ImageView callRedPoint, galleryRedPoint, moreRedPoint;
    private ImageView airDropRedPoint;
    private FrameLayout galleryLayout;
    private FrameLayout airDropLayout;
    private RelativeLayout iconListLayout;
    /**
     * Current bar layout, 0 or 1, as last passed to setModel; refreshModel reapplies it.
     */
    private int model = 0;
    /**
     * Side length in pixels of each red-dot badge, read from a dimension resource in initViews.
     */
    private int pointSize = 0;
    /**
     * Size of the gift bubble created in showGiftImage, also loaded in initViews.
     */
    private int iconHeight = 0, iconWidth = 0;

    /**
     * Every constructor stores the context before initViews, because initViews inflates and reads
     * resources through that field.
     */
    public ChatBottomInputView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ChatBottomInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ChatBottomInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChatBottomInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    /**
     * Returns the danmaku check box, which setModel shows only in layout 1.
     */
    public CheckBox getCbTop() {
        return danmakuCheckBox;
    }

    public RelativeLayout getEditTextBox() {
        return editTextBox;
    }

    public int getModel() {
        return model;
    }

    /**
     * Only swaps the stored reference; the inflated layout is not changed.
     */
    public void setEditTextBox(RelativeLayout editTextBox) {
        this.editTextBox = editTextBox;
    }

    private void initViews(){
        // Inflating with this as parent attaches the layout, so rootView is this view and the
        // finds below search its children.
        rootView = inflate(context, R.layout.chat_input_layout, this);
        guideLine = rootView.findViewById(R.id.lineGuide);
        danmakuCheckBox = (CheckBox)rootView.findViewById(R.id.cb_danmaku);
        editTextBox = rootView.findViewById(R.id.editTextBox);
        rootView.findViewById(R.id.view01);
        divider2 = rootView.findViewById(R.id.view02);
        divider3 = rootView.findViewById(R.id.view03);
        divider4 = rootView.findViewById(R.id.view04);
        divider5 = rootView.findViewById(R.id.view05);
        rootView.findViewById(R.id.view06);

        giftImage = rootView.findViewById(R.id.imageGift);
        // Gift visibility is only forced when that config exists; otherwise the visibility from
        // the layout file stays.
        if (CommonUtils.hasHunlianbaoConf()){
            if ("1".equals(CommonUtils.getHunlianbaoConf().getChat_window_gift())){
                giftImage.setVisibility(VISIBLE);
            }else {
                giftImage.setVisibility(GONE);
            }
        }
        callImage = rootView.findViewById(R.id.imageCall);
        galleryImage = rootView.findViewById(R.id.imageGallay);
        galleryLayout = rootView.findViewById(R.id.flImageGallay);
        emojiImage = rootView.findViewById(R.id.imageEmoji);
        moreImage = rootView.findViewById(R.id.imageMore);
        readGiftImage = rootView.findViewById(R.id.imageReadGift);
        airDropImage = rootView.findViewById(R.id.imageAirDrop);
        airDropLayout = rootView.findViewById(R.id.flImageAirDrop);
        iconListLayout = rootView.findViewById(R.id.rl_bottom_icon_list);

        //设置初始按钮不选中
        states.put(0, false);
        states.put(1, false);
        states.put(2, false);
        states.put(3, false);
        states.put(4, false);
        states.put(5, false);

        int lineMargin = (int) context.getResources().getDimension(R.dimen.chat_bottom_right_margin);
        int iconQuickWidth = (int) context.getResources().getDimension(R.dimen.chat_bottom_quick_size);
        int dividerWidth = (int) context.getResources().getDimension(R.dimen.chat_bottom_view_divider_size);
        pointSize = (int) context.getResources().getDimension(R.dimen.chat_bottom_point_size);
        iconHeight = (int) context.getResources().getDimension(R.dimen.chat_bottom_icon_height);
        iconWidth = (int) context.getResources().getDimension(R.dimen.chat_bottom_icon_width);
        int allWidth = AppUtils.getScreenWidth(context);
        // Width left for the spacers after both side margins and two quick icons, e.g. 1080 - 2*24
        // - 2*96 = 840 pixels on a 1080-pixel screen.
        int dividerAllWidth = allWidth - lineMargin * 2 - iconQuickWidth * 2;
        int temWidth = CommonHelper.calcSpacing(dividerWidth, 3, dividerAllWidth, 4);

        //计算动态间距
        divider2.getLayoutParams().width = temWidth;
        divider3.getLayoutParams().width = temWidth;
        divider4.getLayoutParams().width = temWidth;
        divider5.getLayoutParams().width = temWidth;

        giftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each icon toggles its own state entry only when a listener is present, then
                // reports the clicked view itself rather than the fallback icon.
                if (clickListener != null){
                    boolean giftState = !states.get(0, false);
                    applyItemState(v, giftState, 0, false);
                }
            }
        });

        emojiImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    boolean emojiState = !states.get(3, false);
                    applyItemState(v, emojiState, 3, false);
                }
            }
        });
        readGiftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    boolean readState = !states.get(5, false);
                    applyItemState(v, readState, 5, false);
                }
            }
        });

        airDropImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    // Air drop uses type 6, which is absent from the seeded states, so the first
                    // click reads false and turns it on.
                    boolean airDropState = !states.get(6, false);
                    applyItemState(v, airDropState, 6, false);
                }
            }
        });

        callImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    boolean callState = !states.get(1, false);
                    applyItemState(v, callState, 1, false);
                }
            }
        });
        galleryImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    boolean galleryState = !states.get(2, false);
                    applyItemState(v, galleryState, 2, false);
                }
            }
        });

        moreImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null){
                    boolean moreState = !states.get(4, false);
                    // The analytics event is logged only when the panel is being opened, not when
                    // it closes.
                    if (moreState) {
                        Analytics.onEvent("sl_jh");
                    }
                    applyItemState(v, moreState, 4, false);
                }
            }
        });
    }

    public boolean isAirDropPointEnabled() {
        // Both the local and the remote switch default to "1", so the badge is enabled unless
        // either value is set to something else.
        String pointStatic = ConfigManager.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP", "1");
        String pointRemote = ConfigManager.getInstance().getString("chat_KEY_CHAT_BOTTOM_POINT_AIRDROP_REMOTE", "1");
        return "1".equals(pointStatic) && "1".equals(pointRemote);
    }

    /** Same as {@link #isAirDropPointEnabled()}. */
    public boolean hasAirDropPoint() {
        return isAirDropPointEnabled();
    }

    public boolean isShowing() {
        // 0 is the value of View.VISIBLE, so INVISIBLE and GONE both count as not showing.
        return 0 == this.getVisibility();
    }

    public void refreshModel() {
        setModel(model);
    }

    public void refreshAirDropPoint() {
        // Posting queues the update on the view's message queue instead of running it now, because
        // updateRedPoint adds nothing while the icon's x position is still 0.
        airDropImage.post(new Runnable() {
            @Override
            public void run() {
                updateRedPoint(6, isAirDropPointEnabled());
            }
        });
    }

    /**
     * 设置聊天状态
     */
    public void setModel(int model) {
        this.model = model;
        switch (model) {
            case 0:
                // Layout 0 uses the wider guide line, shows the quick message button and the call
                // icon, and hides danmaku and read gift.
                guideLine.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.chat_bottom_guide_line_8);
                danmakuCheckBox.setVisibility(View.GONE);
                findViewById(R.id.quick_message_btn).setVisibility(View.VISIBLE);
                readGiftImage.setVisibility(GONE);
                callImage.setVisibility(VISIBLE);
                break;
            case 1:
                // Layout 1 is the inverse: narrow guide line, danmaku and read gift shown, call
                // and quick message hidden.
                guideLine.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.chat_bottom_guide_line_1);
                danmakuCheckBox.setVisibility(View.VISIBLE);
                findViewById(R.id.quick_message_btn).setVisibility(View.GONE);
                readGiftImage.setVisibility(VISIBLE);
                callImage.setVisibility(GONE);
                // The per-user key is the fixed prefix with the user id appended; the default "0"
                // means gallery is shown in place of air drop.
                String value = ConfigManager.getInstance()
                        .getString(CommonHelper.newBuilder("chat_KEY_CHAT_BOTTOM_AIRDROP_ICON").append(UserSession.getInstance().getUserId()).toString(), "0");
                if ("0".equals(value)) {
                    galleryLayout.setVisibility(VISIBLE);
                    airDropLayout.setVisibility(GONE);
                    // Removes any air drop badge left from an earlier switch, since its icon is
                    // now hidden.
                    updateRedPoint(6, false);
                } else {
                    galleryLayout.setVisibility(GONE);
                    airDropLayout.setVisibility(VISIBLE);
                    // Air drop is shown, so its badge is re-evaluated from the config switches
                    // after layout.
                    refreshAirDropPoint();
                }
                break;
        }
    }

    /** Same as {@link #showGiftImage(String, int, boolean)}. */
    public void setGiftIcon(String url, int type, boolean flag) {
        showGiftImage(url, type, flag);
    }

    /**
     * With type 0 and flag true, adds one bubble over the gift icon loading the image at url; with
     * flag false, removes it. Only type 0 fills the location, so any other type leaves x at 0 and
     * returns at the check below.
     */
    public void showGiftImage(String url, int type, boolean flag){
        int[] location = new int[2];
        if (type == 0){
            if (flag){
                // A bubble is already present, so a second call does not stack another.
                if (giftRedPoint != null){
                    return;
                }
                giftImage.getLocationOnScreen(location);
            }else {
                // Removal happens whether or not a bubble exists, and the field is cleared so a
                // later call can add one again.
                iconListLayout.removeView(giftRedPoint);
                giftRedPoint = null;
                return;
            }
        }
        // An x of 0 means the gift icon has no screen position yet, so nothing is placed.
        if (location[0] == 0 ){
            return;
        }
        ImageView bubbleView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        // Left margin is the icon's screen x plus 5 pixels, e.g. x 300 gives 305, with a 3-pixel
        // top offset inside the icon list layout.
        layoutParams.setMargins(location[0] + 5, 3, 0, 0);
        bubbleView.setLayoutParams(layoutParams);
        bubbleView.setAdjustViewBounds(true);
        bubbleView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bubbleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
                if (clickListener != null) {
                    // Clicking the bubble acts like clicking the gift icon: it flips type 0 and
                    // reports giftImage as the button.
                    if (v == giftRedPoint) {
                        boolean state = !states.get(0, false);
                        applyItemState(giftImage, state, 0, false);
                    }
                }
            }
        });
        ImageLoader2.getInstance().load(context, (Object) url, bubbleView, 0);
        iconListLayout.addView(bubbleView);
        if (type == 0){
            giftRedPoint = bubbleView;
        }
    }

    /**
     * 更改底部图标状态（点击触发事件）
     *
     * @param state
     *            状态
     * @param type
     *            按钮
     */
    public void setItemState(boolean state, int type) {
        // Passing a null button makes applyItemState report the stored icon for that type, and the
        // listener is always notified when set.
        applyItemState(null, state, type, false);
    }

    /** Same as {@link #setItemState(boolean, int)}: the panel of the button is shown or not. */
    public void setPanelShown(boolean state, int type) {
        setItemState(state, type);
    }

    /** Same as {@link #setItemStateWithFlag(boolean, int, boolean)}. */
    public void setPanelState(boolean state, int type, boolean silent) {
        setItemStateWithFlag(state, type, silent);
    }

    /** Same as {@link #setItemStateWithFlag(boolean, int, boolean)}. */
    public void setButtonState(boolean state, int type, boolean silent) {
        setItemStateWithFlag(state, type, silent);
    }

    /**
     * 更改底部图标状态（可设置是否触发事件）
     *
     * @param silent 是否静默切换状态，true:不触发事件
     */
    public void setItemStateWithFlag(boolean state, int type, boolean silent) {
        // With silent true the state is still stored and icons still change, but the listener is
        // not called.
        applyItemState(null, state, type, silent);
    }

    /**
     * Shared toggle path: stores state under type, updates icons where needed, and calls the
     * listener with either the given button or, when null, the icon for that type. A type outside
     * 0 to 6 does nothing.
     */
    private void applyItemState(View button, boolean state, int type, boolean silent) {
        switch (type) {
            case 0: {
                states.put(0, state);
                if (clickListener != null && !silent) {
                    View btn = button == null ? giftImage : button;
                    clickListener.onClick(btn, 0, state);
                }
                break;
            }
            case 1: {
                states.put(1, state);
                if (clickListener != null && !silent) {
                    View btn = button == null ? callImage : button;
                    clickListener.onClick(btn, 1, state);
                }
                break;
            }
            case 2: {
                states.put(2, state);
                if (clickListener != null && !silent) {
                    View btn = button == null ? galleryImage : button;
                    clickListener.onClick(btn, 2, state);
                }
                break;
            }
            case 3: {
                states.put(3, state);
                // Emoji swaps between its two drawables, with state true choosing the _n one.
                emojiImage.setImageResource(state ? R.drawable.chat_expression_icon_n : R.drawable.chat_expression_icon_h);
                // Any change to emoji, on or off, forces more back to off and its default
                // drawable, so the two panels never both read as open.
                resetIcon(4);
                if (clickListener != null && !silent) {
                    View btn = button == null ? emojiImage : button;
                    clickListener.onClick(btn, 3, state);
                }
                break;
            }
            case 4: {
                states.put(4, state);
                moreImage.setImageResource(state ? R.drawable.chat_add_icon_n : R.drawable.chat_add_icon_h);
                // The same rule from the other side: touching more always resets emoji.
                resetIcon(3);
                if (clickListener != null && !silent) {
                    View btn = button == null ? moreImage : button;
                    clickListener.onClick(btn, 4, state);
                }
                break;
            }
            case 5: {
                states.put(5, state);
                if (clickListener != null && !silent) {
                    View btn = button == null ? readGiftImage : button;
                    clickListener.onClick(btn, 5, state);
                }
                break;
            }
            case 6: {
                states.put(6, state);
                if (clickListener != null && !silent) {
                    View btn = button == null ? airDropImage : button;
                    clickListener.onClick(btn, 6, state);
                }
                break;
            }
        }
    }

    /**
     * Sets the given icon's default drawable and stores false without calling the listener; only
     * types 3 and 4 are handled.
     */
    private void resetIcon(int itemType) {
        switch (itemType) {
            case 3:
                emojiImage.setImageResource(R.drawable.chat_expression_icon_h);
                states.put(3, false);
                break;
            case 4:
                moreImage.setImageResource(R.drawable.chat_add_icon_h);
                states.put(4, false);
                break;
        }

    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any earlier listener; passing null disables all toggling by click.
     */
    public void setOnClickFuctionListener(OnBottomClickListener li) {
        clickListener = li;
    }

    public interface OnBottomClickListener {
        /**
         * type is the button number 0 to 6 and state is the new value just stored.
         */
        void onClick(View button, int type, boolean state);
    }

    /**
     * With isShow true, adds one red dot to the right of the icon for type; with false, removes
     * it. Calls are idempotent: showing twice keeps one dot, and hiding when none exists returns
     * at once.
     */
    public void updateRedPoint(int type, boolean isShow) {
        if (isShow) {
            int[] location = new int[2];
            int width = 0;
            switch (type) {
                case 1:
                    if (callRedPoint != null) {
                        return;
                    }
                    // Window coordinates are used here, unlike the screen coordinates used for the
                    // gift bubble.
                    callImage.getLocationInWindow(location);
                    width = callImage.getWidth();
                    break;
                case 2:
                    if (galleryRedPoint != null) {
                        return;
                    }
                    galleryImage.getLocationInWindow(location);
                    width = galleryImage.getWidth();
                    break;
                case 3:
                    if (emojiRedPoint != null) {
                        return;
                    }
                    emojiImage.getLocationInWindow(location);
                    width = emojiImage.getWidth();
                    break;
                case 4:
                    if (moreRedPoint != null) {
                        return;
                    }
                    moreImage.getLocationInWindow(location);
                    width = moreImage.getWidth();
                    break;
                case 5:
                    if (readGiftRedPoint != null) {
                        return;
                    }
                    readGiftImage.getLocationInWindow(location);
                    width = readGiftImage.getWidth();
                    break;
                case 6:
                    if (airDropRedPoint != null) {
                        return;
                    }
                    airDropImage.getLocationInWindow(location);
                    width = airDropImage.getWidth();
                    break;
            }
            // Also covers an unknown type, which leaves the location at 0, and an icon not yet
            // laid out.
            if (location[0] == 0) {
                return;
            }

            ImageView redPoint = new ImageView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(pointSize, pointSize);
            // The dot sits at the icon's right edge, e.g. x 300 and width 60 give a left margin of
            // 360, and 5 dp down from the top.
            layoutParams.setMargins(location[0] + width, AppUtils.dpToPx(context, 5), 0, 0);
            redPoint.setLayoutParams(layoutParams);
            redPoint.setImageResource(R.drawable.ms_red_point);
            // One shared listener decides by identity which stored dot was clicked and toggles
            // that icon's type, as if the icon itself were pressed.
            redPoint.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        if (v == emojiRedPoint){
                            boolean emojiState = !states.get(3, false);
                            applyItemState(emojiImage, emojiState, 3, false);
                        } else if (v == callRedPoint) {
                            boolean callState = !states.get(1, false);
                            applyItemState(callImage, callState, 1, false);
                        } else if (v == galleryRedPoint) {
                            boolean galleryState = !states.get(2, false);
                            applyItemState(galleryImage, galleryState, 2, false);
                        } else if (v == moreRedPoint) {
                            boolean moreState = !states.get(4, false);
                            applyItemState(moreImage, moreState, 4, false);
                        } else if (v == readGiftRedPoint) {
                            boolean readState = !states.get(5, false);
                            applyItemState(readGiftImage, readState, 5, false);
                        } else if (v == airDropRedPoint) {
                            boolean airDropState = !states.get(6, false);
                            applyItemState(airDropImage, airDropState, 6, false);
                        }
                    }
                }
            });
            // The dot is added before it is stored in its field, and its click handler compares
            // against that field, so both must stay in step.
            iconListLayout.addView(redPoint);
            switch (type) {
                case 1:
                    callRedPoint = redPoint;
                    break;
                case 2:
                    galleryRedPoint = redPoint;
                    break;
                case 3:
                    emojiRedPoint = redPoint;
                    break;
                case 4:
                    moreRedPoint = redPoint;
                    break;
                case 5:
                    readGiftRedPoint = redPoint;
                    break;
                case 6:
                    airDropRedPoint = redPoint;
                    break;
            }
        } else {
            // Hiding removes the dot from the layout and clears its field so a later show can add
            // a new one.
            switch (type) {
                case 1:
                    if (callRedPoint == null) {
                        return;
                    }
                    iconListLayout.removeView(callRedPoint);
                    callRedPoint = null;
                    break;
                case 2:
                    if (galleryRedPoint == null) {
                        return;
                    }
                    iconListLayout.removeView(galleryRedPoint);
                    galleryRedPoint = null;
                    break;
                case 3:
                    if (emojiRedPoint == null){
                        return;
                    }
                    iconListLayout.removeView(emojiRedPoint);
                    emojiRedPoint = null;
                    break;
                case 4:
                    if (moreRedPoint == null){
                        return;
                    }
                    iconListLayout.removeView(moreRedPoint);
                    moreRedPoint = null;
                    break;
                case 5:
                    if (readGiftRedPoint == null){
                        return;
                    }
                    iconListLayout.removeView(readGiftRedPoint);
                    readGiftRedPoint = null;
                    break;
                case 6:
                    if (airDropRedPoint == null){
                        return;
                    }
                    iconListLayout.removeView(airDropRedPoint);
                    airDropRedPoint = null;
                    break;
            }
        }
    }
}
