package com.rensavio.obdario.commonlibrary.view.viewpager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

/**
 * A page of a view pager that knows whether it is really visible: its own tab is selected and its
 * parent page is visible. Pages that hold pages override propagateVisibility to pass it on.
 */
public class BasePagerFragment extends BaseCommonFragment {

    /** The argument telling a page it is the first (initially selected) one. */
    public static final String KEY_FIRST_PAGE = "KEY_PAGER_FIRST_PAGE";

    private boolean selected;
    private boolean parentVisible = true;

    /** Makes the page of the class with the arguments; the first page starts selected. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T newInstance(Context context, Class<?> clazz, Bundle args, boolean first) {
        Bundle arguments = args != null ? args : new Bundle();
        arguments.putBoolean(KEY_FIRST_PAGE, first);
        return (T) Fragment.instantiate(context, clazz.getName(), arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selected = getArguments() != null && getArguments().getBoolean(KEY_FIRST_PAGE, false);
    }

    /** Whether the page's tab is selected and its parent is visible. */
    public boolean isRealVisible() {
        return selected && parentVisible && isResumed();
    }

    /** Called by the pager listener when the page's tab is selected or left. */
    public void setSelected(boolean selected) {
        this.selected = selected;
        propagateVisibility(isRealVisible(), parentVisible);
    }

    /** Called by the parent page when it shows or hides. */
    public void setParentVisible(boolean parentVisible) {
        this.parentVisible = parentVisible;
        propagateVisibility(isRealVisible(), parentVisible);
    }

    /** The page's visibility changed; pages holding pages pass it on. */
    public void propagateVisibility(boolean visible, boolean parentVisible) {
    }
}
