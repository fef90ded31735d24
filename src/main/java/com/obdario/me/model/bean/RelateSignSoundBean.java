package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Reply of attaching a recorded voice signature to the profile.
 */
public class RelateSignSoundBean extends BaseBean {
}
