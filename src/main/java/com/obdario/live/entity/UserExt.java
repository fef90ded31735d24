/*
 * Holds a flat set of extra user and content attributes as one Serializable bean. It mixes public
 * fields, which callers read and write directly, with private fields reached only through getters
 * and setters. Nested types hold sub-objects: Game, Blog with its code interfaces, Family, and
 * Reply with its ReplyExt. The Type interface lists string codes "1" to "15". Every accessor is a
 * plain read or write with no checks across fields, and toString prints a fixed subset of the
 * state.
 */
package com.obdario.live.entity;

import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.InviteMessageEntity;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.model.bean.ChatBoxResultBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, so every non-transient field reached from an instance must itself be
 * serializable for ObjectOutputStream.writeObject to succeed. Each nested type declared below
 * implements the interface for that reason.
 */
public class UserExt implements Serializable {
    /**
     * （直播礼物）动效类型：webp
     */
    public static final int TYPE_WEBP = 1;
    /**
     * （直播礼物）动效类型：gif 用户
     */
    public static final int TYPE_GIF_USER = 2;
    /**
     * （直播礼物）动效类型：gif 系统
     */
    public static final int TYPE_GIF_OBDARIO = 3;
    /**
     * Fixes the stream version of this class; changing the number makes objects serialized before
     * the change fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 611889765683588553L;
    /**
     * The public fields from propertys down to retract have no accessors, except msgTips, gift and
     * is_gif. Those three can be reached both directly and through their getters and setters, and
     * both paths touch the same value.
     */
    public ArrayList<String> propertys;
    /**
     * Starts as the string "0" rather than null, so a freshly built object reports "0" here until
     * it is assigned.
     */
    public String barrage = "0";
    public String anim;
    public String avatar;
    /**
     * Like barrage, defaults to "0", so code that reads it before assignment sees "0" and never
     * null.
     */
    public String barragetype = "0";
    public String transmit;
    public LiveCar vehicle;
    /**
     * Family is a non-static inner class, so any value stored here has to be created through an
     * existing UserExt, as in outer.new Family().
     */
    public Family family;
    /**
     * 是否置顶
     */
    public String top;
    /**
     * 时间戳
     */
    public String ts;
    public String usernick;
    /**
     * 接收者
     */
    public String to_usernick;
    /**
     * 接收者
     */
    public String anchorName;
    public String maskshow;
    public String msgTips;
    public String gift;
    /**
     * A primitive int, so it reads 0 when never set, while the String fields around it stay null.
     */
    public int retract;
    /**
     * 是否播放动图
     * 0：不播放
     * 1：播放
     * 2：神豪大礼物,需要放大
     */
    public String is_gif;
    /**
     * Gif信息
     */
    private Game game;
    /**
     * webp名称
     */
    private String webp_name;
    /**
     * （直播礼物）动效类型：目前可能出现  webp  gif_user  gif_msh
     */
    private int image_type = 0;
    /**
     * （直播礼物）动效图片url
     */
    private String image_url;
    /**
     * image_id and image_md5 sit beside image_url and, like it, are only stored and returned by
     * their accessors.
     */
    private String image_id;
    private String image_md5;
    /**
     * h5游戏
     */
    private GameEntity.Game h5Game;
    /**
     * Read and written through getLoveTreeEntity and setLoveTreeEntity, whose names carry an
     * Entity suffix that the field lacks.
     */
    private LoveTreeEntity loveTree;
    private String system_accost;
    private String saccost_girl_replay;
    private String saccost_boy_replay;
    /**
     * 动态
     */
    private Blog blog;
    /**
     * 空投
     */
    private AirDropEntity airDrop;
    /**
     * 邀请任务（兑换钻石也走这里，type=-1）
     */
    private InviteMessageEntity inviteTask;
    /**
     * 脑筋急转弯使用，飘屏内容
     */
    private String show_text = "";
    /**
     * 头条问答的type
     */
    private String type;
    /**
     * 头条问答的userid
     */
    private String userid;
    /**
     * 定位信息
     */
    private PositionInfo positionInfo;
    //单向点击引导主动行为引导信息
    private ChatBoxEntity chatBox;
    //脑筋急转弯小贴士 飘屏类型
    private String kits_content;
    //专享骰子
    private ChatBoxResultBean specialDice;
    //月老
    private String spouseMatching;
    //心愿单
    private ChatInfoCardResultBean.InfoCardBean infoCardBean;
    //回复
    private Reply reply;


    public ChatBoxEntity getChatBox() {
        return chatBox;
    }

    public void setChatBox(ChatBoxEntity chatBox) {
        this.chatBox = chatBox;
    }

    public String getImage_md5() {
        return image_md5;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

    public GameEntity.Game getH5Game() {
        return h5Game;
    }

    public void setH5Game(GameEntity.Game h5Game) {
        this.h5Game = h5Game;
    }

    public String getMsgTips() {
        return msgTips;
    }

    public void setMsgTips(String msgTips) {
        this.msgTips = msgTips;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }


    public String getWebp_name() {
        return webp_name;
    }

    public void setWebp_name(String webp_name) {
        this.webp_name = webp_name;
    }

    /**
     * Returns 0 unless a value has been set. 0 matches none of TYPE_WEBP (1), TYPE_GIF_USER (2) or
     * TYPE_GIF_OBDARIO (3).
     */
    public int getImage_type() {
        return image_type;
    }

    /**
     * Accepts any int; nothing limits the value to TYPE_WEBP, TYPE_GIF_USER or TYPE_GIF_OBDARIO. A
     * caller that switches on those constants has to handle other values, including the default 0.
     */
    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    /**
     * Returns the loveTree field; search for both the field name and the method name when tracing
     * where it is set.
     */
    public LoveTreeEntity getLoveTreeEntity() {
        return loveTree;
    }

    public void setLoveTreeEntity(LoveTreeEntity loveTree) {
        this.loveTree = loveTree;
    }

    public String getSystem_accost() {
        return system_accost;
    }

    public void setSystem_accost(String system_accost) {
        this.system_accost = system_accost;
    }

    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }

    /**
     * 获取 动态
     *
     * @return blog
     */
    public Blog getBlog() {
        return blog;
    }

    /**
     * 设置 动态
     *
     * @param blog
     */
    public void setBlog(Blog blog) {
        this.blog = blog;
    }

    /**
     * 获取 空投
     *
     * @return airDrop
     */
    public AirDropEntity getAirDrop() {
        return airDrop;
    }

    /**
     * 设置 空投
     *
     * @param airDrop
     */
    public void setAirDrop(AirDropEntity airDrop) {
        this.airDrop = airDrop;
    }

    /**
     * Reads the inviteTask field, even though the accessor pair is named invitedEntity; the names
     * differ, but the same reference is stored and returned.
     */
    public InviteMessageEntity getInvitedEntity() {
        return inviteTask;
    }

    public void setInvitedEntity(InviteMessageEntity invitedEntity) {
        this.inviteTask = invitedEntity;
    }

    /**
     * 获取 脑筋急转弯使用，飘屏内容
     *
     * @return show_text
     */
    public String getShow_text() {
        // Returns "" from the field initializer until setShow_text is called, not null. Passing
        // null to the setter makes this return null afterwards.
        return show_text;
    }

    /**
     * 设置 脑筋急转弯使用，飘屏内容
     *
     * @param show_text
     */
    public void setShow_text(String show_text) {
        this.show_text = show_text;
    }

    /**
     * 获取 头条问答的type
     *
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * 设置 头条问答的type
     *
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取 头条问答的userid
     *
     * @return userid
     */
    public String getUserid() {
        return userid;
    }

    /**
     * 设置 头条问答的userid
     *
     * @param userid
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * 获取 定位信息
     *
     * @return positionInfo
     */
    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    /**
     * 设置 定位信息
     *
     * @param positionInfo
     */
    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    /**
     * 获取 is_gif： 0：不播放  1：播放 2：神豪大礼物,需要放大
     *
     * @return is_gif
     */
    public String getIs_gif() {
        return is_gif;
    }

    /**
     * 设置 is_gif： 0：不播放  1：播放 2：神豪大礼物,需要放大
     *
     * @param is_gif
     */
    public void setIs_gif(String is_gif) {
        // is_gif is also a public field, so writes made directly on the field and writes made
        // through this setter overwrite each other.
        this.is_gif = is_gif;
    }

    /**
     * 获取 接球奔跑彩贴小贴士的提示内容
     *
     * @return kits_content
     */
    public String getKits_content() {
        return kits_content;
    }

    /**
     * 设置 接球奔跑彩贴小贴士的提示内容
     *
     * @param kits_content
     */
    public void setKits_content(String kits_content) {
        this.kits_content = kits_content;
    }

    /**
     * 获取 专享骰子
     *
     * @return specialDice
     */
    public ChatBoxResultBean getSpecialDice() {
        return specialDice;
    }

    /**
     * 设置 专享骰子
     *
     * @param specialDice
     */
    public void setSpecialDice(ChatBoxResultBean specialDice) {
        this.specialDice = specialDice;
    }

    public String getSpouseMatching() {
        return spouseMatching;
    }

    public void setSpouseMatching(String spouseMatching) {
        this.spouseMatching = spouseMatching;
    }

    /**
     * 获取 心愿单json实体类
     *
     * @return infoCardBean
     */
    public ChatInfoCardResultBean.InfoCardBean getInfoCardBean() {
        return infoCardBean;
    }

    /**
     * 设置 心愿单json实体类
     *
     * @param infoCardBean
     */
    public void setInfoCardBean(ChatInfoCardResultBean.InfoCardBean infoCardBean) {
        this.infoCardBean = infoCardBean;
    }

    public Reply getReply() {
        return reply;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    /**
     * Prints the public fields and the private fields from game through image_md5. h5Game,
     * loveTree, blog, airDrop, inviteTask, show_text, type, userid, positionInfo, chatBox,
     * kits_content, specialDice, spouseMatching, infoCardBean and reply are left out, so log
     * output never shows them.
     */
    @Override
    public String toString() {
        return "UserExt{" +
                "propertys=" + propertys +
                ", barrage='" + barrage + '\'' +
                ", anim='" + anim + '\'' +
                ", avatar='" + avatar + '\'' +
                ", barragetype='" + barragetype + '\'' +
                ", transmit='" + transmit + '\'' +
                ", vehicle=" + vehicle +
                ", family=" + family +
                ", top='" + top + '\'' +
                ", ts='" + ts + '\'' +
                ", usernick='" + usernick + '\'' +
                ", to_usernick='" + to_usernick + '\'' +
                ", anchorName='" + anchorName + '\'' +
                ", maskshow='" + maskshow + '\'' +
                ", msgTips='" + msgTips + '\'' +
                ", gift='" + gift + '\'' +
                ", retract=" + retract +
                ", is_gif='" + is_gif + '\'' +
                ", game=" + game +
                ", webp_name='" + webp_name + '\'' +
                ", image_type='" + image_type +
                '\'' +
                ", image_url='" + image_url + '\'' +
                ", image_id='" + image_id + '\'' +
                ", image_md5='" + image_md5 + '\'' +
                '}';
    }

    /**
     * A static nested pair of type and value strings, set through the constructor and changeable
     * afterwards. It declares no serialVersionUID, so the JVM derives one from the class shape,
     * and editing its members changes that derived number.
     */
    public static class Game implements Serializable {
        private String type;
        private String value;

        public Game(String type, String value) {
            this.type = type;
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Fifteen String constants, "1" to "15" with no gaps. As interface fields they are implicitly
     * public static final. Because they are Strings, compare them with equals rather than ==.
     */
    public interface Type {
        String TYPE_BLOG = "1";
        String TYPE_BLOG_INVITE = "2";
        String TYPE_LOVE_TREE = "3";
        String TYPE_CHAT_KIT = "4";
        String TYPE_H5_GAME = "5";
        String TYPE_TEXT_TIPS = "6";
        String TYPE_AIR_DROP = "7";
        String TYPE_POSITION = "8";
        String TYPE_CHAT_BOX = "9";
        String TYPE_SPECIAL_DICE = "10";
        String TYPE_INFO_CARD = "11";
        String TYPE_KIT_QA_QUESTION = "12";
        String TYPE_KIT_QA_ANSWER = "13";
        String TYPE_KIT_BRAIN_TEASERS = "14";
        String TYPE_KIT_HAPPY = "15";
    }

    /**
     * 动态分享
     */
    public static class Blog implements Serializable {
        /**
         * 动态ID
         */
        private String blogId;
        /**
         * 动态类型 1.图片 2.视频
         */
        private String blogType;
        /**
         * 动态动作类型 1.点赞 2.评论
         */
        private String actionType;
        /**
         * 动态内容
         */
        private String content;
        /**
         * 相关图片
         */
        private String img;

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public String getBlogId() {
            return blogId;
        }

        public void setBlogId(String blogId) {
            this.blogId = blogId;
        }

        public String getBlogType() {
            return blogType;
        }

        public void setBlogType(String blogType) {
            this.blogType = blogType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        /**
         * String codes, so they compare directly with the String actionType through equals. The
         * setter itself accepts any string, not only "1" or "2".
         */
        public interface ACTIONTYPE {
            String ACTIONTYPE_PRAISE = "1";
            String ACTIONTYPE_COMMENT = "2";
        }

        /**
         * Kept as strings to match the String blogType field; setBlogType does not restrict the
         * value to these two codes.
         */
        public interface BLOGTYPE {
            String BLOGTYPE_PIC = "1";
            String BLOGTYPE_VIDEO = "2";
        }
    }

    /**
     * Declared without static, so each Family keeps a hidden reference to the UserExt that created
     * it. Serializing a Family on its own therefore also writes that enclosing UserExt.
     */
    public class Family implements Serializable {
        private String level;
        private String name;

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Family{" +
                    "level='" + level + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * 回复字段
     */
    public static class Reply implements Serializable {
        /**
         * 回复时被评论人的name
         */
        private String beReplyName;
        /**
         * 回复时被评论人的content
         */
        private String beReplyContent;
        /**
         * 图片（图片/gif):1   文字:2
         */
        private String beReplyType;
        /**
         * 被回复扩展类
         */
        private ReplyExt beReplyExt;

        public String getBeReplyName() {
            return beReplyName;
        }

        public void setBeReplyName(String beReplyName) {
            this.beReplyName = beReplyName;
        }

        public String getBeReplyContent() {
            return beReplyContent;
        }

        public void setBeReplyContent(String beReplyContent) {
            this.beReplyContent = beReplyContent;
        }

        public String getBeReplyType() {
            return beReplyType;
        }

        public void setBeReplyType(String beReplyType) {
            this.beReplyType = beReplyType;
        }

        public ReplyExt getBeReplyExt() {
            return beReplyExt;
        }

        public void setBeReplyExt(ReplyExt beReplyExt) {
            this.beReplyExt = beReplyExt;
        }

        /**
         * Includes beReplyExt through its own toString, giving nested output such as Reply{...,
         * beReplyExt=ReplyExt{subType=5}}. A null beReplyExt prints as null.
         */
        @Override
        public String toString() {
            return "Reply{" +
                    "beReplyName='" + beReplyName + '\'' +
                    ", beReplyContent='" + beReplyContent + '\'' +
                    ", beReplyType='" + beReplyType + '\'' +
                    ", beReplyExt=" + beReplyExt +
                    '}';
        }
    }

    /**
     * 回复引用扩展类
     */
    public static class ReplyExt implements Serializable {
        /**
         * 引用消息的类型，头条问答， 问的类型5直接引用不加提示，1/3加（相册）
         */
        private int subType;

        /**
         * subType is a primitive int, so it reads 0 when never set, a value outside the 1, 3 and 5
         * named in the field comment.
         */
        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        @Override
        public String toString() {
            return "ReplyExt{" +
                    "subType=" + subType +
                    '}';
        }
    }
}
