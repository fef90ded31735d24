/*
 * Gives hidden menu beans a placeholder row built in code: a plain View of full width and zero
 * height, so the entry takes a list position without taking space.
 */
package com.obdario.me.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.model.bean.MeMenuBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A hidden "me" menu entry: a row of no height.
 */
public class MeMenuEmptyBinder extends ItemViewBinder<MeMenuBean, MeMenuEmptyBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = new View(parent.getContext());
        // RecyclerView.LayoutParams fixes the height at 0 when the view is attached. Binding
        // changes nothing, so no state carries across recycling.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0));
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
