package com.obdario.live.adapter;

import android.content.Context;

import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.car.CarGridAdapter;
import com.obdario.live.entity.LiveCar;

import java.util.List;

/**
 * The car on display in a garage. A tap reports action 100 with the car; in one's own garage the
 * button takes it down (action 103 with the car and its position).
 */
public class CarListAdapter extends CarGridAdapter {

    public CarListAdapter(Context context, List<LiveCar> cars, boolean isMine, ActionCallback listener) {
        super(context, 0, cars, isMine, listener, R.string.live_car_hide, 103);
    }
}
