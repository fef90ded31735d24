/*
 * Shows the upgrade offered in Upgrade's static fields and runs at most one download at a time,
 * guarded by Upgrade.isDownloading. DownloadTask posts progress, done and failed messages to a
 * static relay handler. While a screen is registered in current, the relay forwards messages to
 * that screen's downloadHandler. With no screen open, the relay clears the flag and installs the
 * package itself, so a download outlives the screen that started it.
 */
package com.obdario.common.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.Upgrade;
import com.obdario.network.api.DownloadTask;
import com.obdario.view.BaseActivity;

import java.io.File;

/**
 * The new version the server offers (Upgrade): its title, version and notes; "upgrade now"
 * downloads the package, shows the progress, then hands it to the system installer.
 */
public class VersionUpgradeActivity extends BaseActivity {

    private TextView progressText;
    private TextView upgradeText;

    /**
     * The screen the relay forwards to, or null when none is open. It is set in onCreate and
     * cleared in onDestroy, both on the main thread.
     */
    private static VersionUpgradeActivity current;

    /**
     * This handler is static, so DownloadTask never holds an activity. Its messages are handled on
     * the main thread.
     */
    private static final Handler relayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            VersionUpgradeActivity activity = current;
            if (activity != null) {
                activity.downloadHandler.handleMessage(msg);
            } else if (msg.what == DownloadTask.MSG_DONE || msg.what == DownloadTask.MSG_FAILED) {
                Upgrade.isDownloading = false;
                if (msg.what == DownloadTask.MSG_DONE) {
                    install(ApplicationBase.instance, (String) msg.obj);
                }
            }
        }
    };

    private final Handler downloadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadTask.MSG_PROGRESS:
                    // msg.arg1 fills the format argument of the progress string.
                    progressText.setText(getString(R.string.version_upgrade_progress, msg.arg1));
                    break;
                case DownloadTask.MSG_DONE:
                    Upgrade.isDownloading = false;
                    // Done and failed both clear the flag set in download() and enable the button
                    // again.
                    upgradeText.setEnabled(true);
                    install(VersionUpgradeActivity.this, (String) msg.obj);
                    break;
                case DownloadTask.MSG_FAILED:
                    Upgrade.isDownloading = false;
                    upgradeText.setEnabled(true);
                    Toast.makeText(VersionUpgradeActivity.this, R.string.version_upgrade_failed, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_version_upgrade);
        ((TextView) findViewById(R.id.tv_title)).setText(AppHelper.nullToEmpty(Upgrade.title));
        ((TextView) findViewById(R.id.tv_version)).setText(AppHelper.nullToEmpty(Upgrade.version));
        ((TextView) findViewById(R.id.tv_desc)).setText(AppHelper.nullToEmpty(Upgrade.update_desc));
        progressText = findViewById(R.id.tv_progress);
        upgradeText = findViewById(R.id.tv_upgrade);
        upgradeText.setOnClickListener(v -> download());
        // A download still running from an earlier screen keeps the button disabled. Its messages
        // reach this screen once current is set below.
        upgradeText.setEnabled(!Upgrade.isDownloading);
        current = this;
    }

    @Override
    protected void onDestroy() {
        // Only the registered instance clears current. An older screen destroyed after a newer one
        // opened leaves the newer one registered.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    private void download() {
        // Taps are ignored while a download runs or when no download URL is offered.
        if (Upgrade.isDownloading || AppHelper.isNullOrEmptyString(Upgrade.downurl)) {
            return;
        }
        Upgrade.isDownloading = true;
        upgradeText.setEnabled(false);
        // The relay is used instead of downloadHandler, so results still arrive after this screen
        // is gone.
        new DownloadTask(Upgrade.downurl, relayHandler).start();
    }

    private static void install(Context context, String apkPath) {
        // A done message with a null or empty path installs nothing.
        if (AppHelper.isNullOrEmptyString(apkPath)) {
            return;
        }
        File file = new File(apkPath);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // The context may be the application context, not an activity, and starting an activity
        // from it requires FLAG_ACTIVITY_NEW_TASK.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(FileProvider.getUriForFile(context, "com.iliaohl.fileprovider", file),
                    "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(install);
    }
}
