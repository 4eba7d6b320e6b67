/*
 * Loads URLs into ImageViews through Glide, optionally cropped to a circle or with a request
 * listener, and reads a file fully into a byte array. Every load is bound to the application
 * context, so it is not tied to any activity's lifecycle.
 */
package com.braterix.weather.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.braterix.weather.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Image loading through Glide, and file bytes.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    public static void loadImg(ImageView view, String url) {
        Glide.with(App.getAppContext()).load(url).into(view);
    }

    public static void loadRoundImg(ImageView view, String url) {
        Glide.with(App.getAppContext()).load(url).transform(new CircleTransform(App.getAppContext())).into(view);
    }

    public static void loadImagOnListener(ImageView view, String url, RequestListener<String, GlideDrawable> listener) {
        Glide.with(App.getAppContext()).load(url).listener(listener).into(view);
    }

    /**
     * The whole file, or null when it is missing or can't be read.
     */
    public static byte[] getBytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        // The buffer is sized from file.length() up front. read may return fewer bytes than asked
        // for, so the loop keeps reading until the buffer is full.
        byte[] data = new byte[(int) file.length()];
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                int off = 0;
                while (off < data.length) {
                    int n = in.read(data, off, data.length - off);
                    // A return of -1 at end of stream stops early if the file shrank after its
                    // length was taken, and the rest of the buffer stays zero.
                    if (n < 0) break;
                    off += n;
                }
            } finally {
                in.close();
            }
            return data;
        } catch (IOException e) {
            // Read errors are logged and turn into null, the same result as a missing file.
            LogUtil.e(e);
            return null;
        }
    }

    /**
     * Crops the image to the circle inside its smaller side.
     */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The result is a square whose side is the smaller dimension: a 400×300 bitmap gives
            // 300×300. The CLAMP shader maps from the top-left corner, so the circle covers the
            // source's left 300 columns rather than its center.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key, so all CircleTransform instances share cached
            // results.
            return "circle";
        }
    }
}
