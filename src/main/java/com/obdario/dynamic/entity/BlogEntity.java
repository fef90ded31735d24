/*
 * Plain data holder for one dynamic: every field is private and reached through getters and
 * setters, with no logic beyond setPublictime turning a number into text. BlogJsonParser fills it
 * with gson.fromJson(item, BlogEntity.class), and Gson matches JSON keys to these field names.
 * Renaming a field therefore leaves it null after parsing. Fields without a setter, such as
 * nobility_level or registertime, can only be filled that way. The upload state comes from
 * BlogCommonEntity. The nested BlogImageEntity, Pic_Size and CommentsInfo types are Serializable
 * as well.
 */
package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

import java.util.List;

/**
 * A dynamic (blog post) as lists and details show it: the poster, text, pictures, video or
 * sound, counts of praises, comments and shares, the latest comments, and the state of a local
 * post still being uploaded; plus what the list rows keep while drawing it (item type,
 * animations, expanded text).
 */
public class BlogEntity extends BlogCommonEntity implements java.io.Serializable {
    /**
     * Fixed version id, so Java deserialization keeps reading stored or passed entities across
     * compatible field changes such as an added field; changing the number makes older serialized
     * copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Ids and flags are kept as text; Gson reads a numeric JSON value into a String field as its
     * text, so an id may arrive as "123" and must be parsed by the caller.
     */
    private String id;
    private String userid;
    private String nickname;
    private String avatar;
    private String avatar_verify;
    private String gender;
    private String age;
    private String nobility_level;
    private String truenameverify;
    private String is_red_name;
    private String registertime;
    private String description;
    /**
     * dateline, publictime and push_time are all text; only publictime has a numeric setter, which
     * stores the number's decimal form.
     */
    private String dateline;
    private String publictime;
    private String push_time;
    private String blog_type;
    private String topicType;
    /**
     * The setter stores the given list as is and getPictures returns that same list, so a caller
     * that edits it changes this entity's pictures.
     */
    private List<BlogImageEntity> pictures;
    /**
     * Picture count as text; nothing here keeps it in step with the size of the pictures list.
     */
    private String pic_nums;
    private Pic_Size picture_size;
    private String video_url;
    private String video_time;
    private String sound;
    private String soundtime;
    private String soundPath;
    private String url;
    /**
     * Counts are strings: a JSON number such as 12 becomes "12", and a missing key leaves null, so
     * check for null before parsing and incrementing after a praise, comment or share.
     */
    private String praises;
    private String comments;
    private String shares;
    private ShareEntity share;
    private String sharetotal;
    private String is_praise;
    private String gifts;
    private String hot;
    /**
     * Gson builds CommentsInfo elements here; when the key is absent the list stays null, not
     * empty.
     */
    private List<CommentsInfo> comment_list;
    /**
     * Typed as Object, so Gson fills it with generic values (maps for JSON objects, strings,
     * doubles, nested lists) rather than entity classes.
     */
    private List<Object> member_list;
    private String is_show_invite_before;
    private String is_show_invite_after;
    /**
     * For a dynamic parsed from JSON without these keys, localid and retrytime stay null and
     * taskId stays 0.
     */
    private String localid;
    private int taskId;
    private String retrytime;
    /**
     * itemType, resId, callTimes and the boolean flags below stay at 0 or false after parsing
     * unless the JSON carries keys with the same names.
     */
    private int itemType;
    private int resId;
    private long callTimes;
    private String noBlogDesc;
    /** Where the list's player was (ms) when the video was opened full screen. */
    private long cur_playing_time;
    private String noBlogDesc2;
    private boolean animationRunning;
    private boolean descTextExpand;
    /**
     * There is a getter but no setter, so this stays false unless deserialization sets it.
     */
    private boolean audioPlay;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getTruenameverify() {
        return truenameverify;
    }

    public String getIs_red_name() {
        return is_red_name;
    }

    public String getRegistertime() {
        return registertime;
    }

    public String getDescription() {
        return description;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getPublictime() {
        return publictime;
    }

    public String getPush_time() {
        return push_time;
    }

    public String getBlog_type() {
        return blog_type;
    }

    public String getTopicType() {
        return topicType;
    }

    public List<BlogImageEntity> getPictures() {
        return pictures;
    }

    public void setPictures(List<BlogImageEntity> pictures) {
        this.pictures = pictures;
    }

    public String getPic_nums() {
        return pic_nums;
    }

    public Pic_Size getPicture_size() {
        return picture_size;
    }

    public void setPicture_size(Pic_Size picture_size) {
        this.picture_size = picture_size;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public String getSound() {
        return sound;
    }

    public String getSoundtime() {
        return soundtime;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public String getUrl() {
        return url;
    }

    public String getPraises() {
        return praises;
    }

    public void setPraises(String praises) {
        this.praises = praises;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public ShareEntity getShare() {
        return share;
    }

    public String getSharetotal() {
        return sharetotal;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public void setGifts(String gifts) {
        this.gifts = gifts;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    /**
     * Returns the stored list itself, which may be null; changes made through it show in this
     * entity.
     */
    public List<CommentsInfo> getComment_list() {
        return comment_list;
    }

    public void setMember_list(List<Object> member_list) {
        this.member_list = member_list;
    }

    public String getIs_show_invite_before() {
        return is_show_invite_before;
    }

    public String getIs_show_invite_after() {
        return is_show_invite_after;
    }

    public String getLocalid() {
        return localid;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getRetrytime() {
        return retrytime;
    }

    public int getItemType() {
        return itemType;
    }

    public int getResId() {
        return resId;
    }

    public long getCallTimes() {
        return callTimes;
    }

    public String getNoBlogDesc() {
        return noBlogDesc;
    }

    public String getNoBlogDesc2() {
        return noBlogDesc2;
    }

    public boolean isAnimationRunning() {
        return animationRunning;
    }

    public void setAnimationRunning(boolean animationRunning) {
        this.animationRunning = animationRunning;
    }

    public boolean isDescTextExpand() {
        return descTextExpand;
    }

    public void setDescTextExpand(boolean descTextExpand) {
        this.descTextExpand = descTextExpand;
    }

    public boolean isAudioPlay() {
        return audioPlay;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setLocalid(String localid) {
        this.localid = localid;
    }

    /** The publish time as the local store keeps it (seconds). */
    public void setPublictime(long publictime) {
        // Stored as decimal text, for example 86400 becomes "86400", so getPublictime returns the
        // same string form the server JSON gives.
        this.publictime = String.valueOf(publictime);
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSoundtime(String soundtime) {
        this.soundtime = soundtime;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public void setPic_nums(String pic_nums) {
        this.pic_nums = pic_nums;
    }

    public void setRetrytime(String retrytime) {
        this.retrytime = retrytime;
    }

    public void setSharetotal(String sharetotal) {
        this.sharetotal = sharetotal;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public void setCur_playing_time(long cur_playing_time) {
        this.cur_playing_time = cur_playing_time;
    }
}
