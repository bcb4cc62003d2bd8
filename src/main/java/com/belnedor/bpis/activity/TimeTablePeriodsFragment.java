/*
 * Lists time table entries in a vertical RecyclerView; setTimeTables must be called before
 * onCreateView, because the adapter is built once from whatever list the field holds then.
 */
package com.belnedor.bpis.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.adapter.TimeTableMsgAdapter;
import com.belnedor.bpis.model.TimeTableEntry;

import java.util.ArrayList;

public  class TimeTablePeriodsFragment extends Fragment {
    View rootView;
    /**
     * Passed as the same reference to TimeTableMsgAdapter in onCreateView.
     */
    ArrayList<TimeTableEntry> timeTables;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_time_table_msg, container, false);
        RecyclerView msgRecyc = this.rootView.findViewById(R.id.recyclerView_MSG_TimeTableList);
        msgRecyc.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        msgRecyc.setAdapter(new TimeTableMsgAdapter(this.timeTables, this.getActivity()));
        return this.rootView;
    }

    /**
     * Stores the reference only; replacing the list after onCreateView does not reach the adapter
     * already built.
     */
    public void setTimeTables(ArrayList<TimeTableEntry> timeTables) {
        this.timeTables = timeTables;
    }
}
