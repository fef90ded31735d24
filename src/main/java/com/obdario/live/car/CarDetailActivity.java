/*
 * Shows one car and lets the user buy it. onCreate wires the back and buy buttons. If a car was
 * passed in, it is shown at once. If a car id was passed, a worker thread then fetches the fuller
 * record and shows it over the first one. The field car holds whichever car was shown last, and
 * that is what the buy button hands to CarPurchase. Before anything is shown it is null, and
 * CarPurchase then returns without doing anything.
 */
package com.obdario.live.car;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.live.entity.LiveCar;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONObject;

/**
 * One car (extra "carid", and "livecar" when the caller has it): its picture, name and price,
 * and a button to buy it or renew it (link obdario://car_renewalfee).
 */
public class CarDetailActivity extends AppCompatActivity {

    /**
     * Written only by show, on the UI thread; null until a car has been shown.
     */
    private LiveCar car;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        findViewById(R.id.tv_car_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_car_detail_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarPurchase.buy(CarDetailActivity.this, car);
            }
        });
        // Shown first so the screen is filled while the request runs; a missing extra or one of
        // the wrong type is ignored.
        Object given = getIntent().getSerializableExtra("livecar");
        if (given instanceof LiveCar) {
            show((LiveCar) given);
        }
        String carId = getIntent().getStringExtra("carid");
        // A missing or empty id skips the request, leaving only the car that was passed in.
        if (carId != null && carId.length() > 0) {
            load(carId);
        }
    }

    /**
     * Updates car as well as the views, so a later buy sends the latest data; a null price shows
     * as empty text.
     */
    private void show(LiveCar shown) {
        car = shown;
        ((TextView) findViewById(R.id.tv_car_detail_name)).setText(shown.getCarname());
        ((TextView) findViewById(R.id.tv_car_detail_price)).setText(shown.getPrice() == null ? "" : shown.getPrice());
        try {
            Glide.with(this).load(shown.getPic()).into((ImageView) findViewById(R.id.iv_car_detail));
        } catch (RuntimeException e) {
            // the screen is closing
        }
    }

    private void load(final String carId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.HttpResult result = ApiRequestFactory.getCarDetail(carId);
                LiveCar loaded = null;
                // A failed request, missing content, bad JSON or a missing "data" object all leave
                // loaded null, so nothing is shown and the first car stays.
                if (Boolean.TRUE.equals(result.success) && result.content != null) {
                    try {
                        JSONObject data = new JSONObject(result.content).optJSONObject("data");
                        if (data != null) {
                            loaded = new Gson().fromJson(data.toString(), LiveCar.class);
                        }
                    } catch (Exception e) {
                        loaded = null;
                    }
                }
                final LiveCar detail = loaded;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The isFinishing check keeps the views of a closing screen from being
                        // updated.
                        if (detail != null && !isFinishing()) {
                            show(detail);
                        }
                    }
                });
            }
        }).start();
    }
}
