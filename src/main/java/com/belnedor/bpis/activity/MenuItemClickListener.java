/*
 * Turns a tap on a menu list row into navigation. The row position picks a key string from the
 * host activity's selectedMenuItems, the switch maps that key to one screen class, and the menu
 * activity is finished after starting that screen. Gallery key "10" leads to different screens
 * depending on user type, and for teachers every tap also clears all posted notifications. The
 * listener reads only the host's selectedMenuItems and userType fields, so both must be set before
 * the first tap.
 */
package com.belnedor.bpis.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Host activity that supplies the menu keys, the user type and the context for starting
     * screens; it is held for the listener's whole lifetime.
     */
    final PocketSchoolActivity activity;

    MenuItemClickListener(PocketSchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Context context;
        Intent intent;
        // The key is looked up by list position, so selectedMenuItems must stay in the same order as
        // the adapter's items.
        String key = activity.selectedMenuItems.get(position);

        // Keys are strings matched with equals. A key with no case here, such as "6" or "7",
        // starts nothing and leaves the menu open. Case order does not matter because each case
        // ends with break.
        switch (key) {
            case "1":
                context = activity.getApplicationContext();
                intent = new Intent(context, AlertActivity.class);
                activity.startActivity(intent);
                // Finishing after startActivity takes the menu off the back stack, so Back from
                // the opened screen does not return here; every case below repeats this pair.
                activity.finish();
                break;
            case "2":
                context = activity.getApplicationContext();
                intent = new Intent(context, NoticeActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "3":
                context = activity.getApplicationContext();
                intent = new Intent(context, TimeTableActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "5":
                context = activity.getApplicationContext();
                intent = new Intent(context, HomeWorkActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "4":
                context = activity.getApplicationContext();
                intent = new Intent(context, EventActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "9":
                context = activity.getApplicationContext();
                intent = new Intent(context, MealCalenderActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "8":
                context = activity.getApplicationContext();
                intent = new Intent(context, HolidaysActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "14":
                context = activity.getApplicationContext();
                intent = new Intent(context, TransportsActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "20":
                context = activity.getApplicationContext();
                intent = new Intent(context, CircularActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "21":
                context = activity.getApplicationContext();
                intent = new Intent(context, ResultsActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "10":
                // userType must be non-null here and at the end of the method, or equals throws.
                // For example, a teacher tapping key "10" reaches NavigationalActivity with extra
                // type=gallery, and any other user reaches AlbumActivity with no extras.
                if(activity.userType.equals("teacher")){
                    context = activity.getApplicationContext();
                    intent = new Intent(context, NavigationalActivity.class);
                    intent.putExtra("type","gallery");
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    context = activity.getApplicationContext();
                    intent = new Intent(context, AlbumActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            case "18":
                context = activity.getApplicationContext();
                intent = new Intent(context, ExamScheduleActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "23":
                // This case builds the Intent from the activity itself instead of the application
                // context; for an explicit class target, both contexts resolve the same component.
                context = activity;
                intent = new Intent(context, PayOnlineActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "16":
                context = activity.getApplicationContext();
                intent = new Intent(context, SupportActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "11":
                context = activity.getApplicationContext();
                intent = new Intent(context, FeesActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "22":
                context = activity.getApplicationContext();
                intent = new Intent(context, FeedbackActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case "19":
                context = activity.getApplicationContext();
                intent = new Intent(context, BusesLocationListActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
        }
        // Runs after the switch for every tap by a teacher, even one whose key has no case.
        // finish() only schedules closing, so getSystemService still works here.
        if (activity.userType.equals("teacher")) {
            NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
        }
    }
}
