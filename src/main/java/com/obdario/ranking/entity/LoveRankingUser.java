package com.obdario.ranking.entity;

public class LoveRankingUser {
}
