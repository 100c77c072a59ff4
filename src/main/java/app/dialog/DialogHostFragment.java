/*
 * Hosts a ready-made Dialog inside a DialogFragment so the fragment manager shows it, and forwards
 * cancellation to an optional listener. newInstance clears the dialog's own cancel and dismiss
 * listeners before storing it. The dialog and listener live only in fields and are not saved to
 * the Bundle. So a fragment recreated without newInstance has no dialog, and onCreateDialog then
 * falls back to an empty placeholder.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.Objects;

public class DialogHostFragment extends androidx.fragment.app.DialogFragment {

    private Dialog dialog;
    private Dialog defaultDialog;
    private DialogInterface.OnCancelListener cancelListener;

    public static DialogHostFragment newInstance(Dialog dialog,
                                                 DialogInterface.OnCancelListener cancelListener) {
        DialogHostFragment dialogHostFragment = new DialogHostFragment();
        // A null dialog throws NullPointerException with this message before any field is set.
        Dialog d = Objects.requireNonNull(dialog, "Cannot display null dialog");
        d.setOnCancelListener(null);
        d.setOnDismissListener(null);
        dialogHostFragment.dialog = d;
        // With a null listener the field stays null, and onCancel then does nothing.
        if (cancelListener != null) {
            dialogHostFragment.cancelListener = cancelListener;
        }
        return dialogHostFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.dialog == null) {
            // No dialog was given: fall back to an empty placeholder dialog.
            setShowsDialog(false);
            // The placeholder is built once and reused on later calls; getContext must be
            // non-null, so the fragment has to be attached here.
            if (this.defaultDialog == null) {
                this.defaultDialog = new AlertDialog.Builder(Objects.requireNonNull(getContext())).create();
            }

            return this.defaultDialog;
        }
        return this.dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void show(androidx.fragment.app.FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
