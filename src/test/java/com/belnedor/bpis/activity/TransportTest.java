/*
 * Robolectric tests of the transport screens reached from the home grid: TransportsActivity
 * (service "14") with its route list and detail fragment, and BusesLocationListActivity (service
 * "19"), whose GridView leads to BusRoutesActivity and BusTracker_MapsActivity. Tests log in a
 * parent against the reset stub server, drive taps through Screens or the grid adapter, and check
 * rows, stored data, the permission request, the downloaded route file, toasts, intents and the
 * tracker's parsed position. Recreation and scrolling cases check that rebuilding or recycling
 * views does not duplicate fragments or mix cells.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.database.SchoolDao;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    @Test
    public void transportNoticesAreListedAndOneOpens() {
        PocketSchoolActivity home = Screens.loginParent();
        TransportsActivity transports = Screens.openService(home, "14", TransportsActivity.class);
        Screens.waitFor(() -> transports.listFragment != null && transports.listFragment.getView() != null);
        // The list is taken from the fragment's view, but its rows arrive later, so the test waits
        // for the single row before reading it.
        RecyclerView list = transports.listFragment.getView().findViewById(R.id.recyclerView_TransportList);
        // the parent's child rides route 1 only
        Screens.waitFor(() -> list.getChildCount() == 1);
        assertEquals("Route 1", Screens.text(list.getChildAt(0), R.id.txt_transportHeader));

        Screens.tapRow(list, 0);
        Screens.waitFor(() -> transports.detailFragment != null && transports.detailFragment.getView() != null);
        View detail = transports.detailFragment.getView();
        // The bound text includes the label prefixes "Driver:- " and "Mobile No:- ", so whole
        // strings are compared.
        assertEquals("Driver:- Suresh Patil", Screens.text(detail, R.id.txt_routeDriverName_Transport));
        assertEquals("Mobile No:- 9822000001", Screens.text(detail, R.id.txt_routeMobile1_Transport));
    }

    @Test
    public void rotatedTransportScreenShowsOneList() {
        Screens.loginParent();
        ActivityController<TransportsActivity> screen = Robolectric.buildActivity(TransportsActivity.class).setup();
        Screens.waitFor(() -> screen.get().listFragment != null && screen.get().listFragment.getView() != null);
        // recreate() rebuilds the activity and the platform FragmentManager restores the fragments
        // it held, so counting TransportFragment instances afterwards catches a second list added
        // on top of the restored one.
        screen.recreate();
        TransportsActivity rebuilt = screen.get();
        Screens.waitFor(() -> rebuilt.listFragment != null && rebuilt.listFragment.getView() != null);
        Screens.settle();
        int lists = 0;
        // The screen uses the framework android.app fragments, not the support library, so they
        // are counted through getFragmentManager().
        for (android.app.Fragment fragment : rebuilt.getFragmentManager().getFragments()) {
            if (fragment instanceof TransportFragment) lists++;
        }
        assertEquals(1, lists);
    }

    /**
     * Opens the bus list through service "19" and waits until the grid has an adapter, which is
     * null until the screen sets it.
     */
    private static BusesLocationListActivity openBuses() {
        PocketSchoolActivity home = Screens.loginParent();
        BusesLocationListActivity buses = Screens.openService(home, "19", BusesLocationListActivity.class);
        GridView grid = buses.findViewById(R.id.gridView_BusesLocation_list);
        Screens.waitFor(() -> grid.getAdapter() != null);
        return buses;
    }

    /**
     * Clicks a grid cell as a user tap would, building the cell's view from the adapter so the
     * click listener receives a view, position and id.
     */
    private static void tapGrid(GridView grid, int position) {
        ListAdapter adapter = grid.getAdapter();
        grid.performItemClick(adapter.getView(position, null, grid), position, adapter.getItemId(position));
    }

    @Test
    public void busRoutesAreListedStoredAndARouteFileIsDownloadedAndOpened() {
        BusesLocationListActivity buses = openBuses();
        GridView grid = buses.findViewById(R.id.gridView_BusesLocation_list);
        // The grid holds three cells; in these tests position 0 is a bus and position 2 opens the
        // route list.
        assertEquals(3, grid.getAdapter().getCount());
        tapGrid(grid, 2);
        BusRoutesActivity routes = Screens.next(buses, BusRoutesActivity.class);
        RecyclerView list = Screens.listIn(() -> routes.routeFragment, R.id.recyclerView_BusRouteList);
        Screens.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Route 2: Station - School", Screens.text(list.getChildAt(1), R.id.txt_routeHeader));
        // SchoolDao holding the same two routes shows the list was stored as well as shown.
        assertEquals(2, new SchoolDao().getBusRoutes().size());

        // the code asks for the storage permission; the user allows it
        Screens.tapRow(list, 0);
        // Robolectric records the permission request instead of showing a prompt, so the test
        // reads it back, checks it is WRITE_EXTERNAL_STORAGE and answers it itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(routes).getLastRequestedPermission();
        assertNotNull("no permission was asked", asked);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Granting on the application shadow makes later permission checks pass; calling
        // onRequestPermissionsResult with the recorded request code then lets the tap go on as
        // after a real grant.
        shadowOf(routes.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        routes.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        Screens.settle();

        // The grant leads to a dialog; pressing its proceed button starts the download, which ends
        // in the toast the test waits for.
        Dialog download = ShadowDialog.getLatestDialog();
        download.findViewById(R.id.btnProceed).performClick();
        Screens.waitFor(() -> "Doc Saved to SD Card".equals(ShadowToast.getTextOfLatestToast()));
        // The file lands at PocketSchool/Routes/route-1.png under external storage, and a non-zero
        // length shows bytes were written.
        File saved = new File(Environment.getExternalStorageDirectory(), "PocketSchool/Routes/route-1.png");
        assertTrue(saved.length() > 0);
        // Once saved, the file is opened through an ACTION_VIEW intent typed image/png.
        Intent opened = shadowOf(routes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("image/png", opened.getType());

        // a second tap opens the stored file without downloading it again
        Screens.tapRow(list, 0);
        Screens.settle();
        // This time no permission answer or proceed button is handled; the toast and a second
        // ACTION_VIEW intent show the stored copy is opened.
        assertEquals("Showing previously downloaded attachment, Please wait ...", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_VIEW, shadowOf(routes).getNextStartedActivity().getAction());
    }

    @Test
    public void scrolledBusGridKeepsHeadingAndBusRowsApart() {
        BusesLocationListActivity buses = openBuses();
        GridView grid = buses.findViewById(R.id.gridView_BusesLocation_list);
        // one row high: scrolling to the heading hands the first row's bus views back
        for (int step = 0; step < 2; step++) {
            // Each pass measures and lays out a 600 by 60 grid, one row high, and selects position
            // 2, so the first row's cells scroll off and their views go back for reuse.
            grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 600, 60);
            grid.setSelection(2);
        }
        // Position 2's view is found by subtracting the first visible position from it; it must
        // not contain txtLabelBusList, which would mean a reused bus-row view now stands in the
        // heading's place.
        View heading = grid.getChildAt(2 - grid.getFirstVisiblePosition());
        assertEquals(null, heading.findViewById(R.id.txtLabelBusList));
    }

    @Test
    public void aBusOpensTheTrackerWhichFetchesAndParsesItsPosition() {
        BusesLocationListActivity buses = openBuses();
        GridView grid = buses.findViewById(R.id.gridView_BusesLocation_list);
        // Cell 0 is the bus titled "MH12 AB 1234", and busList keeps its parsed fields, here speed
        // "32".
        assertEquals("MH12 AB 1234", ((com.belnedor.bpis.model.BusLocation) grid.getAdapter().getItem(0)).title);
        assertEquals("32", buses.busList.get(0).speed);
        tapGrid(grid, 0);
        BusTracker_MapsActivity tracker = Screens.next(buses, BusTracker_MapsActivity.class);
        // The tracker receives the bus's vehicle id, not the title shown in the grid.
        assertEquals("358240051111110", tracker.vehicleId);
        // location stays null until the tracker has fetched and parsed the position, so the test
        // waits on it before reading the text views.
        Screens.waitFor(() -> tracker.location != null);
        assertEquals("Speed: 32", tracker.speedView.getText().toString());
        // Only the "20" prefix of the time and "Near " of the place are checked, since the
        // position falls anywhere along the route as the range checks below show.
        assertTrue(tracker.lastUpdatedView.getText().toString().startsWith("Last Updated: 20"));
        assertTrue(tracker.currentLocationView.getText().toString().startsWith("Current Location: Near "));
        // route 1 runs from 18.5089,73.8259 to 18.5204,73.8567
        assertTrue(tracker.location.latitude >= 18.5089 && tracker.location.latitude <= 18.5204);
        assertTrue(tracker.location.longitude >= 73.8259 && tracker.location.longitude <= 73.8567);
        // the map fragment is there, but without Play services it never hands over a map
        assertNotNull(tracker.getSupportFragmentManager().findFragmentById(R.id.map));
    }

    @Test
    public void anUnknownBusShowsTheServersErrorOnTheTracker() {
        PocketSchoolActivity home = Screens.loginParent();
        // The tracker is started directly with vehicle_ID "999", an id the stub server does not
        // know, instead of through the grid.
        BusTracker_MapsActivity tracker = Robolectric.buildActivity(BusTracker_MapsActivity.class,
                new Intent(home, BusTracker_MapsActivity.class).putExtra("vehicle_ID", "999")).setup().get();
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The alert shows the server's error text word for word, and location stays null because
        // no position was parsed.
        assertEquals("No bus has the id 999.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, tracker.location);
    }
}
