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
  String jsonText;
  JSONObject rootJson;
  JSONObject responseJson;
  JSONArray responseArray;
  Object responseValue;
  HashMap<String, String> errorMap;

  String currentKey;
  HashMap<String, ArrayList<com.belnedor.bpis.c.s>> routineMap;
  HashMap<String, Object> classTeacherMap;
  HashMap<String, Object> subjectClassMap;
  ArrayList<com.belnedor.bpis.c.r> notices;
  JSONObject mealCalendarsJson;
  JSONObject routinesJson;
  JSONArray routineDays;
  JSONArray mealsArray;
  String orderId;
  String dayId;
  String emptyString = "";
  /**
   * Set to true only by getResponseMap, and only when status is "0" and response is an array;
   * nothing resets it to false.
   */
  public Boolean hasError = false;
  String successText;
  ArrayList<com.belnedor.bpis.c.y> classStudents;
  JSONArray studentsArray;
  ArrayList<com.belnedor.bpis.c.z> subjectList;
  ArrayList<HashMap<String, Object>> resultList;
  ArrayList<com.belnedor.bpis.c.k> skillResults, gradeResults, subjectResults;
  JSONArray examPapers;
  JSONArray examSchedules;

  HashMap<String, String> sortedServiceMap;

  HashMap<Integer, String> serviceOrderMap;


  /**
   * Nothing is parsed here; a malformed string only shows up as an exception caught inside each
   * getter.
   */
  public JsonParser(String json) {
    jsonText = json;
  }

  /**
   * Turns the response into a flat string map. If response is an array and status is "0", the
   * first element goes under "error". If response is an object, every key is copied. If response
   * is a scalar, its text goes under "datasaved". An array reply with any other status gives an
   * empty map.
   */
  public HashMap<String, String> getResponseMap() {
    errorMap = new HashMap<String, String>();
    try {
      rootJson = new JSONObject(jsonText);
      String status = rootJson.getString("status");
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONArray) {
        responseArray = (JSONArray) responseValue;
        // hasError is set before the first element is read, so an empty error array still leaves
        // hasError true, and the map comes back empty because the exception is caught.
        if (status.equals("0")) {
          hasError = true;
          // org.json's getString turns a JSON null into the text "null", so this maps a null
          // message to an empty string rather than the word "null".
          if (responseArray.getString(0).equals("null")) {
            errorMap.put("error", "");
          } else {
            errorMap.put("error", responseArray.getString(0));
          }
        }
      } else if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        Iterator<String> nameItr = responseJson.keys();
        while (nameItr.hasNext()) {
          String name = nameItr.next();
          // The same null handling is applied per key. Nested objects or arrays are stored as
          // their JSON text.
          if (responseJson.getString(name).equals("null")) {
            errorMap.put(name, emptyString);
          } else {
            errorMap.put(name, responseJson.getString(name));
          }
        }
      } else {
        String status3 = responseValue.toString();
        errorMap.put("datasaved", status3);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return errorMap;
  }

  /**
   * Returns response.msg, or "" if the reply has no such object or key.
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

  public String getWebPageDetails() {
    String details = "";
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      responseJson = (JSONObject) responseValue;
      details = responseJson.getString("details");
    } catch (Exception e) {
      Log.v("exp", "getWebPage" + e.toString());
    }
    return details;
  }

  /**
   * Builds the list of services whose "active" is exactly "1" and records order_id → id in
   * serviceOrderMap for getOrderedServices. Inactive services are left out of both.
   */
  public ArrayList<com.belnedor.bpis.c.w> getServices() {
    Log.v("abc@abc", "in school services");
    ArrayList<com.belnedor.bpis.c.w> services = new ArrayList<com.belnedor.bpis.c.w>();
    serviceOrderMap = new HashMap();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray serviceArray = responseJson.getJSONArray("services");
        for (int i = 0; i < serviceArray.length(); i++) {
          JSONObject serviceObject = serviceArray.getJSONObject(i);
          com.belnedor.bpis.c.w service = new com.belnedor.bpis.c.w();
          String activeStatus = serviceObject.getString("active");
          if (activeStatus.equals("1")) {
            service.a = serviceObject.getString("id");
            service.b = serviceObject.getString("service");
            service.d = serviceObject.getString("order_id");
            service.c = serviceObject.getString("active");
            // order_id must be an integer string. A NumberFormatException here is thrown before
            // the add, so this service and all later ones are dropped. Two services with the same
            // order_id keep only the later id in serviceOrderMap.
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
   * Returns null when response is not an object or lacks "success", because successText is never
   * initialised. On a reused instance it returns the value left by an earlier call.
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
   * Fields missing from the reply stay unset on the returned object; an exception never escapes.
   */
  public com.belnedor.bpis.c.e_2 getMessages() {
    com.belnedor.bpis.c.e_2 message = new com.belnedor.bpis.c.e_2();

    try {
      rootJson = new JSONObject(jsonText);
      responseJson = rootJson.getJSONObject("response");
      message.a = responseJson.getString("message1");
      message.b = responseJson.getString("message2");
    } catch (Exception e) {
      Log.v("exp", e.toString());
    }
    return message;
  }

  /**
   * response is cast to JSONObject without a type check; a ClassCastException is caught like any
   * other failure and yields an empty list.
   */
  public ArrayList<com.belnedor.bpis.c.q> getWebPages() {
    ArrayList<com.belnedor.bpis.c.q> pages = new ArrayList<com.belnedor.bpis.c.q>();

    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      {
        responseJson = (JSONObject) responseValue;
        JSONArray pageArray = responseJson.getJSONArray("webpages");
        for (int i = 0; i < pageArray.length(); i++) {
          JSONObject page = pageArray.getJSONObject(i);
          com.belnedor.bpis.c.q webpage = new com.belnedor.bpis.c.q();
          webpage.a = page.getString("id");
          webpage.b = page.getString("page_title");
          webpage.c = page.getString("order_id");
          pages.add(webpage);
        }
      }
    } catch (Exception e) {
      Log.v("exp", "getAllwebPages" + e.toString());
    }
    return pages;
  }

  /**
   * Both update getters return "" when the key is absent.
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
   * The reply carries a single staff object, so the list has at most one element.
   */
  public ArrayList<com.belnedor.bpis.c.x> getStaff() {
    ArrayList<com.belnedor.bpis.c.x> staffList = new ArrayList<com.belnedor.bpis.c.x>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONObject staffObject = responseJson.getJSONObject("staff");
        com.belnedor.bpis.c.x staff = new com.belnedor.bpis.c.x();
        staff.a = staffObject.getString("id");
        staff.b = staffObject.getString("name");
        staff.i = staffObject.getString("email");
        staff.c = staffObject.getString("staff_type_id");
        staff.d = staffObject.getString("birthday");
        staff.e = staffObject.getString("gender");
        staff.f = staffObject.getString("address");
        staff.g = staffObject.getString("phone");
        staff.h = staffObject.getString("phone2");
        staff.i = staffObject.getString("email");
        staff.j = staffObject.getString("password");
        staff.k = staffObject.getString("staff_type");
        staffList.add(staff);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return staffList;
  }

  /**
   * Fields are filled in order, so a missing key leaves every field after it unset while the
   * earlier ones keep their values.
   */
  public com.belnedor.bpis.c.y getStudentInfo() {
    com.belnedor.bpis.c.y student = new com.belnedor.bpis.c.y();
    try {
      rootJson = new JSONObject(jsonText);
      responseJson = rootJson.getJSONObject("response");
      JSONObject studentJson = responseJson.getJSONObject("student");
      student.a = studentJson.getString("id");
      student.b = studentJson.getString("name");
      student.p = studentJson.getString("masked_email_1");
      student.q = studentJson.getString("masked_email_2");
      student.m = studentJson.getString("fee_card_no");
      student.g = studentJson.getString("phone");
      student.h = studentJson.getString("phone2");
      student.c = studentJson.getString("email");
      student.d = studentJson.getString("email2");
      student.r = studentJson.getString("admission_id");
      student.e = studentJson.getString("grno");
      student.s = studentJson.getString("saral_id");
      student.t = studentJson.getString("blood_group");
      student.u = studentJson.getString("bus_stop");
      student.v = studentJson.getString("birthday");
      student.w = studentJson.getString("birth_city");
      student.x = studentJson.getString("birth_taluka");
      student.y = studentJson.getString("birth_district");
    } catch (Exception e) {
      Log.v("exp", "getStudentInfo" + e.toString());
    }
    return student;
  }

  // parse school data
  public ArrayList<com.belnedor.bpis.c.v> getSchoolInfo() {
    ArrayList<com.belnedor.bpis.c.v> schools = new ArrayList<com.belnedor.bpis.c.v>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {

        Log.v("size", "is instance of jsonobject");
        responseJson = (JSONObject) responseValue;
        JSONObject schoolObject = responseJson.getJSONObject("school");
        com.belnedor.bpis.c.v summary = new com.belnedor.bpis.c.v();
        summary.a = schoolObject.getString("school_name");
        summary.b = schoolObject.getString("school_address");
        summary.c = schoolObject.getString("school_phone1");
        summary.d = schoolObject.getString("school_phone2");
        summary.e = schoolObject.getString("school_email");
        summary.f = schoolObject.getString("about_school");
        summary.g = schoolObject.getString("facebook_link");
        summary.h = schoolObject.getString("twitter_link");
        summary.i = schoolObject.getString("googleplus_link");
        summary.j = schoolObject.getString("base_path");

        summary.k = schoolObject.getString("school_code");
        schools.add(summary);

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return schools;
  }

  public ArrayList<com.belnedor.bpis.c.c_2> getPhotos() {
    ArrayList<com.belnedor.bpis.c.c_2> photos = new ArrayList<com.belnedor.bpis.c.c_2>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray photoArray = responseJson.getJSONArray("photos");
        for (int i = 0; i < photoArray.length(); i++) {
          JSONObject photo = photoArray.getJSONObject(i);
          com.belnedor.bpis.c.c_2 photoObj = new com.belnedor.bpis.c.c_2();
          photoObj.a = photo.getString("id");
          photoObj.c = photo.getString("album_id");
          photoObj.b = photo.getString("name");
          photoObj.d = photo.getString("path");
          photoObj.e = photo.getString("type");
          photoObj.f = photo.getString("created_by");
          photos.add(photoObj);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return photos;
  }

  /**
   * nextpage is read from the response level, not from the album, so every album gets the same
   * flag.
   */
  public ArrayList<com.belnedor.bpis.c.b_2> getAlbums() {
    ArrayList<com.belnedor.bpis.c.b_2> albums = new ArrayList<com.belnedor.bpis.c.b_2>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");

      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray albumArray = responseJson.getJSONArray("albums");
        for (int i = 0; i < albumArray.length(); i++) {
          JSONObject album = albumArray.getJSONObject(i);
          com.belnedor.bpis.c.b_2 alb = new com.belnedor.bpis.c.b_2();
          // The cast requires a JSON boolean. A string or number throws ClassCastException, which
          // ends the loop and keeps only the albums added so far. A missing nextpage drops every
          // album.
          alb.e = (Boolean) responseJson.get("nextpage");
          alb.a = album.getString("id");
          alb.b = album.getString("description");
          alb.c = album.getString("name");
          alb.d = album.getString("created_by");
          albums.add(alb);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return albums;
  }

  // parse transport data
  public ArrayList<com.belnedor.bpis.model.A> getTransports() {
    ArrayList<com.belnedor.bpis.model.A> transports = new ArrayList<com.belnedor.bpis.model.A>();

    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray transportArray = responseJson.getJSONArray("transports");
        for (int i = 0; i < transportArray.length(); i++) {
          JSONObject transport = transportArray.getJSONObject(i);
          com.belnedor.bpis.model.A summary = new com.belnedor.bpis.model.A();
          summary.a = transport.getString("id");
          summary.b = transport.getString("route_name");
          summary.c = transport.getString("driver_name");
          summary.d = transport.getString("description");
          summary.e = transport.getString("route_fare");
          summary.f = transport.getString("mobile1");
          summary.g = transport.getString("mobile2");
          summary.h = transport.getString("latitude");
          summary.i = transport.getString("longitude");
          transports.add(summary);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return transports;
  }

  /**
   * Groups routine entries into lists. Each list is stored under the day_id read from its records,
   * not under the JSON key it came from. Two keys whose records share a day_id leave only the
   * later list in the map.
   */
  public HashMap<String, ArrayList<com.belnedor.bpis.c.s>> getRoutines() {
    routineMap = new HashMap<String, ArrayList<com.belnedor.bpis.c.s>>();
    try {
      rootJson = new JSONObject(jsonText);
      Log.v("robj", jsonText);
      Log.v("robj", rootJson.toString());
      responseValue = rootJson.get("response");


      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        routinesJson = responseJson.getJSONObject("routines");


        Log.v("robj", routinesJson.toString());
        Iterator<String> keys = routinesJson.keys();

        while (keys.hasNext()) {
          Log.v("step", "1");
          ArrayList<com.belnedor.bpis.c.s> routineRecords = new ArrayList<com.belnedor.bpis.c.s>();
          currentKey = keys.next();
          Log.v("tmp day", currentKey);
          routineDays = routinesJson.getJSONArray(currentKey);
          for (int i = 0; i < routineDays.length(); i++) {
            JSONObject routine = routineDays.getJSONObject(i);
            // dayId is overwritten on every record, so the key used below is the day_id of the
            // group's last record.
            dayId = routine.getString("day_id");
            com.belnedor.bpis.c.s record = new com.belnedor.bpis.c.s();

            record.a = routine.getString("id");
            record.j = routine.getString("day_id");
            record.b = routine.getString("class_id");
            record.c = routine.getString("subject_id");
            record.d = routine.getString("teacher_id");
            record.e = routine.getString("time_start");
            record.f = routine.getString("time_start_minutes");
            record.g = routine.getString("time_end");
            record.h = routine.getString("time_end_minutes");
            record.i = routine.getString("day");
            record.k = routine.getString("teacher_name");
            record.l = routine.getString("subject_name");
            record.m = routine.getString("class_name");
            routineRecords.add(record);
          }
          routineMap.put(dayId, routineRecords);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return routineMap;

  }

  /**
   * Reads a single student object; the list holds zero or one element.
   */
  public ArrayList<com.belnedor.bpis.c.y> getStudents() {
    ArrayList<com.belnedor.bpis.c.y> students = new ArrayList<com.belnedor.bpis.c.y>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        Log.v("size", "is instance of jsonobject");
        responseJson = (JSONObject) responseValue;
        JSONObject studentObject = responseJson.getJSONObject("student");
        com.belnedor.bpis.c.y summary = new com.belnedor.bpis.c.y();
        summary.a = studentObject.getString("id");
        summary.b = studentObject.getString("name");
        summary.c = studentObject.getString("email");
        summary.e = studentObject.getString("grno");
        summary.m = studentObject.getString("fee_card_no");
        summary.f = studentObject.getString("roll");
        summary.g = studentObject.getString("phone");
        summary.i = studentObject.getString("address");
        summary.j = studentObject.getString("birthday");
        summary.k = studentObject.getString("class_id");
        summary.l = studentObject.getString("class_name");
        summary.n = studentObject.getString("bus_route_id");
        summary.o = studentObject.getString("profile_photo");
        students.add(summary);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return students;
  }

  /**
   * Unlike getVehicles, this method does not check the response type. A missing "vehicle" object
   * returns a B whose fields were never set.
   */
  public com.belnedor.bpis.model.B getVehicle() {
    com.belnedor.bpis.model.B vehicle = new com.belnedor.bpis.model.B();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      responseJson = (JSONObject) responseValue;
      responseJson = responseJson.getJSONObject("vehicle");
      vehicle.a = responseJson.getString("IMEINO");
      vehicle.b = responseJson.getString("Position");
      vehicle.c = responseJson.getString("CurrentLocation");
      vehicle.d = responseJson.getString("Speed");
      vehicle.e = responseJson.getString("LastUpdatedTime");
      vehicle.f = responseJson.getString("label");
      vehicle.g = responseJson.getString("bus_index");
    } catch (Exception e) {
      e.printStackTrace();
      Log.v("exp", "getGpsLocations " + e.toString());
    }


    return vehicle;
  }


  public ArrayList<com.belnedor.bpis.model.B> getVehicles() {
    ArrayList<com.belnedor.bpis.model.B> vehicles = new ArrayList<com.belnedor.bpis.model.B>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray vehicleArray = responseJson.getJSONArray("all_vehicles");
        for (int i = 0; i < vehicleArray.length(); i++) {
          JSONObject vehicleObject = vehicleArray.getJSONObject(i);
          com.belnedor.bpis.model.B summary = new com.belnedor.bpis.model.B();
          summary.a = vehicleObject.getString("IMEINO");
          summary.b = vehicleObject.getString("Position");
          summary.c = vehicleObject.getString("CurrentLocation");
          summary.d = vehicleObject.getString("Speed");
          summary.e = vehicleObject.getString("LastUpdatedTime");
          summary.f = vehicleObject.getString("label");
          summary.g = vehicleObject.getString("bus_index");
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
   * class_name, teacher_id and students, which holds an ArrayList of y. Callers must cast the
   * Object values.
   */
  public ArrayList<HashMap<String, Object>> getClassTeachers() {
    resultList = new ArrayList<HashMap<String, Object>>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray classArray = responseJson.getJSONArray("class_teacher_data");
        Log.v("devTag", classArray.toString());
        for (int i = 0; i < classArray.length(); i++) {
          // Fresh map and list on every pass, because the ones already added to resultList must
          // not be shared between classes.
          classTeacherMap = new HashMap<String, Object>();
          classStudents = new ArrayList<com.belnedor.bpis.c.y>();
          JSONObject classObject = classArray.getJSONObject(i);
          classTeacherMap.put("class_id", classObject.getString("id"));
          classTeacherMap.put("standard_id", classObject.getString("standard_id"));
          classTeacherMap.put("class_name", classObject.getString("class_name"));
          classTeacherMap.put("teacher_id", classObject.getString("teacher_id"));
          studentsArray = classObject.getJSONArray("students");
          for (int j = 0; j < studentsArray.length(); j++) {
            JSONObject student = studentsArray.getJSONObject(j);
            com.belnedor.bpis.c.y record = new com.belnedor.bpis.c.y();
            record.a = student.getString("id");
            record.k = student.getString("class_id");
            record.b = student.getString("name");
            record.e = student.getString("grno");
            record.f = student.getString("roll");
            classStudents.add(record);
          }
          classTeacherMap.put("students", classStudents);
          resultList.add(classTeacherMap);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return resultList;
  }

  /**
   * Same map shape as getClassTeachers with "subjects" in place of "students". Classes whose
   * subjects array is empty are left out of the result entirely.
   */
  public ArrayList<HashMap<String, Object>> getSubjectTeacherClasses() {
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
          subjectList = new ArrayList<com.belnedor.bpis.c.z>();
          JSONObject classObject = subjectClassArray.getJSONObject(i);
          subjectClassMap.put("class_id", classObject.getString("id"));
          subjectClassMap.put("class_name", classObject.getString("class_name"));
          subjectClassMap.put("teacher_id", classObject.getString("teacher_id"));
          JSONArray subjectArray = classObject.getJSONArray("subjects");
          if (subjectArray.length() != 0) {
            Log.v("devTag12", subjectArray.toString());
            for (int j = 0; j < subjectArray.length(); j++) {
              JSONObject subject = subjectArray.getJSONObject(j);
              com.belnedor.bpis.c.z record = new com.belnedor.bpis.c.z();
              record.a = subject.getString("id");
              record.b = subject.getString("name");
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

  /**
   * Meal groups are keyed by the order_id of each group's last meal, not by the JSON key. Groups
   * that end on the same order_id replace each other.
   */
  public HashMap<String, ArrayList<com.belnedor.bpis.c.p>> getMealCalendars() {
    HashMap<String, ArrayList<com.belnedor.bpis.c.p>> mealsMap = new HashMap<String, ArrayList<com.belnedor.bpis.c.p>>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        mealCalendarsJson = responseJson.getJSONObject("meal_calenders");
        Iterator<String> keys = mealCalendarsJson.keys();
        while (keys.hasNext()) {
          ArrayList<com.belnedor.bpis.c.p> mealRecords = new ArrayList<com.belnedor.bpis.c.p>();
          currentKey = keys.next();
          mealsArray = mealCalendarsJson.getJSONArray(currentKey);
          for (int i = 0; i < mealsArray.length(); i++) {
            JSONObject meal = mealsArray.getJSONObject(i);
            orderId = meal.getString("order_id");
            com.belnedor.bpis.c.p record = new com.belnedor.bpis.c.p();
            record.a = meal.getString("id");
            record.f = meal.getString("order_id");
            record.b = meal.getString("class_id");
            record.c = meal.getString("day");
            record.d = meal.getString("meal_plan");
            record.e = meal.getString("class_name");
            mealRecords.add(record);
          }
          mealsMap.put(orderId, mealRecords);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return mealsMap;
  }

  /**
   * Notices, homework, circulars, alerts and events all copy the single response-level nextpage
   * flag onto every item. They check has() first, so a missing flag leaves the item's default. A
   * flag of the wrong JSON type still throws on the cast and ends the loop.
   */
  public ArrayList<com.belnedor.bpis.c.r> getNotices() {
    notices = new ArrayList<com.belnedor.bpis.c.r>();

    Log.v("jsonparser", "Second time");
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray noticeArray = responseJson.getJSONArray("notices");
        for (int i = 0; i < noticeArray.length(); i++) {
          JSONObject notice = noticeArray.getJSONObject(i);
          com.belnedor.bpis.c.r record = new com.belnedor.bpis.c.r();
          record.c = notice.getString("id");
          record.d = notice.getString("title");
          record.e = notice.getString("notice");
          record.f = notice.getString("notice_date");
          record.g = notice.getString("created_by");

          record.i = notice.getString("attachment");
          if (responseJson.has("nextpage")) {
            record.a = (Boolean) responseJson.get("nextpage");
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
   * Builds one summary per exam. It also refills gradeResults, subjectResults and skillResults,
   * which the three getters below return, so this must run first on the same instance. Those
   * getters return null until then.
   */
  public ArrayList<com.belnedor.bpis.c.u> getExamSummaries(final Context context) {
    gradeResults = new ArrayList<com.belnedor.bpis.c.k>();
    subjectResults = new ArrayList<com.belnedor.bpis.c.k>();
    skillResults = new ArrayList<com.belnedor.bpis.c.k>();
    ArrayList<com.belnedor.bpis.c.u> summaries = new ArrayList<com.belnedor.bpis.c.u>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray summaryArray = responseJson.getJSONArray("results");
        for (int i = 0; i < summaryArray.length(); i++) {
          JSONObject summary = summaryArray.getJSONObject(i);
          com.belnedor.bpis.c.u record = new com.belnedor.bpis.c.u();
          record.a = summary.getString("exam_name");
          record.f = summary.getString("exam_id");
          record.c = summary.getString("total");
          record.b = summary.getString("total_out_of");
          record.e = summary.getString("grade");
          record.d = summary.getString("percent");
          JSONArray resultArray = summary.getJSONArray("exam_result");
          ArrayList<com.belnedor.bpis.c.k> resultRecords = new ArrayList<com.belnedor.bpis.c.k>();
          for (int j = 0; j < resultArray.length(); j++) {
            JSONObject result = resultArray.getJSONObject(j);
            com.belnedor.bpis.c.k resultRecord = new com.belnedor.bpis.c.k();
            resultRecord.a = result.getString("id");
            resultRecord.e = result.getString("student_id");
            resultRecord.d = result.getString("marks");
            resultRecord.f = result.getString("exam_name");
            resultRecord.b = result.getString("subject_name");
            resultRecord.c = result.getString("marks_out_of");
            resultRecord.g = result.getString("class_max_score");
            resultRecord.h = result.getString("class_min_score");
            resultRecord.i = result.getString("class_avg_score");
            resultRecord.j = result.getString("std_max_score");
            resultRecord.k = result.getString("std_min_score");
            resultRecord.l = result.getString("std_avg_score");
            resultRecord.m = result.getString("exam_id");
            resultRecords.add(resultRecord);
          }
          // The summary keeps a reference to resultRecords, so the rows appended after
          // summaries.add still show up in it.
          record.g = resultRecords;
          summaries.add(record);

          // Row order in each exam's list is: subject marks, then grade rows (flag o), then skill
          // rows, then the skill summary row, then the Total, Percentage and Grade rows (flag n).
          // The display depends on this order.
          JSONArray gradeResult = summary.getJSONArray("grade_result");
          for (int k = 0; k < gradeResult.length(); k++) {
            JSONObject result1 = gradeResult.getJSONObject(k);
            com.belnedor.bpis.c.k gradeRes = new com.belnedor.bpis.c.k();
            gradeRes.b = result1.getString("subject_name");
            gradeRes.d = result1.getString("grade");
            gradeRes.o = true;
            gradeRes.f = summary.getString("exam_name");
            resultRecords.add(gradeRes);
            // The same object is placed in both lists, so later changes show through both.
            gradeResults.add(gradeRes);
          }

          JSONObject skillResult = summary.getJSONObject("skill_result");
          JSONArray resultSkillArray = skillResult.getJSONArray("data");

          for (int l = 0; l < resultSkillArray.length(); l++) {
            JSONObject result2 = resultSkillArray.getJSONObject(l);
            com.belnedor.bpis.c.k skillResultRecord = new com.belnedor.bpis.c.k();
            skillResultRecord.b = result2.getString("subject_name");
            skillResultRecord.d = result2.getString("marks");
            skillResultRecord.c = result2.getString("marks_out_of");
            skillResultRecord.f = summary.getString("exam_name");
            resultRecords.add(skillResultRecord);
            // subjectResults collects the per-skill rows from skill_result.data, despite its name.
            subjectResults.add(skillResultRecord);
          }

          com.belnedor.bpis.c.k studentResult = new com.belnedor.bpis.c.k();
          // "1a" is the fixed id given to the skill summary row, so it can be told apart from
          // server rows, which carry real ids.
          studentResult.a = "1a";
          studentResult.g = skillResult.getString("class_max_score");
          studentResult.h = skillResult.getString("class_min_score");
          studentResult.i = skillResult.getString("class_avg_score");
          studentResult.j = skillResult.getString("std_max_score");
          studentResult.k = skillResult.getString("std_min_score");
          studentResult.l = skillResult.getString("std_avg_score");
          studentResult.d = skillResult.getString("total");
          studentResult.c = skillResult.getString("total_out_of");
          studentResult.b = skillResult.getString("skill_caption");
          // Mode 0 is Context.MODE_PRIVATE. The caption is written once per exam, so the file
          // keeps the caption of the last exam in the reply. commit() writes synchronously on the
          // calling thread.
          SharedPreferences s = context.getSharedPreferences("skillResult", 0);
          SharedPreferences.Editor ed = s.edit();
          ed.putString("skill_caption", skillResult.getString("skill_caption"));
          Log.v("sdsdsdsdsd", "1 " + skillResult.getString("skill_caption"));
          ed.commit();
          studentResult.f = summary.getString("exam_name");
          // The summary row is added only when the exam has at least one skill entry. Its scores
          // are still read above, so skill_result must carry those keys even when data is empty,
          // or this exam's remaining rows and all later exams are lost.
          if (resultSkillArray.length() > 0) {
            resultRecords.add(studentResult);
            skillResults.add(studentResult);
          }

          com.belnedor.bpis.c.k studentTotalMarks = new com.belnedor.bpis.c.k();
          studentTotalMarks.b = "Total";
          studentTotalMarks.d = summary.getString("total");
          studentTotalMarks.c = summary.getString("total_out_of");
          studentTotalMarks.n = true;
          resultRecords.add(studentTotalMarks);

          com.belnedor.bpis.c.k studentPerc = new com.belnedor.bpis.c.k();
          studentPerc.b = "Percentage";
          // The server sends the bare number, and the sign is appended here. For example, "72.5"
          // becomes "72.5%".
          studentPerc.d = summary.getString("percent") + "%";

          studentPerc.c = "";
          studentPerc.n = true;
          resultRecords.add(studentPerc);

          com.belnedor.bpis.c.k studentGrade = new com.belnedor.bpis.c.k();
          studentGrade.b = "Grade";
          studentGrade.d = summary.getString("grade");
          studentGrade.n = true;
          studentGrade.c = "";

          resultRecords.add(studentGrade);

        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return summaries;
  }

  /**
   * Each schedule gets its own paper list. examPapers and examSchedules are reassigned per call
   * and hold only the last arrays read.
   */
  public ArrayList<com.belnedor.bpis.c.i> getExamSchedules() {
    ArrayList<com.belnedor.bpis.c.i> allExamPapers = new ArrayList<com.belnedor.bpis.c.i>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        examSchedules = responseJson.getJSONArray("exam_schedule");
        for (int i = 0; i < examSchedules.length(); i++) {
          JSONObject examSchedule = examSchedules.getJSONObject(i);
          com.belnedor.bpis.c.i record = new com.belnedor.bpis.c.i();
          record.a = examSchedule.getString("exam_name");
          examPapers = examSchedule.getJSONArray("exam_paper_schedule");
          ArrayList<com.belnedor.bpis.c.j> examPaperRecords = new ArrayList<com.belnedor.bpis.c.j>();
          for (int j = 0; j < examPapers.length(); j++) {
            JSONObject examPaper = examPapers.getJSONObject(j);
            com.belnedor.bpis.c.j examPaperRecord = new com.belnedor.bpis.c.j();
            examPaperRecord.a = examPaper.getString("id");
            examPaperRecord.b = examPaper.getString("exam_id");
            examPaperRecord.c = examPaper.getString("standard_id");
            examPaperRecord.d = examPaper.getString("master_subject_id");
            examPaperRecord.e = examPaper.getString("exam_date");
            examPaperRecord.f = examPaper.getString("exam_time");
            examPaperRecord.g = examPaper.getString("created_by");
            examPaperRecord.k = examPaper.getString("exam_date_display");
            examPaperRecord.j = examPaper.getString("weekday");
            examPaperRecord.h = examPaper.getString("exam_name");
            examPaperRecord.i = examPaper.getString("subject_name");
            examPaperRecords.add(examPaperRecord);
          }
          record.b = examPaperRecords;
          allExamPapers.add(record);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return allExamPapers;
  }

  public ArrayList<com.belnedor.bpis.c.f_2> getBusRoutes() {
    ArrayList<com.belnedor.bpis.c.f_2> busRoutes = new ArrayList<com.belnedor.bpis.c.f_2>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray busRouteArray = responseJson.getJSONArray("busroutes");
        for (int i = 0; i < busRouteArray.length(); i++) {
          JSONObject busRoute = busRouteArray.getJSONObject(i);
          com.belnedor.bpis.c.f_2 busRouteInfo = new com.belnedor.bpis.c.f_2();
          busRouteInfo.a = busRoute.getString("id");
          busRouteInfo.b = busRoute.getString("name");
          busRouteInfo.c = busRoute.getString("url");
          busRoutes.add(busRouteInfo);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    Log.v("jsonArray", String.valueOf(busRoutes.size()));
    return busRoutes;
  }

  /**
   * Expects response.fees.fees: an array inside an object of the same name.
   */
  public ArrayList<com.belnedor.bpis.c.l> getFees() {
    ArrayList<com.belnedor.bpis.c.l> fees = new ArrayList<com.belnedor.bpis.c.l>();
    try {
      rootJson = new JSONObject(jsonText);
      responseJson = rootJson.getJSONObject("response");
      responseJson = responseJson.getJSONObject("fees");
      JSONArray feeArray = responseJson.getJSONArray("fees");
      for (int i = 0; i < feeArray.length(); i++) {
        JSONObject fee = feeArray.getJSONObject(i);
        com.belnedor.bpis.c.l fr = new com.belnedor.bpis.c.l();
        fr.a = fee.getString("receipt_no");
        fr.b = fee.getString("receipt_date");
        fr.c = fee.getString("payment_type");
        fr.d = fee.getString("cheque_no");
        fr.e = fee.getString("cheque_date");
        fr.f = fee.getString("cheque_bank");
        fr.j = fee.getString("paid_amount");
        fr.k = fee.getString("total_amount");
        fr.g = fee.getString("cheque_branch");
        fr.l = fee.getString("online_transaction_id");
        fr.m = fee.getString("online_transaction_date");
        // paid_amount is copied into both j and n.
        fr.n = fee.getString("paid_amount");
        fr.h = fee.getString("bounced");
        fr.i = fee.getString("replacement");
        JSONArray feeItems = fee.getJSONArray("fee_receipt_detail");
        for (int j = 0; j < feeItems.length(); j++) {
          JSONObject feeItem = feeItems.getJSONObject(j);
          com.belnedor.bpis.c.t feeItem1 = new com.belnedor.bpis.c.t();
          feeItem1.a = feeItem.getString("id");
          feeItem1.b = feeItem.getString("fee_receipt_id");
          feeItem1.c = feeItem.getString("type");
          feeItem1.d = feeItem.getString("details");
          feeItem1.e = feeItem.getString("amount");
          fr.o.add(feeItem1);
        }
        fees.add(fr);
      }
    } catch (Exception e) {
      Log.v("exp", "getFees" + e.toString());
    }
    return fees;
  }

  public ArrayList<com.belnedor.bpis.c.m> getHolidays() {
    ArrayList<com.belnedor.bpis.c.m> holidays = new ArrayList<com.belnedor.bpis.c.m>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray holidayArray = responseJson.getJSONArray("holidays");
        for (int i = 0; i < holidayArray.length(); i++) {
          JSONObject holiday = holidayArray.getJSONObject(i);
          com.belnedor.bpis.c.m holidayInfo = new com.belnedor.bpis.c.m();
          holidayInfo.a = holiday.getString("id");
          holidayInfo.b = holiday.getString("name");
          holidayInfo.c = holiday.getString("description");
          holidayInfo.d = holiday.getString("from_date");
          holidayInfo.e = holiday.getString("to_date");
          holidayInfo.f = holiday.getString("no_of_days");
          holidayInfo.g = holiday.getString("from_date_day");
          holidayInfo.h = holiday.getString("to_date_day");
          holidays.add(holidayInfo);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return holidays;
  }

  public ArrayList<com.belnedor.bpis.c.o> getHomework() {
    ArrayList<com.belnedor.bpis.c.o> homeworkItems = new ArrayList<com.belnedor.bpis.c.o>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray homeworkArray = responseJson.getJSONArray("homework");
        for (int i = 0; i < homeworkArray.length(); i++) {
          JSONObject homeworkItem = homeworkArray.getJSONObject(i);
          com.belnedor.bpis.c.o homework = new com.belnedor.bpis.c.o();
          if (responseJson.has("nextpage")) {
            homework.k = (Boolean) responseJson.get("nextpage");
          }
          homework.a = homeworkItem.getString("id");
          homework.b = homeworkItem.getString("class_id");
          homework.c = homeworkItem.getString("title");
          homework.d = homeworkItem.getString("details");
          homework.e = homeworkItem.getString("start_date");
          homework.f = homeworkItem.getString("end_date");
          homework.g = homeworkItem.getString("attachment");
          homework.h = homeworkItem.getString("created_by");
          homework.i = homeworkItem.getString("created_on");
          homework.j = homeworkItem.getString("subject_name");
          homeworkItems.add(homework);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return homeworkItems;
  }

  public ArrayList<com.belnedor.bpis.c.g_2> getCirculars() {
    ArrayList<com.belnedor.bpis.c.g_2> circulars = new ArrayList<com.belnedor.bpis.c.g_2>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray circularArray = responseJson.getJSONArray("circulars");
        for (int i = 0; i < circularArray.length(); i++) {
          JSONObject circularObject = circularArray.getJSONObject(i);
          com.belnedor.bpis.c.g_2 circular = new com.belnedor.bpis.c.g_2();
          if (responseJson.has("nextpage")) {
            circular.j = (Boolean) responseJson.get("nextpage");
          }
          circular.a = circularObject.getString("id");
          circular.c = circularObject.getString("class_id");
          circular.b = circularObject.getString("grp_id");
          circular.e = circularObject.getString("details");
          circular.d = circularObject.getString("subject");
          circular.g = circularObject.getString("date");
          circular.f = circularObject.getString("attachment");
          circular.h = circularObject.getString("created_by");
          circular.i = circularObject.getString("deleted");
          circulars.add(circular);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return circulars;
  }

  /**
   * These three getters parse nothing. They return lists built by the latest getExamSummaries
   * call.
   */
  public ArrayList<com.belnedor.bpis.c.k> getSkillMarks() {
    return skillResults;
  }

  public ArrayList<com.belnedor.bpis.c.k> getSubjectMarks() {
    return subjectResults;
  }

  /**
   * context is not used.
   */
  public ArrayList<com.belnedor.bpis.c.k> getGradeResults(final Context context) {
    return gradeResults;
  }


  public ArrayList<com.belnedor.bpis.c.d_2> getAlerts() {
    ArrayList<com.belnedor.bpis.c.d_2> alerts = new ArrayList<com.belnedor.bpis.c.d_2>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray alertArray = responseJson.getJSONArray("alerts");
        for (int i = 0; i < alertArray.length(); i++) {
          JSONObject alertObject = alertArray.getJSONObject(i);
          com.belnedor.bpis.c.d_2 alert = new com.belnedor.bpis.c.d_2();
          if (responseJson.has("nextpage")) {
            alert.a = (Boolean) responseJson.get("nextpage");
          }
          alert.b = alertObject.getString("id");
          alert.c = alertObject.getString("student_id");
          alert.d = alertObject.getString("heading");
          alert.e = alertObject.getString("message");
          alert.f = alertObject.getString("created_by");
          alert.g = alertObject.getString("is_viewed");
          alert.h = alertObject.getString("alert_date");
          alert.i = alertObject.getString("attachment");
          alerts.add(alert);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return alerts;
  }

  public ArrayList<com.belnedor.bpis.c.h> getEvents() {
    ArrayList<com.belnedor.bpis.c.h> events = new ArrayList<com.belnedor.bpis.c.h>();
    try {
      rootJson = new JSONObject(jsonText);
      responseValue = rootJson.get("response");
      if (responseValue instanceof JSONObject) {
        responseJson = (JSONObject) responseValue;
        JSONArray eventArray = responseJson.getJSONArray("events");
        for (int i = 0; i < eventArray.length(); i++) {
          JSONObject eventObject = eventArray.getJSONObject(i);
          com.belnedor.bpis.c.h event = new com.belnedor.bpis.c.h();
          if (responseJson.has("nextpage")) {
            event.k = (Boolean) responseJson.get("nextpage");
          }
          event.a = eventObject.getString("id");
          event.b = eventObject.getString("name");
          event.c = eventObject.getString("venue");
          event.d = eventObject.getString("image");
          event.e = eventObject.getString("date");
          event.f = eventObject.getString("time");
          event.g = eventObject.getString("class_id");
          event.h = eventObject.getString("is_going_control_to_show");
          event.i = eventObject.getString("created_by");
          event.j = eventObject.getString("createdDate");
          events.add(event);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return events;
  }


  /**
   * Precondition: getServices must have run on this instance. Otherwise serviceOrderMap is null
   * and this throws NullPointerException, which is not caught here.
   */
  public HashMap<String, String> getOrderedServices() {
    sortedServiceMap = new HashMap<String, String>();
    TreeSet sortedKeys = new TreeSet();

    for (Map.Entry<Integer, String> entry : serviceOrderMap.entrySet()) {
      sortedKeys.add(entry.getKey());
    }

    Iterator i = sortedKeys.iterator();
    while (i.hasNext()) {
      // Keys come from serviceOrderMap, so they are always Integer and the unboxing cast cannot
      // fail. The key is stored as its decimal string, for example 3 → "3".
      int val = (int) i.next();
      sortedServiceMap.put(String.valueOf(val), serviceOrderMap.get(val));
    }

    for (Map.Entry<String, String> entry : sortedServiceMap.entrySet()) {
      String key = entry.getKey();
    }

    return sortedServiceMap;
  }

  // returns the first error message of the response
  public String getFirstError() {
    String error = "";
    try {

      rootJson = new JSONObject(jsonText);
      rootJson = rootJson.getJSONObject("response");
      JSONArray params = rootJson.getJSONArray("errors");
      error = params.getString(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return error;
  }
}
