package com.obdario.dynamic.bean;

import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * Answer to the nearby places request: errno, content and the places (data).
 */
public class DynamicLocationResult extends BaseBean {

    private List<DynamicPositionEntity> data;

    public List<DynamicPositionEntity> getData() {
        return data;
    }
}
