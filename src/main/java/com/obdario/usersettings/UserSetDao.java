/*
 * Stores one settings row per user in ext1_table_4 through the shared wrapper from
 * DatabaseManager, matching the row on ext1 equal to the user id. UserSet fields map to fixed ext
 * columns, and getUserSet reverses that mapping when it reads the row back. The single-purpose
 * setters take the user id from the "userid" preference and change only their own columns. They
 * return true only when at least one row was updated. insertUserSet tries an update first and
 * falls back to replace2. saveUserSet chooses between a partial update and insertUserSet, based on
 * whether a row exists for the stored user id.
 */
package com.obdario.usersettings;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.entity.UserSet;
import com.weihua.tools.SharePreferenceHelp;
import com.weihua.tools.StringUtil;

public class UserSetDao extends DatabaseManager{

	
	/**
	 * ext3 holds the system sound and ext4 the shake flag. The method returns false both when no
	 * row exists for userId and when update2 returns -1 because the database could not be opened.
	 */
	public static boolean updateShakeSettings(String userId, int alertSound, int shakeStatus){
		ContentValues cv = new ContentValues();
		cv.put("ext3", alertSound); // system_sound
		cv.put("ext4", shakeStatus); // shake
		Integer count = DatabaseManager.getDatabaseWrapper().update2(
				"ext1_table_4", cv, "ext1=?", new String[]{userId}
		);
		if(count > 0)
			return true;
		return false;
	}

	
	/**
	 * 插入用户设置对象
	 * 
	 * @param user
	 */
	public static Boolean insertUserSet(UserSet user) {
		// Holds the update count first, then the row id from replace2; only a positive value in
		// either step counts as success.
		long rowId = 0L;
		if (user == null)
			return false;
		ContentValues cv = new ContentValues();
		// ext1 is the key column that every where clause in this class matches against.
		cv.put("ext1", user.m_UserId);
		cv.put("ext10", user.m_receive_message);
		cv.put("ext2", user.m_receive_message_nomessage);
		cv.put("ext27", user.voice_video_notice);
		AppLogs.log(Log.WARN, "Ryan", "m_receive_message==" + user.m_receive_message + " m_receive_message_nomessage==" + user.m_receive_message_nomessage);
		cv.put("ext5", user.m_background_music);
		cv.put("ext6", user.m_sound_of_start);
		cv.put("ext7", user.m_sound_of_end);
		cv.put("ext8", user.m_not_disturb_start);
		cv.put("ext9", user.m_not_disturb_end);
		cv.put("ext11", user.Sound_Of_Start_Boolean);
		cv.put("ext12", user.Not_Disturb_Start_Boolean);
		cv.put("ext13", user.m_not_disturb_all);
		//设置位置隐身
		cv.put("ext14", user.hidden_position);
		cv.put("ext15", user.invisible);
		cv.put("ext18", user.live_invisible);
		cv.put("ext25", user.chatroom_invisible);
		cv.put("ext19", user.ranking_invisible);
		cv.put("ext16", user.msg_style);
		cv.put("ext17", user.anonymous);
		cv.put("ext20", user.video_switch);
		//消息定价开关
		cv.put("ext21", user.msg_price_enable);
		cv.put("ext22", user.badge_invisible);
		cv.put("ext23", user.user_count_invisible);
		cv.put("ext24", user.user_gift_invisible);
		// The where clause limits this update to this user's row.
		// It falls through to replace2 only when the count is 0 (no row for this user) or -1
		// (database not opened).
		rowId = DatabaseManager.getDatabaseWrapper().update2("ext1_table_4", cv, "ext1=?", new String[]{user.m_UserId});
		if(rowId > 0){
			return true;
		}
		// cv carries no _id, so the resulting row depends on the table's constraints; the return
		// is the row id or -1.
		rowId = DatabaseManager.getDatabaseWrapper().replace2("ext1_table_4", cv);
		if (rowId > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 存储用户设置对象
	 * 
	 * @param user
	 */
	public static void saveUserSet(UserSet user) {
		// Existence is checked for the user id stored in preferences, while the update below is
		// keyed on user.m_UserId.
		UserSet uu = getUserSet(SharePreferenceHelp.getInstance(
				ApplicationBase.instance).getStringValue("userid"));
		if (uu != null) {
			// This path writes only the message, sound, do-not-disturb and call-notice columns;
			// the privacy, style and price columns that insertUserSet writes are left unchanged.
			ContentValues cv = new ContentValues();
			cv.put("ext1", user.m_UserId);
			cv.put("ext10", user.m_receive_message);
			cv.put("ext2", user.m_receive_message_nomessage);
            cv.put("ext5", user.m_background_music);
			cv.put("ext6", user.m_sound_of_start);
			cv.put("ext7", user.m_sound_of_end);
			cv.put("ext8", user.m_not_disturb_start);
			cv.put("ext9", user.m_not_disturb_end);
			cv.put("ext11", user.Sound_Of_Start_Boolean);
			cv.put("ext12", user.Not_Disturb_Start_Boolean);
			cv.put("ext13", user.m_not_disturb_all);
			cv.put("ext27", user.voice_video_notice);
			// The update result is computed but not used, so a failed update goes unnoticed by the
			// caller.
			Boolean b = DatabaseManager.getDatabaseWrapper().update2("ext1_table_4", cv, "ext1=?", new String[]{user.m_UserId})>0;
		} else {
			UserSetDao.insertUserSet(user);
		}
	}

	/**
	 * 返回用户设置对象
	 * 
	 * @param userId
	 * @return
	 */
	public static UserSet getUserSet(String userId) {
		// Returns null when the database cannot be opened, when the query fails, or when no row
		// matches.
		Cursor cursor = DatabaseManager.getDatabaseWrapper().query("ext1_table_4", null, "ext1=?", new String[]{ userId });
		UserSet uu = null;
		try {
			if (cursor != null) {
				// 获取每列的值
				AppLogs.log(Log.WARN, "Ryan", "cursor.getCount==" + cursor.getCount() + " moveToFirst==" + cursor.moveToFirst());
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					uu = new UserSet();
					uu.m_UserId = cursor.getString(cursor.getColumnIndex("ext1"));
					uu.m_receive_message_nomessage = StringUtil.cInt(cursor
							.getString(cursor.getColumnIndex("ext2")));
					uu.m_system_sound = StringUtil.cInt(cursor
							.getString(cursor.getColumnIndex("ext3")));
					// A missing or empty shake value defaults to 1 instead of being parsed.
					String shake = cursor.getString(cursor.getColumnIndex("ext4"));
					if(AppHelper.isNullOrEmptyString(shake)){
						uu.m_shake = 1;
					}else {
						uu.m_shake = StringUtil.cInt(shake);
					}
					uu.m_background_music = StringUtil.cInt(cursor
							.getString(cursor.getColumnIndex("ext5")));
					uu.m_sound_of_start = cursor.getString(cursor.getColumnIndex("ext6"));
					uu.m_sound_of_end = cursor.getString(cursor.getColumnIndex("ext7"));
					uu.m_not_disturb_start = cursor.getString(cursor.getColumnIndex("ext8"));
					uu.m_not_disturb_end = cursor.getString(cursor.getColumnIndex("ext9"));
					// A null or empty ext10 becomes "1" and so 1. A non-numeric value makes
					// Integer.valueOf throw, and the catch below then returns uu with only the
					// fields set before this line.
					uu.m_receive_message = Integer.valueOf(TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("ext10"))) ? "1":cursor.getString(cursor.getColumnIndex("ext10")));
					AppLogs.log(Log.WARN, "Ryan", "m_receive_message==" + uu.m_receive_message + " m_receive_message_nomessage==" + uu.m_receive_message_nomessage);
					uu.Sound_Of_Start_Boolean = StringUtil.cInt(cursor.getString(cursor.getColumnIndex("ext11")));
					uu.Not_Disturb_Start_Boolean = StringUtil.cInt(cursor.getString(cursor.getColumnIndex("ext12")));
					uu.m_not_disturb_all = StringUtil.cInt(cursor.getString(cursor.getColumnIndex("ext13")));
					uu.hidden_position = cursor.getString(cursor.getColumnIndex("ext14"));
					uu.invisible = cursor.getString(cursor.getColumnIndex("ext15"));
					uu.live_invisible = cursor.getString(cursor.getColumnIndex("ext18"));
					uu.chatroom_invisible = cursor.getString(cursor.getColumnIndex("ext25"));
					uu.ranking_invisible = cursor.getString(cursor.getColumnIndex("ext19"));
					uu.msg_style = cursor.getString(cursor.getColumnIndex("ext16"));
					uu.anonymous = cursor.getString(cursor.getColumnIndex("ext17"));
					//视频聊天开关
					uu.video_switch = StringUtil.cInt(cursor.getString(cursor.getColumnIndex("ext20")));
					//消息定价开关
					uu.msg_price_enable = cursor.getString(cursor.getColumnIndex("ext21"));
					// As with ext4, a missing or empty ext27 defaults to 1.
					String voice_video_notice = cursor.getString(cursor.getColumnIndex("ext27"));
					if(AppHelper.isNullOrEmptyString(voice_video_notice)){
						uu.voice_video_notice = 1;
					}else {
						uu.voice_video_notice = StringUtil.cInt(voice_video_notice);
					}
				}
			}
		} catch (Exception e) {
			AppLogs.logException(e);
		} finally {
			try {
				// When cursor is null this call throws, and the empty catch swallows it so the
				// method still returns uu.
				cursor.close();
			} catch (Exception e) {
			}
		}
		return uu;
	}
	
	/**
	 * 修改消息定价开关
	 * @param msg_price_enable
	 */
	public static Boolean setMsgPriceEnable(String msg_price_enable) {
		String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		ContentValues cv = new ContentValues();
		cv.put("ext21",msg_price_enable);
		return DatabaseManager.getDatabaseWrapper().update2("ext1_table_4", cv, "ext1=?", new String[]{userid})>0;
	}
	
	/**
	 * 修改提示音设置
	 * @param sound_Of_Start_Boolean
	 * @param m_sound_of_start
	 * @param m_sound_of_end
	 */
	public static Boolean setSoundSettings(int sound_Of_Start_Boolean,
			String m_sound_of_start, String m_sound_of_end) {
		String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		ContentValues cv = new ContentValues();
		cv.put("ext11", sound_Of_Start_Boolean);
		cv.put("ext6", m_sound_of_start);
		cv.put("ext7", m_sound_of_end);
		return DatabaseManager.getDatabaseWrapper().update2("ext1_table_4", cv, "ext1=?", new String[]{userid})>0;
	}
	
	/**
	 * 修改勿扰模式
	 * @param not_Disturb_Start_Boolean
	 * @param m_not_disturb_all
	 * @param m_not_disturb_start
	 * @param m_not_disturb_end
	 */
	public static Boolean setNotDisturbSettings(int not_Disturb_Start_Boolean,
			int m_not_disturb_all, String m_not_disturb_start,
			String m_not_disturb_end) {
		String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		ContentValues cv = new ContentValues();
		cv.put("ext12", not_Disturb_Start_Boolean);
		cv.put("ext8", m_not_disturb_start);
		cv.put("ext9", m_not_disturb_end);
		cv.put("ext13", m_not_disturb_all);
		return DatabaseManager.getDatabaseWrapper().update2("ext1_table_4", cv, "ext1=?", new String[]{userid})>0;
	}


	/**
	 * 修改视频聊天标记
	 * @param m_not_disturb_all
	 */
	public static Boolean setVideoSwitch(int m_not_disturb_all) {
		String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		ContentValues cv = new ContentValues();
		cv.put("ext20", m_not_disturb_all);
		return DatabaseManager.getDatabaseWrapper().update2("ext1_table_4", cv, "ext1=?", new String[]{userid})>0;
	}
}
