package com.obdario.usersettings;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.UserAlbumInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Local cache of users' albums: per user id the list of album photos as JSON. Praise and unlock
 * changes made by the signed-in user are applied to the cached photos, so the profile screens
 * show them before the album is fetched again.
 */
public class AlbumRepository {
	private static final Gson GSON = new Gson();
	private static final Type LIST_TYPE = new TypeToken<ArrayList<UserAlbumInfo>>() {
	}.getType();

	private static SharedPreferences prefs() {
		return ApplicationBase.instance.getSharedPreferences("album_cache", Context.MODE_PRIVATE);
	}

	/** The cached album of the user; an empty list when none is cached. */
	public static synchronized ArrayList<UserAlbumInfo> getAlbum(String userId) {
		String json = prefs().getString("album_" + userId, null);
		if (json != null) {
			try {
				ArrayList<UserAlbumInfo> list = GSON.fromJson(json, LIST_TYPE);
				if (list != null) {
					return list;
				}
			} catch (Exception e) {
				// A damaged entry reads as an empty album.
			}
		}
		return new ArrayList<UserAlbumInfo>();
	}

	public static ArrayList<UserAlbumInfo> getUserAlbums(String userId) {
		return getAlbum(userId);
	}

	public static ArrayList<UserAlbumInfo> getAlbumInfos(String userId) {
		return getAlbum(userId);
	}

	public static ArrayList<UserAlbumInfo> loadAlbumInfos(String userId) {
		return getAlbum(userId);
	}

	/** Stores the album the server gave for the user, replacing the cached one. */
	public static void saveAlbum(String userId, ArrayList<UserAlbumInfo> album) {
		put(userId, album == null ? new ArrayList<UserAlbumInfo>() : album);
	}

	private static synchronized void put(String userId, ArrayList<UserAlbumInfo> album) {
		prefs().edit().putString("album_" + userId, GSON.toJson(album)).apply();
	}

	/**
	 * Marks the photo as praised by the signed-in user. praiseCount is the photo's new total
	 * when known (0 or more); a negative value adds one to the cached total.
	 */
	public static synchronized void like(long albumId, long ownerId, long praiseCount) {
		String key = String.valueOf(ownerId);
		ArrayList<UserAlbumInfo> album = getAlbum(key);
		for (UserAlbumInfo info : album) {
			if (info.m_id == albumId) {
				info.is_praise = "1";
				info.m_myPraiseCount = 1;
				info.m_praiseCount = praiseCount >= 0 ? praiseCount : info.m_praiseCount + 1;
			}
		}
		put(key, album);
	}

	/** Removes the signed-in user's praise of the photo; praiseCount as for like. */
	public static synchronized void unlike(long albumId, long ownerId, long praiseCount) {
		String key = String.valueOf(ownerId);
		ArrayList<UserAlbumInfo> album = getAlbum(key);
		for (UserAlbumInfo info : album) {
			if (info.m_id == albumId) {
				info.is_praise = "0";
				info.m_myPraiseCount = 0;
				info.m_praiseCount = praiseCount >= 0 ? praiseCount : Math.max(0, info.m_praiseCount - 1);
			}
		}
		put(key, album);
	}

	/**
	 * Sets the lock state of the photo in every cached album: status "1" unlocked. A non-empty
	 * unlockTimes replaces the cached unlock count.
	 */
	public static synchronized void markUnlocked(long albumId, String unlockTimes, String status) {
		for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
			if (!e.getKey().startsWith("album_")) {
				continue;
			}
			String userId = e.getKey().substring("album_".length());
			ArrayList<UserAlbumInfo> album = getAlbum(userId);
			boolean changed = false;
			for (UserAlbumInfo info : album) {
				if (info.m_id == albumId) {
					info.status = status;
					if (unlockTimes != null && unlockTimes.length() > 0) {
						info.unlock_times = unlockTimes;
					}
					changed = true;
				}
			}
			if (changed) {
				put(userId, album);
			}
		}
	}

	/** Drops every cached album (at logout of the given user). */
	public static synchronized void clearCache(String userId) {
		prefs().edit().clear().apply();
	}
}
