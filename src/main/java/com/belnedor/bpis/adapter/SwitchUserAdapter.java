/*
 * RecyclerView adapter for the stored student accounts. The constructor flattens the id-to-account
 * map into a list with the active student first. Row 0 hides its buttons, and every other row
 * offers switch and remove. Switching saves the chosen student id through AccountStore, starts
 * PocketSchoolActivity and finishes the current screen. Removing hands the account, its position
 * and the list to SwitchUserActivity.logoutAccount.
 */
package com.belnedor.bpis.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.activity.BaseActivity;
import com.belnedor.bpis.activity.PocketSchoolActivity;
import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.activity.SwitchUserActivity;
import com.belnedor.bpis.model.AccountInfo;
import com.belnedor.bpis.utility.AccountStore;
import com.belnedor.bpis.utility.ProfilePhotoHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SwitchUserAdapter extends RecyclerView.Adapter<SwitchUserAdapter.SwitchUserViewHolder> {

	public Context context;
	/**
	 * Keyed by student id; display and clicks use only the users list built from it.
	 */
	HashMap<String, AccountInfo> usersByKey;
	ArrayList<AccountInfo> users;

	/**
	 * The context must be a BaseActivity, because it is cast to read the active id here. The click
	 * paths also cast it to AppCompatActivity.
	 */
	public SwitchUserAdapter(Context context, HashMap<String, AccountInfo> usersByKey) {
		this.context = context;
		this.usersByKey = usersByKey;
		this.users = new ArrayList<>();
		String activeStudentId = ((BaseActivity) context).getStudentId();
		//specific order
		for (Map.Entry<String, AccountInfo> entry : usersByKey.entrySet()) {
			String studentId = entry.getKey();
			AccountInfo value = entry.getValue();
			if (studentId.equals(activeStudentId)) {
				this.users.add(0, value);
			} else {
				this.users.add(value);
			}
		}
	}

	@Override
	public SwitchUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.switch_user_adapter_list_item, null);
		return new SwitchUserViewHolder(view);
	}

	@Override
	public void onBindViewHolder(SwitchUserViewHolder holder, final int position) {
		// Row 0 holds the active account, so its switch and remove buttons are hidden; GONE also
		// removes their space. Visibility is set on every bind because holders are recycled
		// between rows 0 and others.
		int visibility = (position == 0) ? TableRow.GONE : TableRow.VISIBLE;
		holder.buttonRow.setVisibility(visibility);

		holder.nameText.setText(users.get(position).studentInfo.name);

		// Picasso loads the photo path for this student. The placeholder shows while it loads, and
		// ic_profile shows if loading fails. The RequestCreator calls change the same request
		// before into() starts it.
		RequestCreator
		request = Picasso
				.get()
				.load(new ProfilePhotoHelper(this.context)
						.getProfilePhoto(users.get(position).studentId));

		request.error(R.drawable.ic_profile);
		request
				.placeholder(R.drawable.ic_profile);
		request.into(holder.photoView);

	}

	public class SwitchUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

		public TextView nameText;
		public CircleImageView photoView;
		TableRow buttonRow;
		Button switchButton, removeButton;

		public SwitchUserViewHolder(View itemView) {
			super(itemView);
			nameText = (TextView) itemView.findViewById(R.id.txt_Name_SwitchUserAdpaterList);
			photoView = (CircleImageView) itemView.findViewById(R.id.img_prof_photo_SwitchUserAdpater);
			switchButton = (Button) itemView.findViewById(R.id.btnSwitch_profile);
			removeButton = (Button) itemView.findViewById(R.id.btnRemove_profile);
			buttonRow = (TableRow) itemView.findViewById(R.id.buttonTableRow_SwitchUserAdapter);
			switchButton.setOnClickListener(this);
			removeButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {

			// Both buttons share this listener, so the clicked view's id decides the action.
			// getAdapterPosition is read at click time so it reflects the holder's current row.
			switch (view.getId()) {
				case R.id.btnSwitch_profile: {
					AccountStore accountStore = new AccountStore(context);
					String userKey = users.get(getAdapterPosition()).studentId;
					// The chosen student id is stored before the restart so PocketSchoolActivity
					// opens under that account. Finishing the current activity keeps back
					// navigation from returning to it.
					accountStore.writePreferences(userKey);
					context.startActivity(new Intent(context, PocketSchoolActivity.class));
					((AppCompatActivity) context).finish();
				}
				break;
				case R.id.btnRemove_profile: {
					AppCompatActivity activity = (AppCompatActivity) context;
					// Removal is only handled when the context is a SwitchUserActivity; from any
					// other activity this button does nothing.
					if (activity instanceof SwitchUserActivity) {
						((SwitchUserActivity) activity).logoutAccount(users.get(getAdapterPosition()), getAdapterPosition(), users);
					}
				}
				break;
			}

		}

		@Override
		public boolean onLongClick(View view) {
			return false;
		}
	}


	@Override
	public int getItemCount() {
		return users.size();
	}

}
