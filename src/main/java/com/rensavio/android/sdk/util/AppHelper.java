/*
 * Static helpers shared across the app, grouped into string checks, null-tolerant JSON reads, file
 * and bitmap writes, broadcasts, saved settings, crash reports, and login, upgrade and link
 * handling. Almost every broadcast and settings call reaches the app through
 * ApplicationBase.instance, so that must be set before they run; the screen-size fields instead
 * depend on an earlier initScreenInfo call. The typed get and put methods share one settings file,
 * while the dynamic_* and per-key helpers each use a file of their own. Messages for the user are
 * posted to the main thread and shown as toasts. The block of short methods near the end forwards
 * to the main helpers under other names, so both names behave the same.
 */
package com.rensavio.android.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.BitmapUtil;
import com.obdario.control.util.CompressSize;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.Upgrade;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.weihua.tools.SharePreferenceHelp;
import com.tencent.bugly.crashreport.BuglyHintException;
import com.tencent.bugly.crashreport.CrashReport;

import app.helper.CommonHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, so the three fields below are process-wide values shared by every
 * caller.
 */
public class AppHelper {

	/**
	 * Set only by initScreenInfo and null until that runs; the other helpers here reach the app
	 * through ApplicationBase.instance or a Context passed in.
	 */
	public static Application application;
	/**
	 * Display size in pixels, written only by initScreenInfo, so it stays 0 before that call.
	 */
	public static int screenWidth;
	public static int screenHeight;

	/**
	 * 将当前Application上下文保存为全局对象application，并记录屏幕宽高
	 *
	 * @param context 需传入Application对象
	 */
	public static void initScreenInfo(Context context) {
		// The cast throws ClassCastException for an Activity or any other non-Application Context,
		// before any field is written.
		application = (Application) context;
		// widthPixels and heightPixels follow the current orientation, so a call made in landscape
		// stores the longer side as screenWidth.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		int mDoubleRowItemSize = screenWidth / 16;
	}

	/**
	 * 判断字符串是否非空
	 *
	 * @return 为非空返回true，否则为false
	 */
	public static boolean isNotEmpty(String str) {
		// Only null and length 0 count as empty here, so " " and "null" both give true, unlike
		// isNullOrEmptyString.
		return !TextUtils.isEmpty(str);
	}

	/**
	 * 判断字符串是否为空或为"null"
	 *
	 * @return 为空返回true，否则为false
	 */
	public static boolean isInvalidString(String str) {
		// Delegates, so text made only of spaces also counts as invalid, as does "NULL".
		return isNullOrEmptyString(str);
	}

	/**
	 * Null, blank, "null" and "NULL" become ""; any other text comes back untouched, keeping its
	 * surrounding spaces, e.g. " a " stays " a ".
	 */
	public static String nullToEmpty(String str) {
		return isNullOrEmptyString(str) ? "" : str;
	}

	public static boolean isNullOrEmptyString(String str) {
		// The null test comes first so trim() is never called on null; the text is trimmed before
		// the match, so " null " counts as empty, but the match is case-exact, so "Null" counts as
		// a real value.
		return str == null || str.length() == 0 || "".equals(str.trim()) || "NULL".equals(str.trim()) || "null".equals(str.trim());
	}

	/**
	 * 安全获取String属性，不会引发ClassCastException异常
	 *
	 * @return 返回String，如果obj为null，或者获取失败，返回默认值null。
	 */
	public static String optStringOrNull(JSONObject obj, String name) {
		// With the fallback null, a missing key gives null, while a number or boolean value comes
		// back as text, e.g. 5 as "5".
		return obj != null ? obj.optString(name, null) : null;
	}

	/**
	 * 安全获取JSONObject属性，不会引发exception异常
	 *
	 * @return 返回JSONObject，如果obj为null或者获取失败，返回null。
	 */
	public static JSONObject optJsonObject(JSONObject obj, String name) {
		// Also null when the key exists but holds something other than an object, such as a string
		// or an array.
		return obj != null ? obj.optJSONObject(name) : null;
	}

	/**
	 * 安全获取JSONArray属性，不会引发exception异常
	 *
	 * @return 返回JSONArray，如果obj为null或者获取失败，返回null。
	 */
	public static JSONArray optJsonArray(JSONObject obj, String name) {
		return obj != null ? obj.optJSONArray(name) : null;
	}

	/**
	 * 安全获取Int属性，不会引发exception异常
	 *
	 * @return 返回Int。
	 */
	public static int optIntOrDefault(JSONObject obj, String name, int defvalue) {
		// optInt converts numbers and numeric strings, truncating toward zero: 7.9 and "7.9" both
		// give 7; any other value gives defvalue.
		return obj != null ? obj.optInt(name, defvalue) : defvalue;
	}

	/**
	 * 创建文件目录
	 *
	 * @param dircPath 要创建的目录路径
	 * @return 成功或已存在返回true，否则返回false
	 */
	public static Boolean createDirectory(String dircPath) {
		// A null or empty path makes toFile return null, so the next line throws
		// NullPointerException; callers must pass a path.
		File f = toFile(dircPath);
		if (f.exists() && f.isDirectory()) {
			return true;
		} else {
			// mkdir creates only the last part of the path and returns false when the parent is
			// missing or a plain file already sits at that path.
			return f.mkdir();
		}
	}

	/**
	 * 创建文件,如果有上层父目录则一同创建
	 *
	 * @param f         为null时返回false
	 * @param overWrite 是否覆盖
	 * @return 成功返回true，否则false
	 */
	public static Boolean createFile(File f, boolean overWrite) {
		if (f == null)
			return false;
		try {
			// An existing file is kept as it is unless overWrite is set; with overWrite it is
			// deleted and recreated empty, so its old contents are lost.
			if (f.exists() && f.isFile()) {
				if (overWrite == false) {
					return true;
				}
				f.delete();
			} else {
				// Parent folders are created only when no file is at the path yet; if mkdirs
				// fails, createNewFile throws IOException and the method returns false.
				File parent = f.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
			}
			f.createNewFile();
			return true;
		} catch (Exception e) {
			AppLogs.printException(e);
		}
		return false;
	}

	/**
	 * 创建一个文件，如果已存在同名文件则保留它
	 */
	public static Boolean createFileIfAbsent(String path) {
		// new File(null) throws NullPointerException outside createFile's try, so path must not be
		// null.
		return createFile(new File(path), false);
	}

	/**
	 * 判断一个文件是否存在，若不为文件则返回false
	 *
	 * @return 存在返回true，否则为false
	 */
	public static Boolean fileExists(String path) {
		// True only for an existing regular file; a directory, a missing path, or a null or empty
		// path all give false.
		File f = getExistingFile(path);
		try {
			return f == null ? false : true;
		} finally {
			f = null;
		}
	}

	/**
	 * The null result is the not-found signal, covering missing paths, directories and null or
	 * empty input.
	 */
	public static File getExistingFile(String path) {
		File f = toFile(path);
		if (f != null && f.exists() && f.isFile()) {
			return f;
		}
		return null;
	}

	public static boolean deleteFile(String path) {
		// A null or empty path gives a null File, and the NullPointerException from isFile is
		// caught, giving false; a directory or a missing path returns true without deleting
		// anything.
		try {
			File f = toFile(path);
			if (f.isFile())
				f.delete();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 删除指定目录及其中的内容
	 *
	 * @param dirPath 目录路径
	 */
	public static void clearDirectory(String dirPath) {
		// Passing true removes dirPath itself too, once its contents are gone.
		deleteFilesRecursively(dirPath, true);
	}

	/**
	 * Files are deleted directly, and subfolders are emptied and removed through clearDirectory,
	 * which always passes true, so the flag only decides whether the top folder itself is deleted.
	 */
	public static void deleteFilesRecursively(String dirPath, boolean recursive) {
		File fold = toFile(dirPath);
		if (fold == null)
			return;
		// listFiles returns null for a missing path or one that is not a directory, so the loop is
		// skipped; when the flag is true, the final delete can still remove a plain file at that
		// path.
		File[] files = fold.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				try {
					// A SecurityException on one entry is swallowed, so the loop moves on to the
					// next entry.
					if (files[i].isFile()) {
						files[i].delete();
					}
				} catch (SecurityException se) {

				}
				if (files[i].isDirectory()) {
					clearDirectory(files[i].getPath());
				}
			}
		}
		// A directory is deleted only if it is empty, so a child that could not be removed leaves
		// the folder in place without any error.
		if (recursive) {
			try {
				fold.delete();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both null and "" map to null; a path of spaces such as " " still gives a File.
	 */
	public static File toFile(String filePath) {
		if (filePath == null || filePath.equals("")) {
			return null;
		}
		return new File(filePath);
	}

	/**
	 * 截取字符串中第一个"{"到最后一个"}"之间的内容并解析为JSONObject
	 *
	 * @param emptifyIfError 解析失败时是否返回空的JSONObject，否则返回null
	 */
	public static JSONObject parseJsonObject(String jsonStr, boolean emptifyIfError) {
		try {
			// Text outside the outer braces is dropped, e.g. cb({"a":1}); becomes {"a":1}. With no
			// '{' the substring call throws; a '{' without any '}' or a null input also throws,
			// and every case ends in the catch.
			jsonStr = jsonStr.substring(jsonStr.indexOf("{"), jsonStr.lastIndexOf("}") + 1);
			return new JSONObject(jsonStr);
		} catch (Exception e) {
			AppLogs.log(Log.WARN, "Alex", e.getLocalizedMessage());
		}
		// Every failure reaches this line, so callers that pass true never get null.
		return emptifyIfError ? new JSONObject() : null;
	}

	/**
	 * 从源路径读取图片并保存到文件
	 *
	 * @param uri          图片源路径
	 * @param saveUri      保存路径
	 * @param compressSize 读取图片时的尺寸限制
	 * @param compress     大于0时按此大小缩放并保存为PNG，否则保存为JPEG
	 * @param compressLen  品质压缩比
	 * @return 保存成功返回true，否则返回false
	 */
	public static boolean saveImageFromSource(String uri, String saveUri, CompressSize compressSize, int compress, int compressLen) {

		try {
			// An empty decode result returns false before saveBitmap runs, so no output file is
			// opened in that case.
			Bitmap bm = BitmapUtil.decodeBitmap(compressSize, uri);
			if (!BitmapUtil.isEmptyBitmap(bm)) {
				return saveBitmap(bm, saveUri, compress, compressLen);
			}
		} catch (Exception e) {
			AppLogs.printException(e);
		}
		return false;
	}

	public static boolean saveBitmap(Bitmap bm, String uri, int compress, int compressLen) {
		File tempFile = null;
		if (bm != null) {
			FileOutputStream fos = null;
			try {
				tempFile = new File(uri);
				// Opening the stream creates or empties the target before encoding; if the parent
				// folder is missing, FileNotFoundException sends control to the catch.
				fos = new FileOutputStream(tempFile);
				// A positive compress value scales the bitmap to that size and writes PNG, a
				// lossless format whose encoder ignores the quality value; otherwise the original
				// bitmap is written as JPEG at quality compressLen, which must be 0 to 100.
				if (compress > 0) {
					Bitmap compressBm = BitmapUtil.scaleBitmap(bm, compress, false);
					if (compressBm.compress(Bitmap.CompressFormat.PNG, compressLen, fos)) {
						// The scaled bitmap is recycled on both the success path and the failure
						// path.
						BitmapUtil.recycleBitmap(compressBm);
						return true;
					}
					BitmapUtil.recycleBitmap(compressBm);
					return false;
				} else {
					if (!bm.compress(Bitmap.CompressFormat.JPEG, compressLen, fos)) {
						return false;
					}

				}
				return true;
			} catch (Exception e) {
				// On any exception the partly written target is deleted; errors from that delete
				// are ignored and the method returns false.
				final File f = tempFile;
				try {
					if (f != null && f.exists() && f.isFile())
						f.delete();
				} catch (Exception ex) {
				}
			} finally {
				// The finally block closes the stream on every path, including the early returns
				// inside the try.
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}
		return false;
	}

	/**
	 * 广播事件
	 */
	public static void sendEventBroadcast() {
		Intent intent = new Intent().setAction(BroadcastActions.ACTION_EVENT);
		// This and the other senders that use ApplicationBase.instance throw NullPointerException
		// if it is not set yet; this intent carries only its action.
		ApplicationBase.instance.sendBroadcast(intent);
	}

	/**
	 * 广播事件
	 */
	public static void sendEventEBroadcast() {
		Intent intent = new Intent().setAction(BroadcastActions.ACTION_SECONDARY_EVENT);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	/**
	 * 广播事件
	 */
	public static void sendTagBroadcast() {
		Intent intent = new Intent().setAction(BroadcastActions.ACTION_EVENT_TAG);
		// The event_tag extra is always 8 here, while sendFansFocusBroadcast puts a caller-chosen
		// value under the same key.
		intent.putExtra("event_tag", 8);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	/**
	 * 广播这条聊天关系
	 */
	public static void sendContactBroadcast(String chat) {
		Intent intent = new Intent();
		intent.setAction(BroadcastActions.ACTION_CONTACT);
		intent.putExtra("contact", chat);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	/**
	 * 广播open
	 */
	public static void sendOpenBroadcast() {

		Intent intent = new Intent().setAction(BroadcastActions.ACTION_OPEN);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	/**
	 * 广播Simple
	 */
	public static void sendSimpleBroadcast() {

		Intent intent = new Intent().setAction(BroadcastActions.ACTION_SIMPLE);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	/**
	 * 广播更新
	 */
	public static void sendRefreshBroadcast() {

		Intent intent = new Intent().setAction(BroadcastActions.ACTION_REFRESH);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	public static void sendCallStateBroadcast(int callState) {
		// The action is set through the Intent constructor; callState is sent as an int extra.
		Intent intent = new Intent(BroadcastActions.ACTION_CALL_STATE);
		intent.putExtra("callState", callState);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	public static void sendErrorBroadcast(String tag, int result, int errorNo) {

		Intent intent = new Intent().setAction(BroadcastActions.ACTION_ERROR);
		// The tag travels as a String extra and result and errorNo as int extras; receivers must
		// read them under these exact key names.
		intent.putExtra("erronContact", tag);
		intent.putExtra("erronIndex", result);
		intent.putExtra("KEY_ERROR_NO", errorNo);

		ApplicationBase.instance.sendBroadcast(intent);
	}

	//授权广播
	public static void sendAuthBroadcast(String token, String openid, String unionid) {
		Intent intent = new Intent().setAction(BroadcastActions.ACTION_AUTH);
		// setPackage restricts delivery to receivers in this app's own package, so token, openid
		// and unionid do not go to other apps.
		intent.setPackage(ApplicationBase.instance.getPackageName());
		intent.putExtra("token", token);
		intent.putExtra("openid", openid);
		intent.putExtra("unionid", unionid);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	public static void sendIndexResultBroadcast(int state, int reslut) {
		Intent intent = new Intent().setAction(BroadcastActions.ACTION_INDEX_RESULT);
		intent.putExtra("index", state);
		intent.putExtra("reslut", reslut);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	public static void sendFansFocusBroadcast(int event_tag, int fans_focus_blog, String userid) {

		Intent intent = new Intent();
		intent.setAction(BroadcastActions.ACTION_FANS_FOCUS);
		intent.putExtra("event_tag", event_tag);
		intent.putExtra("fans_focus_blog", fans_focus_blog);
		// The userid argument is stored under the blog_id key.
		intent.putExtra("blog_id", userid);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	/**
	 * 发送用户信息广播
	 */
	public static void sendUserInfoBroadcast(Context context, UserInfo userInfo) {
		// A null user sends nothing; this sender uses the Context passed in, so it does not depend
		// on ApplicationBase.instance.
		if (userInfo == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(BroadcastActions.ACTION_USER_INFO);

		intent.putExtra("userid", userInfo.getUserid());
		intent.putExtra("avatar", userInfo.getAvatar());
		intent.putExtra("nickname", userInfo.getNickname());
		intent.putExtra("distance", userInfo.getDistance());
		intent.putExtra("signtext", userInfo.getSigntext());
		context.sendBroadcast(intent);

	}

	public static void sendSipMessageBroadcast(String sipMessage, String from, String extra, String time) {
		Intent intent = new Intent().setAction(BroadcastActions.ACTION_SIP_MESSAGE);
		intent.putExtra("sipMessage", sipMessage);
		intent.putExtra("from", from);
		intent.putExtra("", extra);
		intent.putExtra("time", time);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	public static void sendGiftBroadcast(String giftImageUrl, String giftCord, int type) {

		Intent intent = new Intent();
		// Sent as an ordered broadcast, so receivers run one at a time by priority and any of them
		// can stop it from reaching the rest; giftCord travels under gift_number.
		intent.setAction(BroadcastActions.ACTION_GIFT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("gift_image_url", giftImageUrl).putExtra("gift_number", giftCord).putExtra("type", type);
		ApplicationBase.instance.sendOrderedBroadcast(intent, null);
	}

	public static void sendNoticeBroadcast(Context context) {
		Intent intent = new Intent();
		intent.setAction(BroadcastActions.ACTION_NOTICE);
		// Uses the caller's Context instead of ApplicationBase.instance, as does
		// sendContextEventBroadcast.
		context.sendBroadcast(intent);
	}

	public static void sendContextEventBroadcast(Context context) {
		Intent intent = new Intent();
		intent.setAction(BroadcastActions.ACTION_CONTEXT_EVENT);
		context.sendBroadcast(intent);
	}

	public static void sendChatMessageBroadcast(ChatMessage chatMessage) {
		Context context = ApplicationBase.instance;
		Intent intent = new Intent();
		intent.setAction(BroadcastActions.ACTION_CHAT_MESSAGE).putExtra("chat_message", chatMessage);
		// Delivery is restricted to this app's own package, as in sendAuthBroadcast.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * 保存到以key命名的Preferences
	 */
	public static void saveStringToPrefs(String key, String value) {
		// The key is also the file name, so each key gets its own settings file holding one entry
		// under that same name; commit writes synchronously and its result is dropped.
		SharedPreferences sp = ApplicationBase.instance.getSharedPreferences(key, Context.MODE_PRIVATE);
		if (null != sp) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * 保存到Preferences
	 */
	public static void saveDynamicListId(String key, String value) {
		// Ids live in their own file, so their keys cannot clash with the shared settings read by
		// getStringPref.
		SharedPreferences sp = ApplicationBase.instance.getSharedPreferences("dynamic_list_id", Context.MODE_PRIVATE);
		if (null != sp) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * 读取Preferences参数
	 */
	public static String getDynamicListId(String key) {

		SharedPreferences sp = ApplicationBase.instance.getSharedPreferences("dynamic_list_id", Context.MODE_PRIVATE);
		if (null != sp) {
			// A missing key reads as "", never as null.
			return sp.getString(key, "");
		}
		return "";
	}

	/**
	 * 保存到Preferences
	 */
	public static void saveDynamicVideoPath(String key, String value) {

		// dynamic_Videopath and dynamic_audiopath are separate files, so one key can hold a
		// different path in each; saveMainFilePath and saveOtherFilePath write to them.
		SharedPreferences sp = ApplicationBase.instance.getSharedPreferences("dynamic_Videopath", Context.MODE_PRIVATE);
		if (null != sp) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * 读取Preferences参数
	 */
	public static String getDynamicVideoPath(String key) {
		SharedPreferences sp = ApplicationBase.instance.getSharedPreferences("dynamic_Videopath", Context.MODE_PRIVATE);
		if (null != sp) {
			return sp.getString(key, "");
		}
		return "";
	}

	/**
	 * 保存到Preferences
	 */
	public static void saveDynamicAudioPath(String key, String value) {

		SharedPreferences sp = ApplicationBase.instance.getSharedPreferences("dynamic_audiopath", Context.MODE_PRIVATE);
		if (null != sp) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * 读取Preferences参数
	 */
	public static String getDynamicAudioPath(String key) {

		SharedPreferences sp = ApplicationBase.instance.getSharedPreferences("dynamic_audiopath", Context.MODE_PRIVATE);
		if (null != sp) {
			return sp.getString(key, "");
		}
		return "";
	}

	/**
	 * 读取Preferences参数
	 */
	public static long getLongPref(String key, long def) {
		// Every typed getter and setter from here on opens this same file, so one key used with
		// two types clashes: reading a key stored as an int with getLong throws
		// ClassCastException.
		SharedPreferences settings = ApplicationBase.instance.getSharedPreferences("", Context.MODE_PRIVATE);
		if (settings != null) {
			return settings.getLong(key, def);
		}
		return def;
	}


	/**
	 * 保存到Preferences
	 */
	public static boolean putLongPref(String key, long value) {
		SharedPreferences sbuf = ApplicationBase.instance.getSharedPreferences("", Context.MODE_PRIVATE);
		if (sbuf != null) {
			SharedPreferences.Editor editor = sbuf.edit();
			editor.putLong(key, value);
			// commit blocks until the write finishes and returns whether it succeeded.
			return editor.commit();
		}
		return true;
	}

	/**
	 * 读取Preferences参数
	 */
	public static int getIntPref(String key, int def) {
		SharedPreferences settings = ApplicationBase.instance.getSharedPreferences("", Context.MODE_PRIVATE);
		if (settings != null) {
			return settings.getInt(key, def);
		}
		return def;
	}

	/**
	 * 保存到Preferences
	 */
	public static boolean putIntPref(String key, int value) {
		SharedPreferences sbuf = ApplicationBase.instance.getSharedPreferences("", Context.MODE_PRIVATE);
		if (sbuf != null) {
			SharedPreferences.Editor editor = sbuf.edit();
			editor.putInt(key, value);
			return editor.commit();
		}
		return true;
	}

	/**
	 * 读取Preferences参数
	 */
	public static String getStringPref(String key, String def) {
		SharedPreferences settings = ApplicationBase.instance.getSharedPreferences("", Context.MODE_PRIVATE);
		if (settings != null) {
			return settings.getString(key, def);
		}
		return def;
	}

	/**
	 * 保存到Preferences
	 */
	public static boolean savePrefsIntPair(String key1, int value1, String key2, int value2) {
		SharedPreferences sbuf = ApplicationBase.instance.getSharedPreferences("", Context.MODE_PRIVATE);
		if (sbuf != null) {
			SharedPreferences.Editor editor = sbuf.edit();
			editor.putInt(key1, value1);
			// key2 is written only when StringUtils finds it non-empty, so passing null or ""
			// stores just the first pair, in the same commit.
			if (StringUtils.isNotEmpty(key2)) {
				editor.putInt(key2, value2);
			}
			return editor.commit();
		}
		return true;
	}

	/**
	 * 读取Preferences参数
	 */
	public static boolean getBooleanPref(String key, boolean bValue) {
		SharedPreferences sbuf = ApplicationBase.instance.getSharedPreferences("", Context.MODE_PRIVATE);
		if (sbuf != null) {
			return sbuf.getBoolean(key, bValue);
		}
		return bValue;
	}

	/**
	 * 保存到Preferences
	 */
	public static boolean saveBooleanPref(String key, boolean bValue) {
		SharedPreferences sbuf = ApplicationBase.instance.getSharedPreferences("", Context.MODE_PRIVATE);
		if (sbuf != null) {
			SharedPreferences.Editor editor = sbuf.edit();
			editor.putBoolean(key, bValue);
			return editor.commit();
		}
		return true;
	}

	/**
	 * 保存到Preferences
	 */
	public static boolean saveStringPref(String key, String strValue) {
		SharedPreferences sbuf = ApplicationBase.instance.getSharedPreferences("", Context.MODE_PRIVATE);
		if (sbuf != null) {
			SharedPreferences.Editor editor = sbuf.edit();
			editor.putString(key, strValue);
			return editor.commit();
		}
		return true;
	}

	/**
	 * 保存到Preferences，key2为空时只保存第一对
	 */
	public static boolean saveStringPairs(String key, String strVal, String key2, String strVal2) {
		SharedPreferences sbuf = ApplicationBase.instance.getSharedPreferences("", Context.MODE_PRIVATE);
		if (sbuf != null) {
			SharedPreferences.Editor editor = sbuf.edit();
			editor.putString(key, strVal);
			if (!StringUtils.isEmpty(key2)) {
				editor.putString(key2, strVal2);
			}
			return editor.commit();
		}
		return true;
	}

	/**
	 * 使用Bugly服务报告Exception信息
	 *
	 * @param e 要发送的Exception对象
	 */
	public static void reportException(Throwable e) {
		// Sent as a caught-exception report; the app keeps running.
		CrashReport.postCatchedException(e);
	}

	/**
	 * 向Bugly上报提示信息，调试模式下同时打印日志
	 *
	 * @param tag 要上报的tag信息
	 * @param msg 要上报的信息
	 */
	public static void reportBuglyLog(String tag, String msg) {
		// Outside debug builds an empty tag drops the report; in debug builds the message is
		// logged locally and then always sent.
		if (!AppContext.isDebug) {
			if ("".equals(tag) || "".equals(tag) || "".equals(tag)) {
				return;
			}
		}
		if (AppContext.isDebug) {
			LogUtils.log("BuglyHelper", "" + tag + "]:" + msg);
		}
		// The text is built by CommonHelper.concatFour from tag and msg and wrapped in a
		// BuglyHintException, so it is filed as a caught exception, not a crash.
		CrashReport.postCatchedException(new BuglyHintException(CommonHelper.concatFour("", tag, "", msg)));
	}

	/**
	 * 报告错误信息到Bugly服务
	 */
	public static void postCrashHint(String hint) {
		CrashReport.postCatchedException(new BuglyHintException(hint));
	}

	// ---- the same helpers under the names most callers use ----

	public static boolean isEmpty(String str) {
		// isEmpty and isBlank follow isNullOrEmptyString, so they are not the opposite of
		// isNotEmpty: for "null", isEmpty and isNotEmpty both return true.
		return isNullOrEmptyString(str);
	}

	public static boolean isBlank(String str) {
		return isNullOrEmptyString(str);
	}

	/**
	 * This and the preference aliases below all use the single shared settings file through the
	 * methods above.
	 */
	public static String getString(String key, String def) {
		return getStringPref(key, def);
	}

	public static boolean putString(String key, String value) {
		return saveStringPref(key, value);
	}

	public static boolean saveString(String key, String value) {
		return saveStringPref(key, value);
	}

	public static boolean putStringPref(String key, String value) {
		return saveStringPref(key, value);
	}

	public static boolean putStringPrefs(String key, String value, String key2, String value2) {
		return saveStringPairs(key, value, key2, value2);
	}

	public static int getInt(String key, int def) {
		return getIntPref(key, def);
	}

	public static boolean putInt(String key, int value) {
		return putIntPref(key, value);
	}

	public static boolean putInts(String key1, int value1, String key2, int value2) {
		return savePrefsIntPair(key1, value1, key2, value2);
	}

	public static long getLong(String key, long def) {
		return getLongPref(key, def);
	}

	public static boolean putLong(String key, long value) {
		return putLongPref(key, value);
	}

	public static boolean getBoolean(String key, boolean def) {
		return getBooleanPref(key, def);
	}

	public static boolean putBoolean(String key, boolean value) {
		return saveBooleanPref(key, value);
	}

	public static boolean saveBoolean(String key, boolean value) {
		return saveBooleanPref(key, value);
	}

	public static boolean putBooleanPref(String key, boolean value) {
		return saveBooleanPref(key, value);
	}

	/**
	 * Despite the name, a missing key gives null here instead of the JSONException that
	 * JSONObject.getString throws.
	 */
	public static String getString(JSONObject obj, String name) {
		return optStringOrNull(obj, name);
	}

	public static String optString(JSONObject obj, String name) {
		return optStringOrNull(obj, name);
	}

	public static int getInt(JSONObject obj, String name, int def) {
		return optIntOrDefault(obj, name, def);
	}

	public static int optInt(JSONObject obj, String name, int def) {
		return optIntOrDefault(obj, name, def);
	}

	public static JSONArray getJsonArray(JSONObject obj, String name) {
		return optJsonArray(obj, name);
	}

	public static JSONObject parseJson(String jsonStr, boolean emptifyIfError) {
		return parseJsonObject(jsonStr, emptifyIfError);
	}

	public static JSONObject toJsonObject(String jsonStr, boolean emptifyIfError) {
		return parseJsonObject(jsonStr, emptifyIfError);
	}

	public static Boolean prepareFile(String path) {
		return createFileIfAbsent(path);
	}

	public static void logMessage(String msg) {
		LogUtils.log(msg);
	}

	public static void logWithTag(String tag, String msg) {
		LogUtils.log(tag, msg);
	}

	public static void logError(String msg) {
		LogUtils.error(msg);
	}

	public static void logError(String tag, String msg) {
		LogUtils.error(tag, msg);
	}

	public static void writeLog(String tag, String msg) {
		LogUtils.log(tag, msg);
	}

	public static void reportLog(String tag, String msg) {
		reportBuglyLog(tag, msg);
	}

	public static void recordLog(String tag, String msg) {
		reportBuglyLog(tag, msg);
	}

	public static void reportEvent(String tag, String msg) {
		reportBuglyLog(tag, msg);
	}

	public static void reportError(String hint) {
		postCrashHint(hint);
	}

	public static void reportError(String tag, String msg) {
		reportBuglyLog(tag, msg);
	}

	/**
	 * This is the exact opposite of isNullOrEmptyString, so " " gives false here while
	 * isNotEmpty(" ") gives true.
	 */
	public static boolean isNotEmptyString(String str) {
		return !isNullOrEmptyString(str);
	}

	public static String emptyIfNull(String str) {
		return nullToEmpty(str);
	}

	public static String nonNull(String str) {
		return nullToEmpty(str);
	}

	public static String safeString(String str) {
		return nullToEmpty(str);
	}

	/**
	 * hasValue and hasText reject only null and ""; spaces and "null" count as values.
	 */
	public static boolean hasValue(String str) {
		return isNotEmpty(str);
	}

	public static boolean hasText(String str) {
		return isNotEmpty(str);
	}

	public static void printLog(String tag, String msg) {
		LogUtils.log(tag, msg);
	}

	public static JSONObject getJSONObject(JSONObject obj, String name) {
		return optJsonObject(obj, name);
	}

	public static JSONObject parseObject(String jsonStr, boolean emptifyIfError) {
		return parseJsonObject(jsonStr, emptifyIfError);
	}

	/** A value of the app configuration (ConfigManager). */
	public static String getConfig(String key, String def) {
		// Goes through the ConfigManager singleton on each call, with def passed along as the
		// fallback.
		return com.rensavio.obdario.commonlibrary.config.ConfigManager.getInstance().getString(key, def);
	}

	/** A price without needless decimals: "10.00" gives "10", "9.50" gives "9.5"; other text is kept. */
	public static String formatPrice(String price) {
		// Blank input, "null" or "NULL" gives "" instead of the input.
		if (isNullOrEmptyString(price)) {
			return "";
		}
		try {
			// The scale decides which branch runs: "100" strips to 1E+2 with scale -2, so
			// toBigInteger prints 100 and not the exponent form, while "2.750" strips to 2.75 with
			// scale 2 and toPlainString keeps the decimals.
			java.math.BigDecimal value = new java.math.BigDecimal(price.trim()).stripTrailingZeros();
			return value.scale() <= 0 ? value.toBigInteger().toString() : value.toPlainString();
		} catch (NumberFormatException e) {
			// Text that is not a number, such as "abc", comes back exactly as given, spaces
			// included; trim applies only to parsing.
			return price;
		}
	}

	/** Same as {@link #sendContextEventBroadcast(Context)}: the app came back to the foreground. */
	public static void sendStateBroadcast(Context context) {
		sendContextEventBroadcast(context);
	}

	/** Same as {@link #sendFansFocusBroadcast(int, int, String)}. */
	public static void notifyBlogChanged(int eventTag, int fansFocusBlog, String id) {
		sendFansFocusBroadcast(eventTag, fansFocusBlog, id);
	}

	/** Same as {@link #saveDynamicVideoPath(String, String)}: the main file of a downloaded post. */
	public static void saveMainFilePath(String key, String path) {
		saveDynamicVideoPath(key, path);
	}

	/** Same as {@link #saveDynamicAudioPath(String, String)}: the second file of a downloaded post. */
	public static void saveOtherFilePath(String key, String path) {
		saveDynamicAudioPath(key, path);
	}

	/**
	 * Keeps the signed-in user's id and token in the "userid" and "token" settings, where the next
	 * start looks for a login (AppStartPager, ApplicationBase.getUserLoginInfo).
	 */
	public static void saveLoginState() {
		// getUserLoginInfo must return non-null, or getUserid throws NullPointerException; a null
		// id or token is stored as "", so readers never get null.
		UserLoginInfo info = ApplicationBase.getUserLoginInfo();
		SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.instance);
		prefs.setStringValue("userid", nullToEmpty(info.getUserid()));
		prefs.setStringValue("token", nullToEmpty(info.getToken()));
	}

	/**
	 * After a login that set ApplicationBase.userInfo to the login answer: makes it the login info
	 * as well and keeps it for the next start (saveLoginState).
	 */
	public static void sync() {
		UserInfo info = ApplicationBase.getUserInfo();
		// The current user object becomes the login info only if it really is a UserLoginInfo;
		// otherwise the old login info stays and is what saveLoginState writes.
		if (info instanceof UserLoginInfo) {
			ApplicationBase.userLoginInfo = (UserLoginInfo) info;
		}
		saveLoginState();
	}

	/**
	 * A login refused by the server (errno 612 appeal, 613 ...): the server's text is shown to the
	 * user on the main thread; type tells the screen kind the server asked for and is logged.
	 */
	public static void showLoginErrorDialog(final String message, int type, int errno) {
		// type and errno are only logged; only the message reaches the screen, and a blank message
		// shows nothing.
		LogUtils.log("AppHelper", "login error type:" + type + " errno:" + errno);
		showOnMainThread(message);
	}

	/**
	 * A newer version is on the server (Upgrade.update 1, or 2 when it is required): its title and
	 * description are shown to the user; the download stays at Upgrade.downurl for the about screen.
	 */
	public static void handleUpgrade() {
		// Title and description are joined with a newline; a null title leaves only the
		// description, e.g. a null title with description "Fixes" shows "Fixes".
		String text = nullToEmpty(Upgrade.title);
		if (isNotEmpty(Upgrade.update_desc)) {
			text = text.isEmpty() ? Upgrade.update_desc : text + "\n" + Upgrade.update_desc;
		}
		showOnMainThread(text);
	}

	private static void showOnMainThread(final String text) {
		// Nothing is posted when there is no application context or the text is blank, "null" or
		// "NULL".
		if (ApplicationBase.instance == null || isNullOrEmptyString(text)) {
			return;
		}
		// Posting to the main Looper lets any thread call this; the toast appears on a later turn
		// of the main loop, after this method has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ApplicationBase.instance, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	public static void log(String msg) {
		LogUtils.log(msg);
	}

	/** Opens an app link (obdario://..., web address) through the app module's link handler. */
	public static void handleUrl(String url) {
		if (isNullOrEmptyString(url)) {
			return;
		}
		// The service is looked up by route path on every call; when it comes back null, the link
		// is dropped without any message.
		IObdarioModuleSeivice service = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
		if (service != null) {
			// AppContext.context is passed here, not ApplicationBase.instance.
			service.handleScheme(url, AppContext.context);
		}
	}

	/**
	 * The account was signed in elsewhere: forgets the login token and starts the app again at
	 * its launcher, which then asks for a login.
	 */
	public static void logout() {
		// Only the token is removed; the userid saved by saveLoginState stays in place.
		SharePreferenceHelp.getInstance(ApplicationBase.instance).remove("token");
		// NEW_TASK with CLEAR_TASK ends every activity in the task and makes the launcher screen
		// its new root; NEW_TASK also allows the start from a Context that is not an Activity.
		ARouter.getInstance().build("/app/AppStartPager")
				.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
				.navigation(AppContext.context);
	}

	/** The server asks the user to greet many at once: opens the batch greeting (obdario://batch_accost). */
	public static void startBatchHello() {
		handleUrl("obdario://batch_accost");
	}

	/** Adds value (a number) to the count kept for the key under the kind (type). */
	public static void recordCount(String key, String value, int type) {
		// The key joins the kind and the key, e.g. type 2 with key "likes" gives
		// record_count_2_likes; a null key leaves the suffix empty.
		String prefKey = "record_count_" + type + "_" + nullToEmpty(key);
		int add;
		try {
			// Text that is not a whole number, including "" and "1.5", ends the call with nothing
			// stored; negative numbers lower the count.
			add = Integer.parseInt(nullToEmpty(value).trim());
		} catch (NumberFormatException e) {
			return;
		}
		// Counting starts from 0 for a new key, so calls with "3" and then "4" leave 7.
		putIntPref(prefKey, getIntPref(prefKey, 0) + add);
	}

	/** Records that the app came to the foreground (seen by the given screen). */
	public static void onAppForeground(Activity activity) {
		// The flag sits in the shared settings file, so getBoolean("app_in_foreground", false)
		// reads it; activity must not be null, since its class name is logged.
		putBoolean("app_in_foreground", true);
		LogUtils.log("AppHelper", "foreground: " + activity.getClass().getSimpleName());
	}

	/** Records that the app went to the background (seen by the given screen). */
	public static void onAppBackground(Activity activity) {
		putBoolean("app_in_foreground", false);
		LogUtils.log("AppHelper", "background: " + activity.getClass().getSimpleName());
	}
}
