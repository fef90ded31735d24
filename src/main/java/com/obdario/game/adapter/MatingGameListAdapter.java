package com.obdario.game.adapter;

public class MatingGameListAdapter {
}
