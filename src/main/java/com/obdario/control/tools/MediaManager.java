/*
 * Resolves and creates the app's storage directories and builds file paths inside them. initPaths
 * sets the internal base path from the application. refreshPaths then picks external storage when
 * it is mounted and its root resolves, or folders under the base path otherwise, caching each
 * directory in static fields. getDir and resolveDir map a MediaModel and FileType to one of these
 * cached directories, and the path builders append names to them. AppReceiver calls
 * onMediaStateChanged so the cached paths follow storage mounts and unmounts.
 */
package com.obdario.control.tools;

import android.graphics.Bitmap;
import android.os.Environment;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.control.init.ApplicationHolder;
import com.obdario.control.util.BitmapUtil;
import com.obdario.control.util.CompressSize;
import com.obdario.common.util.StringUtils;

import java.util.UUID;

/**
 * 媒体管理
 */
public class MediaManager extends MediaManagerBase {

    /**
     * Storage areas; ImMessage and Customize get one subfolder per FileType when their directory
     * is created.
     */
    public enum MediaModel {
        AppAssetFile,        //Application Asset目录
        UserHead,            //用户头像缓存
        Temp,                //媒体缓存
        AppLog,              //应用程序日志文件
        Customize,           //自定义缓存文件
        SdCard,              //SDCard目录
        ImMessage,           //IM消息图片目录
        UserFile,            //需要保存的文件目录
    }

    public enum FileType {
        None,                 //根目录  文件
        Image,               //图片  聊天图片
        Video,               //视频
        Sound,               //声音  语音信息
        Media,
        SceneImage,     //大图
        CallNumFullImage,   //呼数头像
        SoftFile,    //升级文件存储地
        Text,
        jpg,
        Album,       //相册
    }


    /**
     * Cached directory strings, each ending in '/', read by resolveDir. basePath is set by
     * initPaths, assetDir is set to empty there, and the rest are filled by refreshPaths.
     */
    protected static String basePath;
    private static String assetDir;
    private static String userFileDir;
    private static String tempDir;
    private static String logDir;
    private static String customizeDir;
    private static String imMessageDir;
    private static String avatarDir;
    /**
     * External root, built lazily by resolveDir and reused while non-empty.
     */
    private static String appStoragePath;
    /**
     * True only when external storage is mounted and its root resolved to a non-empty path.
     */
    private static boolean mounted;


    /**
     * Makes one subfolder per FileType under path, for example path + "Image/" and path +
     * "Video/", so path must end with '/'.
     */
    static void createTypeDirs(String path) {
        FileType[] mdta = FileType.values();
        for (FileType mdti : mdta) {
            AppHelper.createDirectory(CommonHelper.newBuilderFrom(path).append(mdti.toString()).append("/").toString());
        }
    }

    /**
     * Returns the text after the last '/', e.g. "a/b/c.jpg" gives "c.jpg"; null, empty, slash-free
     * input or a trailing slash all give an empty string.
     */
    public static String getFileName(String url) {
        String fileName = "";
        if (!StringUtils.isEmpty(url)) {
            int s = url.lastIndexOf("/");
            if (s > -1) {
                fileName = url.substring(s + 1);
            }
        }
        return fileName;
    }

    /**
     * Needs ApplicationHolder.application set. basePath must be assigned before refreshPaths
     * because the internal fallback paths are built from it. After that, files under the temp
     * directory are deleted. Always returns true.
     */
    public static boolean initPaths() {
        basePath = ApplicationHolder.application.getFilesDir().toString() + "/";
        CommonHelper.logStringInt(CommonHelper.newBuilderFrom("==AppRunPath=="), basePath, 5, "InitBasePath");
        assetDir = "";
        refreshPaths();
        AppHelper.deleteFilesRecursively(tempDir, false);
        return true;
    }

    /**
     * Recomputes every cached directory and returns the new mounted flag.
     */
    private static boolean refreshPaths() {
        mounted = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mounted = true;
            // A mounted card whose root cannot be created yields an empty dir, which clears
            // mounted and sends control to the internal fallback below.
            if (!StringUtils.isEmpty(getDir(MediaModel.SdCard, FileType.None))) {
                tempDir = getDir(MediaModel.SdCard, FileType.None) + "temp/";
                AppHelper.createDirectory(tempDir);
                avatarDir = getDir(MediaModel.SdCard, FileType.None) + "avatar/";
                AppHelper.createDirectory(avatarDir);
                // Per-type subfolders are made only when creating the parent directory reports
                // success.
                imMessageDir = (new StringBuilder(getDir(MediaModel.SdCard, FileType.None))).append(MediaModel.ImMessage.toString()).append("/").toString();
                if (AppHelper.createDirectory(imMessageDir).booleanValue()) {
                    createTypeDirs(imMessageDir);
                }
                customizeDir = (new StringBuilder(getDir(MediaModel.SdCard, FileType.None))).append(MediaModel.Customize.toString()).append("/").toString();
                if (AppHelper.createDirectory(customizeDir).booleanValue()) {
                    createTypeDirs(customizeDir);
                }
                userFileDir = (new StringBuilder(getDir(MediaModel.SdCard, FileType.None))).append(MediaModel.UserFile.toString()).append("/").toString();
                AppHelper.createDirectory(userFileDir).booleanValue();
                logDir = getDir(MediaModel.SdCard, FileType.None) + "log/";
                AppHelper.createDirectory(logDir);
            } else {
                mounted = false;
            }
        }
        // Internal fallback: each path is reassigned and created only if it differs from the
        // cached one, so repeated refreshes while unmounted do no file work.
        if (!mounted) {
            getDir(MediaModel.SdCard, FileType.None);
            String basePath2 = CommonHelper.appendTwoAndReturn(new StringBuilder(), basePath, "avatar/");
            if (!basePath2.equals(avatarDir)) {
                avatarDir = basePath2;
                AppHelper.createDirectory(avatarDir);
            }
            String basePath3 = CommonHelper.appendTwoAndReturn(new StringBuilder(), basePath, "temp/");
            if (!basePath3.equals(tempDir)) {
                tempDir = basePath3;
                AppHelper.createDirectory(tempDir);
            }
            String basePath4 = basePath + MediaModel.ImMessage.toString() + "/";
            if (!basePath4.equals(imMessageDir)) {
                imMessageDir = basePath4;
                if (AppHelper.createDirectory(imMessageDir).booleanValue()) {
                    createTypeDirs(imMessageDir);
                }
            }
            String basePath5 = basePath + MediaModel.Customize.toString() + "/";
            if (!basePath5.equals(customizeDir)) {
                customizeDir = basePath5;
                if (AppHelper.createDirectory(customizeDir).booleanValue()) {
                    createTypeDirs(customizeDir);
                }
            }
            String basePath6 = basePath + MediaModel.UserFile.toString() + "/";
            if (!basePath6.equals(userFileDir)) {
                userFileDir = basePath6;
                AppHelper.createDirectory(userFileDir).booleanValue();
            }
            String basePath7 = CommonHelper.appendTwoAndReturn(new StringBuilder(), basePath, "log/");
            if (!basePath7.equals(logDir)) {
                logDir = basePath7;
                AppHelper.createDirectory(logDir);
            }
        }
        return mounted;
    }

    public static boolean isMounted() {
        return mounted;
    }

    /**
     * A repeated event with the same state as the cached flag leaves all paths untouched.
     */
    public static void onMediaStateChanged(boolean isMountedOnStateChanged) {
        if (mounted != isMountedOnStateChanged) {
            refreshPaths();
        }
    }

    /**
     * Yields tempDir + "Temp_<random UUID>.Media".
     */
    public static String newMediaFilePath() {
        return getTempPath((new StringBuilder(String.valueOf(newUniqueName(MediaModel.Temp)))).append(".").append(FileType.Media.toString()).toString());
    }

    /**
     * Returns null for a null or empty name. AppAssetFile uses assetDir, which is empty, so its
     * result is the bare name. UserHead, Temp, Customize and ImMessage join directory and name,
     * while the other models leave the path null.
     */
    public static String getFilePath(MediaModel model, FileType type, String fileName, boolean checkExists) {
        if (fileName == null || "".equals(fileName)) {
            return null;
        }
        String newFilePath = null;
        switch (model) {
            case AppAssetFile:
                newFilePath = getDir(model, type) + fileName;
                if (checkExists) {
                    if (AppHelper.fileExists(newFilePath)) {
                        return newFilePath;
                    }
                    return null;
                }
                return newFilePath;
            case UserHead:
            case Temp:
            case Customize:
            case ImMessage:
                newFilePath = getDir(model, type) + fileName;
                break;
            default:
                break;
        }
        // With checkExists the primary path is tried first, then the useBase variant. Only
        // UserHead has a different directory there, so for other models the second lookup repeats
        // the first.
        if (checkExists) {
            if (AppHelper.fileExists(newFilePath)) {
                return newFilePath;
            }
            // 再到备用目录中查找
            String basePath2 = CommonHelper.appendTwoAndReturn(new StringBuilder(), resolveDir(model, type, true), fileName);
            if (AppHelper.fileExists(basePath2)) {
                return basePath2;
            }
            return null;
        }
        return newFilePath;
    }

    public static String newJpgFilePath() {
        return getTempPath((new StringBuilder(String.valueOf(newUniqueName(MediaModel.Temp)))).append(".").append(FileType.jpg.toString()).toString());
    }

    /** Same as {@link #newJpgFilePath}. */
    public static String CreateJPGPath() {
        return newJpgFilePath();
    }

    /**
     * Primary location lookup; never returns the alternate UserHead directory.
     */
    public static String getDir(MediaModel model, FileType type) {
        return resolveDir(model, type, false);
    }

    /**
     * Any type other than None adds a subfolder, e.g. Temp with Image gives tempDir + "Image/".
     * UserFile returns null. For UserHead, useBase picks the internal base avatar folder while
     * mounted, and the SdCard root plus "avatar/" while not.
     */
    static String resolveDir(MediaModel model, FileType type, boolean useBase) {
        String path = null;
        switch (model) {
            case AppAssetFile:
                path = assetDir;
                break;
            case UserHead:
                if (!useBase) {
                    path = avatarDir;
                    break;
                } else {
                    if (mounted) {
                        path = CommonHelper.appendTwoAndReturn(new StringBuilder(), basePath, "avatar/");
                        break;
                    } else {
                        path = getDir(MediaModel.SdCard, FileType.None) + "avatar/";
                        break;
                    }
                }
            case Temp:
                path = tempDir + (!type.equals(FileType.None) ?
                        type.toString() + "/" : "");
                break;
            case ImMessage:
                path = imMessageDir + (!type.equals(FileType.None) ?
                        type.toString() + "/" : "");
                break;
            case UserFile:
                break;
            case AppLog:
                path = logDir + (!type.equals(FileType.None) ?
                        type.toString() + "/" : "");
                break;
            case Customize:
                path = customizeDir + (!type.equals(FileType.None) ?
                        type.toString() + "/" : "");
                break;
            // The external root is built only while mounted; a failed create returns an empty
            // string, which refreshPaths treats as not mounted.
            case SdCard:
                if (mounted) {
                    if (appStoragePath == null || "".equals(appStoragePath)) {
                        appStoragePath = Environment.getExternalStorageDirectory().toString() + "/liaoba/";
                        if (!AppHelper.createDirectory(appStoragePath)) {
                            appStoragePath = null;
                            path = "";
                            break;
                        }
                    }
                    path = appStoragePath;
                } else {
                    path = "";
                }
                break;
            default:
                break;
        }
        return path;
    }

    /**
     * Large avatars share the folder and differ only by the "b_" prefix, e.g. "123.jpg" becomes
     * avatarDir + "b_123.jpg".
     */
    public static String getUserHeadPath(String fileName, boolean big) {
        if (big)
            return getDir(MediaModel.UserHead, FileType.None) + "b_" + fileName;
        else
            return getDir(MediaModel.UserHead, FileType.None) + fileName;
    }

    /** Same as {@link #getUserHeadPath}. */
    public static String getAvatarPath(String fileName, boolean big) {
        return getUserHeadPath(fileName, big);
    }

    /**
     * Prefixes the model name to a random UUID, e.g. "Temp_" + UUID.
     */
    public static String newUniqueName(MediaModel model) {
        return new StringBuilder(model.toString()).append("_").append(UUID.randomUUID()
                .toString()).toString();
    }

    public static String getTempPath(String fileName) {
        return getDir(MediaModel.Temp, FileType.None) + fileName;
    }

    /**
     * Decodes source scaled by cs and writes it to target with quality and compressLen only when the
     * bitmap is valid. Returns false for an invalid bitmap or any exception, which is logged.
     */
    public static boolean saveBitmap(String source, String target, CompressSize cs, int quality, int compressLen){
        Bitmap bp = null;
        boolean result = false;
        try{
            bp = BitmapUtil.decodeBitmap(cs, source);
            if (!BitmapUtil.isInvalid(bp)) {
                result = AppHelper.saveBitmap(bp, target, quality, compressLen);
            }
        }catch (Exception e){
            AppLogs.logException(e);
        }
        return result;
    }
}
