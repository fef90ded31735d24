/*
 * Gives the last item of the owner's visitors list a negative left offset so it overlaps the item
 * before it.
 */
package com.obdario.me.view.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;

class VisitorItemDecoration extends RecyclerView.ItemDecoration {
    final VisitMeNoVip owner;

    VisitorItemDecoration(VisitMeNoVip visitmenovip) {
        owner = visitmenovip;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerview, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerview, state);
        // Example: -6 dp converts to about -18 px at density 3. Every other item keeps the default
        // offsets.
        if (recyclerview.getChildAdapterPosition(view) == owner.visitors.size() - 1)
            rect.left = DensityUtil.dp2px(ApplicationBase.instance, -6F);
    }
}
