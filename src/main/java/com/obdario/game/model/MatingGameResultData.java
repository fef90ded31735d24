package com.obdario.game.model;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.List;

/**
 * Reply of the quick match game list.
 */
public class MatingGameResultData extends BaseBean {
    public DataBean data;

    /**
     * The games and the optional popup.
     */
    public static class DataBean {
        public List<MatingGameListEntity> game_list;
        public DialogButton popup;
    }
}
