/*
 * Describes the profile-settings reply. Its data groups the label choices by kind as ConfData, the
 * choice lists of the single-value profile rows as plain string lists, the retain popup's texts,
 * the reward hints for each section and which rows stay editable. Every class here except
 * ConfItemData has only getters, so these settings are read-only once the reply is read.
 * ConfItemData has setters, so a list row can be built and its picked state changed. Any field,
 * list or nested object may be null when not set, so callers should check before use.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * The profile's label and hobby settings: for each kind (tags, sport, music, food, movies, books,
 * travel) the choices and how many may be picked, and the popup that asks to finish the profile.
 */
public class UserExtConfBean extends BaseBean {
    /**
     * The whole settings payload; it is null when not set, so read it through a null check before
     * reaching any kind.
     */
    private UserExtConfData data;

    public UserExtConfData getData() {
        return data;
    }

    /**
     * The settings by kind.
     */
    public static class UserExtConfData implements Serializable {
        /**
         * The seven label kinds share the ConfData shape, and each carries its own type number,
         * choices and caps.
         */
        private ConfData ext_tags;
        private ConfData ext_sport;
        private ConfData ext_music;
        private ConfData ext_food;
        private ConfData ext_movie;
        private ConfData ext_book;
        private ConfData ext_tour;
        /**
         * May be null, so check it before reading the popup's texts.
         */
        private RetainPopupInfo retain_popup_info;
        /**
         * Choices for the job row as a plain ordered list; unlike ConfData it carries no select
         * count.
         */
        private List<String> job;
        /**
         * Each of these rows gets its own ordered choice list: weight, shape, charm part, income,
         * marital state, house, car, drink, smoke, cookie, living, cohabitation and appointment.
         */
        private List<String> ext_weight;
        private List<String> ext_shape;
        private List<String> ext_charm_part;
        private List<String> ext_income;
        private List<String> ext_marital;
        private List<String> ext_house;
        private List<String> ext_car;
        private List<String> ext_drink;
        private List<String> ext_smoke;
        private List<String> ext_cookie;
        private List<String> ext_living;
        private List<String> ext_premarital_cohabitation;
        private List<String> ext_appointment;
        /**
         * The marriage education and income rows have their own lists, separate from ext_income.
         */
        private List<String> marriage_education;
        private List<String> marriage_income;
        /**
         * Per-section reward texts; a section's string may be null.
         */
        private RewardList reward_list;
        /**
         * May be null when not set; check it before reading its flags.
         */
        private EditConf edit_conf;
        /**
         * Returned as is, with no check, so a null or empty value reaches the caller unchanged.
         */
        private String qr_code;

        public ConfData getExt_tags() {
            return ext_tags;
        }

        public ConfData getExt_sport() {
            return ext_sport;
        }

        public ConfData getExt_music() {
            return ext_music;
        }

        public ConfData getExt_food() {
            return ext_food;
        }

        public ConfData getExt_movie() {
            return ext_movie;
        }

        public ConfData getExt_book() {
            return ext_book;
        }

        public ConfData getExt_tour() {
            return ext_tour;
        }

        public RetainPopupInfo getRetain_popup_info() {
            return retain_popup_info;
        }

        public List<String> getJob() {
            return job;
        }

        public List<String> getExt_weight() {
            return ext_weight;
        }

        public List<String> getExt_shape() {
            return ext_shape;
        }

        public List<String> getExt_charm_part() {
            return ext_charm_part;
        }

        public List<String> getExt_income() {
            return ext_income;
        }

        public List<String> getExt_marital() {
            return ext_marital;
        }

        public List<String> getExt_house() {
            return ext_house;
        }

        public List<String> getExt_car() {
            return ext_car;
        }

        public List<String> getExt_drink() {
            return ext_drink;
        }

        public List<String> getExt_smoke() {
            return ext_smoke;
        }

        public List<String> getExt_cookie() {
            return ext_cookie;
        }

        public List<String> getExt_living() {
            return ext_living;
        }

        public List<String> getExt_premarital_cohabitation() {
            return ext_premarital_cohabitation;
        }

        public List<String> getExt_appointment() {
            return ext_appointment;
        }

        public List<String> getMarriage_education() {
            return marriage_education;
        }

        public List<String> getMarriage_income() {
            return marriage_income;
        }

        public RewardList getReward_list() {
            return reward_list;
        }

        public EditConf getEdit_conf() {
            return edit_conf;
        }

        /** The address opened full screen from the profile's QR code row. */
        public String getQr_code() {
            return qr_code;
        }

        /**
         * The reward hint shown beside each profile section while it is not yet filled in.
         */
        public static class RewardList implements Serializable {
            /**
             * Each field names one profile section beside which its hint sits: basic info, more
             * info, labels, voice signature, avatar and self introduction.
             */
            private String basic_info;
            private String more_info;
            private String label;
            private String signsound;
            private String avatar;
            private String introduce_myself;

            public String getBasic_info() {
                return basic_info;
            }

            public String getMore_info() {
                return more_info;
            }

            public String getLabel() {
                return label;
            }

            public String getSignsound() {
                return signsound;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getIntroduce_myself() {
                return introduce_myself;
            }
        }

        /**
         * Whether the user may still edit each of these rows (1 yes, 0 no).
         */
        public static class EditConf implements Serializable {
            /**
             * A flag that is never set keeps the int default 0, so that row reads as not editable.
             */
            private int ext_university;
            private int education;
            private int ext_house;
            private int ext_car;

            public int getExt_university() {
                return ext_university;
            }

            public int getEducation() {
                return education;
            }

            public int getExt_house() {
                return ext_house;
            }

            public int getExt_car() {
                return ext_car;
            }
        }

        /**
         * One kind of label: its type, the choices, how many may be picked, and the longest own label.
         */
        public static class ConfData implements Serializable {
            private int type;
            /**
             * Cap on picks from this group; 0 when unset, since it is a plain int.
             */
            private int max_select_count;
            /**
             * Upper length of a label the user types in; 0 when unset.
             */
            private int max_custom_length;
            /**
             * The offered choices in order; null when not set, so iterate only after a null check.
             */
            private List<String> list;

            public int getType() {
                return type;
            }

            public int getMax_select_count() {
                return max_select_count;
            }

            public int getMax_custom_length() {
                return max_custom_length;
            }

            public List<String> getList() {
                return list;
            }

            /**
             * One label as a list row: its kind, text, whether it is picked (1), the kind's choices and how
             * many may be picked.
             */
            public static class ConfItemData implements Serializable {
                /**
                 * Copies the group's type and max_select_count, so a row carries its own limits
                 * with no link back to its ConfData; value holds the label text.
                 */
                private int type;
                private String value;
                /**
                 * 1 marks the label picked and any other value unpicked; the setter lets the state
                 * change without building a new object.
                 */
                private int isSelected;
                private int max_select_count;
                /**
                 * The whole group's choice list, of the same kind as ConfData's list, held here by
                 * the row.
                 */
                private List<String> itemDatas;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public int getIsSelected() {
                    return isSelected;
                }

                public void setIsSelected(int isSelected) {
                    this.isSelected = isSelected;
                }

                public int getMax_select_count() {
                    return max_select_count;
                }

                public void setMax_select_count(int max_select_count) {
                    this.max_select_count = max_select_count;
                }

                public List<String> getItemDatas() {
                    return itemDatas;
                }

                public void setItemDatas(List<String> itemDatas) {
                    this.itemDatas = itemDatas;
                }
            }
        }

        /**
         * The popup asking the user to stay and finish the profile.
         */
        public static class RetainPopupInfo implements Serializable {
            /**
             * Four read-only display strings; the accept and refuse texts label the popup's two
             * buttons.
             */
            private String title;
            private String sub_title;
            private String button_text_accept;
            private String button_text_refuse;

            public String getTitle() {
                return title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public String getButton_text_accept() {
                return button_text_accept;
            }

            public String getButton_text_refuse() {
                return button_text_refuse;
            }
        }
    }
}
