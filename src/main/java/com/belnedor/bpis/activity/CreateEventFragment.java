/*
 * Runs the create-event form inside EventActivity and posts it to the server. onAttach keeps the
 * activity, and onCreate registers this form with it, builds the post URL and loads the class list
 * from preferences. onCreateView wires each control to a listener. onActivityResult records a
 * picked attachment's path, and submitEvent gathers the text fields, time choice, class ids and
 * optional file into a PushRequestTask. resetForm returns every field to its starting state.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnedor.bpis.utility.ClassSubjectList;
import com.belnedor.bpis.utility.ObjectSerializer;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.SelectionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class CreateEventFragment extends Fragment {

    EditText nameEdit;
    EditText venueEdit;
    EditText dateEdit;
    EditText timeEdit;
    CheckBox noTimeCheck;
    Button classesButton;
    Button submitButton;
    /**
     * Holds class names, not ids; submitEvent maps each name to an id through classHelper.
     */
    ArrayList<String> selectedClassIds;
    EventActivity activity;
    ArrayList<HashMap<String, Object>> classData;
    ClassSubjectList classHelper;
    ArrayList<String> classNames;
    SelectionDialog appUtils;
    Dialog errorDialog;
    String postUrl;
    ImageView attachmentImage;
    TextView attachmentText;
    /**
     * Null means no attachment. It stays null when a pick fails, and resetForm sets it back to
     * null.
     */
    String filePath;
    String fileName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_create_event_, container, false);

        classesButton = (Button) rootView.findViewById(R.id.btnClassesId_CreateEvent);
        nameEdit =(EditText)rootView.findViewById(R.id.edtEventName_CreateEvent);
        dateEdit=(EditText)rootView.findViewById(R.id.edtDate_createEvent);
        venueEdit=(EditText)rootView.findViewById(R.id.edtVenueAndDetails_CreateEvent);
        timeEdit=(EditText)rootView.findViewById(R.id.edtTime_createEvent);
        noTimeCheck=(CheckBox)rootView.findViewById(R.id.checkBoxNotApplicable_createEvent);
        attachmentImage=(ImageView)rootView.findViewById(R.id.img_Attachment_createEvent);
        submitButton=(Button)rootView.findViewById(R.id.btnSubmit_createEvent);
        attachmentText = (TextView)rootView.findViewById(R.id.txtAttachment_createEvent);

        appUtils = new SelectionDialog();

        submitButton.setOnClickListener(new EventSubmitClickListener(this));
        classesButton.setOnClickListener(new ClassClickListener(this));
        noTimeCheck.setOnClickListener(new ToggleEditClickListener(this));
        dateEdit.setOnClickListener(new EventDateClickListener(this));
        timeEdit.setOnClickListener(new EventTimeClickListener(this));
        attachmentImage.setOnClickListener(new AttachmentClickListener(this));

        return rootView;
    }

    /**
     * Looks up the file path in the MediaStore DATA column for a content Uri. Returns null when
     * the resolver gives no cursor or no row; otherwise it reads the first row.
     */
    public String getPathFromUri(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        ContentResolver contentResolver = activity.getContentResolver();
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);

        if (cursor == null) {
            return null;
        } else {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String path = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
            cursor.close();
            return path;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns here and keeps any earlier attachment.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request codes 1 and 3 are handled the same way, as a picked attachment.
        if (requestCode == 3 || requestCode == 1) {
            filePath = getPathFromUri(data.getData());
            try {
                // A null path makes substring throw; the catch turns that into the hint text and
                // the error dialog while filePath stays null. Example: /storage/pics/a.jpg shows
                // a.jpg.
                fileName = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
                attachmentText.setText(fileName);
            } catch (Exception ex) {
                Log.v("ExceptionINAttch", ex.toString());
                attachmentText.setText("Select Only Images");
                showErrorDialog();
            }
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Android calls onAttach before onCreate, so activity is set by the time onCreate uses it.
        // A host other than EventActivity throws ClassCastException here.
        this.activity = (EventActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this form with EventActivity before the URL and class list are set up.
        activity.setCreateEventForm(this);
        // Base URL B and role R give B + R + "/pAddEvent"; nothing is inserted between B and R.
        postUrl = activity.getBaseUrl() + activity.getRoleName() + "/pAddEvent";
        classNames = new ArrayList<>();
        SharedPreferences sharedPreferences = activity.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String classString = sharedPreferences.getString("classesLoginForSubject_data", null);
        ObjectSerializer serializer = new ObjectSerializer();
        try {
            // Decoding errors are only printed, which leaves classData null when loadClasses is
            // called.
            classData = (ArrayList<HashMap<String, Object>>) serializer.deserialize(serializer.decodeToBytes(classString));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        classHelper = new ClassSubjectList();
        classHelper.loadClasses(classData);
        // Copies each class name from the helper into classNames as a string.
        for (Object className : classHelper.getClassNames()) {
            classNames.add(className.toString());
        }


    }

    public void setClassesButtonText(String teacherName) {
        classesButton.setText(teacherName);
    }

    public void submitEvent() {
        // The tag is set before the token check, so it changes even when no request is sent.
        activity.requestTag = "ADD_EVENT";
        HashMap<String, String> postDetail = new HashMap<>();
        String authorisationToken = activity.getToken();
        // An empty token ends the submit: the session is cleared and the user goes to login
        // instead of the form being posted.
        if (authorisationToken.isEmpty()) {
            activity.clearSessionAndLogin();
            return;
        }
        postDetail.put("t", authorisationToken);
        postDetail.put("name", nameEdit.getText().toString());
        postDetail.put("venue", venueEdit.getText().toString());
        postDetail.put("date", dateEdit.getText().toString());
        // Exactly one of no_time (with an empty value) or time is sent, chosen by the checkbox.
        if (noTimeCheck.isChecked()) {
            postDetail.put("no_time", "");
        } else {
            postDetail.put("time", timeEdit.getText().toString());
        }
        // A null or empty selection sends no class_ids[] key. Otherwise names map to ids in a set,
        // so two names with the same id send that id once.
        if (selectedClassIds != null && !selectedClassIds.toString().equals("[]")) {
            HashSet<String> hs = new HashSet<String>();
            for (String className : selectedClassIds) {
                hs.add(classHelper.getClassId(className));
            }
            if (selectedClassIds.equals("")) {
                hs.add("");
            }
            SharedPreferences sharedPreferences = activity.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The id set goes into POCKET_TOKEN under params_hs, and class_ids[] carries only the
            // SHARED_PREF_RQ_PARAM marker.
            editor.putStringSet("params_hs", hs);
            editor.apply();
            postDetail.put("class_ids[]", "SHARED_PREF_RQ_PARAM");
        }
        HashMap<String, String> filesToUpload = new HashMap<>();
        // Without an attachment the request is built without a file map; otherwise the path goes
        // under the doc key.
        if (filePath == null) {
            new PushRequestTask(postUrl, postDetail, "POST", activity).execute();
        } else {
            filesToUpload.put("doc", filePath);
            new PushRequestTask(postUrl, postDetail, "POST", activity, filesToUpload).execute();
        }


    }

    public  void showErrorDialog()
    {
        // Kept in a field so ErrorDialogOkListener can dismiss it; because it is not cancelable,
        // only the OK button closes it.
        errorDialog = new Dialog(activity);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.custom_msgdialog);
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.show();
        Button buttonOk = (Button) errorDialog.findViewById(R.id.btnOKMsgDialog);
        buttonOk.setOnClickListener(new ErrorDialogOkListener(this));
    }
    /**
     * Puts the form back to its start state: texts are emptied, the checkbox is cleared and the
     * time field re-enabled, the attachment and class caption are reset, and the selection is
     * emptied.
     */
    public void resetForm(){
        nameEdit.getText().clear();
        venueEdit.getText().clear();
        dateEdit.getText().clear();
        timeEdit.getText().clear();
        nameEdit.setCursorVisible(false);
        venueEdit.setCursorVisible(false);
        noTimeCheck.setChecked(false);
        timeEdit.setEnabled(true);
        filePath = null;
        attachmentText.setText("");
        classesButton.setText(getString(R.string.createEventSelectClasses_Caption));
        selectedClassIds.clear();
    }

}
