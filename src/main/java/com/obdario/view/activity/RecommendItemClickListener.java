/*
 * Toggles the selection of a tapped recommendation and enables the contact control only while at
 * least one entity in the list is selected, then redraws the list.
 */
package com.obdario.view.activity;

import android.view.View;
import android.widget.AdapterView;

import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final NewRecommendAnchorActivity activity;
    final RecommendList list;

    RecommendItemClickListener(NewRecommendAnchorActivity activity, RecommendList recommendList) {
        this.activity = activity;
        this.list = recommendList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Without an adapter there is no data to toggle, so the click is ignored.
        if (activity.adapter == null) {
            return;
        }
        // The entity comes from the adapter's data by position, but the enable check below scans
        // the RecommendList passed in, so both must hold the same entity objects for the button
        // state to match.
        RecommendEntity recommendEntity = activity.adapter.entities.get(position);
        if (recommendEntity.isSelected()) {
            recommendEntity.setSelected(false);
        } else {
            recommendEntity.setSelected(true);
        }
        if (list.getRecommendEntities() != null && list.getRecommendEntities().size() > 0) {
            // Disabled first, then re-enabled at the first selected entity; e.g. with [unselected,
            // selected] the loop enables at i = 1 and stops.
            activity.contactLayout.setEnabled(false);
            for (int i = 0; i < list.getRecommendEntities().size(); i++) {
                if (list.getRecommendEntities().get(i).isSelected()) {
                    activity.contactLayout.setEnabled(true);
                    break;
                }
            }
        } else {
            activity.contactLayout.setEnabled(false);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
