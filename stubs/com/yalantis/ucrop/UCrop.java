// Stand-in for uCrop 2.x (com.yalantis.ucrop.UCrop). It has no crop screen of its own: start() hands the image to the
// system's crop activity ("com.android.camera.action.CROP") for a result with request code REQUEST_CROP, passing the options
// as extras; the cropped image goes to the destination URI.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    private static Uri lastDestination;
    private final Uri source, destination;
    private final Bundle extras = new Bundle();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) { return new UCrop(source, destination); }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt("outputX", width);
        extras.putInt("outputY", height);
        return this;
    }

    public void start(Activity activity) {
        lastDestination = destination;
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtras(extras)
                .putExtra("crop", "true")
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, destination)
                .putExtra(EXTRA_OUTPUT_URI, destination)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The cropped image: the result's output URI, else the destination of the last start(). */
    public static Uri getOutput(Intent result) {
        Uri output = result == null ? null : result.getParcelableExtra(EXTRA_OUTPUT_URI);
        return output != null ? output : lastDestination;
    }

    public static class Options {
        final Bundle bundle = new Bundle();

        public void setCompressionQuality(int quality) { bundle.putInt("quality", quality); }

        public void setCompressionFormat(Bitmap.CompressFormat format) { bundle.putString("outputFormat", format.name()); }

        public void setHideBottomControls(boolean hide) { bundle.putBoolean("hideBottomControls", hide); }

        /** The ratio at selectedByDefault is the crop's aspect. */
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... ratios) {
            AspectRatio ratio = ratios[selectedByDefault];
            bundle.putInt("aspectX", Math.round(ratio.getAspectRatioX()));
            bundle.putInt("aspectY", Math.round(ratio.getAspectRatioY()));
        }
    }
}
