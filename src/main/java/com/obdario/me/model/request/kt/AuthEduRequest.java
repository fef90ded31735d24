/*
 * Holds the education verification fields, filled through setters and read back unchanged with no
 * checking. Which of the fields get set for each way is left to the caller.
 */
package com.obdario.me.model.request.kt;

import com.obdario.me.model.bean.kt.PicUrlData;
import java.io.Serializable;
import java.util.List;

/**
 * What an education verification sends: the way (online code or pictures), school, level, the
 * online verification code and the pictures.
 */
public class AuthEduRequest implements Serializable {
    /**
     * Chooses the way, so whether verifycode or pic is the one that matters depends on this value.
     */
    private String type;
    private String graduate_school;
    private String education;
    private String verifycode;
    /**
     * Stored as passed, not copied, so later changes to the caller's list show here.
     */
    private List<PicUrlData> pic;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGraduate_school() {
        return graduate_school;
    }

    public void setGraduate_school(String graduate_school) {
        this.graduate_school = graduate_school;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public List<PicUrlData> getPic() {
        return pic;
    }

    public void setPic(List<PicUrlData> pic) {
        this.pic = pic;
    }
}
