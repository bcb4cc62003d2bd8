/*
 * Feeds SelectionDialog's checkable list. visibleItems holds the rows shown and allItems the full
 * list, and both start as the same list passed in. getFilter hands out a StringListFilter that
 * replaces visibleItems with the matching entries. getView restores each row's check state from
 * the dialog's checkedItems by text, since row positions shift as the filter changes.
 */
package com.belnedor.bpis.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;
import android.widget.Filterable;

import com.belnedor.bpis.activity.BaseActivity;
import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.utility.SelectionDialog;

import java.util.ArrayList;

/**
 * List Adapter for Checkable ListView Used by SelectionDialog
 */
public class CheckableListAdapter extends BaseAdapter implements Filterable {
    public ArrayList<String> allItems;
    public ArrayList<String> visibleItems;
    /**
     * Guards allItems while StringListFilter copies it on the Filter's worker thread.
     */
    final Object lock;
    Context context;
    BaseActivity activity;
    SelectionDialog host;//reference to SelectionDialog containing this adapter

    public CheckableListAdapter( Activity currentActivity,  ArrayList<String>items, SelectionDialog dialog) {
        allItems=items;
        visibleItems=items;
        host=dialog;
        context = currentActivity;
        activity = (BaseActivity) context;
        lock = new Object();
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Filter getFilter() {
        return new StringListFilter(this);
    }


    @Override
    public Object getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        if (convertView == null) {
            convertView  = inflater.inflate(R.layout.custom_simple_list_item_multiple_choice, null);
        }

        CheckedTextView textView = (CheckedTextView) convertView.findViewById(R.id.text1);
        textView.setText(visibleItems.get(position));

        //set check box state
        if(!host.checkedItems.isEmpty()){
            host.listView.setItemChecked(position,false);
            String current=visibleItems.get(position);
            for(String checked :host.checkedItems){
                if(checked.equals(current))
                    host.listView.setItemChecked(position,true);
            }
        }

        return convertView;
    }
}
