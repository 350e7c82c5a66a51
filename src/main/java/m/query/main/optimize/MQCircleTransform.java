package m.query.main.optimize;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that crops the image to a circle (avatars); the centre square of the
 * image is kept and the corners outside the circle become transparent.
 */
public class MQCircleTransform extends BitmapTransformation {

    /**
     * Also the disk cache key, so changing it makes results cached under the old key unreachable.
     */
    private static final String ID = "m.query.main.optimize.MQCircleTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    // Glide caches transformed results by this key, so all instances must be equal.
    @Override
    public boolean equals(Object o) {
        return o instanceof MQCircleTransform;
    }

    /**
     * Must agree with equals: all instances are equal, so all give this same hash.
     */
    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    /**
     * Same bytes for every instance, so instances share cached results.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
