/*
 * Debug screen with two buttons. The first broadcasts one hard-coded SIP message through
 * AppHelper, so the message-handling path can be exercised on demand. The second opens
 * DebugAppDBTestActivity.
 */
package com.obdario.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.view.BaseActivity;

/**
 * 程序消息发送调试界面
 */
public class DebugAppSendMsgActivity extends BaseActivity {

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		initActivity(savedInstanceState, false);
		setContentView(R.layout.ms_activity_debug_app_send_msg);

		findViewById(R.id.btnSendMsg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				// The payload and the three trailing arguments are fixed, so every press sends an
				// identical message.
				AppHelper.sendSipMessageBroadcast("eyJ1c2VyRXh0Ijp7InJldHJhY3QiOjAsIm1zZ1RpcHMiOiJ7XG5cbn0ifSwiTG9uIjoxMTYuNjMwOTAwNTQ3NjIzNT MsImlzX2NoYXR0ZXJzIjoiMSIsIm5pY2tuYW1lIjoi6buYIiwiTGF0IjoyMy42NTI4NDIwMDMzMDA1NzcsIk1zZ 1R5cGUiOiJMb25nVGV4dCIsImNtZCI6IkNsaWVudE1zZyIsIk1zZ0lEIjoiMjUzRjJDMjctQjY3NC00OTNDLTg3MjEtNkRCNDA5NUYwQThEIiwiZmlsZWxlbmd0aCI6IjAiLCJNZXNzYWdlIjoi5ZeoIn0=", "11350015064860"
						, "16990013231018", "1563889096");
			}
		});

		findViewById(R.id.btnIntentDBTest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View view) {
				// Opens the database inspection screen defined alongside this one.
				Intent intent = new Intent(DebugAppSendMsgActivity.this,DebugAppDBTestActivity.class);
				startActivity(intent);
			}
		});
	}
}
