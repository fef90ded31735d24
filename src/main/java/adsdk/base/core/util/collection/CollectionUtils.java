/*
 * Offers one null-tolerant check: a collection counts as non-empty only when it exists and holds
 * an element.
 */
package adsdk.base.core.util.collection;

import java.util.Collection;

/**
 * Emptiness checks of collections.
 */
public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
