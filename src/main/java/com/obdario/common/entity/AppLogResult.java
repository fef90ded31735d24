package com.obdario.common.entity;

import com.rensavio.android.data.db.table.entity.AppLogEntity;

import java.util.List;

/**
 * The logs the server confirmed receiving, which may then be deleted on the device.
 */
public class AppLogResult {

    private List<AppLogEntity> logEntityList;

    public List<AppLogEntity> getLogEntityList() {
        return logEntityList;
    }

    public void setLogEntityList(List<AppLogEntity> logEntityList) {
        this.logEntityList = logEntityList;
    }
}
