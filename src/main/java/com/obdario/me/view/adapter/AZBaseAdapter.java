/*
 * Base RecyclerView adapter over a list of UserBaseInfo that supports navigation by letter index.
 * The item count follows the list, and lookups by first letter find where a letter's group starts
 * and where the next group begins. The list is kept as given, not copied.
 */
package com.obdario.me.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

public abstract class AZBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<UserBaseInfo> userInfos;

    public AZBaseAdapter(List<UserBaseInfo> list) {
        this.userInfos = list;
    }

    public List<UserBaseInfo> getUserInfos() {
        return this.userInfos;
    }

    public String getFirstLetterAt(int position) {
        List<UserBaseInfo> list = this.userInfos;
        if (list == null || list.isEmpty()) {
            // A null or empty list gives null; otherwise an out-of-range position throws from
            // List.get.
            return null;
        }
        return this.userInfos.get(position).getFirstLetter();
    }

    @Override
    public int getItemCount() {
        List<UserBaseInfo> list = this.userInfos;
        return list == null ? 0 : list.size();
    }

    public int findPositionByLetter(String letter) {
        List<UserBaseInfo> list = this.userInfos;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < this.userInfos.size(); i++) {
                // The first matching index is returned, so with letters A, A, B a lookup of B
                // gives 2; no match gives -1.
                if (this.userInfos.get(i).getFirstLetter().equals(letter)) {
                    return i;
                }
            }
        }
        return -1;
    }

    // First position after the given one whose first letter differs, or -1
    public int findNextLetterPosition(int position) {
        List<UserBaseInfo> list = this.userInfos;
        if (list == null || list.isEmpty() || this.userInfos.size() <= position + 1) {
            return -1;
        }
        for (int i = position + 1; i < this.userInfos.size(); i++) {
            if (!this.userInfos.get(position).getFirstLetter().equals(this.userInfos.get(i).getFirstLetter())) {
                return i;
            }
        }
        return -1;
    }
}
