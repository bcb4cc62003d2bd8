/*
 * Reacts to a class chosen in CreateAlertFragment's spinner. It looks up the class id for the
 * displayed name and replaces the fragment's student list with that class's display names. It also
 * has the roster map those students to ids, which submitAlert later resolves through getStudentId.
 */
package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ClassSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final CreateAlertFragment fragment;
    ClassSpinnerSelectionListener(CreateAlertFragment createAlertFragment)
    {
        fragment=createAlertFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The spinner shows class names, so the chosen item's text is turned back into an id
        // through ClassRoster.getClassId.
        String className = adapterView.getItemAtPosition(i).toString();
        fragment.studentList = new ArrayList<>();
        fragment.studentList = fragment.itemSelector.getStudentDisplayNames(fragment.itemSelector.getClassId(className));
        fragment.itemSelector.mapStudentIds(fragment.itemSelector.getClassId(className));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
