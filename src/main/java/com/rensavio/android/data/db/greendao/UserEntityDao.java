/*
 * Maps UserEntity objects to the tab_user_detial SQLite table, a row of 77 columns keyed by an
 * auto-incrementing _id, plus an index on userid. Every column is nullable TEXT except _id and
 * from_type, which is a NOT NULL integer. AbstractDao calls bindValues to write an entity into
 * insert and update statements, and calls readKey and the two readEntity overloads to build or
 * refresh entities from cursor rows. After an insert it calls updateKeyAfterInsert to record the
 * new id. The column order in createTable, the Property ordinals, the bind indexes and the cursor
 * offsets all follow one sequence and must change together.
 */
package com.rensavio.android.data.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.rensavio.android.data.db.table.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "tab_user_detial".
*/
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    /**
     * createTable and dropTable use this constant to name the table. The index statement in
     * createTable spells the same name out inside its SQL text and its index name, so a rename has
     * to touch that string as well.
     */
    public static final String TABLENAME = "tab_user_detial";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds, in order, its ordinal, Java type, property name, whether it is the
         * primary key, and column name. The ordinal equals the column's position within this
         * entity's part of a cursor row, so _id at ordinal 0 is read at offset + 0. As the key,
         * _id is a Long, and null marks an entity that has not been inserted yet.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * This is the only column besides _id with an index, IDX_tab_user_detial_userid, so
         * conditions such as Userid.eq(...) can use it while the other columns have no index of
         * their own. Because the column is TEXT, matching compares strings: "007" and "7" are
         * different userids.
         */
        public final static Property Userid = new Property(1, String.class, "userid", false, "userid");
        public final static Property Username = new Property(2, String.class, "username", false, "username");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "mobile");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "avatar");
        public final static Property Avatar_large = new Property(5, String.class, "avatar_large", false, "avatar_large");
        public final static Property Nickname = new Property(6, String.class, "nickname", false, "nickname");
        public final static Property RemarkName = new Property(7, String.class, "remarkName", false, "remarkName");
        public final static Property Birthday = new Property(8, String.class, "birthday", false, "birthday");
        /**
         * Age is a String in a TEXT column, like almost every field here, so SQL comparisons on it
         * are textual and an ascending order puts "10" before "9". Any numeric handling has to
         * parse the string in Java.
         */
        public final static Property Age = new Property(9, String.class, "age", false, "age");
        public final static Property Isliveing = new Property(10, String.class, "isliveing", false, "isliveing");
        public final static Property Playurl = new Property(11, String.class, "playurl", false, "playurl");
        public final static Property Roomid = new Property(12, String.class, "roomid", false, "roomid");
        public final static Property Guildname = new Property(13, String.class, "guildname", false, "guildname");
        public final static Property Truenameverify = new Property(14, String.class, "truenameverify", false, "truenameverify");
        public final static Property Gender = new Property(15, String.class, "gender", false, "gender");
        public final static Property Signsound = new Property(16, String.class, "signsound", false, "signsound");
        public final static Property Signtext = new Property(17, String.class, "signtext", false, "signtext");
        public final static Property Signsoundstatus = new Property(18, String.class, "signsoundstatus", false, "signsoundstatus");
        public final static Property Charm = new Property(19, String.class, "charm", false, "charm");
        public final static Property Followers = new Property(20, String.class, "followers", false, "followers");
        public final static Property Following = new Property(21, String.class, "following", false, "following");
        public final static Property Pictrues = new Property(22, String.class, "pictrues", false, "pictrues");
        public final static Property Distance = new Property(23, String.class, "distance", false, "distance");
        public final static Property Job = new Property(24, String.class, "job", false, "job");
        public final static Property Hobby = new Property(25, String.class, "hobby", false, "hobby");
        public final static Property Gift_num = new Property(26, String.class, "gift_num", false, "gift_num");
        public final static Property Tuhao_value = new Property(27, String.class, "tuhao_value", false, "tuhao_value");
        public final static Property Tuhao_honor = new Property(28, String.class, "tuhao_honor", false, "tuhao_honor");
        public final static Property Charm_honor = new Property(29, String.class, "charm_honor", false, "charm_honor");
        public final static Property Receive_pictrue = new Property(30, String.class, "receive_pictrue", false, "receive_pictrue");
        public final static Property Avatar_verify = new Property(31, String.class, "avatar_verify", false, "avatar_verify");
        public final static Property User_livecar = new Property(32, String.class, "user_livecar", false, "user_livecar");
        public final static Property Family = new Property(33, String.class, "family", false, "family");
        public final static Property Height = new Property(34, String.class, "height", false, "height");
        public final static Property Education = new Property(35, String.class, "education", false, "education");
        public final static Property Zhouxing = new Property(36, String.class, "zhouxing", false, "zhouxing");
        public final static Property Isliver = new Property(37, String.class, "isliver", false, "isliver");
        public final static Property Xingguang = new Property(38, String.class, "xingguang", false, "xingguang");
        /**
         * URL-like values are stored and returned as plain text; this DAO does no format check on
         * them.
         */
        public final static Property Charminfo_url = new Property(39, String.class, "charminfo_url", false, "charminfo_url");
        public final static Property Richinfo_url = new Property(40, String.class, "richinfo_url", false, "richinfo_url");
        public final static Property Real_position = new Property(41, String.class, "real_position", false, "real_position");
        public final static Property Nobility_name = new Property(42, String.class, "nobility_name", false, "nobility_name");
        public final static Property Img_info = new Property(43, String.class, "img_info", false, "img_info");
        public final static Property Nobility_level = new Property(44, String.class, "nobility_level", false, "nobility_level");
        public final static Property Nobility_page = new Property(45, String.class, "nobility_page", false, "nobility_page");
        public final static Property Message_tips_content = new Property(46, String.class, "message_tips_content", false, "message_tips_content");
        public final static Property Message_tips_image = new Property(47, String.class, "message_tips_image", false, "message_tips_image");
        public final static Property Message_tips_tag = new Property(48, String.class, "message_tips_tag", false, "message_tips_tag");
        public final static Property Badge_invisible_status = new Property(49, String.class, "badge_invisible_status", false, "badge_invisible_status");
        /**
         * A value like this list is held in one TEXT column. This DAO neither splits nor joins it,
         * so whatever string the entity holds is stored as is.
         */
        public final static Property Invisible_list = new Property(50, String.class, "invisible_list", false, "invisible_list");
        public final static Property Watch_angle = new Property(51, String.class, "watch_angle", false, "watch_angle");
        public final static Property Friendly_icon_show = new Property(52, String.class, "friendly_icon_show", false, "friendly_icon_show");
        public final static Property Friendly_url = new Property(53, String.class, "friendly_url", false, "friendly_url");
        public final static Property Friendly = new Property(54, String.class, "friendly", false, "friendly");
        public final static Property Msglist_redheart_show = new Property(55, String.class, "msglist_redheart_show", false, "msglist_redheart_show");
        public final static Property Msglist_friendly = new Property(56, String.class, "msglist_friendly", false, "msglist_friendly");
        public final static Property Soundsign_praised = new Property(57, String.class, "soundsign_praised", false, "soundsign_praised");
        public final static Property Soundsignpraise = new Property(58, String.class, "soundsignpraise", false, "soundsignpraise");
        public final static Property Signsound_verify = new Property(59, String.class, "signsound_verify", false, "signsound_verify");
        public final static Property Duration_verify = new Property(60, String.class, "duration_verify", false, "duration_verify");
        public final static Property Remark_nearby = new Property(61, String.class, "remark_nearby", false, "remark_nearby");
        /**
         * Time-like values such as accost_timestamp and registertime are TEXT too, so ordering by
         * them sorts character by character. That matches numeric order only when all values have
         * the same number of digits: as text, "999" sorts after "1000".
         */
        public final static Property Accost_timestamp = new Property(62, String.class, "accost_timestamp", false, "accost_timestamp");
        /**
         * From_type is the only field with a primitive type. It maps to an INTEGER NOT NULL
         * column, so bindValues always binds it and both readEntity overloads read it without a
         * null check.
         */
        public final static Property From_type = new Property(63, int.class, "from_type", false, "from_type");
        public final static Property Signsoundtime = new Property(64, String.class, "signsoundtime", false, "signsoundtime");
        public final static Property Crown = new Property(65, String.class, "crown", false, "crown");
        public final static Property Location = new Property(66, String.class, "location", false, "location");
        public final static Property Registertime = new Property(67, String.class, "registertime", false, "registertime");
        public final static Property Car_icon = new Property(68, String.class, "car_icon", false, "car_icon");
        public final static Property Is_red_name_list = new Property(69, String.class, "is_red_name_list", false, "is_red_name_list");
        public final static Property Show_tree = new Property(70, String.class, "show_tree", false, "show_tree");
        public final static Property Video_redpoint = new Property(71, String.class, "video_redpoint", false, "video_redpoint");
        public final static Property Msglist_hollow_show = new Property(72, String.class, "msglist_hollow_show", false, "msglist_hollow_show");
        public final static Property Isfollowed = new Property(73, String.class, "isfollowed", false, "isfollowed");
        public final static Property Love_crystal_icon = new Property(74, String.class, "love_crystal_icon", false, "love_crystal_icon");
        public final static Property Love_looks_icon = new Property(75, String.class, "love_looks_icon", false, "love_looks_icon");
        /**
         * 76 is the highest ordinal, so the table has 77 columns. A new field needs ordinal 77, a
         * matching column in createTable, a bind at parameter 78 in bindValues, and reads at
         * offset + 77 in both readEntity overloads. Leaving out any one of these shifts or drops
         * values.
         */
        public final static Property Medal_position = new Property(76, String.class, "medal_position", false, "medal_position");
    }

    /**
     * config supplies the table's column list and statements that AbstractDao works with; no
     * session is attached.
     */
    public UserEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the owning DaoSession to AbstractDao along with config.
     */
    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index. With ifNotExists true, a repeated
        // call leaves the existing table and index in place; with false, either statement fails if
        // its object already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes where each column sits in rows that this DAO reads, which is
        // what the cursor offsets in readEntity rely on. _id is INTEGER PRIMARY KEY AUTOINCREMENT,
        // so SQLite assigns it whenever an insert binds no value. The index is created only after
        // the table, because it refers to it.
        String sql = "CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
            "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
            "\"userid\" TEXT," + // 1: userid
            "\"username\" TEXT," + // 2: username
            "\"mobile\" TEXT," + // 3: mobile
            "\"avatar\" TEXT," + // 4: avatar
            "\"avatar_large\" TEXT," + // 5: avatar_large
            "\"nickname\" TEXT," + // 6: nickname
            "\"remarkName\" TEXT," + // 7: remarkName
            "\"birthday\" TEXT," + // 8: birthday
            "\"age\" TEXT," + // 9: age
            "\"isliveing\" TEXT," + // 10: isliveing
            "\"playurl\" TEXT," + // 11: playurl
            "\"roomid\" TEXT," + // 12: roomid
            "\"guildname\" TEXT," + // 13: guildname
            "\"truenameverify\" TEXT," + // 14: truenameverify
            "\"gender\" TEXT," + // 15: gender
            "\"signsound\" TEXT," + // 16: signsound
            "\"signtext\" TEXT," + // 17: signtext
            "\"signsoundstatus\" TEXT," + // 18: signsoundstatus
            "\"charm\" TEXT," + // 19: charm
            "\"followers\" TEXT," + // 20: followers
            "\"following\" TEXT," + // 21: following
            "\"pictrues\" TEXT," + // 22: pictrues
            "\"distance\" TEXT," + // 23: distance
            "\"job\" TEXT," + // 24: job
            "\"hobby\" TEXT," + // 25: hobby
            "\"gift_num\" TEXT," + // 26: gift_num
            "\"tuhao_value\" TEXT," + // 27: tuhao_value
            "\"tuhao_honor\" TEXT," + // 28: tuhao_honor
            "\"charm_honor\" TEXT," + // 29: charm_honor
            "\"receive_pictrue\" TEXT," + // 30: receive_pictrue
            "\"avatar_verify\" TEXT," + // 31: avatar_verify
            "\"user_livecar\" TEXT," + // 32: user_livecar
            "\"family\" TEXT," + // 33: family
            "\"height\" TEXT," + // 34: height
            "\"education\" TEXT," + // 35: education
            "\"zhouxing\" TEXT," + // 36: zhouxing
            "\"isliver\" TEXT," + // 37: isliver
            "\"xingguang\" TEXT," + // 38: xingguang
            "\"charminfo_url\" TEXT," + // 39: charminfo_url
            "\"richinfo_url\" TEXT," + // 40: richinfo_url
            "\"real_position\" TEXT," + // 41: real_position
            "\"nobility_name\" TEXT," + // 42: nobility_name
            "\"img_info\" TEXT," + // 43: img_info
            "\"nobility_level\" TEXT," + // 44: nobility_level
            "\"nobility_page\" TEXT," + // 45: nobility_page
            "\"message_tips_content\" TEXT," + // 46: message_tips_content
            "\"message_tips_image\" TEXT," + // 47: message_tips_image
            "\"message_tips_tag\" TEXT," + // 48: message_tips_tag
            "\"badge_invisible_status\" TEXT," + // 49: badge_invisible_status
            "\"invisible_list\" TEXT," + // 50: invisible_list
            "\"watch_angle\" TEXT," + // 51: watch_angle
            "\"friendly_icon_show\" TEXT," + // 52: friendly_icon_show
            "\"friendly_url\" TEXT," + // 53: friendly_url
            "\"friendly\" TEXT," + // 54: friendly
            "\"msglist_redheart_show\" TEXT," + // 55: msglist_redheart_show
            "\"msglist_friendly\" TEXT," + // 56: msglist_friendly
            "\"soundsign_praised\" TEXT," + // 57: soundsign_praised
            "\"soundsignpraise\" TEXT," + // 58: soundsignpraise
            "\"signsound_verify\" TEXT," + // 59: signsound_verify
            "\"duration_verify\" TEXT," + // 60: duration_verify
            "\"remark_nearby\" TEXT," + // 61: remark_nearby
            "\"accost_timestamp\" TEXT," + // 62: accost_timestamp
            "\"from_type\" INTEGER NOT NULL ," + // 63: from_type
            "\"signsoundtime\" TEXT," + // 64: signsoundtime
            "\"crown\" TEXT," + // 65: crown
            "\"location\" TEXT," + // 66: location
            "\"registertime\" TEXT," + // 67: registertime
            "\"car_icon\" TEXT," + // 68: car_icon
            "\"is_red_name_list\" TEXT," + // 69: is_red_name_list
            "\"show_tree\" TEXT," + // 70: show_tree
            "\"video_redpoint\" TEXT," + // 71: video_redpoint
            "\"msglist_hollow_show\" TEXT," + // 72: msglist_hollow_show
            "\"isfollowed\" TEXT," + // 73: isfollowed
            "\"love_crystal_icon\" TEXT," + // 74: love_crystal_icon
            "\"love_looks_icon\" TEXT," + // 75: love_looks_icon
            "\"medal_position\" TEXT);"; // 76: medal_position
        ((StandardDatabase) db).execSQL(sql);
        ((StandardDatabase) db).execSQL("CREATE INDEX " + constraint + "IDX_tab_user_detial_userid ON \"tab_user_detial\" (\"userid\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes along with the table, so the userid index needs no
        // separate drop. With ifExists false, the statement fails when the table is missing. The
        // cast below requires db to be a StandardDatabase; any other Database implementation
        // throws ClassCastException, and createTable makes the same cast.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        ((StandardDatabase) db).execSQL(sql);
    }

    /**
     * Entry point for raw Android statements. It wraps the SQLiteStatement in a
     * StandardDatabaseStatement so the binding logic lives only in the DatabaseStatement overload.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * Writes every field of entity into stmt, with each parameter index one higher than its
     * Property ordinal. For example, userid (ordinal 1) goes to parameter 2 and medal_position
     * (ordinal 76) goes to parameter 77. Null fields are skipped rather than bound.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, UserEntity entity) {
        // AbstractDao reuses its prepared statements, so the old values must be cleared first. Any
        // null field skipped below then goes out as SQL NULL instead of keeping the previous
        // entity's value at that position.
        stmt.clearBindings();


        // A null _id leaves parameter 1 unbound, so on insert SQLite generates the key. A non-null
        // _id is used as the row's key exactly as given.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // userid is the indexed lookup column; like every String field, it is bound only when
        // non-null.
        String vUserid = entity.getUserid();
        if (vUserid != null) {
            stmt.bindString(2, vUserid);
        }

        String vUsername = entity.getUsername();
        if (vUsername != null) {
            stmt.bindString(3, vUsername);
        }

        String vMobile = entity.getMobile();
        if (vMobile != null) {
            stmt.bindString(4, vMobile);
        }

        String vAvatar = entity.getAvatar();
        if (vAvatar != null) {
            stmt.bindString(5, vAvatar);
        }

        String vAvatar_large = entity.getAvatar_large();
        if (vAvatar_large != null) {
            stmt.bindString(6, vAvatar_large);
        }

        String vNickname = entity.getNickname();
        if (vNickname != null) {
            stmt.bindString(7, vNickname);
        }

        String vRemarkName = entity.getRemarkName();
        if (vRemarkName != null) {
            stmt.bindString(8, vRemarkName);
        }

        String vBirthday = entity.getBirthday();
        if (vBirthday != null) {
            stmt.bindString(9, vBirthday);
        }

        String vAge = entity.getAge();
        if (vAge != null) {
            stmt.bindString(10, vAge);
        }

        String vIsliveing = entity.getIsliveing();
        if (vIsliveing != null) {
            stmt.bindString(11, vIsliveing);
        }

        String vPlayurl = entity.getPlayurl();
        if (vPlayurl != null) {
            stmt.bindString(12, vPlayurl);
        }

        String vRoomid = entity.getRoomid();
        if (vRoomid != null) {
            stmt.bindString(13, vRoomid);
        }

        String vGuildname = entity.getGuildname();
        if (vGuildname != null) {
            stmt.bindString(14, vGuildname);
        }

        String vTruenameverify = entity.getTruenameverify();
        if (vTruenameverify != null) {
            stmt.bindString(15, vTruenameverify);
        }

        String vGender = entity.getGender();
        if (vGender != null) {
            stmt.bindString(16, vGender);
        }

        String vSignsound = entity.getSignsound();
        if (vSignsound != null) {
            stmt.bindString(17, vSignsound);
        }

        String vSigntext = entity.getSigntext();
        if (vSigntext != null) {
            stmt.bindString(18, vSigntext);
        }

        String vSignsoundstatus = entity.getSignsoundstatus();
        if (vSignsoundstatus != null) {
            stmt.bindString(19, vSignsoundstatus);
        }

        String vCharm = entity.getCharm();
        if (vCharm != null) {
            stmt.bindString(20, vCharm);
        }

        String vFollowers = entity.getFollowers();
        if (vFollowers != null) {
            stmt.bindString(21, vFollowers);
        }

        String vFollowing = entity.getFollowing();
        if (vFollowing != null) {
            stmt.bindString(22, vFollowing);
        }

        String vPictrues = entity.getPictrues();
        if (vPictrues != null) {
            stmt.bindString(23, vPictrues);
        }

        String vDistance = entity.getDistance();
        if (vDistance != null) {
            stmt.bindString(24, vDistance);
        }

        String vJob = entity.getJob();
        if (vJob != null) {
            stmt.bindString(25, vJob);
        }

        String vHobby = entity.getHobby();
        if (vHobby != null) {
            stmt.bindString(26, vHobby);
        }

        String vGift_num = entity.getGift_num();
        if (vGift_num != null) {
            stmt.bindString(27, vGift_num);
        }

        String vTuhao_value = entity.getTuhao_value();
        if (vTuhao_value != null) {
            stmt.bindString(28, vTuhao_value);
        }

        String vTuhao_honor = entity.getTuhao_honor();
        if (vTuhao_honor != null) {
            stmt.bindString(29, vTuhao_honor);
        }

        String vCharm_honor = entity.getCharm_honor();
        if (vCharm_honor != null) {
            stmt.bindString(30, vCharm_honor);
        }

        String vReceive_pictrue = entity.getReceive_pictrue();
        if (vReceive_pictrue != null) {
            stmt.bindString(31, vReceive_pictrue);
        }

        String vAvatar_verify = entity.getAvatar_verify();
        if (vAvatar_verify != null) {
            stmt.bindString(32, vAvatar_verify);
        }

        String vUser_livecar = entity.getUser_livecar();
        if (vUser_livecar != null) {
            stmt.bindString(33, vUser_livecar);
        }

        String vFamily = entity.getFamily();
        if (vFamily != null) {
            stmt.bindString(34, vFamily);
        }

        String vHeight = entity.getHeight();
        if (vHeight != null) {
            stmt.bindString(35, vHeight);
        }

        String vEducation = entity.getEducation();
        if (vEducation != null) {
            stmt.bindString(36, vEducation);
        }

        String vZhouxing = entity.getZhouxing();
        if (vZhouxing != null) {
            stmt.bindString(37, vZhouxing);
        }

        String vIsliver = entity.getIsliver();
        if (vIsliver != null) {
            stmt.bindString(38, vIsliver);
        }

        String vXingguang = entity.getXingguang();
        if (vXingguang != null) {
            stmt.bindString(39, vXingguang);
        }

        String vCharminfo_url = entity.getCharminfo_url();
        if (vCharminfo_url != null) {
            stmt.bindString(40, vCharminfo_url);
        }

        String vRichinfo_url = entity.getRichinfo_url();
        if (vRichinfo_url != null) {
            stmt.bindString(41, vRichinfo_url);
        }

        String vReal_position = entity.getReal_position();
        if (vReal_position != null) {
            stmt.bindString(42, vReal_position);
        }

        String vNobility_name = entity.getNobility_name();
        if (vNobility_name != null) {
            stmt.bindString(43, vNobility_name);
        }

        String vImg_info = entity.getImg_info();
        if (vImg_info != null) {
            stmt.bindString(44, vImg_info);
        }

        String vNobility_level = entity.getNobility_level();
        if (vNobility_level != null) {
            stmt.bindString(45, vNobility_level);
        }

        String vNobility_page = entity.getNobility_page();
        if (vNobility_page != null) {
            stmt.bindString(46, vNobility_page);
        }

        String vMessage_tips_content = entity.getMessage_tips_content();
        if (vMessage_tips_content != null) {
            stmt.bindString(47, vMessage_tips_content);
        }

        String vMessage_tips_image = entity.getMessage_tips_image();
        if (vMessage_tips_image != null) {
            stmt.bindString(48, vMessage_tips_image);
        }

        String vMessage_tips_tag = entity.getMessage_tips_tag();
        if (vMessage_tips_tag != null) {
            stmt.bindString(49, vMessage_tips_tag);
        }

        String vBadge_invisible_status = entity.getBadge_invisible_status();
        if (vBadge_invisible_status != null) {
            stmt.bindString(50, vBadge_invisible_status);
        }

        String vInvisible_list = entity.getInvisible_list();
        if (vInvisible_list != null) {
            stmt.bindString(51, vInvisible_list);
        }

        String vWatch_angle = entity.getWatch_angle();
        if (vWatch_angle != null) {
            stmt.bindString(52, vWatch_angle);
        }

        String vFriendly_icon_show = entity.getFriendly_icon_show();
        if (vFriendly_icon_show != null) {
            stmt.bindString(53, vFriendly_icon_show);
        }

        String vFriendly_url = entity.getFriendly_url();
        if (vFriendly_url != null) {
            stmt.bindString(54, vFriendly_url);
        }

        String vFriendly = entity.getFriendly();
        if (vFriendly != null) {
            stmt.bindString(55, vFriendly);
        }

        String vMsglist_redheart_show = entity.getMsglist_redheart_show();
        if (vMsglist_redheart_show != null) {
            stmt.bindString(56, vMsglist_redheart_show);
        }

        String vMsglist_friendly = entity.getMsglist_friendly();
        if (vMsglist_friendly != null) {
            stmt.bindString(57, vMsglist_friendly);
        }

        String vSoundsign_praised = entity.getSoundsign_praised();
        if (vSoundsign_praised != null) {
            stmt.bindString(58, vSoundsign_praised);
        }

        String vSoundsignpraise = entity.getSoundsignpraise();
        if (vSoundsignpraise != null) {
            stmt.bindString(59, vSoundsignpraise);
        }

        String vSignsound_verify = entity.getSignsound_verify();
        if (vSignsound_verify != null) {
            stmt.bindString(60, vSignsound_verify);
        }

        String vDuration_verify = entity.getDuration_verify();
        if (vDuration_verify != null) {
            stmt.bindString(61, vDuration_verify);
        }

        String vRemark_nearby = entity.getRemark_nearby();
        if (vRemark_nearby != null) {
            stmt.bindString(62, vRemark_nearby);
        }

        // accost_timestamp, ordinal 62 at parameter 63, is the last String before the integer
        // column.
        String vAccost_timestamp = entity.getAccost_timestamp();
        if (vAccost_timestamp != null) {
            stmt.bindString(63, vAccost_timestamp);
        }
        // No null check is needed: Properties types from_type as int, and the column is NOT NULL.
        // It is therefore bound on every call, zero included, at parameter 64 (ordinal 63).
        stmt.bindLong(64, entity.getFrom_type());

        // Past the integer column the rule is unchanged, so signsoundtime (ordinal 64) binds at
        // parameter 65.
        String vSignsoundtime = entity.getSignsoundtime();
        if (vSignsoundtime != null) {
            stmt.bindString(65, vSignsoundtime);
        }

        String vCrown = entity.getCrown();
        if (vCrown != null) {
            stmt.bindString(66, vCrown);
        }

        String vLocation = entity.getLocation();
        if (vLocation != null) {
            stmt.bindString(67, vLocation);
        }

        String vRegistertime = entity.getRegistertime();
        if (vRegistertime != null) {
            stmt.bindString(68, vRegistertime);
        }

        String vCar_icon = entity.getCar_icon();
        if (vCar_icon != null) {
            stmt.bindString(69, vCar_icon);
        }

        String vIs_red_name_list = entity.getIs_red_name_list();
        if (vIs_red_name_list != null) {
            stmt.bindString(70, vIs_red_name_list);
        }

        String vShow_tree = entity.getShow_tree();
        if (vShow_tree != null) {
            stmt.bindString(71, vShow_tree);
        }

        String vVideo_redpoint = entity.getVideo_redpoint();
        if (vVideo_redpoint != null) {
            stmt.bindString(72, vVideo_redpoint);
        }

        String vMsglist_hollow_show = entity.getMsglist_hollow_show();
        if (vMsglist_hollow_show != null) {
            stmt.bindString(73, vMsglist_hollow_show);
        }

        String vIsfollowed = entity.getIsfollowed();
        if (vIsfollowed != null) {
            stmt.bindString(74, vIsfollowed);
        }

        String vLove_crystal_icon = entity.getLove_crystal_icon();
        if (vLove_crystal_icon != null) {
            stmt.bindString(75, vLove_crystal_icon);
        }

        String vLove_looks_icon = entity.getLove_looks_icon();
        if (vLove_looks_icon != null) {
            stmt.bindString(76, vLove_looks_icon);
        }

        // Parameter 77 is the last one and lines up with the 77th column, medal_position.
        String vMedal_position = entity.getMedal_position();
        if (vMedal_position != null) {
            stmt.bindString(77, vMedal_position);
        }
    }

    /**
     * Reads only the primary key, from the first column of this entity's part of the row. offset
     * is where that part starts: 0 for a plain query on this table, higher when other columns come
     * first. The isNull check keeps a SQL NULL as null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new UserEntity from one row by passing all 77 columns to the constructor in table
     * order. The argument order must match UserEntity's constructor exactly: swapping two String
     * columns would still compile but put values in the wrong fields. With offset 10, for example,
     * _id is read from column 10 and medal_position from column 86.
     */
    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // Every Long and String column is checked with isNull first, so SQL NULL becomes Java
        // null. Only from_type, at offset + 63, is read directly with getInt, relying on its NOT
        // NULL column.
        UserEntity entity = new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar_large
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nickname
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // remarkName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // birthday
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // age
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isliveing
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // playurl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // roomid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // guildname
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // truenameverify
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // gender
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // signsound
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // signtext
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // signsoundstatus
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // charm
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // followers
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // following
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // pictrues
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // distance
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // job
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // hobby
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // gift_num
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // tuhao_value
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // tuhao_honor
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // charm_honor
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // receive_pictrue
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // avatar_verify
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // user_livecar
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // family
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // height
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // education
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // zhouxing
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // isliver
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // xingguang
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // charminfo_url
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // richinfo_url
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // real_position
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // nobility_name
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // img_info
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // nobility_level
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // nobility_page
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // message_tips_content
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // message_tips_image
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // message_tips_tag
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // badge_invisible_status
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // invisible_list
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // watch_angle
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // friendly_icon_show
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // friendly_url
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // friendly
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // msglist_redheart_show
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // msglist_friendly
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // soundsign_praised
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // soundsignpraise
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // signsound_verify
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // duration_verify
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // remark_nearby
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // accost_timestamp
            cursor.getInt(offset + 63), // from_type
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // signsoundtime
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // crown
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // location
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // registertime
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // car_icon
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // is_red_name_list
            cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // show_tree
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // video_redpoint
            cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72), // msglist_hollow_show
            cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73), // isfollowed
            cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74), // love_crystal_icon
            cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75), // love_looks_icon
            cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76) // medal_position
        );
        // Every call returns a newly allocated instance, even for a row whose _id was read before.
        return entity;
    }

    /**
     * Refreshes an existing instance from a row instead of allocating one. Every field, _id
     * included, is overwritten, so columns that hold NULL replace any earlier values with null.
     * The setters use the same offsets as the constructor overload, and the two must change
     * together.
     */
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Setting _id here means a row from a different id also replaces this instance's key.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAvatar_large(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemarkName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBirthday(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAge(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsliveing(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPlayurl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRoomid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGuildname(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTruenameverify(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGender(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSignsound(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSigntext(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSignsoundstatus(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCharm(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setFollowers(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFollowing(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setPictrues(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setDistance(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setJob(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setHobby(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setGift_num(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTuhao_value(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTuhao_honor(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCharm_honor(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setReceive_pictrue(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setAvatar_verify(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setUser_livecar(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setFamily(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setHeight(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setEducation(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setZhouxing(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setIsliver(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setXingguang(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setCharminfo_url(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setRichinfo_url(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setReal_position(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setNobility_name(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setImg_info(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setNobility_level(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setNobility_page(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setMessage_tips_content(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setMessage_tips_image(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setMessage_tips_tag(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setBadge_invisible_status(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setInvisible_list(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setWatch_angle(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setFriendly_icon_show(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setFriendly_url(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setFriendly(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setMsglist_redheart_show(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setMsglist_friendly(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setSoundsign_praised(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setSoundsignpraise(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setSignsound_verify(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setDuration_verify(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setRemark_nearby(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setAccost_timestamp(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        // As in the constructor overload, there is no isNull check because the column is NOT NULL.
        entity.setFrom_type(cursor.getInt(offset + 63));
        entity.setSignsoundtime(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setCrown(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setLocation(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setRegistertime(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setCar_icon(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setIs_red_name_list(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setShow_tree(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.setVideo_redpoint(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setMsglist_hollow_show(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setIsfollowed(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setLove_crystal_icon(cursor.isNull(offset + 74) ? null : cursor.getString(offset + 74));
        entity.setLove_looks_icon(cursor.isNull(offset + 75) ? null : cursor.getString(offset + 75));
        entity.setMedal_position(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
    }

    /**
     * Called after an insert with the row id that SQLite returned. Because _id is INTEGER PRIMARY
     * KEY, the row id is the _id value itself, so writing it back makes the entity match its row.
     * For example, the first insert into an empty table with no bound _id yields row id 1, which
     * becomes the entity's _id.
     */
    @Override
    protected Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // This changes the passed entity in place; the return value is the same row id boxed as a
        // Long.
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(UserEntity entity) {
        return entity != null ? entity.get_id() : null;
    }

    /**
     * Dereferences entity without a check, so the argument must not be null. It returns false
     * while _id is still null, which marks an entity as not yet stored.
     */
    @Override
    public boolean hasKey(UserEntity entity) {
        return entity.get_id() != null;
    }

    /**
     * Tells AbstractDao that UserEntity instances can be changed after construction, as the
     * setters used by readEntity and updateKeyAfterInsert require. The method is final, so
     * subclasses cannot change that answer.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
