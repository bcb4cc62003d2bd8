/*
 * Fills a grid with one tile per NotificationRecord, each showing a coloured divider, a label, an
 * icon and a badge. getView reuses tiles with the view-holder pattern: a new view gets a
 * GridItemHolder stored as its tag, and a recycled view's holder is read back from the tag. Record
 * fields map as follows: message is a colour string, title is the label, id is a drawable
 * resource, and unseenCount or date fills the badge. getItem returns null and getItemId returns 0,
 * so callers reach records only by index into the list.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.NotificationRecord;

import ui.widget.badge.BadgeView;

import java.util.Collections;
import java.util.List;

public class HomeGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty default is replaced in the constructor. A null list passed there makes getCount
     * throw.
     */
    List<NotificationRecord> items = Collections.emptyList();
    public HomeGridAdapter(Context context, List<NotificationRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final NotificationRecord nr=items.get(position);

        // a new view and set values
        GridItemHolder holder;
        if (convertView == null) {
            holder = new GridItemHolder();
            Log.v("Step","1");

            // The tile is inflated with no parent, so its root layout_ attributes are not applied.
            convertView = inflater.inflate(R.layout.homepage_grid_item, null);
            holder.label = (TextView)convertView.findViewById(R.id.grid_text);
            holder.icon = (ImageView)convertView.findViewById(R.id.grid_image);
            holder.colorDivider =  convertView.findViewById(R.id.colorDivider);
            LinearLayout cellHolder = (LinearLayout)convertView.findViewById(R.id.grid_item_holder);
            // Every tile gets a badge when first inflated, since a recycled view may later show a
            // record with a count or a date; with neither, the badge is hidden below.
            holder.badge = new BadgeView(context,cellHolder);
            convertView.setTag(holder);
        } else {
            Log.v("Step","2");
            holder = (GridItemHolder) convertView.getTag();
        }
        // message must be a colour string that Color.parseColor accepts, such as "#FF8800".
        // Anything else throws IllegalArgumentException.
        holder.colorDivider.setBackgroundColor(Color.parseColor(nr.message));
        holder.label.setText(nr.title);
        // id must be a drawable resource id.
        holder.icon.setImageResource(nr.id);
        if(holder.badge!=null) {
            // The count wins over the date. A record with unseenCount 3 and a date shows "3".
            if (nr.unseenCount > 0) {
                holder.badge.setText(String.valueOf(nr.unseenCount));
                // A recycled view may carry the date style, so the count style is set each time.
                holder.badge.setTextColor(Color.WHITE);
                holder.badge.setBadgeBackgroundColor(Color.RED);
                holder.badge.setTextSize(14);
            } else if (nr.date == null) {
                holder.badge.hide();
                return convertView;
            } else if (nr.date.equals("")) {
                holder.badge.hide();
                return convertView;
            } else {
                // The date badge is styled blue on yellow at size 12.
                holder.badge.setText(String.valueOf(nr.date));
                holder.badge.setTextColor(Color.BLUE);
                holder.badge.setBadgeBackgroundColor(Color.YELLOW);
                holder.badge.setTextSize(12);
            }

            // show is needed because a recycled tile's badge may have been hidden by an earlier
            // record.
            holder.badge.show();
        }

        return convertView;

    }
    /**
     * The class is static, so a holder keeps no reference to the adapter.
     */
    public static class GridItemHolder{
        public ImageView icon;
        public TextView label;
        BadgeView badge;
        View colorDivider;
    }
}
