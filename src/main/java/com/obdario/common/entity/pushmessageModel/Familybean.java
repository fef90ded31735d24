package com.obdario.common.entity.pushmessageModel;

/**
 * The family the user joined, as the join push carries it.
 */
public class Familybean {

    private String familyid;
    private String familyname;
    private String logo;

    public String getFamilyid() {
        return familyid;
    }

    public String getFamilyname() {
        return familyname;
    }

    public String getLogo() {
        return logo;
    }
}
