// Stand-in for the app fork of youth banner 1.4: its OnBannerListener under the obfuscated name
// c.b_2 (a click on a page, and a(page, adapter, position) when a page is selected).
package com.youth.banner.c;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

public interface b_2 {
    void OnBannerClick(int position);

    void a(View page, PagerAdapter adapter, int position);
}
