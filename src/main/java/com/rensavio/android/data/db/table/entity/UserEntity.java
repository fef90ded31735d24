/*
 * Holds one user's profile as 77 mutable fields, almost all Strings, filled either all at once by
 * the 77-argument constructor or piecemeal through the setters. Every accessor just reads or
 * writes its field: nothing validates, trims, parses or derives a value, and no field depends on
 * another. Only _id (a boxed Long) and from_type (an int) are not Strings, so numeric-looking data
 * such as age, charm, followers or registertime arrives as text and has to be parsed by whoever
 * uses it.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Row of table tab_user_detial.
 */
public class UserEntity extends DBEntity {

    /**
     * Boxed Long, so it can be null; the no-argument constructor leaves it null, and get_id then
     * returns null, which auto-unboxing into a long would turn into a NullPointerException.
     */
    private Long _id;
    /**
     * Same name and String type as userid in FamilyMemberEntity, FriendEntity and
     * NearByUserEntity, so values can be passed between them unchanged.
     */
    private String userid;
    private String username;
    private String mobile;
    /**
     * avatar and avatar_large are stored independently, so one can be set while the other is null.
     */
    private String avatar;
    private String avatar_large;
    private String nickname;
    /**
     * Written in camelCase unlike most fields, so its accessors are getRemarkName and
     * setRemarkName rather than an underscored form.
     */
    private String remarkName;
    private String birthday;
    /**
     * Age is a String here as in FamilyMemberEntity; birthday is a separate String, and nothing
     * keeps the two in step.
     */
    private String age;
    private String isliveing;
    /**
     * playurl, charminfo_url, richinfo_url and friendly_url hold text exactly as given; nothing
     * checks that they are well-formed.
     */
    private String playurl;
    /**
     * roomid is a String here but an int in FamilyMemberEntity, so copying between the two needs
     * Integer.parseInt or String.valueOf, and parsing throws on null or non-numeric text.
     */
    private String roomid;
    private String guildname;
    private String truenameverify;
    private String gender;
    /**
     * signsound, signsoundstatus, signsound_verify and signsoundtime are separate Strings with no
     * coupling, so updating one leaves the others as they were.
     */
    private String signsound;
    private String signtext;
    private String signsoundstatus;
    private String charm;
    /**
     * followers, following and charm are counts kept as text; compare them only after parsing,
     * since String comparison goes by characters and "9".compareTo("10") is positive, putting "9"
     * after "10".
     */
    private String followers;
    private String following;
    private String pictrues;
    /**
     * Distance is text, so callers format or parse it themselves.
     */
    private String distance;
    private String job;
    private String hobby;
    private String gift_num;
    private String tuhao_value;
    /**
     * tuhao_honor and charm_honor have the same names and String type as in FamilyMemberEntity, so
     * a member's honours can be copied across directly.
     */
    private String tuhao_honor;
    private String charm_honor;
    private String receive_pictrue;
    private String avatar_verify;
    private String user_livecar;
    private String family;
    private String height;
    private String education;
    private String zhouxing;
    private String isliver;
    /**
     * A single String here, while FamilyMemberEntity splits xingguang into separate icon and level
     * fields, so copying between them is not one-to-one.
     */
    private String xingguang;
    private String charminfo_url;
    private String richinfo_url;
    private String real_position;
    /**
     * nobility_name, nobility_level and nobility_page are kept apart, with img_info between them
     * in both field and argument order, which matters for the positional constructor.
     */
    private String nobility_name;
    private String img_info;
    private String nobility_level;
    private String nobility_page;
    /**
     * The three message_tips fields are independent Strings; setting one leaves the other two
     * unchanged.
     */
    private String message_tips_content;
    private String message_tips_image;
    private String message_tips_tag;
    private String badge_invisible_status;
    /**
     * A single String, so any list it carries stays in whatever form the caller wrote and is not
     * split here.
     */
    private String invisible_list;
    private String watch_angle;
    /**
     * friendly_icon_show, friendly_url and friendly are set separately, so any one of them can be
     * null while the others hold values.
     */
    private String friendly_icon_show;
    private String friendly_url;
    private String friendly;
    private String msglist_redheart_show;
    private String msglist_friendly;
    private String soundsign_praised;
    private String soundsignpraise;
    private String signsound_verify;
    private String duration_verify;
    private String remark_nearby;
    /**
     * accost_timestamp and registertime are Strings, unlike the int timestamp in
     * FamilyMemberEntity, so time values need parsing before they can be compared or subtracted.
     */
    private String accost_timestamp;
    /**
     * The only int field, so it reads 0, not null, when never set, while every other field except
     * _id defaults to null.
     */
    private int from_type;
    private String signsoundtime;
    private String crown;
    private String location;
    private String registertime;
    private String car_icon;
    private String is_red_name_list;
    private String show_tree;
    private String video_redpoint;
    private String msglist_hollow_show;
    private String isfollowed;
    private String love_crystal_icon;
    private String love_looks_icon;
    /**
     * Last field and last constructor argument; adding a field means also extending the
     * constructor at the matching position.
     */
    private String medal_position;

    /**
     * Leaves all 75 String fields and _id null and from_type at 0, for callers that set only the
     * fields they need.
     */
    public UserEntity() {
    }

    /**
     * Assigns all 77 arguments in field order; since 75 of them are Strings, a shifted or swapped
     * argument still compiles and stores values under the wrong fields, so callers must keep this
     * exact order, with the int from_type as the 64th argument.
     */
    public UserEntity(Long _id, String userid, String username, String mobile, String avatar, String avatar_large, String nickname, String remarkName, String birthday, String age, String isliveing, String playurl, String roomid, String guildname, String truenameverify, String gender, String signsound, String signtext, String signsoundstatus, String charm, String followers, String following, String pictrues, String distance, String job, String hobby, String gift_num, String tuhao_value, String tuhao_honor, String charm_honor, String receive_pictrue, String avatar_verify, String user_livecar, String family, String height, String education, String zhouxing, String isliver, String xingguang, String charminfo_url, String richinfo_url, String real_position, String nobility_name, String img_info, String nobility_level, String nobility_page, String message_tips_content, String message_tips_image, String message_tips_tag, String badge_invisible_status, String invisible_list, String watch_angle, String friendly_icon_show, String friendly_url, String friendly, String msglist_redheart_show, String msglist_friendly, String soundsign_praised, String soundsignpraise, String signsound_verify, String duration_verify, String remark_nearby, String accost_timestamp, int from_type, String signsoundtime, String crown, String location, String registertime, String car_icon, String is_red_name_list, String show_tree, String video_redpoint, String msglist_hollow_show, String isfollowed, String love_crystal_icon, String love_looks_icon, String medal_position) {
        this._id = _id;
        this.userid = userid;
        this.username = username;
        this.mobile = mobile;
        this.avatar = avatar;
        this.avatar_large = avatar_large;
        this.nickname = nickname;
        this.remarkName = remarkName;
        this.birthday = birthday;
        this.age = age;
        this.isliveing = isliveing;
        this.playurl = playurl;
        this.roomid = roomid;
        this.guildname = guildname;
        this.truenameverify = truenameverify;
        this.gender = gender;
        this.signsound = signsound;
        this.signtext = signtext;
        this.signsoundstatus = signsoundstatus;
        this.charm = charm;
        this.followers = followers;
        this.following = following;
        this.pictrues = pictrues;
        this.distance = distance;
        this.job = job;
        this.hobby = hobby;
        this.gift_num = gift_num;
        this.tuhao_value = tuhao_value;
        this.tuhao_honor = tuhao_honor;
        this.charm_honor = charm_honor;
        this.receive_pictrue = receive_pictrue;
        this.avatar_verify = avatar_verify;
        this.user_livecar = user_livecar;
        this.family = family;
        this.height = height;
        this.education = education;
        this.zhouxing = zhouxing;
        this.isliver = isliver;
        this.xingguang = xingguang;
        this.charminfo_url = charminfo_url;
        this.richinfo_url = richinfo_url;
        this.real_position = real_position;
        this.nobility_name = nobility_name;
        this.img_info = img_info;
        this.nobility_level = nobility_level;
        this.nobility_page = nobility_page;
        this.message_tips_content = message_tips_content;
        this.message_tips_image = message_tips_image;
        this.message_tips_tag = message_tips_tag;
        this.badge_invisible_status = badge_invisible_status;
        this.invisible_list = invisible_list;
        this.watch_angle = watch_angle;
        this.friendly_icon_show = friendly_icon_show;
        this.friendly_url = friendly_url;
        this.friendly = friendly;
        this.msglist_redheart_show = msglist_redheart_show;
        this.msglist_friendly = msglist_friendly;
        this.soundsign_praised = soundsign_praised;
        this.soundsignpraise = soundsignpraise;
        this.signsound_verify = signsound_verify;
        this.duration_verify = duration_verify;
        this.remark_nearby = remark_nearby;
        this.accost_timestamp = accost_timestamp;
        this.from_type = from_type;
        this.signsoundtime = signsoundtime;
        this.crown = crown;
        this.location = location;
        this.registertime = registertime;
        this.car_icon = car_icon;
        this.is_red_name_list = is_red_name_list;
        this.show_tree = show_tree;
        this.video_redpoint = video_redpoint;
        this.msglist_hollow_show = msglist_hollow_show;
        this.isfollowed = isfollowed;
        this.love_crystal_icon = love_crystal_icon;
        this.love_looks_icon = love_looks_icon;
        this.medal_position = medal_position;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Stores the reference as given, including null or an empty string; nothing here keeps userid
     * unique across instances.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    /**
     * Accepts any text, so a value such as "abc" is stored and only fails later when a caller
     * parses it.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getIsliveing() {
        return isliveing;
    }

    public void setIsliveing(String isliveing) {
        this.isliveing = isliveing;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getGuildname() {
        return guildname;
    }

    public void setGuildname(String guildname) {
        this.guildname = guildname;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public void setTruenameverify(String truenameverify) {
        this.truenameverify = truenameverify;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getSigntext() {
        return signtext;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public String getSignsoundstatus() {
        return signsoundstatus;
    }

    public void setSignsoundstatus(String signsoundstatus) {
        this.signsoundstatus = signsoundstatus;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    public String getFollowers() {
        return followers;
    }

    /**
     * Replaces the count wholesale and there is no increment helper, so adding one follower means
     * parsing, adding and writing back, for example "41" becomes 42 and is stored as "42".
     */
    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getPictrues() {
        return pictrues;
    }

    public void setPictrues(String pictrues) {
        this.pictrues = pictrues;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getTuhao_value() {
        return tuhao_value;
    }

    public void setTuhao_value(String tuhao_value) {
        this.tuhao_value = tuhao_value;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public String getCharm_honor() {
        return charm_honor;
    }

    public void setCharm_honor(String charm_honor) {
        this.charm_honor = charm_honor;
    }

    public String getReceive_pictrue() {
        return receive_pictrue;
    }

    public void setReceive_pictrue(String receive_pictrue) {
        this.receive_pictrue = receive_pictrue;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getUser_livecar() {
        return user_livecar;
    }

    public void setUser_livecar(String user_livecar) {
        this.user_livecar = user_livecar;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getZhouxing() {
        return zhouxing;
    }

    public void setZhouxing(String zhouxing) {
        this.zhouxing = zhouxing;
    }

    public String getIsliver() {
        return isliver;
    }

    public void setIsliver(String isliver) {
        this.isliver = isliver;
    }

    public String getXingguang() {
        return xingguang;
    }

    public void setXingguang(String xingguang) {
        this.xingguang = xingguang;
    }

    public String getCharminfo_url() {
        return charminfo_url;
    }

    public void setCharminfo_url(String charminfo_url) {
        this.charminfo_url = charminfo_url;
    }

    public String getRichinfo_url() {
        return richinfo_url;
    }

    public void setRichinfo_url(String richinfo_url) {
        this.richinfo_url = richinfo_url;
    }

    public String getReal_position() {
        return real_position;
    }

    public void setReal_position(String real_position) {
        this.real_position = real_position;
    }

    public String getNobility_name() {
        return nobility_name;
    }

    public void setNobility_name(String nobility_name) {
        this.nobility_name = nobility_name;
    }

    public String getImg_info() {
        return img_info;
    }

    public void setImg_info(String img_info) {
        this.img_info = img_info;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public String getNobility_page() {
        return nobility_page;
    }

    public void setNobility_page(String nobility_page) {
        this.nobility_page = nobility_page;
    }

    public String getMessage_tips_content() {
        return message_tips_content;
    }

    public void setMessage_tips_content(String message_tips_content) {
        this.message_tips_content = message_tips_content;
    }

    public String getMessage_tips_image() {
        return message_tips_image;
    }

    public void setMessage_tips_image(String message_tips_image) {
        this.message_tips_image = message_tips_image;
    }

    public String getMessage_tips_tag() {
        return message_tips_tag;
    }

    public void setMessage_tips_tag(String message_tips_tag) {
        this.message_tips_tag = message_tips_tag;
    }

    public String getBadge_invisible_status() {
        return badge_invisible_status;
    }

    public void setBadge_invisible_status(String badge_invisible_status) {
        this.badge_invisible_status = badge_invisible_status;
    }

    public String getInvisible_list() {
        return invisible_list;
    }

    public void setInvisible_list(String invisible_list) {
        this.invisible_list = invisible_list;
    }

    public String getWatch_angle() {
        return watch_angle;
    }

    public void setWatch_angle(String watch_angle) {
        this.watch_angle = watch_angle;
    }

    public String getFriendly_icon_show() {
        return friendly_icon_show;
    }

    public void setFriendly_icon_show(String friendly_icon_show) {
        this.friendly_icon_show = friendly_icon_show;
    }

    public String getFriendly_url() {
        return friendly_url;
    }

    public void setFriendly_url(String friendly_url) {
        this.friendly_url = friendly_url;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getMsglist_redheart_show() {
        return msglist_redheart_show;
    }

    public void setMsglist_redheart_show(String msglist_redheart_show) {
        this.msglist_redheart_show = msglist_redheart_show;
    }

    public String getMsglist_friendly() {
        return msglist_friendly;
    }

    public void setMsglist_friendly(String msglist_friendly) {
        this.msglist_friendly = msglist_friendly;
    }

    public String getSoundsign_praised() {
        return soundsign_praised;
    }

    public void setSoundsign_praised(String soundsign_praised) {
        this.soundsign_praised = soundsign_praised;
    }

    public String getSoundsignpraise() {
        return soundsignpraise;
    }

    public void setSoundsignpraise(String soundsignpraise) {
        this.soundsignpraise = soundsignpraise;
    }

    public String getSignsound_verify() {
        return signsound_verify;
    }

    public void setSignsound_verify(String signsound_verify) {
        this.signsound_verify = signsound_verify;
    }

    public String getDuration_verify() {
        return duration_verify;
    }

    public void setDuration_verify(String duration_verify) {
        this.duration_verify = duration_verify;
    }

    public String getRemark_nearby() {
        return remark_nearby;
    }

    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
    }

    public String getAccost_timestamp() {
        return accost_timestamp;
    }

    public void setAccost_timestamp(String accost_timestamp) {
        this.accost_timestamp = accost_timestamp;
    }

    /**
     * Returns 0 for an entity built with the no-argument constructor and never given a from_type,
     * so that case cannot be told apart from an explicit 0.
     */
    public int getFrom_type() {
        return from_type;
    }

    public void setFrom_type(int from_type) {
        this.from_type = from_type;
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public String getCrown() {
        return crown;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRegistertime() {
        return registertime;
    }

    public void setRegistertime(String registertime) {
        this.registertime = registertime;
    }

    public String getCar_icon() {
        return car_icon;
    }

    public void setCar_icon(String car_icon) {
        this.car_icon = car_icon;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    public String getShow_tree() {
        return show_tree;
    }

    public void setShow_tree(String show_tree) {
        this.show_tree = show_tree;
    }

    public String getVideo_redpoint() {
        return video_redpoint;
    }

    public void setVideo_redpoint(String video_redpoint) {
        this.video_redpoint = video_redpoint;
    }

    public String getMsglist_hollow_show() {
        return msglist_hollow_show;
    }

    public void setMsglist_hollow_show(String msglist_hollow_show) {
        this.msglist_hollow_show = msglist_hollow_show;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    /**
     * Text rather than a boolean, so any value including null is stored, and how true and false
     * are spelled is decided by callers.
     */
    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getLove_crystal_icon() {
        return love_crystal_icon;
    }

    public void setLove_crystal_icon(String love_crystal_icon) {
        this.love_crystal_icon = love_crystal_icon;
    }

    public String getLove_looks_icon() {
        return love_looks_icon;
    }

    public void setLove_looks_icon(String love_looks_icon) {
        this.love_looks_icon = love_looks_icon;
    }

    public String getMedal_position() {
        return medal_position;
    }

    public void setMedal_position(String medal_position) {
        this.medal_position = medal_position;
    }
}
