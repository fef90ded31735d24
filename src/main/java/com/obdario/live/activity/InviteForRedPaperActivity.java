/*
 * Reads the invite address once in onCreate, loads it into the WebView and reuses the same stored
 * value when sharing, so the page shown and the link shared come from one read.
 */
package com.obdario.live.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.iliaohl.R;
import com.obdario.noble.ShareMessage;
import com.obdario.noble.ShareUtils;

/**
 * "Invite friends for red packets" (link obdario://invite_for_red_paper): the invitation page of
 * the share settings (invite_url) and a button that shares it to WeChat.
 */
public class InviteForRedPaperActivity extends AppCompatActivity {

    private String inviteUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_for_red_paper);
        // Null or empty when the share settings provide none; the page load and the share button
        // then both do nothing.
        inviteUrl = ShareUtils.getInviteUrl();
        WebView webView = (WebView) findViewById(R.id.wv_invite_red_paper);
        // JavaScript is on for the page, and the plain WebViewClient keeps followed links inside
        // this WebView rather than handing them to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (inviteUrl != null && inviteUrl.length() > 0) {
            webView.loadUrl(inviteUrl);
        }
        findViewById(R.id.tv_invite_red_paper_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView shareView = (TextView) findViewById(R.id.tv_invite_red_paper_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share() {
        // Without an address there is nothing to share, so the tap is ignored.
        if (inviteUrl == null || inviteUrl.length() == 0) {
            return;
        }
        ShareMessage message = new ShareMessage();
        message.setActivity(this);
        message.setUrl(inviteUrl);
        message.setTitle(getString(R.string.live_invite_red_paper));
        // Sent as "web" content with the localized title, and to WeChat friends only.
        message.setContentType("web");
        message.share(ShareMessage.PLATFORM_WX_FRIEND);
    }
}
