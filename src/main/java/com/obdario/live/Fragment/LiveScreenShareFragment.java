/*
 * Shows a white panel built in code for a recorded clip, with a caption of the nickname and
 * recorded seconds above three entries. The first two entries both go through save, which inserts
 * the file into the shared video collection and caches the resulting Uri, so a save followed by a
 * share, or repeated taps, reuse one gallery entry. Sharing sets the static isSharing flag before
 * launching a chooser, and onResume clears it on return. The last entry broadcasts
 * LIVE_DIALOG_CONTROL with index 11. When the view is destroyed, both static flags drop and any
 * attached RecordView is reset.
 */
package com.obdario.live.Fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.common.constants.BroadcastActions;
import com.obdario.live.streaming.view.RecordView;
import com.rensavio.android.sdk.util.toast.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * What to do with a clip recorded in a live room (arguments mVideoPath, mRecordTime,
 * share_roomid, nickName, anchorId): save it to the gallery, share it with another app, or close.
 */
public class LiveScreenShareFragment extends Fragment {

    /** True while the clip is being handed to another app; the panel then stays open. */
    public static boolean isSharing;
    /** True when the mirror (cast) entry was chosen; the panel then stays open on back. */
    public static boolean isClickMirror;

    /**
     * Optional; when set, onDestroyView resets it as this panel goes away.
     */
    private RecordView recordView;
    /**
     * Cache for this fragment instance only; a new instance copies the file into the gallery
     * again.
     */
    private Uri savedUri;

    public void setRecordView(RecordView recordView) {
        this.recordView = recordView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments an empty Bundle is used, so each lookup below returns its default.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // An empty path names no existing file, so save returns null and both saving and sharing
        // then do nothing.
        final String videoPath = args.getString("mVideoPath", "");
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        // The caption is the nickname, two spaces, then the seconds: nickname "host" with
        // mRecordTime 15 gives "host  15s".
        text(root, args.getString("nickName", "") + "  " + args.getInt("mRecordTime", 0) + "s");
        text(root, "\u4fdd\u5b58\u5230\u76f8\u518c").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a successful copy gets a toast here; a missing file fails silently, and an
                // IOException is toasted inside save.
                if (save(videoPath) != null) {
                    ToastUtils.show("\u5df2\u4fdd\u5b58");
                }
            }
        });
        text(root, "\u5206\u4eab").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving comes first so the other app receives a media-store content Uri rather
                // than a file path.
                Uri uri = save(videoPath);
                if (uri != null) {
                    // Set before startActivity so the flag is already true while the chooser
                    // covers this screen.
                    isSharing = true;
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("video/mp4");
                    send.putExtra(Intent.EXTRA_STREAM, uri);
                    // Lets the receiving app read the Uri without needing its own storage
                    // permission.
                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(send, null));
                }
            }
        });
        text(root, "\u5173\u95ed").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag before the broadcast means the panel is no longer held open by
                // an earlier share.
                isSharing = false;
                Intent intent = new Intent(BroadcastActions.LIVE_DIALOG_CONTROL);
                intent.putExtra("index", 11);
                requireContext().sendBroadcast(intent);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from the other app
        isSharing = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags are static and outlive this fragment, so they are reset here, or the next
        // panel would start with stale values.
        isSharing = false;
        isClickMirror = false;
        if (recordView != null) {
            recordView.reset();
        }
    }

    /** Copies the clip into the gallery once; null when it cannot be read or written. */
    private Uri save(String videoPath) {
        // The cached Uri is returned without checking that the file or the gallery row still
        // exists.
        if (savedUri != null) {
            return savedUri;
        }
        File file = new File(videoPath);
        if (!file.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // The gallery row is created first and filled afterwards, so every failure path below
        // deletes it to avoid leaving an empty entry.
        Uri uri = requireContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = requireContext().getContentResolver().openOutputStream(uri)) {
            // openOutputStream can return null; the row inserted above is then removed before
            // giving up.
            if (out == null) {
                requireContext().getContentResolver().delete(uri, null, null);
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8192-byte chunks until read returns -1 at end of file; a 20,000-byte clip
            // is written as 8192, 8192 and 3616 bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            requireContext().getContentResolver().delete(uri, null, null);
            ToastUtils.show(e.getMessage());
            return null;
        }
        // Cached only after the copy finished and both streams were closed without error.
        savedUri = uri;
        return uri;
    }

    /**
     * Adds a full-width, centred 15sp row with 14dp padding to the end of root, and returns it so
     * a click listener can be attached.
     */
    private TextView text(LinearLayout root, String label) {
        TextView view = new TextView(requireContext());
        view.setText(label);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (getResources().getDisplayMetrics().density * 14);
        view.setPadding(pad, pad, pad, pad);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
