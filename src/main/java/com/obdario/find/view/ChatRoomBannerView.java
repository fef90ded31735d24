/*
 * Shows a list of AdInfo pictures in one ImageView and rotates them on the view's own message
 * queue. setData copies the list, shows the first picture at once and schedules the switcher. The
 * switcher moves index on by one, wrapping at the list size, and reschedules itself only while
 * there are at least two entries. index is shared with the click handler, so a tap opens the URL
 * of the picture last shown.
 */
package com.obdario.find.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdario.nearby.entity.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity banner of a chat room: the activities' pictures, one at a time, changing every
 * few seconds. A tap opens the shown activity's link.
 */
public class ChatRoomBannerView extends FrameLayout {

    /**
     * Milliseconds between picture changes, used both for the first switch after setData and for
     * each later one.
     */
    private static final long SWITCH_INTERVAL = 4000;

    private final ImageView imageView;
    private final List<AdInfo> adInfos = new ArrayList<>();
    private int index;

    private final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            // With zero or one entry the runnable stops rescheduling itself, so a single picture
            // stays put.
            if (adInfos.size() > 1) {
                // With three entries and index 2, (2 + 1) % 3 gives 0, so the rotation wraps back
                // to the first picture.
                show((index + 1) % adInfos.size());
                postDelayed(this, SWITCH_INTERVAL);
            }
        }
    };

    public ChatRoomBannerView(Context context) {
        this(context, null);
    }

    public ChatRoomBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCurrent();
            }
        });
    }

    /** The activities shown. */
    public List<AdInfo> getAdInfos() {
        return adInfos;
    }

    public void setData(List<AdInfo> infos) {
        // Drops any switch still pending from an earlier list, so two rotations never run at once.
        removeCallbacks(switcher);
        adInfos.clear();
        if (infos != null) {
            adInfos.addAll(infos);
        }
        if (adInfos.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        show(0);
        postDelayed(switcher, SWITCH_INTERVAL);
    }

    private void show(int position) {
        index = position;
        try {
            Glide.with(getContext()).load(adInfos.get(position).getAdpic()).into(imageView);
        } catch (RuntimeException e) {
            // the room is closing
        }
    }

    private void openCurrent() {
        if (adInfos.isEmpty() || !isEnabled()) {
            return;
        }
        String url = adInfos.get(index).getUrl();
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Restricting the intent to this app's package means the link only opens inside the app;
        // if none of its activities takes it, startActivity throws and the tap is ignored.
        intent.setPackage(getContext().getPackageName());
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no screen of the app takes this link
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(switcher);
        super.onDetachedFromWindow();
    }
}
