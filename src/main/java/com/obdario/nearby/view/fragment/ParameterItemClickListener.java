/*
 * Sends a tap on a search-condition row to that row's editor and leaves on the fragment the state
 * the editor's reply needs. That state is the row in currentParameter, its position in
 * changedItemIndex and, for wheel rows, a copy of its options in fragment.options. Taps outside
 * the list or on the footer row change none of this state.
 */
package com.obdario.nearby.view.fragment;

import android.content.Intent;
import android.view.View;

import com.obdario.common.util.StringUtils;
import com.obdario.nearby.adapter.NearBySearchParameterAdapter;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.UniversitySelectActivity;

import java.util.ArrayList;

/**
 * Opens the editor of the tapped search condition: the job and school pages (their results come
 * back through onActivityResult as 18004 and 18005), the region wheels for location ("4") and
 * hometown ("6"), the range wheels for age and height ("2"), a text input for rows without
 * options, and one wheel ("1") for the rest. The footer row shows the selected button's info.
 */
class ParameterItemClickListener implements NearBySearchParameterAdapter.OnItemClickListener {
    final SearchSampleFragmentNew fragment;

    ParameterItemClickListener(SearchSampleFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        // An out-of-range position is dropped here, because parameters.get would throw for it.
        if (position < 0 || position >= fragment.parameters.size()) {
            return;
        }
        SearchParameterEntity entity = fragment.parameters.get(position);
        // The footer row never becomes the edited row, and it shows info only when the fragment's
        // button list has entries.
        if (entity.getViewType() == 3) {
            if (!SearchSampleFragmentNew.isButtonListEmpty(fragment)) {
                fragment.showSelectedButtonInfo();
            }
            return;
        }
        // These are set before any editor opens, because PickerSelectListener reads them to know
        // which row to write back and which adapter item to refresh.
        fragment.currentParameter = entity;
        fragment.changedItemIndex = position;
        // A null key or name becomes empty, because a switch on a null String would throw.
        String key = StringUtils.nullToEmpty(entity.getKey());
        String content = StringUtils.nullToEmpty(entity.getName());
        switch (key) {
            case "job":
                if (fragment.getActivity() != null) {
                    Intent intent = new Intent(fragment.getActivity(), OccupationActivity.class);
                    intent.putExtra("edit_text", content);
                    fragment.startActivityForResult(intent, 18004);
                }
                return;
            case "school":
                if (fragment.getActivity() != null) {
                    Intent intent = new Intent(fragment.getActivity(), UniversitySelectActivity.class);
                    fragment.startActivityForResult(intent, 18005);
                }
                return;
            case "location":
                // The region wheels start from the stored value ("P|C") instead of the shown name.
                // Location and hometown differ only in mode, and both land in the picker's region
                // branch.
                SearchSampleFragmentNew.showOptionsPicker(fragment, 4, StringUtils.nullToEmpty(entity.getValue()), "4");
                return;
            case "hometown":
                SearchSampleFragmentNew.showOptionsPicker(fragment, 4, StringUtils.nullToEmpty(entity.getValue()), "6");
                return;
            default:
                break;
        }
        // This check runs after the key switch, so job, school and the two region rows open their
        // own editors even without options.
        if (entity.getOptions() == null || entity.getOptions().isEmpty()) {
            fragment.showInputDialog();
            return;
        }
        // The picker resolves its first wheel index (options1) against this list.
        fragment.options = new ArrayList<>(entity.getOptions());
        // Age and height use mode "2", so their choice comes back as a low and a high option.
        if ("age".equals(key)) {
            SearchSampleFragmentNew.showOptionsPicker(fragment, 6, content, "2");
        } else if ("height".equals(key)) {
            SearchSampleFragmentNew.showOptionsPicker(fragment, 5, content, "2");
        } else {
            SearchSampleFragmentNew.showOptionsPicker(fragment, 1, content, "1");
        }
    }
}
