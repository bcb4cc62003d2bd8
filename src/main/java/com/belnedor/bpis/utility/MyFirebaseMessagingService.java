package com.belnedor.bpis.utility;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belnedor.bpis.activity.AlertActivity;
import com.belnedor.bpis.activity.CircularActivity;
import com.belnedor.bpis.activity.EventActivity;
import com.belnedor.bpis.activity.HomeWorkActivity;
import com.belnedor.bpis.activity.NoticeActivity;
import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.activity.ShowNotificationDetailsActivity;
import com.belnedor.bpis.model.AccountInfo;
import com.belnedor.bpis.model.Alert;
import com.belnedor.bpis.model.Circular;
import com.belnedor.bpis.model.Event;
import com.belnedor.bpis.model.Homework;
import com.belnedor.bpis.model.Notice;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Receives push messages, posts one notification per content type and records each id against the
 * student account, so AccountStore can later cancel and count them.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    String feeCardNoKey="fee_card_no";

    /**
     * Always returns the same drawable, whatever the platform version.
     */
    private int getNotificationIcon() {
        return R.drawable.ic_notification;
    }

    /**
     * Posts on the "channelGeneral" channel. On Android 8.0 and later nothing appears unless a
     * channel with that id exists. Posting again with an id that is still showing replaces that
     * notification.
     */
    public void showNotification(int notificationId, int drawable, String title, String msg, PendingIntent pIntent) {

        Uri defSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this, ( "channelGeneral" ) );

        nBuilder.setSmallIcon( drawable );
        nBuilder.setContentTitle(title);
        nBuilder.setContentText( msg );
        nBuilder.setAutoCancel(true);
        nBuilder.setSound(defSoundUri);
        nBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        nBuilder.setContentIntent( pIntent );

        NotificationManagerCompat.from(this).notify( notificationId, nBuilder.build() );

    }


    /**
     * Set only in the services case.
     */
    byte[] serializedServiceIds;

    ObjectSerializer serializer;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.v("keyCH","onMessage");
        for (HashMap.Entry<String, String>  entry : remoteMessage.getData().entrySet()) {
            Log.v("keyCH",entry.getKey() + "  " + entry.getValue());
        }

        try {
            // Gives a base id of 0..199. Each Math.random()*100 is in [0,100), so the sum is in
            // [0,200), and the cast truncates it.
            int notification_id = (int) (Math.random()*100 + Math.random()*100);
            PushDataParser pushDataParser=new PushDataParser(remoteMessage.getData());

            // The five content types, services and profile_photo are acted on only when the
            // student id names a stored account. Pushes for other students fall through to the
            // second switch.
            if(hasAccount(pushDataParser.getStudentId())){
                // A missing push_type makes this String switch throw NullPointerException. The
                // outer catch swallows it, so the message is dropped.
                switch (remoteMessage.getData().get("push_type")) {

                    case "alerts":
                        // The type prefix is prepended as text: base 42 gives "50142" and base 7
                        // gives "5017". The first three characters always name the type. Because
                        // the string starts with 5, the int prints back the same digits, so ids of
                        // different types never clash. The largest value, 505199, fits in an int.
                        String alertNotificationId = "501" + notification_id;
                        notification_id = Integer.parseInt(alertNotificationId);
                        Alert alertPush = pushDataParser.getAlertPush();

                        Intent alertIntent = new Intent(this, AlertActivity.class);
                        alertIntent.putExtra("show_alert", alertPush);
                        alertIntent.putExtra("not_stud_id", alertPush.studentId);
                        // Passed as the prefixed String, not the int.
                        alertIntent.putExtra("notification_id", alertNotificationId);

                        String alertPlainText = Html.fromHtml(alertPush.message).toString();
                        // The notification id doubles as the request code. Each pending intent
                        // therefore stays distinct, and FLAG_UPDATE_CURRENT cannot overwrite the
                        // extras of a notification with a different id.
                        final PendingIntent alertPendingIntent = PendingIntent.getActivity(this, notification_id, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Shown before anything is stored, so a later store failure still leaves
                        // the notification visible.
                        this.showNotification(notification_id, getNotificationIcon(), alertPush.heading, alertPlainText, alertPendingIntent);

                        AccountStore alertStore = new AccountStore(this);
                        // Kept as the prefixed string so clearNotifications can select it by its
                        // first three characters.
                        alertStore.addNotification(alertPush.studentId, alertNotificationId);

                        HashMap<String, String> alert_notification_map = new HashMap<String, String>();
                        alert_notification_map.put("alerts", "1");
                        // Adds one to the alert counter. The key must be one of the names
                        // addUnseenCounts reads.
                        alertStore.addUnseenCounts(alertPush.studentId, alert_notification_map);


                        break;
                    case "notices":
                        // Same steps as the alert case with prefix 502. Events, homework and
                        // circulars follow with 503, 504 and 505.
                        String noticeNotificationId = "502" + notification_id;
                        notification_id = Integer.parseInt(noticeNotificationId);
                        Notice noticePush = pushDataParser.getNoticePush();
                        Intent noticeIntent = new Intent(this, NoticeActivity.class);
                        noticeIntent.putExtra("show_notice", noticePush);
                        noticeIntent.putExtra("not_stud_id", pushDataParser.getStudentId());
                        noticeIntent.putExtra("notification_id", noticeNotificationId);

                        String noticePlainText = Html.fromHtml(noticePush.notice).toString();
                        final PendingIntent noticePendingIntent = PendingIntent.getActivity(this, notification_id, noticeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        this.showNotification(notification_id, getNotificationIcon(), noticePush.title, noticePlainText, noticePendingIntent);
                        AccountStore notice_acc_store = new AccountStore(this);
                        notice_acc_store.addNotification(pushDataParser.getStudentId(), noticeNotificationId);
                        HashMap<String, String> notice_notification_map = new HashMap<String, String>();

                        notice_notification_map.put("notices", "1");
                        notice_acc_store.addUnseenCounts(pushDataParser.getStudentId(), notice_notification_map);

                        break;
                    case "events":
                        Log.v("keyCH","events");

                        String eventNotificationId = "503" + notification_id;
                        notification_id = Integer.parseInt(eventNotificationId);
                        Event eventPush = pushDataParser.getEventPush();

                        Intent eventIntent = new Intent(this, EventActivity.class);
                        eventIntent.putExtra("show_event", eventPush);
                        eventIntent.putExtra("not_stud_id", pushDataParser.getStudentId());
                        eventIntent.putExtra("notification_id", eventNotificationId);

                        String eventPlainText = Html.fromHtml(eventPush.venue).toString();
                        final PendingIntent eventPendingIntent = PendingIntent.getActivity(this, notification_id, eventIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        this.showNotification(notification_id, getNotificationIcon(), eventPush.name, eventPlainText, eventPendingIntent);

                        AccountStore event_acc_store = new AccountStore(this);
                        event_acc_store.addNotification(pushDataParser.getStudentId(), eventNotificationId);

                        HashMap<String, String> event_notification_map = new HashMap<String, String>();
                        event_notification_map.put("events", "1");
                        event_acc_store.addUnseenCounts(pushDataParser.getStudentId(), event_notification_map);

                        break;
                    case "homework":
                        String homeworkNotificationId = "504" + notification_id;
                        notification_id = Integer.parseInt(homeworkNotificationId);

                        Homework homeworkPush = pushDataParser.getHomeworkPush();

                        Intent homeworkIntent = new Intent(this, HomeWorkActivity.class);
                        homeworkIntent.putExtra("show_homework", homeworkPush);
                        homeworkIntent.putExtra("not_stud_id", pushDataParser.getStudentId());
                        homeworkIntent.putExtra("notification_id", homeworkNotificationId);

                        String homeworkPlainText = Html.fromHtml(homeworkPush.details).toString();

                        final PendingIntent homeworkPendingIntent = PendingIntent.getActivity(this, notification_id, homeworkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        this.showNotification(notification_id, getNotificationIcon(), homeworkPush.title, homeworkPlainText, homeworkPendingIntent);

                        AccountStore hw_acc_store = new AccountStore(this);
                        hw_acc_store.addNotification(pushDataParser.getStudentId(), homeworkNotificationId);

                        HashMap<String, String> hw_notification_map = new HashMap<String, String>();
                        hw_notification_map.put("homework", "1");

                        hw_acc_store.addUnseenCounts(pushDataParser.getStudentId(), hw_notification_map);

                        break;
                    case "circulars":
                        String circularNotificationId = "505" + notification_id;
                        notification_id = Integer.parseInt(circularNotificationId);

                        Circular circularPush = pushDataParser.getCircularPush();


                        Intent circularIntent = new Intent(this, CircularActivity.class);
                        circularIntent.putExtra("show_circular", circularPush);
                        circularIntent.putExtra("not_stud_id", pushDataParser.getStudentId());
                        circularIntent.putExtra("notification_id", circularNotificationId);

                        String circularPlainText = Html.fromHtml(circularPush.details).toString();

                        final PendingIntent circularPendingIntent = PendingIntent.getActivity(this, notification_id, circularIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        this.showNotification(notification_id, getNotificationIcon(), circularPush.subject, circularPlainText, circularPendingIntent);

                        AccountStore circularAccountStore = new AccountStore(this);
                        circularAccountStore.addNotification(pushDataParser.getStudentId(), circularNotificationId);

                        HashMap<String, String> circularNotificationMap = new HashMap<String, String>();
                        circularNotificationMap.put("circulars", "1");
                        circularAccountStore.addUnseenCounts(pushDataParser.getStudentId(), circularNotificationMap);

                        break;
                    case "services":
                        // An empty service list leaves the stored orderID untouched.
                        if (pushDataParser.getServices().size() != 0) {
                            HashMap<String, String> serviceIds = pushDataParser.getSortedServiceIds();
                            try {
                                serializer = new ObjectSerializer();
                                serializedServiceIds = serializer.serialize(serviceIds);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Writes the same "orderID" key that AccountStore.writePreferences
                            // fills from the active account, so a later account switch replaces
                            // this value. commit writes synchronously.
                            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("POCKET_TOKEN", MODE_PRIVATE).edit();
                            editor.putString("orderID", serializer.encode(serializedServiceIds));
                            editor.commit();
                        }


                        break;
                    case "profile_photo":
                        Log.v("update", "pic");
                        AccountStore accountStore = new AccountStore(this);
                        String picBase64 = pushDataParser.getProfilePhoto();
                        // Null and empty photo strings are ignored. "no_image" is passed through,
                        // and updateProfilePhoto turns it into the default picture.
                        if (picBase64 != null) {
                            if (!picBase64.equals("")) {
                                Log.v("update", "pic updated");
                                accountStore.updateProfilePhoto(pushDataParser.getStudentId(), picBase64);
                            }
                        }
                        break;
                }
            }
            // Runs for every message, whether or not the account is stored. A type handled above
            // matches no case here, so when special_alert arrives notification_id is still the
            // unprefixed base.
            switch (remoteMessage.getData().get("push_type")) {

                case "special_alert":

                    // Uses the alert prefix but is never added to an account, so
                    // clearNotifications and cancelAllNotifications never cancel it.
                    notification_id = Integer.parseInt("501" + notification_id);
                    Alert alertPush = pushDataParser.getSpecialAlertPush();

                    Intent alertIntent = new Intent(this, ShowNotificationDetailsActivity.class);
                    alertIntent.putExtra("special_alert", alertPush);

                    String alertPlainText = Html.fromHtml(alertPush.message).toString();
                    final PendingIntent alertPendingIntent = PendingIntent.getActivity(this, notification_id, alertIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    this.showNotification(notification_id, getNotificationIcon(), alertPush.heading, alertPlainText, alertPendingIntent);


                    break;
            }
        } catch (Exception exp) {
            Log.v("exp", "push message not handled: " + exp.toString());
        }


    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Kept in its own preferences file, apart from the POCKET_TOKEN account data. apply writes
        // asynchronously.
        SharedPreferences pref = getApplication().getSharedPreferences("POCKET_NOTIFICATION", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("fire_token", token);
        edit.apply();
    }


    /**
     * Returns false on any read or decode failure, including when no accounts are saved, and the
     * caller then skips every account-bound push. A null stud_id never matches.
     */
    public boolean hasAccount(String stud_id) {
        boolean status = false;
        SharedPreferences prefs = getSharedPreferences("POCKET_TOKEN", MODE_PRIVATE);
        String serializedAccounts = prefs.getString("accounts_obj", "");
        ObjectSerializer serializer = new ObjectSerializer();
        try {
            HashMap<String, AccountInfo> rxMap = (HashMap<String, AccountInfo>) serializer.deserialize(serializer.decode(serializedAccounts));
            Iterator it = rxMap.entrySet().iterator();

            while (it.hasNext()) {
                HashMap.Entry pair = (HashMap.Entry) it.next();
                if (pair.getKey().equals(stud_id)) {
                    status = true;
                }
            }
        } catch (Exception exp) {
        }

        return status;
    }
}
