/*
 * Shows the reset step of the forgot-password flow. onCreate reads the StudentInfo passed under
 * "student_info" and builds the reset URL from the host activity's roleName. The view lists
 * whichever masked emails are non-empty, or shows a no-email message when both are empty. Reset
 * posts the typed email and the student's username through a PushRequestTask that is handed the
 * activity. OK only finishes the activity.
 */
package com.belnedor.bpis.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.HashMap;

import com.belnedor.bpis.model.StudentInfo;
import com.belnedor.bpis.utility.PushRequestTask;

public class ForgotPasswordResetFragment extends Fragment
{
    TextView email1View;
    TextView email2View;
    TextView noEmailMsgView;
    StudentInfo studentInfo;

    LinearLayout enterEmailLayout;
    LinearLayout noEmailLayout;

    Button resetButton;
    Button okButton;

    ForgotPasswordActivity activity;

    TableRow email1Row;
    TableRow email2Row;

    String url;
    EditText emailInput;

    /**
     * Sets the activity's requestType to "RESET" and shows its spinner before sending; the
     * activity, not this fragment, is given to the task.
     */
    final void submitReset()
    { activity.requestType = "RESET";
        activity.showSpinner("SHOW");

        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("email", emailInput.getText().toString().trim());
        postData.put("username", studentInfo.username);

        PushRequestTask task = new PushRequestTask(url, postData, "POST", activity);
        task.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    { super.onCreate(savedInstanceState);
        activity = (ForgotPasswordActivity) getActivity();
        // Without arguments, getArguments returns null and this line throws; the caller must set a
        // serializable "student_info".
        studentInfo = (StudentInfo) getArguments().getSerializable("student_info");

        // Needs activity.roleName to be set already.
        url = "https://erp.school.example/" + activity.roleName + "/resetPassword"; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {   View root = inflater.inflate(R.layout.fragment_forgot_pass__reset_pass_, container, false);

        email1View = (TextView) root.findViewById(R.id.email1_reset_forgotpass);
        email2View = (TextView) root.findViewById(R.id.email2_reset_forgotpass);
        enterEmailLayout = (LinearLayout) root.findViewById(R.id.linearLayout_EnterEmail);

        noEmailLayout = (LinearLayout) root.findViewById(R.id.linearLayout_NoEmailMsg);
        noEmailMsgView = (TextView) root.findViewById(R.id.txtNO_Email_Msg);

        okButton = (Button) root.findViewById(R.id.btnOk_Forgot_reset);
        resetButton = (Button) root.findViewById(R.id.btnReset_ForgotPass);

        email1Row = (TableRow) root.findViewById(R.id.tr_email1);
        email2Row = (TableRow) root.findViewById(R.id.tr_email2);

        emailInput = (EditText) root.findViewById(R.id.edt_fcn_ForgotPass);

        // Both masked values must be non-null, because equals is called on them. For example, ""
        // and a non-empty second email hide row 1 and show only row 2.
        if(studentInfo.maskedEmail1.equals("") && studentInfo.maskedEmail2.equals(""))
        {   enterEmailLayout.setVisibility(View.GONE);
            noEmailLayout.setVisibility(View.VISIBLE); }
        else
        {   if(studentInfo.maskedEmail1.equals(""))
            {   email1Row.setVisibility(View.GONE); }
            else
            {   email1Row.setVisibility(View.VISIBLE);
                email1View.setText(studentInfo.maskedEmail1); }

            if(studentInfo.maskedEmail2.equals(""))
            {   email2Row.setVisibility(View.GONE); }
            else
            {   email2Row.setVisibility(View.VISIBLE);
                email2View.setText(studentInfo.maskedEmail2); }
        }

        // New listeners are attached each time a view is created, because the buttons are looked
        // up again on each inflate.
        resetButton.setOnClickListener(new ForgotPasswordResetClickListener(this));
        okButton.setOnClickListener(new ForgotPasswordOkClickListener(this));

        return root;
    }
}
