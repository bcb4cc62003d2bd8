/*
 * Form fragment that posts a new notice for its host NoticeActivity. onAttach keeps the activity.
 * onCreate registers the fragment with it through setListener. onCreateView builds the submit URL
 * from the activity's base URL and role name, then wires the date field and the submit button to
 * listeners that are handed this fragment. submitNotice sends the title, message, date and token
 * as a POST, and clearForm empties the three fields.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.belnedor.bpis.utility.PushRequestTask;

import java.util.HashMap;

public class AddNoticeFragment extends Fragment {

    EditText dateEdit, messageEdit, titleEdit;
    Button submitButton;
    NoticeActivity noticeActivity;
    private String submitUrl;

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {

        // Relies on noticeActivity already being set; Android calls onAttach before onCreate and
        // onCreateView, so the activity is in place here.
        submitUrl = noticeActivity.getBaseUrl()+noticeActivity.getRoleName()+"/pAddNotice";
        View view = li.inflate(R.layout.fragment_create_notice, container, false);

        dateEdit = (EditText) view.findViewById(R.id.edtDate_Notice);
        messageEdit = (EditText) view.findViewById(R.id.edtMessage_Notice);
        titleEdit = (EditText) view.findViewById(R.id.edtTitle_Notice);
        submitButton = (Button) view.findViewById(R.id.btnSubmit_Notice);

        dateEdit.setOnClickListener(new NoticeDateClickListener(this));
        submitButton.setOnClickListener(new NoticeSubmitClickListener(this));


        return view;

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than a NoticeActivity.
        noticeActivity = (NoticeActivity) activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setListener uses the activity stored in onAttach, which has already run by the time
        // onCreate is called.
        noticeActivity.setListener(this);
    }

    public void submitNotice() {
        // Tags the pending request in the activity's shared requestTag field before it is sent.
        noticeActivity.requestTag = "ADD_NOTICE";
        HashMap<String, String> postData = new HashMap<String, String>();
        String token = noticeActivity.getToken();
        postData.put("t", token);
        // An empty token starts clearSessionAndLogin, and the request below is not sent.
        if (token.isEmpty()) {
            noticeActivity.clearSessionAndLogin();
            return;
        }
        postData.put("title", titleEdit.getText().toString());
        postData.put("notice", messageEdit.getText().toString());
        postData.put("notice_date", dateEdit.getText().toString());
        // The activity, not this fragment, is handed to the task as the result receiver, so the
        // reply arrives at the activity, which can read the ADD_NOTICE tag set above.
        PushRequestTask submitRequest = new PushRequestTask(submitUrl, postData, "POST", noticeActivity);
        submitRequest.execute();

    }

    public void clearForm() {

        messageEdit.getText().clear();
        titleEdit.getText().clear();
        titleEdit.setCursorVisible(false);
        messageEdit.setCursorVisible(false);
        dateEdit.getText().clear();

    }
}
