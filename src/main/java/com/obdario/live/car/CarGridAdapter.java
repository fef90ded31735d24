/*
 * Draws cars as grid cells from item_live_car, each with a picture, a name and an action button.
 * Once the parent has been measured, each cell's width is set to the parent's width divided by the
 * column count. A tap on the cell reports action 100. A tap on the button reports buttonAction,
 * which is 101 by default or whatever a subclass picks. The button is shown only when isMine is
 * true. Both taps go through the ActionCallback with the car and its position.
 */
package com.obdario.live.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveCar;

import java.util.List;

/**
 * The cars owned, in a grid. A tap reports action 100 with the car; in one's own garage the
 * button puts the car on display (action 101 with the car and its position).
 */
public class CarGridAdapter extends BaseAdapter {

    private final Context context;
    private final int columns;
    /**
     * Held, not copied: the caller's changes show after notifyDataSetChanged, and null means an
     * empty grid.
     */
    private final List<LiveCar> cars;
    private final boolean isMine;
    private final ActionCallback listener;
    /**
     * A string resource id used for the button's label.
     */
    private final int buttonText;
    private final int buttonAction;

    /**
     * @param columns the grid's number of columns
     */
    public CarGridAdapter(Context context, int columns, List<LiveCar> cars, boolean isMine, ActionCallback listener) {
        // Defaults to the show label and action 101, which puts the car on display.
        this(context, columns, cars, isMine, listener, R.string.live_car_show, 101);
    }

    /** The same rows with another button: its text and the action it reports. */
    protected CarGridAdapter(Context context, int columns, List<LiveCar> cars, boolean isMine, ActionCallback listener,
                             int buttonText, int buttonAction) {
        this.context = context;
        this.columns = columns;
        this.cars = cars;
        this.isMine = isMine;
        this.listener = listener;
        this.buttonText = buttonText;
        this.buttonAction = buttonAction;
    }

    @Override
    public int getCount() {
        return cars == null ? 0 : cars.size();
    }

    @Override
    public LiveCar getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_live_car, parent, false);
        // Before the first layout the parent's width is 0, so the cell keeps its inflated width.
        // Example: a 720 px parent with 3 columns gives 240 px cells; integer division drops any
        // remainder.
        if (parent.getWidth() > 0 && columns > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A view without layout params keeps its own size.
            if (params != null) {
                params.width = parent.getWidth() / columns;
                view.setLayoutParams(params);
            }
        }
        final LiveCar car = cars.get(position);
        ((TextView) view.findViewById(R.id.tv_live_car_name)).setText(car.getCarname());
        try {
            Glide.with(context).load(car.getPic()).into((ImageView) view.findViewById(R.id.iv_live_car));
        } catch (RuntimeException e) {
            // the screen is closing
        }
        TextView button = (TextView) view.findViewById(R.id.tv_live_car_action);
        // The button is hidden with GONE but still bound, so it takes no space and no taps in
        // another user's garage.
        button.setVisibility(isMine ? View.VISIBLE : View.GONE);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is boxed as an Integer, and the extra argument is always null
                    // here.
                    listener.onAction(buttonAction, car, position, null);
                }
            }
        });
        // With a null listener, both taps do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(100, car, position, null);
                }
            }
        });
        return view;
    }
}
