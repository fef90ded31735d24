/*
 * Background loop that ticks once a second, showing a countdown for the first air drop in a list
 * and firing a one-time open event when that drop's time arrives. The list is sorted only once,
 * when the thread starts, and only its first entry is examined. setEntities and setListener feed
 * the loop, and stopTimer ends it.
 */
package com.obdario.airdrop.timer;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.airdrop.view.AirDropListView;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 空投倒计时线程
 */
public class AirDropTimerThread extends Thread {

    /**
     * Volatile so the loop sees a stopTimer call made from another thread; the loop exits after
     * the current sleep, up to one second later.
     */
    private volatile boolean running = true;

    private ArrayList<AirDropEntity> entities = new ArrayList<>();

    private AirDropListView listener;

    public void setListener(AirDropListView listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        try {
            // 排序
            Collections.sort(entities);
        } catch (Exception e) {
            AppHelper.reportBuglyLog("\u7a7a\u6295", "\u7a7a\u6295\u5f02\u5e38");
        }

        // 服务器时间差
        long differenceValue = AppHelper.getLongPref("time_d_value", 0l);

        while (running) {
            long nowTime = System.currentTimeMillis() / 1000;
            // Copied to a local so that a stopTimer call partway through a tick cannot null the
            // listener between the checks and the calls below.
            AirDropListView listener = this.listener;

            if (entities.size() > 0) {
                AirDropEntity airDropInfo = null;
                try {
                    airDropInfo = entities.get(0);
                } catch (Exception e) {
                }

                if (null != airDropInfo) {
                    long openTime = StringUtils.parseLong(airDropInfo.getOpen_time());
                    /**
                     * 获取服务器时间,拿到差值就够了
                     */
                    openTime = openTime - (nowTime + differenceValue);
                    long delayTimes = StringUtils.parseLong(airDropInfo.getDelay_time());
                    if (openTime > 0 && "1".equals(airDropInfo.getStatus())) {
                        airDropInfo.setPlayed(false);
                        if (null != listener) {
                            // 剩余时间不超过延迟时间
                            if (openTime > delayTimes) {
                                openTime = delayTimes;
                            }

                            String time = "";
                            long minutes = openTime / 60;
                            time += minutes < 10 ? "0" + minutes : minutes;
                            time += ":";
                            long seconds = openTime % 60;
                            time += seconds < 10 ? "0" + seconds : seconds;
                            listener.showStatus(time);
                        }
                    } else {
                        if (null != listener) {
                            listener.showStatus("\u62a2\u7a7a\u6295");

                            // The played flag and the switch to status 2 make the open event fire
                            // once per entry; a later tick with status 1 and time still left
                            // clears the flag again.
                            if (!airDropInfo.isPlayed() && ("1".equals(airDropInfo.getStatus()) || "2".equals(airDropInfo.getStatus()))) {
                                listener.onAirDropOpen(airDropInfo);

                                airDropInfo.setPlayed(true);
                                airDropInfo.setStatus("2");
                            }
                        }
                    }
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setEntities(ArrayList<AirDropEntity> entities) {
        this.entities = entities;
        if (entities.size() == 0) {
            if (null != listener) {
                listener.onListEmpty();
            }
        }
    }

    public void stopTimer() {
        running = false;
        this.listener = null;
    }
}
