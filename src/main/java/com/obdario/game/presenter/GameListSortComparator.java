/*
 * Orders MatingGameListEntity items by ascending getSort: sort 3 comes before sort 5, and equal
 * values compare as 0.
 */
package com.obdario.game.presenter;

import com.obdario.game.model.MatingGameListEntity;

import java.util.Comparator;

class GameListSortComparator implements Comparator {
    GameListSortComparator(Object obj) {
    }

    @Override
    public int compare(Object o, Object t1) {
        // Raw Comparator, so any other element type throws ClassCastException here.
        MatingGameListEntity entity1 = (MatingGameListEntity) o;
        MatingGameListEntity entity2 = (MatingGameListEntity) t1;
        return entity1.getSort() > entity2.getSort() ? 1 : (entity1.getSort() < entity2.getSort() ? -1 : 0);
    }
}
