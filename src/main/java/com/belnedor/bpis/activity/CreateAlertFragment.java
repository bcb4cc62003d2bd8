/*
 * Form for sending an alert to a class or to chosen students. onAttach stores the AlertActivity.
 * onCreate registers this fragment as the activity's callback and builds the class roster from
 * serialized class data in the POCKET_TOKEN preferences. onCreateView fills the class spinner from
 * those names and wires the student, submit and spinner listeners. Submitting POSTs heading,
 * message, class id and any chosen students' ids to the pAddAlert endpoint; resetForm returns the
 * form to its empty state.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.belnedor.bpis.utility.ClassRoster;
import com.belnedor.bpis.utility.ObjectSerializer;
import com.belnedor.bpis.utility.PushRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateAlertFragment extends Fragment {


    AlertActivity activity;
    String currentStudentName;
    /**
     * Holds the comma-joined student ids built in submitAlert.
     */
    StringBuffer studentsBuffer;
    Spinner classSpinner;
    Button selectStudentButton;
    Button submitButton;
    EditText headingEdit;
    EditText messageEdit;

    private String alertUrl;

    /**
     * A new instance replaces the old one in onCreateView and resetForm, along with whatever state
     * the old one held.
     */
    com.belnedor.bpis.utility.SelectionDialog studentDialog;
    com.belnedor.bpis.utility.ClassRoster itemSelector;
    ArrayList<HashMap<String, Object>> classesData;
    ArrayList<String> classNames;
    ArrayList<String> studentList;
    ArrayList<String> selectedStudents;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.fragment_create_alert, container, false);
        classSpinner = (Spinner) v.findViewById(R.id.spnClassId_Alert);
        selectStudentButton = (Button) v.findViewById(R.id.btnStudentId_Alert);
        submitButton = (Button) v.findViewById(R.id.btnSubmit_alert);
        headingEdit = (EditText) v.findViewById(R.id.heading_Alert);
        messageEdit = (EditText) v.findViewById(R.id.message_Alert);
        // classNames must already be filled here. onCreate does that, and it runs before
        // onCreateView.
        ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(this.getActivity(), R.layout.spinner_textview, classNames);

        itemsAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        classSpinner.setAdapter(itemsAdapter);
        studentDialog = new com.belnedor.bpis.utility.SelectionDialog();
        selectStudentButton.setOnClickListener(new AlertStudentClickListener(this));

        submitButton.setOnClickListener(new AlertSubmitClickListener(this));

        classSpinner.setOnItemSelectedListener(new ClassSpinnerSelectionListener(this));
        return v;
    }

    @Override
    public void onAttach(Activity ctx) {

        super.onAttach(ctx);
        activity = (AlertActivity) ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setCallback runs in onCreate, after onAttach has set activity.
        activity.setCallback(this);
        alertUrl = activity.getBaseUrl() + activity.getRoleName() + "/pAddAlert";
        classNames = new ArrayList<>();
        final String PREFS_NAME = "POCKET_TOKEN";
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key gives null. Any decoding or deserializing failure is caught and logged,
        // which leaves classesData null, and that value is still passed to loadClasses.
        String classline= settings.getString("classesLogin_data", null);
        ObjectSerializer objectSerializer = new ObjectSerializer();
        try {
            byte[] classarray= objectSerializer.decodeToBytes(classline);
            classesData = (ArrayList<HashMap<String, Object>>) objectSerializer.deserialize(classarray);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        itemSelector = new ClassRoster();
        itemSelector.loadClasses(classesData);
        // Names are copied as strings so the ArrayAdapter<String> for the spinner can display
        // them.
        for (Object o : itemSelector.getClassNames()) {
            classNames.add(o.toString());
        }

    }

    public void setStudentButtonText(String s) {
        this.selectStudentButton.setText(s);
    }

    public void submitAlert() {

        activity.requestTag = "ADD_ALERT";
        HashMap<String, String> params = new HashMap<String, String>();
        String token = activity.getToken();
        // An empty token clears the session and opens login, and the alert is not posted.
        if (token.isEmpty()) {
            activity.clearSessionAndLogin();
            return;
        }
        params.put("t", token);
        params.put("heading", headingEdit.getText().toString());
        params.put("message", messageEdit.getText().toString());
        // The class id is looked up from the name currently shown in the spinner.
        params.put("class_id", itemSelector.getClassId(classSpinner.getSelectedItem().toString()));

        Log.v("jordanandroid", String.valueOf(selectedStudents));
        // A students parameter is added only when the selection is non-empty; with nobody picked,
        // the alert carries no students parameter.
        if (selectedStudents != null && !selectedStudents.toString().equals("[]")) {

            studentsBuffer = new StringBuffer();
            for(String student : selectedStudents)
            {
                Log.v("jordanandroid",student);
                currentStudentName = student;
                // Each chosen display name adds its id and a comma, so names mapping to 12 and 15
                // build "12,15,".
                studentsBuffer.append(itemSelector.getStudentId(currentStudentName)+",");
            }
            if(selectedStudents.equals(""))
            {
                studentsBuffer = new StringBuffer();
                studentsBuffer.append("");
            }
            else
            {
                // Deleting the last character drops the trailing comma, so "12,15," is sent as
                // "12,15".
                studentsBuffer.deleteCharAt(studentsBuffer.length()-1);
            }


            params.put("students", studentsBuffer.toString());
            Log.v("sending1212from", studentsBuffer.toString());
        }
        // The request is sent with POST, after requestTag was set to "ADD_ALERT" on the activity.
        new PushRequestTask(alertUrl, params, "POST", activity).execute();

    }

    /**
     * Clears both text fields and the student choice, and restores the student button label and
     * clickability.
     */
    public void resetForm() {
        messageEdit.getText().clear();
        headingEdit.getText().clear();
        headingEdit.setCursorVisible(false);
        messageEdit.setCursorVisible(false);
        selectStudentButton.setText(getResources().getString(R.string.create_select_student));
        selectStudentButton.setClickable(true);
        studentDialog = new com.belnedor.bpis.utility.SelectionDialog();
    }

}
