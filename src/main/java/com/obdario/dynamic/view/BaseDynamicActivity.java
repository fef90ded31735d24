package com.obdario.dynamic.view;

import com.obdario.view.BaseActivity;

/**
 * Base of the dynamics screens that pick a place or publish: the app's base activity.
 */
public class BaseDynamicActivity extends BaseActivity {
}
