/*
 * Binds each nearby place to a picker row: BaseQuickAdapter calls convert once per row with the
 * entity at that position, and the row's two text views get the place's name and address.
 */
package com.obdario.dynamic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iliaohl.R;
import com.obdario.dynamic.entity.DynamicPositionEntity;

import java.util.List;

/**
 * Rows of the place picker of the publish screen: the place's name and its street address.
 */
public class DynamicPositionSelectAdapter extends BaseQuickAdapter<DynamicPositionEntity, BaseViewHolder> {

    public DynamicPositionSelectAdapter(int layoutResId, List<DynamicPositionEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicPositionEntity item) {
        // A null name or address becomes empty text, so each row gets a plain string in both
        // fields.
        helper.setText(R.id.tv_position_name, item.getName() == null ? "" : item.getName());
        helper.setText(R.id.tv_position_address, item.getAddress() == null ? "" : item.getAddress());
    }
}
