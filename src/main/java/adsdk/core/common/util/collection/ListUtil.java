/*
 * Treats a null collection the same as an empty one.
 */
package adsdk.core.common.util.collection;

import java.util.Collection;

/**
 * Emptiness checks of lists.
 */
public class ListUtil {

    private ListUtil() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Defined as the negation of isEmpty, so the two checks can never disagree.
     */
    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
