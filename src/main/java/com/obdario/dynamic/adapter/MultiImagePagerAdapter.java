/*
 * Builds each page on demand. instantiateItem creates a PhotoView, loads the picture with Glide
 * from a network address or a local file, tags the view with that address, sends its touches
 * through a GestureDetector and adds it to the container. destroyItem takes it out again. The view
 * itself is the page key, and the context, pictures, source, mode, callback and post fixed at
 * construction are shared by every page.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.photo.PhotoView;

import java.io.File;
import java.util.List;

/**
 * Pages of the full-screen picture viewer, one picture a page.
 * <p>
 * source: 0 the pictures are local files (m_saveName), 2 they are on the server
 * (m_imageNetWorkUrl, else m_icoNetWorkUrl). mode: 3 a post's pictures (a tap closes the viewer,
 * a double tap likes the post, a long press opens the picture's menu), any other value a picking
 * or editing mode (a tap shows or hides the bars). Actions go to the callback: 3 close, 4 toggle
 * the bars, 12 the menu (with the PhotoView, whose tag is the picture's address).
 */
public class MultiImagePagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<DragUserAlbumInfo> mPictures;
    private final int mSource;
    private final int mMode;
    private final ActionCallback mCallback;
    private final BlogEntity mBlog;

    public MultiImagePagerAdapter(Context context, List<DragUserAlbumInfo> pictures, int source, int mode,
                                  ActionCallback callback, BlogEntity blog) {
        this.mContext = context;
        this.mPictures = pictures;
        this.mSource = source;
        this.mMode = mode;
        this.mCallback = callback;
        this.mBlog = blog;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return mPictures == null ? 0 : mPictures.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the PhotoView itself as the key, so comparing identity is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each call makes a new PhotoView; pages are not reused between positions.
        final PhotoView photoView = new PhotoView(mContext);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        DragUserAlbumInfo picture = mPictures.get(position);
        final String address;
        // Only source 2 reads the network fields; every other source value takes the local file
        // path.
        if (mSource == 2) {
            // The thumbnail address is used when the full-size one is empty.
            address = !TextUtils.isEmpty(picture.m_imageNetWorkUrl) ? picture.m_imageNetWorkUrl : picture.m_icoNetWorkUrl;
            Glide.with(mContext).load(address).into(photoView);
        } else {
            address = picture.m_saveName;
            // An empty local path leaves the page blank instead of loading a File for it.
            if (!TextUtils.isEmpty(address)) {
                Glide.with(mContext).load(new File(address)).into(photoView);
            }
        }
        photoView.setTag(address);
        final GestureDetector detector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mCallback != null) {
                    // Mode 3 sends action 3 (close); any other mode, e.g. 1, sends action 4
                    // (toggle the bars).
                    mCallback.onAction(mMode == 3 ? 3 : 4, photoView);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Nothing is sent outside mode 3 or without a post; the broadcast carries the
                // touch point in screen coordinates.
                if (mMode == 3 && mBlog != null) {
                    Intent intent = new Intent(BroadcastActions.ACTION_DOUBLE_CLICK_PRAISE);
                    intent.putExtra("x", e.getRawX());
                    intent.putExtra("y", e.getRawY());
                    mContext.sendBroadcast(intent);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The menu action is only sent for a post's pictures.
                if (mMode == 3 && mCallback != null) {
                    mCallback.onAction(12, photoView);
                }
            }
        });
        photoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the page goes through the detector, and its result decides
                // whether the event is consumed.
                return detector.onTouchEvent(event);
            }
        });
        // The page fills the container and is added before it is returned.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view added by instantiateItem, which is also the key object passed in here.
        container.removeView((View) object);
    }
}
