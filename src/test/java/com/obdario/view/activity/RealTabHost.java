package com.obdario.view.activity;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric. The built-in ShadowTabHost only records the
 * tabs and never puts a tab's content into the tab content frame, so a fragment that a tab adds
 * into its page finds no container. Tests that open MainTabActivity use this shadow with
 * {@link RealTabSpec}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
