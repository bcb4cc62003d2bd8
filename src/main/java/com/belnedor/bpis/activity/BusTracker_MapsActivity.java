/*
 * Tracks one vehicle on a map by polling the server. onStart makes a fresh Handler and calls
 * fetchVehicleLocation, whose reply comes back in onResult. A reply with status "1" updates the
 * three text views, places a marker that is green while the speed is above zero, and posts a
 * MapRefreshRunnable on the handler after refreshIntervalMs. Any other reply, failure or exception
 * posts nothing further. onStop removes that runnable and clears handler, so a reply arriving
 * later posts nothing; the map itself arrives through onMapReady, and the floating button opens
 * showMapTypeDialog.
 */
package com.belnedor.bpis.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnedor.bpis.model.BusLocation;
import com.belnedor.bpis.utility.ConnectionDialog;
import com.belnedor.bpis.utility.JsonParser;
import com.belnedor.bpis.utility.PushRequestTask;
import com.belnedor.bpis.utility.ResultCallback;
import com.belnedor.bpis.utility.ServerErrorDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class BusTracker_MapsActivity extends BaseActivity implements OnMapReadyCallback,ResultCallback {

    /**
     * Set only in onMapReady; null until the map fragment delivers it.
     */
    GoogleMap map;
    FloatingActionButton fab;
    /**
     * Null until the first successful reply; onResult uses null to tell the first placement, where
     * the camera jumps to zoom 17, from later ones, where the marker is replaced and kept in view.
     */
    Marker marker;
    String status, serviceUrl;
    TextView currentLocationView, speedView, lastUpdatedView;
    JSONObject response;
    String vehicleId;
    LatLng location;
    /**
     * Non-null only between onStart (or onResume) and onStop; onResult posts the next poll only
     * while it is non-null.
     */
    Handler handler;
    boolean active;
    Runnable refreshRunnable;
    Dialog dialog;
    /**
     * 20000 ms, so each new poll is posted 20 seconds after a successful reply, not on a fixed
     * clock; the time the request takes adds to the gap.
     */
    long refreshIntervalMs = 20000;


    //Handle Map Type
    final void showMapTypeDialog() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.map_type_selection_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        RadioButton optionNormal = (RadioButton) dialog.findViewById(R.id.rb_MAPTYPE_NORMAL);
        RadioButton optionHybrid = (RadioButton) dialog.findViewById(R.id.rb_MAPTYPE_HYBRID);
        RadioButton optionSatellite = (RadioButton) dialog.findViewById(R.id.rb_MAPTYPE_SATELLITE);
        RadioButton optionTerrain = (RadioButton) dialog.findViewById(R.id.rb_MAPTYPE_TERRAIN);

        // Checks the radio button that matches the current map type; any other type leaves all
        // four unchecked. map must already be set by onMapReady, since getMapType is called on it.
        switch (map.getMapType()) {
            case GoogleMap.MAP_TYPE_NORMAL:
                optionNormal.setChecked(true);
                break;
            case GoogleMap.MAP_TYPE_SATELLITE:
                optionSatellite.setChecked(true);
                break;
            case GoogleMap.MAP_TYPE_TERRAIN:
                optionTerrain.setChecked(true);
                break;
            case GoogleMap.MAP_TYPE_HYBRID:
                optionHybrid.setChecked(true);
                break;
        }

        optionNormal.setOnClickListener(new NormalMapTypeListener(this,optionNormal));
        optionHybrid.setOnClickListener(new HybridMapTypeListener(this,optionHybrid));
        optionSatellite.setOnClickListener(new SatelliteMapTypeListener(this,optionSatellite));
        optionTerrain.setOnClickListener(new TerrainMapTypeListener(this,optionTerrain));
    }

    // scrolls the map when the marker gets within a tenth of the view from an edge, then moves the marker
    private void keepInView(LatLng centered) {
        Projection projection = map.getProjection();
        LatLngBounds mapBounds = projection.getVisibleRegion().latLngBounds;

        Point markerCoordinate = projection.toScreenLocation(centered);
        int markerY = markerCoordinate.y;
        int markerX = markerCoordinate.x;

        // For a north-up map, pStart and pEnd are the screen y of the top and bottom edges, and
        // mapEastex and mapWestex the screen x of the right and left edges, taken from the
        // northeast and southwest corners of the visible bounds.
        int pStart = projection.toScreenLocation(mapBounds.northeast).y;
        int pEnd = projection.toScreenLocation(mapBounds.southwest).y;
        int mapEastex = projection.toScreenLocation(mapBounds.northeast).x;
        int mapWestex = projection.toScreenLocation(mapBounds.southwest).x;

        // A tenth of the height and of the width. For a view from y 0 to 1000, border is 100: a
        // marker at y 50 gives scrollY = -(0 + 100 - 50) = -50, moving the camera up 50 pixels so
        // the marker sits on the border line; a marker at y 500 leaves scrollY at 0.
        int border = (pEnd - pStart) / 10;
        int borderX = (mapEastex - mapWestex) / 10;
        int scrollX = 0, scrollY = 0;
        if (markerY <= pStart + border) {
            scrollY = -Math.abs(pStart + border - markerY);
        } else if (markerY >= pEnd - border) {
            scrollY = Math.abs(markerY - (pEnd - border));
        }
        // Same rule across: with x from 0 to 800, borderX is 80, and a marker at x 780 gives
        // scrollX = 780 - 720 = 60, moving the camera right.
        if (markerX >= mapEastex - borderX) {
            scrollX = Math.abs(markerX - (mapEastex - borderX));
        } else if (markerX <= mapWestex + borderX) {
            scrollX = -Math.abs(mapWestex + borderX - markerX);
        }
        CameraUpdate scroll = CameraUpdateFactory.scrollBy(scrollX, scrollY);
        map.animateCamera(scroll);

        marker.setPosition(centered);
    }

    /**
     * Sends "id" (the vehicleId) and "t" (the session token) as a GET request. The reply arrives
     * in onResult.
     */
    public void fetchVehicleLocation() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id",vehicleId);
        params.put("t",getToken());
        PushRequestTask task = new PushRequestTask(serviceUrl, params, "GET", this);
        task.execute();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().setZoomControlsEnabled(true);
        map.setOnMapClickListener(new MapTapListener(this));
    }

    @Override
    public void onResult(PushRequestTask resultObj) {
        // Network and server failures dismiss the spinner and show a dialog; neither posts a new
        // poll, so tracking stops until onStart runs again.
        if (resultObj.noNetwork) {
            showSpinner(dismissAction);
            ConnectionDialog dialog = new ConnectionDialog();
            dialog.show(this, "POCKETSCHOOL");
        } else if (resultObj.connectionFailed) {
            showSpinner(dismissAction);
            ServerErrorDialog dialog = new ServerErrorDialog();
            dialog.show(this, "POCKETSCHOOL");
        } else
            try {
                String jsonResponse = resultObj.getField("JSON");
                JsonParser parse = new JsonParser(jsonResponse);

                // JsonParser reads the vehicle fields while JSONObject reads status; a reply
                // without status makes getString throw, which lands in the catch.
                response = new JSONObject(jsonResponse);
                status = response.getString("status");

                if (status.equals("1")) {

                    BusLocation vehicle = parse.getVehicle();

                    currentLocationView.setText(getResources().getText(R.string.CurrentLocation) + " " + vehicle.location);
                    speedView.setText(getResources().getText(R.string.Speed) + " " + vehicle.speed);
                    lastUpdatedView.setText(getResources().getText(R.string.LastUpdatedTime) + " " + vehicle.lastUpdated);

                    ArrayList<String> coordinateList = new ArrayList<String>();
                    // coordinates holds latitude and longitude joined by "--", so "12.97--77.59"
                    // gives 12.97 and 77.59; parts after the second are ignored, and fewer than
                    // two parts throws into the catch.
                    String[] coords = vehicle.coordinates.split("--");
                    for (String coord : coords) {
                        coordinateList.add(coord);
                    }

                    double latitude = Double.parseDouble(coordinateList.get(0));
                    double longitude = Double.parseDouble(coordinateList.get(1));

                    location = new LatLng(latitude, longitude);

                    CameraPosition.Builder builder;


                    // Later replies remove the old marker and add a new one, which lets the icon
                    // switch between green and default as the speed changes; keepInView then
                    // scrolls only when the vehicle nears an edge.
                    if (marker != null) {
                        marker.remove();
                        // speed must parse as a whole number; a value such as "12.5" throws
                        // NumberFormatException, and the catch then dismisses the spinner without
                        // posting the next poll.
                        if (Integer.parseInt(vehicle.speed) > 0) {
                            MarkerOptions markerOptions = new MarkerOptions().position(location).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)).title(vehicle.title);
                            marker = map.addMarker(markerOptions);
                        } else {
                            MarkerOptions markerOptions = new MarkerOptions().position(location).title(vehicle.title);
                            marker = map.addMarker(markerOptions);
                        }
                        marker.showInfoWindow();

                        keepInView(location);
                    } else {
                        // First placement: the camera jumps straight to the vehicle at zoom 17
                        // with moveCamera, without animation.
                        builder = new CameraPosition.Builder();
                        builder.target(location);
                        builder.zoom(17);
                        CameraUpdate update = CameraUpdateFactory.newCameraPosition(builder.build());

                        if (Integer.parseInt(vehicle.speed) > 0) {
                            MarkerOptions markerOptions = new MarkerOptions().position(location).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)).title(vehicle.title);
                            marker = map.addMarker(markerOptions);
                        } else {
                            MarkerOptions markerOptions = new MarkerOptions().position(location).title(vehicle.title);
                            marker = map.addMarker(markerOptions);
                        }
                        marker.showInfoWindow();

                        map.moveCamera(update);
                    }

                    showSpinner(dismissAction);

                    // The next poll is posted only here, after a status "1" reply, and only while
                    // the activity is between onStart and onStop.
                    if (handler != null) {
                        refreshRunnable = new MapRefreshRunnable(this);
                        handler.postDelayed(refreshRunnable, refreshIntervalMs);
                    }


                } else if (status.equals("0")) {

                    showSpinner("DISMISS");

                    String firstError = parse.getFirstError();
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setMessage(firstError);
                    alert.setCancelable(true);
                    alert.setPositiveButton("OK", new LocationErrorOkListener(this));
                    AlertDialog alertDialog = alert.create();
                    alertDialog.show();

                } else if (status.equals("10")) {

                    showSpinner("DISMISS");
                    showUpdateDialog(parse.getUpdateAvailable(), parse.getUpdateMessage(), "10");

                } else if (status.equals("11")) {

                    showSpinner("DISMISS");
                    showUpdateDialog(parse.getUpdateAvailable(), parse.getUpdateMessage(), "11");

                } else if (status.equals("-2")) {

                    showSpinner("DISMISS");
                    logoutWithMessage();

                }else if (status.equals("20")) {

                    showSpinner("DISMISS");
                    showMaintenance(parse.getMessages());

                } else {
                    showSpinner("DISMISS");
                }

            } catch (Exception e) {
                showSpinner(dismissAction);
                Log.v("Exp", "Exception from BusTracker_MapsActivity" + e.toString());
            }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_tracker__maps);


        currentLocationView = (TextView) findViewById(R.id.txtCurrentLocation);
        speedView = (TextView) findViewById(R.id.txtSpeed);
        lastUpdatedView = (TextView) findViewById(R.id.txtLastUpdatedTime);


        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new MapTypeChooserClickListener(this));
        // Endpoint built from the base url, the api type and a fixed path; fetchVehicleLocation
        // adds the vehicle id and token on each call.
        serviceUrl = getBaseUrl() + getApiType() + "/getTataGpsLocations";

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        Intent intentExtra = getIntent();
        // Sent as "id" on every poll; a missing "vehicle_ID" extra leaves it null.
        vehicleId = intentExtra.getStringExtra("vehicle_ID");


        // The spinner stays up until onResult dismisses it on any outcome.
        showSpinner(showAction);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Kept when onStart made it, so that onStop cancels a poll posted on it.
        if (handler == null) handler = new Handler();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start makes a new Handler and fetches at once, restarting the chain that onStop
        // broke, so returning to this screen refreshes immediately rather than after 20 seconds.
        handler = new Handler();
        fetchVehicleLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v("value", "onstop");
        // Removing the pending poll and nulling handler means a reply still in flight finds
        // handler null in onResult and posts no further poll.
        handler.removeCallbacks(refreshRunnable);
        handler=null;
    }
}
