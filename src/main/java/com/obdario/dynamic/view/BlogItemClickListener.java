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
    public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
        BlogCommonEntity blogCommonEntity = (BlogEntity) arg0.getItemAtPosition(position);

        if (blogCommonEntity != null && blogCommonEntity.getIsUploadSuccess() == 0) {
            Intent p = new Intent(activity, Dynamic_Details_Activity.class);
            p.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            p.putExtra("entity", blogCommonEntity);
            activity.startActivity(p);
        }
    }
}
