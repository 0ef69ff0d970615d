/*
 * Runs a simple zoom: the thumbnail is hidden, and the expanded view appears at the thumbnail's
 * relative width and animates up to full size. zoomOut reverses this at once, without animation.
 */
package com.telretix.app.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

/**
 * Zooms a thumbnail's image into a full-size view over the screen, and back.
 */
public class ImageUtil {

    private static final long ZOOM_DURATION = 300;

    public static void zoomImageFromThumb(RelativeLayout container, ImageView thumbView, ImageView expandedImageView, String imageUrl) {
        // Glide loads asynchronously, so the animation may start before the image arrives.
        Glide.with(container.getContext()).load(imageUrl).into(expandedImageView);
        // The expanded view grows from the thumbnail's size to its own.
        float scale = container.getWidth() == 0 ? 1f : (float) thumbView.getWidth() / container.getWidth();
        thumbView.setAlpha(0f);
        expandedImageView.setScaleX(scale);
        expandedImageView.setScaleY(scale);
        expandedImageView.setVisibility(View.VISIBLE);
        expandedImageView.bringToFront();
        expandedImageView.animate().scaleX(1f).scaleY(1f).setDuration(ZOOM_DURATION).start();
    }

    public static void zoomOut(ImageView thumbView, ImageView expandedImageView) {
        // Cancelling first stops a zoom-in that is still running from scaling the view after it is
        // hidden.
        expandedImageView.animate().cancel();
        expandedImageView.setVisibility(View.INVISIBLE);
        thumbView.setAlpha(1f);
    }
}
