package com.obdario.nearby.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Saves the chosen conditions (on the server through the presenter and in the preferences),
 * reports whether they changed and closes the search page.
 */
class CompleteClickListener implements View.OnClickListener {
    final SearchSampleFragmentNew fragment;

    CompleteClickListener(SearchSampleFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        boolean changed = fragment.savedState.hasFilterChanged();
        fragment.submitParameters();
        fragment.filterState.saveFilters();
        Intent intent = new Intent();
        intent.putExtra("changed", changed);
        SearchSampleFragmentNew.setActivityResult(fragment, Activity.RESULT_OK, intent);
        SearchSampleFragmentNew.finishSearchActivity(fragment);
    }
}
