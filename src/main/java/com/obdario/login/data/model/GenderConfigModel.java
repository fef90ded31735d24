package com.obdario.login.data.model;

/**
 * Registration config "gender_tips": the tip shown when a gender is picked, per gender, and how
 * it is shown ("2" a toast, anything else a dialog).
 */
public class GenderConfigModel {
    private String boyMsg;
    private String boyType;
    private String girlMsg;
    private String girlType;

    public String getBoyMsg() {
        return boyMsg;
    }

    public String getBoyType() {
        return boyType;
    }

    public String getGirlMsg() {
        return girlMsg;
    }

    public String getGirlType() {
        return girlType;
    }
}
