// Stand-in for the ad SDK's bundled generic helper (obfuscated bykvm_* d_2): emptiness checks,
// null-to-empty strings and dp to px, doing their small real work.
package bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public final class d_2 {

    private d_2() {
    }

    /** dp to px with the display density of the given context. */
    public static int a(Context context, float dp) {
        if (context == null) {
            return (int) dp;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** dp to px with the display density of the view's context. */
    public static int a(View view, float dp) {
        return a(view == null ? null : view.getContext(), dp);
    }

    /** True when the value is null or an empty collection, map, string or array. */
    public static boolean a(Object value) {
        return isEmpty(value);
    }

    public static boolean b(Object value) {
        return isEmpty(value);
    }

    public static boolean c(Object value) {
        return isEmpty(value);
    }

    /** True when the value is neither null nor empty. */
    public static boolean d(Object value) {
        return !isEmpty(value);
    }

    public static boolean e(Object value) {
        return !isEmpty(value);
    }

    public static boolean f(Object value) {
        return !isEmpty(value);
    }

    /**
     * The app's web domain (as ApiRequestFactory.getBaseUrl() gives it); read through reflection so
     * this helper does not depend on the app's network layer. Empty when it is not available.
     */
    public static String d() {
        try {
            Object domain = Class.forName("com.obdario.network.api.ApiRequestFactory")
                    .getMethod("getBaseUrl").invoke(null);
            return domain == null ? "" : domain.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return "";
        }
    }

    /** The name of the current thread. */
    public static String f() {
        return Thread.currentThread().getName();
    }

    /** True on the main (UI) thread. */
    public static boolean g() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** The string, or "" for null. */
    public static String j(String value) {
        return value == null ? "" : value;
    }

    /** True for a network (http or https) address. */
    public static boolean m(String value) {
        if (value == null) {
            return false;
        }
        String lower = value.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        return false;
    }
}
