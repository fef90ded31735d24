/*
 * Draws a vertical A–Z plus "#" index on the right edge and turns touches on it into letter
 * events. Layout right-aligns the list container, builds or picks the letter image once per
 * height, and derives the row height and margins that touch handling reads. Touches on the
 * container go first to an OnTouchListener, which handles release and cancel, and the rest go to a
 * GestureDetector. Its listener maps the finger's y to a letter, moves the focus marker, shows the
 * popup and calls the CallEventListener with (0, letter); the reset paths send (-1, null).
 */
package com.obdario.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.control.callback.CallEventListener;
import com.obdario.view.ImageSizeConfig;

/**
 * Side index bar showing the letters A-Z and "#"; touching or dragging over it
 * reports the selected letter to the listener.
 */
public class ScollLetterNumberView extends FrameLayout {
    Context context;
    CallEventListener listener;
    GestureDetector gestureDetector;
    ImageView focusView;
    ImageView listView;
    TextView letterText;
    /**
     * Popup that shows the current letter enlarged; hidden until a selection is made, and added
     * before the list container so the container draws over it.
     */
    View popupView = null;
    /**
     * Inflated column holding listView and focusView; it receives every touch on the index.
     */
    View listContainer = null;
    /**
     * Height at which the metrics below were last computed; a layout with a different height
     * triggers a recompute.
     */
    private int viewHeight = 0;
    private int listWidth = 0;
    /**
     * Vertical dead zone of 14dp at the top and bottom, where onScroll ignores drags; textMargin
     * takes the same value and sets the focus marker's x.
     */
    private int edgeMargin = 0;
    private int textMargin = 0;

    /**
     * Height of one touch row, viewHeight / 28: 26 letters, "#" and one spare row. It stays 0
     * until a layout sees listView with a positive width, and updateSelection divides by it, so
     * touches must come after such a layout.
     */
    private int letterHeight = 0;

    /**
     * When true, onLayout keeps the largest bottom edge seen and skips passes with a smaller
     * bottom: after a pass at 1800, a pass at 1200 returns early, while another at 1800 goes
     * through.
     */
    public boolean layoutTracking = false;
    int maxLayoutBottom = 0;
    /**
     * Set once the letter image and metrics have been handled for the current height; cleared when
     * the height changes.
     */
    private boolean bitmapPrepared = false;

    public ScollLetterNumberView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ScollLetterNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public void setListener(CallEventListener listener) {
        this.listener = listener;
    }

    /**
     * Letter column drawn once on screens at least 800 px tall and reused afterwards; on smaller
     * screens it stays null and the drawable resource is used instead.
     */
    Bitmap letterBitmap = null;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A skipped pass returns before super.onLayout, so children keep their previous positions.
        if (layoutTracking) {
            if (maxLayoutBottom == 0) {
                maxLayoutBottom = b;
            } else if (maxLayoutBottom < b) {
                maxLayoutBottom = b;
            } else if (maxLayoutBottom > b){
                return;
            }
        }
        super.onLayout(changed, l, t, r, b);

        // Pins the list container to the right edge across the full height, replacing the position
        // FrameLayout gave it.
        listContainer.layout(this.getWidth() - listContainer.getWidth(), 0, this.getWidth(), this.getHeight());

        if (this.getHeight() != viewHeight) {
            bitmapPrepared = false;
        }

        // bitmapPrepared is set before the width check below, so if listView has no width yet, the
        // metrics stay unset until a layout with a different height.
        if (bitmapPrepared == false) {
            bitmapPrepared = true;
            Bitmap bitmap = null;

            if (letterBitmap == null) {
                // On large screens the letter column is drawn instead of using the fixed image
                if (ImageSizeConfig.screenHeight >= 800) {
                    // The bitmap is as tall as the screen, not the view, and each row is
                    // screenHeight / 27 px: on a screen 1620 px tall, rows are 60 px and A, B, C
                    // get baselines 64, 124 and 184.
                    bitmap = Bitmap.createBitmap(listView.getWidth(), ImageSizeConfig.screenHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.save();
                    Paint paint = new Paint();
                    paint.setColor(Color.GRAY);
                    paint.setAntiAlias(true);
                    paint.setTextSize(ImageSizeConfig.dpToPx(15));
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                    int perHeight = ImageSizeConfig.screenHeight / (26 + 1);

                    float width = bitmap.getWidth();

                    // 0x41 is the code of 'A'; the loop draws 26 letters in rows 1 to 26 while c
                    // walks up to 'Z'.
                    int c = 0x41;

                    for (int i = 1; i < 27; i++) {
                        String text = String.valueOf((char)c);
                        float textWidth = paint.measureText(text);
                        canvas.drawText(text, (width - textWidth) / 2, i * perHeight + 4, paint);
                        c++;
                    }
                    // "#" is drawn at 16dp, slightly larger than the letters, in row 27 below Z.
                    paint.setTextSize(ImageSizeConfig.dpToPx(16));
                    float textWidth = paint.measureText("#");
                    canvas.drawText("#", (width - textWidth) / 2, perHeight * 27 + 4, paint);
                    canvas.restore();
                }
                // On small screens this stores null, so this branch runs again on each new height
                // and the resource image is used.
                letterBitmap = bitmap;
            }

            if (letterBitmap != null) {
                listView.setImageBitmap(letterBitmap);
            } else {
                listView.setImageResource(R.drawable.scroll_letter_m_img);
            }
            if (listView.getWidth() > 0) {
                viewHeight = this.getHeight();
                listWidth = listView.getWidth();
                // Touch rows divide the view height, not the screen height, into 28: a 1400 px
                // view gives 50 px rows.
                letterHeight = (viewHeight) / (26 + 2);
                edgeMargin = ImageSizeConfig.dpToPx(14);
                textMargin = edgeMargin;
                AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();
                // The integer division happens before 0.9 is added and the cast truncates, so x
                // equals (listWidth - textMargin) / 2: a width of 60 and a margin of 42 give 9.
                int x = (int) (0.9 + (listWidth - textMargin) / 2);
                layoutParams.x = x;
                focusView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sets the top margin of the letter child inside the list container; that child's layout
     * params must be LinearLayout params, or the cast throws.
     */
    public void setLetterTopSpace(int y) {
        LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams) listContainer.findViewById(R.id.scollerletter_list_letter).getLayoutParams();
        layoutParams.topMargin = y;
        listContainer.findViewById(R.id.scollerletter_list_letter).setLayoutParams(layoutParams);
    }


    /**
     * Called from both constructors; builds the popup and the list container, looks up their child
     * views and routes container touches to touchListener, which passes most of them to the
     * GestureDetector created here.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.control_letter_view_show, null, false);
        popupView.setVisibility(GONE);
        addView(popupView);
        listContainer = inflater.inflate(R.layout.control_scoll_letter_view, null, false);
        // Screens under 800 px tall get no container padding; the same threshold decides between
        // the drawn and the fixed image in onLayout.
        if (ImageSizeConfig.screenHeight < 800) {
            listContainer.setPadding(0, 0, 0, 0);
        }
        addView(listContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        letterText = (TextView)popupView.findViewById(R.id.control_letter_view_lettertext);
        listView = (ImageView)listContainer.findViewById(R.id.scollerletter_list);
        focusView = (ImageView)listContainer.findViewById(R.id.scollerletter_focus);
        listContainer.setOnTouchListener(touchListener);
        listContainer.setLongClickable(true);
        gestureDetector = new GestureDetector(new LetterGestureListener());
    }

    /**
     * Last reported selection: a character code from 65 to 90 for A to Z, 0 for "#", or -1 for
     * none. Each new row is compared against it, so the listener is called only when the letter
     * changes.
     */
    int currentIndex = -1;
    OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Release and cancel are handled here, not passed on to the gesture detector: each
            // resets the highlight and reports (-1, null) to the listener.
            if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                currentIndex = -1;
                listView.setBackgroundResource(R.drawable.scollletter);
                focusView.setVisibility(View.GONE);
                popupView.setVisibility(View.GONE);
                CallEventListener listener1 = listener;
                if (listener1 != null) {
                    listener1.onEvent(-1, null);
                }
                return true;
            }
            // Every other action goes to the gesture detector, whose listener maps the finger
            // position to a letter.
            return gestureDetector.onTouchEvent(event);
        }
    };

    private class LetterGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A press shows the marker, switches to the pressed background and selects the row
            // under the finger right away, before any drag.
            focusView.setVisibility(View.VISIBLE);
            listView.setBackgroundResource(R.drawable.scollletter_press);
            int y = (int)e.getY();
            updateSelection(y);
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Drags inside the top or bottom dead zone are dropped, so the selection stays on the
            // last row reached.
            if (e2.getY() < edgeMargin || e2.getY() >= viewHeight - edgeMargin) {
                return false;
            }

            int y = (int)e2.getY();
            updateSelection(y);
            return false;
        }

        /**
         * Moves the focus marker to y first, so the marker follows the finger even when no
         * listener is set or the row is rejected. Letter text, popup and currentIndex change only
         * when a listener is set.
         */
        void updateSelection(int y) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) focusView.getLayoutParams();
            AbsoluteLayout.LayoutParams focusLayoutargs = new AbsoluteLayout.LayoutParams(layoutParams.width
                    ,layoutParams.height, layoutParams.x, y);
            focusView.setLayoutParams(focusLayoutargs);
            CallEventListener listener1 = listener;
            if (listener1 != null) {
                // Java division truncates toward zero, so y from 1 to 2 * letterHeight - 1 all
                // give 0 (A); with 50 px rows, y = 130 gives 1 (B), y = 1370 gives 26 ("#") and y
                // = 0 gives -1, which is rejected.
                int index = (y - letterHeight) / letterHeight;
                if (index < 0 || index > 26) {
                    return;
                }
                String letter;
                if (index < 26) {
                    int c = 0x41 + index;
                    if (c == currentIndex) {
                        return;
                    }
                    currentIndex = c;
                    letter = String.valueOf((char)c);
                } else {
                    // "#" is stored as 0 in currentIndex, a value no letter code can equal.
                    if (currentIndex == 0) {
                        return;
                    }
                    currentIndex = 0;
                    letter = "#";
                }

                letterText.setText(letter);
                // The popup appears with the first accepted letter and stays up until a reset
                // hides it.
                if (popupView.getVisibility() == GONE) {
                    popupView.setVisibility(View.VISIBLE);
                }
                // Selection events carry code 0 and the letter; resets carry -1 and null.
                listener1.onEvent(0, letter);
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        /**
         * Resets exactly like a release in touchListener: clears currentIndex, hides the marker
         * and popup, restores the normal background and reports (-1, null).
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            currentIndex = -1;
            listView.setBackgroundResource(R.drawable.scollletter);
            focusView.setVisibility(View.GONE);
            popupView.setVisibility(View.GONE);
            CallEventListener listener1 = listener;
            if (listener1 != null) {
                listener1.onEvent(-1, null);
            }
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            currentIndex = -1;
            listView.setBackgroundResource(R.drawable.scollletter);
            focusView.setVisibility(View.GONE);
            popupView.setVisibility(View.GONE);
            CallEventListener listener1 = listener;
            if (listener1 != null) {
                listener1.onEvent(-1, null);
            }
            return false;
        }

        /**
         * Runs after the long-press timeout while the finger is still down, and applies the same
         * reset and (-1, null) event as a release.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            currentIndex = -1;
            listView.setBackgroundResource(R.drawable.scollletter);
            focusView.setVisibility(View.GONE);
            popupView.setVisibility(View.GONE);
            CallEventListener listener1 = listener;
            if (listener1 != null) {
                listener1.onEvent(-1, null);
            }
            super.onLongPress(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            currentIndex = -1;
            listView.setBackgroundResource(R.drawable.scollletter);
            focusView.setVisibility(View.GONE);
            popupView.setVisibility(View.GONE);
            CallEventListener listener1 = listener;
            if (listener1 != null) {
                listener1.onEvent(-1, null);
            }
            return false;
        }
    }

}
