package com.obdario.live.adapter;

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
 * The car on display in a garage. A tap reports action 100 with the car; in one's own garage the
 * button takes it down (action 103 with the car and its position).
 */
public class CarListAdapter extends BaseAdapter {

    private final Context context;
    private final List<LiveCar> cars;
    private final boolean isMine;
    private final ActionCallback listener;

    public CarListAdapter(Context context, List<LiveCar> cars, boolean isMine, ActionCallback listener) {
        this.context = context;
        this.cars = cars;
        this.isMine = isMine;
        this.listener = listener;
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
        final LiveCar car = cars.get(position);
        ((TextView) view.findViewById(R.id.tv_live_car_name)).setText(car.getCarname());
        try {
            Glide.with(context).load(car.getPic()).into((ImageView) view.findViewById(R.id.iv_live_car));
        } catch (RuntimeException e) {
            // the screen is closing
        }
        TextView button = (TextView) view.findViewById(R.id.tv_live_car_action);
        button.setVisibility(isMine ? View.VISIBLE : View.GONE);
        button.setText(R.string.live_car_hide);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(103, car, position, null);
                }
            }
        });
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
