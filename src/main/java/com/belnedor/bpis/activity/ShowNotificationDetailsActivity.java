/*
 * Shows one Alert passed in the "special_alert" extra: heading and date in text views and the
 * message in a WebView through ImageSizeFixer. Pressing Back finishes this screen and opens
 * PocketSchoolActivity.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belnedor.bpis.model.Alert;
import com.belnedor.bpis.utility.ImageSizeFixer;

public class ShowNotificationDetailsActivity extends AppCompatActivity {

    TextView dateView, titleView;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_notification_details);
        Intent intent = getIntent();
        // The extra must be present; a null Alert makes the setText calls below throw.
        Alert data = (Alert) intent.getSerializableExtra("special_alert");
        titleView = findViewById(R.id.txtTitle);
        dateView = findViewById(R.id.txt_msg_date);
       titleView.setText(data.heading);
       dateView.setText(data.alertDate);
        WebView webView = (WebView) findViewById(R.id.wvShowNotificationDetailWebView);
        // A transparent background lets the layout background show behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
       ImageSizeFixer fixer = new ImageSizeFixer();
       // The raw message text and the WebView are both handed to the fixer.
       fixer.fitImagesToWidth(webView,data.message);

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the home activity is still started afterwards and
        // finish is called again.
        super.onBackPressed();
        // Back always lands on the home screen. CLEAR_TOP removes activities above an existing
        // instance of it.
        Intent intent = new Intent(ShowNotificationDetailsActivity.this, PocketSchoolActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }



}
