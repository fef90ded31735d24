/*
 * The app's own crop screen, started like the system crop action: the picture comes as the
 * intent data, "aspectX"/"aspectY" give the frame's ratio, "outputX"/"outputY" the size of the
 * result, "quality" its JPEG quality, "output" the file Uri to write and "return-data" whether the
 * bitmap also comes back as extra "data". The screen shows the picture with the largest centred
 * frame of that ratio; "OK" writes the framed part and answers RESULT_OK with the output Uri as
 * the data, "Cancel" answers RESULT_CANCELED.
 */
package com.obdario.control.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.BitmapUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.view.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Both the preview and the saved result are cut from the one decoded picture with the same intent
 * extras, so the written image shows the same part of the picture as the preview did, before any
 * resizing to outputX/outputY.
 */
public class CropPhoto extends BaseActivity {

    /** Pictures are decoded no larger than this before cropping. */
    private static final int MAX_DECODE_SIDE = 2048;

    /**
     * Set in onCreate and recycled in onDestroy; null only when decoding failed, in which case the
     * screen has already finished.
     */
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        initActivity(savedInstanceState, true);
        source = decode(getIntent().getData());
        // decode gives null for a missing Uri, a null stream, an I/O or security failure, or data
        // that cannot be decoded; the screen then ends at once with RESULT_CANCELED and shows no
        // UI.
        if (source == null) {
            ToastUtil.show("图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The preview shows only the framed part, scaled to fit, not the whole picture with a
        // frame drawn over it.
        preview.setImageBitmap(cropFrame(source));
        // Zero height with weight 1 gives the preview all the room the button row leaves.
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndReturn();
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes in two passes: the first reads only the size, the second decodes with a power-of-two
     * sample, so a large picture never has to be held in memory at full size.
     */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            // Integer division: for 5000x3000 the sample goes 1 (5000), 2 (2500), 4 (1250) and
            // stops at 4; for 4097 wide, 4097/2 is 2048, which is not above the limit, so the
            // sample is 2.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | SecurityException e) {
            AppLogs.logException(e);
            return null;
        }
    }

    /** The largest centred part of bitmap with the requested aspect ratio (whole when none). */
    private Bitmap cropFrame(Bitmap bitmap) {
        // The frame is used only when both ratio extras are positive; otherwise the whole bitmap
        // comes back unchanged.
        int aspectX = getIntent().getIntExtra("aspectX", 0);
        int aspectY = getIntent().getIntExtra("aspectY", 0);
        if (aspectX <= 0 || aspectY <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        // Starts from the full width and shrinks the width if the height would not fit: for
        // 3000x2000 at 1:1 the height is 3000, which is too tall, so it becomes 2000 and the width
        // 2000.
        int height = Math.round(width * (float) aspectY / aspectX);
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = Math.round(height * (float) aspectX / aspectY);
        }
        // For that 3000x2000 case the frame is left 500, top 0, right 2500, bottom 2000, a centred
        // 2000x2000 square.
        Rect frame = new Rect((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                (bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    private void saveAndReturn() {
        Intent request = getIntent();
        Bitmap cropped = cropFrame(source);
        int outputX = request.getIntExtra("outputX", 0);
        int outputY = request.getIntExtra("outputY", 0);
        // Resizing happens only when both output sizes are given and differ from the frame; the
        // result is scaled to exactly outputX by outputY.
        if (outputX > 0 && outputY > 0 && (cropped.getWidth() != outputX || cropped.getHeight() != outputY)) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        Intent result = new Intent();
        // Without an "output" Uri no file is written and the result carries no data Uri.
        Uri output = request.getParcelableExtra("output");
        if (output != null) {
            try {
                OutputStream out = getContentResolver().openOutputStream(output);
                if (out == null) {
                    throw new IOException("no stream for " + output);
                }
                // Quality defaults to 90 when the caller gives none.
                boolean written = cropped.compress(Bitmap.CompressFormat.JPEG, request.getIntExtra("quality", 90), out);
                out.close();
                // A failed compress counts like an I/O error, so the caller gets RESULT_CANCELED
                // rather than a Uri to an incomplete file.
                if (!written) {
                    throw new IOException("could not write " + output);
                }
                result.setData(output);
            } catch (IOException | SecurityException e) {
                AppLogs.logException(e);
                ToastUtil.show("图片保存失败，请重试!");
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        if (request.getBooleanExtra("return-data", false)) {
            // The returned bitmap is bounded by the larger output size capped at 512; for 800x600
            // the bound is 512.
            result.putExtra("data", BitmapUtil.scaleBitmap(cropped, Math.min(Math.max(outputX, outputY), 512), false));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        BitmapUtil.recycle(source);
        super.onDestroy();
    }
}
