/*
 * Recomputes the height of the bottom spacer linePadding. It starts from the measured scroll
 * content height, subtracts editLayout and the value AppUtils.dpToPx returns for 200, and falls back to
 * minHeight when too little room is left.
 */
package com.obdario.dynamic.view;

import core.core.core.core.utils.AppUtils;

/**
 * Dynamic_PublicActivity 中的 Runnable：根据可用空间决定底部空白板尺寸
 */
class PublicActivityListHeightUpdater implements Runnable {

    final Dynamic_PublicActivity activity;

    PublicActivityListHeightUpdater(Dynamic_PublicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int measuredHeight = activity.scrollContent.getMeasuredHeight();
        int editHeight = activity.editLayout.getHeight();
        int defaultHeight = AppUtils.dpToPx(activity, 200);
        // For example, 1500 measured minus a 300 edit layout minus 400 gives 800, which is used
        // only when it is strictly greater than minHeight.
        int height = measuredHeight - editHeight - defaultHeight;
        if (height > activity.minHeight) {
            activity.linePadding.getLayoutParams().height = height;
        } else if (AppUtils.isNotEmpty(activity.imageEntities)) {
            if (activity.imageEntities.size() <= 3) {
                activity.minHeight = AppUtils.dpToPx(activity, 132);
            }
            activity.linePadding.getLayoutParams().height = activity.minHeight;
        }
        // Runs even when neither branch changed the height, and makes any new layout height take
        // effect.
        activity.linePadding.invalidate();
        activity.linePadding.requestLayout();
    }
}
