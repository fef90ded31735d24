/*
 * Holds a family's profile as deserialized data: identity, the viewer's role and membership,
 * prestige, head, members, live hosts, medals, three share entries and the quit dialog's buttons.
 * Only name, logo and introduce can be changed through setters; every other field can only be read
 * from outside.
 */
package com.obdario.family.entity;

import java.util.ArrayList;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.more.entity.MedalEntity;

/**
 * A family's profile page: identity, the viewer's role and membership, prestige, head, members, live hosts, medals, the share entries and the quit confirmation.
 */
public class FamilyDetailInfo implements java.io.Serializable {
    /**
     * A fixed serial version lets serialized instances read back across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String logo;
    private String level_icon;
    private String introduce;
    private String role;
    private String in_family;
    private String messageroomid;
    private String public_messageroomid;
    private PrestigeInfo prestige;
    private PatriarchInfo patriarch;
    /**
     * Member, host and medal counts are Strings kept apart from their lists; nothing here makes
     * them equal to the list sizes.
     */
    private String member_num;
    private ArrayList<FamilyMember> member_list;
    private String liver_num;
    private ArrayList<FamilyMember> liver_list;
    private String medal_num;
    private ArrayList<MedalEntity> medal_list;
    private ShareEntity share_weixin;
    private ShareEntity share_obdario_friend;
    private ShareEntity share_obdario_public;
    private DialogButton quit_family_dialog;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getRole() {
        return role;
    }

    public String getIn_family() {
        return in_family;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public String getPublic_messageroomid() {
        return public_messageroomid;
    }

    public PrestigeInfo getPrestige() {
        return prestige;
    }

    public PatriarchInfo getPatriarch() {
        return patriarch;
    }

    public String getMember_num() {
        return member_num;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller show up in this
     * object.
     */
    public ArrayList<FamilyMember> getMember_list() {
        return member_list;
    }

    public String getLiver_num() {
        return liver_num;
    }

    public ArrayList<FamilyMember> getLiver_list() {
        return liver_list;
    }

    public String getMedal_num() {
        return medal_num;
    }

    public ArrayList<MedalEntity> getMedal_list() {
        return medal_list;
    }

    public ShareEntity getShare_weixin() {
        return share_weixin;
    }

    public ShareEntity getShare_obdario_friend() {
        return share_obdario_friend;
    }

    public ShareEntity getShare_obdario_public() {
        return share_obdario_public;
    }

    public DialogButton getQuit_family_dialog() {
        return quit_family_dialog;
    }
}
