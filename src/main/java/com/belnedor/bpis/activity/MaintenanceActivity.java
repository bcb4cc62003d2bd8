/*
 * Full-screen maintenance notice that shows the messages from the intent extras "message1" and
 * "message2" and an exit button handled by MaintenanceExitListener. The screen does not stay
 * behind: leaving by back or by any stop finishes it.
 */
package com.belnedor.bpis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/*
 * Shows the two maintenance messages passed in the intent
 */
public class MaintenanceActivity extends AppCompatActivity {

    TextView messageView1, messageView2;
    Button exitButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();//finishing activity
        // super has already finished the activity; moving the task to the back then sends the
        // whole app behind others instead of revealing the screen below.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
        messageView1 = (TextView) findViewById(R.id.txtMessage1);
        messageView2 = (TextView) findViewById(R.id.txtMessage2);
        exitButton = (Button) findViewById(R.id.btnExit);

        Intent i = getIntent();
        String msg1 = i.getStringExtra("message1");
        String msg2 = i.getStringExtra("message2");

        messageView1.setText(msg1);
        messageView2.setText(msg2);

        exitButton.setOnClickListener(new MaintenanceExitListener(this));

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Finishing on every stop means that coming back to the app never shows this notice again.
        finish();
    }
}
