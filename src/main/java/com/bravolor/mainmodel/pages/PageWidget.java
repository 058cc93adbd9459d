/*
 * Shows the widget page: a button that adds a home-screen widget and a panel that leads to
 * notification or exact-alarm settings. addWidget launches the system widget picker, and the
 * panel's click calls goToApplicationSettings. onResume calls checkNotificationStatus, which shows
 * the panel only while, on newer Android versions, notifications are off or exact alarms can't be
 * scheduled. The binding built in onCreateView is what checkNotificationStatus later reads.
 */
package com.bravolor.mainmodel.pages;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.model.R;
import com.bravolor.model.databinding.PageWidgetBinding;

public class PageWidget extends FragmentConnection {

    @Override
    public int getFragmentId() {
        // Page number 15, distinct from the other pages' 10, 11 and 12.
        return 15;
    }

    public static void finish(){}

    /**
     * Package-private and assigned in onCreateView; onResume reads it through
     * checkNotificationStatus, so it must be set by then.
     */
    PageWidgetBinding binding;

    public PageWidget(){
    }

    public static Fragment newInstance(){
        return new PageWidget();
    }

    @Override
    public String getTitle() {
        return getString(R.string.nav_widget_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFragmentCreated()) return;
        setFragmentCreated(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated from the fragment's own layout inflater with no container, so the root isn't
        // measured against a parent while it is inflated.
        binding = PageWidgetBinding.inflate(getLayoutInflater());

        binding.notificationPanel.setOnClickListener(view -> goToApplicationSettings());

        binding.addWidget.setOnClickListener(view -> addWidget());
        return binding.getRoot();
    }

    private void addWidget(){
        // ACTION_APPWIDGET_PICK opens the system picker, and INVALID_APPWIDGET_ID is passed
        // because no widget id has been allocated here.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        startActivity(intent);
    }

    private void goToApplicationSettings() {
        if (getContext() == null) return;

        final AlarmManager manager =
                (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

        // Notification permission is checked first on Android 13 and later; the exact-alarm screen
        // opens only when that check passes, on Android 12 and later. If neither condition holds,
        // the tap does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !manager.canScheduleExactAlarms()) {
            startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:"+getContext().getPackageName())));
        }
    }

    private void checkNotificationStatus() {
        if (getContext() == null) return;

        final AlarmManager manager =
                (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

        // Mirrors goToApplicationSettings, so the panel is visible only when tapping it would open
        // a settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            binding.notificationPanel.setVisibility(View.VISIBLE);
        } else
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !manager.canScheduleExactAlarms()) {
            binding.notificationPanel.setVisibility(View.VISIBLE);
        } else binding.notificationPanel.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume so that returning from system settings updates the panel.
        checkNotificationStatus();
    }
}
