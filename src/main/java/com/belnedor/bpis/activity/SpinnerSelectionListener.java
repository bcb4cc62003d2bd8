/*
 * Keeps CreateHomeWorkFragment's subject spinner matched to the chosen class. On each selection it
 * looks up the class id by name, fetches that class's subject codes into the fragment's
 * subjectList, and installs a new adapter on spnSubjectName.
 */
package com.belnedor.bpis.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.belnedor.bpis.utility.ClassSubjectList;

import java.util.ArrayList;

/**
 * Item-selected listener for the class spinner; reloads the subject list for
 * the selected class.
 */
class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    private final CreateHomeWorkFragment owner;

    SpinnerSelectionListener(CreateHomeWorkFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        String className = parent.getItemAtPosition(position).toString();
        owner.subjectList = new ArrayList<>();

        ClassSubjectList lookup = owner.classSubjectList;
        owner.subjectList = lookup.getSubjectCodes(lookup.getClassId(className));
        lookup.mapSubjectLabels(lookup.getClassId(className));
        // Setting a fresh adapter on each selection makes the subject spinner start again at the
        // first entry of the new list.
        ArrayAdapter<String> subjectAdapter = new ArrayAdapter<>(owner.getActivity(),
                R.layout.spinner_textview,
                owner.subjectList);
        subjectAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        owner.spnSubjectName.setAdapter(subjectAdapter);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
