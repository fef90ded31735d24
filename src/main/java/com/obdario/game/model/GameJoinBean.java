package com.obdario.game.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.List;

/**
 * Reply of joining a quick game match: the avatars shown while waiting.
 */
public class GameJoinBean extends BaseBean {
    private List<String> avatar_list;

    public List<String> getAvatar_list() {
        return avatar_list;
    }

    public void setAvatar_list(List<String> avatar_list) {
        this.avatar_list = avatar_list;
    }
}
