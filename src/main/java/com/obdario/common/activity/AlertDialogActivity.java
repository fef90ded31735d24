package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.more.view.RechargeCoinsActivityNew;

/**
 * A dialog-styled screen that can be shown from anywhere, also from a background task (extras
 * "title", "content", "ok_text", "cancel_text", "from"). Coming from a gift screen
 * ("giftDetail") it tells the user the coins are not enough and offers the recharge screen.
 */
public class AlertDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_dialog);
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        final boolean noGold = "giftDetail".equals(intent.getStringExtra("from"));
        TextView title = findViewById(R.id.tv_alert_title);
        TextView content = findViewById(R.id.tv_alert_content);
        TextView ok = findViewById(R.id.tv_alert_ok);
        TextView cancel = findViewById(R.id.tv_alert_cancel);
        title.setText(text(intent.getStringExtra("title"), noGold ? getString(R.string.alert_no_gold_title) : ""));
        content.setText(text(intent.getStringExtra("content"), noGold ? getString(R.string.alert_no_gold_content) : ""));
        ok.setText(text(intent.getStringExtra("ok_text"), getString(noGold ? R.string.alert_recharge : R.string.alert_ok)));
        cancel.setText(text(intent.getStringExtra("cancel_text"), getString(R.string.alert_cancel)));
        ok.setOnClickListener(v -> {
            if (noGold) {
                startActivity(new Intent(this, RechargeCoinsActivityNew.class));
            }
            finish();
        });
        cancel.setOnClickListener(v -> finish());
    }

    private static String text(String value, String fallback) {
        return TextUtils.isEmpty(value) ? fallback : value;
    }
}
