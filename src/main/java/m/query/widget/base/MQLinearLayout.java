package m.query.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import m.query.main.MQManager;

/**
 * LinearLayout that builds itself in its constructor: it creates `$`, inflates onLayout() into
 * itself (nothing when 0), binds the @MQBindElement fields and then calls onInit(). All of this
 * runs inside super(..), so a subclass can use `$` and its bound fields right after it, but its
 * own field initializers run only afterwards.
 */
public class MQLinearLayout extends LinearLayout {

    public MQManager $;

    public MQLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public MQLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MQLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs inside super(..). A subclass field with an initializer is reset by that initializer
     * after onInit, so values set in onInit can be lost.
     */
    void init(Context context) {
        // Created first, because onLayout and onInit may use it.
        $ = new MQManager(context);
        int layout = onLayout();
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, this, true);
        }
        // Runs after inflation, so the ids of the inflated layout can be found.
        $.binder(this);
        onInit();
    }

    /** Layout inflated into this view; 0 adds nothing. */
    public int onLayout() {
        return 0;
    }

    public void onInit() {
    }
}
