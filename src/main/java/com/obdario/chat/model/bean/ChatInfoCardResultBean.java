/*
 * Holds the parsed info-card response for a user in a private chat: one InfoCardBean under data.
 * The card is split into titled sections (basic tags, city, verifications, photos), each a title
 * plus a list, with a flat photo list beside them. Every nested class is Serializable, so the
 * whole card can be stored or passed as one object. Every value, counts, flags and sizes included,
 * is kept as a String and must be parsed or compared by whoever reads it.
 */
package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer for the info card of a user sent in a private chat (fields named as its
 * JSON keys): the card (data).
 */
public class ChatInfoCardResultBean extends BaseBean {

    /**
     * Filled only by parsing, since there is no setter.
     */
    private InfoCardBean data;

    public InfoCardBean getData() {
        return data;
    }

    /**
     * The card: the user, basic tags, city, verifications, photos, and whether the spouse-matching
     * row is shown ("1").
     */
    public static class InfoCardBean implements Serializable {
        /**
         * A fixed serial id keeps a stored card readable for as long as the fields stay the same.
         */
        private static final long serialVersionUID = 1L;

        /**
         * This is the only field of the card with a setter, so it can be filled in after parsing.
         */
        private String userId;
        private BasicBean basic_info;
        private CityBean city_info;
        private VerifyBean verify;
        private PhotoBean photo_info;
        /**
         * A second photo list beside photo_info.info; both hold PhotoInfoBean, so the same photo
         * row type can show either.
         */
        private List<PhotoInfoBean> photos;
        /**
         * A String flag rather than a boolean, so callers compare it with "1".
         */
        private String show_spouse_matching;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public BasicBean getBasic_info() {
            return basic_info;
        }

        public CityBean getCity_info() {
            return city_info;
        }

        public VerifyBean getVerify() {
            return verify;
        }

        public PhotoBean getPhoto_info() {
            return photo_info;
        }

        public List<PhotoInfoBean> getPhotos() {
            return photos;
        }

        public String getShow_spouse_matching() {
            return show_spouse_matching;
        }

        /**
         * The basic tags (age, height ...) under their title.
         */
        public static class BasicBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String title;
            /**
             * Display strings shown as given, one entry per tag.
             */
            private List<String> info;

            public String getTitle() {
                return title;
            }

            public List<String> getInfo() {
                return info;
            }
        }

        /**
         * The city lines under their title.
         */
        public static class CityBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String title;
            /**
             * Same shape as BasicBean: a title plus plain strings.
             */
            private List<String> info;

            public String getTitle() {
                return title;
            }

            public List<String> getInfo() {
                return info;
            }
        }

        /**
         * The verifications under their title.
         */
        public static class VerifyBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String title;
            /**
             * Each entry carries its own type and status, so one list covers the real-person and
             * identity checks together.
             */
            private List<InfoBean> info;

            public String getTitle() {
                return title;
            }

            public List<InfoBean> getInfo() {
                return info;
            }

            /**
             * One verification: its type ("1" real person, "2" identity), its status ("1" done),
             * its text and the invite class used to ask for it.
             */
            public static class InfoBean implements Serializable {
                private static final long serialVersionUID = 1L;

                /**
                 * Codes as strings, so compare with "1" or "2" and not as numbers.
                 */
                private String type;
                private String status;
                private String text;
                private String invite_type_classify;

                public String getType() {
                    return type;
                }

                public String getStatus() {
                    return status;
                }

                public String getText() {
                    return text;
                }

                public String getInvite_type_classify() {
                    return invite_type_classify;
                }
            }
        }

        /**
         * The photos shown on the card under their title, and the invite class used to ask for more.
         */
        public static class PhotoBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String title;
            private List<PhotoInfoBean> info;
            /**
             * An invite class for the whole photo section, separate from the invite class each
             * verification carries.
             */
            private String invite_type_classify;

            public String getTitle() {
                return title;
            }

            public List<PhotoInfoBean> getInfo() {
                return info;
            }

            public String getInvite_type_classify() {
                return invite_type_classify;
            }
        }

        /**
         * One photo: its id, pictures, text, counts, price and size.
         */
        public static class PhotoInfoBean implements Serializable {
            private static final long serialVersionUID = 1L;

            /**
             * All photo fields are kept exactly as sent. For example, width "640" and height "480"
             * must be parsed before they give a 4:3 ratio.
             */
            private String id;
            private String thumb;
            private String large;
            private String description;
            /**
             * Counts such as egg, praise and unlock_times arrive as text and need parsing before
             * any arithmetic.
             */
            private String egg;
            private String praise;
            private String price;
            /**
             * A flag kept as a string, so it is compared by value and not used as a boolean.
             */
            private String is_praise;
            private String unlock_times;
            private String status;
            private String share;
            /**
             * Both sizes may be missing or empty, so parse them with a fallback.
             */
            private String width;
            private String height;

            public String getId() {
                return id;
            }

            public String getThumb() {
                return thumb;
            }

            public String getLarge() {
                return large;
            }

            public String getDescription() {
                return description;
            }

            public String getEgg() {
                return egg;
            }

            public String getPraise() {
                return praise;
            }

            public String getPrice() {
                return price;
            }

            public String getIs_praise() {
                return is_praise;
            }

            public String getUnlock_times() {
                return unlock_times;
            }

            public String getStatus() {
                return status;
            }

            public String getShare() {
                return share;
            }

            public String getWidth() {
                return width;
            }

            public String getHeight() {
                return height;
            }
        }
    }
}
