/*
 * Form for adding homework: title, details, start and completion dates, a class chosen from a
 * spinner, a subject, and an optional picked image. onAttach stores the host HomeWorkActivity;
 * onCreate then registers this fragment with it, builds the pAddHomework URL and fills classInfo
 * from class data stored in SharedPreferences. onCreateView binds that list to the class spinner.
 * A picked image's file path is kept in filePath. submitHomework sends everything through
 * PushRequestTask with the activity as callback under the ADD_HOMEWORK tag, and clearForm empties
 * the form afterwards.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnedor.bpis.utility.ClassSubjectList;
import com.belnedor.bpis.utility.DatePickerHelper;
import com.belnedor.bpis.utility.ObjectSerializer;
import com.belnedor.bpis.utility.PushRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateHomeWorkFragment extends Fragment{

    /**
     * Set in onAttach, which the framework calls before onCreate, so onCreate can use it.
     */
    HomeWorkActivity activity;
    EditText edtStartDate,edttitle,edtDetail,edtCompletionDate;
    Spinner spnClassId,spnSubjectName;
    Button btn_submit;
    String url;
    ArrayList<String> classInfo;
    TextView txtAttachment;
    ImageView img_Attachment;
    /**
     * Null until an image is picked, and null again after clearForm. submitHomework sends an
     * attachment only when it is non-null.
     */
    private String filePath;
    Dialog dialog;

    String fileName;
    ArrayList<HashMap<String,Object>> hashMapList;
    ArrayList<String> subjectList;
    ClassSubjectList classSubjectList;


    /**
     * The helper is given the field to fill, so one method serves both date fields.
     */
    void openDatePicker(EditText date) {
        DatePickerHelper calendar = new DatePickerHelper(activity,date);
        calendar.showDatePicker();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_create_home_work_, container, false);
        edtStartDate=(EditText) view.findViewById(R.id.edtStartDate_HomeWork);
        edttitle=(EditText) view.findViewById(R.id.edttitle_HomezWork);
        edtDetail=(EditText) view.findViewById(R.id.edtdetails_HomeWork);
        edtCompletionDate=(EditText) view.findViewById(R.id.edtCompletionDate_HomeWork);
        spnClassId=(Spinner) view.findViewById(R.id.spnClassId_HomeWork);
        spnSubjectName=(Spinner) view.findViewById(R.id.spnSubject_HomeWork);
        btn_submit=(Button) view.findViewById(R.id.btnSubmit_homeWork);
        txtAttachment=(TextView) view.findViewById(R.id.txtAttchment_HomeWork);
        img_Attachment=(ImageView)view.findViewById(R.id.img_Attachment_HomeWork);

        // classInfo was filled in onCreate, which runs before onCreateView.
        ArrayAdapter<String> dataAdapterCat = new ArrayAdapter<String>(this.getActivity(), R.layout.spinner_textview,classInfo);
        dataAdapterCat.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spnClassId.setAdapter(dataAdapterCat);


        edtStartDate.setOnClickListener(new StartDateClickListener(this));
        edtCompletionDate.setOnClickListener(new CompletionDateClickListener(this));
        spnClassId.setOnItemSelectedListener(new SpinnerSelectionListener(this));
        btn_submit.setOnClickListener(new HomeworkSubmitClickListener(this));
        img_Attachment.setOnClickListener(new AttachmentClickListener(this));


        return view;
    }

    /**
     * Returns null when the resolver gives no cursor or no row. Otherwise it reads the DATA column
     * of the first row.
     */
    public String getFilePath(Uri contentUri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(contentUri, filePathColumn, null, null, null);
        if (cursor == null) return null;
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String imagePath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        return imagePath;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns early and keeps any earlier attachment.
        if (resultCode != Activity.RESULT_OK) {
            Log.v("onActivityResult","returning");
            return;
        }
        else if (requestCode == 3 || requestCode == 1) {
            Uri filePathUri = data.getData();
            filePath = getFilePath(filePathUri);
            try {
                // If getFilePath returned null, the substring call below throws, and the catch
                // shows "Select Only Images" with the message dialog.
                Log.v("filePath",filePath);

                // Keeps the text after the last '/', so "/sdcard/DCIM/a.jpg" gives "a.jpg". A path
                // with no slash gives -1 + 1 = 0, which keeps the whole path.
                fileName = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
                txtAttachment.setText(fileName);
            } catch (Exception e) {
                Log.v("ExceptionINAttch", e.toString());

                txtAttachment.setText("Select Only Images");
                showMessageDialog();

            }
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The cast requires the host to be a HomeWorkActivity; any other host throws
        // ClassCastException.
        this.activity=(HomeWorkActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity.setCallback(this);
        url=activity.getBaseUrl()+activity.getRoleName()+"/pAddHomework";
        classInfo=new ArrayList<String>();
        subjectList=new ArrayList<>();
        SharedPreferences pref = activity.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);

        // Stored under "classesLoginForSubject_data". Any failure while decoding it is only
        // printed, which leaves hashMapList null when it is passed to loadClasses.
        String classesDataString= pref.getString("classesLoginForSubject_data", null);
        ObjectSerializer objectSerializer= new ObjectSerializer();
        try{
             hashMapList=(ArrayList<HashMap<String,Object>>)  objectSerializer.deserialize(objectSerializer.decodeToBytes(classesDataString));
        }
        catch (Exception e){
            e.printStackTrace();
        }

        classSubjectList=new ClassSubjectList();
        classSubjectList.loadClasses(hashMapList);

        // Class names become spinner labels. The selected label is mapped back to an id through
        // getClassId when the form is submitted.
        for (Object key :classSubjectList.getClassNames()){
            classInfo.add(key.toString());
        }

    }

    public void submitHomework(){
        // The tag is set before the request so the activity's result handler knows which reply
        // this is.
        activity.requestTag="ADD_HOMEWORK";
        HashMap homeworkParameters=new HashMap();
        HashMap attachmentParameters=new HashMap();

        String token=activity.getToken();
        if(token.isEmpty())activity.clearSessionAndLogin();
        homeworkParameters.put("t",token);
        homeworkParameters.put("title", edttitle.getText().toString());
        homeworkParameters.put("details", edtDetail.getText().toString());
        homeworkParameters.put("start_date", edtStartDate.getText().toString());
        homeworkParameters.put("end_date", edtCompletionDate.getText().toString());
        // The spinner selection labels are mapped to ids through ClassSubjectList. An empty
        // spinner has no selected item, so toString would throw here.
        homeworkParameters.put("class_id", classSubjectList.getClassId(spnClassId.getSelectedItem().toString()));
        homeworkParameters.put("subject_id",classSubjectList.getSubjectLabel(spnSubjectName.getSelectedItem().toString()));



        // Without an attachment this is a plain POST. Otherwise the path goes under "doc" in a
        // separate map passed to the five-argument constructor.
        if(getAttachmentPath()==null){
            PushRequestTask requestTask= new PushRequestTask(url,homeworkParameters,"POST",activity);
            requestTask.execute();
        }else{
            attachmentParameters.put("doc",getAttachmentPath());
            PushRequestTask requestTask= new PushRequestTask(url,homeworkParameters,"POST",activity,attachmentParameters);
            requestTask.execute();
        }

    }


    /**
     * Cannot be closed by Back or by touching outside, so only the OK button's listener closes it.
     */
    public void showMessageDialog() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_msgdialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Button okButton = (Button) dialog.findViewById(R.id.btnOKMsgDialog);
        okButton.setOnClickListener(new DismissDialogClickListener(this));
    }

    public String getAttachmentPath(){
        return filePath;
    }

    /**
     * Spinner selections are left as they are. Clearing filePath means the next submit sends no
     * attachment.
     */
    public void clearForm(){
        edtStartDate.getText().clear();
        edtCompletionDate.getText().clear();
        edttitle.getText().clear();
        // The text fields are emptied and their cursors hidden, and the attachment is dropped.
        edttitle.setCursorVisible(false);
        edtDetail.getText().clear();
        edtDetail.setCursorVisible(false);
        txtAttachment.setText("");
        filePath = null;
    }


}
