/*
 * Shows one transport route's details. setTransport copies six values from a TransportRoute into
 * string fields, and onCreateView later finds six text views and writes each value, five of them
 * behind a fixed label. setTransport must be called before the view is created; a later call
 * changes only the stored strings, not views already filled.
 */
package com.belnedor.bpis.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class TransportMessageFragment extends Fragment {
    TextView descriptionView;
    TextView driverNameView;
    TextView fareView;
    TextView mobile1View;
    TextView mobile2View;
    TextView routeNameView;
    View rootView;
    String description;
    String driverName;
    String fare;
    String mobile1;
    String mobile2;
    String routeName;

    /**
     * Copies the current field values, so later reassignments on the route object are not seen
     * here.
     */
    public void setTransport(com.belnedor.bpis.model.TransportRoute transport) {
        this.routeName = transport.routeName;
        this.driverName = transport.driverName;
        this.description = transport.description;
        this.fare = transport.fare;
        this.mobile1 = transport.mobile1;
        this.mobile2 = transport.mobile2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_transport_msg, container, false);
        this.routeNameView = (TextView) this.rootView.findViewById(R.id.txt_routeName_Transport);
        this.driverNameView = (TextView) this.rootView.findViewById(R.id.txt_routeDriverName_Transport);
        this.descriptionView = (TextView) this.rootView.findViewById(R.id.txt_description_Transport);
        this.mobile1View = (TextView) this.rootView.findViewById(R.id.txt_routeMobile1_Transport);
        this.mobile2View = (TextView) this.rootView.findViewById(R.id.txt_routeMobile2_Transport);
        this.fareView = (TextView) this.rootView.findViewById(R.id.txt_routeFair_Transport);
        // Concatenation prints a missing value as "null", for example "Route:- null" when
        // setTransport was never called.
        this.routeNameView.setText("Route:- " + this.routeName);
        this.driverNameView.setText("Driver:- " + this.driverName);
        this.fareView.setText("Route Fair:- " + this.fare);
        this.mobile1View.setText("Mobile No:- " + this.mobile1);
        this.mobile2View.setText("Alternate Mobile:- " + this.mobile2);
        // The description is the only value written without a label.
        this.descriptionView.setText(this.description);

        return this.rootView;
    }
}
