/*
 * Turns raw touches on a view into press, tap and long-press callbacks on a TouchListener. A down
 * sends onClick(v, 1) and starts a timer that reports onLongClick(1) after 301 ms if the finger is
 * still down. An up within 300 ms reports onClick(v, 2), and a later up reports onLongClick(2).
 * Dragging outside the view's screen bounds, or a cancel, ends the long press early with
 * onLongClick(2). longPressFired keeps that end report from being sent twice in one gesture.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.LogUtils;

/**
 *
 * 录制按钮触摸视图：区分按下、点击、长按与移出事件
 *
 */
public class RecordTouchView extends View {

    long downTime = 0;//按下的时间
    private Handler handler = new Handler();
    private boolean isUp = false; //判断是否松开
    private int rawX;
    private int rawY;
    private boolean inside = true; //优化，不在按键范围内只判断一次

    private LongPressRunnable longPressTask; //长按的Runnable
    private boolean longPressFired = false;
    public RecordTouchView(Context context) {
        this(context,null);
    }

    public RecordTouchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RecordTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable makes the base onTouchEvent consume the down, which keeps move, up and
        // cancel events coming to this view.
        setClickable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared on every event, so isUp is true only between an up and the next event; the
        // pending runnable reads it to decide whether to fire.
        isUp = false;
        if (MotionEvent.ACTION_DOWN == event.getAction()){
            downTime = System.currentTimeMillis();
            inside = true;
            // A new gesture resets the once-only flags and replaces any pending long-press timer
            // before posting a fresh one.
            longPressFired = false;
            if(longPressTask!=null)
                handler.removeCallbacks(longPressTask);
            longPressTask = new LongPressRunnable();
            handler.postDelayed(longPressTask, 301L);
            if (listener != null)listener.onClick(this,1);
            LogUtils.debug("RecordTouchView","onTouchEvent MotionEvent.ACTION_DOWN,currentTime:" + downTime);
        }else if (MotionEvent.ACTION_UP == event.getAction()){
            isUp = true;
            long upTime = System.currentTimeMillis();
            LogUtils.debug("RecordTouchView","onTouchEvent MotionEvent.ACTION_DOWN,upTime:" + upTime);
            // Example: down at 1000 ms and up at 1250 ms gives 250, below 300, so it is a tap. Up
            // at 1600 ms gives 600, a long press, and its end is reported unless a drag-out or
            // cancel already did so.
            long distanceTime = upTime - downTime;
            LogUtils.debug("RecordTouchView","distanceTime:" + distanceTime);
            if (distanceTime < 300L){
                LogUtils.debug("RecordTouchView","onTouchEvent MotionEvent.ACTION_DOWN 点击事件");
                if (listener != null)listener.onClick(this,2);
            }else {
                LogUtils.debug("RecordTouchView","onTouchEvent MotionEvent.ACTION_DOWN 长按事件");
                if (listener != null && !longPressFired)listener.onLongClick(2);
            }
            LogUtils.debug("RecordTouchView","onTouchEvent MotionEvent.ACTION_UP");
        }else if (MotionEvent.ACTION_MOVE == event.getAction()){
            float rawX = event.getX();
            this.rawX = (int) event.getRawX();
            float rawY = event.getY();
            this.rawY = (int) event.getRawY();
            isUp = false;
            // Bounds are only tested while the touch is still inside. Once a move leaves the view,
            // inside stays false until the next down, even if the finger comes back.
            if (inside){
                boolean isIn = isInside(this.rawX,this.rawY);
                inside = isIn;
            }
            // Leaving the view cancels the pending timer and reports the end once; the flag is
            // only set when a listener actually received the report.
            if (!inside && !longPressFired) {
                if (longPressTask!=null)
                    handler.removeCallbacks(longPressTask);
                if (listener!=null) { //拖动事件且没触发过长按事件
                    listener.onLongClick(2);
                    longPressFired = true;
                }
            }
        }else if (MotionEvent.ACTION_CANCEL == event.getAction()){
            if (longPressTask!=null)
                handler.removeCallbacks(longPressTask);
            // A cancel reports the end only if the press lasted at least 300 ms, the same
            // threshold used on up.
            if (System.currentTimeMillis() - downTime >= 300L && listener != null && !longPressFired) {
                listener.onLongClick(2);
                longPressFired = true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断屏幕坐标是否落在本视图范围内
     */
    private boolean isInside(int rawX ,int rawY){
        // Compares raw screen coordinates with the view's on-screen rectangle. Rect.contains
        // includes the left and top edges but not the right and bottom.
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        Rect rect = new Rect(x, y,  x + getWidth(), y + getHeight());
        return rect.contains(rawX, rawY);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private TouchListener listener;
    public void setOnViewListener(TouchListener listener) {
        this.listener = listener;
    }
    public interface TouchListener{
        /**
         *
         * @param actionType 1 按住时延时触发，2 松开或移出视图时触发
         */
        void onLongClick(int actionType);
        void onClick(View v,int actionType);
    }


    /**
     * Posted on each down. It never sets longPressFired, so the end report on up still follows
     * onLongClick(1).
     */
    public class LongPressRunnable implements
            Runnable {
        @Override
        public void run() {
            if (!isUp){
                LogUtils.debug("RecordTouchView","长按事件触发生效");
                if (listener!=null) {
                    listener.onLongClick(1);
                }
            }else {
                LogUtils.debug("RecordTouchView","长按事件触发不生效");
            }
        }
    }
}
