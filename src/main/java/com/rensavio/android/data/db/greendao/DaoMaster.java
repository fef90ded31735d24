/*
 * Builds the SQLite schema for version 102 and ties the DAO classes to one database.
 * OpenHelper.onCreate creates every table and index when the database file is first made. It does
 * this partly through each DAO's static createTable and partly through inline SQL. The DaoMaster
 * constructor registers a DAO configuration for each DAO class against an already open Database.
 * newSession then hands that shared configuration map and database to a DaoSession. So the order
 * is: a helper opens the database, a DaoMaster is built on it, and sessions are created last.
 */
package com.rensavio.android.data.db.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 102): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to AbstractDaoMaster. SQLiteOpenHelper compares it with
     * the version stored in the database file: it runs onCreate for a new file and onUpgrade when
     * the stored number is lower. Raising this number is therefore how a schema change reaches
     * databases that already exist.
     */
    public static final int SCHEMA_VERSION = 102;

    /**
     * Abstract, so callers instantiate a subclass such as DevOpenHelper; this class contributes
     * the table creation shared by all of them.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            // The name selects the database file; in SQLiteOpenHelper a null name gives an
            // in-memory database that is discarded on close.
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Runs once, when the database has no schema yet. Every createTable call passes false for
         * ifNotExists, so each CREATE TABLE fails if a table of that name already exists, and that
         * failure ends the creation.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            AccostEntityDao.createTable(db, false);
            AdInfoEntityDao.createTable(db, false);
            AppCacheEntityDao.createTable(db, false);
            AppCacheOldEntityDao.createTable(db, false);
            AvatarAlbumEntityDao.createTable(db, false);
            // Written as literal SQL rather than through a createTable call. Any column change for
            // this table has to be made here by hand and kept in step with the DAO that binds and
            // reads it.
            String sql = "CREATE TABLE " +
                    "\"tab_user_black\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"userid\" TEXT,\"datetime\" TEXT);";
            // Requires db to be a StandardDatabase, the wrapper around Android's SQLiteDatabase.
            // Any other Database implementation throws ClassCastException here, after the five
            // tables above have been created.
            StandardDatabase standardDb = (StandardDatabase) db;
            standardDb.execSQL(sql);
            standardDb.execSQL("CREATE TABLE " +
                    "\"call_right\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"userid\" TEXT,\"right\" INTEGER NOT NULL ,\"ifFlicked\" INTEGER NOT NULL );");
            // The INTEGER NOT NULL columns, such as state, createTime and ackTime, reject NULL, so
            // every insert into tab_message must supply them.
            standardDb.execSQL("CREATE TABLE " +
                    "\"tab_message\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"msgID\" TEXT,\"roomID\" TEXT,\"isatme\" TEXT,\"showName\" TEXT,\"state\" INTEGER NOT NULL ,\"commType\" INTEGER NOT NULL ,\"body\" TEXT,\"createTime\" INTEGER NOT NULL ,\"retractTime\" INTEGER NOT NULL ,\"msgSendType\" TEXT,\"localFileName\" TEXT,\"fileLength\" INTEGER NOT NULL ,\"userExt\" TEXT,\"accostText\" TEXT,\"giftCancled\" TEXT,\"flowerNumber\" INTEGER NOT NULL ,\"fromUserid\" TEXT,\"toUserid\" TEXT,\"ACK\" INTEGER NOT NULL ,\"ackTime\" INTEGER NOT NULL ,\"gameState\" INTEGER NOT NULL ,\"realRead\" INTEGER NOT NULL );");
            // Each index is created after its table, because CREATE INDEX needs the table to
            // exist. On tab_message, msgID, fromUserid and toUserid are indexed for lookups.
            standardDb.execSQL("CREATE INDEX " +
                    "IDX_tab_message_msgID ON \"tab_message\" (\"msgID\" ASC);");
            standardDb.execSQL("CREATE INDEX " +
                    "IDX_tab_message_fromUserid ON \"tab_message\" (\"fromUserid\" ASC);");
            standardDb.execSQL("CREATE INDEX " +
                    "IDX_tab_message_toUserid ON \"tab_message\" (\"toUserid\" ASC);");
            ChatUserExtCacheEntityDao.createTable(db, false);
            // This table has only the key column, so each row holds nothing but its AUTOINCREMENT
            // id.
            standardDb.execSQL("CREATE TABLE " +
                    "\"DATA_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );");
            DownloadEntityDao.createTable(db, false);
            DynamicDraftEntityDao.createTable(db, false);
            DynamicNoticeEntityDao.createTable(db, false);
            ExpressionEntityDao.createTable(db, false);
            FamilyMemberEntityDao.createTable(db, false);
            standardDb.execSQL("CREATE TABLE " +
                    "\"tab_user_friend\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"userid\" TEXT,\"follow\" TEXT,\"fromdate\" TEXT,\"todate\" TEXT,\"blog_general\" TEXT,\"blog_list\" TEXT,\"handle_notice\" TEXT);");
            FriendNewEntityDao.createTable(db, false);
            GiftDownloadEntityDao.createTable(db, false);
            MessageCountEntityDao.createTable(db, false);
            standardDb.execSQL("CREATE TABLE " +
                    "\"tab_nearlist\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"userid\" TEXT,\"tag\" TEXT,\"signsound_show\" TEXT);");
            NewchatTopMessageEntityDao.createTable(db, false);
            // Like tab_message, the integer columns here (top, weight, newNum, state, commType,
            // flag, fileLength) are NOT NULL. The indexes that follow cover msgID and fromUserid
            // but not a recipient column.
            standardDb.execSQL("CREATE TABLE " +
                    "\"tab_recent_message\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"msgID\" TEXT,\"roomID\" TEXT,\"isatme\" TEXT,\"top\" INTEGER NOT NULL ,\"weight\" INTEGER NOT NULL ,\"showName\" TEXT,\"gender\" TEXT,\"newNum\" INTEGER NOT NULL ,\"message\" TEXT,\"state\" INTEGER NOT NULL ,\"distance\" TEXT,\"commType\" INTEGER NOT NULL ,\"createTime\" TEXT,\"userid\" TEXT,\"msgSendType\" TEXT,\"localFileName\" TEXT,\"accostText\" TEXT,\"giftCancled\" TEXT,\"fromUserid\" TEXT,\"flag\" INTEGER NOT NULL ,\"userExt\" TEXT,\"fileLength\" INTEGER NOT NULL ,\"mwStatus\" TEXT,\"saccost_girl_replay\" TEXT,\"saccost_boy_replay\" TEXT,\"system_accost_tag\" TEXT,\"is_red_name_list\" TEXT);");
            standardDb.execSQL("CREATE INDEX " +
                    "IDX_tab_recent_message_msgID ON \"tab_recent_message\" (\"msgID\" ASC);");
            standardDb.execSQL("CREATE INDEX " +
                    "IDX_tab_recent_message_fromUserid ON \"tab_recent_message\" (\"fromUserid\" ASC);");
            RoomMessageEntityDao.createTable(db, false);
            TaskBlogEntityDao.createTable(db, false);
            TaskUpEntityDao.createTable(db, false);
            UserBehaviorEntityDao.createTable(db, false);
            // Nearly every column is nullable TEXT, including numeric-looking ones such as age and
            // height; from_type is the only NOT NULL column.
            standardDb.execSQL("CREATE TABLE " +
                    "\"tab_user_detial\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"userid\" TEXT,\"username\" TEXT,\"mobile\" TEXT,\"avatar\" TEXT,\"avatar_large\" TEXT,\"nickname\" TEXT,\"remarkName\" TEXT,\"birthday\" TEXT,\"age\" TEXT,\"isliveing\" TEXT,\"playurl\" TEXT,\"roomid\" TEXT,\"guildname\" TEXT,\"truenameverify\" TEXT,\"gender\" TEXT,\"signsound\" TEXT,\"signtext\" TEXT,\"signsoundstatus\" TEXT,\"charm\" TEXT,\"followers\" TEXT,\"following\" TEXT,\"pictrues\" TEXT,\"distance\" TEXT,\"job\" TEXT,\"hobby\" TEXT,\"gift_num\" TEXT,\"tuhao_value\" TEXT,\"tuhao_honor\" TEXT,\"charm_honor\" TEXT,\"receive_pictrue\" TEXT,\"avatar_verify\" TEXT,\"user_livecar\" TEXT,\"family\" TEXT,\"height\" TEXT,\"education\" TEXT,\"zhouxing\" TEXT,\"isliver\" TEXT,\"xingguang\" TEXT,\"charminfo_url\" TEXT,\"richinfo_url\" TEXT,\"real_position\" TEXT,\"nobility_name\" TEXT,\"img_info\" TEXT,\"nobility_level\" TEXT,\"nobility_page\" TEXT,\"message_tips_content\" TEXT,\"message_tips_image\" TEXT,\"message_tips_tag\" TEXT,\"badge_invisible_status\" TEXT,\"invisible_list\" TEXT,\"watch_angle\" TEXT,\"friendly_icon_show\" TEXT,\"friendly_url\" TEXT,\"friendly\" TEXT,\"msglist_redheart_show\" TEXT,\"msglist_friendly\" TEXT,\"soundsign_praised\" TEXT,\"soundsignpraise\" TEXT,\"signsound_verify\" TEXT,\"duration_verify\" TEXT,\"remark_nearby\" TEXT,\"accost_timestamp\" TEXT,\"from_type\" INTEGER NOT NULL ,\"signsoundtime\" TEXT,\"crown\" TEXT,\"location\" TEXT,\"registertime\" TEXT,\"car_icon\" TEXT,\"is_red_name_list\" TEXT,\"show_tree\" TEXT,\"video_redpoint\" TEXT,\"msglist_hollow_show\" TEXT,\"isfollowed\" TEXT,\"love_crystal_icon\" TEXT,\"love_looks_icon\" TEXT,\"medal_position\" TEXT);");
            // Index on userid so per-user lookups in this wide table avoid a full scan.
            standardDb.execSQL("CREATE INDEX " +
                    "IDX_tab_user_detial_userid ON \"tab_user_detial\" (\"userid\" ASC);");
            UserGuardEntityDao.createTable(db, false);
            UserLocalEntityDao.createTable(db, false);
            standardDb.execSQL("CREATE TABLE " +
                    "\"tab_user_login\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"loginUserName\" TEXT,\"userCountry\" TEXT,\"userPassword\" TEXT,\"token\" TEXT,\"userid\" TEXT,\"isblank\" TEXT,\"gender\" TEXT,\"avatar\" TEXT,\"userloginTime\" TEXT);");
            UserMsgConfigEntityDao.createTable(db, false);
            AppLogEntityDao.createTable(db, false);
            UserServerDataEntityDao.createTable(db, false);
        }
    }
    
    /**
     * Concrete helper that adds nothing to OpenHelper; it exists so that callers have a class they
     * can instantiate with a context and file name.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
    }

    /**
     * Each registerDaoClass builds a DaoConfig for the class and stores it in daoConfigMap, keyed
     * by that class. A DAO missing from this list has no configuration for any session to use.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccostEntityDao.class);
        registerDaoClass(AdInfoEntityDao.class);
        registerDaoClass(AppCacheEntityDao.class);
        registerDaoClass(AppCacheOldEntityDao.class);
        registerDaoClass(AvatarAlbumEntityDao.class);
        registerDaoClass(BlackUserEntityDao.class);
        registerDaoClass(CallRightEntityDao.class);
        registerDaoClass(ChatMessageEntityDao.class);
        registerDaoClass(ChatUserExtCacheEntityDao.class);
        registerDaoClass(DataEntityDao.class);
        registerDaoClass(DownloadEntityDao.class);
        registerDaoClass(DynamicDraftEntityDao.class);
        registerDaoClass(DynamicNoticeEntityDao.class);
        registerDaoClass(ExpressionEntityDao.class);
        registerDaoClass(FamilyMemberEntityDao.class);
        registerDaoClass(FriendEntityDao.class);
        registerDaoClass(FriendNewEntityDao.class);
        registerDaoClass(GiftDownloadEntityDao.class);
        registerDaoClass(MessageCountEntityDao.class);
        registerDaoClass(NearByUserEntityDao.class);
        registerDaoClass(NewchatTopMessageEntityDao.class);
        registerDaoClass(RechentMessageEntityDao.class);
        registerDaoClass(RoomMessageEntityDao.class);
        registerDaoClass(TaskBlogEntityDao.class);
        registerDaoClass(TaskUpEntityDao.class);
        registerDaoClass(UserBehaviorEntityDao.class);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(UserGuardEntityDao.class);
        registerDaoClass(UserLocalEntityDao.class);
        registerDaoClass(UserLoginEntityDao.class);
        registerDaoClass(UserMsgConfigEntityDao.class);
        registerDaoClass(AppLogEntityDao.class);
        registerDaoClass(UserServerDataEntityDao.class);
    }
    
    /**
     * Session scope caches entities by key within one session, so loading the same row twice
     * through it returns the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the cache behaviour; IdentityScopeType.None produces a fresh object
     * on every load.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
