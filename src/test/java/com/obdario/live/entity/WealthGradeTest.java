package com.obdario.live.entity;

import static org.junit.Assert.assertEquals;

import com.iliaohl.R;
import com.rensavio.android.sdk.util.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Wealth-level icons.
 */
@RunWith(RobolectricTestRunner.class)
public class WealthGradeTest {

    /** Each level has its local drawable and an icon URL from the stored template; level 0 has none. */
    @Test
    public void levelIconsFromTheStoredTemplate() {
        AppHelper.putString("tuhao_icon", "https://icons.example/wealth_{n}.png");
        WealthGrade grade = new WealthGrade();
        assertEquals(R.drawable.grade_money12_big, (int) grade.getGradeMap().get("wealth_12"));
        assertEquals("https://icons.example/wealth_12.png", grade.getWealthUrl("wealth_12"));
        assertEquals("https://icons.example/wealth_3.png", grade.getWealthUrl("3"));
        assertEquals("", grade.getWealthUrl("wealth_0"));
    }
}
