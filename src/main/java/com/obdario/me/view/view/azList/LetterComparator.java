package com.obdario.me.view.view.azList;

import com.obdario.nearby.entity.UserBaseInfo;

import java.util.Comparator;

/**
 * Orders users by the first letter of their name, A to Z, with "#" (names that do not start with
 * a letter) and empty letters last.
 */
public class LetterComparator implements Comparator<UserBaseInfo> {

    @Override
    public int compare(UserBaseInfo left, UserBaseInfo right) {
        String l = left == null || left.getFirstLetter() == null ? "" : left.getFirstLetter();
        String r = right == null || right.getFirstLetter() == null ? "" : right.getFirstLetter();
        boolean lLast = l.isEmpty() || "#".equals(l);
        boolean rLast = r.isEmpty() || "#".equals(r);
        if (lLast != rLast) {
            return lLast ? 1 : -1;
        }
        return l.compareTo(r);
    }
}
