package com.obdario.ranking.views.activitys;

public class PlayVideoActiviy {
}
