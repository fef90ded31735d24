/*
 * Adapter that keeps its own list of ExpressionImageInfo and draws each entry as one cell, whose
 * picture ImageLoader loads from the entry's faceUrl with the default options. Owners fill it
 * through setFaces; taps are caught by the grid that holds it and reported through
 * OnFaceClickListener.
 */
package com.obdario.chat.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.image.config.ImageOptions;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells of an expression page: one picture per expression; a tap hands the expression to
 * the page's listener.
 */
public class FaceListControl extends BaseAdapter {

    /** Told which expression of a page was tapped. */
    public interface OnFaceClickListener {
        void onFaceClick(MyViewFlowsType type, Object pic);
    }

    private final List<ExpressionImageInfo> faces = new ArrayList<>();

    /**
     * Copies the entries, so later changes to the caller's list do not show; null leaves the
     * adapter empty. Either way the grid redraws.
     */
    void setFaces(List<ExpressionImageInfo> faces) {
        this.faces.clear();
        if (faces != null) {
            this.faces.addAll(faces);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return faces.size();
    }

    @Override
    public ExpressionImageInfo getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setFaces changes the order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be an ImageView, because the cell is cast to one below.
            // Recycled cells skip inflation and only get the new picture.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_big_express, parent, false);
        }
        ImageLoader.getInstance().displayImage(faces.get(position).faceUrl, (ImageView) convertView, ImageOptions.defaultOptions);
        return convertView;
    }
}
