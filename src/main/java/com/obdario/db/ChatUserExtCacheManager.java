/*
 * Keeps one animation index per FromId value in a greenDAO table, reached through the inherited
 * dao. saveAnimationIndex looks up the first row with the given FromId and reuses its id, so
 * insertOrReplace overwrites that row. It then reports success when a nonzero row id comes back.
 * getAnimationIndex reads the index back by the same column. Both methods catch any exception,
 * post it as a crash hint and return a fallback value: false or -1.
 */
package com.obdario.db;

import core.core.core.core.utils.AppUtils;

import app.helper.CommonHelper;

import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.manager.base.ChatUserExtCacheStore;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;
import com.rensavio.android.sdk.util.AppHelper;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ChatUserExtCacheManager extends ChatUserExtCacheStore {

    public ChatUserExtCacheManager(String uid) {
        super(uid);
    }

    /**
     * 已存在同一 FromId 的记录时沿用其 id 覆盖保存
     *
     * @param toId 写入 FromId 字段
     * @param fromId 写入 UserId 字段
     * @param currentMsgAnimationIndex
     * @return 是否保存成功
     */
    public boolean saveAnimationIndex(String toId, String fromId, int currentMsgAnimationIndex) {
        boolean insertResult = false;
        try {
            ChatUserExtCacheEntity extCacheEntity = new ChatUserExtCacheEntity();
            extCacheEntity.setAnimationIndex(currentMsgAnimationIndex);
            extCacheEntity.setFromId(toId);
            extCacheEntity.setUserId(fromId);

            // The lookup is FromId = toId. On a match, its id is copied onto the new entity so the
            // write replaces that row. Without a match the id stays unset and a new row is
            // inserted.
            QueryBuilder<ChatUserExtCacheEntity> queryBuilder = this.dao.queryBuilder();
            queryBuilder.where(ChatUserExtCacheEntityDao.Properties.FromId.eq((Object) toId), new WhereCondition[0]);
            List<ChatUserExtCacheEntity> listEntity = queryBuilder.list();

            ChatUserExtCacheEntity chatUserExtCacheEntity = AppUtils.isNotEmpty(listEntity) ? listEntity.get(0) : null;
            if (chatUserExtCacheEntity != null) {
                extCacheEntity.setId(chatUserExtCacheEntity.getId());
            }

            // insertOrReplace returns the row id. A result of 0 counts as failure and any other
            // value as success.
            long rowId = this.dao.insertOrReplace(extCacheEntity);
            insertResult = 0 != rowId ? true : false;
        } catch (Exception e) {
            StringBuilder builder = CommonHelper.newBuilderFrom( "insertMsgAnimationIndex \u5f02\u5e38");
            builder.append(e.getMessage());
            AppHelper.postCrashHint(builder.toString());
            insertResult = false;
        }

        return insertResult;
    }

    public int getAnimationIndex(String fromId) {
        // -1 is returned both when no row exists for fromId and when the query throws, so callers
        // cannot tell those cases apart. A stored index is returned as it is.
        int i = -1;
        try {
            QueryBuilder<ChatUserExtCacheEntity> queryBuilder = this.dao.queryBuilder();
            queryBuilder.where(ChatUserExtCacheEntityDao.Properties.FromId.eq((Object) fromId), new WhereCondition[0]);
            List<ChatUserExtCacheEntity> listEntity = queryBuilder.list();

            ChatUserExtCacheEntity chatUserExtCacheEntity = AppUtils.isNotEmpty(listEntity) ? listEntity.get(0) : null;

            if(chatUserExtCacheEntity!=null) {
                i=  chatUserExtCacheEntity.getAnimationIndex();
            }

        } catch (Exception e) {
            StringBuilder builder = CommonHelper.newBuilderFrom( "getMsgAnimationIndex \u5f02\u5e38");
            builder.append(e.getMessage());
            AppHelper.postCrashHint( builder.toString());
        }
        return i;
    }


}
