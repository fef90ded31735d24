// Stand-in for the Luban image compressor bundled with PictureSelector 2.x: files above the
// ignoreBy size (KB) are re-encoded as JPEG into the target folder; the others are returned as is.
package com.luck.picture.lib.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private final Context mContext;
    private String mTargetDir;
    private int mIgnoreKb = 100;
    private final List<File> mFiles = new ArrayList<>();

    private Luban(Context context) {
        mContext = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban setTargetDir(String targetDir) {
        mTargetDir = targetDir;
        return this;
    }

    public Luban ignoreBy(int kb) {
        mIgnoreKb = kb;
        return this;
    }

    public Luban load(String path) {
        if (path != null) {
            mFiles.add(new File(path));
        }
        return this;
    }

    public Luban load(File file) {
        if (file != null) {
            mFiles.add(file);
        }
        return this;
    }

    public Luban load(List<String> paths) {
        if (paths != null) {
            for (String path : paths) {
                load(path);
            }
        }
        return this;
    }

    /** Compresses every loaded file and returns the results, in order. */
    public List<File> get() throws IOException {
        List<File> result = new ArrayList<>();
        for (File file : mFiles) {
            result.add(compress(file));
        }
        return result;
    }

    private File compress(File file) throws IOException {
        if (file.length() <= mIgnoreKb * 1024L) {
            return file;
        }
        // Decodes the whole picture at full resolution, unlike Luban, which first picks a sample
        // size from the picture's dimensions to shrink it before encoding.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return file;
        }
        File dir = mTargetDir != null ? new File(mTargetDir) : mContext.getCacheDir();
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + file.getName() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
