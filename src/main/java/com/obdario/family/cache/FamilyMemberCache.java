/*
 * Keeps family members of rooms in a per-user SQLite store: getInstance binds the helper and a
 * FamilyMemberDao to one user id, and the instance methods read and write through that dao,
 * converting between FamilyMember objects and FamilyMemberEntity rows. The dao and current user id
 * are static, so the latest getInstance call decides which user's file every instance reads,
 * including ones obtained earlier. getInstance must run before any other method because dao starts
 * out null. getInstance is guarded by the static lock, while the data methods synchronize on the
 * instance.
 */
package com.obdario.family.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.impl.FamilyMemberDao;
import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;
import com.obdario.common.database.BaseDbHelper;
import com.obdario.common.database.DatabaseProvider;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyMember;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FamilyMemberCache extends BaseDbHelper {

	private static FamilyMemberCache instance;

	/**
	 * Guards instance, currentUserId and dao while getInstance swaps them.
	 */
	private static Lock lock = new ReentrantLock();
	private static FamilyMemberDao dao;
	private static String currentUserId = null;

	private FamilyMemberCache(SQLiteDatabase db, Context context) {
		super(db, context);
	}

	/**
	 * The dao is rebuilt on every call, even for the same user, and the helper only when the user
	 * changes. On a failure null comes back, and the next call builds the helper afresh.
	 */
	public static FamilyMemberCache getInstance(String userid) {
		lock.lock();
		try {
			// A new helper is created whenever the user changes
			if (instance == null || currentUserId == null || !currentUserId.equals(userid)) {
				currentUserId = userid;
				instance = new FamilyMemberCache(DatabaseProvider.getInstance().getDatabase(userid), ApplicationBase.instance);
			}
			// For userid "42" the dao opens "42_users.db".
			dao = new FamilyMemberDao(userid + "_users.db");
		} catch (Exception e) {
			e.printStackTrace();
			instance = null;
			currentUserId = null;
		} finally {
			lock.unlock();
		}
		return instance;
	}

	/**
	 * roomid is converted from a string with StringUtils.toInt. When updateTime is false, the
	 * timestamp keeps the entity's default.
	 */
	public FamilyMemberEntity toEntity (FamilyMember member, boolean updateTime){
		if(member == null){
			return null;
		}
		FamilyMemberEntity entity = new FamilyMemberEntity();
		entity.setRoomid(StringUtils.toInt(member.getRoomid()));
		entity.setRole(member.getRole());
		entity.setRole_name(member.getRole_name());
		entity.setUserid(member.getUserid());
		entity.setAvatar(member.getAvatar());
		entity.setNickname(member.getNickname());
		entity.setGender(member.getGender());
		entity.setAge(member.getAge());
		entity.setTuhao_honor(member.getTuhao_honor());
		entity.setCharm_honor(member.getCharm_honor());
		entity.setXingguang_icon(member.getXingguang_icon());
		entity.setXingguang_level(member.getXingguang_level());
		entity.setDedicate(member.getDedicate());
		entity.setReason(member.getReason());
		entity.setStatus(member.getStatus());
		if(updateTime){
			// Stored in seconds, which fit the int column.
			entity.setTimestamp((int) (System.currentTimeMillis() / 1000));
		}
		return entity;
	}

	/**
	 * Returns null, not an empty list, when the room has no rows.
	 */
	public synchronized List<FamilyMember> listMembers(String roomId){
		List<FamilyMember> list = null;
		List<FamilyMemberEntity> familyMemberEntities = dao.queryByRoomId(roomId);
		if(familyMemberEntities != null && familyMemberEntities.size()>0){
			list = new ArrayList<>();
			for(FamilyMemberEntity member : familyMemberEntities){
				list.add(toMember(member));
			}
		}
		return list;
	}

	public synchronized FamilyMember getMember(String row_userid){
		FamilyMember member;
		FamilyMemberEntity entity = dao.queryByUserId(row_userid);
		member = toMember(entity);
		return member;
	}

	/**
	 * roomid and timestamp are not copied back, so a member read from a row carries neither.
	 */
	public FamilyMember toMember(FamilyMemberEntity entity) {
		if(entity == null){
			return null;
		}
		FamilyMember member = new FamilyMember();
		member.setRole(entity.getRole());
		member.setRole_name(entity.getRole_name());
		member.setUserid(entity.getUserid());
		member.setAvatar(entity.getAvatar());
		member.setNickname(entity.getNickname());
		member.setGender(entity.getGender());
		member.setAge(entity.getAge());
		member.setTuhao_honor(entity.getTuhao_honor());
		member.setCharm_honor(entity.getCharm_honor());
		member.setXingguang_icon(entity.getXingguang_icon());
		member.setXingguang_level(entity.getXingguang_level());
		member.setDedicate(entity.getDedicate());
		member.setReason(entity.getReason());
		member.setStatus(entity.getStatus());
		return member;
	}

	/**
	 * Every save stamps the current time; whether the row is inserted or updated is left to the
	 * dao.
	 */
	public synchronized boolean saveMember(FamilyMember member){
		boolean result;
		result = dao.insertOrUpdate(toEntity(member, true));
		return result;
	}

	/**
	 * Changes only the dedicate value for the user in that room and leaves the timestamp
	 * untouched.
	 */
	public synchronized boolean updateMember(String userid,long dedicate,String roomId){
		boolean result;
		result = dao.updateDedicate(userid,dedicate,roomId);
		return result;
	}

}
