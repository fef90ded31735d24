package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;
import java.util.List;

/**
 * The profile's label and hobby settings: for each kind (tags, sport, music, food, movies, books,
 * travel) the choices and how many may be picked, and the popup that asks to finish the profile.
 */
public class UserExtConfBean extends BaseBean {
    private UserExtConfData data;

    public UserExtConfData getData() {
        return data;
    }

    /**
     * The settings by kind.
     */
    public static class UserExtConfData implements Serializable {
        private ConfData ext_tags;
        private ConfData ext_sport;
        private ConfData ext_music;
        private ConfData ext_food;
        private ConfData ext_movie;
        private ConfData ext_book;
        private ConfData ext_tour;
        private RetainPopupInfo retain_popup_info;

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

        /**
         * One kind of label: its type, the choices, how many may be picked, and the longest own label.
         */
        public static class ConfData implements Serializable {
            private int type;
            private int max_select_count;
            private int max_custom_length;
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
                private int type;
                private String value;
                private int isSelected;
                private int max_select_count;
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
