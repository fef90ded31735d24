package com.obdario.game.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.List;

/**
 * Reply of joining a quick game match: the avatars shown while waiting (read from the reply's
 * "data"), and that "data" object itself, passed on with a refusal.
 */
public class GameJoinBean extends BaseBean {
    private List<String> avatar_list;
    private Object data;

    public List<String> getAvatar_list() {
        return avatar_list;
    }

    public void setAvatar_list(List<String> avatar_list) {
        this.avatar_list = avatar_list;
    }

    public Object getData() {
        return data;
    }
}
