/*
 * Lists the cars on sale. onCreate sets up a CarListAdapter over the cars field, and load then
 * fetches the store on a worker thread. The worker parses the "data" array with Gson, and on the
 * UI thread the list's contents are replaced and the adapter is notified. Action 100 with a
 * LiveCar opens CarDetailActivity with both the car's id and the car itself.
 */
package com.obdario.live.car;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.adapter.CarListAdapter;
import com.obdario.live.entity.LiveCar;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The car store (link obdario://car_list): the cars on sale; a tap opens a car's details, where
 * it can be bought.
 */
public class CarStoreActivity extends AppCompatActivity {

    /**
     * The adapter holds this same list, so it is only changed in place, on the UI thread, and each
     * change is followed by notifyDataSetChanged.
     */
    private final List<LiveCar> cars = new ArrayList<>();
    private CarListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_store);
        findViewById(R.id.tv_car_store_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only action 100 with a LiveCar is handled; any other action or item is ignored.
        adapter = new CarListAdapter(this, cars, false, new ActionCallback() {
            @Override
            public void onAction(int action, Object car, Object position, Object extra) {
                if (action == 100 && car instanceof LiveCar) {
                    android.content.Intent intent = new android.content.Intent(CarStoreActivity.this, CarDetailActivity.class);
                    intent.putExtra("carid", ((LiveCar) car).getId());
                    // Passing the car lets the detail screen show it before its own request
                    // returns.
                    intent.putExtra("livecar", (LiveCar) car);
                    startActivity(intent);
                }
            }
        });
        ((ListView) findViewById(R.id.lv_car_store)).setAdapter(adapter);
        // Called after the adapter exists, since the UI-thread step notifies it.
        load();
    }

    private void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.HttpResult result = ApiRequestFactory.getCarStore();
                List<LiveCar> list = null;
                // Any failure leaves list null, and the cars already shown stay.
                if (Boolean.TRUE.equals(result.success) && result.content != null) {
                    try {
                        JSONArray data = new JSONObject(result.content).optJSONArray("data");
                        if (data != null) {
                            // The TypeToken keeps the element type, so Gson builds LiveCar objects
                            // rather than maps.
                            list = new Gson().fromJson(data.toString(), new TypeToken<List<LiveCar>>() {
                            }.getType());
                        }
                    } catch (Exception e) {
                        list = null;
                    }
                }
                final List<LiveCar> loaded = list;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty but valid array still clears the list, because only null skips
                        // the update.
                        if (loaded != null && !isFinishing()) {
                            cars.clear();
                            cars.addAll(loaded);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }
}
