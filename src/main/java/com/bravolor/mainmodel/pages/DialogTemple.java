/*
 * Shows a title-less dialog built from an inflated layout, with a transparent window background
 * and a custom window animation; tapping its close button dismisses it. newInstance stores an int
 * array of ids in the fragment's arguments, and onCreate reads it back while also opening a
 * database helper. On each resume the close button scales in from its centre after a short delay.
 */
package com.bravolor.mainmodel.pages;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.model.R;

public class DialogTemple extends DialogFragment implements View.OnClickListener {
    interface Listener {
        void onAcceptedEvent();
    }
    DatabaseHelper db;
    int[] items;
    public static String KEY_ID = "item_key_id";
    public static String KEY_ACTION_TYPE = "action_type";
    public String text = "";
    private Listener listener;
    ImageView closeBtn;

    public DialogTemple() {
    }

    /**
     * The ids go into the arguments Bundle so they survive when the framework recreates the
     * fragment through the empty constructor.
     */
    public static DialogTemple newInstance(int[] ids) {
        DialogTemple frag = new DialogTemple();
        Bundle args = new Bundle();
        args.putIntArray(KEY_ID, ids);

        frag.setArguments(args);

        return frag;
    }


    private void closeDialog() {
        getDialog().dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // Compares view ids; the close button is the only view given this listener, in
        // onCreateDialog.
        if (view.getId() == closeBtn.getId()) {
            closeDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        db = DatabaseHelper.newInstance(getActivity(), null);
        // Without arguments, for example when built through the empty constructor alone, items
        // stays null.
        if (getArguments() != null)
            items = getArguments().getIntArray(KEY_ID);

        new GetItemsAsysn() {
            @Override
            protected String doInBackground(String... params) {

                return null;
            }

            @Override
            protected void onPostExecute(String str) {
                super.onPostExecute(str);
            }

        }.execute("");

        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater li = getActivity().getLayoutInflater();
        View v = li.inflate(R.layout.export_dialog, null);
        closeBtn = v.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);

        Dialog dialog = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView, otherwise Android
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Scales from 0 to 1 on both axes about the view's own centre (pivot 0.5 of its width and
        // height).
        Animation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(200);

        // The button starts growing 400 ms after the animation starts and reaches full size at 600
        // ms, with the overshoot interpolator briefly pushing it past 1 before it settles.
        anim.setStartOffset(400);
        anim.setInterpolator(getActivity(), android.R.anim.overshoot_interpolator);
        if (closeBtn != null) closeBtn.startAnimation(anim);
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
