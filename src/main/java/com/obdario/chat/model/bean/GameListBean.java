package com.obdario.chat.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The mini-games a chat can invite to, as the server lists them (fields named as its JSON keys).
 */
public class GameListBean extends BaseBean {

    private GameListBeanData data;

    public GameListBeanData getData() {
        return data;
    }

    /**
     * The list's content: the games.
     */
    public static class GameListBeanData implements Serializable {
        private static final long serialVersionUID = 1L;

        private List<GameListItem> game_list;

        public List<GameListItem> getGame_list() {
            return game_list;
        }

        /**
         * One game: its id, name, icon and the web address it is played at.
         */
        public static class GameListItem implements Serializable {
            private static final long serialVersionUID = 1L;

            private String id;
            private String name;
            private String icon;
            private String game_url;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public String getGame_url() {
                return game_url;
            }
        }
    }
}
