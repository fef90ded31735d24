/*
 * A clickable text view used as the main button. It is drawn at half opacity while disabled and
 * fully opaque when enabled.
 */
package com.rensavio.obdario.commonlibrary.view.button;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's main action button; shown dimmed while disabled.
 */
public class CommonButton extends AppCompatTextView {

    public CommonButton(Context context) {
        super(context);
        setClickable(true);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The alpha follows every setEnabled call, so an alpha set elsewhere is replaced the next
        // time the button is enabled or disabled.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
