package com.obdario.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat users' animation index: the latest index saved for a chat partner is the one
 * read back; a partner without one reads -1.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatUserExtCacheManagerTest {

    @Test
    public void latestIndexOfAPartnerIsKept() {
        ChatUserExtCacheManager cache = new ChatUserExtCacheManager("501");
        assertTrue(cache.saveAnimationIndex("602", "501", 2));
        assertTrue(cache.saveAnimationIndex("602", "501", 5));
        assertEquals(5, new ChatUserExtCacheManager("501").getAnimationIndex("602"));
        assertEquals(-1, cache.getAnimationIndex("603"));
    }
}
