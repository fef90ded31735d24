package com.obdario.ranking.entity;

/**
 * One row of a love ranking, as the ranking page's JSON list holds it: a couple (the user and the
 * partner), its love value and its place.
 */
public class LoveRankingUser {
    public String userid;
    public String nickname;
    public String avatar;
    public String touserid;
    public String tonickname;
    public String toavatar;
    public String value;
    public String rank;
}
