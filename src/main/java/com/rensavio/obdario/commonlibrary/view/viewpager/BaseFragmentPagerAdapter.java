package com.rensavio.obdario.commonlibrary.view.viewpager;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter over a list of tab items: the subclass makes the page and the title of an item.
 * Pages are made once and kept (getItem returns the kept page, or the page the fragment manager
 * restored after the activity was recreated). The subclasses name the two steps in several ways (createFragment
 * or getItemFragment; getTabTitle, getPageTitle or getItemTitle); each default hands on to the
 * other names until one is overridden.
 *
 * @param <T> type of the tab items
 */
public class BaseFragmentPagerAdapter<T> extends FragmentPagerAdapter {

    protected final FragmentActivity activity;
    protected final Context context;
    private final List<T> items = new ArrayList<>();
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private int generation;
    private int fragmentHops;
    private int titleHops;

    public BaseFragmentPagerAdapter(FragmentActivity activity) {
        this(activity, activity.getSupportFragmentManager());
    }

    public BaseFragmentPagerAdapter(FragmentActivity activity, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
        this.context = activity;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    // ---- items ----

    public void setData(List<T> data) {
        if (!items.isEmpty()) {
            generation++;
        }
        items.clear();
        pages.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<T> data) {
        setData(data);
    }

    public void setTabItems(List<T> data) {
        setData(data);
    }

    public void setDataList(List<T> data) {
        setData(data);
    }

    public T getData(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return ((long) generation << 32) | position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** The page of the position, made on first use and kept. */
    @Override
    public Fragment getItem(int position) {
        Fragment page = pages.get(position);
        if (page == null) {
            page = createFragment(position, items.get(position));
            pages.put(position, page);
        }
        return page;
    }

    /** The page the pager shows at the position; a page restored by the fragment manager is kept too. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        pages.put(position, page);
        return page;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTabTitle(position, items.get(position));
    }

    // ---- what the subclasses give ----

    public Fragment createFragment(int position, T data) {
        return hopFragment(position, data, 0);
    }

    public Fragment getItemFragment(int position, T data) {
        return hopFragment(position, data, 1);
    }

    public Fragment createItemFragment(int position, T data) {
        return hopFragment(position, data, 2);
    }

    public CharSequence getTabTitle(int position, T data) {
        return hopTitle(position, data, 0);
    }

    public CharSequence getPageTitle(int position, T data) {
        return hopTitle(position, data, 1);
    }

    public CharSequence getItemTitle(int position, T data) {
        return hopTitle(position, data, 2);
    }

    public CharSequence getTitle(int position, T data) {
        return hopTitle(position, data, 3);
    }

    private Fragment hopFragment(int position, T data, int from) {
        if (fragmentHops >= 3) {
            throw new IllegalStateException(getClass().getName() + " makes no page");
        }
        fragmentHops++;
        try {
            if (from == 0) {
                return getItemFragment(position, data);
            } else if (from == 1) {
                return createItemFragment(position, data);
            }
            return createFragment(position, data);
        } finally {
            fragmentHops--;
        }
    }

    private CharSequence hopTitle(int position, T data, int from) {
        if (titleHops >= 4) {
            return data == null ? "" : String.valueOf(data);
        }
        titleHops++;
        try {
            if (from == 0) {
                return getPageTitle(position, data);
            } else if (from == 1) {
                return getItemTitle(position, data);
            } else if (from == 2) {
                return getTitle(position, data);
            }
            return getTabTitle(position, data);
        } finally {
            titleHops--;
        }
    }
}
