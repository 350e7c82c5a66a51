/*
 * Loads images from URLs into the image view of an MQElement through Glide, with each public
 * method building one request and handing it to the view. Every method first asks isAllow whether
 * the manager's context can still take a request. Every method also catches and prints any
 * exception, so a bad element or a bad request never reaches the caller. The variants differ only
 * in what they add to the request: a placeholder, a fixed decode size, a cross-fade or a circle
 * transform from MQCircleTransform.
 */
package m.query.manager;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import m.query.main.MQElement;
import m.query.main.MQManager;
import m.query.main.optimize.MQCircleTransform;
import m.query.model.MQImageRequestOption;
import m.query.model.MQSize;

/**
 * The only state is the manager, so a fresh instance from instance works the same as a shared one.
 */
public class MQImageRequestManager {

    MQManager manager;

    private MQImageRequestManager(MQManager manager) {
        this.manager = manager;
    }

    public static MQImageRequestManager instance(MQManager manager) {
        return new MQImageRequestManager(manager);
    }

    /**
     * True when there is a context and either it is not an activity or that activity is not
     * finishing. For example, a finishing activity gives false, and every load then does nothing.
     */
    private boolean isAllow() {
        if (manager.getContext() != null)
            if (!manager.isActivity() || !manager.getActivity().isFinishing())
                return true;
        return false;
    }

    /**
     * This is the plainest form, with Glide's default options, no placeholder and no added
     * transition.
     */
    public void load(MQElement el, String url) {
        try {
            if (isAllow())
                Glide.with(
                        manager.getContext()
                ).load(
                        url
                ).into(
                        el.toImageView()
                );
        } catch (Exception ex) {
            // Failures are only printed, so the caller gets no signal.
            ex.printStackTrace();
        }
    }

    /**
     * The placeholder resource is set through the options object applied to the request after the
     * url is given, so it applies to this request only.
     */
    public void load(MQElement el, String url, int placeHolder) {
        try {
            if (isAllow()) {
                RequestOptions options = new RequestOptions()
                        .placeholder(placeHolder);
                Glide.with(
                        manager.getContext()
                ).load(
                        url
                ).apply(options
                ).into(
                        el.toImageView()
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The width and height from size go to override, so Glide resizes to those pixel dimensions
     * instead of the view's measured size. A null size only ends in the printed exception.
     */
    public void load(MQElement el, String url, MQSize size) {
        try {
            if (isAllow()) {
                RequestOptions options = new RequestOptions()
                        .override(size.getWidth(), size.getHeight());
                Glide.with(
                        manager.getContext()
                ).load(
                        url
                ).apply(options
                ).into(
                        el.toImageView()
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The whole request is driven by the option object: its url and, when fade-in is on, its
     * duration.
     */
    public void load(MQElement el, MQImageRequestOption option) {
        try {
            // Returning early means the option is not read at all when loading is not allowed.
            if (!isAllow()) return;
            String url = option.getUrl();
            RequestBuilder<Drawable> dr = Glide.with(
                    manager.getContext()
            ).load(
                    url
            );
            if (option.isFadeIn()) {
                // A duration of 0 means Glide's default cross-fade. Any other value is passed as
                // the fade length in milliseconds, so for example 300 gives crossFade(300).
                if (option.getFadeInDuration() == 0)
                    dr = dr.transition(new DrawableTransitionOptions().crossFade());
                else
                    dr = dr.transition(new DrawableTransitionOptions().crossFade(option.getFadeInDuration()));
            }
            // With fade-in off, the builder reaches here unchanged and the request is the same as
            // load(el, url).
            dr.into(
                    el.toImageView()
            );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cross-fades with Glide's default duration.
     */
    public void loadFadeIn(MQElement el, String url) {
        try {
            if (isAllow())
                Glide.with(
                        manager.getContext()
                ).load(
                        url
                ).transition(
                        new DrawableTransitionOptions().crossFade()
                ).into(
                        el.toImageView()
                );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * fadingTime is handed straight to crossFade as the fade length in milliseconds, with no range
     * check.
     */
    public void loadFadeIn(MQElement el, String url, int fadingTime) {
        try {
            if (isAllow())
                Glide.with(
                        manager.getContext()
                ).load(
                        url
                ).transition(
                        new DrawableTransitionOptions().crossFade(fadingTime)
                ).into(
                        el.toImageView()
                );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadFadeIn(MQElement el, String url, int fadingTime, boolean isCircle) {
        try {
            if (isAllow()) {
                // The options start empty, so with isCircle false applying them adds nothing and
                // the request matches loadFadeIn(el, url, fadingTime).
                RequestOptions options = new RequestOptions();
                if(isCircle)
                    options = options.transform(new MQCircleTransform());
                Glide.with(
                        manager.getContext()
                ).load(
                        url
                ).apply(
                        options
                ).transition(
                        new DrawableTransitionOptions().crossFade(fadingTime)
                ).into(
                        el.toImageView()
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Same as the four-argument form, but with the default cross-fade duration.
     */
    public void loadFadeIn(MQElement el, String url, boolean isCircle) {
        try {
            if (isAllow()) {
                RequestOptions options = new RequestOptions();
                if(isCircle)
                    options = options.transform(new MQCircleTransform());
                Glide.with(
                        manager.getContext()
                ).load(
                        url
                ).apply(
                        options
                ).transition(
                        new DrawableTransitionOptions().crossFade()
                ).into(
                        el.toImageView()
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Delegates with isCircle false, so the image keeps its own shape.
     */
    public void loadFadeInOverride(MQElement el, String url, int placeHolder){
        loadFadeInOverride(el, url, placeHolder, false);
    }
    /**
     * Applies the placeholder and the optional circle crop, then the default cross-fade. The
     * placeholder shows while the url loads.
     */
    public void loadFadeInOverride(MQElement el, String url, int placeHolder, boolean isCircle) {
        try {
            if (isAllow()) {
                RequestOptions options = new RequestOptions()
                        .placeholder(placeHolder);
                if(isCircle)
                    options = options.transform(new MQCircleTransform());
                Glide.with(
                        manager.getContext()
                ).load(
                        url
                ).apply(options
                ).transition(
                        new DrawableTransitionOptions().crossFade()
                ).into(
                        el.toImageView()
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadFadeInOverride(MQElement el, String url, MQSize size){
        loadFadeInOverride(el, url, size, false);
    }
    /**
     * Like the placeholder form, but it fixes the decode size instead. None of the methods here
     * combines a placeholder with a size.
     */
    public void loadFadeInOverride(MQElement el, String url, MQSize size, boolean isCircle) {
        try {
            if (isAllow()) {
                RequestOptions options = new RequestOptions()
                        .override(size.getWidth(), size.getHeight());
                if(isCircle)
                    options = options.transform(new MQCircleTransform());
                Glide.with(
                        manager.getContext()
                ).load(
                        url
                ).apply(options
                ).transition(
                        new DrawableTransitionOptions().crossFade()
                ).into(
                        el.toImageView()
                );
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
