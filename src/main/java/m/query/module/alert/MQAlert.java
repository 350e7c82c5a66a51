package m.query.module.alert;

import android.content.Context;

/**
 * Base of the alert styles (MQDefaultAlert, MQUIAlert): a one-button alert and a two-button
 * confirm, both shown on the given context.
 */
public abstract class MQAlert {

    /**
     * A callback with no arguments, so each button gets its own listener.
     */
    public interface MQOnClickListener {
        void onClick();
    }

    /**
     * Set by the constructor; the styles show their dialogs on it.
     */
    protected Context context;

    public MQAlert(Context context) {
        this.context = context;
    }

    public abstract void alert(String title, String message, String okButton, MQOnClickListener onClickListener);

    /**
     * Does nothing here; each style shows its own dialog after calling super.
     */
    public void confirm(String title, String message, String okButton, String cancelButton, MQOnClickListener okClick, MQOnClickListener cancelClick) {
    }
}
