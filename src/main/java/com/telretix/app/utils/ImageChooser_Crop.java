/*
 * Handles picking an image and cropping it: a chooser over any app offering images, the picked Uri
 * read from its result, and one fixed output file in the activity's cache.
 */
package com.telretix.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Picks an image from the device for cropping, and names the file that the crop writes.
 */
public class ImageChooser_Crop {

    private final Activity activity;

    public ImageChooser_Crop(Activity activity) {
        this.activity = activity;
    }

    public Intent getPickImageChooserIntent() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        return Intent.createChooser(pick, "Select image");
    }

    public Uri getPickImageResultUri(Intent data) {
        // Null when the result came back without an intent, so callers must check before starting
        // a crop.
        return data == null ? null : data.getData();
    }

    /**
     * A file Uri, since the chat screen reads the crop's output back as a plain path.
     */
    public Uri getCropUri() {
        // The name is fixed, so each crop overwrites the previous crop's output.
        return Uri.fromFile(new File(activity.getCacheDir(), "cropped_image.jpg"));
    }
}
