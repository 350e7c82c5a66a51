/*
 * Shows alert and confirm prompts with MQUIAlertDialog, built through its Builder in the same
 * steps as the platform AlertDialog version. Each wrapped callback runs the caller's
 * MQOnClickListener first and then cancels the dialog itself. The dialog is shown as soon as it is
 * built, and setCancelable is never called here.
 */
package m.query.module.alert;

import android.content.Context;
import android.content.DialogInterface;

import m.query.dialog.MQUIAlertDialog;

public class MQUIAlert extends MQAlert {

    public MQUIAlert(Context context) {
        super(context);
    }

    @Override
    public void alert(String title, String message, String okButton, final MQOnClickListener onClickListener) {

        // When onClickListener is null, no listener is passed, so this code makes no cancel call
        // for that button.
        DialogInterface.OnClickListener defaultOnClickListener = null;
        if(onClickListener != null) {
            defaultOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(onClickListener != null){
                        onClickListener.onClick();
                    }

                    // cancel runs after the callback, so the dialog is still open while the
                    // callback runs.
                    dialog.cancel();
                }
            };
        }

        MQUIAlertDialog alertDialog = new MQUIAlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setPositiveButton(okButton, defaultOnClickListener)
                .create();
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
                    dialog.cancel();
                }
            };
        }

        // Same wrapping as the ok button; a null cancelClick means no listener and no cancel call
        // from this code.
        DialogInterface.OnClickListener cancelOnClickListener = null;
        if(cancelClick != null) {
            cancelOnClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(cancelClick != null) {
                        cancelClick.onClick();
                    }

                    dialog.cancel();
                }
            };
        }

        MQUIAlertDialog alertDialog = new MQUIAlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setPositiveButton(okButton, okOnClickListener)
                .setNegativeButton(cancelButton, cancelOnClickListener).create();
        alertDialog.show();
    }
}
