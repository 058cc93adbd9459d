/*
 * Lists the user's reminders in a RecyclerView and lets them be added, edited, toggled, enabled or
 * disabled in bulk, or cleared. AlarmController holds the reminders, and every change goes through
 * it. updateList then reloads the controller's items into the single alarmItems list that
 * AlarmAdapter also holds, refreshes the adapter and toggles the empty-state layout. Row events
 * arrive through AlarmAdapter.Listener and dialog results through AlarmManagerDialog.Listener,
 * both implemented here. On each resume a permission panel appears when, on newer Android
 * versions, notifications are off or exact alarms can't be scheduled; tapping it opens the
 * matching system settings screen.
 */
package com.bravolor.mainmodel.pages;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolor.mainmodel.dialogs.AlarmManagerDialog;
import com.bravolor.mainmodel.fb.AnalyticHelper;
import com.bravolor.mainmodel.helper.Alarm.AlarmController;
import com.bravolor.mainmodel.helper.Alarm.AlarmItem;
import com.bravolor.mainmodel.helper.AlarmAdapter;
import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.FragmentConnection;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.model.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class PageReminder extends FragmentConnection implements View.OnClickListener,
        AlarmAdapter.Listener, AlarmManagerDialog.Listener {

    /**
     * Rebuilt on every onCreate, before the created-flag check, so it is set even when the rest of
     * setup is skipped.
     */
    private AlarmController alarmController;
    private ImageView resultImageView;
    private LinearLayout resultLayout;
    private RecyclerView recyclerView;
    private View notificationView;

    /**
     * Created once in onCreate and handed to the adapter; updateList clears and refills this same
     * object, so the adapter's reference stays valid.
     */
    private List<AlarmItem> alarmItems;
    private AlarmAdapter alarmAdapter;

    /**
     * Clicks on this page come through the adapter listener and lambdas, so this override has no
     * work.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public int getFragmentId() {
        return 11;
    }

    @Override
    public String getTitle() {
        return getString(R.string.nav_reminder_title);
    }

    /**
     * Logs the addition and reloads so the new reminder appears.
     */
    @Override
    public void onAlarmItemAdded() {
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_REMINDER,
                AnalyticHelper.ACTION.ADD_ITEM, getContext());
        updateList();
    }

    /**
     * Logs the removal and reloads; if the list is now empty, the empty-state layout becomes
     * visible.
     */
    @Override
    public void onAlarmItemRemoved() {
        AnalyticHelper.logEvent(AnalyticHelper.CATEGORY.PAGE_REMINDER,
                AnalyticHelper.ACTION.REMOVE, getContext());
        updateList();
    }

    @Override
    public void onAlarmItemUpdated() {
        updateList();
    }

    @Override
    public void onAlarmItemClick(int position) {
        // Drops positions that no longer map to an item, such as -1 or a position equal to the
        // size after the list shrank.
        if (position < 0|| position >= alarmItems.size()) return;
        // The dialog receives only the item's id, together with the edit action.
        AlarmManagerDialog dialog = AlarmManagerDialog.newInstance(
                alarmItems.get(position).id,
                AlarmManagerDialog.ACTION_TYPE_EDIT
        );
        dialog.getLifecycle().addObserver(componentBox);
        dialog.setListener(this);
        // The dialog is shown only while the activity is alive; a failure from show goes to
        // Crashlytics instead of crashing the page.
        if (getActivity() != null && !getActivity().isFinishing()) {
            try {
                dialog.show(getFragmentManager(), "alarm_dialog");
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void onAlarmItemStatusChanged(AlarmItem item, boolean isEnabled) {
        // Writes the new state through the controller first, then reloads so the row shows what
        // the controller and the scheduled alarms report.
        alarmController.enableAlarmItem(item, isEnabled);
        updateList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alarmController = new AlarmController(getActivity());

        if (isFragmentCreated()) {
            return;
        }

        setFragmentCreated(true);
        setHasOptionsMenu(true);

        // The list must exist before updateList, which clears it. The adapter is still null at
        // this point, so only the data is refreshed, not anything on screen.
        alarmItems = new ArrayList<>();
        updateList();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.reminder_options_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.page_reminder_2, container, false);

        // Kept so checkNotificationStatus can show or hide the permission panel on each resume.
        notificationView = view.findViewById(R.id.notification_permission_view);
        view.findViewById(R.id.notification_panel).setOnClickListener(v ->
                goToApplicationSettings());

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Scrollbars are hidden when running under tests.
        if (Configuration.isRunningTest()) {
            recyclerView.setVerticalScrollBarEnabled(false);
            recyclerView.setHorizontalScrollBarEnabled(false);
        }

        resultLayout = view.findViewById(R.id.result_layout);
        resultImageView = view.findViewById(R.id.result_image_view);

        // The adapter shares alarmItems, so later in-place reloads reach it through
        // notifyDataSetChanged.
        alarmAdapter = new AlarmAdapter(getContext(), this, alarmItems);
        recyclerView.setAdapter(alarmAdapter);

        resultImageView.setColorFilter(Configuration.getPrimaryColor(getActivity()));
        updateResultLayout(alarmItems.size());

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Enable all runs at once, while disable all and clear all first ask for confirmation.
        // Every branch, and any other id, still returns the base class's result.
        if (item.getItemId() == R.id.enable_all) {
            enableAll();
        } else if (item.getItemId() == R.id.disable_all) {
            disableAll();
        } else if (item.getItemId() == R.id.clear_all) {
            clearAll();
        } else if (item.getItemId() == R.id.settings) {
            Helper.goToNotificationSettings(null, getContext());
        } else if (item.getItemId() == R.id.add_reminder) {
            // Id 0 with ACTION_TYPE_ADD opens the dialog for a new reminder; this one is shown
            // from the child fragment manager.
            AlarmManagerDialog dialog = AlarmManagerDialog.newInstance(
                    0,
                    AlarmManagerDialog.ACTION_TYPE_ADD
            );
            dialog.getLifecycle().addObserver(componentBox);
            dialog.setListener(this);
            if (getActivity() != null && !getActivity().isFinishing()) {
                try {
                    dialog.show(getChildFragmentManager(), "alarm_dialog");
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /** show img view whenever the size of list is 0 **/
    @Override
    public void updateResultLayout(int size){
        // updateList calls this from onCreate before the view exists, so a missing layout is
        // skipped.
        if (resultLayout == null) return;
        // INVISIBLE keeps the layout's space. A size of 0 shows the layout; any other size, such
        // as 3, hides it.
        resultLayout.setVisibility((size == 0 )? View.VISIBLE : View.INVISIBLE);
    }

    private void disableAll() {
        Helper.promptConfirmationDialog(
            R.string.are_you_sure,
            0,
            getContext(),
            true,
            false, (dialog, which) -> {
                // The controller is touched only from the confirm callback, so dismissing the
                // prompt leaves the reminders unchanged.
                alarmController.disableAll();
                updateList();
            }
        );
    }

    private void enableAll() {
        alarmController.enableAll();
        updateList();
    }

    private void clearAll() {
        Helper.promptConfirmationDialog(
            R.string.are_you_sure,
            0,
            getContext(),
            true,
            false, (dialog, which) -> {
                alarmController.clearAll();
                updateList();
            }
        );
    }

    /**
     * Notifications are checked first on Android 13 and later. Only when they are on, or on older
     * versions, is the exact-alarm permission checked on Android 12 and later. With both missing,
     * the first tap opens notification settings and a later tap the exact-alarm screen; when
     * neither applies, nothing opens.
     */
    private void goToApplicationSettings() {
        if (getContext() == null) return;

        final AlarmManager manager =
                (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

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

    /**
     * Uses the same two conditions, in the same order, as goToApplicationSettings, so the panel is
     * visible exactly when tapping it would open a settings screen.
     */
    private void checkNotificationStatus() {
        if (getContext() == null) return;

        final AlarmManager manager =
                (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            && !NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            notificationView.setVisibility(View.VISIBLE);
        } else
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !manager.canScheduleExactAlarms()) {
            notificationView.setVisibility(View.VISIBLE);
        } else notificationView.setVisibility(View.GONE);
    }

    /**
     * Refills alarmItems in place from the controller. Each item stored as enabled is then
     * re-checked with hasAlarm, so an item marked enabled that has no alarm shows as disabled. The
     * loop changes the same objects that alarmItems holds.
     */
    private void updateList() {
        alarmItems.clear();
        final List<AlarmItem> items = alarmController.getAlarmItems();
        alarmItems.addAll(items);
        for (AlarmItem alarmItem : items) {
            if (alarmItem.enabled) alarmItem.enabled =
                    AlarmController.hasAlarm(getContext(), alarmItem.id);
        }
        // Null during the first call from onCreate, before onCreateView builds the adapter.
        if (alarmAdapter != null) alarmAdapter.notifyDataSetChanged();
        updateResultLayout(alarmItems.size());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated here so the panel reflects permission changes made in system settings while
        // the page was away.
        checkNotificationStatus();
        // Reminders made elsewhere (the word of the day dialog) show when the tab comes back.
        updateList();
    }
}
