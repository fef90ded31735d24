package com.obdario.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.StatFs;

import com.obdario.control.init.ApplicationBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's storage folders and file helpers. Every folder lies under the app's own external
 * files folder (or its internal files folder when there is no external storage). Names ending
 * in "/" are prefixes a file name is added to directly.
 */
public final class FileUtil {

    private static FileUtil instance;

    public static final String BASE_DIR = rootDir();
    public static final String baseDir = BASE_DIR;
    public static final String basePath = BASE_DIR + "/";
    public static final String IMAGE_DIR = BASE_DIR + "/image";
    public static final String imageDir = IMAGE_DIR;
    public static final String imagePath = IMAGE_DIR;
    public static final String imageCacheDir = BASE_DIR + "/imagecache";
    /** The same folder as imageCacheDir: the screens that save here create that one first. */
    public static final String imageSaveDir = imageCacheDir;
    public static final String PICTURE_DIR = BASE_DIR + "/picture";
    public static final String photoDir = BASE_DIR + "/photo";
    public static final String cropPath = BASE_DIR + "/crop";
    public static final String uploadPath = BASE_DIR + "/upload";
    public static final String downloadDir = BASE_DIR + "/download";
    public static final String cacheDir = BASE_DIR + "/cache";
    public static final String videoDir = BASE_DIR + "/video";
    public static final String videoCacheDir = BASE_DIR + "/videocache";
    public static final String mediaDir = BASE_DIR + "/media";
    public static final String AUDIO_DIR = BASE_DIR + "/audio";
    public static final String audioDir = AUDIO_DIR;
    public static final String voicePath = BASE_DIR + "/voice";
    public static final String SOUND_DIR = BASE_DIR + "/sound";
    public static final String soundDir = SOUND_DIR;
    public static final String giftAnimDir = BASE_DIR + "/giftanim/";
    public static final String carAnimDir = BASE_DIR + "/caranim/";
    public static final String animZipDir = BASE_DIR + "/animzip/";

    private FileUtil() {
    }

    public static synchronized FileUtil getInstance() {
        if (instance == null) {
            instance = new FileUtil();
        }
        return instance;
    }

    private static String rootDir() {
        Context context = ApplicationBase.instance;
        if (context == null) {
            return new File(System.getProperty("java.io.tmpdir"), "obdario").getAbsolutePath();
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** Creates every folder of the app. */
    public void ensureDirs() {
        String[] dirs = {BASE_DIR, IMAGE_DIR, imageCacheDir, imageSaveDir, PICTURE_DIR, photoDir, cropPath,
                uploadPath, downloadDir, cacheDir, videoDir, videoCacheDir, mediaDir, AUDIO_DIR, voicePath,
                SOUND_DIR, giftAnimDir, carAnimDir, animZipDir};
        for (String d : dirs) {
            File f = new File(d);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getVideoCacheDir() {
        File f = new File(videoCacheDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return videoCacheDir;
    }

    /** Where the video cache lies now (compared with the stored one to clean a moved cache). */
    public String getVideoCachePath() {
        return videoCacheDir;
    }

    /** The size of a file, or of everything in a folder, in bytes. */
    public long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Deletes a file, or a folder with everything in it. */
    public boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public boolean deleteFile(String path) {
        return !StringUtils.isEmpty(path) && deleteFile(new File(path));
    }

    /** True when the storage of the app's folders has at least the given megabytes free. */
    public boolean hasEnoughSpace(int megabytes) {
        File root = new File(BASE_DIR);
        if (!root.exists()) {
            root.mkdirs();
        }
        StatFs stat = new StatFs(root.exists() ? root.getAbsolutePath() : "/");
        return stat.getAvailableBytes() >= megabytes * 1024L * 1024L;
    }

    /** Saves the bitmap as JPEG to dir/name; the saved path, or "" when it fails. */
    public static String saveBitmap(String dir, String name, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 90, out)) {
                return "";
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    public static String saveImage(String dir, String name, Bitmap bitmap) {
        return saveBitmap(dir, name, bitmap);
    }
}
