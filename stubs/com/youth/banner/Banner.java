// Stand-in for the app fork of youth banner 1.4: a ViewPager of pages made by its loader from the
// items, with auto play. Obfuscated names: a(list) setImages, a(loader) setImageLoader,
// a(listener) setOnBannerListener, b() start, a(int) setBannerStyle, a(boolean) isAutoPlay,
// b(int) setDelayTime, c(int) delay of the first page, a()/c()/d() startAutoPlay, e() stopAutoPlay.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.c.b_2;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    public final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private b_2 listener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private int firstDelayTime = -1;
    /**
     * Stored but never read, so no indicator or title is drawn, unlike youth banner, where the
     * style picks them.
     */
    private int bannerStyle;
    private boolean lazyLoad;
    private boolean playing;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (playing && pages.size() > 1) {
                // After the last page this scrolls back to page 0, unlike youth banner, which pads
                // its adapter with a page at each end to loop on forwards.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null && position < pages.size()) {
                    listener.a(pages.get(position), viewPager.getAdapter(), position);
                }
            }
        });
    }

    /** setImages */
    public Banner a(List<?> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        return this;
    }

    /** setImageLoader */
    public Banner a(ImageLoaderInterface loader) {
        imageLoader = loader;
        return this;
    }

    /** setOnBannerListener */
    public Banner a(b_2 bannerListener) {
        listener = bannerListener;
        return this;
    }

    /** setBannerStyle */
    public Banner a(int style) {
        bannerStyle = style;
        return this;
    }

    /** isAutoPlay */
    public Banner a(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        return this;
    }

    /** setDelayTime */
    public Banner b(int delay) {
        delayTime = delay;
        return this;
    }

    /** Delay before the first page moves on (the other pages use setDelayTime). */
    public Banner c(int delay) {
        firstDelayTime = delay;
        return this;
    }

    public void setLazyLoad(boolean lazy) {
        lazyLoad = lazy;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = onPageChangeListener;
        if (onPageChangeListener != null) {
            viewPager.addOnPageChangeListener(onPageChangeListener);
        }
    }

    /** start: builds the pages and starts auto play when it is on. */
    @SuppressWarnings("unchecked")
    public Banner b() {
        pages.clear();
        // Without a loader no pages are made and the banner stays empty, unlike youth banner,
        // which falls back to plain ImageViews.
        if (imageLoader != null) {
            for (int i = 0; i < images.size(); i++) {
                final int position = i;
                View page = imageLoader.createImageView(getContext());
                imageLoader.displayImage(getContext(), images.get(i), page);
                page.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                });
                pages.add(page);
            }
        }
        viewPager.setAdapter(new PagesAdapter());
        if (!pages.isEmpty() && listener != null) {
            listener.a(pages.get(0), viewPager.getAdapter(), 0);
        }
        if (autoPlay) {
            startAutoPlay();
        }
        return this;
    }

    /** startAutoPlay */
    public void a() {
        startAutoPlay();
    }

    /** startAutoPlay */
    public void c() {
        startAutoPlay();
    }

    /** startAutoPlay */
    public void d() {
        startAutoPlay();
    }

    /** stopAutoPlay */
    public void e() {
        playing = false;
        handler.removeCallbacks(task);
    }

    /**
     * Play keeps running while a page is dragged, unlike youth banner, which stops it on touch
     * down and restarts it on release.
     */
    private void startAutoPlay() {
        if (!autoPlay) {
            return;
        }
        handler.removeCallbacks(task);
        playing = true;
        handler.postDelayed(task, firstDelayTime >= 0 && viewPager.getCurrentItem() == 0
                ? firstDelayTime : delayTime);
    }

    private final class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
