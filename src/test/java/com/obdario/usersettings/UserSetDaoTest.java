package com.obdario.usersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.UserSet;
import com.weihua.tools.SharePreferenceHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Per-user settings kept in the database: a stored row reads back, the setters change
 * the signed-in user's row, and a user without a row has none to change.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSetDaoTest {

    @Test
    public void settingsAreStoredAndChangedForTheSignedInUser() {
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", "501");
        UserSet set = new UserSet();
        set.m_UserId = "501";
        set.m_receive_message = 0;
        set.m_not_disturb_start = "22:00";
        assertTrue(UserSetDao.insertUserSet(set));
        assertEquals(0, UserSetDao.getUserSet("501").m_receive_message);
        assertEquals("22:00", UserSetDao.getUserSet("501").m_not_disturb_start);

        assertTrue(UserSetDao.setNotDisturbSettings(1, 1, "23:00", "07:00"));
        UserSet changed = UserSetDao.getUserSet("501");
        assertEquals("23:00", changed.m_not_disturb_start);
        assertEquals(1, changed.m_not_disturb_all);
    }

    /** Another user's settings get their own row and leave this user's row as it was. */
    @Test
    public void anotherUsersSettingsKeepThisUsersRow() {
        UserSet mine = new UserSet();
        mine.m_UserId = "501";
        mine.m_not_disturb_start = "22:00";
        assertTrue(UserSetDao.insertUserSet(mine));
        UserSet other = new UserSet();
        other.m_UserId = "502";
        other.m_not_disturb_start = "08:00";
        assertTrue(UserSetDao.insertUserSet(other));
        assertEquals("22:00", UserSetDao.getUserSet("501").m_not_disturb_start);
        assertEquals("08:00", UserSetDao.getUserSet("502").m_not_disturb_start);
    }

    @Test
    public void aUserWithoutARowHasNothingToChange() {
        assertNull(UserSetDao.getUserSet("777"));
        assertFalse(UserSetDao.updateShakeSettings("777", 1, 0));
    }
}
