/*
 * Shows a list of image addresses in a ViewPager, with one ImageView per page, loaded through
 * Universal Image Loader. onCreateView reads the list and the index once, so setImageUrls and
 * setCurrentIndex must be called before the view is created. Pages are built on demand and removed
 * when the pager drops them; a tap on any page finishes the hosting activity.
 */
package com.obdario.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.image.config.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a conversation full screen, one page each, starting at the current index; a
 * tap on a picture closes the screen.
 */
public class ImagePagerFragment extends Fragment {
    /**
     * Starts empty, so getCount is 0 until a list is set.
     */
    private List<String> imageUrls = new ArrayList<>();
    private int currentIndex;

    public void setImageUrls(List<String> imageUrls) {
        // A null list becomes empty. A given list is kept as the same object and is not copied.
        this.imageUrls = imageUrls == null ? new ArrayList<>() : imageUrls;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager viewPager = new ViewPager(inflater.getContext());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // its key only by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup pager, int position) {
                ImageView imageView = new ImageView(pager.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // getActivity is null once the fragment is detached, so in that case the tap does
                // nothing.
                imageView.setOnClickListener(v -> {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                });
                ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView, ImageOptions.defaultOptions);
                // The pager does not add pages itself. The view must be added here and removed
                // again in destroyItem, or pages would leak or never show.
                pager.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup pager, int position, @NonNull Object object) {
                pager.removeView((View) object);
            }
        });
        // An index outside the list, such as 5 for three images or -1, is ignored, and the pager
        // stays on page 0.
        if (currentIndex >= 0 && currentIndex < imageUrls.size()) {
            viewPager.setCurrentItem(currentIndex);
        }
        return viewPager;
    }
}
