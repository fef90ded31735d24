package com.obdario.live.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obdario.find.entity.LiveListEntity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Base of the screens that play a live room. Only one room plays at a time: when a new live
 * screen opens, the one before it releases its player ({@link #releaseLive()}).
 */
public class LiveBaseActivity extends AppCompatActivity {

    private static WeakReference<LiveBaseActivity> current;

    /** The room shown. */
    protected String liveRoomId;
    /** The room's list type ("hot", "private"...). */
    protected String liveRoomType;
    /** The rooms one can swipe to. */
    protected List<LiveListEntity> liveList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveBaseActivity previous = current == null ? null : current.get();
        if (previous != null && previous != this) {
            previous.releaseLive();
        }
        current = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        if (current != null && current.get() == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** Releases the screen's player; the screens that play override it. */
    protected void releaseLive() {
    }

    /** The overlay of the room shown. */
    protected Fragment contentFragment;
    /** Whether the rooms can be swiped; the overlay turns it off while a panel is open. */
    protected boolean swipeEnabled = true;

    protected void setContentFragment(Fragment fragment) {
        this.contentFragment = fragment;
    }

    protected void onViewPagerScrollChanged(boolean scroll) {
        this.swipeEnabled = scroll;
    }
}
