package com.obdario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.NoticeInfoBean;
import com.obdario.nearby.entity.UserBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The nearby list's extra rows: a banner goes in at its 1-based position, one at the
 * top or past the end is left out, and the notice goes last.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyListUtilsTest {

    private static NearbyBannerBean banner(String position) {
        return new Gson().fromJson("{\"position\":\"" + position + "\"}", NearbyBannerBean.class);
    }

    @Test
    public void bannersGoAtTheirPositionAndTheNoticeLast() {
        ArrayList<UserBaseInfo> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(new UserBaseInfo());
        }
        ArrayList<NearbyBannerBean> banners = new ArrayList<>();
        banners.add(banner("1"));
        banners.add(banner("3"));
        banners.add(banner("9"));
        NearbyListUtils.insertBanners(banners, list);
        assertEquals(4, list.size());
        assertEquals(banners.get(1), list.get(2).getNearbyBannerBean());

        NearbyListUtils.insertNotice(new NoticeInfoBean(), list);
        assertEquals(5, list.size());
        assertNotNull(list.get(4).getNoticeInfoBean());
    }
}
