/*
 * Base of the screens that host fragments or the newer screens; everything it offers comes from
 * BaseActivity.
 */
package com.obdario.view;

public class BaseObdaRioActivity extends BaseActivity {
}
