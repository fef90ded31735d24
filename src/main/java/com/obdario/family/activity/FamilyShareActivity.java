/*
 * Offers two ways to share a family invitation. onCreate reads the two optional share payloads and
 * the family id from the intent, and shows each share option only when its payload is present.
 * onClick then dispatches by view id. The friend option starts the friend picker with the
 * invitation body and family id. The WeChat option passes the image, link, title, body and app id
 * to the WeChat web-page share. Any other clicked view closes the screen.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.iliaohl.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.noble.ShareUtils;
import com.obdario.view.BaseActivity;

/**
 * Invites people into a family. Extras: the family id and the share payloads of the family
 * detail ("shareEntity_weixin", "share_obdario_friend"). "Friends" opens the friend picker in
 * family-share mode, which sends the invitation text to the picked friends; "WeChat" hands the
 * web page to the WeChat share host.
 */
public class FamilyShareActivity extends BaseActivity implements View.OnClickListener {

    private ShareEntity weixinShare;
    private ShareEntity friendShare;
    private String      familyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_share);
        // Each cast yields null when its extra is absent, and the visibility checks below rely on
        // that to hide the matching option.
        weixinShare = (ShareEntity) getIntent().getSerializableExtra("shareEntity_weixin");
        friendShare = (ShareEntity) getIntent().getSerializableExtra("share_obdario_friend");
        familyId = getIntent().getStringExtra("familyId");

        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("邀请好友");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(this);

        TextView friendView = findViewById(R.id.tv_share_friend);
        friendView.setOnClickListener(this);
        friendView.setVisibility(friendShare != null ? View.VISIBLE : View.GONE);
        TextView weixinView = findViewById(R.id.tv_share_weixin);
        weixinView.setOnClickListener(this);
        weixinView.setVisibility(weixinShare != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share_friend) {
            Intent intent = new Intent(this, FriendsActivity.class);
            // The fully qualified class name is passed as fromPage so the friend picker can tell
            // which screen opened it.
            intent.putExtra("fromPage", FamilyShareActivity.class.getName());
            // With no friend payload an empty body is sent, though the option is hidden in that
            // case.
            intent.putExtra("shareBody", friendShare == null ? "" : friendShare.getBody());
            intent.putExtra("familyId", familyId);
            startActivity(intent);
        } else if (id == R.id.tv_share_weixin) {
            // This null check keeps the share call from reading fields of an absent payload.
            if (weixinShare != null) {
                ShareUtils.shareWebpageToWx(this, weixinShare.getImgurl(), weixinShare.getUrl(),
                        weixinShare.getTitle(), weixinShare.getBody(), weixinShare.getAppid());
            }
        } else {
            // Reached for the title's back button, which is the only other view given this
            // listener.
            finish();
        }
    }
}
