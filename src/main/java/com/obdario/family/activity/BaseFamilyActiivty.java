package com.obdario.family.activity;

import com.obdario.view.BaseActivity;

/**
 * Base of the family management screens (join conditions, applications, settings): the app's
 * base activity, shared so these screens behave alike.
 */
public class BaseFamilyActiivty extends BaseActivity {
}
