/*
 * Shows one KProgressHUD loading dialog at a time, held in a static field so every
 * MQProgressManager instance shares it, along with a static default MQLoadingOption. openLoading
 * builds and shows a hud only when none is held, merging the given option with the default.
 * closeLoading dismisses the hud and releaseHud clears the field, also detaching the default
 * option's custom view so it can go into the next hud. The dismiss listener releases the hud when
 * it is dismissed in any other way.
 */
package m.query.manager;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kaopiz.kprogresshud.KProgressHUD;

import m.query.main.MQManager;

import org.apache.commons.lang3.StringUtils;

public class MQProgressManager {
    /**
     * Non-null while a hud is held; this is what blocks a second openLoading.
     */
    private static KProgressHUD hud;
    /**
     * The default option used by every later openLoading; null means there is no default.
     */
    private static MQLoadingOption progressOption;

    public static MQLoadingOption getOption() {
        return progressOption;
    }

    public static MQProgressManager instance() {
        return new MQProgressManager();
    }

    /**
     * A View can have only one parent, so the custom view must leave the old hud's layout before a
     * new hud can show it.
     */
    private void releaseHud() {
        if (hud != null) {
            MQLoadingOption option = getOption();
            if (option != null) {
                View view = option.getCustomView();
                if (view != null) {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeAllViews(); // try to remove the view
                    }
                }
            }
            hud = null;
        }
    }

    /**
     * Takes effect on the next hud opened; a hud already shown keeps its look.
     */
    public static void setOption(MQLoadingOption option) {
        progressOption = option;
    }

    /**
     * releaseHud clears the field at once, so the later dismiss callback finds hud no longer equal
     * to shown and does nothing.
     */
    public void closeLoading() {
        if (hud != null) {
            hud.dismiss();
            releaseHud();
        }
    }

    public void openLoading(MQManager manager, String text, MQLoadingOption option) {
        // A call made while a hud is held is ignored, including its text and option.
        if (hud == null) {
            hud = KProgressHUD.create(manager.getContext());
            final KProgressHUD shown = hud;
            hud.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The dismiss callback comes later; by then a new hud may be showing, which
                    // is left alone.
                    if (hud == shown) releaseHud();
                }
            });
            // A given option fills its unset fields from the default, and these writes go into the
            // caller's own object. For example, an option with only setBackgroundColor called
            // takes the default's custom view and its cancelable value.
            if (option == null)
                option = progressOption;
            else {
                if (progressOption != null) {
                    if (option.getBackgroundColor() == -1)
                        option.setBackgroundColor(progressOption.getBackgroundColor());
                    if (option.getCustomView() == null)
                        option.setCustomView(progressOption.getCustomView());
                    // isSetCancelable tells an explicit false apart from the untouched default, so
                    // only the untouched one is replaced.
                    if (!option.isSetCancelable())
                        option.setCancelable(progressOption.isCancelable());
                }
            }
            if (option != null) {
                hud.setCancellable(option.isCancelable());
                if (option.getCustomView() != null) {
                    hud.setCustomView(option.getCustomView());
                } else {
                    hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                }
                // -1 means none was set and keeps the hud's default background; opaque colors
                // are negative ints too, so only -1 itself is skipped.
                if (option.getBackgroundColor() != -1) {
                    hud.setBackgroundColor(option.getBackgroundColor());
                }
            } else {
                // With no option at all, the hud is a spinner the user cannot cancel.
                hud.setCancellable(false);
                hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            }

            // Null, empty or whitespace-only text leaves the hud without a label.
            if (!StringUtils.isBlank(text))
                hud.setLabel(text);
            hud.show();
        }
    }

    /**
     * A color of -1 and isSetCancelable false mark fields that were never set, and openLoading
     * fills these from the default option.
     */
    public static class MQLoadingOption {
        private View customView;
        private int backgroundColor = -1;
        private boolean cancelable;
        private boolean isSetCancelable = false;

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public View getCustomView() {
            return customView;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isSetCancelable() {
            return isSetCancelable;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        /**
         * Also records that a value was chosen, even when it is false.
         */
        public void setCancelable(boolean cancelable) {
            isSetCancelable = true;
            this.cancelable = cancelable;
        }

        public void setCustomView(View customView) {
            this.customView = customView;
        }
    }
}
