/*
 * Shows a progress bar with an optional text label and repositions the bar whenever the text
 * changes. With text present the bar aligns left with a 40 dp left margin; with empty text it is
 * centered with no margin. Both constructors inflate the layout and look up the label and bar
 * inside the container.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.view.ImageSizeConfig;

/**
 * progressbar
 * 有文字时进度条居左显示，否则居中显示
 */
public class RefreshLoadProcessBar extends LinearLayout {
    /**
     * Must be assigned before initView runs, because initView gets the inflater from this field.
     */
    public Context context;
    private RelativeLayout container;
    private TextView textView;
    private ProgressBar progressBar;

    public RefreshLoadProcessBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RefreshLoadProcessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    void initView() {
        LayoutInflater infater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        infater.inflate(R.layout.control_refreshloadprocessbar, this, true);
        container = (RelativeLayout)findViewById(R.id.control_refreshloadprocess_bar_main);
        textView = (TextView)container.findViewById(R.id.control_refreshloadprocess_bar_text);
        progressBar = (ProgressBar)container.findViewById(R.id.control_refreshloadprocess_bar_load);
    }

    /**
     * Edits the progress bar's existing layout params in place; only the setText overloads call
     * it, so the position follows each text change.
     */
    void adjustProgressLayout()
    {
        if (textView.getText().length() > 0)
        {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
            layout.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layout.setMargins(ImageSizeConfig.dpToPx(40), 0, 0, 0);
        }
        else
        {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
            layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * Changes the visibility of the inner container only; this layout itself keeps its own
     * visibility.
     */
    public void setMainVisibility(int state)
    {
        container.setVisibility(state);
    }

    public void setText( int resid)
    {
        textView.setText(resid);
        adjustProgressLayout();
    }

    public void setText( CharSequence text)
    {
        textView.setText(text);
        adjustProgressLayout();
    }
}
