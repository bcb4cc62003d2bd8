/*
 * Menu screen for the section named by the "type" extra: it always lists "View <type>", and for
 * "gallery" it adds "Add Album" and "Add Photo"; NavigationMenuListener handles row clicks with
 * this activity.
 */
package com.belnedor.bpis.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class NavigationalActivity extends BaseActivity {

    ListView listView;
    ArrayList<String> items;
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigational);
        listView = (ListView) findViewById(R.id.navigationlist);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setupToolbar(toolbar);

        // The "type" extra must be present, because equals is called on it.
        type = getIntent().getStringExtra("type");
        items = new ArrayList<>();
        items.add("View "+type);
        if(type.equals("gallery"))
        {
            items.add("Add Album");
            items.add("Add Photo");
        }

        ArrayAdapter adapter = new ArrayAdapter(this,R.layout.navigational_item,items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new NavigationMenuListener(this));
    }
}
