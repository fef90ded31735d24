package com.obdario.common.model.bean;

import com.obdario.model.entity.Province;

import java.util.List;

/**
 * The region list of the bundled city.json asset: provinces with their cities.
 */
public class AssetJsonData {

    public List<Province> DATA;
}
