/*
 * RecyclerView adapter that shows each Notice's title, its body with HTML markup removed, and its
 * date in rows from fragment_notice_list_item. The list is held by reference, and the row count
 * follows its current size.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.Notice;

import java.util.ArrayList;

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {

	public Context context;
	ArrayList<Notice> notices;
	/**
	 * Defaults to 0. This adapter does not override getItemViewType, so RecyclerView passes 0 and
	 * onCreateViewHolder logs the first message unless this field is changed.
	 */
	int cellViewType;

	public NoticeAdapter(ArrayList<Notice> notices, Context context) {
		this.context = context;
		this.notices = notices;
	}

	@Override
	public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_notice_list_item, null);
		NoticeViewHolder noticeViewHolder = new NoticeViewHolder(view);

		if (viewType == cellViewType){
			Log.v("2121" , "VIEW_TYPE_CELL");
		}else{
			Log.v("2121" , "VIEW_TYPE_CELL12345");
		}

		return noticeViewHolder;
	}

	@Override
	public void onBindViewHolder(NoticeViewHolder holder, final int position) {

		// Logs on every bind, including each rebind of a recycled holder.
		Log.v("bind", String.valueOf(position));

		holder.headerText.setText(notices.get(position).title);
		// fromHtml parses the body and toString keeps only the text: "<b>Exam</b> today" shows
		// "Exam today".
		holder.messageText.setText((Html.fromHtml(notices.get(position).notice).toString()));
		holder.dateText.setText(notices.get(position).noticeDate);

	}

	/**
	 * Holds the four views found once per inflated row; no click listener is registered, so
	 * onClick and onLongClick are not triggered from here.
	 */
	public class NoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		LinearLayout lineLayout;
		public TextView headerText, messageText, dateText;


		public NoticeViewHolder(View itemView) {

			super(itemView);
			lineLayout = (LinearLayout) itemView.findViewById(R.id.lineLayout_noticeListItem);
			headerText = (TextView) itemView.findViewById(R.id.txt_noticeHeader);
			messageText = (TextView) itemView.findViewById(R.id.txt_noticeMessageOnHeading);
			dateText = (TextView) itemView.findViewById(R.id.txtMsg_Date_OnList_Notice);
		}

		@Override
		public void onClick(View view) {

		}

		@Override
		public boolean onLongClick(View view) {
			return false;
		}
	}

	@Override
	public int getItemCount() {
		return notices.size();
	}

}
