/*
 * On each click, builds a new DatePickerHelper from the host fragment's activity and its dateEdit
 * view and shows the picker.
 */
package com.belnedor.bpis.activity;

import android.view.View;

import com.belnedor.bpis.utility.DatePickerHelper;

class NoticeDateClickListener implements View.OnClickListener {

    final AddNoticeFragment host;

    NoticeDateClickListener(AddNoticeFragment f) {

        host = f;

    }// end method

    @Override
    public void onClick(View v) {

        new DatePickerHelper(host.getActivity(), host.dateEdit).showDatePicker();

    }// end method

}// end class
