package app.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.dynamic.view.Dynamic_Details_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared helper toolkit: opening a screen by its route with one extra, as deep
 * links do, and posting an event to the screen registered under a name.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonHelperTest {

    /** A route with an extra opens the post's detail screen with that extra. */
    @Test
    public void routeWithExtraOpensTheScreen() throws Exception {
        // The router keeps the first Application it was started with; each test has its own.
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        CommonHelper.navigateWithString("/app/Dynamic_Details_Activity", "blogid", "4242");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Dynamic_Details_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("4242", started.getStringExtra("blogid"));
    }

    /** An event posted under a screen's name reaches that screen's subscription. */
    @Test
    public void postedEventReachesTheNamedSubscriber() {
        List<Integer> seen = new ArrayList<>();
        io.reactivex.Observable<EventMsg> events = CurrentUserProvider.getInstance().register("HelperTestScreen");
        events.subscribe(msg -> seen.add(msg.getType()));
        CommonHelper.postEventMsg(1009, null, CurrentUserProvider.getInstance(), "HelperTestScreen");
        ShadowLooper.idleMainLooper();
        CurrentUserProvider.getInstance().unregister("HelperTestScreen", events);
        assertEquals("[1009]", seen.toString());
    }
}
