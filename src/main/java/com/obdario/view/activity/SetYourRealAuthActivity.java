/*
 * Shows a screen with three buttons that each finish it. The left button only closes the screen.
 * The right button opens a chat with a fixed user id. The photo button starts identification and
 * passes on the "KEY_AUTH_FROM" value that this screen received.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.iliaohl.R;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.common.UserManager;
import com.obdario.common.util.TextUtil;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.view.BaseActivity;

public class SetYourRealAuthActivity extends BaseActivity {

    private Button leftButton, rightButton, photoButton;
    /**
     * Read once in onCreate from the starting intent. It is null when the caller set no such
     * extra.
     */
    private String authFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState,false);
        
        setContentView(R.layout.activity_yourrealauth);
        
        authFrom = getIntent().getStringExtra("KEY_AUTH_FROM");
        
        leftButton = (Button)findViewById(R.id.button_left);
        leftButton.setOnClickListener(clickListener);
        rightButton = (Button)findViewById(R.id.button_right);
        rightButton.setOnClickListener(clickListener);
        photoButton = (Button)findViewById(R.id.btn_Auth_photo);
        photoButton.setOnClickListener(clickListener);
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * A single listener serves all three buttons and chooses the action by view id. A click from
     * any other view falls through the switch and does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            Intent intent;

            switch (id) {
            case R.id.button_left://返回
                SetYourRealAuthActivity.this.finish();
                break;
            case R.id.button_right:
                // The chat target is fixed rather than taken from anything on this screen: user id
                // "8000", shown under the system user name, with distance "0.0".
                intent = new Intent(SetYourRealAuthActivity.this,ChatActivity.class);
                intent.putExtra("userid", "8000");
                intent.putExtra("friendShowName", UserManager.getInstance().getSystemUserName());
                intent.putExtra("distance", "0.0");
                SetYourRealAuthActivity.this.startActivity(intent);
                // Finishing after the launch removes this screen from the back stack, so pressing
                // back in the chat does not return here.
                SetYourRealAuthActivity.this.finish();
                break;
            case R.id.btn_Auth_photo:
                intent = new Intent(SetYourRealAuthActivity.this,IdentificationActivity.class);
                // authFrom passes through TextUtil.safeString because it is null when the extra
                // was absent.
                intent.putExtra("KEY_AUTH_FROM", TextUtil.safeString(authFrom));
                // The identification screen is started with FLAG_ACTIVITY_NEW_TASK, and this
                // screen then finishes as in the chat case.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SetYourRealAuthActivity.this.startActivity(intent);
                SetYourRealAuthActivity.this.finish();
                break;
            }
            
        }
    };
}
