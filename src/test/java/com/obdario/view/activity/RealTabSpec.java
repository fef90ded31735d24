package com.obdario.view.activity;

import org.robolectric.annotation.Implements;

/**
 * Lets TabHost.TabSpec run its own code under Robolectric (the built-in shadow keeps the indicator
 * and content to itself, which the real TabHost cannot use). See {@link RealTabHost}.
 */
@Implements(className = "android.widget.TabHost$TabSpec")
public class RealTabSpec {
}
