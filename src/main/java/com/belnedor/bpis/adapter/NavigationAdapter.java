/*
 * Inflates one drawer row per IdNamePair with the inflater made from the constructor's context and
 * fills the row in onBindViewHolder. The list given to the constructor is kept by reference, and
 * its size is the item count.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.utility.IdNamePair;

import java.util.Collections;
import java.util.List;

/**
 * Drawer menu adapter. Each row shows a IdNamePair's name and uses the item's id field as a
 * drawable resource for the icon.
 */
public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationViewHolder>{

    /**
     * The empty default is replaced in the constructor; a null menuItems makes getItemCount throw.
     */
    List<IdNamePair> items = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public NavigationAdapter(Context context, List<IdNamePair> menuItems) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = menuItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final NavigationViewHolder viewHolder, int position) {
        IdNamePair currentNavItem = items.get(position);
        viewHolder.title.setText(currentNavItem.name);
        // id goes straight to setImageResource, so it must be a drawable resource id such as an
        // R.drawable value.
        viewHolder.icon.setImageResource(currentNavItem.id);
    }

    @Override
    public NavigationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the RecyclerView with attachToRoot false: the row's layout params come
        // from the parent, and the RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.fragment_navigation_item_list_row, viewGroup, false);
        return new NavigationViewHolder(view);
    }

    /**
     * Holds the icon and title views, which are found once per inflated row and reused each time
     * the row is bound.
     */
    class NavigationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView title;

        public NavigationViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.listText_NavigationDrawer);
            icon = (ImageView) itemView.findViewById(R.id.listIcon_NavigationDrawer);

        }


    /**
     * The body is empty, so a click that reaches this holder changes nothing.
     */
    @Override
    public void onClick(View view) {
    }
}
    }
