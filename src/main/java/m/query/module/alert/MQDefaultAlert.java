/*
 * Shows alert and confirm prompts with the platform AlertDialog. Each call builds a new dialog,
 * makes it non-cancelable and shows it at once. The caller's MQOnClickListener callbacks are
 * wrapped in DialogInterface listeners, and a null callback leaves its button with no listener.
 */
package m.query.module.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MQDefaultAlert extends MQAlert {

    public MQDefaultAlert(Context context) {
        super(context);
    }

    @Override
    public void alert(String title, String message, String okButton, final MQOnClickListener onClickListener) {

        // With a null callback the positive button gets a null listener; AlertDialog still closes
        // when the button is pressed, so it only dismisses.
        DialogInterface.OnClickListener defaultOnClickListener = null;
        if(onClickListener != null) {
            defaultOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(onClickListener != null){
                        onClickListener.onClick();
                    }
                }
            };
        }

        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setPositiveButton(okButton, defaultOnClickListener)
                .create();
        // Back presses and outside touches do not close the dialog, so pressing a button is the
        // only way out.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void confirm(String title, String message, String okButton, String cancelButton, final MQOnClickListener okClick, final MQOnClickListener cancelClick) {
        // The base class's confirm runs first, before this dialog is built.
        super.confirm(title, message, okButton, cancelButton, okClick, cancelClick);

        DialogInterface.OnClickListener okOnClickListener = null;
        if(okClick != null) {
            okOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(okClick != null) {
                        okClick.onClick();
                    }
                }
            };
        }

        // The cancel callback is wrapped the same way; a null cancelClick leaves the negative
        // button with no listener.
        DialogInterface.OnClickListener cancelOnClickListener = null;
        if(cancelClick != null) {
            cancelOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(cancelClick != null) {
                        cancelClick.onClick();
                    }
                }
            };
        }

        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title)
        .setMessage(message).setPositiveButton(okButton, okOnClickListener)
        .setNegativeButton(cancelButton, cancelOnClickListener).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
