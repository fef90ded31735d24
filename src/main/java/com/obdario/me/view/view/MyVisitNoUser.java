package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The empty state of "my visits": shown while the user has visited nobody yet, with the texts and
 * the button the server's visitor list sends (as the "visits me" empty state).
 */
public class MyVisitNoUser extends VisitMeNoUser {

    public MyVisitNoUser(Context context) {
        this(context, null);
    }

    public MyVisitNoUser(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVisitNoUser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
