package com.obdario.nearby.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iliaohl.R;
import com.obdario.common.view.CardSlideView.CardSlidePanel;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.asynctask.GetNearbyUserTask;
import com.obdario.nearby.asynctask.UpdateLocationTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.bean.NearlistRequest;
import com.obdario.nearbylist.callback.NearbyUserCallback;
import com.obdario.parser.ServerDataParser;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.net.NetError;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 缘分卡片: one tab of YinYuan2Activity. The nearby users of the tab's list type as a stack of
 * cards: a card swiped to the right likes its user (an accost from the card page), one swiped to
 * the left passes; each new top card records a view of that user's profile. Pages of users are
 * loaded once the panel has its size, and the next page when few cards are left.
 */
public class YinYuanFragment extends Fragment implements NearbyUserCallback {

    private static final int PAGE_SIZE = 20;
    /** The next page is asked for when this many cards or fewer are left. */
    private static final int PRELOAD_LEFT = 3;
    /** How long a card has to lie still before its sign text shows. */
    private static final long SIGN_DELAY = 1000L;

    final List<UserBaseInfo> userList = new ArrayList<>();
    CardSlidePanel cardSlidePanel;
    View currentCardView;
    int currentIndex;
    /** Sign text of the top card, shown by pendingRunnable once the card lies still. */
    String currentCardText = "";
    /** Where the profile views recorded from this page come from: the list type and tab. */
    String recordSource = "";
    String recordExtra = "";
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable pendingRunnable = new Runnable() {
        @Override
        public void run() {
            showCardText();
        }
    };
    boolean cardStarted;
    boolean shouldLoadOnStart;
    int cardAllHeight;

    private String type = "";
    int index;
    private int offset;
    private String timeStamp = "";
    private boolean loading;
    /** The reply in flight was asked for before the cards were dropped: it is not used. */
    private boolean staleReply;
    private boolean noMore;
    private TextView emptyView;
    private final ServerDataParser parser = new ServerDataParser();

    public void setType(String type) {
        this.type = type == null ? "" : type;
        this.recordSource = this.type;
    }

    public void setIndex(int index) {
        this.index = index;
        this.recordExtra = String.valueOf(index);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_yin_yuan, container, false);
        cardSlidePanel = root.findViewById(R.id.card_slide_panel);
        emptyView = root.findViewById(R.id.tv_card_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        cardStarted = false;
        cardSlidePanel.setSlideListener(new CardSlideListener(this));
        cardSlidePanel.setStateListener(new CardSlideStateListener(this));
        if (userList.isEmpty()) {
            shouldLoadOnStart = true;
        } else {
            cardSlidePanel.setAdapter(new CardSlideAdapter(this));
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /** Loads the first page of users, or waits for the panel to have its size. */
    void startLoading() {
        if (!cardStarted) {
            shouldLoadOnStart = true;
            return;
        }
        shouldLoadOnStart = false;
        if (userList.isEmpty()) {
            offset = 0;
            timeStamp = "";
            noMore = false;
            requestUsers();
        }
    }

    /** Drops the cards and loads them again (the filter changed or the list grew old). */
    public void refreshData() {
        userList.clear();
        currentIndex = 0;
        currentCardView = null;
        offset = 0;
        timeStamp = "";
        noMore = false;
        staleReply = loading;
        if (cardSlidePanel != null) {
            cardSlidePanel.setAdapter(new CardSlideAdapter(this));
        }
        if (cardStarted) {
            requestUsers();
        } else {
            shouldLoadOnStart = true;
        }
    }

    /** The tab is shown again: loads it if it has no cards yet. */
    void onShown() {
        if (userList.isEmpty() && !loading) {
            startLoading();
        }
    }

    /** The page is left: nothing more shows on the card. */
    public void onLeave() {
        handler.removeCallbacks(pendingRunnable);
    }

    private void requestUsers() {
        if (loading || noMore) {
            return;
        }
        loading = true;
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        String userId = prefs.getStringValue("userid");
        int sex = 0;
        try {
            sex = Integer.parseInt(prefs.getStringValue(userId == null ? "" : userId, "0"));
        } catch (NumberFormatException ignore) {
        }
        Double[] location = ApplicationBase.getLocation();
        NearlistRequest request = new NearlistRequest();
        request.setCity(ApplicationBase.city);
        request.setSex(sex);
        if (location != null && location.length > 1) {
            request.setLatitude(location[0]);
            request.setLongitude(location[1]);
        }
        request.setOffset(offset);
        request.setLimit(PAGE_SIZE);
        request.setTimeStamp(timeStamp);
        request.setAvatarstatus(String.valueOf(prefs.getIntValue("avatarstatus", 0)));
        request.setTag(type);
        request.setComefrom("card");
        new GetNearbyUserTask(this, 1, request).start(new String[0]);
    }

    @Override
    public void onTaskResult(int type, Map<String, Object> map) {
        loading = false;
        if (staleReply) {
            staleReply = false;
            if (cardStarted) {
                requestUsers();
            }
            return;
        }
        if (getActivity() == null || map == null || cardSlidePanel == null) {
            return;
        }
        String resultStr = (String) map.get("resultStr");
        if (TextUtils.isEmpty(resultStr)) {
            showEmptyIfNoCard();
            return;
        }
        ArrayList<UserBaseInfo> page = parser.parseUserList(resultStr);
        timeStamp = parser.parseTimestamp(resultStr);
        noMore = page.size() < PAGE_SIZE;
        offset += page.size();
        boolean wasEmpty = userList.size() <= currentIndex;
        userList.addAll(page);
        if (wasEmpty) {
            // The cards left were all swiped: the stack starts again at the first new user.
            if (wasEmpty && currentIndex > 0) {
                userList.subList(0, Math.min(currentIndex, userList.size())).clear();
                currentIndex = 0;
            }
            cardSlidePanel.setAdapter(new CardSlideAdapter(this));
            if (!userList.isEmpty()) {
                recordUserView(userList.get(0), recordSource, recordExtra, "card");
            }
        }
        updateCardButtons();
    }

    @Override
    public void onTaskError(NetError error) {
        loading = false;
        if (staleReply) {
            staleReply = false;
            if (cardStarted) {
                requestUsers();
            }
            return;
        }
        showEmptyIfNoCard();
    }

    private void showEmptyIfNoCard() {
        if (emptyView != null) {
            emptyView.setVisibility(userList.size() - currentIndex <= 0 && !loading ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the empty notice when no card is left, and asks for more users when few are. */
    void updateCardButtons() {
        if (emptyView == null) {
            return;
        }
        int left = userList.size() - currentIndex;
        emptyView.setVisibility(left <= 0 && !loading ? View.VISIBLE : View.GONE);
        if (left <= PRELOAD_LEFT && cardStarted) {
            requestUsers();
        }
    }

    /** The top card changed: its sign text shows once it has lain still for a moment. */
    void refreshCurrentCard() {
        handler.removeCallbacks(pendingRunnable);
        // A card that flew out with no user left to show is not bound again: its like goes now.
        for (int i = 0; cardSlidePanel != null && i < cardSlidePanel.getChildCount(); i++) {
            View card = cardSlidePanel.getChildAt(i);
            if (card.getVisibility() != View.VISIBLE && card.getTag() instanceof CardViewHolder) {
                ((CardViewHolder) card.getTag()).settle(null);
            }
        }
        if (currentIndex >= userList.size() || currentCardView == null) {
            return;
        }
        UserBaseInfo user = userList.get(currentIndex);
        currentCardText = user.getSigntext() == null ? "" : user.getSigntext();
        if (!TextUtils.isEmpty(currentCardText)) {
            handler.postDelayed(pendingRunnable, SIGN_DELAY);
        }
    }

    private void showCardText() {
        if (currentCardView == null || TextUtils.isEmpty(currentCardText)) {
            return;
        }
        TextView sign = currentCardView.findViewById(R.id.tv_card_sign);
        if (sign != null) {
            sign.setText(currentCardText);
            sign.setVisibility(View.VISIBLE);
        }
    }

    /** Clears what the last card left on the new top card: the overlays and the sign text. */
    void resetCardState() {
        handler.removeCallbacks(pendingRunnable);
        if (currentCardView == null) {
            return;
        }
        setAlpha(currentCardView, R.id.iv_card_like, 0f);
        setAlpha(currentCardView, R.id.iv_card_dislike, 0f);
        View sign = currentCardView.findViewById(R.id.tv_card_sign);
        if (sign != null) {
            sign.setVisibility(View.INVISIBLE);
        }
    }

    /** The card under the top one grows to full size as the top card is dragged out. */
    void updateCardScroll(int maxProgress, int progress) {
        if (cardSlidePanel == null || cardSlidePanel.getChildCount() < 2 || maxProgress <= 0) {
            return;
        }
        float rate = Math.min(1f, progress / (maxProgress / 3f));
        View under = cardSlidePanel.getChildAt(0);
        float scale = 0.95f + 0.05f * rate;
        under.setScaleX(scale);
        under.setScaleY(scale);
    }

    /** The top card's text fades while it is dragged. */
    void updateCardPosition(int progress) {
        if (currentCardView == null) {
            return;
        }
        View sign = currentCardView.findViewById(R.id.tv_card_sign);
        if (sign != null) {
            sign.setAlpha(Math.max(0f, 1f - progress / 300f));
        }
    }

    /** Records a view of the user's profile from this page (the server counts the visit). */
    void recordUserView(UserBaseInfo user, String source, String extra, String from) {
        if (user == null || TextUtils.isEmpty(user.getUserid())) {
            return;
        }
        Double[] location = ApplicationBase.getLocation();
        String longitude = location != null && location.length > 1 ? String.valueOf(location[1]) : "";
        String latitude = location != null && location.length > 0 ? String.valueOf(location[0]) : "";
        String tag = TextUtils.isEmpty(source) ? from : from + "_" + source + (TextUtils.isEmpty(extra) ? "" : "_" + extra);
        new UpdateLocationTask(null, 0).executeOnPool(new String[]{user.getUserid(), longitude, latitude, tag});
    }

    /** A card swiped to the right: the like goes to the server in the background. */
    void onCardLiked(UserBaseInfo user) {
        new Thread(new CardSendTask(this, user, "", "")).start();
    }

    private static void setAlpha(View card, int id, float alpha) {
        View view = card.findViewById(id);
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Views of one card. A card view is bound again to the next user when it flies out; the
     * like overlay it still shows then tells which way its last user went.
     */
    class CardViewHolder {
        final ViewPager viewPager;
        final CardImageAdapter imageAdapter = new CardImageAdapter();
        final TextView nameView;
        final TextView infoView;
        final View likeView;
        final View dislikeView;
        UserBaseInfo user;

        CardViewHolder(View view) {
            viewPager = view.findViewById(R.id.vp_card_images);
            nameView = view.findViewById(R.id.tv_card_name);
            infoView = view.findViewById(R.id.tv_card_info);
            likeView = view.findViewById(R.id.iv_card_like);
            dislikeView = view.findViewById(R.id.iv_card_dislike);
            viewPager.setAdapter(imageAdapter);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user != null && getActivity() != null) {
                        Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                        intent.putExtra("userid", user.getUserid());
                        startActivity(intent);
                    }
                }
            });
        }

        /** Sends the like of the user this view showed if it flew out to the right. */
        void settle(UserBaseInfo next) {
            if (user != null && user != next && likeView.getAlpha() > 0f && likeView.getAlpha() >= dislikeView.getAlpha()) {
                onCardLiked(user);
            }
            user = next;
        }

        void bind(UserBaseInfo next) {
            settle(next);
            likeView.setAlpha(0f);
            dislikeView.setAlpha(0f);
            nameView.setText(next.getNickname());
            StringBuilder info = new StringBuilder();
            appendPart(info, TextUtils.isEmpty(next.getAge()) ? "" : next.getAge() + "岁");
            appendPart(info, next.getLocation());
            appendPart(info, next.getDistance());
            infoView.setText(info.toString());
            List<String> images = new ArrayList<>();
            if (!TextUtils.isEmpty(next.getAvatar())) {
                images.add(next.getAvatar());
            }
            imageAdapter.setImages(images);
            viewPager.setCurrentItem(0, false);
        }

        private void appendPart(StringBuilder info, String part) {
            if (!TextUtils.isEmpty(part)) {
                if (info.length() > 0) {
                    info.append(" · ");
                }
                info.append(part);
            }
        }
    }

    /** The photos of a card, one page each. */
    class CardImageAdapter extends PagerAdapter {
        private final List<String> images = new ArrayList<>();
        private final List<ImageView> imageViews = new ArrayList<>();

        void setImages(List<String> urls) {
            images.clear();
            images.addAll(urls);
            imageViews.clear();
            for (int i = 0; i < images.size(); i++) {
                ImageView imageView = new ImageView(ApplicationBase.instance);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViews.add(imageView);
            }
            notifyDataSetChanged();
        }

        List<ImageView> getImageViews() {
            return imageViews;
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            if (imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            container.addView(imageView);
            ImageLoader2.getInstance().displayImage(container.getContext(), images.get(position), imageView, ImageLoader2.displayOptions);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
