// Stand-in for Awen PhotoPick's com.awen.photo.photopick.controller.PhotoPagerConfig and its Builder:
// build() shows the images full screen in a swipeable pager from the given position, loaded through Glide; with saving on,
// a long press saves the shown image to the gallery.
package com.awen.photo.photopick.controller;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * build() posts to the UI thread and shows a full-screen Dialog holding a ViewPager, where the
 * library opens its own activity. Each page loads its url with Glide and closes on a tap. With
 * saving on, a long press stores the bitmap through MediaStore and toasts the outcome.
 */
public class PhotoPagerConfig {

    public static class Builder {
        private final Activity activity;
        private final ArrayList<String> urls = new ArrayList<>();
        private int position;
        private boolean saveImage;

        public Builder(Activity activity) { this.activity = activity; }

        public Builder setBigImageUrls(ArrayList<String> bigImageUrls) {
            urls.clear();
            urls.addAll(bigImageUrls);
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setSavaImage(boolean saveImage) {
            this.saveImage = saveImage;
            return this;
        }

        /** Shows the viewer; callable from any thread (a page's JS bridge calls it), like the library's activity start. */
        public void build() {
            activity.runOnUiThread(this::show);
        }

        private void show() {
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ViewPager pager = new ViewPager(activity);
            pager.setBackgroundColor(Color.BLACK);
            pager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() { return urls.size(); }

                @Override
                public boolean isViewFromObject(View view, Object object) { return view == object; }

                @Override
                public Object instantiateItem(ViewGroup container, int i) {
                    ImageView image = new ImageView(activity);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    Glide.with(activity).load(urls.get(i)).into(image);
                    image.setOnClickListener(v -> dialog.dismiss());
                    if (saveImage) image.setOnLongClickListener(v -> save(image.getDrawable()));
                    container.addView(image);
                    return image;
                }

                @Override
                public void destroyItem(ViewGroup container, int i, Object object) { container.removeView((View) object); }
            });
            pager.setCurrentItem(position);
            dialog.setContentView(pager);
            dialog.show();
        }

        private boolean save(Drawable drawable) {
            if (!(drawable instanceof BitmapDrawable)) return false;
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            boolean saved = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "image", null) != null;
            Toast.makeText(activity, saved ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
            return true;
        }
    }
}
