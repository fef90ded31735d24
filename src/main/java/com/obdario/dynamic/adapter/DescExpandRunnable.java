package com.obdario.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.dynamic.entity.BlogEntity;

/**
 * 代码抽取自 BlogListNewAdapter: runs after the description is laid out, so its line count is
 * known. A text of more than 5 lines that the user has not expanded is cut to 5 lines and shows
 * the expand controls; otherwise the whole text shows and the controls hide. Nothing is done if
 * the view was bound to another text meanwhile.
 */
class DescExpandRunnable implements Runnable {

    final BlogListNewAdapter adapter;
    final TextView descView;
    final String content;
    final BlogEntity item;
    final ImageView imageDown;
    final ImageView imageDescMore;

    DescExpandRunnable(BlogListNewAdapter adapter, TextView descView, String content, BlogEntity item,
                       ImageView imageDown, ImageView imageDescMore) {
        this.adapter = adapter;
        this.descView = descView;
        this.content = content;
        this.item = item;
        this.imageDown = imageDown;
        this.imageDescMore = imageDescMore;
    }

    @Override
    public void run() {
        if (!descView.getText().toString().equals(content)) {
            return;
        }
        if (descView.getLineCount() > 5 && !item.isDescTextExpand()) {
            imageDown.setVisibility(View.VISIBLE);
            imageDescMore.setVisibility(View.VISIBLE);
            descView.setMaxLines(5);
        } else {
            imageDown.setVisibility(View.GONE);
            imageDescMore.setVisibility(View.GONE);
            descView.setMaxLines(1000);
        }
    }
}
