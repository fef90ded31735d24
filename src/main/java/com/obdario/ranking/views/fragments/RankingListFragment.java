package com.obdario.ranking.views.fragments;

public class RankingListFragment {
}
