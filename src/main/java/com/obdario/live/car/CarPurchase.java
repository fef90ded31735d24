/*
 * Sends a buy request for a car on a worker thread and handles the reply back on the UI thread. On
 * errno 0 it opens the success screen and closes the calling screen. Otherwise it shows the
 * server's message, when there is one.
 */
package com.obdario.live.car;

import android.app.Activity;
import android.content.Intent;

import com.obdario.control.util.ToastUtil;
import com.obdario.live.entity.LiveCar;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Buys (or renews) a car on a background thread; on success opens the purchase success page
 * (extras car_name, car_pic), otherwise shows the server's message.
 */
final class CarPurchase {

    private CarPurchase() {
    }

    static void buy(final Activity activity, final LiveCar car) {
        // Without an id nothing is sent and the user gets no feedback.
        if (car == null || car.getId() == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.HttpResult result = ApiRequestFactory.buyCar(car.getId());
                // A failed request passes null to parse instead of its content, so a failed
                // reply's body is never read.
                final HttpClient.NetResponse response = HttpClient.NetResponse.parse(
                        Boolean.TRUE.equals(result.success) ? result.content : null, -1);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips everything if the screen closed while the request ran.
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (response.errno == 0) {
                            Intent intent = new Intent(activity, CarBuySuccessActivity.class);
                            intent.putExtra("car_name", car.getCarname());
                            intent.putExtra("car_pic", car.getPic());
                            activity.startActivity(intent);
                            // Finishing the caller means going back from the success page skips
                            // the screen the car was bought from.
                            activity.finish();
                        } else if (response.content != null) {
                            ToastUtil.show(response.content);
                        }
                    }
                });
            }
        }).start();
    }
}
