/*
 * Splits one capture into steps that share the projection, virtualDisplay and imageReader fields.
 * onStartCommand takes the stored permission Intent once and opens a MediaProjection, and
 * startCapture mirrors the screen into an ImageReader and waits briefly. The delayed task then
 * grabs, saves, releases and shares, in that order, before stopping the service. release and
 * onDestroy free the same fields, and the static fields carry the caller's data across the service
 * start.
 */
package com.obdario.common.globalscreenshot;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.iliaohl.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Takes one screenshot of the live room for sharing. The room first asks the user for screen
 * capture (request 2001) and hands the granted result here with {@link #setResultIntent} and the
 * room's share link with {@link #setShareUrl}; the service then grabs one frame, saves it as a PNG
 * in the cache and opens the system share sheet with the picture and the link, and stops. If
 * capture is not granted or fails, nothing is shared.
 */
public class FloatWindowsService extends Service {

    /**
     * Channel of the foreground notification, created on Android 8 and later.
     */
    private static final String CHANNEL_ID = "screen_capture";
    private static final int NOTIFICATION_ID = 100201;
    /**
     * Gives the virtual display time to deliver a first frame; if none has arrived,
     * acquireLatestImage returns null and nothing is shared.
     */
    private static final long CAPTURE_DELAY_MS = 300L;

    /**
     * Static so the caller can hand over the permission result before starting the service; it is
     * consumed by the next start, so each grant serves one capture.
     */
    private static Intent resultIntent;
    private static String shareUrl = "";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;

    public static void setResultIntent(Intent data) {
        resultIntent = data;
    }

    public static void setShareUrl(String url) {
        // Turns null into an empty string so share can call isEmpty without a null check.
        shareUrl = url == null ? "" : url;
    }

    public static String getShareUrl() {
        return shareUrl;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // From Android 10, a media projection needs a running foreground service, so the
        // notification is shown before getMediaProjection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        Intent data = resultIntent;
        // Cleared at once, so a second start without a new grant stops instead of reusing a spent
        // result.
        resultIntent = null;
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (data == null || manager == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            // The result code is fixed at RESULT_OK; any runtime failure here counts as having no
            // projection.
            projection = manager.getMediaProjection(Activity.RESULT_OK, data);
        } catch (RuntimeException e) {
            projection = null;
        }
        if (projection == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        startCapture();
        return START_NOT_STICKY;
    }

    private void startCapture() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        // Full screen size in RGBA_8888 with room for two images, so acquireLatestImage can drop
        // an older frame.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        // AUTO_MIRROR makes the virtual display show the screen's content, and that display
        // renders into the ImageReader's surface.
        virtualDisplay = projection.createVirtualDisplay("live-screenshot", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = grabFrame(width, height);
                File file = bitmap == null ? null : save(bitmap);
                // Released before sharing, so capture ends before the share sheet covers the
                // screen.
                release();
                if (file != null) {
                    share(file);
                }
                // Stops whether or not a file was shared.
                stopSelf();
            }
        }, CAPTURE_DELAY_MS);
    }

    private Bitmap grabFrame(int width, int height) {
        Image image = null;
        try {
            image = imageReader.acquireLatestImage();
            // Null means no frame arrived within the delay.
            if (image == null) {
                return null;
            }
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            // Rows may be wider than the image. For example, width 1080 at 4 bytes a pixel is 4320
            // bytes, and a row stride of 4352 leaves 32 bytes of padding, which the padded bitmap
            // absorbs as 8 extra pixels.
            int rowPadding = plane.getRowStride() - plane.getPixelStride() * width;
            Bitmap padded = Bitmap.createBitmap(width + rowPadding / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
            padded.copyPixelsFromBuffer(buffer);
            // Cropping drops the padding columns at the right edge.
            return Bitmap.createBitmap(padded, 0, 0, width, height);
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (image != null) {
                // Closing returns the buffer to the reader, which holds at most two.
                image.close();
            }
        }
    }

    private File save(Bitmap bitmap) {
        File dir = new File(getCacheDir(), "screenshots");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Millisecond timestamps keep the names of separate captures apart.
        File file = new File(dir, "live_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    private void share(File file) {
        try {
            // The authority and its paths must cover the screenshots folder of the cache, or
            // getUriForFile throws and nothing is shared.
            Uri uri = FileProvider.getUriForFile(this, "com.iliaohl.fileprovider", file);
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/png");
            send.putExtra(Intent.EXTRA_STREAM, uri);
            if (!shareUrl.isEmpty()) {
                send.putExtra(Intent.EXTRA_TEXT, shareUrl);
            }
            // The read grant lets the receiving app open the content URI.
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(send, null);
            // NEW_TASK is required because a Service has no activity task to start into.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(chooser);
        } catch (RuntimeException e) {
            // No provider path or no app to share with: the screenshot stays in the cache.
        }
    }

    private Notification buildNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8, and creating an existing one again does not add a
        // second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Screen capture", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ms_logo40)
                .setContentTitle("Taking a screenshot")
                .setOngoing(true)
                .build();
    }

    /**
     * Each field is set to null after it is released, so the later call from onDestroy skips
     * whatever the delayed task already freed.
     */
    private void release() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (projection != null) {
            projection.stop();
            projection = null;
        }
    }

    @Override
    public void onDestroy() {
        // Drops a pending capture task so it does not run after the service is destroyed.
        handler.removeCallbacksAndMessages(null);
        release();
        super.onDestroy();
    }
}
