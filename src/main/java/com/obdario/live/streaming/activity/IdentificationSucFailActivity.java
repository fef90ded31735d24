/*
 * Shows the verification outcome passed in by the identification screen. errno 0 shows the success
 * icon and message; any other value shows the failure icon with the server content or an empty
 * tip. errno defaults to -1 when the extra is missing, so a launch without it shows failure. On
 * success both the back button and the main button start the streaming activity before finishing.
 * On failure the main button reopens SetYourRealAuthActivity with the same authFrom, and the back
 * button only finishes.
 */
package com.obdario.live.streaming.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.common.UserManager;
import com.obdario.common.util.TextUtil;
import com.obdario.view.activity.SetYourRealAuthActivity;

public class IdentificationSucFailActivity extends Activity implements View.OnClickListener{

    private ImageView ivResult;
    private TextView tvTips;
    private Button btnRequest;
    private Button btnBack;
    private TextView tvSecretary;
    /**
     * Read once in onCreate; it decides both how the screen looks and where each button goes in
     * onClick.
     */
    private int errno;
    private String authFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_suc_fail);

        authFrom = getIntent().getStringExtra("KEY_AUTH_FROM");
        errno = getIntent().getIntExtra("errno", -1);
        String content = getIntent().getStringExtra("content");

        ivResult = (ImageView)findViewById(R.id.iv_id_card);
        tvTips = (TextView)findViewById(R.id.tv_tips);
        btnRequest = (Button)findViewById(R.id.btn_request);
        btnRequest.setOnClickListener(this);
        btnBack = (Button)findViewById(R.id.navbar_leftButton);
        btnBack.setOnClickListener(this);
        tvSecretary = (TextView)findViewById(R.id.tv_Secretary);
        // The secretary label shows the current user's display name, and the chat opened from it
        // reuses that name.
        tvSecretary.setText(UserManager.getInstance().getShowName());
        tvSecretary.setOnClickListener(this);
        if (errno==0) {

            ivResult.setImageResource(R.drawable.ms_live_qualification_success_icon);
            tvTips.setText("恭喜你认证成功，立即开播享受欢呼和礼物吧");
            btnRequest.setText("");

        } else {

            ivResult.setImageResource(R.drawable.ms_live_qualification_failed_icon);
            if (!TextUtil.isEmpty(content)) {
                tvTips.setText(content);
            } else {
                tvTips.setText("");
            }
            btnRequest.setText("");

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_Secretary://跳转到小秘书
                Intent intent = new Intent(IdentificationSucFailActivity.this, ChatActivity.class);
                intent.putExtra("userid", "8000");
                intent.putExtra("friendShowName", UserManager.getInstance().getShowName());
                intent.putExtra("distance", "0.0");
                startActivity(intent);
                break;
            case R.id.navbar_leftButton://返回
                // Back after a success still goes to the live room, so a verified user reaches
                // streaming from either button.
                if(errno == 0){
                    AppHelper.getStringPref("c360_facepp_filepath_20180109", "");
                    Intent intent1 = new Intent(IdentificationSucFailActivity.this, CapStreamingActivity.class);
                    intent1.putExtra("role", 1);
                    intent1.putExtra("roomName", "1");
                    intent1.putExtra("orientation",false);
                    startActivity(intent1);
                }
                finish();
                break;
            case R.id.btn_request:

                if (errno==0) {
                    AppHelper.getStringPref("c360_facepp_filepath_20180109", "");
                    Intent intent2 = new Intent(IdentificationSucFailActivity.this, CapStreamingActivity.class);
                    intent2.putExtra("role", 1);
                    intent2.putExtra("roomName", "1");
                    intent2.putExtra("orientation",false);
                    startActivity(intent2);
                } else {
                    // authFrom is passed on so the retry keeps the original entry source.
                    Intent intent3 = new Intent(IdentificationSucFailActivity.this, SetYourRealAuthActivity.class);
                    intent3.putExtra("KEY_AUTH_FROM", authFrom);
                    startActivity(intent3);
                }
                // This screen finishes after either target starts, so Back from there skips it.
                finish();
                break;
        }
    }
}
