/*
 * Handles CreateAlertFragment's select-student button. It opens the student selection dialog over
 * the current class's student list, or shows a short toast when that list is empty.
 */
package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.Toast;

class AlertStudentClickListener implements View.OnClickListener {
    final CreateAlertFragment fragment;

    AlertStudentClickListener(CreateAlertFragment createAlertFragment) {
        fragment = createAlertFragment;
    }

    @Override
    public void onClick(View view) {
        // A list's string form is "[]" only when it has no elements, so this tests for an empty
        // list.
        if (fragment.studentList.toString().equals("[]")) {
            Toast.makeText(fragment.activity.getApplicationContext(), fragment.getResources().getString(R.string.CreateAlertFragment_Toast_Message_NO_STUDENT_FOUND), Toast.LENGTH_SHORT).show();
        }
        else
        {
            fragment.studentDialog.show(fragment.activity, fragment.studentList, fragment);
        }
    }
}
