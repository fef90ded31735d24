package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The title of one hobby kind on the hobby page: its name and how many labels are picked out of
 * how many may be.
 */
public class LabelTitleBinder extends ItemViewBinder<LabelTitleBinder.LabelTitleBean, LabelTitleBinder.ViewHolder> {
    private static final String[] TITLES = {"我的标签", "运动", "音乐", "美食", "电影", "书籍", "旅行"};

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_label_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull LabelTitleBean item) {
        String name = item.getType() >= 0 && item.getType() < TITLES.length ? TITLES[item.getType()] : "";
        holder.titleView.setText(name + "(" + item.size + "/" + item.count + ")");
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * One hobby kind's title: the kind, how many labels are picked (size) and how many may be
     * (count), and the picked labels themselves.
     */
    public static class LabelTitleBean implements Serializable {
        private int type;
        private int size;
        private int count;
        private ArrayList<String> itemDatas;

        public LabelTitleBean(int type, int size, int count) {
            this.type = type;
            this.size = size;
            this.count = count;
        }

        public int getType() {
            return type;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public ArrayList<String> getItemDatas() {
            return itemDatas;
        }

        public void setItemDatas(ArrayList<String> itemDatas) {
            this.itemDatas = itemDatas;
        }
    }
}
