package com.obdario.nearby.view.fragment;

import android.view.View;

import com.obdario.nearby.entity.SearchParameterEntity;

/**
 * Puts every search condition back to its default: the stored filters are reset, and each row
 * shows its default name and value again.
 */
class ResetClickListener implements View.OnClickListener {
    final SearchSampleFragmentNew fragment;

    ResetClickListener(SearchSampleFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.filterState.resetToDefaults();
        for (SearchParameterEntity entity : fragment.parameters) {
            // The footer row (view type 3) has no key and keeps its blank content.
            if (entity.getKey() == null) {
                continue;
            }
            entity.setName(entity.getNameDefault());
            entity.setValue(entity.getValueDefault());
        }
        fragment.parameterAdapter.notifyDataSetChanged();
    }
}
