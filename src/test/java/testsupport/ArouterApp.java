package testsupport;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * ARouter is set up once per process (ARouter.init ignores later calls) and keeps the first
 * Application as the context of navigations made without one. Robolectric gives each test a new
 * Application: a test that checks a screen opened by such a navigation binds ARouter to its own.
 */
public final class ArouterApp {

    private ArouterApp() {
    }

    public static void bind(Context application) {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, application);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
