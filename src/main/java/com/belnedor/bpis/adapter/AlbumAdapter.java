/*
 * RecyclerView adapter that binds each Album's name into a row inflated from
 * fragment_album_list_item. The list is kept by reference, not copied, so a caller that changes it
 * must notify the adapter before the next layout.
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
import com.belnedor.bpis.model.Album;

import java.util.ArrayList;

/**
 * One row per Album. The header shows the album's name.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    public Context context;
    /**
     * Position in this list equals adapter position; getItemCount and onBindViewHolder both read
     * it directly.
     */
    ArrayList<Album> albums;

    public AlbumAdapter(ArrayList<Album> albums, Context context) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        holder.headerText.setText(albums.get(position).name);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params declared on the item layout's root,
        // so the row uses the RecyclerView's default sizing.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_album_list_item, null);
        AlbumViewHolder albumViewHolder = new AlbumViewHolder(view);
        return albumViewHolder;
    }

    /**
     * Caches the row's views once per holder. It implements both click interfaces, but the
     * constructor registers neither listener, so taps on a row do nothing here.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        LinearLayout lineLayout;
        public TextView headerText;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.lineLayout_albumListItem);
            headerText = (TextView) itemView.findViewById(R.id.txt_albumHeader);
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public boolean onLongClick(View view) {
            // Returning false leaves a long press unconsumed.
            return false;
        }
    }

}
