/*
 * Holds one user's profile: scalar server values kept as strings (voip_switch excepted), nested
 * objects and lists for car, family, honours, guard angel, privacy switches, tags, information
 * rows, badges, partner conditions and the message popup, with the profile-specific types declared
 * as static nested classes at the end. Accessors read and write fields directly with no checks,
 * and list and object getters hand out the stored value itself, so edits through them change this
 * profile. Three transient fields hold local state that Java serialization skips; readObject
 * restores the retry count to 1 after a read.
 */
package com.obdario.user.model;

import com.obdario.common.entity.UniversityBean;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.nearby.entity.UserHonor;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile as the server sends it (getuserinfo and the user lists); fields are named
 * as the JSON keys. The current user's copy is kept by ApplicationBase.
 */
public class UserInfo extends MsUserInfoBean implements Serializable {

    /**
     * Fixed at 1, so Java-serialized profiles stay readable across compatible changes to the
     * fields; changing it makes every older stream fail to load.
     */
    private static final long serialVersionUID = 1L;

    /** Values of the gender. */
    public static final String MAN = "1";
    /**
     * Gender values are strings, so compare with equals: a gender of "2" matches WOMAN by equals,
     * while == may be false for a string built at run time.
     */
    public static final String WOMAN = "2";
    /**
     * The three constants are distinct strings, "1", "2" and "0"; a received gender matching none
     * of them has no named constant here.
     */
    public static final String UNKNOWN_SEX = "0";

    /**
     * Server values begin here; apart from voip_switch every scalar field is a String even when
     * numeric, so a count such as followers holds text like "12" and needs parsing before
     * arithmetic.
     */
    private String avatar_large;
    private String basic_title;
    private String birthday;
    private String blog_count;
    private String change_gender_entrance;
    private String charm;
    private String token;
    private String distance;
    private String education;
    private String ext_appointment;
    /**
     * Multi-choice interests (book, food, movie, music, sport, tour) are lists of strings; the
     * other ext_ values are single strings.
     */
    private List<String> ext_book;
    private String ext_car;
    private String ext_charm_part;
    private String ext_cook;
    private String ext_drink;
    private List<String> ext_food;
    private String ext_house;
    private String ext_income;
    private String ext_living;
    private String ext_marital;
    private List<String> ext_movie;
    private List<String> ext_music;
    private String ext_premarital_cohabitation;
    private String ext_shape;
    private String ext_smoke;
    private List<String> ext_sport;
    private List<String> ext_tour;
    /**
     * setUniversityBean also writes this field, copying the picked school's name, so it can change
     * without setExt_university being called.
     */
    private String ext_university;
    private String ext_weight;
    private String followers;
    private String following;
    private String friend_num;
    private String friendly;
    private String gold;
    private String guildname;
    private String height;
    private String hobby;
    private String hometown_c;
    private String hometown_p;
    private String invite_code;
    private String is_edit_birthday;
    private String is_red_name;
    private String is_red_name_mytop;
    private String isliveing;
    private String isliver;
    private String job;
    private String like_sum;
    private String medal_position;
    private String mobile;
    private String pictrues;
    private String praise_sum;
    private String real_position;
    private String remark;
    private String roomid;
    private String show_mobile;
    private String show_nobility_port;
    private String show_redbag_icon;
    private String signsound;
    private String signsoundstatus;
    private String signsoundtime;
    private String signtext;
    private String soundsign_praised;
    private String soundsignpraise;
    private String tab_type;
    private String tag_line_num;
    private String tuhao_value;
    /**
     * An int, unlike its string neighbours, so it reads 0 rather than null until set.
     */
    private int voip_switch;
    private String car_icon;
    private String is_red_name_list;
    private String location;
    private String remark_nearby;
    private String crown;
    /**
     * Nested objects and lists follow; for Java serialization of a UserInfo each non-null value
     * here must be Serializable, or writing the profile fails with NotSerializableException.
     */
    private LiveCar car;
    private FamilyInfo family;
    private UserHonor charm_honor;
    private UserHonor tuhao_honor;
    private XingguanEntity xingguang;
    private IntimacyConf intimacy_conf;
    private UserGuardInfo watch_angle;
    private ArrayList<LiveZhouxing> zhouxing;
    /**
     * Declared without an element type, so elements come back as Object and need a cast; the
     * getter and setter share one list reference with the caller.
     */
    private List ext_tags;
    private List<Privacy> invisible_list;
    private List<ClazzTagBean> ext_hobbys;
    /**
     * A list of lists: the outer list orders the groups, each inner list holds one group's
     * InformationBean rows.
     */
    private List<List<InformationBean>> information;
    private List<CertificationInfo> certification_info;
    private BasicInfo basic_info;
    private MarriageCondition marriage_conditions;
    private SendMessagePopup send_message_popup;
    /** Where this user was met (list, nearby, chat ...): set by the screen that builds it, not sent by the server. */
    /** True when this object was read from the local cache rather than the server. */
    private transient boolean fromCache;
    /** How many more times a screen may ask the server for this user's profile. */
    private transient int apiRetryCount = 1;
    /** The school picked in the profile editor; its name goes to ext_university. */
    private transient UniversityBean universityBean;





    /**
     * Plain accessors from here on: each getter returns the field as stored, null until the server
     * or a setter fills it, and each setter overwrites it without checks.
     */
    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }



    public String getBasic_title() {
        return basic_title;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBlog_count() {
        return blog_count;
    }

    public String getChange_gender_entrance() {
        return change_gender_entrance;
    }

    public String getCharm() {
        return charm;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getExt_appointment() {
        return ext_appointment;
    }

    public void setExt_appointment(String ext_appointment) {
        this.ext_appointment = ext_appointment;
    }

    /**
     * Returns the stored list, not a copy, so adding to or removing from it changes this profile;
     * null until set.
     */
    public List<String> getExt_book() {
        return ext_book;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show up here
     * too.
     */
    public void setExt_book(List<String> ext_book) {
        this.ext_book = ext_book;
    }

    public String getExt_car() {
        return ext_car;
    }

    public void setExt_car(String ext_car) {
        this.ext_car = ext_car;
    }

    public String getExt_charm_part() {
        return ext_charm_part;
    }

    public void setExt_charm_part(String ext_charm_part) {
        this.ext_charm_part = ext_charm_part;
    }

    public String getExt_cook() {
        return ext_cook;
    }

    public void setExt_cook(String ext_cook) {
        this.ext_cook = ext_cook;
    }

    public String getExt_drink() {
        return ext_drink;
    }

    public void setExt_drink(String ext_drink) {
        this.ext_drink = ext_drink;
    }

    public List<String> getExt_food() {
        return ext_food;
    }

    public void setExt_food(List<String> ext_food) {
        this.ext_food = ext_food;
    }

    public String getExt_house() {
        return ext_house;
    }

    public void setExt_house(String ext_house) {
        this.ext_house = ext_house;
    }

    public String getExt_income() {
        return ext_income;
    }

    public void setExt_income(String ext_income) {
        this.ext_income = ext_income;
    }

    public String getExt_living() {
        return ext_living;
    }

    public void setExt_living(String ext_living) {
        this.ext_living = ext_living;
    }

    public String getExt_marital() {
        return ext_marital;
    }

    public void setExt_marital(String ext_marital) {
        this.ext_marital = ext_marital;
    }

    public List<String> getExt_movie() {
        return ext_movie;
    }

    public void setExt_movie(List<String> ext_movie) {
        this.ext_movie = ext_movie;
    }

    public List<String> getExt_music() {
        return ext_music;
    }

    public void setExt_music(List<String> ext_music) {
        this.ext_music = ext_music;
    }

    public String getExt_premarital_cohabitation() {
        return ext_premarital_cohabitation;
    }

    public void setExt_premarital_cohabitation(String ext_premarital_cohabitation) {
        this.ext_premarital_cohabitation = ext_premarital_cohabitation;
    }

    public String getExt_shape() {
        return ext_shape;
    }

    public void setExt_shape(String ext_shape) {
        this.ext_shape = ext_shape;
    }

    public String getExt_smoke() {
        return ext_smoke;
    }

    public void setExt_smoke(String ext_smoke) {
        this.ext_smoke = ext_smoke;
    }

    public List<String> getExt_sport() {
        return ext_sport;
    }

    public void setExt_sport(List<String> ext_sport) {
        this.ext_sport = ext_sport;
    }

    public List<String> getExt_tour() {
        return ext_tour;
    }

    public void setExt_tour(List<String> ext_tour) {
        this.ext_tour = ext_tour;
    }

    public String getExt_university() {
        return ext_university;
    }

    public void setExt_university(String ext_university) {
        this.ext_university = ext_university;
    }

    public String getExt_weight() {
        return ext_weight;
    }

    public void setExt_weight(String ext_weight) {
        this.ext_weight = ext_weight;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getFriend_num() {
        return friend_num;
    }

    public void setFriend_num(String friend_num) {
        this.friend_num = friend_num;
    }

    public String getFriendly() {
        return friendly;
    }



    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getGuildname() {
        return guildname;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHobby() {
        return hobby;
    }

    public String getHometown_c() {
        return hometown_c;
    }

    public String getHometown_p() {
        return hometown_p;
    }

    public void setHometown_c(String hometown_c) {
        this.hometown_c = hometown_c;
    }

    public void setHometown_p(String hometown_p) {
        this.hometown_p = hometown_p;
    }

    /**
     * Returns the stored object itself; calling setIs_intimacy on it changes this profile's
     * settings in place.
     */
    public IntimacyConf getIntimacy_conf() {
        return intimacy_conf;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getIs_edit_birthday() {
        return is_edit_birthday;
    }

    public String getIs_red_name() {
        return is_red_name;
    }

    public String getIs_red_name_mytop() {
        return is_red_name_mytop;
    }



    public String getIsliveing() {
        return isliveing;
    }

    public String getIsliver() {
        return isliver;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getLike_sum() {
        return like_sum;
    }

    public String getMedal_position() {
        return medal_position;
    }

    public String getMobile() {
        return mobile;
    }



    public String getPictrues() {
        return pictrues;
    }

    public void setPictrues(String pictrues) {
        this.pictrues = pictrues;
    }

    public String getPraise_sum() {
        return praise_sum;
    }

    public String getReal_position() {
        return real_position;
    }



    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getShow_mobile() {
        return show_mobile;
    }

    public String getShow_nobility_port() {
        return show_nobility_port;
    }

    public String getShow_redbag_icon() {
        return show_redbag_icon;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getSignsoundstatus() {
        return signsoundstatus;
    }

    /**
     * Stores the text as given; the int overload below produces the same stored form for numeric
     * input.
     */
    public void setSignsoundstatus(String signsoundstatus) {
        this.signsoundstatus = signsoundstatus;
    }

    /**
     * Converts the number to text, e.g. 1 becomes "1", so getSignsoundstatus returns a String
     * whichever overload set it.
     */
    public void setSignsoundstatus(int signsoundstatus) {
        this.signsoundstatus = String.valueOf(signsoundstatus);
    }

    public String getSignsoundtime() {
        return signsoundtime;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public String getSigntext() {
        return signtext;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public String getSoundsign_praised() {
        return soundsign_praised;
    }

    public String getSoundsignpraise() {
        return soundsignpraise;
    }

    public String getTab_type() {
        return tab_type;
    }

    public String getTag_line_num() {
        return tag_line_num;
    }

    public String getTuhao_value() {
        return tuhao_value;
    }





    /**
     * 0 until the server value or setVoip_switch fills it, since an int field defaults to 0.
     */
    public int getVoip_switch() {
        return voip_switch;
    }

    public void setVoip_switch(int voip_switch) {
        this.voip_switch = voip_switch;
    }

    /**
     * car_icon, is_red_name_list, location and remark_nearby have setters but no getters in this
     * class; as private fields they can be read back only through serialization or reflection.
     */
    public void setCar_icon(String car_icon) {
        this.car_icon = car_icon;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    public void setRemark_nearby(String remark_nearby) {
        this.remark_nearby = remark_nearby;
    }



    public String getCrown() {
        return crown;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public LiveCar getCar() {
        return car;
    }

    public void setCar(LiveCar car) {
        this.car = car;
    }

    public FamilyInfo getFamily() {
        return family;
    }

    public void setFamily(FamilyInfo family) {
        this.family = family;
    }

    public UserHonor getCharm_honor() {
        return charm_honor;
    }

    public UserHonor getTuhao_honor() {
        return tuhao_honor;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    /**
     * Returns the stored guard object itself; its animPlay is the only part with a setter, and
     * that value is lost when this profile is serialized because animPlay is transient.
     */
    public UserGuardInfo getWatch_angle() {
        return watch_angle;
    }

    /**
     * Typed as ArrayList rather than List, so the stored value must be an ArrayList; the getter
     * returns it itself.
     */
    public ArrayList<LiveZhouxing> getZhouxing() {
        return zhouxing;
    }

    public List getExt_tags() {
        return ext_tags;
    }

    /**
     * Accepts any List and stores it without copying it or checking its elements.
     */
    public void setExt_tags(List ext_tags) {
        this.ext_tags = ext_tags;
    }

    public List<Privacy> getInvisible_list() {
        return invisible_list;
    }

    /**
     * Replaces the whole privacy list without copying it; Privacy has only getters, so this class
     * offers no way to flip one switch in place.
     */
    public void setInvisible_list(List<Privacy> invisible_list) {
        this.invisible_list = invisible_list;
    }

    public List<ClazzTagBean> getExt_hobbys() {
        return ext_hobbys;
    }

    public List<List<InformationBean>> getInformation() {
        return information;
    }

    /**
     * Badges come back in the stored order; each may carry a NoticeInfo, null until filled.
     */
    public List<CertificationInfo> getCertification_info() {
        return certification_info;
    }

    public BasicInfo getBasic_info() {
        return basic_info;
    }

    public MarriageCondition getMarriage_conditions() {
        return marriage_conditions;
    }

    /**
     * Replaces all five partner conditions at once; the setters on the returned MarriageCondition
     * change one condition in place instead.
     */
    public void setMarriage_conditions(MarriageCondition marriage_conditions) {
        this.marriage_conditions = marriage_conditions;
    }

    public SendMessagePopup getSend_message_popup() {
        return send_message_popup;
    }


    /**
     * Reads false for a new object and after deserialization, because the field is transient; only
     * setFromCache turns it on.
     */
    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    /**
     * Nothing in this class stores a value other than 1: the field initializer sets it on
     * construction and readObject restores it after deserialization.
     */
    public int getApiRetryCount() {
        return apiRetryCount;
    }

    /**
     * Java deserialization runs no field initializers of this class and leaves transient fields at
     * default values, so without the reset apiRetryCount would read 0 after a profile is read from
     * a stream; defaultReadObject must come first to restore the non-transient fields, and
     * fromCache and universityBean still come back false and null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        apiRetryCount = 1;
    }

    /**
     * A null school clears universityBean but leaves ext_university as it was; otherwise the name
     * is copied, so picking a school named "North" sets ext_university to "North". Only
     * ext_university survives Java serialization, because universityBean is transient.
     */
    public void setUniversityBean(UniversityBean universityBean) {
        this.universityBean = universityBean;
        if (universityBean != null) {
            this.ext_university = universityBean.getName();
        }
    }

    /** The tip shown above a chat message (msgTips in the message's user ext). */
    public static class MessageTips implements Serializable {
        /**
         * This and the other nested classes declare no serialVersionUID, so Java serialization
         * derives one from each class's shape; adding or removing a field changes it, and older
         * serialized copies then fail to load with InvalidClassException.
         */
        private String content;
        private String image;
        private String tag;

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getTag() {
            return tag;
        }
    }

    /** One row of the profile's information block. */
    public static class InformationBean implements Serializable {
        private String key;
        private String val;
        private String desc;
        private String name;
        private String pic;
        private String tag;
        private String title;
        private String userid;
        /**
         * 0 until set, which is neither of the widths documented on getType.
         */
        private int type;

        public String getKey() {
            return key;
        }

        public String getVal() {
            return val;
        }

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getTag() {
            return tag;
        }

        /**
         * tag, userid and type are the only row fields with setters, so code can retag a row or
         * tie it to a user after parsing while key, val and the rest stay as received.
         */
        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        /** How wide the row is shown: 1 a full row, 2 half a row. */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** One verification badge of the profile (real person, education, house ...). */
    public static class CertificationInfo implements Serializable {
        private String title;
        private String pic;
        private String tag;
        private String popup_type;
        private String toast_message;
        private String verify_type;
        private String invite_type;
        private String invite_type_classify;
        /**
         * Null until filled; the other badge fields are plain strings, so popup_type, verify_type
         * and the invite values must be compared as text.
         */
        private NoticeInfo notice_info;

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getTag() {
            return tag;
        }

        public String getPopup_type() {
            return popup_type;
        }

        public String getToast_message() {
            return toast_message;
        }

        public String getVerify_type() {
            return verify_type;
        }

        public String getInvite_type() {
            return invite_type;
        }

        public String getInvite_type_classify() {
            return invite_type_classify;
        }

        public NoticeInfo getNotice_info() {
            return notice_info;
        }

        /** The dialog a badge opens when popup_type asks for a notice. */
        public static class NoticeInfo implements Serializable {
            /**
             * Message, button label and button tag are read-only strings, filled only by
             * deserialization or reflection.
             */
            private String message;
            private String button_text;
            private String button_tag;

            public String getMessage() {
                return message;
            }

            public String getButton_text() {
                return button_text;
            }

            public String getButton_tag() {
                return button_tag;
            }
        }
    }

    /** The profile's id line and its tags. */
    public static class BasicInfo implements Serializable {
        private String id;
        /**
         * Kept as text; a limit such as "2" must be parsed before numeric use.
         */
        private String row_limit;
        private List<String> info_list;

        public String getId() {
            return id;
        }

        public String getRow_limit() {
            return row_limit;
        }

        public List<String> getInfo_list() {
            return info_list;
        }
    }

    /** What the user asks of a partner. */
    public static class MarriageCondition implements Serializable {
        /**
         * Each condition is null until set; the setters below replace one condition object without
         * touching the others.
         */
        private MarriageConditionData marriage_age;
        private MarriageConditionData marriage_height;
        private MarriageConditionData marriage_education;
        private MarriageConditionData marriage_income;
        private MarriageConditionData marriage_location;

        public MarriageConditionData getMarriage_age() {
            return marriage_age;
        }

        public void setMarriage_age(MarriageConditionData marriage_age) {
            this.marriage_age = marriage_age;
        }

        public MarriageConditionData getMarriage_height() {
            return marriage_height;
        }

        public void setMarriage_height(MarriageConditionData marriage_height) {
            this.marriage_height = marriage_height;
        }

        public MarriageConditionData getMarriage_education() {
            return marriage_education;
        }

        public void setMarriage_education(MarriageConditionData marriage_education) {
            this.marriage_education = marriage_education;
        }

        public MarriageConditionData getMarriage_income() {
            return marriage_income;
        }

        public void setMarriage_income(MarriageConditionData marriage_income) {
            this.marriage_income = marriage_income;
        }

        public MarriageConditionData getMarriage_location() {
            return marriage_location;
        }

        public void setMarriage_location(MarriageConditionData marriage_location) {
            this.marriage_location = marriage_location;
        }

        /** One condition: the shown name and the value sent back. */
        public static class MarriageConditionData implements Serializable {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            /**
             * Setting name leaves value unchanged and vice versa, so both need setting when a
             * choice changes for the shown name to match the value sent back.
             */
            public void setName(String name) {
                this.name = name;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /** Intimacy settings of a chat partner. */
    public static class IntimacyConf implements Serializable {
        /**
         * is_intimacy can be changed through its setter; show has only a getter, so it stays as
         * received.
         */
        private String is_intimacy;
        private String show;

        public String getIs_intimacy() {
            return is_intimacy;
        }

        public void setIs_intimacy(String is_intimacy) {
            this.is_intimacy = is_intimacy;
        }

        public String getShow() {
            return show;
        }
    }

    /** The popup offered before the first message to this user. */
    public static class SendMessagePopup implements Serializable {
        /**
         * The button text is the only field and has no setter.
         */
        private String button;

        public String getButton() {
            return button;
        }
    }
}
