/*
 * Holds the user's family as plain strings plus an int member count. Every data field has a
 * getter, and all but level_icon have a setter, so level_icon can be read but never set through
 * this class's methods.
 */
package com.obdario.family.entity;

/**
 * The family the user belongs to, as kept on the user info: id, name, level, logo, the family chat room and the user's role.
 */
public class FamilyInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String level;
    /**
     * Address of the level's icon, read-only through this class.
     */
    private String level_icon;
    private String logo;
    /**
     * Id of the family's chat room, kept apart from the family id in id.
     */
    private String messageroomid;
    private String role;
    /**
     * Number of members; as an int it reads 0 until setMembercount is called.
     */
    private int membercount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getMembercount() {
        return membercount;
    }

    public void setMembercount(int membercount) {
        this.membercount = membercount;
    }
}
