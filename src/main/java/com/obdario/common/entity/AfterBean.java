/*
 * Holds, as one object graph, the settings read after login. The top-level class keeps flat
 * switches, texts, times and URLs as strings, plus references to the static nested classes below,
 * each of which groups the fields of one popup or feature. Nothing is parsed, checked or copied
 * here: number-like and flag-like values reach callers as raw text, and any field never set stays
 * null (or 0 for the int fields). The only top-level fields with setters are binding_number_popup
 * and head_tabs. Everything else is only read back through getters, and some nested classes expose
 * public fields instead.
 */
package com.obdario.common.entity;

import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.ranking.entity.RankingListType;

import java.io.Serializable;
import java.util.List;

/**
 * The client configuration the server sends after login (ccc config): switches, popups and
 * limits the screens read through ApplicationBase.getAfterBean(). Fields are named as the JSON
 * keys.
 */
public class AfterBean implements Serializable {

    /**
     * Fixing the stream version at 1 lets an instance written with Java serialization still be
     * read after compatible field changes. Without it, the JVM derives the version from the class
     * shape, and such an edit makes older streams fail with InvalidClassException. The nested
     * classes declare no version of their own, so the JVM computes theirs.
     */
    private static final long serialVersionUID = 1L;

    /**
     * As a primitive int, errno reads 0 when it was never set, so a caller cannot tell a missing
     * value from an explicit 0.
     */
    private int errno;
    private String content;
    /**
     * Like most top-level values, this is kept as the raw string. Any comparison or number parsing
     * happens in the caller, which must allow for null when the value was never set.
     */
    private String accost_button_text;
    /**
     * album_stop_time, avatar_stop_time, match_duration and the other time-like fields are
     * strings. A caller needing a number must parse them and handle null or non-numeric text; for
     * example, Integer.parseInt(null) throws NumberFormatException.
     */
    private String album_stop_time;
    private String avatar_rotation;
    private String avatar_stop_time;
    private String first_charge;
    /**
     * first_charge_popup and hunlianbao_conf are nested objects that stay null unless set, so
     * callers must null-check them before reading their fields.
     */
    private FirstChargePopupBean first_charge_popup;
    private HunlianbaoConf hunlianbao_conf;
    private String is_show_edit_aboutme;
    private String live_model;
    private String match_duration;
    private String payment_style;
    private String private_chat_treeicon_show;
    private String quick_message;
    private String show_certification_center;
    private String show_chat_chatterbox_icon;
    private String show_chat_gallery_icon;
    private String show_chat_game_icon;
    private String show_chat_position;
    private String show_family_not_disturb;
    private String show_like_sum;
    private String show_signin_entrance;
    private String show_switch;
    private String show_upavatar_popup_my;
    private String signsound_title;
    private String sm_room_enable;
    private String tips_style;
    private String transfer_family;
    private String user_accost_animation;
    private String user_accost_animation_type;
    /**
     * The getter hands out this same list reference, not a copy. A caller that adds or removes
     * items changes the menu that every later reader of this bean sees.
     */
    private List<String> userchat_bottom_menu;
    private String userinfo_page_style;
    private String userpage_show_header_nobility;
    private String userpage_show_nobility_arrow;
    private String userpage_video_type;
    private String video_auto_play;
    private String watch_help_url;
    /**
     * From here most fields hold nested config objects declared below. Each is either null or a
     * whole object whose own fields may still be null one by one, so a read such as
     * getMessage_conf().getRing_notification() needs a null check at each step.
     */
    private BindingNumberPopup binding_number_popup;
    private BlogGuideMessageConf blog_guide_message_conf;
    private LuckyBox lucky_box;
    private MessageConf message_conf;
    private PrivateChatIconStatusList private_chat_icon_status_list;
    private List<QuitPopup> quit_popup;
    private UploadAvatarPopupEntity upload_avatar_popup;
    /**
     * video_ad_id and video_ad_id_aggregation share the VideoAdId shape but are separate fields.
     * Setting or reading one never affects the other.
     */
    private VideoAdId video_ad_id;
    private VideoAdId video_ad_id_aggregation;
    /**
     * SendGiftConf exposes its per-scene limits through public fields rather than getters, so
     * callers read them directly once this reference is known to be non-null.
     */
    private SendGiftConf send_gift_conf;
    private ReleaseButtonConf release_button_conf;
    private RealNameDesc real_name_desc;
    /**
     * blog_tabs and head_tabs are lists of tab descriptors. head_tabs is the only list here that
     * has a setter, which lets code replace the whole list after the bean is built.
     */
    private List<RankingListType> blog_tabs;
    private List<com.obdario.nearby.entity.HomeTopFucEntity> head_tabs;
    private WordLimit word_limit;
    /**
     * gif_keyword is a list, while filter_position_keyword is a single string. Both getters return
     * the bean's own value, or null when it was never set.
     */
    private List<String> gif_keyword;
    private String accost_interval_time;
    private String filter_position_keyword;
    private String accost_interval_tips;
    private String accost_timeout_del_status;
    private String accost_timeout_del_time;
    private String accost_type;
    private String avatar_verify_apply_desc;
    private String charminfo_url;
    private String nearlist_floater_enable;
    private String nobility_name;
    private String richinfo_url;
    private String search_city_style;
    private String search_type;
    private String show_avatar_verify_line;
    private String signtext_default;
    private String xingguang_url;
    private FamilyList family_list;
    private IntimacyList intimacy_list;
    private OpenPushWindow open_push_window;

    public int getErrno() {
        return errno;
    }

    public String getAccost_button_text() {
        return accost_button_text;
    }

    public String getAlbum_stop_time() {
        return album_stop_time;
    }

    public String getAvatar_rotation() {
        return avatar_rotation;
    }

    public String getAvatar_stop_time() {
        return avatar_stop_time;
    }

    public String getFirst_charge() {
        return first_charge;
    }

    public FirstChargePopupBean getFirst_charge_popup() {
        return first_charge_popup;
    }

    public HunlianbaoConf getHunlianbao_conf() {
        return hunlianbao_conf;
    }

    public String getIs_show_edit_aboutme() {
        return is_show_edit_aboutme;
    }

    public String getLive_model() {
        return live_model;
    }

    public String getMatch_duration() {
        return match_duration;
    }

    public String getPayment_style() {
        return payment_style;
    }

    public String getPrivate_chat_treeicon_show() {
        return private_chat_treeicon_show;
    }

    public String getQuick_message() {
        return quick_message;
    }

    public String getShow_certification_center() {
        return show_certification_center;
    }

    public String getShow_chat_chatterbox_icon() {
        return show_chat_chatterbox_icon;
    }

    public String getShow_chat_gallery_icon() {
        return show_chat_gallery_icon;
    }

    public String getShow_chat_game_icon() {
        return show_chat_game_icon;
    }

    public String getShow_chat_position() {
        return show_chat_position;
    }

    public String getShow_family_not_disturb() {
        return show_family_not_disturb;
    }

    public String getShow_like_sum() {
        return show_like_sum;
    }

    public String getShow_signin_entrance() {
        return show_signin_entrance;
    }

    public String getShow_switch() {
        return show_switch;
    }

    public String getShow_upavatar_popup_my() {
        return show_upavatar_popup_my;
    }

    public String getSignsound_title() {
        return signsound_title;
    }

    public String getSm_room_enable() {
        return sm_room_enable;
    }

    public String getTips_style() {
        return tips_style;
    }

    public String getTransfer_family() {
        return transfer_family;
    }

    public String getUser_accost_animation() {
        return user_accost_animation;
    }

    public String getUser_accost_animation_type() {
        return user_accost_animation_type;
    }

    public List<String> getUserchat_bottom_menu() {
        return userchat_bottom_menu;
    }

    public String getUserinfo_page_style() {
        return userinfo_page_style;
    }

    public String getUserpage_show_header_nobility() {
        return userpage_show_header_nobility;
    }

    public String getUserpage_show_nobility_arrow() {
        return userpage_show_nobility_arrow;
    }

    public String getUserpage_video_type() {
        return userpage_video_type;
    }

    public String getVideo_auto_play() {
        return video_auto_play;
    }

    public String getWatch_help_url() {
        return watch_help_url;
    }

    public BindingNumberPopup getBinding_number_popup() {
        return binding_number_popup;
    }

    /**
     * Replaces the whole popup object. Passing null clears it, after which every later call to
     * getBinding_number_popup returns null.
     */
    public void setBinding_number_popup(BindingNumberPopup binding_number_popup) {
        this.binding_number_popup = binding_number_popup;
    }

    public BlogGuideMessageConf getBlog_guide_message_conf() {
        return blog_guide_message_conf;
    }

    public LuckyBox getLucky_box() {
        return lucky_box;
    }

    public MessageConf getMessage_conf() {
        return message_conf;
    }

    public PrivateChatIconStatusList getPrivate_chat_icon_status_list() {
        return private_chat_icon_status_list;
    }

    public List<QuitPopup> getQuit_popup() {
        return quit_popup;
    }

    public UploadAvatarPopupEntity getUpload_avatar_popup() {
        return upload_avatar_popup;
    }

    public VideoAdId getVideo_ad_id() {
        return video_ad_id;
    }

    public VideoAdId getVideo_ad_id_aggregation() {
        return video_ad_id_aggregation;
    }

    public SendGiftConf getSend_gift_conf() {
        return send_gift_conf;
    }

    public ReleaseButtonConf getRelease_button_conf() {
        return release_button_conf;
    }

    public RealNameDesc getReal_name_desc() {
        return real_name_desc;
    }

    public List<RankingListType> getBlog_tabs() {
        return blog_tabs;
    }

    public List<com.obdario.nearby.entity.HomeTopFucEntity> getHead_tabs() {
        return head_tabs;
    }

    /**
     * Stores the given reference without copying it. The caller and the bean then share one list,
     * so later edits through either side are visible to both.
     */
    public void setHead_tabs(List<com.obdario.nearby.entity.HomeTopFucEntity> head_tabs) {
        this.head_tabs = head_tabs;
    }

    public WordLimit getWord_limit() {
        return word_limit;
    }

    public List<String> getGif_keyword() {
        return gif_keyword;
    }

    /** Words that hide a place from the location picker, comma separated. */
    public String getFilter_position_keyword() {
        return filter_position_keyword;
    }

    public String getAccost_interval_time() {
        return accost_interval_time;
    }

    public String getAccost_interval_tips() {
        return accost_interval_tips;
    }

    public String getAccost_timeout_del_status() {
        return accost_timeout_del_status;
    }

    public String getAccost_timeout_del_time() {
        return accost_timeout_del_time;
    }

    public String getAccost_type() {
        return accost_type;
    }

    public String getAvatar_verify_apply_desc() {
        return avatar_verify_apply_desc;
    }

    public String getCharminfo_url() {
        return charminfo_url;
    }

    public String getNearlist_floater_enable() {
        return nearlist_floater_enable;
    }

    public String getNobility_name() {
        return nobility_name;
    }

    public String getRichinfo_url() {
        return richinfo_url;
    }

    public String getSearch_city_style() {
        return search_city_style;
    }

    public String getSearch_type() {
        return search_type;
    }

    public String getShow_avatar_verify_line() {
        return show_avatar_verify_line;
    }

    public String getSigntext_default() {
        return signtext_default;
    }

    public String getXingguang_url() {
        return xingguang_url;
    }

    public FamilyList getFamily_list() {
        return family_list;
    }

    public IntimacyList getIntimacy_list() {
        return intimacy_list;
    }

    public OpenPushWindow getOpen_push_window() {
        return open_push_window;
    }

    /** The family entry of the message list. */
    public static class FamilyList implements Serializable {
        /**
         * desc and img_url are the only fields here with getters, so readers see the entry through
         * those two values.
         */
        private String desc;
        private String img_url;
        private String is_show;

        public String getDesc() {
            return desc;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }
    }

    /** The intimacy entry of the message list. */
    public static class IntimacyList implements Serializable {
        /**
         * All three texts are plain strings returned as stored, each null if never set.
         */
        private String icon;
        private String title;
        private String slogan;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getSlogan() {
            return slogan;
        }
    }

    /** How often to ask the user to turn notifications on. */
    public static class OpenPushWindow implements Serializable {
        /**
         * time is a string; a caller using it as an interval must parse it and handle null or
         * non-numeric text before scheduling anything.
         */
        private String time;

        public String getTime() {
            return time;
        }
    }

    /** The popup asking the user to bind a phone number. */
    public static class BindingNumberPopup implements Serializable {
        /**
         * Each value, including position and skip_button, is kept as text. Any mapping of a value
         * to a layout or a visibility choice is done by the caller.
         */
        private String mobile_popup;
        private String position;
        private String skip_button;
        private String slogan;

        public String getMobile_popup() {
            return mobile_popup;
        }

        public String getPosition() {
            return position;
        }

        public String getSkip_button() {
            return skip_button;
        }

        public String getSlogan() {
            return slogan;
        }
    }

    /** Whether and how to offer a message to a blog author after a like or a comment. */
    public static class BlogGuideMessageConf implements Serializable {
        /**
         * The enable flag is a string, not a boolean, so callers compare its text. The popup and
         * content objects beside it may be null even when the flag is set.
         */
        private String blog_guide_message_enable;
        private BlogGuideMessagePopupConfBean blog_guide_message_popup_conf;
        private BlogGuideMessageContentBean blog_guide_message_content;

        public String getBlog_guide_message_enable() {
            return blog_guide_message_enable;
        }

        public BlogGuideMessagePopupConfBean getBlog_guide_message_popup_conf() {
            return blog_guide_message_popup_conf;
        }

        public BlogGuideMessageContentBean getBlog_guide_message_content() {
            return blog_guide_message_content;
        }


        /** The popup offering to message a blog author. */
        public static class BlogGuideMessagePopupConfBean implements Serializable {
            private String type;
            private String title;
            private String content;
            /**
             * button is a list of ButtonInfo objects that carry only their text. The getter
             * returns the stored list itself, so it may be null and any edit to it changes the
             * config.
             */
            private List<ButtonInfo> button;
            private String tip;

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public List<ButtonInfo> getButton() {
                return button;
            }

            public String getTip() {
                return tip;
            }

            /** A button of the popup. */
            public static class ButtonInfo implements Serializable {
                private String text;

                public String getText() {
                    return text;
                }
            }
        }

        /** The texts of the message sent to a blog author after a like or a comment. */
        public static class BlogGuideMessageContentBean implements Serializable {
            /**
             * The fields form two text pairs, praise with praise_body and comments with
             * comments_body. A reader picks the pair that matches the action and must handle any
             * of the four being null.
             */
            private String praise;
            private String praise_body;
            private String comments;
            private String comments_body;

            public String getPraise() {
                return praise;
            }

            public String getPraise_body() {
                return praise_body;
            }

            public String getComments() {
                return comments;
            }

            public String getComments_body() {
                return comments_body;
            }
        }
    }

    /** The lucky-box gift settings. */
    public static class LuckyBox implements Serializable {
        private String gift_label;

        public String getGift_label() {
            return gift_label;
        }
    }

    /** How new messages are announced. */
    public static class MessageConf implements Serializable {
        /**
         * is_push_ring and is_local_push are string flags, and front_other and behind are strings
         * too. Callers interpret their values, and each is null when never set.
         */
        private String is_push_ring;
        private RingNotification ring_notification;
        private String is_local_push;
        private String front_other;
        private String behind;

        public String getIs_push_ring() {
            return is_push_ring;
        }

        public RingNotification getRing_notification() {
            return ring_notification;
        }

        public String getIs_local_push() {
            return is_local_push;
        }

        public String getFront_other() {
            return front_other;
        }

        public String getBehind() {
            return behind;
        }


        /** The ring-notification switch offered in the settings. */
        public static class RingNotification implements Serializable {
            /**
             * default_switch is text, not a boolean. A settings screen that turns it into a
             * checked state must decide how to treat null or an unexpected value.
             */
            private String is_show;
            private String desc;
            private String default_switch;
            private String button_desc;

            public String getIs_show() {
                return is_show;
            }

            public String getDesc() {
                return desc;
            }

            public String getDefault_switch() {
                return default_switch;
            }

            public String getButton_desc() {
                return button_desc;
            }
        }
    }

    /** Which icons the private chat panel shows. */
    public static class PrivateChatIconStatusList implements Serializable {
        /**
         * The three icons each have their own IconStatus. Any of them can be null on its own, so
         * checking one icon's red dot says nothing about the others.
         */
        private IconStatus expression;
        private IconStatus pic;
        private IconStatus redbag;

        public IconStatus getExpression() {
            return expression;
        }

        public IconStatus getPic() {
            return pic;
        }

        public IconStatus getRedbag() {
            return redbag;
        }

        /** The state of one chat icon: whether it shows a red dot ("1"). */
        public static class IconStatus implements Serializable {
            private String is_redpoint;

            public String getIs_redpoint() {
                return is_redpoint;
            }
        }
    }

    /** One popup offered when the user leaves the app. */
    public static class QuitPopup implements Serializable {
        /**
         * Each QuitPopup is one element of the outer quit_popup list. Its own quit_popup string
         * field is a separate value carried by every entry. time_interval is text that callers
         * parse.
         */
        private String type;
        private String userid;
        private String desc;
        private String img_url;
        private String left_button;
        private String right_button;
        private String time_interval;
        private String quit_popup;

        public String getType() {
            return type;
        }

        public String getUserid() {
            return userid;
        }

        public String getDesc() {
            return desc;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getLeft_button() {
            return left_button;
        }

        public String getRight_button() {
            return right_button;
        }

        public String getTime_interval() {
            return time_interval;
        }

        public String getQuit_popup() {
            return quit_popup;
        }
    }

    /** The popup asking the user to upload an avatar. */
    public static class UploadAvatarPopupEntity implements Serializable {
        /**
         * is_eject and interval_time are strings. A caller deciding whether and when to show the
         * popup must parse interval_time and handle null.
         */
        private String slogan;
        private String is_eject;
        private String interval_time;
        private String img_url;

        public String getSlogan() {
            return slogan;
        }

        public String getIs_eject() {
            return is_eject;
        }

        public String getInterval_time() {
            return interval_time;
        }

        public String getImg_url() {
            return img_url;
        }
    }

    /** The rewarded-video ad placements. */
    public static class VideoAdId implements Serializable {
        /**
         * task_list is the single value of a VideoAdId; both top-level ad fields hold separate
         * instances of this shape.
         */
        private String task_list;

        public String getTask_list() {
            return task_list;
        }
    }

    /** How many gifts a combo may send, and for how long, per scene. */
    public static class SendGiftConf implements Serializable {
        /**
         * live, chat and room are public and mutable with no getters. Any code holding this object
         * can read or overwrite them directly, and each is null when never set.
         */
        public GiftCombo live;
        public GiftCombo chat;
        public GiftCombo room;

        /** The combo limits of one scene. */
        public static class GiftCombo implements Serializable {
            /**
             * num and time are ints, so an unset value reads 0 rather than null. A caller using
             * them as limits gets 0 in that case; for example, a scene with num 0 allows zero
             * gifts unless the caller treats 0 specially.
             */
            private int num;
            private int time;

            public int getNum() {
                return num;
            }

            public int getTime() {
                return time;
            }
        }
    }

    /** The publish buttons of the blog screens. */
    public static class ReleaseButtonConf implements Serializable {
        private RepeatConf blog;
        private RepeatConf my_blog;
        private RepeatConf story;

        public RepeatConf getBlog() {
            return blog;
        }

        public RepeatConf getMy_blog() {
            return my_blog;
        }

        public RepeatConf getStory() {
            return story;
        }


        /** How often a publish button repeats its hint. */
        public static class RepeatConf implements Serializable {
            /**
             * repeat_num is text. Each of the three publish buttons holds its own RepeatConf, so a
             * caller must parse each count separately and handle null.
             */
            private String repeat_num;

            public String getRepeat_num() {
                return repeat_num;
            }
        }
    }

    /** The texts of the real-name verification entry. */
    public static class RealNameDesc implements Serializable {
        /**
         * desc, copy_desc and click_desc are independent strings, and any may be null while the
         * others are set.
         */
        private String desc;
        private String copy_desc;
        private String click_desc;

        public String getDesc() {
            return desc;
        }

        public String getCopy_desc() {
            return copy_desc;
        }

        public String getClick_desc() {
            return click_desc;
        }
    }

    /** Message length limits. */
    public static class WordLimit implements Serializable {
        /**
         * live and other are strings. A caller using them as lengths must parse them; for example,
         * "20" parses to 20, while null or non-numeric text throws on Integer.parseInt.
         */
        private String live;
        private String other;

        public String getLive() {
            return live;
        }

        public String getOther() {
            return other;
        }
    }
}
