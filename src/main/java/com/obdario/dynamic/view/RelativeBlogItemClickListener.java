/*
 * Opens Dynamic_Details_Activity for a tapped row of the list in MyRelativeBlogActivity, passing
 * the BlogEntity as the "entity" extra with FLAG_ACTIVITY_NEW_TASK. Null items and posts whose
 * getIsUploadSuccess() is not 0 are ignored.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdario.dynamic.entity.BlogEntity;

/**
 * 代码抽取自 MyRelativeBlogActivity
 */
class RelativeBlogItemClickListener implements AdapterView.OnItemClickListener {
    final MyRelativeBlogActivity activity;

    RelativeBlogItemClickListener(MyRelativeBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View v, final int position, long id) {
        BlogEntity blog = (BlogEntity) adapterView.getItemAtPosition(position);
        if (blog != null) {
            if (blog.getIsUploadSuccess() == 0) {
                Intent viewIntent = new Intent(activity, Dynamic_Details_Activity.class);
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewIntent.putExtra("entity", blog);
                activity.startActivity(viewIntent);
            }
        }
    }
}
