/*
 * Compound view showing a progress row with a status text and an optional time line. Both
 * constructors store the context and then inflate the layout into this view. The text, time and
 * main container are then looked up once and driven by the setters.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iliaohl.R;

public class RefreshLoadProcessBar extends LinearLayout {
    public RefreshLoadProcessBar(Context context){
        super(context);
        this.context = context;
        initView();
    }
    public RefreshLoadProcessBar(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initView();
    }
    /**
     * Must be assigned before initView, which uses it to obtain the inflater.
     */
    public Context context;
    private RelativeLayout mainLayout;
    private TextView textView;
    private TextView timeView;

    /**
     * Inflates with attach set to true so the views become children of this layout. The text and
     * progress bar are looked up inside the main container, and the time view in the whole tree.
     */
    void initView(){
        ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.control_refreshloadprocessbar, this, true);
        mainLayout = (RelativeLayout)findViewById(R.id.control_refreshloadprocess_bar_main);
        textView = (TextView)mainLayout.findViewById(R.id.control_refreshloadprocess_bar_text);
        ProgressBar progressBar = (ProgressBar)mainLayout.findViewById(R.id.control_refreshloadprocess_bar_load);
        timeView = ((TextView)findViewById(R.id.control_refreshloadprocess_bar_text_time));
    }

    void measureText(){
        this.textView.getText().length();
    }
    public void setMainVisibility(int visibility){
        this.mainLayout.setVisibility(visibility);
    }
    public void setText(int resId){
        this.textView.setText(resId);
        measureText();
    }

    public void setTime(String time){
        this.timeView.setText(time);
    }
    /**
     * Uses GONE rather than INVISIBLE, so the hidden time line takes no space; a null argument
     * fails when unboxed.
     */
    public void setTimeVisible(Boolean visible) {
        if (visible) {
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
    }
    public void setText(CharSequence text){
        this.textView.setText(text);
        measureText();
    }
}
