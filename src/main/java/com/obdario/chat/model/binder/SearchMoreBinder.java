package com.obdario.chat.model.binder;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.chat.activity.MessageMoreSearchActivity;
import com.obdario.chat.model.bean.SearchMoreBean;

/**
 * The "more" entry that ends a cut-down section; a tap opens the full search of that kind (1 contacts, 2 chat records) for the keyword.
 */
public class SearchMoreBinder extends SearchRowBinder<SearchMoreBean> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SearchMoreBean item) {
        holder.avatar.setVisibility(View.GONE);
        holder.title.setText(item.getText());
        holder.subtitle.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MessageMoreSearchActivity.class);
                intent.putExtra("searchField", item.getKeyword());
                intent.putExtra("searchType", item.getSearchType());
                v.getContext().startActivity(intent);
            }
        });
    }
}
