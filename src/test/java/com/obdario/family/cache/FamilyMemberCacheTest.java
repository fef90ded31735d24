package com.obdario.family.cache;

import static org.junit.Assert.assertEquals;

import com.obdario.family.entity.FamilyMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The family member cache behind the room's gift recipients.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberCacheTest {

    /** Saved members are listed for their room, and a later dedication is kept; a save is stamped in seconds. */
    @Test
    public void membersAreSavedAndListedByRoom() {
        FamilyMemberCache cache = FamilyMemberCache.getInstance("10001");
        FamilyMember bob = new FamilyMember();
        bob.setUserid("10002");
        bob.setNickname("Bob");
        bob.setRoomid("7");
        bob.setRole("0");
        cache.saveMember(bob);
        FamilyMember other = new FamilyMember();
        other.setUserid("10003");
        other.setRoomid("8");
        cache.saveMember(other);
        assertEquals(System.currentTimeMillis() / 1000, cache.toEntity(other, true).getTimestamp(), 5);

        cache.updateMember("10002", 50, "7");
        List<FamilyMember> members = cache.listMembers("7");
        assertEquals(1, members.size());
        assertEquals("Bob", members.get(0).getNickname());
        assertEquals("50", cache.getMember("10002").getDedicate());
    }
}
