package com.obdario.live.Fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.MiscUtils;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The live beauty panel.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveBeautyConfigFragmentTest {

    @After
    public void reset() {
        LiveListFragment.beautyConfig = null;
    }

    /** Picking preset 2 stores it and hands its values to the streamer (action 9107). */
    @Test
    public void pickingAPresetStoresItAndAppliesIt() {
        new SchemeHandler().handleBeautyConfig("{\"errno\":0,\"plms\":{\"default_level\":\"1\"},\"beauty\":["
                + "{\"name\":\"1\",\"beautify\":\"20\",\"whiten\":\"10\"},{\"name\":\"2\",\"beautify\":\"60\",\"whiten\":\"40\"}]}", false);
        List<Object[]> actions = new ArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MiscUtils.showBeautyConfig(activity.getSupportFragmentManager(), null, android.R.id.content, new ActionCallback() {
            @Override
            public void onAction(int action, Object object) {
                actions.add(new Object[]{action, object});
            }

            @Override
            public void onAction(int action, Object extra1, Object extra2, Object params) {
            }
        });
        ShadowLooper.idleMainLooper();
        actions.clear();

        activity.findViewById(R.id.tv_set_beauty_level_2).performClick();
        assertEquals(2, AppHelper.getInt("beauty_current_level_click__", -1));
        assertEquals(2, LiveBeautyConfigFragment.getCurrentBeautyLevel());
        Object[] preset = null;
        for (Object[] a : actions) {
            if ((int) a[0] == 9107) {
                preset = a;
            }
        }
        assertEquals("2", ((BeautyLevel) preset[1]).getName());
        assertEquals("60", ((BeautyLevel) preset[1]).getBeautify());
    }
}
