package com.rensavio.obdario.module.match.bean;

import java.io.Serializable;

/**
 * One quick message offered after a match: its id and text.
 */
public class MatchQuickMessageBean implements Serializable {

    public String id;
    public String content;
}
