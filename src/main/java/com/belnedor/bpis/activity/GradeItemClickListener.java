/*
 * Turns the grade picked in a list into a standard number, stores it as the fragment's title and
 * passes it on to the fragment's activity through setStandardId.
 */
package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.AdapterView;

class GradeItemClickListener implements AdapterView.OnItemClickListener {
    final ExamScheduleTeacherFragment gradeSelector;

    GradeItemClickListener(ExamScheduleTeacherFragment gradeSelector) {
        this.gradeSelector = gradeSelector;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's text is matched exactly, case included, against "1st standard" to "9th
        // standard".
        String choice = parent.getItemAtPosition(position).toString();
        if (choice.equals("1st standard")) {
            this.gradeSelector.title = "1";
        } else if (choice.equals("2nd standard")) {
            this.gradeSelector.title = "2";
        } else if (choice.equals("3rd standard")) {
            this.gradeSelector.title = "3";
        } else if (choice.equals("4th standard")) {
            this.gradeSelector.title = "4";
        } else if (choice.equals("5th standard")) {
            this.gradeSelector.title = "5";
        } else if (choice.equals("6th standard")) {
            this.gradeSelector.title = "6";
        } else if (choice.equals("7th standard")) {
            this.gradeSelector.title = "7";
        } else if (choice.equals("8th standard")) {
            this.gradeSelector.title = "8";
        } else if (choice.equals("9th standard")) {
            this.gradeSelector.title = "9";
        } else {
            this.gradeSelector.title = "10";
        }
        // title is set on every branch before setStandardId reads it.
        this.gradeSelector.activity.setStandardId(this.gradeSelector.title);
    }
}
