/*
 * Stacks a hidden header text, the wrapped scrolling view and a hidden footer text in a vertical
 * LinearLayout, and turns vertical drags at the wrapped view's ends into refresh requests.
 * onInterceptTouchEvent takes over a gesture only when the finger has moved past the touch slop
 * toward an end that the mode allows and that the subclass reports as reached. onTouchEvent then
 * shows the matching indicator, and on a long enough release it marks the view refreshing and
 * calls the listener. The owner ends that state with onRefreshComplete; while it lasts, no new
 * pull is intercepted.
 */
package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that wraps a scrolling view (a list) and lets the user pull it past its top to
 * refresh, or past its bottom to load more. The wrapped view is reached through
 * {@link #getRefreshableView()}; which pulls are allowed is the {@link Mode}.
 *
 * @param <T> the wrapped view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * BOTH allows both ends and DISABLED allows neither.
         */
        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told when a pull from the start or from the end has been released. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when the last item of a wrapped list comes into view. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The texts of the header and footer. */
    public interface ILoadingLayout {
        void setLastUpdatedLabel(CharSequence label);
    }

    /**
     * Created from the superclass constructor, before the subclass's field initializers and
     * constructor body have run, so createRefreshableView must not rely on subclass fields.
     */
    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    /**
     * Distance in pixels. A drag must pass it to become a pull, and it must pass three times this
     * distance on release to trigger a refresh.
     */
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean refreshing;
    private boolean showIndicator = true;
    /**
     * The one text that both the header and the footer show.
     */
    private CharSequence lastUpdatedLabel = "";
    /**
     * Set on each ACTION_DOWN; every later dy in the gesture is measured from it.
     */
    private float downY;
    /**
     * True once this view has taken the gesture over; it decides whether onTouchEvent handles the
     * event or passes it to LinearLayout.
     */
    private boolean pulling;

    private final ILoadingLayout loadingLayoutProxy = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            // A null label is stored as an empty string, so the later setText calls always get
            // text.
            lastUpdatedLabel = label == null ? "" : label;
            header.setText(lastUpdatedLabel);
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(context);
        footer = indicator(context);
        // Created before the addView calls, so the wrapped view sits between the header and the
        // footer.
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 lets the wrapped view take all the height that the header
        // and footer leave, whether they are visible or gone.
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // setOnScrollListener keeps only one listener, so a scroll listener set later on
        // getRefreshableView() replaces this last-item callback.
        if (refreshableView instanceof AbsListView) {
            ((AbsListView) refreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    // Example: first 15, visible 5, total 20 gives 20 >= 20, so the callback
                    // fires. It fires on every onScroll call while the last item stays visible,
                    // not once.
                    if (onLastItemVisibleListener != null && total > 0 && first + visible >= total) {
                        onLastItemVisibleListener.onLastItemVisible();
                    }
                }
            });
        }
    }

    private static TextView indicator(Context context) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        // 10 dp of vertical padding, converted to pixels.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        v.setPadding(0, pad, 0, pad);
        // Gone, so the indicators take no space until a pull or setRefreshing shows them.
        v.setVisibility(GONE);
        return v;
    }

    /** Makes the wrapped view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its very top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its very bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        // A null mode is stored as DISABLED, so mode is never null when the touch code calls its
        // methods.
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        this.onLastItemVisibleListener = listener;
    }

    /** Whether the header and footer show what a pull does. */
    public void setShowIndicator(boolean show) {
        this.showIndicator = show;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing state at the end the mode allows (the start first). */
    public void setRefreshing(boolean showIndicatorNow) {
        refreshing = true;
        // BOTH or PULL_FROM_START picks the header, PULL_FROM_END picks the footer, and DISABLED
        // falls back to the header.
        TextView v = mode.allowsStart() || !mode.allowsEnd() ? header : footer;
        // refreshing is set whatever these flags are; the indicator appears only when the caller
        // asks for it and indicators are enabled.
        if (showIndicatorNow && showIndicator) {
            v.setText(lastUpdatedLabel);
            v.setVisibility(VISIBLE);
        }
    }

    /** Ends the refreshing state. */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled or refreshing, nothing is intercepted and the children get every touch.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts from this point and is not a pull until a move proves
                // it.
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A positive dy means the finger moved down. Example: with a slop of 8, a move of
                // 20 px down at the list's top, in a mode that allows the start, is intercepted; a
                // move of 20 px up needs the bottom to be reached and the mode to allow the end.
                if ((dy > touchSlop && mode.allowsStart() && isReadyForPullStart())
                        || (-dy > touchSlop && mode.allowsEnd() && isReadyForPullEnd())) {
                    pulling = true;
                    // Returning true sends the rest of the gesture to onTouchEvent, and the child
                    // gets a cancel.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that never became a pull get the normal LinearLayout handling.
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The sign of the drag picks the indicator. The drag can change direction
                // mid-gesture, so the header or the footer may become visible during the same
                // pull.
                TextView v = dy > 0 ? header : footer;
                if (showIndicator && (dy > 0 ? mode.allowsStart() : mode.allowsEnd())) {
                    v.setText(lastUpdatedLabel);
                    v.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                pulling = false;
                // The release must pass three times the slop (more than 24 px for a slop of 8), a
                // listener must be set, and the mode must allow that end. refreshing then stays
                // true until the owner calls onRefreshComplete.
                if (Math.abs(dy) > touchSlop * 3 && onRefreshListener != null
                        && (dy > 0 ? mode.allowsStart() : mode.allowsEnd())) {
                    refreshing = true;
                    if (dy > 0) {
                        onRefreshListener.onPullDownToRefresh(this);
                    } else {
                        onRefreshListener.onPullUpToRefresh(this);
                    }
                } else {
                    // A release that is too short or not allowed hides both indicators and clears
                    // refreshing.
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                // A cancelled gesture ends the same way as a short release.
                onRefreshComplete();
                return true;
            default:
                return true;
        }
    }
}
