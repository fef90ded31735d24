// Stand-in for the Baidu map SDK (a map/search host): a map marker image.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rensavio.android.sdk.app.base.AppContext;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The marker image decoded from its resource; null when no context is set or it cannot be read. */
    public Bitmap getBitmap() {
        Context context = AppContext.context;
        return context == null ? null : BitmapFactory.decodeResource(context.getResources(), resourceId);
    }
}
