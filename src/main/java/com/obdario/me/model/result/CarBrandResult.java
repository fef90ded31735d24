/*
 * Holds the car brand list a reply carries, as CarBrandData entries, returned unchanged by
 * getData.
 */
package com.obdario.me.model.result;

import com.obdario.me.model.bean.CarBrandData;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.ArrayList;

/**
 * Reply of the car brand list.
 */
public class CarBrandResult extends BaseBean {
    private ArrayList<CarBrandData> data;

    public ArrayList<CarBrandData> getData() {
        return data;
    }
}
