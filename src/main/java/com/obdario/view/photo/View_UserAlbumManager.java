/*
 * A user's photo album (extras "userid", "nickname"): the photos in a grid. On the user's own
 * album the add button first shows the upload rules once (PictureDialogActivity, which calls
 * onDialogConfirmed), then lets the user choose a picture, which is uploaded and the album reloaded.
 */
package com.obdario.view.photo;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.callback.ResultCallback;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.asynctask.UserAlbumAsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.weihua.tools.SharePreferenceHelp;

import app.helper.CommonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements ResultCallback so that UserAlbumAsyncTask can deliver the album list into onResult.
 */
public class View_UserAlbumManager extends BaseActivity implements ResultCallback {

    /** The album screen on display, null when none is open. */
    public static View_UserAlbumManager instance;

    /**
     * This code identifies the picker's answer in onActivityResult.
     */
    private static final int REQUEST_PICK = 1201;

    /**
     * The adapter's backing list. onResult replaces its contents each time an album load finishes.
     */
    private final List<UserAlbumInfo> photos = new ArrayList<>();
    private PhotoAdapter adapter;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static instance is set as soon as the screen is created.
        instance = this;
        setContentView(R.layout.view_user_album_manager);
        userId = getIntent().getStringExtra("userid");
        String nickname = getIntent().getStringExtra("nickname");
        ((TextView) findViewById(R.id.titleTextView)).setText(nickname == null ? "相册" : nickname);
        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View addButton = findViewById(R.id.rightButton);
        // The add button is shown only on the user's own album.
        addButton.setVisibility(isMine() ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPhoto();
            }
        });
        adapter = new PhotoAdapter();
        ((GridView) findViewById(R.id.gv_album)).setAdapter(adapter);
        // A missing userid is sent as an empty string. The result arrives later in onResult.
        new UserAlbumAsyncTask(this, 1).execute(new String[]{userId == null ? "" : userId});
    }

    private boolean isMine() {
        // Returns false when either the userid extra or the current user is null.
        return userId != null && ApplicationBase.getCurrentUser() != null && userId.equals(ApplicationBase.getCurrentUser().getUserid());
    }

    private void addPhoto() {
        // The preference key is built from a fixed prefix through CommonHelper. Its flag defaults
        // to false, so the upload rules screen is shown until something stores true under that
        // key.
        String key = CommonHelper.appendUserToken(CommonHelper.newBuilderFrom("showeduploadCommonPicdialog_"));
        if (!SharePreferenceHelp.getInstance(this).getBooleanValue(key, false)) {
            // The static albumManager reference lets PictureDialogActivity call onDialogConfirmed.
            // The method returns here, so the picker opens only through that call.
            PictureDialogActivity.albumManager = this;
            startActivity(new Intent(this, PictureDialogActivity.class).putExtra("from", "View_UserAlbumManager"));
            return;
        }
        // The rules were already seen, so the picker opens straight away.
        onDialogConfirmed();
    }

    /** The user accepted the upload rules: lets them choose the picture to add. */
    public void onDialogConfirmed() {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The chosen image comes back to onActivityResult under REQUEST_PICK.
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick, and an answer without a URI.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final String path = pathOf(data.getData());
        if (path == null) {
            ToastUtils.show("无法读取图片");
            return;
        }
        // The loading indicator is shown on the main thread. The upload then runs on a separate
        // thread, because Android forbids network calls on the main thread.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpClient.HttpResult result = ApiRequestFactory.uploadFile(path);
                // Switches back to the UI thread, since dismissing the indicator, showing a toast
                // and starting the task all touch the UI.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Success requires a result, success exactly TRUE (a null Boolean counts
                        // as failure), and code 200.
                        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200) {
                            ToastUtils.show("网络异常，请检查网络");
                            return;
                        }
                        // Reloads the album so the new photo appears. onResult then refills the
                        // grid.
                        new UserAlbumAsyncTask(View_UserAlbumManager.this, 1).execute(new String[]{userId});
                    }
                });
            }
        }).start();
    }

    private String pathOf(Uri uri) {
        // A file URI already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other URIs are resolved through the DATA column. The method returns null when the query
        // gives no cursor or no row.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The cursor is closed in finally, even when reading it throws.
            cursor.close();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(int code, Map<String, Object> data) {
        // When data is null, or "list" is missing or not a List, the grid is emptied. The cast is
        // unchecked, so an element of another type fails only when it is read as a UserAlbumInfo.
        Object list = data == null ? null : data.get("list");
        photos.clear();
        if (list instanceof List) {
            photos.addAll((List<UserAlbumInfo>) list);
        }
        // Tells the grid to redraw from the replaced list.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Clears instance only when it still points to this screen, so destroying an older screen
        // does not erase a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the photo's m_id as the item id.
            return photos.get(position).m_id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when it is an ImageView.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each cell's height is a third of the grid's width. For example, a grid 1080 px wide
            // gives cells 360 px tall. The params are set on every call.
            image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
            UserAlbumInfo info = photos.get(position);
            // Prefers the thumbnail URL and falls back to the full image URL when the thumbnail is
            // null.
            ImageLoader.getInstance().displayImage(info.m_icoNetWorkUrl != null ? info.m_icoNetWorkUrl : info.m_imageNetWorkUrl, image);
            return image;
        }
    }
}
