/*
 * Turns the text of a server JSON reply, handed to the constructor, into the app's model objects,
 * with one getter for each kind of reply. Most getters parse the stored text again from the start,
 * expect the payload under the top-level "response" key, and copy named fields as strings into new
 * model objects. The parsing getters catch any exception, log it, and return whatever they had
 * built up to that point, so a malformed reply gives an empty or partly filled result rather than
 * a throw. Some results outlive a call in fields. getServices fills the order map that
 * getOrderedServices reads, and getExamSummaries fills the three lists that getSkillMarks,
 * getSubjectMarks and getGradeResults return, so each of those calls must come after its producer.
 */
package com.belnedor.bpis.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

// parsing class
public class JsonParser {
  /**
   * The raw reply text, set once by the constructor. Each parsing getter builds a new JSON tree
   * from this string, so the getters do not read one another's parsed trees and can be called in
   * any order or more than once.
   */
  String jsonText;
  /**
   * Scratch slots for the parsed tree and its "response" value. Each getter overwrites them and
   * none clears them, so after a call they hold whatever that call reached before it returned or
   * failed.
   */
  JSONObject rootJson;
  JSONObject responseJson;
  JSONArray responseArray;
  Object responseValue;
  /**
   * Rebuilt on every getResponseMap call, so a map returned earlier is not changed by a later
   * call.
   */
  HashMap<String, String> responseMap;

  /**
   * Key of the group that getRoutines or getMealCalendars is reading; after the loop it still
   * holds the last key visited.
   */
  String currentKey;
  /**
   * Day-keyed timetable built by getRoutines and replaced by a new map on each call.
   */
  HashMap<String, ArrayList<com.belnedor.bpis.model.TimeTableEntry>> routineMap;
  /**
   * Per-class maps. getClassTeachers and getSubjectTeacherClasses make a new one for each array
   * element so that list entries never share a map.
   */
  HashMap<String, Object> classTeacherMap;
  HashMap<String, Object> subjectClassMap;
  /**
   * Replaced by a new list on each getNotices call before parsing starts.
   */
  ArrayList<com.belnedor.bpis.model.Notice> notices;
  JSONObject mealCalendarsJson;
  JSONObject routinesJson;
  JSONArray routineDays;
  JSONArray mealsArray;
  /**
   * Map keys for the current group in getMealCalendars and getRoutines. Each is first set to the
   * group's own key and then to the id of each entry read.
   */
  String orderId;
  String dayId;
  /**
   * Stored in place of any value whose text is "null" in getResponseMap.
   */
  String emptyString = "";
  /**
   * Set to true only by getResponseMap, for an array response whose status is "0". No method here
   * sets it back to false, so once true it stays true for this parser.
   */
  public Boolean hasError = false;
  /**
   * Kept between calls. getSuccess returns it unchanged when the current reply has no object
   * response or lacks "success", so it can be null or left over from an earlier call.
   */
  String successText;
  /**
   * Students of the class being read in getClassTeachers; a new list per class is stored in that
   * class's map.
   */
  ArrayList<com.belnedor.bpis.model.StudentInfo> classStudents;
  JSONArray studentsArray;
  ArrayList<com.belnedor.bpis.model.NoteRecord> subjectList;
  /**
   * Shared by getClassTeachers and getSubjectTeacherClasses. Each call replaces it with a new
   * list, so the list one call returned is not altered by the other.
   */
  ArrayList<HashMap<String, Object>> resultList;
  /**
   * Filled only by getExamSummaries and null until it has run. Each call starts them empty, and
   * they then collect rows across every exam in the reply, not per exam.
   */
  ArrayList<com.belnedor.bpis.model.SubjectMark> skillResults, gradeResults, subjectResults;
  /**
   * Nested arrays read by getExamSchedules, which reassigns them for each schedule entry.
   */
  JSONArray examPapers;
  JSONArray examSchedules;

  /**
   * Result of getOrderedServices, replaced on each call.
   */
  HashMap<String, String> sortedServiceMap;

  /**
   * Maps a numeric order_id to a service id for active services only. It is filled by getServices
   * and stays null until that method has run at least once.
   */
  HashMap<Integer, String> serviceOrderMap;


  /**
   * Only stores the text. Malformed JSON shows up later, as a logged exception and an empty result
   * in whichever getter is called.
   */
  public JsonParser(String json) {
    jsonText = json;
  }

  /**
   * Flattens the reply into string pairs. An array response with status "0" gives {"error": first
   * item}. An object response copies every key. Any other response value, such as a number or
   * boolean, gives {"datasaved": its text}.
   */
  public HashMap<String, String> getResponseMap() {
    // A new map each call. If parsing fails part way, the map holds the entries added before the
    // failure.
    responseMap = new HashMap<String, String>();
    try {
      rootJson = new JSONObject(jsonText);
      // A missing "status" key throws here and the map is returned empty. Reading with getString
      // means a numeric 0 and the string "0" both compare equal to "0" below.
      String status = rootJson.getString("status");
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONArray) {
        responseArray = (JSONArray) responseValue;
        // An array response with any status other than "0" adds nothing and leaves hasError
        // untouched, so the caller gets an empty map.
        if (status.equals("0")) {
          // The flag is set before the first item is read. An empty error array then throws on
          // getString(0), and the caller sees hasError true with an empty map.
          hasError = true;
          // A first item whose text is "null" becomes an empty error message rather than the word
          // itself.
          if (responseArray.getString(0).equals("null")) {
            responseMap.put("error", "");
          } else {
            responseMap.put("error", responseArray.getString(0));
          }
        }
      } else if (responseValue instanceof JSONObject) {
        // In the object case "status" is read but not consulted, so even status "0" copies the
        // fields without setting hasError.
        responseJson = (JSONObject) responseValue;
        Iterator<String> nameItr = responseJson.keys();
        while (nameItr.hasNext()) {
          String name = nameItr.next();
          // Each value is taken as text. For example, {"name":"null","age":7} becomes {"name":"",
          // "age":"7"}. Nested objects or arrays are stored as their JSON text.
          if (responseJson.getString(name).equals("null")) {
            responseMap.put(name, emptyString);
          } else {
            responseMap.put(name, responseJson.getString(name));
          }
        }
      } else {
        // For example, a response of true gives {"datasaved":"true"}.
        responseMap.put("datasaved", responseValue.toString());
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return responseMap;
  }

  /**
   * Returns response.msg, or an empty string if the reply does not parse, the response is not an
   * object, or "msg" is missing.
   */
  public String getMessage() {
    String message = "";
    try {
      rootJson = new JSONObject(jsonText);
      responseJson = rootJson.getJSONObject("response");
      message = responseJson.getString("msg");
    } catch (Exception e) {
      Log.v("exp", "getStudentInfo" + e.toString());
    }
    return message;
  }

  /**
   * Returns response.details as text, or an empty string on any failure.
   */
  public String getWebPageDetails() {
    String details = "";
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      // The cast is not guarded. A non-object response throws ClassCastException, which the catch
      // turns into the empty-string result.
      responseJson = (JSONObject) responseValue;
      details = responseJson.getString("details");
    } catch (Exception e) {
      Log.v("exp", "getWebPage" + e.toString());
    }
    return details;
  }

  /**
   * Builds a list of active services and, as a side effect, refills serviceOrderMap for
   * getOrderedServices. The list keeps reply order; only the map is keyed by order number.
   */
  public ArrayList<com.belnedor.bpis.model.EventRecord> getServices() {
    Log.v("abc@abc", "in school services");
    ArrayList<com.belnedor.bpis.model.EventRecord> services = new ArrayList<com.belnedor.bpis.model.EventRecord>();
    // Replaced before parsing, so a failed parse leaves getOrderedServices with an empty map
    // rather than entries from an earlier reply.
    serviceOrderMap = new HashMap();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray serviceArray = responseJson.getJSONArray("services");
        for (int i = 0; i < serviceArray.length(); i++) {
          JSONObject serviceObject = serviceArray.getJSONObject(i);
          com.belnedor.bpis.model.EventRecord service = new com.belnedor.bpis.model.EventRecord();
          String activeStatus = serviceObject.getString("active");
          // Only services whose "active" text is exactly "1" are kept. Any other value drops the
          // entry from both the list and the map.
          if (activeStatus.equals("1")) {
            // EventRecord fields carry service data here: title holds the id, startDate the
            // service name, location the order_id, and endDate the active flag, which is always
            // "1" at this point.
            service.title = serviceObject.getString("id");
            service.startDate = serviceObject.getString("service");
            service.location = serviceObject.getString("order_id");
            service.endDate = serviceObject.getString("active");
            // The order_id must parse as an int. Text such as "2a" throws NumberFormatException
            // before the add below, so that service and all later ones are missing from both
            // results. A repeated order_id replaces the earlier id in the map.
            serviceOrderMap.put(Integer.parseInt(serviceObject.getString("order_id")), serviceObject.getString("id"));
            services.add(service);
          }


        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return services;
  }

  /**
   * Reads response.success into the successText field and returns the field, so on a non-object
   * response or missing key the value from any earlier call comes back.
   */
  public String getSuccess() {
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        successText = responseJson.getString("success");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return successText;
  }

  /**
   * Copies response.message1 into key and response.message2 into value. If message2 is missing,
   * key is already set and value is left as the bean had it.
   */
  public com.belnedor.bpis.model.MessagesBean getMessages() {
    com.belnedor.bpis.model.MessagesBean message = new com.belnedor.bpis.model.MessagesBean();

    try {
      rootJson = new JSONObject(jsonText);
      responseJson = rootJson.getJSONObject("response");
      message.key = responseJson.getString("message1");
      message.value = responseJson.getString("message2");
    } catch (Exception e) {
      Log.v("exp", e.toString());
    }
    return message;
  }

  /**
   * Lists the entries of response.webpages in reply order, taking id, page_title and order_id from
   * each.
   */
  public ArrayList<com.belnedor.bpis.model.LinkRecord> getWebPages() {
    ArrayList<com.belnedor.bpis.model.LinkRecord> pages = new ArrayList<com.belnedor.bpis.model.LinkRecord>();

    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      {
        // No type check precedes this cast. A non-object response throws ClassCastException, which
        // is caught, and an empty list is returned.
        responseJson = (JSONObject) responseValue;
        JSONArray pageArray = responseJson.getJSONArray("webpages");
        for (int i = 0; i < pageArray.length(); i++) {
          JSONObject page = pageArray.getJSONObject(i);
          com.belnedor.bpis.model.LinkRecord webpage = new com.belnedor.bpis.model.LinkRecord();
          webpage.id = page.getString("id");
          webpage.title = page.getString("page_title");
          webpage.orderId = page.getString("order_id");
          pages.add(webpage);
        }
      }
    } catch (Exception e) {
      Log.v("exp", "getAllwebPages" + e.toString());
    }
    return pages;
  }

  /**
   * Returns response.update_available as text (a boolean true becomes "true"), or an empty string
   * on failure.
   */
  public String getUpdateAvailable() {
    String availability = "";
    try {
      rootJson = new JSONObject(jsonText);
      responseJson = rootJson.getJSONObject("response");
      availability = responseJson.getString("update_available");
    } catch (Exception e) {
      Log.v("exp", e.toString());
    }
    return availability;
  }

  /**
   * Returns response.update_msg, or an empty string on failure.
   */
  public String getUpdateMessage() {
    String message = "";
    try {
      rootJson = new JSONObject(jsonText);
      responseJson = rootJson.getJSONObject("response");
      message = responseJson.getString("update_msg");
    } catch (Exception e) {
      Log.v("exp", e.toString());
    }
    return message;
  }

  /**
   * Returns response.link, or an empty string on failure.
   */
  public String getPaymentUrl() {

    String url = "";
    try {
      rootJson = new JSONObject(jsonText);
      responseJson = rootJson.getJSONObject("response");
      url = responseJson.getString("link");
    } catch (Exception e) {
      Log.v("exp", "getPaymentURL" + e.toString());
    }
    return url;
  }

  /**
   * Wraps the single response.staff object in a list. The list has one element on success and none
   * if any of the read keys is missing.
   */
  public ArrayList<com.belnedor.bpis.model.Staff> getStaff() {
    ArrayList<com.belnedor.bpis.model.Staff> staffList = new ArrayList<com.belnedor.bpis.model.Staff>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONObject staffObject = responseJson.getJSONObject("staff");
        // The Staff object is added only after every field has been read, so a missing key leaves
        // the list empty rather than holding a half-filled record.
        com.belnedor.bpis.model.Staff staff = new com.belnedor.bpis.model.Staff();
        staff.id = staffObject.getString("id");
        staff.name = staffObject.getString("name");
        staff.email = staffObject.getString("email");
        staff.staffTypeId = staffObject.getString("staff_type_id");
        staff.birthday = staffObject.getString("birthday");
        staff.gender = staffObject.getString("gender");
        staff.address = staffObject.getString("address");
        staff.phone = staffObject.getString("phone");
        staff.phone2 = staffObject.getString("phone2");
        staff.email = staffObject.getString("email");
        staff.password = staffObject.getString("password");
        staff.staffType = staffObject.getString("staff_type");
        staffList.add(staff);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return staffList;
  }

  /**
   * Returns one StudentInfo from response.student. Fields are set in order, so a missing key stops
   * the copy there and returns the object with the later fields never set.
   */
  public com.belnedor.bpis.model.StudentInfo getStudentInfo() {
    com.belnedor.bpis.model.StudentInfo student = new com.belnedor.bpis.model.StudentInfo();
    try {
      rootJson = new JSONObject(jsonText);
      responseJson = rootJson.getJSONObject("response");
      JSONObject studentJson = responseJson.getJSONObject("student");
      student.id = studentJson.getString("id");
      student.name = studentJson.getString("name");
      student.maskedEmail1 = studentJson.getString("masked_email_1");
      student.maskedEmail2 = studentJson.getString("masked_email_2");
      student.feeCardNo = studentJson.getString("fee_card_no");
      student.phone = studentJson.getString("phone");
      student.phone2 = studentJson.getString("phone2");
      student.email = studentJson.getString("email");
      student.email2 = studentJson.getString("email2");
      student.username = studentJson.getString("admission_id");
      student.grNo = studentJson.getString("grno");
      student.saralNo = studentJson.getString("saral_id");
      student.bloodGroup = studentJson.getString("blood_group");
      student.busStop = studentJson.getString("bus_stop");
      student.dob = studentJson.getString("birthday");
      student.birthPlace = studentJson.getString("birth_city");
      student.birthTaluka = studentJson.getString("birth_taluka");
      student.birthDistrict = studentJson.getString("birth_district");
    } catch (Exception e) {
      Log.v("exp", "getStudentInfo" + e.toString());
    }
    return student;
  }

  // parse school data
  public ArrayList<com.belnedor.bpis.model.ClassInfo> getSchoolInfo() {
    // Wraps response.school in a one-element list. The summary is added only after all keys are
    // read, so any missing key yields an empty list.
    ArrayList<com.belnedor.bpis.model.ClassInfo> schools = new ArrayList<com.belnedor.bpis.model.ClassInfo>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {

        Log.v("size", "is instance of jsonobject");
        responseJson = (JSONObject) responseValue;
        JSONObject schoolObject = responseJson.getJSONObject("school");
        com.belnedor.bpis.model.ClassInfo summary = new com.belnedor.bpis.model.ClassInfo();
        summary.schoolName = schoolObject.getString("school_name");
        summary.schoolAddress = schoolObject.getString("school_address");
        summary.schoolPhone1 = schoolObject.getString("school_phone1");
        summary.schoolPhone2 = schoolObject.getString("school_phone2");
        summary.schoolEmail = schoolObject.getString("school_email");
        summary.aboutSchool = schoolObject.getString("about_school");
        summary.facebookLink = schoolObject.getString("facebook_link");
        summary.twitterLink = schoolObject.getString("twitter_link");
        summary.googleplusLink = schoolObject.getString("googleplus_link");
        summary.basePath = schoolObject.getString("base_path");

        summary.schoolCode = schoolObject.getString("school_code");
        schools.add(summary);

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return schools;
  }

  /**
   * Lists response.photos in reply order. A bad entry stops the loop, but the photos before it
   * stay in the list.
   */
  public ArrayList<com.belnedor.bpis.model.AlbumPhoto> getPhotos() {
    ArrayList<com.belnedor.bpis.model.AlbumPhoto> photos = new ArrayList<com.belnedor.bpis.model.AlbumPhoto>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray photoArray = responseJson.getJSONArray("photos");
        for (int i = 0; i < photoArray.length(); i++) {
          JSONObject photo = photoArray.getJSONObject(i);
          com.belnedor.bpis.model.AlbumPhoto photoObj = new com.belnedor.bpis.model.AlbumPhoto();
          photoObj.id = photo.getString("id");
          photoObj.albumId = photo.getString("album_id");
          photoObj.name = photo.getString("name");
          photoObj.path = photo.getString("path");
          photoObj.type = photo.getString("type");
          photoObj.createdBy = photo.getString("created_by");
          photos.add(photoObj);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return photos;
  }

  /**
   * Lists response.albums and stamps each album with the same top-level "nextpage" flag.
   */
  public ArrayList<com.belnedor.bpis.model.Album> getAlbums() {
    ArrayList<com.belnedor.bpis.model.Album> albums = new ArrayList<com.belnedor.bpis.model.Album>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");

      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray albumArray = responseJson.getJSONArray("albums");
        for (int i = 0; i < albumArray.length(); i++) {
          JSONObject album = albumArray.getJSONObject(i);
          com.belnedor.bpis.model.Album alb = new com.belnedor.bpis.model.Album();
          // Unlike the notice, homework, circular, alert and event getters, this read has no has()
          // check. A reply without "nextpage" throws on the first album and returns an empty list,
          // and a non-boolean value throws ClassCastException.
          alb.hasMore = (Boolean) responseJson.get("nextpage");
          alb.id = album.getString("id");
          alb.description = album.getString("description");
          alb.name = album.getString("name");
          alb.createdBy = album.getString("created_by");
          albums.add(alb);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return albums;
  }

  // parse transport data
  public ArrayList<com.belnedor.bpis.model.TransportRoute> getTransports() {
    // Lists response.transports in reply order, with each route's fields copied as text, including
    // fare and coordinates.
    ArrayList<com.belnedor.bpis.model.TransportRoute> transports = new ArrayList<com.belnedor.bpis.model.TransportRoute>();

    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray transportArray = responseJson.getJSONArray("transports");
        for (int i = 0; i < transportArray.length(); i++) {
          JSONObject transport = transportArray.getJSONObject(i);
          com.belnedor.bpis.model.TransportRoute summary = new com.belnedor.bpis.model.TransportRoute();
          summary.id = transport.getString("id");
          summary.routeName = transport.getString("route_name");
          summary.driverName = transport.getString("driver_name");
          summary.description = transport.getString("description");
          summary.fare = transport.getString("route_fare");
          summary.mobile1 = transport.getString("mobile1");
          summary.mobile2 = transport.getString("mobile2");
          summary.latitude = transport.getString("latitude");
          summary.longitude = transport.getString("longitude");
          transports.add(summary);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return transports;
  }

  /**
   * Groups timetable entries by day. response.routines is an object whose keys each hold an array
   * of entries. The resulting map's key comes from the entries' day_id, not from the JSON key.
   */
  public HashMap<String, ArrayList<com.belnedor.bpis.model.TimeTableEntry>> getRoutines() {
    // Replaced on each call, so the map returned earlier is not changed by a later call.
    routineMap = new HashMap<String, ArrayList<com.belnedor.bpis.model.TimeTableEntry>>();
    try {
      rootJson = new JSONObject(jsonText);
      Log.v("robj", jsonText);
      Log.v("robj", rootJson.toString());
      responseValue = rootJson.get("response");


      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        routinesJson = responseJson.getJSONObject("routines");


        Log.v("robj", routinesJson.toString());
        // JSONObject key order is not defined, so groups are visited in no fixed order. This
        // matters only when two groups end with the same day_id.
        Iterator<String> keys = routinesJson.keys();

        while (keys.hasNext()) {
          Log.v("step", "1");
          ArrayList<com.belnedor.bpis.model.TimeTableEntry> routineRecords = new ArrayList<com.belnedor.bpis.model.TimeTableEntry>();
          currentKey = keys.next();
          Log.v("tmp day", currentKey);
          routineDays = routinesJson.getJSONArray(currentKey);
          // An empty group keeps its own key, not the day_id left from the group before it.
          dayId = currentKey;
          for (int i = 0; i < routineDays.length(); i++) {
            JSONObject routine = routineDays.getJSONObject(i);
            // Overwritten for every entry, so the group is stored under the day_id of its last
            // entry. For example, key "mon" with entries whose day_id is "1" and "1" is stored
            // under "1".
            dayId = routine.getString("day_id");
            com.belnedor.bpis.model.TimeTableEntry record = new com.belnedor.bpis.model.TimeTableEntry();

            record.id = routine.getString("id");
            record.dayId = routine.getString("day_id");
            record.classId = routine.getString("class_id");
            record.subjectId = routine.getString("subject_id");
            record.teacherId = routine.getString("teacher_id");
            record.timeStart = routine.getString("time_start");
            record.timeStartMinutes = routine.getString("time_start_minutes");
            record.timeEnd = routine.getString("time_end");
            record.timeEndMinutes = routine.getString("time_end_minutes");
            record.day = routine.getString("day");
            record.teacherName = routine.getString("teacher_name");
            record.subjectName = routine.getString("subject_name");
            record.className = routine.getString("class_name");
            routineRecords.add(record);
          }
          // If two groups end with the same day_id, the one visited later replaces the other in
          // the map.
          routineMap.put(dayId, routineRecords);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return routineMap;

  }

  public ArrayList<com.belnedor.bpis.model.StudentInfo> getStudents() {
    // Wraps the single response.student object in a list. The summary is added only after every
    // key is read, so a missing key gives an empty list.
    ArrayList<com.belnedor.bpis.model.StudentInfo> students = new ArrayList<com.belnedor.bpis.model.StudentInfo>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        Log.v("size", "is instance of jsonobject");
        responseJson = (JSONObject) responseValue;
        JSONObject studentObject = responseJson.getJSONObject("student");
        com.belnedor.bpis.model.StudentInfo summary = new com.belnedor.bpis.model.StudentInfo();
        summary.id = studentObject.getString("id");
        summary.name = studentObject.getString("name");
        summary.email = studentObject.getString("email");
        summary.grNo = studentObject.getString("grno");
        summary.feeCardNo = studentObject.getString("fee_card_no");
        summary.roll = studentObject.getString("roll");
        summary.phone = studentObject.getString("phone");
        summary.address = studentObject.getString("address");
        summary.birthday = studentObject.getString("birthday");
        summary.classId = studentObject.getString("class_id");
        summary.className = studentObject.getString("class_name");
        summary.busRouteId = studentObject.getString("bus_route_id");
        summary.profilePhoto = studentObject.getString("profile_photo");
        students.add(summary);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return students;
  }

  /**
   * Unlike getVehicles, this method does not check the response type. A missing "vehicle" object
   * returns a BusLocation whose fields were never set.
   */
  public com.belnedor.bpis.model.BusLocation getVehicle() {
    // The object is created before parsing, so any failure still returns a non-null BusLocation.
    com.belnedor.bpis.model.BusLocation vehicle = new com.belnedor.bpis.model.BusLocation();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      responseJson = (JSONObject) responseValue;
      // Reuses responseJson for the nested "vehicle" object, so after this call that field no
      // longer holds the response itself.
      responseJson = responseJson.getJSONObject("vehicle");
      vehicle.vehicleId = responseJson.getString("IMEINO");
      vehicle.coordinates = responseJson.getString("Position");
      vehicle.location = responseJson.getString("CurrentLocation");
      vehicle.speed = responseJson.getString("Speed");
      vehicle.lastUpdated = responseJson.getString("LastUpdatedTime");
      vehicle.title = responseJson.getString("label");
      // Fields are filled in order, and a missing key leaves the fields after it unset.
      vehicle.busIndex = responseJson.getString("bus_index");
    } catch (Exception e) {
      e.printStackTrace();
      Log.v("exp", "getGpsLocations " + e.toString());
    }


    return vehicle;
  }


  public ArrayList<com.belnedor.bpis.model.BusLocation> getVehicles() {
    // Lists response.all_vehicles in reply order. A bad entry ends the loop and keeps the vehicles
    // read before it.
    ArrayList<com.belnedor.bpis.model.BusLocation> vehicles = new ArrayList<com.belnedor.bpis.model.BusLocation>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray vehicleArray = responseJson.getJSONArray("all_vehicles");
        for (int i = 0; i < vehicleArray.length(); i++) {
          JSONObject vehicleObject = vehicleArray.getJSONObject(i);
          com.belnedor.bpis.model.BusLocation summary = new com.belnedor.bpis.model.BusLocation();
          summary.vehicleId = vehicleObject.getString("IMEINO");
          summary.coordinates = vehicleObject.getString("Position");
          summary.location = vehicleObject.getString("CurrentLocation");
          summary.speed = vehicleObject.getString("Speed");
          summary.lastUpdated = vehicleObject.getString("LastUpdatedTime");
          summary.title = vehicleObject.getString("label");
          summary.busIndex = vehicleObject.getString("bus_index");
          vehicles.add(summary);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.v("exp", "getGpsLocations " + e.toString());
    }
    return vehicles;
  }

  /**
   * Each list entry is a map with the keys class_id (taken from the JSON "id"), standard_id,
   * class_name, teacher_id and students, which holds an ArrayList of StudentInfo. Callers must cast the
   * Object values.
   */
  public ArrayList<HashMap<String, Object>> getClassTeachers() {
    // Replaces the shared resultList, so the list returned by an earlier getClassTeachers or
    // getSubjectTeacherClasses call is left as it was.
    resultList = new ArrayList<HashMap<String, Object>>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray classArray = responseJson.getJSONArray("class_teacher_data");
        Log.v("devTag", classArray.toString());
        for (int i = 0; i < classArray.length(); i++) {
          // A new map and student list for each class, so no two entries share a map or a student
          // list.
          classTeacherMap = new HashMap<String, Object>();
          classStudents = new ArrayList<com.belnedor.bpis.model.StudentInfo>();
          JSONObject classObject = classArray.getJSONObject(i);
          classTeacherMap.put("class_id", classObject.getString("id"));
          classTeacherMap.put("standard_id", classObject.getString("standard_id"));
          classTeacherMap.put("class_name", classObject.getString("class_name"));
          classTeacherMap.put("teacher_id", classObject.getString("teacher_id"));
          // Each class must carry a "students" array, even an empty one. A missing array throws
          // and ends the loop, so that class and the ones after it are not added.
          studentsArray = classObject.getJSONArray("students");
          for (int j = 0; j < studentsArray.length(); j++) {
            JSONObject student = studentsArray.getJSONObject(j);
            com.belnedor.bpis.model.StudentInfo record = new com.belnedor.bpis.model.StudentInfo();
            record.id = student.getString("id");
            record.classId = student.getString("class_id");
            record.name = student.getString("name");
            record.grNo = student.getString("grno");
            record.roll = student.getString("roll");
            classStudents.add(record);
          }
          classTeacherMap.put("students", classStudents);
          // The class map is added only after all its students are read, so a bad student record
          // leaves its whole class out.
          resultList.add(classTeacherMap);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return resultList;
  }

  public ArrayList<HashMap<String, Object>> getSubjectTeacherClasses() {
    // Builds one map per class with keys class_id (from "id"), class_name, teacher_id and
    // subjects, an ArrayList of NoteRecord where key holds the subject id and value its name.
    resultList = new ArrayList<HashMap<String, Object>>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray subjectClassArray = responseJson.getJSONArray("subject_teacher_classes");
        Log.v("devTag", subjectClassArray.toString());
        for (int i = 0; i < subjectClassArray.length(); i++) {
          subjectClassMap = new HashMap<String, Object>();
          subjectList = new ArrayList<com.belnedor.bpis.model.NoteRecord>();
          JSONObject classObject = subjectClassArray.getJSONObject(i);
          subjectClassMap.put("class_id", classObject.getString("id"));
          subjectClassMap.put("class_name", classObject.getString("class_name"));
          subjectClassMap.put("teacher_id", classObject.getString("teacher_id"));
          JSONArray subjectArray = classObject.getJSONArray("subjects");
          // A class with an empty "subjects" array is dropped entirely rather than added with an
          // empty list.
          if (subjectArray.length() != 0) {
            Log.v("devTag12", subjectArray.toString());
            for (int j = 0; j < subjectArray.length(); j++) {
              JSONObject subject = subjectArray.getJSONObject(j);
              com.belnedor.bpis.model.NoteRecord record = new com.belnedor.bpis.model.NoteRecord();
              record.key = subject.getString("id");
              record.value = subject.getString("name");
              subjectList.add(record);
            }
            subjectClassMap.put("subjects", subjectList);
            resultList.add(subjectClassMap);
          }

        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return resultList;
  }

  public HashMap<String, ArrayList<com.belnedor.bpis.model.Meal>> getMealCalendars() {
    // Unlike routineMap, this map is a local, so nothing here keeps it after the call.
    HashMap<String, ArrayList<com.belnedor.bpis.model.Meal>> mealsMap = new HashMap<String, ArrayList<com.belnedor.bpis.model.Meal>>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        // The key read is "meal_calenders". Each key of that object holds an array of meal
        // entries.
        mealCalendarsJson = responseJson.getJSONObject("meal_calenders");
        Iterator<String> keys = mealCalendarsJson.keys();
        while (keys.hasNext()) {
          ArrayList<com.belnedor.bpis.model.Meal> mealRecords = new ArrayList<com.belnedor.bpis.model.Meal>();
          currentKey = keys.next();
          mealsArray = mealCalendarsJson.getJSONArray(currentKey);
          // An empty group keeps its own key, not the order_id left from the group before it.
          orderId = currentKey;
          for (int i = 0; i < mealsArray.length(); i++) {
            JSONObject meal = mealsArray.getJSONObject(i);
            // Overwritten for every entry, so a group is stored under the order_id of its last
            // meal. For example, entries with order_id "2" and "2" are stored under "2".
            orderId = meal.getString("order_id");
            com.belnedor.bpis.model.Meal record = new com.belnedor.bpis.model.Meal();
            record.id = meal.getString("id");
            record.orderId = meal.getString("order_id");
            record.classId = meal.getString("class_id");
            record.day = meal.getString("day");
            record.mealPlan = meal.getString("meal_plan");
            record.className = meal.getString("class_name");
            mealRecords.add(record);
          }
          // Groups that end with the same order_id collide, and the later group in key order
          // replaces the earlier one.
          mealsMap.put(orderId, mealRecords);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return mealsMap;
  }

  /**
   * Lists response.notices in reply order into the notices field, which is replaced before parsing
   * so an earlier result stays as it was.
   */
  public ArrayList<com.belnedor.bpis.model.Notice> getNotices() {
    notices = new ArrayList<com.belnedor.bpis.model.Notice>();

    Log.v("jsonparser", "Second time");
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray noticeArray = responseJson.getJSONArray("notices");
        for (int i = 0; i < noticeArray.length(); i++) {
          JSONObject notice = noticeArray.getJSONObject(i);
          com.belnedor.bpis.model.Notice record = new com.belnedor.bpis.model.Notice();
          record.id = notice.getString("id");
          record.title = notice.getString("title");
          record.notice = notice.getString("notice");
          record.noticeDate = notice.getString("notice_date");
          record.createdBy = notice.getString("created_by");

          record.attachment = notice.getString("attachment");
          // The flag is copied only when present, so a reply without "nextpage" leaves hasMore at
          // whatever Notice starts with. A present but non-boolean value throws ClassCastException
          // and ends the loop.
          if (responseJson.has("nextpage")) {
            record.hasMore = (Boolean) responseJson.get("nextpage");
          }

          notices.add(record);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return notices;
  }

  /**
   * Builds one ExamSummary per element of response.results. It also refills the skill, subject and
   * grade lists read by the three getters further down, and stores each exam's skill caption in
   * the "skillResult" shared preferences.
   */
  public ArrayList<com.belnedor.bpis.model.ExamSummary> getExamSummaries(final Context context) {
    // The three lists are reset on each call and are not reset per exam, so after the call they
    // hold rows from every exam in reply order.
    gradeResults = new ArrayList<com.belnedor.bpis.model.SubjectMark>();
    subjectResults = new ArrayList<com.belnedor.bpis.model.SubjectMark>();
    skillResults = new ArrayList<com.belnedor.bpis.model.SubjectMark>();
    ArrayList<com.belnedor.bpis.model.ExamSummary> summaries = new ArrayList<com.belnedor.bpis.model.ExamSummary>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray summaryArray = responseJson.getJSONArray("results");
        for (int i = 0; i < summaryArray.length(); i++) {
          JSONObject summary = summaryArray.getJSONObject(i);
          com.belnedor.bpis.model.ExamSummary record = new com.belnedor.bpis.model.ExamSummary();
          record.examName = summary.getString("exam_name");
          record.examId = summary.getString("exam_id");
          record.total = summary.getString("total");
          record.totalOutOf = summary.getString("total_out_of");
          record.grade = summary.getString("grade");
          record.percent = summary.getString("percent");
          // Each exam needs "exam_result", "grade_result" and "skill_result". A missing one throws
          // and stops parsing, so that exam and all later exams get none of the rows that follow.
          JSONArray resultArray = summary.getJSONArray("exam_result");
          ArrayList<com.belnedor.bpis.model.SubjectMark> resultRecords = new ArrayList<com.belnedor.bpis.model.SubjectMark>();
          for (int j = 0; j < resultArray.length(); j++) {
            JSONObject result = resultArray.getJSONObject(j);
            com.belnedor.bpis.model.SubjectMark resultRecord = new com.belnedor.bpis.model.SubjectMark();
            resultRecord.id = result.getString("id");
            resultRecord.studentId = result.getString("student_id");
            resultRecord.marks = result.getString("marks");
            resultRecord.examName = result.getString("exam_name");
            resultRecord.subjectName = result.getString("subject_name");
            resultRecord.marksOutOf = result.getString("marks_out_of");
            resultRecord.classMaxScore = result.getString("class_max_score");
            resultRecord.classMinScore = result.getString("class_min_score");
            resultRecord.classAvgScore = result.getString("class_avg_score");
            resultRecord.stdMaxScore = result.getString("std_max_score");
            resultRecord.stdMinScore = result.getString("std_min_score");
            resultRecord.stdAvgScore = result.getString("std_avg_score");
            resultRecord.examId = result.getString("exam_id");
            resultRecords.add(resultRecord);
          }
          // The list is assigned by reference before the grade, skill and summary rows are added,
          // so those later additions still show up in record.subjectMarks.
          record.subjectMarks = resultRecords;
          // The exam is added here, before its extra rows. A failure further down leaves it in the
          // result with only the rows built so far.
          summaries.add(record);

          // Row order in each exam's list is: subject marks, then grade rows (gradeRow), then skill
          // rows, then the skill summary row, then the Total, Percentage and Grade rows (summaryRow).
          // The display depends on this order.
          JSONArray gradeResult = summary.getJSONArray("grade_result");
          // Grade rows put the grade letter in marks and set gradeRow, and the exam name comes
          // from the parent summary. Each row goes into this exam's list and into gradeResults.
          for (int k = 0; k < gradeResult.length(); k++) {
            JSONObject result1 = gradeResult.getJSONObject(k);
            com.belnedor.bpis.model.SubjectMark gradeRes = new com.belnedor.bpis.model.SubjectMark();
            gradeRes.subjectName = result1.getString("subject_name");
            gradeRes.marks = result1.getString("grade");
            gradeRes.gradeRow = true;
            gradeRes.examName = summary.getString("exam_name");
            resultRecords.add(gradeRes);
            gradeResults.add(gradeRes);
          }

          JSONObject skillResult = summary.getJSONObject("skill_result");
          JSONArray resultSkillArray = skillResult.getJSONArray("data");

          // Skill rows go into this exam's list and into subjectResults, not skillResults.
          // getSubjectMarks therefore returns these skill data rows.
          for (int l = 0; l < resultSkillArray.length(); l++) {
            JSONObject result2 = resultSkillArray.getJSONObject(l);
            com.belnedor.bpis.model.SubjectMark skillResultRecord = new com.belnedor.bpis.model.SubjectMark();
            skillResultRecord.subjectName = result2.getString("subject_name");
            skillResultRecord.marks = result2.getString("marks");
            skillResultRecord.marksOutOf = result2.getString("marks_out_of");
            skillResultRecord.examName = summary.getString("exam_name");
            resultRecords.add(skillResultRecord);
            subjectResults.add(skillResultRecord);
          }

          // One summary row per exam, built from the skill_result totals and class and standard
          // statistics, with the fixed id "1a" and the skill caption as its subject name.
          com.belnedor.bpis.model.SubjectMark studentResult = new com.belnedor.bpis.model.SubjectMark();
          studentResult.id = "1a";
          studentResult.classMaxScore = skillResult.getString("class_max_score");
          studentResult.classMinScore = skillResult.getString("class_min_score");
          studentResult.classAvgScore = skillResult.getString("class_avg_score");
          studentResult.stdMaxScore = skillResult.getString("std_max_score");
          studentResult.stdMinScore = skillResult.getString("std_min_score");
          studentResult.stdAvgScore = skillResult.getString("std_avg_score");
          studentResult.marks = skillResult.getString("total");
          studentResult.marksOutOf = skillResult.getString("total_out_of");
          studentResult.subjectName = skillResult.getString("skill_caption");
          // The caption is written once per exam, so the file
          // keeps the caption of the last exam in the reply. commit() writes synchronously on the
          // calling thread.
          SharedPreferences s = context.getSharedPreferences("skillResult", Context.MODE_PRIVATE);
          SharedPreferences.Editor ed = s.edit();
          ed.putString("skill_caption", skillResult.getString("skill_caption"));
          Log.v("sdsdsdsdsd", "1 " + skillResult.getString("skill_caption"));
          ed.commit();
          studentResult.examName = summary.getString("exam_name");
          // With an empty "data" array the summary row is left out of both this exam's list and
          // skillResults.
          if (resultSkillArray.length() > 0) {
            resultRecords.add(studentResult);
            skillResults.add(studentResult);
          }

          // The last three rows come from the exam's own total, total_out_of, percent and grade
          // fields and have summaryRow set.
          com.belnedor.bpis.model.SubjectMark studentTotalMarks = new com.belnedor.bpis.model.SubjectMark();
          studentTotalMarks.subjectName = "Total";
          studentTotalMarks.marks = summary.getString("total");
          studentTotalMarks.marksOutOf = summary.getString("total_out_of");
          studentTotalMarks.summaryRow = true;
          resultRecords.add(studentTotalMarks);

          com.belnedor.bpis.model.SubjectMark studentPerc = new com.belnedor.bpis.model.SubjectMark();
          studentPerc.subjectName = "Percentage";
          // The percent text gets a percent sign appended without any number formatting, so "82.5"
          // becomes "82.5%" and "82.50" stays "82.50%".
          studentPerc.marks = summary.getString("percent") + "%";

          // Percentage and Grade rows have no out-of value and use an empty string rather than
          // leaving the field unset.
          studentPerc.marksOutOf = "";
          studentPerc.summaryRow = true;
          resultRecords.add(studentPerc);

          com.belnedor.bpis.model.SubjectMark studentGrade = new com.belnedor.bpis.model.SubjectMark();
          studentGrade.subjectName = "Grade";
          studentGrade.marks = summary.getString("grade");
          studentGrade.summaryRow = true;
          studentGrade.marksOutOf = "";

          resultRecords.add(studentGrade);

        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return summaries;
  }

  /**
   * Builds one CategoryRecord per exam in response.exam_schedule, with name from exam_name and
   * items holding that exam's papers in reply order.
   */
  public ArrayList<com.belnedor.bpis.model.CategoryRecord> getExamSchedules() {
    ArrayList<com.belnedor.bpis.model.CategoryRecord> allExamPapers = new ArrayList<com.belnedor.bpis.model.CategoryRecord>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        examSchedules = responseJson.getJSONArray("exam_schedule");
        for (int i = 0; i < examSchedules.length(); i++) {
          JSONObject examSchedule = examSchedules.getJSONObject(i);
          com.belnedor.bpis.model.CategoryRecord record = new com.belnedor.bpis.model.CategoryRecord();
          record.name = examSchedule.getString("exam_name");
          // Each schedule must have an "exam_paper_schedule" array. If it is missing, that exam
          // and the later ones are not added.
          examPapers = examSchedule.getJSONArray("exam_paper_schedule");
          ArrayList<com.belnedor.bpis.model.ExamEntry> examPaperRecords = new ArrayList<com.belnedor.bpis.model.ExamEntry>();
          for (int j = 0; j < examPapers.length(); j++) {
            JSONObject examPaper = examPapers.getJSONObject(j);
            com.belnedor.bpis.model.ExamEntry examPaperRecord = new com.belnedor.bpis.model.ExamEntry();
            examPaperRecord.id = examPaper.getString("id");
            examPaperRecord.examId = examPaper.getString("exam_id");
            examPaperRecord.standardId = examPaper.getString("standard_id");
            examPaperRecord.masterSubjectId = examPaper.getString("master_subject_id");
            examPaperRecord.examDate = examPaper.getString("exam_date");
            examPaperRecord.examTime = examPaper.getString("exam_time");
            examPaperRecord.createdBy = examPaper.getString("created_by");
            examPaperRecord.examDateDisplay = examPaper.getString("exam_date_display");
            examPaperRecord.weekday = examPaper.getString("weekday");
            examPaperRecord.examName = examPaper.getString("exam_name");
            examPaperRecord.subjectName = examPaper.getString("subject_name");
            examPaperRecords.add(examPaperRecord);
          }
          record.items = examPaperRecords;
          // The record is added only after all its papers are read, so a bad paper drops the whole
          // exam entry.
          allExamPapers.add(record);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return allExamPapers;
  }

  public ArrayList<com.belnedor.bpis.model.TripleRecord> getBusRoutes() {
    // Lists response.busroutes. TripleRecord carries the route as code from "id", label from
    // "name" and description from "url".
    ArrayList<com.belnedor.bpis.model.TripleRecord> busRoutes = new ArrayList<com.belnedor.bpis.model.TripleRecord>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray busRouteArray = responseJson.getJSONArray("busroutes");
        for (int i = 0; i < busRouteArray.length(); i++) {
          JSONObject busRoute = busRouteArray.getJSONObject(i);
          com.belnedor.bpis.model.TripleRecord busRouteInfo = new com.belnedor.bpis.model.TripleRecord();
          busRouteInfo.code = busRoute.getString("id");
          busRouteInfo.label = busRoute.getString("name");
          busRouteInfo.description = busRoute.getString("url");
          busRoutes.add(busRouteInfo);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Logs the count even when parsing failed, in which case it is 0.
    Log.v("jsonArray", String.valueOf(busRoutes.size()));
    return busRoutes;
  }

  /**
   * Reads receipts from response.fees.fees, two nested levels. Neither level is type-checked, and
   * a failure at either returns an empty list.
   */
  public ArrayList<com.belnedor.bpis.model.Fee> getFees() {
    ArrayList<com.belnedor.bpis.model.Fee> fees = new ArrayList<com.belnedor.bpis.model.Fee>();
    try {
      rootJson = new JSONObject(jsonText);
      responseJson = rootJson.getJSONObject("response");
      responseJson = responseJson.getJSONObject("fees");
      JSONArray feeArray = responseJson.getJSONArray("fees");
      for (int i = 0; i < feeArray.length(); i++) {
        JSONObject fee = feeArray.getJSONObject(i);
        com.belnedor.bpis.model.Fee fr = new com.belnedor.bpis.model.Fee();
        fr.receiptNo = fee.getString("receipt_no");
        fr.receiptDate = fee.getString("receipt_date");
        fr.paymentMode = fee.getString("payment_type");
        fr.chequeNo = fee.getString("cheque_no");
        fr.chequeDate = fee.getString("cheque_date");
        fr.bankName = fee.getString("cheque_bank");
        fr.amount = fee.getString("paid_amount");
        fr.totalAmount = fee.getString("total_amount");
        fr.bankBranchName = fee.getString("cheque_branch");
        fr.onlineTransactionId = fee.getString("online_transaction_id");
        fr.onlineTransactionDate = fee.getString("online_transaction_date");
        // paid_amount is copied into both amount and paidAmount.
        fr.paidAmount = fee.getString("paid_amount");
        fr.bounced = fee.getString("bounced");
        fr.replaced = fee.getString("replacement");
        JSONArray feeItems = fee.getJSONArray("fee_receipt_detail");
        for (int j = 0; j < feeItems.length(); j++) {
          JSONObject feeItem = feeItems.getJSONObject(j);
          // ProfileRecord fields carry fee detail data: name holds the detail id, grade the
          // fee_receipt_id, section the type, photoUrl the details text and phone the amount.
          com.belnedor.bpis.model.ProfileRecord feeItem1 = new com.belnedor.bpis.model.ProfileRecord();
          feeItem1.name = feeItem.getString("id");
          feeItem1.grade = feeItem.getString("fee_receipt_id");
          feeItem1.section = feeItem.getString("type");
          feeItem1.photoUrl = feeItem.getString("details");
          feeItem1.phone = feeItem.getString("amount");
          fr.details.add(feeItem1);
        }
        fees.add(fr);
      }
    } catch (Exception e) {
      Log.v("exp", "getFees" + e.toString());
    }
    return fees;
  }

  public ArrayList<com.belnedor.bpis.model.Holiday> getHolidays() {
    // Lists response.holidays in reply order, with dates, day names and the day count copied as
    // text.
    ArrayList<com.belnedor.bpis.model.Holiday> holidays = new ArrayList<com.belnedor.bpis.model.Holiday>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray holidayArray = responseJson.getJSONArray("holidays");
        for (int i = 0; i < holidayArray.length(); i++) {
          JSONObject holiday = holidayArray.getJSONObject(i);
          com.belnedor.bpis.model.Holiday holidayInfo = new com.belnedor.bpis.model.Holiday();
          holidayInfo.id = holiday.getString("id");
          holidayInfo.name = holiday.getString("name");
          holidayInfo.description = holiday.getString("description");
          holidayInfo.fromDate = holiday.getString("from_date");
          holidayInfo.toDate = holiday.getString("to_date");
          holidayInfo.noOfDays = holiday.getString("no_of_days");
          holidayInfo.fromDateDay = holiday.getString("from_date_day");
          holidayInfo.toDateDay = holiday.getString("to_date_day");
          holidays.add(holidayInfo);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return holidays;
  }

  public ArrayList<com.belnedor.bpis.model.Homework> getHomework() {
    // Lists response.homework and stamps each item with the same top-level "nextpage" flag when
    // the key is present.
    ArrayList<com.belnedor.bpis.model.Homework> homeworkItems = new ArrayList<com.belnedor.bpis.model.Homework>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray homeworkArray = responseJson.getJSONArray("homework");
        for (int i = 0; i < homeworkArray.length(); i++) {
          JSONObject homeworkItem = homeworkArray.getJSONObject(i);
          com.belnedor.bpis.model.Homework homework = new com.belnedor.bpis.model.Homework();
          // Reading the flag once per item gives every item the same value. A non-boolean value
          // throws ClassCastException and leaves the list empty.
          if (responseJson.has("nextpage")) {
            homework.hasMore = (Boolean) responseJson.get("nextpage");
          }
          homework.id = homeworkItem.getString("id");
          homework.classId = homeworkItem.getString("class_id");
          homework.title = homeworkItem.getString("title");
          homework.details = homeworkItem.getString("details");
          homework.startDate = homeworkItem.getString("start_date");
          homework.endDate = homeworkItem.getString("end_date");
          homework.attachment = homeworkItem.getString("attachment");
          homework.createdBy = homeworkItem.getString("created_by");
          homework.createdOn = homeworkItem.getString("created_on");
          homework.subjectName = homeworkItem.getString("subject_name");
          homeworkItems.add(homework);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return homeworkItems;
  }

  public ArrayList<com.belnedor.bpis.model.Circular> getCirculars() {
    // Lists response.circulars, with group id taken from "grp_id" and each item carrying the
    // shared "nextpage" flag when present.
    ArrayList<com.belnedor.bpis.model.Circular> circulars = new ArrayList<com.belnedor.bpis.model.Circular>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray circularArray = responseJson.getJSONArray("circulars");
        for (int i = 0; i < circularArray.length(); i++) {
          JSONObject circularObject = circularArray.getJSONObject(i);
          com.belnedor.bpis.model.Circular circular = new com.belnedor.bpis.model.Circular();
          if (responseJson.has("nextpage")) {
            circular.hasMore = (Boolean) responseJson.get("nextpage");
          }
          circular.id = circularObject.getString("id");
          circular.classId = circularObject.getString("class_id");
          circular.groupId = circularObject.getString("grp_id");
          circular.details = circularObject.getString("details");
          circular.subject = circularObject.getString("subject");
          circular.date = circularObject.getString("date");
          circular.attachment = circularObject.getString("attachment");
          circular.createdBy = circularObject.getString("created_by");
          circular.deleted = circularObject.getString("deleted");
          circulars.add(circular);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return circulars;
  }

  public ArrayList<com.belnedor.bpis.model.SubjectMark> getSkillMarks() {
    // Holds the per-exam skill summary rows collected by the last getExamSummaries call, or null
    // if that method has not run on this parser.
    return skillResults;
  }

  public ArrayList<com.belnedor.bpis.model.SubjectMark> getSubjectMarks() {
    // Holds the skill data rows, not the exam_result marks, collected by the last getExamSummaries
    // call, or null before it runs.
    return subjectResults;
  }

  public ArrayList<com.belnedor.bpis.model.SubjectMark> getGradeResults(final Context context) {
    // The context argument is not used. Returns the grade rows from the last getExamSummaries
    // call, or null before it runs.
    return gradeResults;
  }


  public ArrayList<com.belnedor.bpis.model.Alert> getAlerts() {
    // Lists response.alerts, with the shared "nextpage" flag copied into each alert when present
    // and is_viewed kept as text.
    ArrayList<com.belnedor.bpis.model.Alert> alerts = new ArrayList<com.belnedor.bpis.model.Alert>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray alertArray = responseJson.getJSONArray("alerts");
        for (int i = 0; i < alertArray.length(); i++) {
          JSONObject alertObject = alertArray.getJSONObject(i);
          com.belnedor.bpis.model.Alert alert = new com.belnedor.bpis.model.Alert();
          if (responseJson.has("nextpage")) {
            alert.hasMore = (Boolean) responseJson.get("nextpage");
          }
          alert.id = alertObject.getString("id");
          alert.studentId = alertObject.getString("student_id");
          alert.heading = alertObject.getString("heading");
          alert.message = alertObject.getString("message");
          alert.createdBy = alertObject.getString("created_by");
          alert.isViewed = alertObject.getString("is_viewed");
          alert.alertDate = alertObject.getString("alert_date");
          alert.attachment = alertObject.getString("attachment");
          alerts.add(alert);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return alerts;
  }

  public ArrayList<com.belnedor.bpis.model.Event> getEvents() {
    // Lists response.events. The creation date is read from the camel-case key "createdDate",
    // unlike the snake-case keys used elsewhere.
    ArrayList<com.belnedor.bpis.model.Event> events = new ArrayList<com.belnedor.bpis.model.Event>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray eventArray = responseJson.getJSONArray("events");
        for (int i = 0; i < eventArray.length(); i++) {
          JSONObject eventObject = eventArray.getJSONObject(i);
          com.belnedor.bpis.model.Event event = new com.belnedor.bpis.model.Event();
          if (responseJson.has("nextpage")) {
            event.hasMore = (Boolean) responseJson.get("nextpage");
          }
          event.id = eventObject.getString("id");
          event.name = eventObject.getString("name");
          event.venue = eventObject.getString("venue");
          event.image = eventObject.getString("image");
          event.date = eventObject.getString("date");
          event.time = eventObject.getString("time");
          event.classId = eventObject.getString("class_id");
          event.isGoingControlToShow = eventObject.getString("is_going_control_to_show");
          event.createdBy = eventObject.getString("created_by");
          event.createdDate = eventObject.getString("createdDate");
          events.add(event);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return events;
  }


  /**
   * Turns serviceOrderMap into string order numbers mapped to service ids. It is not wrapped in a
   * try, so calling it before getServices throws NullPointerException to the caller.
   */
  public HashMap<String, String> getOrderedServices() {
    sortedServiceMap = new HashMap<String, String>();
    // The raw TreeSet holds the Integer keys in ascending numeric order, so 10 comes after 9
    // rather than after 1 as it would in text order.
    TreeSet sortedKeys = new TreeSet();

    for (Map.Entry<Integer, String> entry : serviceOrderMap.entrySet()) {
      sortedKeys.add(entry.getKey());
    }

    Iterator i = sortedKeys.iterator();
    while (i.hasNext()) {
      // The cast unboxes the Integer key, and get() boxes it again to look up the id.
      int val = (int) i.next();
      // For example, {3:"s7", 1:"s2"} becomes {"1":"s2", "3":"s7"}. The result is a HashMap, so
      // its own iteration order is not the ascending order used to fill it.
      sortedServiceMap.put(String.valueOf(val), serviceOrderMap.get(val));
    }

    return sortedServiceMap;
  }

  // returns the first error message of the response
  public String getFirstError() {
    // Returns the first item of response.errors as text, or an empty string if the reply does not
    // parse, "errors" is missing, or the array is empty.
    String error = "";
    try {

      rootJson = new JSONObject(jsonText);
      // Reuses rootJson for the response object, so after this call the field holds the response
      // rather than the whole reply.
      rootJson = rootJson.getJSONObject("response");
      JSONArray params = rootJson.getJSONArray("errors");
      error = params.getString(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return error;
  }
}
