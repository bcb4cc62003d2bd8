/*
 * Narrows CheckableListAdapter's rows to entries matching a typed prefix. performFiltering runs on
 * the Filter's worker thread and builds the match list from a copy of allItems. publishResults
 * runs on the UI thread; it swaps that list into visibleItems, refreshes the list and syncs the
 * dialog's select-all box.
 */
package com.belnedor.bpis.adapter;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Filter for CheckableListAdapter
 */
class StringListFilter extends Filter {
    final CheckableListAdapter adapter;


    StringListFilter(CheckableListAdapter adpt) {
        super();
        adapter=adpt;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();

        // An empty or null prefix returns allItems itself, so the full list shows again.
        if (prefix == null || prefix.length() == 0) {
            ArrayList<String> list=adapter.allItems;
            results.values = list;
            results.count = list.size();
        } else {
            String pattern = prefix.toString().toLowerCase();

            ArrayList<String> unfilteredValues;
            synchronized (adapter.lock) {
                unfilteredValues = new ArrayList<String> (adapter.allItems);
            }

            int count = unfilteredValues.size();

            /**
             * Iterate over elements to check for a match
             * on element prefix or word prefix
             */
            ArrayList<String> newValues = new ArrayList<String>();

            for (int i = 0; i < count; i++) {
                String value =unfilteredValues.get(i);
                String valueText = value.toLowerCase();

                // Matching is case-insensitive on the whole text or on any space-separated word:
                // "sci" keeps "Computer Science" through its second word, and "com" keeps it
                // through the whole text.
                if (valueText.startsWith(pattern)) {
                    newValues.add(value);
                } else {
                    String[] words = valueText.split(" ");
                    for (String word : words) {
                        if (word.startsWith(pattern)) {
                            newValues.add(value);
                            break;
                        }
                    }
                }
            }

            results.values = newValues;
            results.count = newValues.size();
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        //noinspection unchecked
        adapter.visibleItems = (ArrayList) results.values;
        adapter.notifyDataSetChanged();
        // The box compares checked items with the full list, not the visible rows: with 5 of 5
        // checked it stays ticked even while a filter shows 2.
        if(adapter.host.checkedItems.size()==adapter.allItems.size()){
            adapter.host.selectAllBox.setChecked(true);
        }
        else {
            adapter.host.selectAllBox.setChecked(false);
        }
        // getCount follows visibleItems, so a prefix that matches nothing clears the box.
        if(adapter.host.listView.getCount()==0){
            adapter.host.selectAllBox.setChecked(false);
        }
    }

}
