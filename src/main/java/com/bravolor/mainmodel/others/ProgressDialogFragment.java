/*
 * Wraps a ProgressDialog in a DialogFragment. The factory methods store the title, message, style
 * and cancel flag as arguments, onCreate reads them into fields, and onCreateDialog builds the
 * dialog from those fields. The built dialog is kept in a field so the setters can change title,
 * message, maximum and progress later; until onCreateDialog has run, those setters do nothing. A
 * negative Cancel button forwards to a caller-supplied click listener. The static dismiss falls
 * back to removing the fragment without state checks when a normal dismiss throws.
 */
package com.bravolor.mainmodel.others;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

@SuppressWarnings("ALL")
public class ProgressDialogFragment extends DialogFragment {

    /**
     * Resource ids read from the arguments in onCreate; -1 means that text is left off the dialog.
     */
    int titleResId, messageResId;
    boolean cancelable;
    int style;

    /**
     * Runs only from the Cancel button. Back-press cancels reach just the logging listener set in
     * onCreateDialog.
     */
    DialogInterface.OnClickListener onCancelListener;

    /**
     * Null until onCreateDialog runs, and every setter below checks for that first.
     */
    ProgressDialog dialog;


    /**
     * Dismisses normally. If that throws, for example on a null fragment or on a commit after the
     * activity saved its state, it removes the fragment with a transaction that allows state loss,
     * and any failure of that fallback is swallowed.
     */
    public static void dismiss(ProgressDialogFragment progressDialog, FragmentActivity activity) {
        try {
            progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();

            if (activity != null) {
                try {
                    activity.getSupportFragmentManager().beginTransaction().remove(progressDialog).commitAllowingStateLoss();
                } catch (Exception ignore) {
                    ;
                }
            }
        }
    }

    /**
     * Leaves style and cancelable unset, so onCreate falls back to a spinner that cannot be
     * cancelled.
     */
    public static ProgressDialogFragment newInstance(int titleResId, int messageResId) {
        Bundle args = new Bundle();

        args.putInt("title", titleResId);
        args.putInt("message", messageResId);

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The only factory that stores a style; pass ProgressDialog.STYLE_HORIZONTAL to get a
     * determinate bar.
     */
    public static ProgressDialogFragment newInstance(int titleResId, int messageResId,
                                                     int style, boolean cancelable) {
        Bundle args = new Bundle();

        args.putInt("title", titleResId);
        args.putInt("message", messageResId);
        args.putInt("style", style);
        args.putBoolean("cancelable", cancelable);

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Stores no style, so a cancelable dialog built here is always a spinner.
     */
    public static ProgressDialogFragment newInstance(int titleResId, int messageResId,
                                                     boolean cancelable) {
        Bundle args = new Bundle();

        args.putInt("title", titleResId);
        args.putInt("message", messageResId);
        args.putBoolean("cancelable", cancelable);

        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is non-cancelable unless the "cancelable" argument says otherwise. The same
        // flag is applied to the dialog built in onCreateDialog.
        setCancelable(false);

        if (getArguments() != null) {
            titleResId = getArguments().getInt("title");
            messageResId = getArguments().getInt("message");
            cancelable = getArguments().getBoolean("cancelable");
            setCancelable(cancelable);
            // Defaults to a spinner, since only one factory stores "style".
            style = getArguments().getInt("style", ProgressDialog.STYLE_SPINNER);
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new ProgressDialog(getActivity(), getTheme());

        // -1 is not a valid resource id, so the call is skipped; for example, newInstance(-1,
        // msgId) shows only the message.
        if (titleResId != -1) {
            dialog.setTitle(getString(titleResId));
        }
        if (messageResId != -1) {
            dialog.setMessage(getString(messageResId));
        }
        // Spinner style gives an indeterminate wheel, so only a horizontal bar shows the values
        // from setMax and setProgress.
        dialog.setIndeterminate(style != ProgressDialog.STYLE_HORIZONTAL);
        dialog.setProgressStyle(style);
        dialog.setCancelable(cancelable);

        if (cancelable) {
            // The listener field is read at click time, so setOnCancelListener may be called
            // before or after the dialog is shown.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), (dialog1, which) -> {
                if (onCancelListener != null) {
                    onCancelListener.onClick(dialog1, which);
                }
            });
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.v("devlog", "devlog: onCancel:");
            }
        });
        return dialog;
    }

    /**
     * Like the other setters, this is silently ignored until onCreateDialog has built the dialog,
     * so call it only after the fragment is shown.
     */
    public void setMax(int max) {
        if (dialog == null) return;

        dialog.setMax(max);
        Log.v("devlog", "devlog: setMax: " + max);
    }

    public void setMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    public void setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    /**
     * Ignored before the dialog exists. The value is measured against the maximum from setMax:
     * with max 200, a value of 50 fills a quarter of a horizontal bar.
     */
    public void setProgress(int value) {
        if (dialog == null) return;

        dialog.setProgress(value);
        dialog.onStart();
        Log.v("devlog", "devlog: setProgress: " + value);
    }

    /**
     * Forwarded to ProgressDialog, which fills this format with the current and maximum values.
     */
    public void setProgressNumberFormat(String format) {
        if (dialog == null) return;

        dialog.setProgressNumberFormat(format);
    }

    public void setTitle(String title) {
        if (dialog != null) {
            dialog.setTitle(title);
        }
    }
}
