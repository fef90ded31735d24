package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.Map;

/**
 * The answer of inviting a user to verify the avatar: the message to show and the invitation
 * card, cached as the user's chat extension.
 */
public class InviteAvatarVerifyBean extends BaseBean {

    private Map<String, Object> card_info;

    public Map<String, Object> getCard_info() {
        return card_info;
    }
}
