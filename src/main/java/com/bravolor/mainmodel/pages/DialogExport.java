/*
 * A dialog that exports the items whose ids it is given, either as shared plain text or as a text
 * file written under external storage and sent through a chooser. newInstance must be used,
 * because onCreate reads the ids from the arguments and onCreateDialog reads their count. Both
 * export paths load the items in a background task, build one string from them and share it. While
 * that runs the progress bar shows and the busy flag blocks further exports. The file path first
 * asks for storage permission on Android M and later, and resumes in onRequestPermissionsResult
 * once it is granted.
 */
package com.bravolor.mainmodel.pages;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravolor.mainmodel.helper.Configuration;
import com.bravolor.mainmodel.helper.DatabaseHelper;
import com.bravolor.mainmodel.helper.DictItem;
import com.bravolor.mainmodel.helper.Helper;
import com.bravolor.mainmodel.others.GetItemsAsysn;
import com.bravolor.model.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DialogExport extends DialogFragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores the id array and onCreate reads it back.
     */
    public static String KEY_ID="item_key_id";
    public static String KEY_ACTION_TYPE="action_type";
    TextView descriptionView;
    int[] itemIds;
    CheckBox detailedCheckBox,includeNotesCheckBox;
    DatabaseHelper database;
    ProgressBar progressBar;
    public String text="";
    ImageView closeButton;
    String filePath,fileName;
    /**
     * Shared by both export paths, so a text export and a file export can never run at once. It is
     * set when a task starts and cleared in that task's finish.
     */
    boolean busy=false;
    interface Listener{
        void onAcceptedEvent();
    }
    private Listener listener;

    public void setListener(Listener listener){
        this.listener=listener;
    }

    public static DialogExport newInstance(int[] itemIds){
        DialogExport fragment=new DialogExport();
        Bundle arg=new Bundle();
        arg.putIntArray(KEY_ID,itemIds);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is opened before super.onCreate so it exists before the dialog or any export
        // task needs it.
        database=DatabaseHelper.newInstance(getActivity(),null);

        if(getArguments()!=null) {
            itemIds = getArguments().getIntArray(KEY_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view;
        view = (View) getActivity().getLayoutInflater()
                .inflate(R.layout.export_dialog, null);
        view.findViewById(R.id.export_dialog_button_share_file).setOnClickListener(this);
        view.findViewById(R.id.export_dialog_button_share_text).setOnClickListener(this);
        // The file option is hidden when this configuration check returns false, which leaves text
        // sharing as the only choice.
        if(!Configuration.isAddedWriteExternalStoragePermission(getContext())){
            view.findViewById(R.id.export_dialog_button_share_file).setVisibility(View.GONE);
        }
        closeButton=(ImageView)view.findViewById(R.id.close_btn);
        descriptionView=(TextView)view.findViewById(R.id.export_dialog_description);
        detailedCheckBox=(CheckBox)view.findViewById(R.id.export_dialog_checkbox);
        includeNotesCheckBox =(CheckBox)view.findViewById(R.id.export_dialog_include_notes_checkbox);
        progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
        // Fills in the count of selected items, so three ids show the string with "3".
        descriptionView.setText(String.format(getString(R.string.export_dialog_selected_items),String.valueOf(itemIds.length)));

        // Notes only belong to the detailed export. Unchecking detailed also unchecks and disables
        // the notes box, so no hidden notes choice is left behind.
        detailedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    includeNotesCheckBox.setEnabled(true);
                else{
                    includeNotesCheckBox.setChecked(false);
                    includeNotesCheckBox.setEnabled(false);
                }
            }
        });

        closeButton.setOnClickListener(this);

        // A plain Dialog with no title bar and a transparent window background, so only the
        // inflated layout and its own shape are drawn.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.close_btn){
            closeDialog();
        }else if(v.getId()==R.id.export_dialog_button_share_file){
            shareFile();
        }else if(v.getId()==R.id.export_dialog_button_share_text){
            shareText();
        }
    }

    private void shareText() {
        if(!busy) {
            busy=true;
            final boolean detailed=detailedCheckBox.isChecked();
            // Notes are requested only with the detailed form, even if the notes box were somehow
            // checked on its own.
            final boolean includeNotes=detailed&&includeNotesCheckBox.isChecked();
            // The cast in doInBackground works because execute passes a String[] as the whole
            // varargs array. process never reads its contents.
            new GetItemsAsysn() {
                List<DictItem> items;

                @Override
                protected Object doInBackground(Object[] params) {
                    return process((String[]) params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    // process returns null, so the result is always null. finish only hides the
                    // progress bar and releases the busy flag.
                    finish((String) result);
                }

                protected String process(String... params) {
                    items = database.getItems(itemIds, detailed, includeNotes);
                    String text_result = "";
                    // In short form, items A and B give "A\nB\n". In detailed form each item
                    // becomes its title, a dashed line, its raw description and three line breaks.
                    for (DictItem item : items) {
                        if(!detailed){
                            text_result+=item.title+"\n";
                        }else {
                            text_result += item.title + "\n----------\n" + item.rawDescription + "\n\n\n";
                        }
                    }
                    // When no items load, nothing is shared.
                    if(!text_result.isEmpty()) {
                        Helper.share(text_result,getActivity());
                    }
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if(progressBar!=null){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                protected void finish(String result) {
                    super.onPostExecute(result);
                    if(progressBar!=null){
                        progressBar.setVisibility(View.GONE);
                    }
                    busy=false;
                }
            }.execute(new String[]{""});
            // Logged as soon as the task is started, not when sharing ends, with the item count as
            // the label.
            Helper.trackEvent("Export","Share Text",""+itemIds.length);
        }
    }

    private void shareFile() {
        // Below M the permission is granted at install, so the export goes straight ahead.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
                // 1990 must match the case in onRequestPermissionsResult. The export resumes there
                // only if the user grants.
                // Asked through the fragment, so the result comes back to this fragment's handler.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1990);
            }else{
                shareFileProcess();
            }
        }else{
            shareFileProcess();
        }
    }
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 1990:{
                // When the user denies, or the request is cancelled and grantResults is empty,
                // nothing happens and no message is shown.
                if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    shareFileProcess();
                }
            }
            break;
        }
    }
    private void shareFileProcess() {
        if(!busy) {
            busy=true;
            final boolean detailed=detailedCheckBox.isChecked();
            // Same rule as in shareText: notes only go with the detailed form.
            final boolean includeNotes=detailed&&includeNotesCheckBox.isChecked();
            new GetItemsAsysn() {
                List<DictItem> items;

                @Override
                protected Object doInBackground(Object[] params) {
                    return process((String[]) params);
                }

                @Override
                protected void onPostExecute(Object result) {
                    finish((String) result);
                }

                protected String process(String... params) {
                    items = database.getItems(itemIds, detailed, includeNotes);
                    String text_result="";
                    for (DictItem item : items) {
                        if(!detailed){
                            text_result+=item.title+"\n";
                        }else {
                            text_result += item.title + "\n----------\n" + item.rawDescription + "\n\n\n";
                        }
                    }
                    if(!text_result.isEmpty()) {
                        // A footer with the app name and a store listing address built from the
                        // package name is added, but only to the file export.
                        text_result+="\n\n"+getResources().getString(R.string.app_name)+"\nhttps://play.google.com/store/apps/details?id="+getActivity().getPackageName();
                        // saveToFile returns an empty string on success and the exception message
                        // otherwise. It also sets filePath and fileName, which the intent below
                        // reads, so it must run first.
                        String message=saveToFile(text_result);
                        if(message.isEmpty()) {
                            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                            intentShareFile.setType("text/plain");
                            // The file is shared through a file URI built from the fields
                            // saveToFile just set.
                            intentShareFile.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("file://" + filePath + fileName));
                            startActivity(Intent.createChooser(intentShareFile, ""));
                        }else{
                            // process runs on the worker thread; a toast needs the main thread.
                            getActivity().runOnUiThread(() -> Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show());
                        }
                    }
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if(progressBar!=null){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                protected void finish(String result) {
                    super.onPostExecute(result);
                    if(progressBar!=null){
                        progressBar.setVisibility(View.GONE);
                    }
                    busy=false;
                }
            }.execute(new String[]{""});
            // Logged when the task starts, with the number of selected items.
            Helper.trackEvent("Export","Share File",""+itemIds.length);
        }
    }

    public String saveToFile(String text){
        String message="";
        // Both patterns use a 12-hour clock. The only difference is the AM/PM marker added when
        // the device is not set to 24-hour time.
        final String TIME_FORMAT = DateFormat.is24HourFormat(getActivity()) ? "dd-MM-yyyy hh-mm-ss" : "dd-MM-yyyy hh-mm-ss a";
        // The name holds the day, month, year, hour, minute and second, so exports in different
        // seconds get different files.
        fileName="export_data_"+new SimpleDateFormat(TIME_FORMAT).format(new Date())+".txt";
        // Files go into a temp folder named after the package under the external storage root.
        filePath= Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getActivity().getPackageName()+"/temp/";

        try{
            // mkdirs creates any missing folders. Its result is not checked, and a folder that
            // already exists is fine.
            new File(filePath).mkdirs();
            File file = new File(filePath+fileName);
            if(!file.exists()){
                file.createNewFile();
            }
            // Opened in append mode. Two exports made in the same second share one name and add to
            // the same file.
            FileOutputStream fos=new FileOutputStream(file,true);
            fos.write(text.getBytes());
            fos.close();
        }catch (FileNotFoundException e){
            // The exception message becomes the returned text that shareFileProcess shows as a
            // toast.
            message=e.getMessage();
            Log.d("error",e.getMessage());
        } catch (IOException e) {
            message=e.getMessage();
            Log.d("error",e.getMessage());
        }
        return message;
    }

    private void closeDialog() {
        // Dismissing the dialog also ends this fragment's dialog display. It does not cancel an
        // export task already running.
        getDialog().dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The close button grows from nothing to full size around its center, starting 400 ms
        // after resume and lasting 200 ms with an overshoot. It plays again on every resume.
        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
                .5f);
        animation.setDuration(200);
        animation.setStartOffset(400);
        animation.setInterpolator(getActivity(), android.R.anim.overshoot_interpolator);
        // The button is only set once onCreateDialog has run, hence the null check.
        if (closeButton != null)
            closeButton.startAnimation(animation);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

}
