/*
 * Turns many call shapes into one Glide request. Every view-bound overload funnels into the
 * private into method, which decodes the int option into a placeholder, a circle crop, rounded
 * corners or a memory-cache skip, adds size and placeholder settings, and loads into the
 * ImageView. The view-less overloads go through loadBitmap, which loads a Bitmap with the
 * application context. Both paths report success through complete and failure through
 * onLoadingFailed.
 */
package com.rensavio.android.sdk.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.iliaohl.R;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.utils.log.LogUtils;

/**
 * The app's image loader, on Glide. The source may be a URL or path (String), a File, a Uri or a
 * drawable resource id. The int option of the display methods means: 0 (or DEFAULT_OPTIONS) plain,
 * AVATAR_OPTIONS with the default avatar as placeholder, CIRCLECROP/circleOptions cut to a circle,
 * a drawable id the placeholder, any other positive value a corner radius in pixels.
 */
public class ImageLoader2 {

    private static final String TAG = "ImageLoader2";

    /** Plain display. */
    public static final int DEFAULT_OPTIONS = 0;
    /**
     * Alias of DEFAULT_OPTIONS, as are the next two; all three decode as plain display.
     */
    public static final int defaultOptions = DEFAULT_OPTIONS;
    public static final int DISPLAY_OPTIONS = DEFAULT_OPTIONS;
    public static final int displayOptions = DEFAULT_OPTIONS;
    /** Display with the default avatar while loading and on failure. */
    public static final int AVATAR_OPTIONS = -2;
    /** Display cut to a circle. */
    public static final int CIRCLECROP = -3;
    public static final int circleOptions = CIRCLECROP;
    /** Shape option of the full form: the radius decides. */
    public static final int DEFAULT_MODE = DEFAULT_OPTIONS;

    /** Resource ids start at this value; smaller positive options are corner radii. */
    private static final int FIRST_RESOURCE_ID = 0x01000000;

    /**
     * Volatile, so the double-checked creation in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile ImageLoader2 instance;

    private ImageLoader2() {
    }

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    // ---- into a view ----

    public void displayImage(Object source, ImageView view) {
        // Passes the view's context; a null view gives a null context, and into then reports
        // failure before that context is used.
        into(view != null ? view.getContext() : null, source, view, DEFAULT_OPTIONS, 0, 0, null);
    }

    public void display(Object source, ImageView view) {
        displayImage(source, view);
    }

    public void display(Context context, Object source, ImageView view) {
        into(context, source, view, DEFAULT_OPTIONS, 0, 0, null);
    }

    public void displayImage(Context context, Object source, ImageView view, int option) {
        into(context, source, view, option, 0, 0, null);
    }

    public void display(Context context, Object source, ImageView view, int option) {
        into(context, source, view, option, 0, 0, null);
    }

    public void loadImage(Context context, Object source, ImageView view, int option) {
        into(context, source, view, option, 0, 0, null);
    }

    public void load(Context context, Object source, ImageView view, int option) {
        into(context, source, view, option, 0, 0, null);
    }

    public void loadFile(Context context, Object file, ImageView view, int option) {
        into(context, file, view, option, 0, 0, null);
    }

    public void displayImageObject(Context context, Object source, ImageView view, int option) {
        into(context, source, view, option, 0, 0, null);
    }

    public void displayImage(Context context, Object source, ImageView view, int option, ImageLoadListener listener) {
        into(context, source, view, option, 0, 0, listener);
    }

    public void display(Context context, Object source, ImageView view, int option, ImageLoadListener listener) {
        into(context, source, view, option, 0, 0, listener);
    }

    public void loadImage(Context context, Object source, ImageView view, int option, ImageLoadListener listener) {
        into(context, source, view, option, 0, 0, listener);
    }

    /** Rounded corners of the given radius in pixels, with a placeholder drawable. */
    public void displayImage(Context context, Object source, ImageView view, int radius, int placeholder) {
        // Non-positive radii become plain display. A radius of 16 becomes option 16, which into
        // reads as 16-pixel rounded corners after a center crop. A radius at or above
        // FIRST_RESOURCE_ID would be read as a drawable id instead, so radii must stay below it.
        into(context, source, view, radius > 0 ? radius : DEFAULT_OPTIONS, placeholder, 0, null);
    }

    public void loadRounded(Context context, Object source, ImageView view, int radius, int placeholder) {
        displayImage(context, source, view, radius, placeholder);
    }

    /** An avatar of the given size in pixels, with a placeholder drawable. */
    public void displayAvatar(Context context, Object source, ImageView view, int size, int placeholder) {
        // The size goes to Glide's override as a square: size 120 decodes a 120 by 120 image, and
        // the shape stays plain.
        into(context, source, view, DEFAULT_OPTIONS, placeholder, size, null);
    }

    /** Loads at the given size in pixels. */
    public void displayImageSized(Context context, Object source, ImageView view, int size) {
        into(context, source, view, DEFAULT_OPTIONS, 0, size, null);
    }

    public void loadRoundImage(Context context, Object source, ImageView view, int radius) {
        into(context, source, view, radius > 0 ? radius : DEFAULT_OPTIONS, 0, 0, null);
    }

    public void displayRoundImage(Context context, Object source, ImageView view, int radius) {
        loadRoundImage(context, source, view, radius);
    }

    /**
     * The full form: corner radius, placeholder, an unused key, the shape option and a listener.
     */
    public void displayImage(Context context, Object source, ImageView view, int radius, int placeholder,
                             String key, int option, ImageLoadListener listener) {
        // Circle and avatar options win over the radius; otherwise a positive radius sets the
        // shape, and if there is none the option passes through. Radius 12 with CIRCLECROP gives a
        // circle, radius 12 with DEFAULT_MODE gives 12-pixel corners, and radius 0 with
        // AVATAR_OPTIONS gives the default avatar placeholder.
        int shape = option == CIRCLECROP || option == AVATAR_OPTIONS ? option : (radius > 0 ? radius : option);
        into(context, source, view, shape, placeholder, 0, listener);
    }

    public void load(Context context, Object source, ImageView view, int radius, int placeholder,
                     String key, int option, ImageLoadListener listener) {
        displayImage(context, source, view, radius, placeholder, key, option, listener);
    }

    /** Loads with a listener; the flag asks for a fresh load (no memory cache). */
    public void loadImage(Context context, Object source, ImageView view, boolean skipMemoryCache, ImageLoadListener listener) {
        // The flag is encoded as option -4, which into maps to skipMemoryCache. Because it takes
        // the option slot, no shape option can be combined with it here, unlike
        // displayImageWithListener.
        into(context, source, view, skipMemoryCache ? -4 : DEFAULT_OPTIONS, 0, 0, listener);
    }

    public void displayImageWithListener(Context context, Object source, ImageView view, int option,
                                         boolean skipMemoryCache, ImageLoadListener listener) {
        into(context, source, view, option, 0, 0, skipMemoryCache, listener);
    }

    // ---- without a view: the loaded bitmap goes to the listener ----

    public void loadImage(String url, ImageLoadListener listener) {
        loadBitmap(url, listener);
    }

    public void load(String url, ImageLoadListener listener) {
        loadBitmap(url, listener);
    }

    public void displayImage(String url, ImageLoadListener listener) {
        loadBitmap(url, listener);
    }

    public void loadBitmap(final String url, final ImageLoadListener listener) {
        // Uses the process-wide application context, so the load is not tied to any Activity.
        // Before AppContext.init has run the context is null, and the listener is told of failure
        // at once.
        Context context = AppContext.context;
        if (context == null) {
            if (listener != null) {
                listener.onLoadingFailed(url, null);
            }
            return;
        }
        if (listener != null) {
            listener.onLoadingStarted(url, null);
        }
        try {
            // The no-argument CustomTarget asks Glide for the image at its original size, since
            // there is no view to supply dimensions.
            Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // There is no view on this path, so the listener gets null for it.
                    complete(listener, url, null, resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (listener != null) {
                        listener.onLoadingFailed(url, null);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // Glide calls this when it clears the target, and the listener sees that as a
                    // cancel; it can come after a completed load.
                    if (listener != null) {
                        listener.onLoadingCancelled(url, null);
                    }
                }
            });
        } catch (RuntimeException e) {
            // A runtime exception from Glide while starting the request is logged and reported as
            // a failure instead of reaching the caller.
            LogUtils.error(TAG, "load failed: " + e);
            if (listener != null) {
                listener.onLoadingFailed(url, null);
            }
        }
    }

    // ---- the work ----

    private static void complete(ImageLoadListener listener, String uri, View view, Object loaded) {
        if (listener == null) {
            return;
        }
        Bitmap bitmap = null;
        // A Bitmap passes as is and a BitmapDrawable gives up its bitmap. Any other drawable, such
        // as an animated one, gives null for the Bitmap form, while the object forms still receive
        // the original.
        if (loaded instanceof Bitmap) {
            bitmap = (Bitmap) loaded;
        } else if (loaded instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) loaded).getBitmap();
        }
        // All four callbacks fire in this fixed order, so a listener that overrides several of
        // them runs several times for one load.
        listener.onLoadingComplete(uri, view, bitmap);
        listener.onLoadingComplete(uri, loaded, view);
        listener.onLoaded(uri, loaded, view);
        listener.onResourceReady(uri, loaded, view);
    }

    private void into(Context context, final Object source, final ImageView view, int option, int placeholder,
                      int size, final ImageLoadListener listener) {
        into(context, source, view, option, placeholder, size, false, listener);
    }

    private void into(Context context, final Object source, final ImageView view, int option, int placeholder,
                      int size, boolean skipMemoryCache, final ImageLoadListener listener) {
        // The listener identifies the load by this string. A URL stays as it is, a resource id
        // becomes its decimal digits, a File or Uri its toString, and a null source gives null.
        final String uri = source == null ? null : String.valueOf(source);
        // Without a view there is no target, so the load is reported failed before the context is
        // touched.
        if (view == null) {
            if (listener != null) {
                listener.onLoadingFailed(uri, null);
            }
            return;
        }
        if (context == null) {
            context = view.getContext();
        }
        // Glide refuses to start a load for a destroyed Activity, so this returns early, and the
        // listener gets no callback at all.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // Only one branch of this chain applies, so option effects never combine. A drawable id
        // given as option with placeholder 0 becomes the placeholder; with a non-zero placeholder
        // it matches no branch and is ignored.
        if (option >= FIRST_RESOURCE_ID && placeholder == 0) {
            placeholder = option;
        } else if (option == AVATAR_OPTIONS && placeholder == 0) {
            // With a caller-supplied placeholder, that placeholder wins over the default avatar.
            placeholder = R.drawable.ms_common_def_header;
        } else if (option == CIRCLECROP) {
            options = options.circleCrop();
        } else if (option == -4) {
            options = options.skipMemoryCache(true);
        } else if (option > 0 && option < FIRST_RESOURCE_ID) {
            // Center crop runs before the rounding, so the corners are cut on the cropped image;
            // option 20 gives 20-pixel corners.
            options = options.transform(new CenterCrop(), new RoundedCorners(option));
        }
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        if (size > 0) {
            options = options.override(size, size);
        }
        if (skipMemoryCache) {
            options = options.skipMemoryCache(true);
        }
        if (listener != null) {
            // Start is reported only after the early returns, so a call without a view sees only
            // onLoadingFailed.
            listener.onLoadingStarted(uri, view);
        }
        try {
            // Glide's load(Object) accepts String, File, Uri and Integer resource ids alike, so no
            // branching by type is needed.
            RequestBuilder<Drawable> request = Glide.with(context).load(source).apply(options);
            if (listener != null) {
                request = request.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        listener.onLoadingFailed(uri, view);
                        // Returning false here and in onResourceReady lets Glide still set the
                        // error drawable or the loaded drawable into the view after the listener
                        // has been told.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        complete(listener, uri, view, resource);
                        return false;
                    }
                });
            }
            // Glide requires this call on the main thread, so every view-bound overload must be
            // called there.
            request.into(view);
        } catch (RuntimeException e) {
            LogUtils.error(TAG, "display failed: " + e);
            if (listener != null) {
                listener.onLoadingFailed(uri, view);
            }
        }
    }
}
