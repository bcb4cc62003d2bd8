/*
 * Turns a flat string map from a push message into app model objects by copying values under fixed
 * keys into new Alert, Circular, Event, Homework or Notice instances; a key missing from the map
 * leaves its field null. The services entry is a JSON array string. getServices parses it and
 * fills serviceIdsByOrder, which getSortedServiceIds then reads, so getServices must run first on
 * the same instance.
 */
package com.belnedor.bpis.utility;

import android.util.Log;

import com.belnedor.bpis.model.Alert;
import com.belnedor.bpis.model.Circular;
import com.belnedor.bpis.model.Event;
import com.belnedor.bpis.model.EventRecord;
import com.belnedor.bpis.model.Homework;
import com.belnedor.bpis.model.Notice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushDataParser {

	Map<String, String> data;
	/**
	 * Order id mapped to service id for active services; rebuilt on each getServices call and null
	 * until the first one.
	 */
	HashMap<Integer, String> serviceIdsByOrder;
	HashMap<String, String> sortedServiceIds;

	PushDataParser(Map<String, String> data) {

		this.data = data;

	}

	public Alert getAlertPush() {

		Alert a = new Alert();

		try {
			a.id = data.get("id");
			a.studentId = data.get("student_id");
			a.heading = data.get("heading");
			a.message = data.get("message");
			a.createdBy = data.get("created_by");
			a.isViewed = data.get("is_viewed");
			a.alertDate = data.get("alert_date");
			a.attachment = data.get("attachment");

		} catch (Exception e) {
			Log.v("exp", "getAlertPush"+e.toString());
		}

		return a;
	}

	public Circular getCircularPush() {

		Circular c = new Circular();

		try {
			c.id = data.get("id");
			c.classId = data.get("class_id");
			c.groupId = data.get("grp_id");
			c.details = data.get("details");
			c.subject = data.get("subject");
			c.date = data.get("date");
			c.attachment = data.get("attachment");
			c.createdBy = data.get("created_by");
			c.deleted = data.get("deleted");
		} catch (Exception e) {
			Log.v("exp", "getCircularPush"+e.toString());
		}

		return c;
	}

	public Event getEventPush() {

		Event e = new Event();

		try {
			e.id = data.get("id");
			e.name = data.get("name");
			e.venue = data.get("venue");
			e.image = data.get("image");
			e.date = data.get("date");
			e.time = data.get("time");
			e.classId = data.get("class_id");
			e.isGoingControlToShow = data.get("is_going_control_to_show");
			e.createdBy = data.get("created_by");
			e.createdDate = data.get("createdDate");
		} catch (Exception ex) {
			Log.v("exp", "getEventPush"+ex.toString());
		}

		return e;
	}

	public Homework getHomeworkPush() {

		Homework h = new Homework();

		try {
			h.id = data.get("id");
			h.classId = data.get("class_id");
			h.title = data.get("title");
			h.details = data.get("details");
			h.startDate = data.get("start_date");
			h.endDate = data.get("end_date");
			h.attachment = data.get("attachment");
			h.createdBy = data.get("created_by");
			h.createdOn = data.get("created_on");
			h.subjectName = data.get("subject_name");

		} catch (Exception e) {

			Log.v("exp", "getHomeWorkPush"+e.toString());
		}

		return h;

	}

	public Notice getNoticePush() {

		Notice n = new Notice();

		try {
			n.id = data.get("id");
			n.title = data.get("title");
			n.notice = data.get("notice");
			n.noticeDate = data.get("notice_date");
			n.createdBy = data.get("created_by");
			n.attachment = data.get("attachment");

		} catch (Exception e) {
			Log.v("exp", "getNoticePush"+e.toString());
		}

		return n;

	}

	/**
	 * Keys are the order ids as decimal strings, e.g. an entry with order_id "3" and id "12"
	 * becomes "3" → "12". Each call builds a new map from the latest getServices result.
	 */
	public HashMap<String, String> getSortedServiceIds() {
		sortedServiceIds = new HashMap<>();

		TreeSet<Integer> sortedSet = new TreeSet<Integer>();
		for (Map.Entry<Integer, String> entry : serviceIdsByOrder.entrySet()) {
			sortedSet.add(entry.getKey());
		}

		for (int i : sortedSet) {
			sortedServiceIds.put(String.valueOf(i), serviceIdsByOrder.get(i));
		}

		return sortedServiceIds;
	}

	public String getProfilePhoto() {

		return data.get("profile_photo");
	}

	/**
	 * Fills only heading, message and alert date; id, student id and the other Alert fields keep
	 * their defaults.
	 */
	public Alert getSpecialAlertPush() {

		Alert a = new Alert();

		try {
			a.heading = data.get("heading");
			a.message = data.get("message");
			a.alertDate = data.get("alert_date");
		} catch (Exception e) {
			Log.v("exp", "getSpecialAlertFromPushN"+e.toString());
		}

		return a;

	}

	public String getStudentId() {

		String id = "";

		try {
			// Map.get gives null when the key is absent; the "" default is returned only when
			// reading throws, e.g. when data is null.
			id = data.get("student_id");

		} catch (Exception e) {
			Log.v("exp", "getStudentId"+e.toString());
		}

		return id;

	}

	/**
	 * Keeps only entries whose active value is "1". A parse error stops the loop, but records
	 * added before it are still returned. Each record reuses EventRecord fields: title holds the
	 * service id, startDate the service, location the order id and endDate the active flag.
	 */
	public ArrayList<EventRecord> getServices() {

		ArrayList<EventRecord> al = new ArrayList<>();
		serviceIdsByOrder = new HashMap<Integer, String>();

		try {
			JSONArray ja = new JSONArray(data.get("services"));
			for (int i = 0; i < ja.length(); i++) {

				JSONObject jo = ja.getJSONObject(i);
				EventRecord r = new EventRecord();

				if (jo.getString("active").equals("1")) {

					r.title = jo.getString("id");
					r.startDate = jo.getString("service");
					r.location = jo.getString("order_id");
					r.endDate = jo.getString("active");
					
					// Runs before al.add, so a non-numeric order_id throws here and that record is
					// neither mapped nor returned. A repeated order_id replaces the earlier
					// service id in the map, while both records stay in the list.
					serviceIdsByOrder.put(Integer.parseInt(jo.getString("order_id")),jo.getString("id"));
					
					al.add(r);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return al;
	}

}
