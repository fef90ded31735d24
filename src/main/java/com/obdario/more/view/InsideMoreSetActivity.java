package com.obdario.more.view;

/**
 * "More settings" of the settings page: the server-driven settings list of CommonSettingActivity.
 */
public class InsideMoreSetActivity extends CommonSettingActivity {
}
