package com.obdario.discover.model.bean;

public class RanklistTop3Bean {
}
