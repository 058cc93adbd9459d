/*
 * Shows the update dialog that ApplicationLifeController opens. newInstance stores the update type
 * and force flag in the fragment arguments, and onCreate reads them back. onCreateDialog then uses
 * them to build the message, choose which button group is visible, and decide whether the user may
 * skip or tap outside to close. Each button runs one action: opening settings for backup, a store
 * page for install or update, or the system uninstall screen. Each action is followed by an
 * analytics event.
 */
package com.bravolor.mainmodel.helper.livecontroller;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bravolor.mainmodel.SettingActivity;
import com.bravolor.mainmodel.appads.AdController;
import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.admanagment.AppData;
import com.bravolor.mainmodel.helper.admanagment.AppObject;
import com.bravolor.model.R;

import java.util.Locale;

public class PageLiveController extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "page_live_controller";
    /**
     * ApplicationLifeController passes 2 when the app object names a different package, and 1 when
     * its version code is higher than the installed one.
     */
    public static final int TYPE_FULL_UPDATE = 2;
    public static final int TYPE_VERSION_UPDATE = 1;
    private static final String TYPE = "update_type";
    private static final String FORCE_UPDATING = "force_updating";
    private int type;
    private boolean forceUpdating;

    public static PageLiveController newInstance(int type, boolean forceUpdating) {

        PageLiveController pageLiveController = new PageLiveController();
        // Values kept in the arguments Bundle are restored by the framework when the fragment is
        // recreated, which plain constructor parameters would not be.
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putBoolean(FORCE_UPDATING, forceUpdating);
        pageLiveController.setArguments(bundle);
        return pageLiveController;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Without arguments, type stays 0. Neither button group is then shown, and the
        // version-update message is used.
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE);
            forceUpdating = getArguments().getBoolean(FORCE_UPDATING);
        }

        super.onCreate(savedInstanceState);

        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.LIVE_CONTROLLER, AnalyticHelper.ACTION.OPEN, getContext());

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {


        // Requires the fragment to be attached, since getActivity() supplies the inflater.
        View view = getActivity().getLayoutInflater().inflate(R.layout.live_controller, null);

        view.findViewById(R.id.backup).setOnClickListener(this);
        view.findViewById(R.id.install).setOnClickListener(this);
        view.findViewById(R.id.uninstall).setOnClickListener(this);
        view.findViewById(R.id.update).setOnClickListener(this);
        view.findViewById(R.id.not_now).setOnClickListener(this);

        String info = null;
        if (type == TYPE_FULL_UPDATE) {
            info = getString(R.string.android_app_upd_restricter_info_install);

        } else {
            info = getString(R.string.android_app_upd_updater_info_update);
        }

        AppData appData = AdController.getInstance(getContext()).getAppData();
        // Release notes are appended in the device language. Every newline, including those in the
        // base message, then becomes <br>, because Html.fromHtml collapses plain line breaks.
        if (appData != null && appData.releaseNotes != null) {
            info += "\n\n" + getString(R.string.action_whats_new) + "\n" + appData.releaseNotes.getText(Locale.getDefault().getLanguage());
            info = info.replace("\n", "<br>" );
        }

        ((TextView)view.findViewById(R.id.description)).setText(Html.fromHtml(info));

        view.findViewById(R.id.full_update_layout).setVisibility(type == TYPE_FULL_UPDATE ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.version_update_layout).setVisibility(type == TYPE_VERSION_UPDATE ? View.VISIBLE : View.GONE);

        // The backup button and its label are greyed out when backup is not supported. The rest of
        // the dialog is unchanged.
        if (!Configuration.isSupportBackup(getContext())) {
            view.findViewById(R.id.backup).setEnabled(false);
            view.findViewById(R.id.backup_text).setEnabled(false);
        }

        // Forced updates hide the skip button and, below, ignore outside taps. The caller also
        // makes the fragment non-cancelable, which blocks the back button.
        view.findViewById(R.id.not_now).setVisibility(forceUpdating ? View.GONE : View.VISIBLE);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(!forceUpdating);
        // Width is set after setContentView, so the dialog spans the screen width and its height
        // fits the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }


    @Override
    public void onClick(View view) {


        // Each action runs before its analytics event. The dialog stays open for every button
        // except not_now.
        if (view.getId() == R.id.backup) {
            backup();
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.LIVE_CONTROLLER, AnalyticHelper.ACTION.BACKUP, getContext());
        } else  if (view.getId() == R.id.install) {
            install();
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.LIVE_CONTROLLER, AnalyticHelper.ACTION.INSTALL, getContext());
        } else if (view.getId() == R.id.uninstall) {
            uninstall();
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.LIVE_CONTROLLER, AnalyticHelper.ACTION.UNINSTALL, getContext());
        } else  if (view.getId() == R.id.update) {
            update();
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.LIVE_CONTROLLER, AnalyticHelper.ACTION.UPDATE, getContext());
        } else  if (view.getId() == R.id.not_now) {
            dismiss();
            AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.LIVE_CONTROLLER, AnalyticHelper.ACTION.SKIP, getContext());
        }
    }

    private void backup() {
        // Opens SettingActivity on top of the dialog, which stays in place.
        startActivity(new Intent(getContext(), SettingActivity.class));
    }

    private void install() {

        AppObject appObject = AdController.getInstance(getContext()).getCurrentAppObject();
        if (appObject != null) {


            // Without a url from the app object, falls back to the store page of newPackageId, the
            // package a full update sends the user to.
            String url = appObject.url != null ? appObject.url :  "https://play.google.com/store/apps/details?id=" + appObject.newPackageId;

            // If no app can open the link, the click does nothing.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch(ActivityNotFoundException ignored) {

            }
        }
    }

    private void uninstall() {

        try {
            // Asks the system to uninstall this app's own package. Any failure is printed and
            // otherwise ignored.
            Uri packageUri = Uri.parse("package:" + getContext().getPackageName());
            Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
            startActivity(uninstallIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void update() {
        AppObject appObject = AdController.getInstance(getContext()).getCurrentAppObject();
        if (appObject != null) {
            // Unlike install, the fallback uses packageId, so a version update points at the store
            // page of the package named there.
            String url = appObject.url != null ? appObject.url :  "https://play.google.com/store/apps/details?id=" + appObject.packageId;
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch(ActivityNotFoundException e){

            }
        }
    }
}
