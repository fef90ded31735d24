/*
 * Item click handler on the DynamicListActivityNew list. For an entry whose isUploadSuccess is 0,
 * it opens Dynamic_Details_Activity in a new task with the entity, its position and the activity's
 * sortType. Any other entry only shows a not-yet-published toast.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdario.control.util.ToastManager;
import com.obdario.dynamic.entity.BlogCommonEntity;
import com.obdario.dynamic.entity.BlogEntity;

/**
 * DynamicListActivityNew 列表项单击事件。
 */
class DynamicListItemClickListener implements AdapterView.OnItemClickListener {

    final DynamicListActivityNew fragment;

    DynamicListItemClickListener(DynamicListActivityNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is cast to BlogEntity, so a non-null item of another class throws. A null item
        // reaches the toast branch.
        BlogCommonEntity entity = (BlogEntity) parent.getItemAtPosition(position);
        if (entity != null && entity.isUploadSuccess == 0) {
            Intent intent = new Intent(fragment, Dynamic_Details_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("entity", entity);
            intent.putExtra("position", position);
            intent.putExtra("type", fragment.sortType);
            fragment.startActivity(intent);
        } else {
            ToastManager.getInstance().show(fragment, "动态暂未发布成功");
        }
    }
}
