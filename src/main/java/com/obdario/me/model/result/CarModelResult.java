package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.util.ArrayList;

/**
 * Reply of a brand's car models (their names).
 */
public class CarModelResult extends BaseBean {
    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}
