/*
 * Opens the details screen for a tapped blog row in MyBlogActivity. This happens only when the
 * row's upload flag is 0.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obdario.dynamic.entity.BlogCommonEntity;
import com.obdario.dynamic.entity.BlogEntity;

class BlogItemClickListener implements AdapterView.OnItemClickListener {

    final MyBlogActivity activity;

    BlogItemClickListener(MyBlogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The adapter item is cast to BlogEntity, so the list must hold only BlogEntity items or
        // the cast throws.
        BlogCommonEntity blogCommonEntity = (BlogEntity) parent.getItemAtPosition(position);

        // Rows whose flag isn't 0 do nothing on tap.
        if (blogCommonEntity != null && blogCommonEntity.getIsUploadSuccess() == 0) {
            Intent p = new Intent(activity, Dynamic_Details_Activity.class);
            // FLAG_ACTIVITY_NEW_TASK is set on the intent before it starts
            // Dynamic_Details_Activity.
            p.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The entity is passed whole as the "entity" extra, so it must be a type an Intent can
            // carry.
            p.putExtra("entity", blogCommonEntity);
            activity.startActivity(p);
        }
    }
}
