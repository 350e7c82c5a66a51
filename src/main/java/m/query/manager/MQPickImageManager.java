/*
 * Starts the camera or the system content picker for an image, and crops a chosen image with
 * UCrop, all around one fixed file URI. pickImage and takeImage only launch an activity with a
 * request code, so their result comes back in the owner's own onActivityResult. cropImage launches
 * UCrop from the context, which it casts to Activity. It then registers a result handler on the
 * MQActivity obtained from the manager, and that handler decodes the cropped file into a Bitmap
 * for the listener. So for cropping, the context given to the constructor has to be an MQActivity.
 */
package m.query.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;

import m.query.activity.MQActivity;
import m.query.main.MQManager;

/**
 * The camera, the gallery picker and the crop all use the same fixed output file, so a new result
 * overwrites the previous file.
 */
public class MQPickImageManager {

    /**
     * Receives the cropped Bitmap, or null when the crop was cancelled or when any other result
     * reached the handler.
     */
    public interface MQOnCropPhotoListener {
        void onResult(Bitmap bmp);
    }

    private static final String FILE_LOCATION = "sdcard/b600db3ffd88acf2d038723ab3ab960f";
    private static final String IMAGE_FILE_LOCATION = "file:///" + FILE_LOCATION;
    /**
     * Parsed once. getPath of this URI gives the plain file path used to build the FileProvider
     * URI.
     */
    private static final Uri IMAGE_URI = Uri.parse(IMAGE_FILE_LOCATION);


    /**
     * The default request code, used by pickImage(Activity) and by takeImage alike.
     */
    public static final int REQUEST_PICK = 9162;

    Context context;
    MQManager manager;

    public MQPickImageManager(Context ctx) {
        context = ctx;
        // The manager wraps the same context and supplies the activity, context and image decoder
        // used by cropImage.
        manager = new MQManager(context);
    }

    public static MQPickImageManager create(Context ctx) {
        return new MQPickImageManager(ctx);
    }

    private Intent getCameraPicker(Context ctx) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7 a file URI may not leave the app, so the camera gets the same file as a
        // content URI of the app's FileProvider (declared in the manifest).
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", new File(IMAGE_URI.getPath()))
                : IMAGE_URI);
        return intent;
    }

    private Intent getImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, IMAGE_URI);
        return intent;
    }

    private void showImagePickerError(Context ctx) {
        // Uses the application context so the toast does not hold on to the calling activity.
        Toast.makeText(ctx.getApplicationContext(), "无效的图片", Toast.LENGTH_SHORT).show();
    }

    public void cropImage(Uri imageUri, UCrop.Options options, final MQOnCropPhotoListener onCropPhotoListener) {
        // The source is imageUri and the destination is IMAGE_URI.
        UCrop crop = UCrop.of(imageUri, IMAGE_URI);
        // The quality is written into the caller's options object, replacing any quality set
        // there.
        options.setCompressionQuality(90);
        UCrop uCrop = crop.withOptions(options);
        // Caps the crop result at 1080 by 1080 pixels.
        uCrop.withMaxResultSize(1080, 1080);
        uCrop.start((Activity) context);
        // The handler is set after start and runs when a result returns to the MQActivity.
        manager.getActivity(MQActivity.class).setActivityResult(new MQActivity.MQOnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // RESULT_OK with REQUEST_CROP decodes UCrop's output URI into a Bitmap. Any other
                // request code, or any result that is not OK, falls through to onResult(null). A
                // null listener makes every path return quietly.
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == UCrop.REQUEST_CROP) {
                        if (onCropPhotoListener != null)
                            onCropPhotoListener.onResult(manager.util().image().parse(manager.getContext(), UCrop.getOutput(data)));
                        return;
                    } else if (onCropPhotoListener == null) {
                        return;
                    }
                } else if (onCropPhotoListener == null) {
                    return;
                }
                onCropPhotoListener.onResult(null);
            }
        });
    }

    public void cropImage(Uri imageUri, MQOnCropPhotoListener onCropPhotoListener) {
        UCrop.Options options = new UCrop.Options();
        // Offers a single 1:1 ratio, so the crop is square.
        options.setAspectRatioOptions(0, new AspectRatio("ASPECT", 1, 1));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // Hides UCrop's bottom control bar.
        options.setHideBottomControls(true);
        cropImage(imageUri, options, onCropPhotoListener);
    }

    public Uri getImageUri() {
        return IMAGE_URI;
    }

    public void pickImage(Activity owner) {
        pickImage(owner, REQUEST_PICK);
    }

    /**
     * If no app can pick an image, a short toast is shown instead of the exception escaping.
     */
    public void pickImage(Activity owner, int requestCode) {
        try {
            owner.startActivityForResult(getImagePicker(), requestCode);
        } catch (ActivityNotFoundException ex) {
            showImagePickerError(owner);
        }
    }

    /**
     * The camera writes into the fixed file, so the photo lands in the file behind getImageUri.
     */
    public void takeImage(Activity owner) {
        try {
            owner.startActivityForResult(getCameraPicker(owner), REQUEST_PICK);
        } catch (ActivityNotFoundException ex) {
            showImagePickerError(owner);
        }
    }

}
