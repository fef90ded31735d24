/*
 * Carries the voice signature upload's reply: a public success flag and a status string read
 * through getSignsoundstatus.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Reply of uploading a voice signature.
 */
public class UploadAudioResult extends BaseBean {
    public boolean success;
    private String signsoundstatus;

    public String getSignsoundstatus() {
        return signsoundstatus;
    }
}
