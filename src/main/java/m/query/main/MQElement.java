/*
 * Wraps one Android View in a chainable helper whose methods set or read that view and mostly
 * return this. Most setters first check the runtime type of elem (ImageView, TextView, ViewGroup,
 * WebView, XRefreshView and so on) and do nothing on a mismatch; getters return 0, false, null or
 * an empty string instead. fadeIn, fadeOut, fade, slide, slideDown, slideLeft and opacity build an
 * Animation and all go through animate, which wraps the caller's MQAnimationListener. The margin
 * helpers read all four margins with margins(), change some, and write them back with
 * margins(MQMargin). Most web methods act on a WebView directly, or for an MQWebLayout forward to
 * the object returned by its getWebView().
 */
package m.query.main;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.flyco.tablayout.CommonTabLayout;

import java.util.List;

import m.query.manager.MQJavaScriptManager;
import m.query.manager.MQProgressBarManager;
import m.query.model.MQMargin;
import m.query.model.MQSize;
import m.query.widget.base.MQFragmentScrollable;
import m.query.widget.base.MQImageView;
import m.query.widget.base.MQNavBar;
import m.query.widget.base.MQRecyclerView;
import m.query.widget.refresh.MQRefreshLayout;
import m.query.widget.tab.MQTabBarLayout;
import m.query.widget.web.MQWebLayout;

/**
 * Extends MQManager, whose element, colorResId, px, imageRequest and getActivity helpers are used
 * below. The constructor reads view.getContext(), so the view passed in must be non-null even
 * though most methods still test elem for null.
 */
public class MQElement extends MQManager {

    /**
     * Click callback that receives the wrapping MQElement rather than the raw View;
     * click(listener) adapts a View.OnClickListener to it.
     */
    public interface MQOnClickListener {
        public void onClick(MQElement element);
    }

    /**
     * The boolean returned is passed back as the View.OnLongClickListener result, so true marks
     * the long press as consumed.
     */
    public interface MQOnLongClickListener {
        public boolean onLongClick(MQElement element);
    }

    /**
     * animate adapts Animation.AnimationListener to this interface, passing MQElement.this as the
     * element in every callback.
     */
    public interface MQAnimationListener {
        public void onAnimationEnd(MQElement element, Animation animation);

        public void onAnimationRepeat(MQElement element, Animation animation);

        public void onAnimationStart(MQElement element, Animation animation);
    }

    /**
     * The wrapped view. It is package-visible, so the add overloads can read the elem of another
     * MQElement directly.
     */
    View elem;

    /**
     * The context goes to MQManager before elem is assigned, so MQManager's constructor sees only
     * the context, not the view.
     */
    public MQElement(View view) {
        super(view.getContext());
        this.elem = view;
    }

    /** Elem is ViewGroup */
    public MQElement add(View view) {
        // element(view) wraps the view, then add(MQElement) does the work. This overload returns
        // this even when the delegate returns null because elem is not a ViewGroup.
        this.add(this.element(view));
        return this;
    }

    /** Elem is ViewGroup */
    public MQElement add(View view, ViewGroup.LayoutParams params) {
        // Wraps the view and forwards the params. As with add(View), it returns this whatever the
        // delegate returns.
        this.add(this.element(view), params);
        return this;
    }

    /** Elem is ViewGroup */
    public MQElement add(MQElement elem) {
        // Unlike most setters here, this returns null rather than this when elem is not a
        // ViewGroup, so a chained call after it must expect null.
        if (this.elem != null && this.elem instanceof ViewGroup) {
            ((ViewGroup) this.elem).addView(elem.elem);
            return this;
        }
        return null;
    }

    /** Elem is ViewGroup */
    public MQElement add(MQElement elem, int index) {
        // index is passed straight to ViewGroup.addView, where -1 appends the child at the end.
        if (this.elem != null && this.elem instanceof ViewGroup) {
            ((ViewGroup) this.elem).addView(elem.elem, index);
            return this;
        }
        return null;
    }

    /** Elem is ViewGroup */
    public MQElement add(MQElement elem, ViewGroup.LayoutParams params) {
        // The params go to addView together with the child, replacing any layout params the child
        // already had.
        if (this.elem != null && this.elem instanceof ViewGroup) {
            ((ViewGroup) this.elem).addView(elem.elem, params);
            return this;
        }
        return null;
    }

    /** Elem is ImageView */
    public MQElement adjustViewBounds(boolean adjust) {
        // Silently ignored when elem is not an ImageView; the chain continues either way.
        if (this.elem != null && this.elem instanceof ImageView)
            ((ImageView) this.elem).setAdjustViewBounds(adjust);
        return this;
    }

    /** Elem is ImageView */
    public boolean adjustViewBounds() {
        // Returns false both for an ImageView without the flag and for any other view.
        if (this.elem != null && this.elem instanceof ImageView)
            return ((ImageView) this.elem).getAdjustViewBounds();
        return false;
    }

    /**
     * Every animation helper ends here. The listener is wrapped only when non-null, so with a null
     * listener no AnimationListener is set on anim. isClearAnimate decides whether the animation
     * is removed from the view when it ends.
     */
    public MQElement animate(Animation anim, long duration, final MQAnimationListener animationListener,
                             final boolean isClearAnimate) {
        if (animationListener != null) {
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationRepeat(Animation animation) {
                    animationListener.onAnimationRepeat(MQElement.this, animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // clearAnimate runs before the caller's onAnimationEnd, so by the time the
                    // callback fires the view is back in its untransformed state.
                    if (isClearAnimate) clearAnimate();
                    animationListener.onAnimationEnd(MQElement.this, animation);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    animationListener.onAnimationStart(MQElement.this, animation);
                }
            });
        }
        // Fill-after keeps the last animated frame once the animation ends; for example a fade to
        // 0 leaves the view invisible until clearAnimate is called.
        anim.setFillAfter(true);
        anim.setDuration(duration);
        // elem is not null-checked here, so animating an element without a view throws
        // NullPointerException.
        this.elem.startAnimation(anim);
        return this;
    }

    /**
     * ImageView applies max width and height only while adjustViewBounds is true, which is why the
     * flag is set before maxSize. Non-ImageViews are left untouched.
     */
    public MQElement autoSize(MQSize maxSize) {
        if (this.elem != null && this.elem instanceof ImageView) {
            ImageView image = (ImageView) this.elem;
            image.setAdjustViewBounds(true);
            this.maxSize(maxSize);
        }
        return this;
    }

    public MQElement background(int resId) {
        // A resId of 0 is skipped, so background(0) keeps the current background instead of
        // clearing it; background((Drawable) null) clears it.
        if (this.elem != null && resId != 0) this.elem.setBackgroundResource(resId);
        return this;
    }

    public MQElement background(Drawable drawable) {
        // The drawable, null included, goes straight to setBackground, so null removes the
        // background.
        if (this.elem != null) this.elem.setBackground(drawable);
        return this;
    }

    /**
     * Returns 0 when there is no view, no background, or a background other than a ColorDrawable.
     */
    public int backgroundColor() {
        if (this.elem != null) {
            // instanceof is false for null, so no background also returns 0 here.
            if (!(this.elem.getBackground() instanceof ColorDrawable)) return 0;
            ColorDrawable color = (ColorDrawable) this.elem.getBackground();
            return color.getColor();
        }
        return 0;
    }

    public MQElement backgroundColor(int color) {
        if (this.elem != null) this.elem.setBackgroundColor(color);
        return this;
    }

    public MQElement backgroundColorResId(int resId) {
        // colorResId turns a color resource id into a color int before it is applied; a direct
        // color value goes through backgroundColor(int) instead.
        if (this.elem != null) this.elem.setBackgroundColor(this.colorResId(resId));
        return this;
    }

    /** Elem is MQFragmentScrollable */
    public MQElement bindScrollable(List<Fragment> fragments, int index) {
        // instanceof is false for null, so no separate null check is needed. The fragments and
        // index are handed over unchanged.
        if (this.elem instanceof MQFragmentScrollable)
            ((MQFragmentScrollable) this.elem).setFragments(fragments, index);
        return this;
    }

    /** Elem is MQFragmentScrollable */
    public MQElement bindScrollable(List<Fragment> fragments, List<String> titles, int index) {
        // Same as the two-argument overload, with page titles passed alongside the fragments.
        if (this.elem instanceof MQFragmentScrollable)
            ((MQFragmentScrollable) this.elem).setFragments(fragments, titles, index);
        return this;
    }

    public int bottom() {
        // Position of the bottom edge in pixels, relative to the parent; 0 when there is no view.
        if (this.elem != null) return this.elem.getBottom();
        return 0;
    }

    public MQElement bottom(int bottom) {
        // setBottom moves the edge directly, and the next layout pass of the parent can overwrite
        // it.
        if (this.elem != null) this.elem.setBottom(bottom);
        return this;
    }

    /** Elem is ViewGroup */
    public MQElement childAt(int index) {
        // Any exception is caught. A non-ViewGroup elem fails the cast inside toViewGroup, and a
        // null elem makes toViewGroup return null; both end in null here. An out-of-range index
        // makes getChildAt return null, which is then passed to element().
        try {
            return this.element(this.toViewGroup().getChildAt(index));
        } catch (Exception e) {
            return null;
        }
    }

    /** Elem is ViewGroup */
    public int childCount() {
        try {
            // Returns 0 for a missing view or a non-ViewGroup, because the failing cast or null
            // access is caught.
            return this.toViewGroup().getChildCount();
        } catch (Exception e) {
            return 0;
        }
    }

    public MQElement clearAnimate() {
        // Removes any running or fill-after animation. elem is not null-checked.
        this.elem.clearAnimation();
        return this;
    }

    public MQElement click() {
        if (this.elem != null) {
            // Fires the listener registered on the view, as if the user had tapped it.
            this.elem.performClick();
        }
        return this;
    }

    public MQElement click(final MQOnClickListener onClickListener) {
        if (this.elem != null) {
            // Each call replaces the previous listener. Setting a listener also makes the view
            // clickable, and a null onClickListener still installs a listener that does nothing.
            this.elem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null) {
                        onClickListener.onClick(MQElement.this);
                    }
                }
            });
        }
        return this;
    }

    public MQElement clickable(boolean clickable) {
        if (this.elem != null) this.elem.setClickable(clickable);
        return this;
    }

    public boolean clickable() {
        if (this.elem != null) return this.elem.isClickable();
        return false;
    }

    public MQElement enable(boolean enable) {
        if (this.elem != null) this.elem.setEnabled(enable);
        return this;
    }

    public boolean enable() {
        if (this.elem != null) return this.elem.isEnabled();
        return false;
    }

    /**
     * isClearAnimate is a boxed Boolean that is unboxed when passed to animate, so null throws
     * NullPointerException.
     */
    public MQElement fade(float fromOpacity, float toOpacity, long duration,
                          final MQAnimationListener animationListener, Boolean isClearAnimate) {
        this.animate(new AlphaAnimation(fromOpacity, toOpacity), duration, animationListener, isClearAnimate);
        return this;
    }

    /**
     * The fade goes from 0 to toOpacity. The view is made
     * VISIBLE when the animation starts, and the fill-after frame is kept.
     */
    public MQElement fadeIn(float toOpacity, long duration, final MQAnimationListener animationListener) {
        // The wrapper is always passed, even for a null caller listener, so the visibility change
        // always happens. false keeps the fill-after frame; for example fadeIn(0.5f, 300, null)
        // leaves a visible view at half opacity.
        this.animate(new AlphaAnimation(0, toOpacity), duration, new MQAnimationListener() {
            @Override
            public void onAnimationRepeat(MQElement elem, Animation animation) {
                if (animationListener != null) animationListener.onAnimationRepeat(elem, animation);
            }

            @Override
            public void onAnimationEnd(MQElement elem, Animation animation) {
                if (animationListener != null) animationListener.onAnimationEnd(elem, animation);
            }

            @Override
            public void onAnimationStart(MQElement elem, Animation animation) {
                // Set at start so a view that was GONE or INVISIBLE can be seen while its alpha
                // rises.
                elem.visible(View.VISIBLE);
                if (animationListener != null) animationListener.onAnimationStart(elem, animation);
            }
        }, false);
        return this;
    }

    /**
     * The fade goes from fromOpacity to 0. The animation is
     * cleared at the end and the view is set to GONE before the caller's onAnimationEnd runs.
     */
    public MQElement fadeOut(float fromOpacity, long duration, final MQAnimationListener animationListener) {
        // true makes animate clear the animation first, then this wrapper's onAnimationEnd sets
        // GONE, so the view is not left showing at its pre-animation opacity once the fill-after
        // frame is gone.
        this.animate(new AlphaAnimation(fromOpacity, 0), duration, new MQAnimationListener() {
            @Override
            public void onAnimationRepeat(MQElement elem, Animation animation) {
                if (animationListener != null) animationListener.onAnimationRepeat(elem, animation);
            }

            @Override
            public void onAnimationEnd(MQElement elem, Animation animation) {
                // Runs before the caller's onAnimationEnd, so the caller already sees the view as
                // GONE.
                elem.visible(View.GONE);
                if (animationListener != null) animationListener.onAnimationEnd(elem, animation);
            }

            @Override
            public void onAnimationStart(MQElement elem, Animation animation) {
                if (animationListener != null) animationListener.onAnimationStart(elem, animation);
            }
        }, true);
        return this;
    }

    public MQElement find(int id) {
        // findViewById searches elem and its descendants, including elem itself. A miss passes
        // null to element().
        if (this.elem != null) return this.element(this.elem.findViewById(id));
        return null;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        // Returns the view's own params object, so changes to it take effect after setLayoutParams
        // or requestLayout. elem is not null-checked.
        return this.elem.getLayoutParams();
    }

    /** Elem is TextView */
    public int gravity() {
        // Returns 0 for any view that is not a TextView.
        if (this.elem instanceof TextView) return ((TextView) this.elem).getGravity();
        return 0;
    }

    /** Elem is TextView */
    public MQElement gravity(int gravity) {
        if (this.elem instanceof TextView) ((TextView) this.elem).setGravity(gravity);
        return this;
    }

    public int height() {
        // Measured height in pixels, which is 0 until the view has gone through a measure pass.
        // size() reports the layout-param height instead.
        return this.elem.getMeasuredHeight();
    }

    public MQElement height(int height) {
        // Writes the layout-param height in raw pixels with no px conversion. It does nothing when
        // the view has no layout params.
        this.size(false, height, false);
        return this;
    }

    public MQElement id(int id) {
        // Same as find(id): it searches the subtree rather than changing the view's own id.
        return this.find(id);
    }

    public MQElement image(int resId) {
        // MQImageView is checked first because it is also an ImageView, and the order
        // routes it to its own setter. A resId of 0 clears the image instead of loading a
        // resource.
        if (this.elem instanceof MQImageView) {
            MQImageView imageView = (MQImageView) this.elem;
            // Clearing with a null bitmap removes whatever image is shown.
            if (resId == 0) imageView.setImageBitmap(null);
            else imageView.imageResource(resId);
        } else if (this.elem instanceof ImageView) {
            ImageView imageView = (ImageView) this.elem;
            if (resId == 0) imageView.setImageBitmap(null);
            else imageView.setImageResource(resId);
        }
        return this;
    }

    public MQElement image(Bitmap bitmap) {
        // A null bitmap is ignored, unlike image(0), which clears the image.
        if (this.elem instanceof MQImageView) {
            MQImageView imageView = (MQImageView) this.elem;
            if (bitmap != null) imageView.imageBitmap(bitmap);
        } else if (this.elem instanceof ImageView) {
            ImageView imageView = (ImageView) this.elem;
            if (bitmap != null) imageView.setImageBitmap(bitmap);
        }
        return this;
    }

    public MQElement image(Drawable drawable) {
        // There is no MQImageView branch, so an MQImageView is set through the plain ImageView
        // setter. A null drawable is ignored.
        if (this.elem instanceof ImageView) {
            ImageView imageView = (ImageView) this.elem;
            if (drawable != null) imageView.setImageDrawable(drawable);
        }
        return this;
    }

    public boolean isView(Class<? extends View> view) {
        // Compares exact classes, not instanceof, so isView(TextView.class) is false for a Button
        // even though Button extends TextView.
        return this.elem.getClass().equals(view);
    }

    public MQElement layout(int l, int t, int r, int b) {
        // Places the view at the given pixel edges, relative to its parent.
        if (this.elem != null) this.elem.layout(l, t, r, b);
        return this;
    }

    public int left() {
        if (this.elem != null) return this.elem.getLeft();
        return 0;
    }

    public MQElement left(int left) {
        if (this.elem != null) this.elem.setLeft(left);
        return this;
    }

    public MQElement loadImage(String url) {
        // imageRequest() comes from MQManager. It receives this MQElement, not the raw view, and
        // the url unchanged.
        if (this.elem != null && this.elem instanceof ImageView)
            this.imageRequest().load(this, url);
        return this;
    }

    public MQElement loadImage(String url, int resId) {
        // The resId is passed on unchanged to the image request along with the url.
        if (this.elem != null && this.elem instanceof ImageView)
            this.imageRequest().load(this, url, resId);
        return this;
    }

    public MQElement loadImage(String url, MQSize maxSize) {
        // Forwards maxSize to the image request; on non-ImageViews nothing is requested.
        if (this.elem != null && this.elem instanceof ImageView)
            this.imageRequest().load(this, url, maxSize);
        return this;
    }

    public MQElement loadImageFadeIn(String url) {
        // The fade-in loaders differ only in the extra arguments they forward. Each is a no-op
        // unless elem is an ImageView.
        if (this.elem != null && this.elem instanceof ImageView)
            this.imageRequest().loadFadeIn(this, url);
        return this;
    }

    public MQElement loadImageFadeIn(String url, int fadingTime) {
        // fadingTime is forwarded as given; its unit is decided by the image request.
        if (this.elem != null && this.elem instanceof ImageView)
            this.imageRequest().loadFadeIn(this, url, fadingTime);
        return this;
    }

    public MQElement loadImageFadeIn(String url, int fadingTime, boolean isCircle) {
        // Forwards fadingTime and isCircle together.
        if (this.elem != null && this.elem instanceof ImageView)
            this.imageRequest().loadFadeIn(this, url, fadingTime, isCircle);
        return this;
    }

    public MQElement loadImageFadeIn(String url, boolean isCircle) {
        // Forwards isCircle without a fadingTime, leaving that value to the image request.
        if (this.elem != null && this.elem instanceof ImageView)
            this.imageRequest().loadFadeIn(this, url, isCircle);
        return this;
    }

    public MQElement loadImageFadeInOverride(String url, int placeHolder) {
        // The Override variants forward a placeholder resource id or an MQSize in place of a fade
        // time.
        if (this.elem != null && this.elem instanceof ImageView)
            this.imageRequest().loadFadeInOverride(this, url, placeHolder);
        return this;
    }

    public MQElement loadImageFadeInOverride(String url, int placeHolder, boolean isCircle) {
        // Same as the two-argument overload, with isCircle forwarded.
        if (this.elem != null && this.elem instanceof ImageView)
            this.imageRequest().loadFadeInOverride(this, url, placeHolder, isCircle);
        return this;
    }

    public MQElement loadImageFadeInOverride(String url, MQSize size) {
        // Forwards the target size unchanged; the view's own size is not read here.
        if (this.elem != null && this.elem instanceof ImageView)
            this.imageRequest().loadFadeInOverride(this, url, size);
        return this;
    }

    public MQElement loadImageFadeInOverride(String url, MQSize size, boolean isCircle) {
        // Same as the size overload, with isCircle forwarded.
        if (this.elem != null && this.elem instanceof ImageView)
            this.imageRequest().loadFadeInOverride(this, url, size, isCircle);
        return this;
    }

    public MQElement loadMoreEnable(boolean loadMoreEnable) {
        // Toggles only pull-to-load-more; refreshEnable switches load-more and pull-refresh
        // together.
        if (this.elem != null && this.elem instanceof XRefreshView)
            ((XRefreshView) this.elem).setPullLoadEnable(loadMoreEnable);
        return this;
    }

    public MQElement longClick() {
        if (this.elem != null) {
            // Fires the registered long-click listener, as a user's long press would.
            this.elem.performLongClick();
        }
        return this;
    }

    public MQElement longClick(final MQOnLongClickListener listener) {
        if (this.elem != null) {
            // Replaces any earlier long-click listener. With a null listener it returns false, so
            // the long press is not consumed.
            this.elem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        return listener.onLongClick(MQElement.this);
                    }
                    return false;
                }
            });
        }
        return this;
    }

    public MQElement marginBottom(int margin) {
        // Read-modify-write: the current four margins are read, one is changed and all are written
        // back. For example, margins 10,20,30,40 and marginBottom(5) give 10,20,30,5.
        MQMargin margins = this.margins();
        margins.setBottom(margin);
        this.margins(margins);
        return this;
    }

    public MQElement marginLeft(int margin) {
        // Same pattern for the left margin. A view without MarginLayoutParams is unchanged.
        MQMargin margins = this.margins();
        margins.setLeft(margin);
        this.margins(margins);
        return this;
    }

    public MQElement marginRight(int margin) {
        // Same pattern for the right margin.
        MQMargin margins = this.margins();
        margins.setRight(margin);
        this.margins(margins);
        return this;
    }

    public MQElement marginTop(int margin) {
        // Same pattern for the top margin.
        MQMargin margins = this.margins();
        margins.setTop(margin);
        this.margins(margins);
        return this;
    }

    public MQElement margins(MQMargin margins) {
        // A null argument is replaced by a new MQMargin, so the view gets that object's default
        // values.
        if (margins == null) margins = new MQMargin();
        ViewGroup.LayoutParams params = this.elem.getLayoutParams();
        // Without layout params, for example before the view has a parent, nothing is written.
        if (params == null)
            return this;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams param = ((ViewGroup.MarginLayoutParams) params);
            param.setMargins(margins.getLeft(), margins.getTop(),
                    margins.getRight(), margins.getBottom());
            // Writing the params back through setLayoutParams makes the view request a new layout,
            // so the margins take effect.
            this.setLayoutParams(param);
        }
        return this;
    }

    public MQMargin margins() {
        MQMargin margins = new MQMargin();
        // Returns a new default MQMargin when the params are missing or are not
        // MarginLayoutParams.
        ViewGroup.LayoutParams params = this.elem.getLayoutParams();
        if (params == null)
            return margins;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams param = ((ViewGroup.MarginLayoutParams) params);
            margins = new MQMargin(param.leftMargin, param.topMargin, param.rightMargin,
                    param.bottomMargin);
            // Re-applying the unchanged params also requests a layout on each read.
            this.setLayoutParams(param);
        }
        return margins;
    }

    /** Elem is ImageView */
    public int maxHeight() {
        // Returns 0 for non-ImageViews.
        if (this.elem != null && this.elem instanceof ImageView)
            return ((ImageView) this.elem).getMaxHeight();
        return 0;
    }

    /** Elem is ImageView */
    public MQElement maxHeight(int maxHeight) {
        if (this.elem != null && this.elem instanceof ImageView)
            ((ImageView) this.elem).setMaxHeight(maxHeight);
        return this;
    }

    /** Elem is ImageView */
    public MQElement maxSize(MQSize maxSize) {
        // maxSize is not null-checked. Both setters guard on ImageView, so other views are left
        // unchanged.
        this.maxHeight(maxSize.getHeight()).maxWidth(maxSize.getWidth());
        return this;
    }

    /** Elem is ImageView */
    public int maxWidth() {
        if (this.elem != null && this.elem instanceof ImageView)
            return ((ImageView) this.elem).getMaxWidth();
        return 0;
    }

    /** Elem is ImageView */
    public MQElement maxWidth(int maxWidth) {
        if (this.elem != null && this.elem instanceof ImageView)
            ((ImageView) this.elem).setMaxWidth(maxWidth);
        return this;
    }

    public MQElement measure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both arguments are View.MeasureSpec-encoded ints, not plain pixel sizes.
        if (this.elem != null) this.elem.measure(widthMeasureSpec, heightMeasureSpec);
        return this;
    }

    public MQElement move(int xValue, int yValue) {
        // Moves the view by adding to its left and top margins; for example left 10, top 0 and
        // move(5, -3) give left 15, top -3. It only has an effect when the parent uses margin
        // params.
        MQMargin margins = this.margins();
        margins.setLeft(margins.getLeft() + xValue);
        margins.setTop(margins.getTop() + yValue);
        this.margins(margins);
        return this;
    }

    public MQElement opacity(float opacity) {
        // A zero-duration AlphaAnimation with fill-after holds the view at the given alpha; for
        // example opacity(0.3f) keeps it at 30%. It is an animation transform, so clearAnimate or
        // a later animation removes it.
        this.animate(new AlphaAnimation(0, opacity), 0, null, false);
        return this;
    }

    public MQElement padding(int left, int top, int right, int bottom) {
        // All four values are in pixels and replace the current padding.
        if (this.elem != null) this.elem.setPadding(left, top, right, bottom);
        return this;
    }

    public MQElement paddingBottom(int padding) {
        // Reads the other three sides first so that only the bottom padding changes; the other
        // padding setters do the same for their side.
        if (this.elem != null) this.elem.setPadding(this.elem.getPaddingLeft(), this.elem.getPaddingTop(),
                this.elem.getPaddingRight(), padding);
        return this;
    }

    public MQElement paddingLeft(int padding) {
        // Same approach, replacing only the left padding.
        if (this.elem != null) this.elem.setPadding(padding, this.elem.getPaddingTop(),
                this.elem.getPaddingRight(), this.elem.getPaddingBottom());
        return this;
    }

    public MQElement paddingRight(int padding) {
        // Same approach, replacing only the right padding.
        if (this.elem != null) this.elem.setPadding(this.elem.getPaddingLeft(), this.elem.getPaddingTop(),
                padding, this.elem.getPaddingBottom());
        return this;
    }

    public MQElement paddingTop(int padding) {
        // Same approach, replacing only the top padding.
        if (this.elem != null) this.elem.setPadding(this.elem.getPaddingLeft(), padding,
                this.elem.getPaddingRight(), this.elem.getPaddingBottom());
        return this;
    }

    public MQElement parent() {
        // elem is not null-checked. A view with no parent yields element(null).
        ViewParent view = this.elem.getParent();
        if (view != null)
            return this.element((View) view);
        return this.element(null);
    }

    public MQElement progress(int progress) {
        // Delegates with immediately set to true.
        return this.progress(progress, true);
    }

    public MQElement progress(int progress, int max) {
        // The work is handed to the MQProgressBarManager instance obtained for this element;
        // progress and max are passed through.
        if (this.elem != null && this.elem instanceof ProgressBar)
            MQProgressBarManager.instance(this).progress(progress, max);
        return this;
    }

    public MQElement progress(int progress, boolean immediately) {
        // The immediately flag is passed to MQProgressBarManager unchanged.
        if (this.elem != null && this.elem instanceof ProgressBar)
            MQProgressBarManager.instance(this).progress(progress, immediately);
        return this;
    }

    public MQElement progressMax(int max) {
        // The instanceof check above is what makes this cast valid, since toView(Class) does not
        // check the class itself.
        if (this.elem != null && this.elem instanceof ProgressBar)
            this.toView(ProgressBar.class).setMax(max);
        return this;
    }

    public MQElement pullUpWhenLoadCompletedEnable(boolean enable) {
        // Passed straight to XRefreshView; other views ignore it.
        if (this.elem != null && this.elem instanceof XRefreshView)
            ((XRefreshView) this.elem).enablePullUpWhenLoadCompleted(enable);
        return this;
    }

    public MQElement refreshEnable(boolean enable) {
        // Switches pull-to-load-more and pull-to-refresh together with one flag.
        if (this.elem != null && this.elem instanceof XRefreshView) {
            XRefreshView elem = (XRefreshView) this.elem;
            elem.setPullLoadEnable(enable);
            elem.setPullRefreshEnable(enable);
        }
        return this;
    }

    public MQElement refreshLoadMoreDone() {
        if (this.elem != null && this.elem instanceof XRefreshView) {
            XRefreshView elem = (XRefreshView) this.elem;
            // Marks loading as complete on the XRefreshView; loadMoreEnable and
            // pullUpWhenLoadCompletedEnable set related flags.
            elem.setLoadComplete(true);
        }
        return this;
    }

    public MQElement refreshLoadMoreStop() {
        if (this.elem != null && this.elem instanceof XRefreshView) {
            XRefreshView elem = (XRefreshView) this.elem;
            // Ends a running load-more on the XRefreshView.
            elem.stopLoadMore();
        }
        return this;
    }

    public MQElement refreshStop() {
        if (this.elem != null && this.elem instanceof XRefreshView) {
            XRefreshView elem = (XRefreshView) this.elem;
            // Ends a running pull-to-refresh on the XRefreshView.
            elem.stopRefresh();
        }
        return this;
    }

    /** Elem is ViewGroup */
    public MQElement remove(MQElement element) {
        ((ViewGroup) this.toView()).removeView(element.toView());
        // Unlike the guarded methods, a non-ViewGroup elem makes the cast above throw
        // ClassCastException before this point instead of being skipped.
        return this;
    }

    /** Elem is ViewGroup */
    public MQElement removeAllChild() {
        ((ViewGroup) this.toView()).removeAllViews();
        // Same cast rule as remove: only a ViewGroup gets past the line above.
        return this;
    }

    public int right() {
        // Right edge in pixels, relative to the parent; 0 without a view.
        if (this.elem != null) return this.elem.getRight();
        return 0;
    }

    public MQElement right(int right) {
        if (this.elem != null) this.elem.setRight(right);
        return this;
    }

    /** Elem is ImageView */
    public ImageView.ScaleType scaleType() {
        // Returns null rather than a default ScaleType for non-ImageViews.
        if (this.elem != null && this.elem instanceof ImageView)
            return ((ImageView) this.elem).getScaleType();
        return null;
    }

    /** Elem is ImageView */
    public MQElement scaleType(ImageView.ScaleType scaleType) {
        if (this.elem != null && this.elem instanceof ImageView)
            ((ImageView) this.elem).setScaleType(scaleType);
        return this;
    }

    public MQElement scrollPullDownEnable(boolean enable) {
        // Passed straight to XRefreshView.setEnableScrollPullDown; ignored for other views.
        if (this.elem != null && this.elem instanceof XRefreshView)
            ((XRefreshView) this.elem).setEnableScrollPullDown(enable);
        return this;
    }

    public MQElement scrollPullUpEnable(boolean enable) {
        // Passed straight to XRefreshView.setEnableScrollPullUp; ignored for other views.
        if (this.elem != null && this.elem instanceof XRefreshView)
            ((XRefreshView) this.elem).setEnableScrollPullUp(enable);
        return this;
    }

    public MQElement setLayoutParams(ViewGroup.LayoutParams params) {
        // elem is not null-checked. margins(MQMargin) and margins() both call this to write params
        // back.
        this.elem.setLayoutParams(params);
        return this;
    }

    /**
     * Width and height are written in raw pixels. Negative layout constants such as MATCH_PARENT
     * (-1) and WRAP_CONTENT (-2) pass through as they are.
     */
    public MQElement size(MQSize size) {
        if (this.elem != null) {
            ViewGroup.LayoutParams params = this.elem.getLayoutParams();
            if (params != null) {
                params.width = size.getWidth();
                params.height = size.getHeight();
                this.elem.setLayoutParams(params);
                // requestLayout makes the parent measure again with the new size.
                this.elem.requestLayout();
            }
        }
        return this;
    }

    /**
     * widthOrHeight true sets the width, false the height. toScale passes the value through px()
     * from MQManager; for example size(true, 100, true) sets the width to px(100).
     */
    public MQElement size(boolean widthOrHeight, int value, boolean toScale) {
        if (this.elem != null) {
            ViewGroup.LayoutParams params = this.elem.getLayoutParams();
            if (params != null) {
                // Only positive values are converted, so the -1 and -2 layout constants are never
                // scaled.
                if (value > 0 && toScale) value = this.px(value);
                if (widthOrHeight) {
                    params.width = value;
                } else {
                    params.height = value;
                }
                this.elem.setLayoutParams(params);
                this.elem.requestLayout();
            }
        }
        return this;
    }

    /**
     * Reports layout-param values, which can be -1 or -2, not measured pixels. A new default
     * MQSize is returned when there are no params.
     */
    public MQSize size() {
        MQSize size = new MQSize();
        if (this.elem != null) {
            ViewGroup.LayoutParams params = this.elem.getLayoutParams();
            if (params != null) {
                size.setWidth(params.width);
                size.setHeight(params.height);
            }
        }
        return size;
    }

    public MQElement slide(int fromX, int toX, int fromY, int toY, long duration,
                           final MQAnimationListener animationListener, boolean isClearAnimate) {
        // The arguments go to TranslateAnimation in its order: from-X, to-X, from-Y, to-Y. All are
        // pixel offsets from the view's current position.
        this.animate(new TranslateAnimation(fromX, toX, fromY, toY), duration, animationListener, isClearAnimate);
        return this;
    }

    public MQElement slideDown(int toY, long duration, final MQAnimationListener animationListener,
                               boolean isClearAnimate) {
        // Moves only vertically from 0 to toY; a negative toY moves the view up. As a view
        // animation it shifts the drawing, not the touch area.
        this.animate(new TranslateAnimation(0, 0, 0, toY), duration, animationListener, isClearAnimate);
        return this;
    }

    public MQElement slideLeft(int toX, long duration, final MQAnimationListener animationListener,
                               boolean isClearAnimate) {
        // Moves only horizontally from 0 to toX, so a negative toX moves the view left despite the
        // method name.
        this.animate(new TranslateAnimation(0, toX, 0, 0), duration, animationListener, isClearAnimate);
        return this;
    }

    public Object tag() {
        // Returns the view's single tag object, or null without a view.
        if (this.elem != null) return this.elem.getTag();
        return null;
    }

    public MQElement tag(Object tag) {
        if (this.elem != null) this.elem.setTag(tag);
        return this;
    }

    /** Elem is TextView */
    public String text() {
        // Returns an empty string for non-TextViews.
        if (this.elem instanceof TextView) return ((TextView) this.elem).getText().toString();
        return "";
    }

    /** Elem is TextView */
    public MQElement text(int resId) {
        // The int is a string resource id, not a number to display.
        if (this.elem instanceof TextView) ((TextView) this.elem).setText(resId);
        return this;
    }

    /** Elem is TextView */
    public MQElement text(CharSequence text) {
        if (this.elem instanceof TextView) ((TextView) this.elem).setText(text);
        return this;
    }

    /** Elem is TextView */
    public MQElement text(String text) {
        if (this.elem instanceof TextView) ((TextView) this.elem).setText(text);
        return this;
    }

    /** Elem is TextView */
    public MQElement textChanged(TextWatcher watcher) {
        // addTextChangedListener adds rather than replaces, so each call stacks another watcher.
        if (this.elem instanceof TextView) ((TextView) this.elem).addTextChangedListener(watcher);
        return this;
    }

    /** Elem is TextView */
    public MQElement textColor(int color) {
        if (this.elem instanceof TextView) ((TextView) this.elem).setTextColor(color);
        return this;
    }

    /** Elem is TextView */
    public MQElement textColorResId(int colorResId) {
        // colorResId resolves the resource to a color int before textColor applies it.
        return this.textColor(this.colorResId(colorResId));
    }

    /** Elem is TextView */
    public float textSize() {
        // getTextSize returns pixels.
        if (this.elem instanceof TextView) return ((TextView) this.elem).getTextSize();
        return 0;
    }

    /** Elem is TextView */
    public MQElement textSize(float size) {
        // setTextSize(float) reads the value as scaled pixels, so it is not the inverse of
        // textSize(). On a screen with scale 2, textSize() returns 28 for 14sp, and textSize(28)
        // sets 56 pixels.
        if (this.elem instanceof TextView) ((TextView) this.elem).setTextSize(size);
        return this;
    }

    /** Elem is Button */
    public Button toButton() {
        // Like the other instanceof-guarded converters, this returns null on a mismatch.
        if (this.elem instanceof Button) return (Button) this.elem;
        return null;
    }

    /** Elem is CommonTabLayout */
    public CommonTabLayout toCommonTabLayout() {
        if (this.elem != null && this.elem instanceof CommonTabLayout)
            return (CommonTabLayout) this.elem;
        return null;
    }

    /** Elem is ImageView */
    public ImageView toImageView() {
        if (this.elem instanceof ImageView) return (ImageView) this.elem;
        return null;
    }

    /** Elem is MQFragmentScrollable */
    public MQFragmentScrollable toMQFragmentScrollable() {
        if (this.elem instanceof MQFragmentScrollable) return (MQFragmentScrollable) this.elem;
        return null;
    }

    /** Elem is MQImageView */
    public MQImageView toMQImageView() {
        if (this.elem instanceof MQImageView) return (MQImageView) this.elem;
        return null;
    }

    public MQRecyclerView toMQRecycleView() {
        // Goes through toView(Class) instead of an instanceof check, so a non-MQRecyclerView elem
        // throws ClassCastException where the result is used, rather than returning null.
        return this.toView(MQRecyclerView.class);
    }

    /** Elem is MQWebLayout */
    public MQWebLayout toMQWebLayout() {
        if (this.elem instanceof MQWebLayout) return (MQWebLayout) this.elem;
        return null;
    }

    /** Elem is MQNavBar */
    public MQNavBar toNavBar() {
        if (this.elem != null && this.elem instanceof MQNavBar) return (MQNavBar) this.elem;
        return null;
    }

    /** Elem is ProgressBar */
    public ProgressBar toProgressBar() {
        if (this.elem != null && this.elem instanceof ProgressBar) return (ProgressBar) this.elem;
        return null;
    }

    /** Elem is RecyclerView */
    public RecyclerView toRecycleView() {
        if (this.elem instanceof RecyclerView) return (RecyclerView) this.elem;
        return null;
    }

    /** Elem is MQRefreshLayout */
    public MQRefreshLayout toRefreshLayout() {
        if (this.elem instanceof MQRefreshLayout) return (MQRefreshLayout) this.elem;
        return null;
    }

    /** Elem is MQTabBarLayout */
    public MQTabBarLayout toTabBarLayout() {
        if (this.elem != null && this.elem instanceof MQTabBarLayout) return (MQTabBarLayout) this.elem;
        return null;
    }

    /** Elem is TextView */
    public TextView toTextView() {
        if (this.elem instanceof TextView) return (TextView) this.elem;
        return null;
    }

    /** Elem is Toolbar */
    public Toolbar toToolbar() {
        if (this.elem != null && this.elem instanceof Toolbar) return (Toolbar) this.elem;
        return null;
    }

    public View toView() {
        // Returns the wrapped view, possibly null.
        return this.elem;
    }

    public <T extends View> T toView(Class<T> toClass) {
        // The cast is unchecked and erased; toClass is used only to infer T. The real check
        // happens where the caller uses the result, so toView(TextView.class) on an ImageView
        // throws ClassCastException there.
        if (this.elem != null) return (T) this.elem;
        return null;
    }

    /** Elem is ViewGroup */
    public ViewGroup toViewGroup() {
        // Goes through the unchecked toView, so a non-ViewGroup elem throws ClassCastException
        // here; childAt and childCount catch it.
        return this.elem != null ? this.toView(ViewGroup.class) : null;
    }

    /** Elem is WebView */
    public WebView toWebView() {
        // Only a plain WebView matches; an MQWebLayout returns null here.
        if (this.elem instanceof WebView) return (WebView) this.elem;
        return null;
    }

    public int top() {
        if (this.elem != null) return this.elem.getTop();
        return 0;
    }

    public MQElement top(int top) {
        if (this.elem != null) this.elem.setTop(top);
        return this;
    }

    public int visible() {
        if (this.elem != null) return this.elem.getVisibility();
        // Returns GONE without a view, so a missing view reads as hidden.
        return View.GONE;
    }

    public MQElement visible(int visible) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE.
        if (this.elem != null) this.elem.setVisibility(visible);
        return this;
    }

    /** Elem is WebView */
    public MQElement webAllowOpenUrlInApp() {
        // The new client replaces any WebViewClient set before. Returning false from
        // shouldOverrideUrlLoading lets the WebView load the link itself instead of handing it to
        // another app.
        if (this.elem instanceof WebView) {
            ((WebView) this.elem).setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return false;
                }
            });
        } else if (this.elem instanceof MQWebLayout) {
            // For an MQWebLayout the call is repeated on the object returned by getWebView(),
            // which carries out the same WebView branch.
            this.toMQWebLayout().getWebView().webAllowOpenUrlInApp();
        }
        return this;
    }

    /** Elem is WebView */
    public boolean webCanGoBack() {
        if (this.elem instanceof WebView) {
            // Returns false for views that are neither a WebView nor an MQWebLayout.
            return ((WebView) this.elem).canGoBack();
        } else if (this.elem instanceof MQWebLayout) {
            return this.toMQWebLayout().getWebView().webCanGoBack();
        }
        return false;
    }

    /** Elem is WebView */
    public boolean webCanGoForward() {
        if (this.elem instanceof WebView) {
            // Returns false for views that are neither a WebView nor an MQWebLayout.
            return ((WebView) this.elem).canGoForward();
        } else if (this.elem instanceof MQWebLayout) {
            return this.toMQWebLayout().getWebView().webCanGoForward();
        }
        return false;
    }

    /** Elem is WebView */
    public MQElement webChromeClient(WebChromeClient client) {
        // Replaces any WebChromeClient set before; MQWebLayout forwards the client to its inner
        // web view.
        if (this.elem instanceof WebView) {
            ((WebView) this.elem).setWebChromeClient(client);
        } else if (this.elem instanceof MQWebLayout) {
            this.toMQWebLayout().getWebView().webChromeClient(client);
        }
        return this;
    }

    /** Elem is WebView */
    public MQElement webCookie(String url, String value) {
        // The view type only decides whether this runs; the cookie goes to the process-wide
        // CookieManager and so applies to every WebView.
        if (this.elem instanceof WebView || this.elem instanceof MQWebLayout) {
            // createInstance must come before CookieSyncManager.getInstance(), which throws if no
            // instance has been created. getActivity comes from MQManager.
            CookieSyncManager.createInstance(this.getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, value);
            // sync pushes the stored cookie to persistent storage.
            CookieSyncManager.getInstance().sync();
        }
        return this;
    }

    /** Elem is WebView */
    public MQElement webGoBack() {
        if (this.elem instanceof WebView) {
            ((WebView) this.elem).goBack();
        } else if (this.elem instanceof MQWebLayout) {
            // For an MQWebLayout the value returned is whatever the inner web view's call returns,
            // not this, so a chain continues on the inner object.
            return this.toMQWebLayout().getWebView().webGoBack();
        }
        return this;
    }

    /** Elem is WebView */
    public MQElement webGoForward() {
        if (this.elem instanceof WebView) {
            ((WebView) this.elem).goForward();
        } else if (this.elem instanceof MQWebLayout) {
            // Same as webGoBack: the MQWebLayout branch returns the inner web view's result rather
            // than this.
            return this.toMQWebLayout().getWebView().webGoForward();
        }
        return this;
    }

    /** Elem is MQWebLayout */
    public MQElement webHideProgress(boolean hideProgress) {
        // getProgress() returns an object with visible(); true hides it with GONE, false shows it.
        if (this.elem instanceof MQWebLayout)
            this.toMQWebLayout().getProgress().visible(hideProgress ? View.GONE : View.VISIBLE);
        return this;
    }

    /** Elem is WebView */
    public MQElement webJSInterface(MQJavaScriptManager jsManager, String name) {
        // Page script reaches jsManager through a global named name. It appears only after the
        // next page load, and on newer API levels only methods annotated @JavascriptInterface are
        // exposed.
        if (this.elem instanceof WebView) {
            ((WebView) this.elem).addJavascriptInterface(jsManager, name);
        } else if (this.elem instanceof MQWebLayout) {
            // Like webGoBack, the MQWebLayout branch returns the inner web view's result rather
            // than this.
            return this.toMQWebLayout().getWebView().webJSInterface(jsManager, name);
        }
        return this;
    }

    /** Elem is WebView */
    public MQElement webLoadHtml(String content) {
        // Uses about:blank as base URL, text/html, utf-8 and no history URL; relative links in
        // content resolve against about:blank.
        return this.webLoadHtml("about:blank", content, "text/html", "utf-8", null);
    }

    /** Elem is WebView */
    public MQElement webLoadHtml(String baseUrl, String data, String mimeType, String encoding,
                                 String historyUrl) {
        // All five values go to loadDataWithBaseURL; historyUrl is the entry recorded in back
        // history.
        if (this.elem instanceof WebView) {
            ((WebView) this.elem).loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        } else if (this.elem instanceof MQWebLayout) {
            return this.toMQWebLayout().getWebView().webLoadHtml(baseUrl, data, mimeType,
                    encoding, historyUrl);
        }
        return this;
    }

    /** Elem is WebView */
    public MQElement webLoadUrl(String url) {
        if (this.elem instanceof WebView) {
            ((WebView) this.elem).loadUrl(url);
        } else if (this.elem instanceof MQWebLayout) {
            MQWebLayout layout = (MQWebLayout) this.elem;
            // Unlike the other web methods, an MQWebLayout is called directly rather than through
            // getWebView(), and this is returned in both branches.
            layout.loadUrl(url);
        }
        return this;
    }

    /** Elem is MQWebLayout */
    public MQElement webOnCutImageListener(MQWebLayout.OnCutImageListener listener) {
        // Only an MQWebLayout accepts this listener; the instanceof check makes the unchecked
        // toView cast valid.
        if (this.elem instanceof MQWebLayout)
            this.toView(MQWebLayout.class).setOnCutImageListener(listener);
        return this;
    }

    /** Elem is MQWebLayout */
    public MQElement webOnLoadFinishListener(MQWebLayout.OnLoadFinishListener listener) {
        // Same guard as webOnCutImageListener; other views ignore the listener.
        if (this.elem instanceof MQWebLayout)
            this.toView(MQWebLayout.class).setOnLoadFinishListener(listener);
        return this;
    }

    public MQElement webOnPullRefreshListener(MQWebLayout.MQOnPullRefreshListener listener) {
        // Same guard; a plain WebView has no pull-refresh listener, so it is ignored.
        if (this.elem instanceof MQWebLayout)
            this.toView(MQWebLayout.class).setOnPullRefreshListener(listener);
        return this;
    }

    /** Elem is WebView */
    public MQElement webResponsive() {
        // Sets a utf-8 default encoding, the SINGLE_COLUMN layout, JavaScript and DOM storage; any
        // earlier values for these settings are overwritten.
        if (this.elem instanceof WebView) {
            WebView web = (WebView) this.elem;
            WebSettings settings = web.getSettings();
            settings.setDefaultTextEncodingName("utf-8");
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        } else if (this.elem instanceof MQWebLayout) {
            return this.toMQWebLayout().getWebView().webResponsive();
        }
        return this;
    }

    /** Elem is WebView */
    public WebSettings webSettings() {
        // Returns null when elem is neither a WebView nor an MQWebLayout.
        if (this.elem instanceof WebView) {
            return ((WebView) this.elem).getSettings();
        } else if (this.elem instanceof MQWebLayout) {
            return this.toMQWebLayout().getWebView().webSettings();
        }
        return null;
    }

    /** Elem is WebView */
    public String webTitle() {
        // Returns an empty string for views that are neither a WebView nor an MQWebLayout.
        if (this.elem instanceof WebView) {
            return ((WebView) this.elem).getTitle();
        } else if (this.elem instanceof MQWebLayout) {
            return ((MQWebLayout) this.elem).getWebView().webTitle();
        }
        return "";
    }

    /** Elem is WebView */
    public MQElement webViewClient(WebViewClient webViewClient) {
        // Replaces any client set earlier, including the one installed by webAllowOpenUrlInApp.
        if (this.elem instanceof WebView) {
            ((WebView) this.elem).setWebViewClient(webViewClient);
        } else if (this.elem instanceof MQWebLayout) {
            this.toMQWebLayout().getWebView().webViewClient(webViewClient);
        }
        return this;
    }

    public int width() {
        // Measured width in pixels, which is 0 before the first measure pass; size() gives the
        // layout-param width.
        return this.elem.getMeasuredWidth();
    }

    public MQElement width(int width) {
        // Writes the layout-param width in raw pixels, unscaled, through size(true, width, false).
        this.size(true, width, false);
        return this;
    }

    public IBinder windowToken() {
        // The window token is null while the view is not attached to a window. elem is not
        // null-checked.
        return this.elem.getWindowToken();
    }

}
