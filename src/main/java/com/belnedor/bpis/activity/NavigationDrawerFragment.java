/*
 * Drawer fragment that shows the user's name, email and, for non-teachers, photo above a list of
 * services built from the host activity's service maps. onAttach stores the host, onCreate reads
 * the saved drawer flags, onCreateView fills the maps and builds the rows, and setUp then wires
 * the DrawerLayout and toolbar to a DrawerToggle. A tap on a row is turned into a service code
 * through selectedIds, and navigateTo starts the matching activity and finishes the host. The
 * static readPref and writePref helpers store strings in the private "PrefFile" preferences.
 */
package com.belnedor.bpis.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.utility.IdNamePair;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class NavigationDrawerFragment extends Fragment {

    /**
     * Created in setUp and registered there as the drawer listener.
     */
    androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    TextView nameText,emailText;
    private DrawerLayout drawerLayout;
    private View containerView;
    private RecyclerView drawerList;
    /**
     * Read from the "user_learned_drawer" preference in onCreate; while false, setUp opens the
     * drawer on a fresh start.
     */
    boolean userLearnedDrawer;
    /**
     * True when onCreate received a saved state, so that setUp does not reopen the drawer after a
     * restore.
     */
    private boolean fromSavedState;
    private com.belnedor.bpis.adapter.NavigationAdapter drawerAdapter;
    /**
     * Set in onAttach; it supplies the service maps, userType and photo, and it is the context and
     * the activity that navigateTo finishes.
     */
    BaseActivity host;
    Context appContext;

    /**
     * Service codes indexed by row position: buildItems appends one code per row, in row order, so
     * row n opens selectedIds[n].
     */
    List<String> selectedIds;
    /**
     * Maps numeric order keys (as strings) to service codes; buildItems sorts rows by these keys.
     */
    HashMap<String, String> keyToValue;
    /**
     * Keyed by service code; it gives each row its icon.
     */
    HashMap<String,Integer> idToIcon;
    /**
     * Keyed by service code; it gives each row its subtitle, and only codes present here get a
     * row.
     */
    HashMap<String, String> idToSubtitle;
    public NavigationDrawerFragment() {

    }

    /**
     * Returns default_value when the key has never been written.
     */
    public static String readPref(Context context, String location, String default_value)
    {
        SharedPreferences sharedPref = context.getSharedPreferences("PrefFile", Context.MODE_PRIVATE);
        return sharedPref.getString(location,default_value);
    }

    /**
     * apply updates the in-memory preferences at once and writes them to disk in the background.
     */
    public static void writePref(Context context, String location, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("PrefFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(location, value);
        editor.apply();
    }
    public void openDrawer()
    {
        drawerLayout.openDrawer(Gravity.START);
    }
    /**
     * Call this after onCreate, because it reads userLearnedDrawer and fromSavedState, and while
     * the fragment is attached, because it uses getActivity.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar){
        Log.v("abcref",String.valueOf(fragmentId));
        containerView=getActivity().findViewById(fragmentId);
        this.drawerLayout=drawerLayout;
        drawerToggle=new DrawerToggle(this,getActivity(),drawerLayout,toolbar,R.string.drawerOpen,R.string.drawerClose,toolbar);
        // Opens the drawer on a first-time start only; a restore skips this, so a rotation does
        // not pop the drawer open again.
        if(!userLearnedDrawer && !fromSavedState)
        {
            this.drawerLayout.openDrawer(containerView);
        }
        this.drawerLayout.setDrawerListener(drawerToggle);
        // Posting defers the runnable until the drawer's pending layout work has run.
        this.drawerLayout.post(new DrawerRefreshRunnable(this));
    }



    /**
     * Maps a service code to its activity. A code with no case, for example "6", leaves navIntent
     * null and the method returns without doing anything. Otherwise the host is finished after the
     * new activity starts.
     */
    public void navigateTo(String service_code)
    {
        Intent navIntent = null;

        switch (service_code)
        {
            case "1":
                navIntent = new Intent(host, AlertActivity.class);
                break;
            case "2":
                navIntent = new Intent(host,NoticeActivity.class);
                break;
            case "3":
                navIntent = new Intent(host,TimeTableActivity.class);
                break;
            case "4":
                navIntent = new Intent(host,EventActivity.class);
                break;
            case "5":
                navIntent = new Intent(host,HomeWorkActivity.class);
                break;
            case "9":
                navIntent = new Intent(host,MealCalenderActivity.class);
                break;
            case "10":
                // Teachers get the menu screen with type "gallery", which lists View, Add Album
                // and Add Photo; everyone else goes straight to the albums.
                if(host.userType.equals("teacher")){
                    navIntent = new Intent(host,NavigationalActivity.class);
                    navIntent.putExtra("type","gallery");
                }
                else {
                    navIntent = new Intent(host,AlbumActivity.class);
                }
                break;
            case "8":
                navIntent = new Intent(host,HolidaysActivity.class);
                break;
            case "11":
                navIntent = new Intent(host,FeesActivity.class);
                break;
            case "16":
                navIntent = new Intent(host,SupportActivity.class);
                break;
            case  "14":
                navIntent = new Intent(host,TransportsActivity.class);
                break;
            case  "18":
                navIntent = new Intent(host,ExamScheduleActivity.class);

                break;
            case  "19":
                navIntent = new Intent(host,BusesLocationListActivity.class);

                break;
            case  "20":
                navIntent = new Intent(host,CircularActivity.class);

                break;
            case  "21":
                navIntent = new Intent(host,ResultsActivity.class);

                break;
            case  "22":
                navIntent = new Intent(host,FeedbackActivity.class);
                break;
            case  "23":
                navIntent = new Intent(host,PayOnlineActivity.class);
                break;

        }
        if(navIntent==null) return;
        startActivity(navIntent);
        host.finish();
    }

    /**
     * Needs keyToValue, idToIcon, idToSubtitle and selectedIds assigned first, as onCreateView
     * does. Each call appends to selectedIds, so a second call would shift position lookups.
     */
    public List<IdNamePair> buildItems()
    {
        List<IdNamePair> list = new ArrayList<>();
        TreeSet<Integer> sortedSet = new TreeSet<>();
        // keep only the keys whose setting has a title, ordered by their numeric value
        for(HashMap.Entry<String,String> item : keyToValue.entrySet())
        {
            String code = item.getKey();
            // Looks up the code's setting name; the code is kept only if that name is a key of the
            // service titles, and the inner loop is a linear scan for that key.
            String settingName = host.getServiceOrder().get(code);
            for(HashMap.Entry<String,String> item_t : host.getServiceTitles().entrySet())
            {
                if(item_t.getKey().equals(settingName))
                {
                    // parseInt throws NumberFormatException on a non-numeric key. Through the
                    // TreeSet, duplicates collapse and order is numeric: keys "10", "2", "1" give
                    // rows 1, 2, 10 and not the string order 1, 10, 2.
                    sortedSet.add(Integer.parseInt(code));
                }
            }
        }
        for(Integer item : sortedSet)
        {
            // Turns the sorted key back into its service code; the icon and subtitle are both
            // looked up by that code.
            String service_code = keyToValue.get(String.valueOf(item));
            IdNamePair included = new IdNamePair();
            included.id = idToIcon.get(service_code);
            included.name = idToSubtitle.get(service_code);
            list.add(included);
            // Appended in the same order as list, which keeps the row positions and selectedIds
            // aligned.
            selectedIds.add(service_code);

        }
        return list;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the hosting activity is not a BaseActivity.
        host = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Boolean.valueOf gives true only for "true", ignoring case, so a missing preference means
        // false.
        userLearnedDrawer = Boolean.valueOf(readPref(getActivity(), "user_learned_drawer", "false"));
        if(savedInstanceState!=null)
        {
            fromSavedState = true;
        }
    }

    /**
     * Detects taps through a GestureDetector driven by DrawerGestureListener. When the detector
     * reports an event handled over a child row, it passes that row's layout position to
     * listener.onItemClick.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        public ItemClickListener listener;

        public RecyclerTouchListener(Context context, RecyclerView recyclerView, final ItemClickListener listener)
        {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new DrawerGestureListener(this,recyclerView,listener));

        }
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(),e.getY());
            if (child!=null && listener!=null && gestureDetector.onTouchEvent(e))
            {
                listener.onItemClick(child,rv.getChildLayoutPosition(child));
            }
            // Always returning false never takes the gesture away from the RecyclerView, so
            // scrolling keeps working.
            return false;
        }



        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    }

    public interface ItemClickListener
    {
        void onItemClick(View view,int position);
        void onItemLongClick(View view, int position);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.w("Inside Nav Draw","1");
        View layout= inflater.inflate(R.layout.fragment_navigation_drawer,container,false);
        Log.w("Inside Nav Draw","2");
        appContext = getActivity().getApplicationContext();
        idToIcon = new HashMap<>();
        idToSubtitle = new HashMap<>();

        drawerList = (RecyclerView)layout.findViewById(R.id.drawerList);
        emailText=(TextView)layout.findViewById(R.id.txtProfile_email_NavigationDrawer);
        nameText=(TextView)layout.findViewById(R.id.txtProfile_name_NavigationDrawer);
        // The "userType" value must already be stored, because equals is called on it directly.
        SharedPreferences appoSharedPref = getActivity().getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String userType = appoSharedPref.getString("userType",null);

        if(userType.equals("teacher"))
        {
            emailText.setText(appoSharedPref.getString("staff_email", ""));
            nameText.setText(appoSharedPref.getString("staff_name", ""));
        }
        else
        {
            emailText.setText(appoSharedPref.getString("student_email", ""));
            nameText.setText(appoSharedPref.getString("student_name", ""));

            CircleImageView navImageView = (CircleImageView) layout.findViewById(R.id.profile_image_NavigationDrawer);

            Picasso picasso = Picasso.get();

            // Picasso shows ic_profile while the student photo loads and keeps it if the load
            // fails.
            RequestCreator request = picasso.load(host.getAccountPhoto(host.getStudentId()));
            request.error(R.drawable.ic_profile);
            request.placeholder(R.drawable.ic_profile);
            request.into(navImageView);
        }


        // Reset before buildItems, which appends to it; keyToValue, idToIcon and idToSubtitle are
        // assigned below before buildItems runs, as it requires.
        selectedIds = new ArrayList<>();
        Log.w("Inside Nav Draw","3");

        keyToValue = host.getServiceOrder();
        Log.w("Inside 1111",String.valueOf(keyToValue.size()));

        idToIcon = host.getServiceIcons();

        idToSubtitle = host.getServiceTitles();


        Log.w("Inside Nav Draw","10");
        drawerAdapter = new com.belnedor.bpis.adapter.NavigationAdapter(getActivity(),buildItems());
        Log.w("Inside Nav Draw","11");
        drawerList.setAdapter(drawerAdapter);
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));

        drawerList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), drawerList, new ItemClickListener() {
            @Override
            public void onItemClick(View view,int position) {

            Log.w("@@@@", String.valueOf(position));
                // Position leads to the service code via selectedIds; that code is the switch
                // code of navigateTo (idToIcon holds the entry's icon). For example,
                // selectedIds[0]="5" opens HomeWorkActivity.
                navigateTo(selectedIds.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        return layout;
    }
}
