/*
 * Home dashboard that shows the signed-in user's details and a grid of service tiles. onCreate
 * handles an update notification from the launching intent, picks a teacher or student layout from
 * the stored user type, fills the header from shared preferences and builds the grid. onResume
 * syncs the drawer toggle and builds the grid again. getGridData combines the base activity's
 * service order, title, icon, colour and unseen-key maps into tile records sorted by numeric
 * service id. If no user type is set, the session is cleared and the login flow starts.
 */
package com.belnedor.bpis.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.belnedor.bpis.adapter.HomeGridAdapter;
import com.belnedor.bpis.model.NotificationRecord;
import com.belnedor.bpis.utility.AccountStore;
import com.belnedor.bpis.utility.MessageDialog;

public class PocketSchoolActivity extends BaseActivity
{
    /**
     * Each call to getGridData appends the service keys here in tile order. The list must be
     * created before getGridData runs, which onCreate does just before building the grid.
     */
    ArrayList<String> selectedMenuItems;
    HomeGridAdapter gridViewAdapter;
	TextView birthdayTextView,classNameTextView,studentNameTextView,rollNoTextView;
    CircleImageView studentPhoto;
    TextView staffGmailTextView,staffBirthdayTextView,staffNameTextView;

    public List<NotificationRecord> getGridData()
    {
        List<NotificationRecord> listOfMenuItems = new ArrayList<NotificationRecord>();
 
        // get all array data from base activity
        HashMap<String, String> serviceOrder = this.getServiceOrder();
        // The TreeSet sorts the ids as integers and drops duplicates, so tile order follows the
        // numeric id rather than the map's iteration order.
        TreeSet<Integer> treeSet = new TreeSet<Integer>();
        
        // traverser all the services in service order
        // this is a hashmap with keys as menu id and values as menu key
        Iterator<Map.Entry<String, String>> services = serviceOrder.entrySet().iterator();
        while (services.hasNext())
        {
            Map.Entry<String,String> pairs = services.next();
            String serviceKey = pairs.getKey(); // menu id as string
            String serviceValue = this.getServiceOrder().get(serviceKey); // menu key

            // now traverse all menu titles and keep the ids of the menus that have one
            Iterator<Map.Entry<String,String>> servicesOrder = this.getServiceTitles().entrySet().iterator();

            while (servicesOrder.hasNext())
            {
                Map.Entry<String,String> orderPairs = servicesOrder.next();
                // A service is kept only if its key appears in the titles map; services without a
                // title get no tile.
                if (orderPairs.getKey().equals(serviceValue))
                {
                    // A non-numeric id throws NumberFormatException here, and the exception
                    // escapes getGridData. For example, with order
                    // {"10":"news","2":"exams","1":"fees"} and titles for exams and news only, the
                    // ids are {2, 10}: exams comes before news, and fees is left out.
                    treeSet.add(Integer.parseInt(serviceKey));
                }
            }
        }

        SharedPreferences authPreferences = getSharedPreferences("POCKET_TOKEN",Context.MODE_PRIVATE);
        Iterator<Integer> treeSetIterator = treeSet.iterator();
        while (treeSetIterator.hasNext())
        {
            int newServiceKey = treeSetIterator.next();
            String serviceKey = serviceOrder.get(String.valueOf(newServiceKey));
            NotificationRecord menuItem = new NotificationRecord();
            // The record's id, title and message fields carry the tile's icon, title and colour
            // for HomeGridAdapter.
            menuItem.id = getServiceIcons().get(serviceKey);
            menuItem.title = getServiceTitles().get(serviceKey);
            menuItem.message = getServiceColors().get(serviceKey);

            // The unseen count is stored as a string under the service's unseen key and defaults
            // to "0" when absent; a non-numeric stored value throws.
            menuItem.unseenCount = Integer.parseInt(authPreferences.getString(getUnseenKeys().get(serviceKey),"0"));

            if (getUnseenKeys().get(serviceKey).equals("unseen_exams"))
            {
                try
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date nowDate = new Date();

                    Date d1 = sdf.parse("2015-11-07");
                    // Only the exams tile can be marked "new", and only while the fixed date is
                    // still in the future; after that date passes, the date field stays unset.
                    if(d1.after(nowDate)){
                        menuItem.date = "new";
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            listOfMenuItems.add(menuItem);
            selectedMenuItems.add(serviceKey);
        }
        return listOfMenuItems;
    }

    // rebuild the menu grid
    protected void refreshGrid()
    {
        // Repeats the grid setup from onCreate, so the tiles and unseen counts reflect the current
        // preferences on each resume.
        GridView gridView = (GridView)findViewById(R.id.gridview_HomeActivity);
        gridView.invalidateViews();
        this.gridViewAdapter = new HomeGridAdapter(this,this.getGridData());
        this.gridViewAdapter.notifyDataSetChanged();
        gridView.setAdapter(gridViewAdapter);
    }

    public void openUri(String url){
	    Log.v("URI > ",url);
	    // ACTION_VIEW hands the URL to whichever app handles it; startActivity throws
	    // ActivityNotFoundException when no app does.
	    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(webIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs before the notification and user checks, so it happens on every launch
        // whichever branch follows.
        this.ensureAppUniqueId();

        try
        {
	        Intent intent = getIntent();
	        // The update dialog appears only for an intent carrying update_available, and that
	        // extra's value is passed to showUpdateDialog.
	        if(intent.hasExtra("update_available")){
				// A parent's notification without not_stud_id only shows the dialog, as a teacher's.
				if(this.userType.equals("parent") && intent.hasExtra("not_stud_id")){
					// For a notification about a student other than the current one,
					// AccountStore.writePreferences receives that student's id before the
					// notification entry is removed.
					if(!(intent.getStringExtra("not_stud_id").equals(this.getStudentId()))){
						new AccountStore(this).writePreferences(intent.getStringExtra("not_stud_id"));
					}											
					new AccountStore(this).removeNotification(intent.getStringExtra("not_stud_id"),intent.getStringExtra("notification_id"));
					new MessageDialog(R.layout.custom_dailog_update_available)
					.showUpdateDialog(this,"UPDATE_APP",this,intent.getStringExtra("update_available"));
				}		       
				else{
				
					new MessageDialog(R.layout.custom_dailog_update_available)
					.showUpdateDialog(this,"UPDATE_APP",this,intent.getStringExtra("update_available"));
				}
			}
	        
	        
	        // getting shared preferences for menu items
	        SharedPreferences authPreferences = getSharedPreferences("POCKET_TOKEN",Context.MODE_PRIVATE);
	        Log.v("hererer","10"+this.userType);
	        // if user is loged in.
	        if (this.userType != null)
	        {
	        	// The layout, and so which header views exist, follows the userType stored in
	        	// preferences, not the userType field checked just above.
	        	if (authPreferences.getString("userType", "").equals("teacher")){
		        	 setContentView(R.layout.activity_pocket_school_teacher);
		        	  this.staffGmailTextView         =   (TextView) findViewById(R.id.txtTeacherGmailValue);
				      this.staffBirthdayTextView         =   (TextView) findViewById(R.id.txtTeacherBdayValue);
				     this.staffNameTextView          =   (TextView) findViewById(R.id.txtNameOfTeacher);
													
		        }
		        else{
		        	setContentView(R.layout.activity_pocket_school);
		        	this.birthdayTextView         =   (TextView) findViewById(R.id.txtBdayValue);
					this.classNameTextView        =   (TextView) findViewById(R.id.txtClassNameValue);
					this.studentNameTextView      =   (TextView) findViewById(R.id.txtNameOfStudent);
					this.rollNoTextView           =   (TextView) findViewById(R.id.txtRollNoValue);
					this.studentPhoto             =   (CircleImageView) findViewById(R.id.profile_image_DashBoard);
			
		        }
		        
                this.toolbar =  (Toolbar)findViewById(R.id.app_bar);
                this.setupToolbar(this.toolbar);
                this.toolbar.setLogo(R.drawable.ic_appbar);getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                this.selectedMenuItems = new ArrayList<String>();


                // fill pocket school student basic info
                if(authPreferences.getString("userType", null).equals("teacher")){
	                this.staffBirthdayTextView.setText(authPreferences.getString("staff_birthday", null));
	                this.staffGmailTextView.setText(authPreferences.getString("staff_email", null));
	                this.staffNameTextView.setText(authPreferences.getString("staff_name", null));
                }
                else{
                	this.birthdayTextView.setText(authPreferences.getString("student_birthday",null));
	                this.classNameTextView.setText(authPreferences.getString("student_className",null));	                
	                this.studentNameTextView.setText(authPreferences.getString("student_name",null));
	                this.rollNoTextView.setText(authPreferences.getString("student_roll",null));
	                
	                // downloading profile image
	                 RequestCreator profilePhoto = Picasso.get().load(this.getAccountPhoto(this.getStudentId()));
	                 profilePhoto.error(R.drawable.ic_profile);
	                 profilePhoto.placeholder(R.drawable.ic_profile);
	                 profilePhoto.into(this.studentPhoto);
                }
     

                GridView gridView = (GridView)findViewById(R.id.gridview_HomeActivity);
                gridView.invalidateViews();
                this.gridViewAdapter = new HomeGridAdapter(this,this.getGridData());
                this.gridViewAdapter.notifyDataSetChanged();
    		 	gridView.setAdapter(gridViewAdapter);
    		 	Drawable layoutBackground = getResources().getDrawable(R.drawable.bg_profile);
    		 	layoutBackground.setAlpha(185);

                // The click listener is set once here; refreshGrid replaces the adapter but keeps
                // this listener on the same GridView.
                gridView.setOnItemClickListener(new MenuItemClickListener(this));

                Log.v("hererer","10");
                this.setupNavigationDrawer();
	        }
	        else
	        {
	            // Reached when no user type is set; the rest of the screen setup is skipped.
	            this.clearSessionAndLogin();
	        }
        }
        catch (Exception exp)
        {
            // Any exception during setup is only logged, so a failure partway through leaves the
            // screen partly built instead of closing the activity.
            Log.v("exp","pocketschoolActivity-->"+exp.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
        // Back sends the whole task to the background instead of finishing this screen; the event
        // is consumed so that super does not finish it.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        //// refresh menu items
        if (this.userType != null)
        {
            Log.v("hererer","1");

        	// Syncing the drawer toggle updates its indicator to match the drawer's open or closed
        	// state when the activity comes back.
        	this.getDrawerFragment().drawerToggle.syncState();
            Log.v("hererer","2");
            // refresh grid data
            this.refreshGrid();
        }
        else
        {
            // if not loged in then redirect to login page
            this.clearSessionAndLogin();
        }
    }
}
