package com.obdario.ranking.entity;

/**
 * One user row of a ranking list, as the ranking page's JSON list holds it: the user, the
 * ranking value (gift value of the list's period) and the place in the list.
 */
public class RankingUser {
    public String userid;
    public String nickname;
    public String avatar;
    public String gender;
    public String age;
    public String signtext;
    public String value;
    public String rank;
}
