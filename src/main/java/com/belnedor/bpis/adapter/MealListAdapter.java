/*
 * Shows each string of mealHeaders as the header text of one row. The list is kept by reference,
 * so its size is the item count and changes the caller makes to it appear once the adapter is
 * notified. The holder also finds a message view and a container, and onBindViewHolder leaves both
 * untouched.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.activity.R;

import java.util.ArrayList;

public class MealListAdapter extends RecyclerView.Adapter<MealListAdapter.MealViewHolder> {
    ArrayList<String> mealHeaders;
    public Context context;
    @Override
    public int getItemCount() {

        // A null list passed to the constructor throws here.
        return mealHeaders.size();
    }

    @Override
    public void onBindViewHolder(final MealViewHolder holder, int position) {

        holder.header.setText(mealHeaders.get(position));

    }
  public MealListAdapter(ArrayList<String> mealHeaders, Context context)
  {
      this.context = context;
      this.mealHeaders = mealHeaders;
  }

    @Override
    public MealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the layout attributes on the item layout's root are not
        // applied as layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_meal_list_item, null);

        //Creating ViewHolder and passing the object of type view
        MealViewHolder mealViewHolder = new MealViewHolder(v);


        return mealViewHolder;
    }

    public class MealViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public TextView header;
        public TextView message;
        LinearLayout container;

        public MealViewHolder(View v) {
            super(v);

            container = (LinearLayout) v.findViewById(R.id.lineLayout_MealListItem);
            header = (TextView) v.findViewById(R.id.txt_MealHeader);
            message = (TextView) v.findViewById(R.id.txt_MealMessageOnHeading);
        }

        @Override
        public void onClick(View v) {

        }


        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }

}
