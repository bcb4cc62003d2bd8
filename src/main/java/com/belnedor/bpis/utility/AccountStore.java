package com.belnedor.bpis.utility;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.belnedor.bpis.activity.R;
import com.belnedor.bpis.model.AccountInfo;
import com.belnedor.bpis.model.ClassInfo;
import com.belnedor.bpis.model.EventRecord;
import com.belnedor.bpis.model.StudentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps all student accounts as one serialized, encoded HashMap under "accounts_obj" in
 * POCKET_TOKEN, keyed by student id. The active account is mirrored in flat keys such as
 * student_id and unseen_alerts. Each method decodes the whole map, changes it and rewrites it, so
 * when two updates overlap the later save wins.
 */
public class AccountStore {
    public AccountStore(Context context){
        this.context=context;
    }
    Context context;
    ObjectSerializer serializer;

    /**
     * Cancels before removing, because cancelAllNotifications looks the account up in the stored
     * map. An unknown student_id throws inside the try, the error is only logged, and nothing is
     * saved.
     */
    public void removeAccount(String student_id){
        SharedPreferences prefs = context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String serializedAccounts = prefs.getString("accounts_obj", "");
        serializer=new ObjectSerializer();
        try {
            HashMap<String, AccountInfo> rxMap = (HashMap<String, AccountInfo>) serializer.deserialize(serializer.decode(serializedAccounts));
            cancelAllNotifications(student_id);
            rxMap.remove(student_id);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("accounts_obj",serializer.encode(serializer.serialize(rxMap)));
            editor.apply();
        }catch (Exception exp){
            Log.v("Exp from ","Account info exp"+exp.toString());
        }
    }

    /**
     * nType must be one of the five "unseen_*" names. Any other value changes nothing but still
     * re-saves the map. If the map fails to decode or lacks student_id, a NullPointerException
     * reaches the caller.
     */
    public void setUnseenCount(String nType,int val,String student_id){

        SharedPreferences prefs = context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String serializedAccounts = prefs.getString("accounts_obj", "");
        serializer=new ObjectSerializer();
        HashMap<String, AccountInfo> rxMap=null;
        try {
            rxMap = (HashMap<String, AccountInfo>) serializer.deserialize(serializer.decode(serializedAccounts));
        }catch (Exception exp){}

        AccountInfo curAccountInfo=rxMap.get(student_id);

        SharedPreferences.Editor editor = prefs.edit();
        // The flat key is written whichever student is active, next to that student's account
        // field.
        if(nType.equals("unseen_alerts")){
            curAccountInfo.unseenAlerts=val;
            editor.putString("unseen_alerts",String.valueOf(val));
        }else if(nType.equals("unseen_notices")){
            curAccountInfo.unseenNotices=val;
            editor.putString("unseen_notices",String.valueOf(val));
        }else if(nType.equals("unseen_circulars")){
            curAccountInfo.unseenCirculars=val;
            editor.putString("unseen_circulars",String.valueOf(val));
        }else if(nType.equals("unseen_events")){
            curAccountInfo.unseenEvents=val;
            editor.putString("unseen_events",String.valueOf(val));
        }else if(nType.equals("unseen_homework")){
            curAccountInfo.unseenHomework=val;
            editor.putString("unseen_homework",String.valueOf(val));
        }
        editor.apply();

        saveAccounts(rxMap);

    }


    // Notification ids carry a type prefix: 501 alert, 502 notice, 503 event, 504 homework, 505 circular
    public void clearNotifications( String student_id,String param){

        SharedPreferences prefs = context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String serializedAccounts = prefs.getString("accounts_obj", "");
        serializer=new ObjectSerializer();
        HashMap<String, AccountInfo> rxMap=null;
        try {
            rxMap = (HashMap<String, AccountInfo>) serializer.deserialize(serializer.decode(serializedAccounts));
        }catch (Exception exp){}
        // If the map fails to decode or lacks student_id, a NullPointerException reaches the
        // caller.
        AccountInfo curAccountInfo=rxMap.get(student_id);

        // param takes the singular names alert, notice, event, homework and circular, not the
        // plural push types. Any other value removes nothing and only re-saves.
        switch (param){
            case "alert":
                Iterator<String> it1 = curAccountInfo.notificationIds.iterator();
                // Removal goes through the iterator. Removing from the list directly inside this
                // loop would throw ConcurrentModificationException.
                while (it1.hasNext()) {
                    String val = it1.next();
                    // Ids written by the messaging service are at least four characters long
                    // ("501" plus base 0 gives "5010"), so this only skips shorter entries.
                    if(val.length()>3) {
                        if (val.substring(0, 3).equals("501")) {
                            it1.remove();
                            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Cancels with the same int the notification was posted under:
                            // parseInt turns "50142" back into 50142.
                            manager.cancel(Integer.parseInt(val));
                        }
                    }
                }
                break;
            case "notice":
                Iterator<String> it2 = curAccountInfo.notificationIds.iterator();
                while (it2.hasNext()) {
                    String val = it2.next();

                    if(val.length()>3) {
                        if (val.substring(0, 3).equals("502")) {
                            it2.remove();
                            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.cancel(Integer.parseInt(val));
                        }
                    }
                }
                break;
            case "event":
                Iterator<String> it3 = curAccountInfo.notificationIds.iterator();
                while (it3.hasNext()) {
                    String val = it3.next();
                    if(val.length()>3) {
                        if (val.substring(0, 3).equals("503")) {
                            it3.remove();
                            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.cancel(Integer.parseInt(val));
                        }
                    }
                }
                break;
            case "homework":
                Iterator<String> it4 = curAccountInfo.notificationIds.iterator();
                while (it4.hasNext()) {
                    String val = it4.next();
                    if(val.length()>3) {
                        if (val.substring(0, 3).equals("504")) {
                            it4.remove();
                            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.cancel(Integer.parseInt(val));
                        }
                    }
                }
                break;
            case "circular":
                Iterator<String> it5 = curAccountInfo.notificationIds.iterator();
                while (it5.hasNext()) {
                    String val = it5.next();
                    if(val.length()>3) {
                        if (val.substring(0, 3).equals("505")) {
                            it5.remove();
                            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.cancel(Integer.parseInt(val));
                        }
                    }
                }
                break;
        }

        // Saves the pruned list. Ids of other types and other students stay stored.
        saveAccounts(rxMap);



    }

    /**
     * Starts from an empty map, so saving it drops every previously stored account.
     * addAccountReloading keeps the others.
     */
    public void addAccount(String userType , String token, StudentInfo studentInfo, ArrayList<ClassInfo> classInfoArray, ArrayList<EventRecord> eventRecordsArray, String orderID){

        HashMap<String, AccountInfo> rxMap = new HashMap<>();

        AccountInfo newAccountInfo = new AccountInfo();
        String studId = studentInfo.id;
        newAccountInfo.studentId = studId;
        newAccountInfo.userType = userType;
        newAccountInfo.token = token;
        newAccountInfo.studentInfo = studentInfo;
        newAccountInfo.classInfoList = classInfoArray;
        newAccountInfo.eventRecordList = eventRecordsArray;
        newAccountInfo.orderID = orderID;

        rxMap.put(studId, newAccountInfo);
        saveAccounts(rxMap);

    }

    /**
     * count_map values are decimal strings added to the current counts, and a non-numeric value
     * throws NumberFormatException. Only alerts, notices, events, updates, homework and circulars
     * are read. An unknown stud_id changes nothing. A map that fails to decode throws
     * NullPointerException at the lookup.
     */
    public void addUnseenCounts(String stud_id, HashMap<String, String> count_map) {
        SharedPreferences prefs = context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String serializedAccounts = prefs.getString("accounts_obj", "");
        String curStudId = prefs.getString("student_id", "");
        serializer = new ObjectSerializer();
        HashMap<String, AccountInfo> rxMap = null;
        try {
            rxMap = (HashMap<String, AccountInfo>) serializer.deserialize(serializer.decode(serializedAccounts));
        }catch (Exception exp){

        }

        AccountInfo curAccountInfo=rxMap.get(stud_id);
        if(curAccountInfo!=null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (count_map.get("alerts") != null) {
                // For the active student the flat preference is the base: stored "3" plus "1"
                // gives 4, which is written to both the flat key and the account. Other students
                // add to their account field only.
                if(stud_id.equals(curStudId)){
                    int cur_unseen_alert = Integer.parseInt(prefs.getString("unseen_alerts", "0")) + Integer.parseInt(count_map.get("alerts"));
                    curAccountInfo.unseenAlerts = cur_unseen_alert;
                    editor.putString("unseen_alerts", String.valueOf(cur_unseen_alert));
                    curAccountInfo.unseenAlerts = cur_unseen_alert ;
                }else{
                    // Keys are unique, so this loop adds the count at most once.
                    for (HashMap.Entry<String, AccountInfo> entry : rxMap.entrySet()) {
                        if(stud_id.equals(entry.getKey())){
                            curAccountInfo.unseenAlerts = curAccountInfo.unseenAlerts + Integer.parseInt(count_map.get("alerts"));
                        }
                    }
                }

            }
            if (count_map.get("notices") != null) {
                if(stud_id.equals(curStudId)){
                    int cur_unseen_count = Integer.parseInt(prefs.getString("unseen_notices", "0")) + Integer.parseInt(count_map.get("notices"));
                    curAccountInfo.unseenNotices = cur_unseen_count;
                    editor.putString("unseen_notices", String.valueOf(cur_unseen_count));
                    curAccountInfo.unseenNotices = cur_unseen_count;
                }else{
                    for (HashMap.Entry<String, AccountInfo> entry : rxMap.entrySet()) {
                        if(stud_id.equals(entry.getKey())){
                            curAccountInfo.unseenNotices = curAccountInfo.unseenNotices + Integer.parseInt(count_map.get("notices"));
                        }
                    }
                }

            }
            if (count_map.get("events") != null) {
                if(stud_id.equals(curStudId)){
                    int cur_unseen_count = Integer.parseInt(prefs.getString("unseen_events", "0")) + Integer.parseInt(count_map.get("events"));
                    curAccountInfo.unseenEvents = cur_unseen_count;
                    editor.putString("unseen_events", String.valueOf(cur_unseen_count));
                    curAccountInfo.unseenEvents = cur_unseen_count ;
                }else{
                    for (HashMap.Entry<String, AccountInfo> entry : rxMap.entrySet()) {
                        if(stud_id.equals(entry.getKey())){
                            curAccountInfo.unseenEvents = curAccountInfo.unseenEvents + Integer.parseInt(count_map.get("events"));
                        }
                    }
                }

            }
            // Unlike the other types, "updates" has no account field and is stored only for the
            // active student.
            if (count_map.get("updates") != null) {
                //update unseen_updates count prefs
                int cur_unseen_count = Integer.parseInt(prefs.getString("unseen_updates", "0")) + Integer.parseInt(count_map.get("updates"));

                if(stud_id.equals(curStudId)){
                    editor.putString("unseen_updates", String.valueOf(cur_unseen_count));
                }

            }
            if (count_map.get("homework") != null) {
                if(stud_id.equals(curStudId)){
                    int cur_unseen_count = Integer.parseInt(prefs.getString("unseen_homework", "0")) + Integer.parseInt(count_map.get("homework"));
                    curAccountInfo.unseenHomework = cur_unseen_count;
                    editor.putString("unseen_homework", String.valueOf(cur_unseen_count));
                    curAccountInfo.unseenHomework = cur_unseen_count;
                }else{
                    for (HashMap.Entry<String, AccountInfo> entry : rxMap.entrySet()) {
                        if(stud_id.equals(entry.getKey())){
                            curAccountInfo.unseenHomework = curAccountInfo.unseenHomework + Integer.parseInt(count_map.get("homework"));
                        }
                    }
                }

            }
            if (count_map.get("circulars") != null) {
                if(stud_id.equals(curStudId)){
                    int cur_unseen_count = Integer.parseInt(prefs.getString("unseen_circulars", "0")) + Integer.parseInt(count_map.get("circulars"));
                    curAccountInfo.unseenCirculars = cur_unseen_count;
                    editor.putString("unseen_circulars", String.valueOf(cur_unseen_count));
                    curAccountInfo.unseenCirculars = cur_unseen_count;
                }else{
                    for (HashMap.Entry<String, AccountInfo> entry : rxMap.entrySet()) {
                        if(stud_id.equals(entry.getKey())){
                            curAccountInfo.unseenCirculars = curAccountInfo.unseenCirculars + Integer.parseInt(count_map.get("circulars"));
                        }
                    }
                }

            }
            // Flat keys here and the account map in saveAccounts go through separate editors, so
            // they are two separate writes.
            editor.apply();
            saveAccounts(rxMap);
        }
    }


    /**
     * If serialization fails, the stored map stays as it was and apply commits no change. Later
     * reads in this process see a new value at once, though the disk write happens asynchronously.
     */
    public void saveAccounts(HashMap<String, AccountInfo> rxMap){
        serializer=new ObjectSerializer();
        SharedPreferences prefs = this.context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString("accounts_obj", serializer.encode(serializer.serialize(rxMap)));
        }catch (Exception e){}
        editor.apply();
        Log.v("aaa",editor.toString());
    }


    /**
     * The clear at the end affects only this decoded copy and is not saved, so the ids stay stored
     * unless the caller rewrites the account. An unknown studId throws NullPointerException.
     */
    public void cancelAllNotifications(String studId) {
        SharedPreferences prefs = this.context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String serializedAccounts = prefs.getString("accounts_obj", "");
        serializer=new ObjectSerializer();
        HashMap<String, AccountInfo> rxMap=null;
        try {
            rxMap = (HashMap<String, AccountInfo>) serializer.deserialize(serializer.decode(serializedAccounts));
        }catch (Exception exp){

        }
        AccountInfo curAccountInfo=rxMap.get(studId);
        for (String this_notification_id : curAccountInfo.notificationIds) {
            NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(Integer.parseInt(this_notification_id));
        }
        curAccountInfo.notificationIds.clear();
    }

    /**
     * Drops every stored copy of the id but does not cancel the shown notification. Throws
     * NullPointerException if the map fails to decode or lacks studentId.
     */
    public void removeNotification(String studentId, String notificationId) {

        SharedPreferences prefs = this.context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String serializedAccounts = prefs.getString("accounts_obj", "");
        serializer=new ObjectSerializer();
        HashMap<String, AccountInfo> rxMap=null;
        try {
            rxMap = (HashMap<String, AccountInfo>) serializer.deserialize(serializer.decode(serializedAccounts));
        }catch (Exception exp){

        }

        AccountInfo curAccountInfo=rxMap.get(studentId);

        Iterator<String> it1 = curAccountInfo.notificationIds.iterator();
        while (it1.hasNext()) {
            String val = it1.next();
            if (val.equals(notificationId)) {
                it1.remove();
            }
        }
        saveAccounts(rxMap);

    }




    /**
     * Adds or replaces one account and keeps the others. The replacement is a new AccountInfo, so
     * that student's earlier unseen counts and notification ids are not carried over. If the
     * stored map fails to decode, put throws NullPointerException.
     */
    public void addAccountReloading(String userType , String token, StudentInfo studentInfo, ArrayList<ClassInfo> classInfoArray, ArrayList<EventRecord> eventRecordsArray, String orderID) {
        HashMap<String, AccountInfo> rxMap = null;
        SharedPreferences prefs = this.context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String serializedAccounts = prefs.getString("accounts_obj", "");
        serializer=new ObjectSerializer();
        try {
            rxMap = (HashMap<String, AccountInfo>) serializer.deserialize(serializer.decode(serializedAccounts));
        }catch (Exception exp){

        }


        AccountInfo newAccountInfo = new AccountInfo();
        String studId = studentInfo.id;
        newAccountInfo.studentId = studId;
        newAccountInfo.userType = userType;
        newAccountInfo.token = token;
        newAccountInfo.studentInfo = studentInfo;
        newAccountInfo.classInfoList = classInfoArray;
        newAccountInfo.eventRecordList = eventRecordsArray;

        newAccountInfo.orderID = orderID;
        rxMap.put(studId, newAccountInfo);
        saveAccounts(rxMap);
    }

    /**
     * Copies the chosen account into the flat keys that describe the active student.
     * addUnseenCounts compares against the student_id written here. The unseen counts are copied
     * too, so the flat and account counts agree right after a switch. An unknown key throws
     * NullPointerException.
     */
    public  void writePreferences(String key){
        SharedPreferences prefs = this.context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String serializedAccounts = prefs.getString("accounts_obj", "");
        serializer=new ObjectSerializer();
        HashMap<String, AccountInfo> rxMap=null;
        try {
            rxMap = (HashMap<String, AccountInfo>) serializer.deserialize(serializer.decode(serializedAccounts));
        }catch (Exception exp){

        }
        AccountInfo accountInfo=rxMap.get(key);
        Log.v("myNEw","1");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("userType",accountInfo.userType);
        editor.putString("token",accountInfo.token);
        editor.putString("student_id",accountInfo.studentInfo.id);
        editor.putString("student_class_id",accountInfo.studentInfo.classId);
        editor.putString("student_name",accountInfo.studentInfo.name);
        editor.putString("student_email",accountInfo.studentInfo.email);
        editor.putString("student_grno",accountInfo.studentInfo.grNo);
        editor.putString("student_email",accountInfo.studentInfo.email);

        editor.putString("student_roll",accountInfo.studentInfo.roll);
        editor.putString("student_address",accountInfo.studentInfo.address);

        editor.putString("student_birthday",accountInfo.studentInfo.birthday);

        editor.putString("student_className",accountInfo.studentInfo.className);
        editor.putString("student_className",accountInfo.studentInfo.className);
        editor.putString("orderID",accountInfo.orderID);
        editor.putString("unseen_alerts",String.valueOf(accountInfo.unseenAlerts));
        editor.putString("unseen_notices",String.valueOf(accountInfo.unseenNotices));
        editor.putString("unseen_events",String.valueOf(accountInfo.unseenEvents));
        editor.putString("unseen_homework",String.valueOf(accountInfo.unseenHomework));
        editor.putString("unseen_circulars",String.valueOf(accountInfo.unseenCirculars));
        editor.apply();
    }
    /**
     * Any failure, including an unknown key, is swallowed without adding the id.
     */
    public void addNotification(String key, String found_notification_id) {
        SharedPreferences prefs = this.context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String serializedAccounts = prefs.getString("accounts_obj", "");
        serializer=new ObjectSerializer();
        HashMap<String, AccountInfo> rxMap=null;
        try {
            rxMap = (HashMap<String, AccountInfo>) serializer.deserialize(serializer.decode(serializedAccounts));
            AccountInfo accountInfo=rxMap.get(key);
            accountInfo.notificationIds.add(found_notification_id);
        }catch (Exception exp){

        }
        saveAccounts(rxMap);
    }

    /**
     * "no_image" is a marker: the default ic_profile drawable is encoded through
     * ProfilePhotoHelper and stored in its place. Any other value is stored as given. An unknown
     * studId throws NullPointerException.
     */
    public void updateProfilePhoto(String studId,String picBase64) {
        SharedPreferences prefs = this.context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String serializedAccounts = prefs.getString("accounts_obj", "");
        serializer=new ObjectSerializer();
        HashMap<String, AccountInfo> rxMap=null;
        try {
            rxMap = (HashMap<String, AccountInfo>) serializer.deserialize(serializer.decode(serializedAccounts));
        }catch (Exception exp){

        }
        AccountInfo  curAccountInfo=rxMap.get(studId);
        if(picBase64.equals("no_image")) {
            Bitmap photo_no = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_profile);
            ProfilePhotoHelper profilePhotoHelper = new ProfilePhotoHelper(this.context);
            curAccountInfo.studentInfo.profilePhoto = profilePhotoHelper.encodeBitmap(photo_no);
        }else{
            curAccountInfo.studentInfo.profilePhoto = picBase64;
        }
        this.saveAccounts(rxMap);
    }
}
