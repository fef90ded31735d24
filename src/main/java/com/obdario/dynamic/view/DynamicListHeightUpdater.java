/*
 * Runnable that sizes noBlogLayout to fill the part of recyclerView not taken by the adapter's
 * header. It first stores the header height on the fragment, then posts a second step to
 * noBlogLayout that applies the height on a later pass.
 */
package com.obdario.dynamic.view;

import android.widget.RelativeLayout;

/**
 * DynamicListFragmentNew 中的 Runnable：根据 headerLayout 高度重设 noBlogLayout 高度。
 */
class DynamicListHeightUpdater implements Runnable {

    final DynamicListFragmentNew fragment;
    final RelativeLayout.LayoutParams layoutParams;

    DynamicListHeightUpdater(DynamicListFragmentNew fragment, RelativeLayout.LayoutParams layoutParams) {
        this.fragment = fragment;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
        // The height is stored on the fragment so the posted step reads the same value. For
        // example, a recyclerView of 1600 px with a 600 px header gives 1000.
        fragment.pendingPosition = fragment.adapter.getHeaderLayout().getHeight();
        fragment.noBlogLayout.post(new Runnable() {
            @Override
            public void run() {
                layoutParams.height = fragment.recyclerView.getHeight() - fragment.pendingPosition;
                fragment.noBlogLayout.setLayoutParams(layoutParams);
            }
        });
    }
}
