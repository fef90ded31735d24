// Stand-in for the PictureSelector 2.x image/video picker (app fork): opens the system picker and
// returns what was picked (an empty list when nothing was picked), each picture cropped (cutPath)
// and compressed (compressPath) when the selection asked for it, as the library's picker does.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PictureSelector {

    private static final String TAG = "PictureSelector";
    /** Quality of the cropped JPEG (the crop screen's default). */
    private static final int CROP_QUALITY = 90;

    private final Activity mActivity;
    private final Fragment mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** Starts a selection of the given kind (PictureMimeType.ofAll/ofImage/ofVideo). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The application of the page that starts the selection (null without one). */
    Context getContext() {
        return mActivity != null ? mActivity.getApplicationContext() : null;
    }

    void startForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The media picked, read from the picker's result; empty when nothing was picked. Pictures are
     * cropped and compressed as the last selection asked (see PictureSelectionConfig).
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        String type = data.getType();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    result.add(toMedia(uri, type));
                }
            }
        } else if (data.getData() != null) {
            result.add(toMedia(data.getData(), type));
        }
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        for (LocalMedia media : result) {
            process(media, config);
        }
        return result;
    }

    /** Crops (to cutPath) and then compresses (to compressPath) a picked picture, as asked. */
    private static void process(LocalMedia media, PictureSelectionConfig config) {
        if (media.getMimeType() != PictureMimeType.ofImage() || config.context == null
                || (!config.enableCrop && !config.isCompress)) {
            return;
        }
        try {
            File dir = new File(config.context.getCacheDir(), "picture_selector");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File picture = localFile(media.getPath(), config.context, dir);
            if (config.enableCrop) {
                picture = crop(picture, config, dir);
                media.setCutPath(picture.getPath());
            }
            if (config.isCompress) {
                File compressed = Luban.with(config.context).load(picture)
                        .ignoreBy(config.minimumCompressSize).setTargetDir(dir.getPath()).get().get(0);
                media.setCompressPath(compressed.getPath());
            }
        } catch (IOException e) {
            Log.w(TAG, "picture not processed: " + media.getPath(), e);
        }
    }

    /** The picked picture as a file: the file itself, or a copy of what a content address holds. */
    private static File localFile(String path, Context context, File dir) throws IOException {
        Uri uri = Uri.parse(path);
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return new File(path);
        }
        File copy = File.createTempFile("PICK_", ".jpg", dir);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                throw new IOException("cannot read " + path);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return copy;
    }

    /**
     * The middle of the picture at the asked aspect ratio, scaled down to fit cropWidth x
     * cropHeight when it is larger, written as a JPEG.
     */
    private static File crop(File picture, PictureSelectionConfig config, File dir) throws IOException {
        Bitmap source = BitmapFactory.decodeFile(picture.getPath());
        if (source == null) {
            throw new IOException("not a picture: " + picture);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int x = config.aspectRatioX;
        int y = config.aspectRatioY;
        if (x > 0 && y > 0) {
            if ((long) width * y > (long) height * x) {
                width = Math.max(1, (int) ((long) height * x / y));
            } else {
                height = Math.max(1, (int) ((long) width * y / x));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        if (config.cropWidth > 0 && config.cropHeight > 0
                && (width > config.cropWidth || height > config.cropHeight)) {
            float scale = Math.min(config.cropWidth / (float) width, config.cropHeight / (float) height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        File out = File.createTempFile("CROP_", ".jpg", dir);
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!cropped.compress(Bitmap.CompressFormat.JPEG, CROP_QUALITY, stream)) {
                throw new IOException("cannot write " + out);
            }
        }
        return out;
    }

    private static LocalMedia toMedia(Uri uri, String type) {
        LocalMedia media = new LocalMedia();
        if (type == null) {
            type = typeOf(uri);
        }
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        media.setPath(path);
        media.setPictureType(type);
        media.setMimeType(type != null && type.startsWith("video")
                ? PictureMimeType.ofVideo() : PictureMimeType.ofImage());
        return media;
    }

    /** The picked file's type ("image/jpeg", "video/mp4"...) when the picker's answer names none. */
    private static String typeOf(Uri uri) {
        Context context = PictureSelectionConfig.getInstance().context;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context == null ? null : context.getContentResolver().getType(uri);
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }
}
