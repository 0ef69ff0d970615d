/*
 * Cuts the largest centred square out of the source and paints it through a BitmapShader as an
 * anti-aliased circle on a transparent ARGB_8888 bitmap of the same size. It then frees the
 * intermediate bitmaps. key() keeps the two recycle modes apart in Picasso's cache.
 */
package com.telretix.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops a Picasso image to a centred circle.
 */
public class CircleTransform implements Transformation {

    private final boolean recycleSource;

    /**
     * @param recycleSource true where Picasso hands over a source bitmap that no one else keeps,
     *                      which it then expects the transformation to recycle.
     */
    public CircleTransform(boolean recycleSource) {
        this.recycleSource = recycleSource;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The circle's diameter is the shorter side, so a 300 by 200 source gives 200.
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square: (300 - 200) / 2 = 50 across and (200 - 200) / 2 = 0 down.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // createBitmap can return the source itself when the square covers the whole of it, as for
        // a 200 by 200 source. The square is therefore recycled only when it is a separate bitmap.
        if (squared != source) {
            squared.recycle();
        }
        if (recycleSource) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Each recycle mode has its own key, so Picasso's cache never mixes their results.
        return "circle(recycle=" + recycleSource + ")";
    }
}
