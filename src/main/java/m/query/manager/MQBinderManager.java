package m.query.manager;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import m.query.main.MQElement;
import m.query.main.MQManager;

/**
 * Sets the @MQBindElement fields of a target through the class named after the target's class
 * plus "$MQBinder" (for example LaunchActivity$MQBinder). A class without one is left alone.
 */
public class MQBinderManager {

    public interface MQBinder<T> {
        void bind(MQManager $, MQBinderSource source, Object view, T target);

        void unBind(T target);
    }

    public interface MQBinderSource {
        <T extends MQElement> T findView(MQManager $, Object source, int id);
    }

    /**
     * Looks the id up in the view, activity or dialog the views come from and wraps the result
     * with $.element, so the field gets the registered element class (null when absent).
     */
    static final MQBinderSource SOURCE = new MQBinderSource() {
        @Override
        public <T extends MQElement> T findView(MQManager $, Object source, int id) {
            View view = null;
            if (source instanceof View) view = ((View) source).findViewById(id);
            else if (source instanceof Activity) view = ((Activity) source).findViewById(id);
            else if (source instanceof Dialog) view = ((Dialog) source).findViewById(id);
            return (T) $.element(view);
        }
    };

    static MQBinder binderOf(Object target) {
        try {
            Class<?> type = target.getClass();
            // Loaded with the target's class loader and created through newInstance, so the binder
            // needs a no-argument constructor. A nested target uses its binary name, for example
            // Outer$Inner$MQBinder.
            return (MQBinder) Class.forName(type.getName() + "$MQBinder", true, type.getClassLoader()).newInstance();
        } catch (Exception e) {
            // Any failure, not only a missing binder class, leaves the target unbound without an
            // error.
            return null;
        }
    }

    /**
     * The views come from view (a View, Activity or Dialog), the fields are set on target.
     */
    public static void bind(MQManager $, Object view, Object target) {
        // A new binder is created on every call; nothing is cached.
        MQBinder binder = binderOf(target);
        if (binder != null) binder.bind($, SOURCE, view, target);
    }

    /**
     * Sets the bound fields of target back to null.
     */
    public static void unBind(Object target) {
        MQBinder binder = binderOf(target);
        if (binder != null) binder.unBind(target);
    }
}
