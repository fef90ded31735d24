package com.obdario.ranking.entity;

/**
 * One user row of a ranking list, as the ranking page's JSON list holds it.
 */
public class RankingUser {
}
