/*
 * Drives a ProgressBar held in an MQElement on a 0 to 100 scale. It either sets the value at once
 * or animates to it over 500 ms with a ValueAnimator. The manager keeps the running animator, so
 * each new call cancels the previous one first and only one animation writes to the bar.
 */
package m.query.manager;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

import m.query.main.MQElement;

public class MQProgressBarManager {

    MQElement progressBar;
    /**
     * The last animator started, kept so that the next call can cancel it.
     */
    ValueAnimator currentValueAnimator;

    /**
     * Each new manager resets the bar's max to 100 and its value to 0.
     */
    MQProgressBarManager(MQElement el) {
        progressBar = el;
        el.toView(ProgressBar.class).setMax(100);
        el.toView(ProgressBar.class).setProgress(0);
    }

    public static MQProgressBarManager instance(MQElement el) {
        return new MQProgressBarManager(el);
    }

    /**
     * Animates by default.
     */
    public void progress(int progress) {
        progress(progress, true);
    }

    /**
     * Only before is clamped to 0..100, while after goes to the animator as given. The animation
     * starts at before, not at the bar's current value.
     */
    public void progress(int before, int after) {
        if (before < 0)
            before = 0;
        else if (before > 100)
            before = 100;
        if (currentValueAnimator != null)
            currentValueAnimator.cancel();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(before, after);
        currentValueAnimator = valueAnimator;
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values, and the text round-trip turns each one into an int.
                int progress = Integer.parseInt(animation.getAnimatedValue().toString());
                progressBar.toView(ProgressBar.class).setProgress(progress);
            }
        });
        valueAnimator.start();
    }

    public void progress(int progress, boolean animation) {
        // For example, 150 becomes 100 and -5 becomes 0.
        if (progress < 0)
            progress = 0;
        else if (progress > 100)
            progress = 100;
        if (currentValueAnimator != null)
            currentValueAnimator.cancel();
        // The previous animator was already cancelled above, so it cannot overwrite this value
        // afterwards.
        if (!animation) {
            progressBar.toView(ProgressBar.class).setProgress(progress);
        } else {
            // Starts from the bar's current value; for example, a bar at 20 given progress 100
            // runs from 20 to 100 in 500 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(progressBar.toView(ProgressBar.class).getProgress(), progress);
            currentValueAnimator = valueAnimator;
            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    int progress = Integer.parseInt(animation.getAnimatedValue().toString());
                    progressBar.toView(ProgressBar.class).setProgress(progress);
                }
            });
            valueAnimator.start();
        }
    }
}
