package com.obdario.login.data.model;

/**
 * Registration config "invitation_code": the hint of the invitation code field, the text of the
 * invitation code dialog's copy action and, per gender, whether a new user must enter a code ("1").
 */
public class InvitionCodeConfigModel {
    private String         input_desc;
    private String         copy_text;
    private IsRequiredNew  is_required_new;

    public String getInput_desc() {
        return input_desc;
    }

    public String getCopy_text() {
        return copy_text;
    }

    public IsRequiredNew getIs_required_new() {
        return is_required_new;
    }

    public static class IsRequiredNew {
        private String boy;
        private String girl;

        public String getBoy() {
            return boy;
        }

        public String getGirl() {
            return girl;
        }
    }
}
