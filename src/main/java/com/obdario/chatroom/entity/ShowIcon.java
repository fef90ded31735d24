package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * Which badges a chat room shows beside its members' names (fields named as the server's JSON
 * keys; 0 hides the badge): nobility, celebrity, family, charm, wealth and star-light.
 */
public class ShowIcon implements Serializable {

    private static final long serialVersionUID = 1L;

    private int nobility;
    private int mingren;
    private int family;
    private int charm;
    private int tuhao;
    private int xingguang;

    public int getNobility() {
        return nobility;
    }

    public int getMingren() {
        return mingren;
    }

    public int getFamily() {
        return family;
    }

    public int getCharm() {
        return charm;
    }

    public int getTuhao() {
        return tuhao;
    }

    public int getXingguang() {
        return xingguang;
    }
}
