/*
 * Keeps a local SQLite copy of school data (bus routes, alerts, notices, events, holidays,
 * homework, circulars, timetable periods, albums and photos, exams and exam results) and rebuilds
 * model objects from it. Each save method clears its table when given a non-empty batch, then
 * inserts one row per object, copying fields to columns by name. Each get method runs a select and
 * copies every column back into a fresh object. Every access first calls DatabaseManager.open()
 * and then DatabaseManager.getInstance() for the SQLiteDatabase, and no clear-then-insert sequence
 * runs inside a transaction. Exam results are spread over five tables (exam_master, results,
 * result_grades, result_skill_details and result_skill_graph), which getExamMasters joins back by
 * exam_name into one row list per exam.
 */
package com.belnedor.bpis.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belnedor.bpis.model.Album;
import com.belnedor.bpis.model.ExamSummary;
import com.belnedor.bpis.model.Alert;
import com.belnedor.bpis.model.CategoryRecord;
import com.belnedor.bpis.model.Circular;
import com.belnedor.bpis.model.AlbumPhoto;
import com.belnedor.bpis.model.Event;
import com.belnedor.bpis.model.ExamEntry;
import com.belnedor.bpis.model.Holiday;
import com.belnedor.bpis.model.Homework;
import com.belnedor.bpis.model.Notice;
import com.belnedor.bpis.model.SubjectMark;
import com.belnedor.bpis.model.TimeTableEntry;
import com.belnedor.bpis.model.TripleRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The methods hold no connection between calls and may run in any order. A get after a save sees
 * that batch. A get on an emptied or never-filled table returns an empty list.
 */
public class SchoolDao {

    /**
     * Assigned only in getExams, once per distinct exam name, and closed there before the next
     * name is queried. The other getters declare a local Cursor with this same name, which shadows
     * the field inside those methods.
     */
    Cursor resultCursor;
    /**
     * Assigned only in getExams for the distinct exam-name query, and closed at the end of that
     * method.
     */
    Cursor examNameCursor;

    public void clearBusRoutes() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        // A where clause of "1" is true for every row, so the whole table is emptied. Unlike
        // passing null, SQLiteDatabase.delete then reports how many rows it removed, but the count
        // is ignored here.
        db.delete("busRoutes", "1", null);
    }

    /**
     * Reverses saveBusRoutes' mapping: column id goes to code, name to label and url to
     * description. An empty table makes moveToFirst return false, so the result is an empty list
     * rather than null.
     */
    public ArrayList<TripleRecord> getBusRoutes() {
        ArrayList<TripleRecord> busRoutes = new ArrayList<TripleRecord>();
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        Cursor resultCursor = db.rawQuery("select * from busRoutes", null);
        if (resultCursor.moveToFirst()) {
            do {
                TripleRecord busRoute = new TripleRecord();
                // getColumnIndex returns -1 for a column that is not in the result, and getString
                // then fails. The column names here must match the ones saveBusRoutes writes.
                busRoute.code = resultCursor.getString(resultCursor.getColumnIndex("id"));
                busRoute.label = resultCursor.getString(resultCursor.getColumnIndex("name"));
                busRoute.description = resultCursor.getString(resultCursor.getColumnIndex("url"));
                busRoutes.add(busRoute);
            } while (resultCursor.moveToNext());
        }
        return busRoutes;
    }

    public void saveBusRoutes(ArrayList<TripleRecord> busRoutes) {

        // An empty list skips the clear, so the earlier routes stay. For example, after saving
        // three routes, saving an empty list still leaves those three in the table.
        if (busRoutes.size() > 0)
            clearBusRoutes();

        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        for (TripleRecord busRoute : busRoutes) {
            ContentValues values = new ContentValues();
            values.put("id", busRoute.code);
            values.put("name", busRoute.label);
            values.put("url", busRoute.description);
            // SQLiteDatabase.insert returns -1 instead of throwing when a row is rejected. That
            // result is not checked, so a rejected route is simply absent from the table
            // afterwards.
            db.insert("busRoutes", null, values);
        }
    }

    /**
     * saveResultSkillGraph calls this before it writes a new batch. The other single-table clear
     * methods below follow the same open, getInstance, delete-all pattern for their own table.
     */
    public void clearResultSkillGraph() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        db.delete("result_skill_graph", "1", null);
    }

    public void clearNotices() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        db.delete("notices", "1", null);
    }

    public void clearExamMaster() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        db.delete("exam_master", "1", null);
    }

    public void clearResults() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        db.delete("results", "1", null);
    }

    public void clearHomework() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        // The table is named homeWork here and in saveHomework and getHomework. SQLite matches
        // table names without regard to case.
        db.delete("homeWork", "1", null);
    }

    public void clearCirculars() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        db.delete("circulars", "1", null);
    }

    public void clearAlerts() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        db.delete("alerts", "1", null);
    }

    public void clearHolidays() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        db.delete("holidays", "1", null);
    }

    public void clearEvents() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        db.delete("events", "1", null);
    }

    public void clearResultSkillDetails() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        db.delete("result_skill_details", "1", null);
    }

    public void clearResultGrades() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        db.delete("result_grades", "1", null);
    }

    public void clearPeriods() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        db.delete("periods", "1", null);
    }


    /**
     * Empties all sixteen tables that this class writes, one delete per table, reopening and
     * refetching the handle before each one. The deletes are not wrapped in a transaction. If one
     * throws, the tables before it are already empty and the ones after it keep their rows.
     */
    public void clearAll() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        db.delete("alerts", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        db.delete("notices", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        db.delete("events", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        db.delete("holidays", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        db.delete("circulars", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        db.delete("homeWork", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        db.delete("periods", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        // Photos live in their own table, so albums and album_photos are cleared separately.
        // clearAlbums alone would leave the photo rows in place.
        db.delete("albums", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        db.delete("album_photos", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        db.delete("busRoutes", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        db.delete("exams", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        db.delete("results", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        db.delete("exam_master", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        db.delete("result_grades", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        db.delete("result_skill_details", "1", null);

        DatabaseManager.open();
        db = DatabaseManager.getInstance();
        db.delete("result_skill_graph", "1", null);
    }


    public void saveAlerts(ArrayList<Alert> alerts) {

        // Same rule as the other savers: an empty list leaves the stored alerts untouched, and a
        // non-empty one replaces them all.
        if (alerts.size() > 0)
            clearAlerts();

        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        for (Alert alert : alerts) {
            ContentValues values = new ContentValues();
            values.put("id", alert.id);
            values.put("student_id", alert.studentId);
            values.put("heading", alert.heading);
            values.put("message", alert.message);
            values.put("created_by", alert.createdBy);
            // getAlerts reads is_viewed back with getString, so the viewed flag round-trips as
            // text rather than as a boolean.
            values.put("is_viewed", alert.isViewed);
            values.put("attachment", alert.attachment);
            db.insert("alerts", null, values);
        }
    }

    public void saveNotices(ArrayList<Notice> notices) {

        if (notices.size() > 0)
            clearNotices();

        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        for (Notice notice : notices) {
            ContentValues values = new ContentValues();
            values.put("id", notice.id);
            values.put("title", notice.title);
            // The notice body is stored in a column that is also named notice, beside the notice's
            // title.
            values.put("notice", notice.notice);
            values.put("notice_date", notice.noticeDate);
            values.put("created_by", notice.createdBy);
            values.put("is_viewed", notice.isViewed);
            values.put("attachment", notice.attachment);
            db.insert("notices", null, values);
        }
    }

    public void saveEvents(ArrayList<Event> events) {

        if (events.size() > 0)
            clearEvents();

        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        for (Event event : events) {
            ContentValues values = new ContentValues();
            values.put("id", event.id);
            values.put("name", event.name);
            values.put("venue", event.venue);
            values.put("date", event.date);
            values.put("time", event.time);
            values.put("created_by", event.createdBy);
            // This column name is camelCase (createdDate) while the one above it is created_by.
            // getEvents reads the same spelling, so a rename must change both methods.
            values.put("createdDate", event.createdDate);
            db.insert("events", null, values);
        }
    }

    public void saveHolidays(ArrayList<Holiday> holidays) {

        if (holidays.size() > 0)
            clearHolidays();

        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        for (Holiday holiday : holidays) {
            ContentValues values = new ContentValues();
            values.put("id", holiday.id);
            values.put("name", holiday.name);
            values.put("description", holiday.description);
            values.put("from_date", holiday.fromDate);
            values.put("to_date", holiday.toDate);
            // no_of_days is stored as supplied and is not computed from from_date and to_date. If
            // the supplied values disagree, the table keeps that mismatch.
            values.put("no_of_days", holiday.noOfDays);
            values.put("from_date_day", holiday.fromDateDay);
            values.put("to_date_day", holiday.toDateDay);
            db.insert("holidays", null, values);
        }
    }

    public void saveHomework(ArrayList<Homework> homeworks) {

        if (homeworks.size() > 0)
            clearHomework();

        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        for (Homework homework : homeworks) {
            // Writes one verbose log line with an empty message per item. It does not affect what
            // is stored.
            Log.v("kryyy", "");

            ContentValues values = new ContentValues();
            values.put("id", homework.id);
            values.put("class_id", homework.classId);
            values.put("title", homework.title);
            values.put("details", homework.details);
            values.put("start_date", homework.startDate);
            values.put("end_date", homework.endDate);
            values.put("attachment", homework.attachment);
            values.put("created_by", homework.createdBy);
            values.put("created_on", homework.createdOn);
            values.put("subject_name", homework.subjectName);
            db.insert("homeWork", null, values);
        }

    }

    public void saveCirculars(ArrayList<Circular> circulars) {

        if (circulars.size() > 0)
            clearCirculars();

        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        for (Circular circular : circulars) {
            ContentValues values = new ContentValues();
            values.put("id", circular.id);
            values.put("class_id", circular.classId);
            // The model field groupId is stored in column grp_id, and getCirculars maps it back
            // the same way.
            values.put("grp_id", circular.groupId);
            values.put("details", circular.details);
            values.put("subject", circular.subject);
            values.put("date", circular.date);
            values.put("attachment", circular.attachment);
            values.put("created_by", circular.createdBy);
            // The deleted value is stored like any other column. getCirculars does not filter on
            // it, so rows marked deleted are still returned.
            values.put("deleted", circular.deleted);
            db.insert("circulars", null, values);
        }
    }

    public void savePeriods(HashMap<String, ArrayList<TimeTableEntry>> periods) {

        // The clear runs whenever the map has at least one key, even if every list in it is empty.
        // In that case the table ends up empty, because nothing is inserted afterwards.
        if (periods.size() > 0)
            clearPeriods();

        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        // This first pass only logs each day key and writes nothing.
        for (Map.Entry<String, ArrayList<TimeTableEntry>> entry : periods.entrySet()) {
            String key = entry.getKey();
            Log.v("kryyy", key);
        }

        // The map keys themselves are not stored. Each TimeTableEntry carries its own day_id,
        // which getPeriodsByDay uses to regroup rows. Entries from all days go into the one
        // periods table.
        for (Map.Entry<String, ArrayList<TimeTableEntry>> entry : periods.entrySet()) {
            ArrayList<TimeTableEntry> periodArray = entry.getValue();

            for (TimeTableEntry period1 : periodArray) {
                ContentValues values = new ContentValues();
                values.put("id", period1.id);
                values.put("day_id", period1.dayId);
                values.put("class_id", period1.classId);
                values.put("subject_id", period1.subjectId);
                values.put("teacher_id", period1.teacherId);
                values.put("time_start", period1.timeStart);
                values.put("time_start_minutes", period1.timeStartMinutes);
                values.put("time_end", period1.timeEnd);
                values.put("time_end_minutes", period1.timeEndMinutes);
                values.put("day", period1.day);
                values.put("teacher_name", period1.teacherName);
                values.put("subject_name", period1.subjectName);
                values.put("class_name", period1.className);
                db.insert("periods", null, values);
            }

        }
    }


    /**
     * Returns albums without their photos; getPhotosByAlbum loads those separately for one album
     * at a time.
     */
    public ArrayList<Album> getAlbums() {
        ArrayList<Album> albums = new ArrayList<Album>();
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        Cursor resultCursor = db.rawQuery("select * from albums", null);

        if (resultCursor.moveToFirst()) {
            do {
                Album album = new Album();
                album.id = resultCursor.getString(resultCursor.getColumnIndex("id"));
                album.name = resultCursor.getString(resultCursor.getColumnIndex("name"));
                album.description = resultCursor.getString(resultCursor.getColumnIndex("description"));
                album.createdBy = resultCursor.getString(resultCursor.getColumnIndex("created_by"));
                albums.add(album);
            } while (resultCursor.moveToNext());
        }
        return albums;
    }

    public void saveAlbums(ArrayList<Album> albums) {
        // Clears only the albums table, so the album_photos rows remain until saveAlbumPhotos
        // replaces them album by album or clearAll runs.
        if (albums.size() > 0)
            clearAlbums();

        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        for (Album album : albums) {
            ContentValues values = new ContentValues();
            values.put("id", album.id);
            values.put("name", album.name);
            values.put("description", album.description);
            values.put("created_by", album.createdBy);
            db.insert("albums", null, values);
        }
    }

    public void saveAlbumPhotos(ArrayList<AlbumPhoto> photos) {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        // Unlike the other savers, this replaces only one album's photos, and the first photo's
        // albumId decides which album that is. For example, a first albumId of "12" deletes rows
        // with album_id=12 and leaves every other album's photos in place. All photos in one call
        // are therefore expected to share that album. Integer.parseInt throws
        // NumberFormatException for a non-numeric id, and does so before any row is deleted or
        // inserted.
        if (photos.size() > 0)
            deletePhotosByAlbum(Integer.parseInt(photos.get(0).albumId));

        for (AlbumPhoto photo : photos) {
            ContentValues values = new ContentValues();
            values.put("id", photo.id);
            values.put("album_id", photo.albumId);
            values.put("name", photo.name);
            values.put("path", photo.path);
            values.put("type", photo.type);
            values.put("created_by", photo.createdBy);
            db.insert("album_photos", null, values);
        }
    }

    public ArrayList<AlbumPhoto> getPhotosByAlbum(String albumId) {
        ArrayList<AlbumPhoto> photos = new ArrayList<AlbumPhoto>();
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        // The id is passed as a bound argument rather than spliced into the SQL text.
        // String.valueOf of a null String yields the text "null", which matches no real album_id.
        Cursor resultCursor = db.rawQuery("select * from album_photos where album_id=?", new String[]{String.valueOf(albumId)});

        if (resultCursor.moveToFirst()) {
            do {
                AlbumPhoto photo = new AlbumPhoto();
                photo.id = resultCursor.getString(resultCursor.getColumnIndex("id"));
                photo.albumId = resultCursor.getString(resultCursor.getColumnIndex("album_id"));
                photo.name = resultCursor.getString(resultCursor.getColumnIndex("name"));
                photo.path = resultCursor.getString(resultCursor.getColumnIndex("path"));
                photo.type = resultCursor.getString(resultCursor.getColumnIndex("type"));
                photo.createdBy = resultCursor.getString(resultCursor.getColumnIndex("created_by"));
                photos.add(photo);
            } while (resultCursor.moveToNext());
        }
        return photos;
    }

    public void clearAlbums() {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        db.delete("albums", "1", null);
    }

    public void deletePhotosByAlbum(int albumId) {
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        // The int is concatenated straight into the where clause; for example, albumId 12 produces
        // album_id=12.
        db.delete("album_photos", "album_id=" + (albumId), null);
    }

    public void clearExams(String type, String classId) {

        SQLiteDatabase db;
        // type "teacher" removes only the rows whose standard_id equals classId. Any other type
        // removes every exam row. type must be non-null, because equals is called on it.
        if (type.equals("teacher")) {
            DatabaseManager.open();
            db = DatabaseManager.getInstance();
            db.delete("exams", "standard_id=?", new String[]{String.valueOf(classId)});
        } else {
            DatabaseManager.open();
            db = DatabaseManager.getInstance();
            db.delete("exams", "1" , null);
        }


    }

    /**
     * Flattens the categories: each ExamEntry becomes one exams row, and the category's own name
     * is not stored, because getExams rebuilds categories from exam_name. For the "teacher" type,
     * the clear targets the standard_id of the first category's first entry. If that first
     * category has no entries, get(0) throws IndexOutOfBoundsException before anything is written.
     */
    public void saveExams(ArrayList<CategoryRecord> examTypes, String type) {
        if (examTypes.size() > 0)
            clearExams(type, examTypes.get(0).items.get(0).standardId);

        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        for (CategoryRecord examType : examTypes) {
            ArrayList<ExamEntry> exams = examType.items;
            for (ExamEntry exam : exams) {
                ContentValues values = new ContentValues();
                values.put("exam_name", exam.examName);
                values.put("id", exam.id);
                values.put("exam_id", exam.examId);
                values.put("standard_id", exam.standardId);
                values.put("master_subject_id", exam.masterSubjectId);
                values.put("exam_date", exam.examDate);
                values.put("exam_time", exam.examTime);
                values.put("exam_date_display", exam.examDateDisplay);
                values.put("weekday", exam.weekday);
                values.put("created_by", exam.createdBy);
                values.put("subject_name", exam.subjectName);
                // Every entry is inserted with the standard_id it carries. Under "teacher",
                // entries for classes other than the one cleared are added next to that class's
                // older rows, which stay.
                db.insert("exams", null, values);
            }
        }
    }

    public ArrayList<Alert> getAlerts() {
        ArrayList<Alert> alerts = new ArrayList<Alert>();
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        // Maps the same seven columns that saveAlerts writes back into the same fields. An empty
        // table gives an empty list.
        Cursor resultCursor = db.rawQuery("select * from alerts", null);

        if (resultCursor.moveToFirst()) {
            do {
                Alert alert = new Alert();
                alert.id = resultCursor.getString(resultCursor.getColumnIndex("id"));
                alert.studentId = resultCursor.getString(resultCursor.getColumnIndex("student_id"));
                alert.heading = resultCursor.getString(resultCursor.getColumnIndex("heading"));
                alert.message = resultCursor.getString(resultCursor.getColumnIndex("message"));
                alert.createdBy = resultCursor.getString(resultCursor.getColumnIndex("created_by"));
                alert.isViewed = resultCursor.getString(resultCursor.getColumnIndex("is_viewed"));
                alert.attachment = resultCursor.getString(resultCursor.getColumnIndex("attachment"));
                alerts.add(alert);
            } while (resultCursor.moveToNext());
        }

        return alerts;
    }

    public ArrayList<Circular> getCirculars() {
        ArrayList<Circular> circulars = new ArrayList<Circular>();
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        // All nine columns come back, including grp_id, which is mapped into groupId.
        Cursor resultCursor = db.rawQuery("select * from circulars", null);

        if (resultCursor.moveToFirst()) {
            do {
                Circular circular = new Circular();
                circular.id = resultCursor.getString(resultCursor.getColumnIndex("id"));
                circular.classId = resultCursor.getString(resultCursor.getColumnIndex("class_id"));
                circular.groupId = resultCursor.getString(resultCursor.getColumnIndex("grp_id"));
                circular.details = resultCursor.getString(resultCursor.getColumnIndex("details"));
                circular.subject = resultCursor.getString(resultCursor.getColumnIndex("subject"));
                circular.date = resultCursor.getString(resultCursor.getColumnIndex("date"));
                circular.attachment = resultCursor.getString(resultCursor.getColumnIndex("attachment"));
                circular.createdBy = resultCursor.getString(resultCursor.getColumnIndex("created_by"));
                circular.deleted = resultCursor.getString(resultCursor.getColumnIndex("deleted"));
                circulars.add(circular);
            } while (resultCursor.moveToNext());
        }

        return circulars;
    }

    public ArrayList<Holiday> getHolidays() {
        ArrayList<Holiday> holidays = new ArrayList<Holiday>();
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        Cursor resultCursor = db.rawQuery("select * from holidays", null);

        if (resultCursor.moveToFirst()) {
            do {
                Holiday holiday = new Holiday();
                holiday.id = resultCursor.getString(resultCursor.getColumnIndex("id"));
                holiday.name = resultCursor.getString(resultCursor.getColumnIndex("name"));
                holiday.description = resultCursor.getString(resultCursor.getColumnIndex("description"));
                holiday.fromDate = resultCursor.getString(resultCursor.getColumnIndex("from_date"));
                holiday.toDate = resultCursor.getString(resultCursor.getColumnIndex("to_date"));
                holiday.noOfDays = resultCursor.getString(resultCursor.getColumnIndex("no_of_days"));
                holiday.fromDateDay = resultCursor.getString(resultCursor.getColumnIndex("from_date_day"));
                holiday.toDateDay = resultCursor.getString(resultCursor.getColumnIndex("to_date_day"));
                holidays.add(holiday);
            } while (resultCursor.moveToNext());
        }

        return holidays;
    }

    public ArrayList<Homework> getHomework() {
        ArrayList<Homework> homeworks = new ArrayList<Homework>();
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        // homeWork rows come back in the table's natural order, because the query has no ORDER BY.
        Cursor resultCursor = db.rawQuery("select * from homeWork", null);

        if (resultCursor.moveToFirst()) {
            do {
                Homework homework = new Homework();
                homework.id = resultCursor.getString(resultCursor.getColumnIndex("id"));
                homework.classId = resultCursor.getString(resultCursor.getColumnIndex("class_id"));
                homework.title = resultCursor.getString(resultCursor.getColumnIndex("title"));
                homework.details = resultCursor.getString(resultCursor.getColumnIndex("details"));
                homework.startDate = resultCursor.getString(resultCursor.getColumnIndex("start_date"));
                homework.endDate = resultCursor.getString(resultCursor.getColumnIndex("end_date"));
                homework.attachment = resultCursor.getString(resultCursor.getColumnIndex("attachment"));
                homework.createdBy = resultCursor.getString(resultCursor.getColumnIndex("created_by"));
                homework.createdOn = resultCursor.getString(resultCursor.getColumnIndex("created_on"));
                homework.subjectName = resultCursor.getString(resultCursor.getColumnIndex("subject_name"));
                homeworks.add(homework);
            } while (resultCursor.moveToNext());
        }

        return homeworks;
    }

    public ArrayList<Event> getEvents() {
        ArrayList<Event> events = new ArrayList<Event>();
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        Cursor resultCursor = db.rawQuery("select * from events", null);

        if (resultCursor.moveToFirst()) {
            do {
                Event event = new Event();
                event.id = resultCursor.getString(resultCursor.getColumnIndex("id"));
                event.name = resultCursor.getString(resultCursor.getColumnIndex("name"));
                event.venue = resultCursor.getString(resultCursor.getColumnIndex("venue"));
                event.date = resultCursor.getString(resultCursor.getColumnIndex("date"));
                event.time = resultCursor.getString(resultCursor.getColumnIndex("time"));
                event.createdBy = resultCursor.getString(resultCursor.getColumnIndex("created_by"));
                event.createdDate = resultCursor.getString(resultCursor.getColumnIndex("createdDate"));
                events.add(event);
            } while (resultCursor.moveToNext());
        }

        return events;
    }

    public ArrayList<Notice> getNotices() {
        ArrayList<Notice> notices = new ArrayList<Notice>();
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        // Fields are filled column by column, the mirror image of saveNotices.
        Cursor resultCursor = db.rawQuery("select * from notices", null);

        if (resultCursor.moveToFirst()) {
            do {
                Notice notice = new Notice();
                notice.id = resultCursor.getString(resultCursor.getColumnIndex("id"));
                notice.title = resultCursor.getString(resultCursor.getColumnIndex("title"));
                notice.notice = resultCursor.getString(resultCursor.getColumnIndex("notice"));
                notice.noticeDate = resultCursor.getString(resultCursor.getColumnIndex("notice_date"));
                notice.createdBy = resultCursor.getString(resultCursor.getColumnIndex("created_by"));
                notice.isViewed = resultCursor.getString(resultCursor.getColumnIndex("is_viewed"));
                notice.attachment = resultCursor.getString(resultCursor.getColumnIndex("attachment"));
                notices.add(notice);
            } while (resultCursor.moveToNext());
        }

        return notices;
    }

    /**
     * Reads in two steps: first the distinct day_id values, then one query per day, giving a map
     * from day_id to that day's entries. HashMap keeps no key order, so day order is not
     * preserved. Within a day, rows follow the query's natural order, because there is no ORDER
     * BY.
     */
    public HashMap<String, ArrayList<TimeTableEntry>> getPeriodsByDay() {
        Log.v("day_id111", "a");
        HashMap<String, ArrayList<TimeTableEntry>> days = new HashMap<String, ArrayList<TimeTableEntry>>();
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();
        Cursor resultCursor = db.rawQuery("select distinct(day_id) from periods", null);
        Log.v("day_id111", "b");

        // A new cursor sits before its first row, so while(moveToNext) also visits the first row.
        // The outer and inner loops both rely on this.
        while (resultCursor.moveToNext()) {
            String dayId = resultCursor.getString(resultCursor.getColumnIndex("day_id"));
            ArrayList<TimeTableEntry> periods = new ArrayList<TimeTableEntry>();

            DatabaseManager.open();
            SQLiteDatabase db1 = DatabaseManager.getInstance();
            Cursor periodsCursor = db1.rawQuery("select * from periods where day_id=?", new String[]{String.valueOf(dayId)});
            // DatabaseUtils.dumpCursorToString puts the cursor back at its earlier position after
            // printing, so the loop below still starts before the first row.
            Log.v("Cursor Object", DatabaseUtils.dumpCursorToString(periodsCursor));
            while (periodsCursor.moveToNext()) {
                TimeTableEntry period = new TimeTableEntry();
                period.id = periodsCursor.getString(periodsCursor.getColumnIndex("id"));
                period.dayId = periodsCursor.getString(periodsCursor.getColumnIndex("day_id"));
                period.classId = periodsCursor.getString(periodsCursor.getColumnIndex("class_id"));
                period.subjectId = periodsCursor.getString(periodsCursor.getColumnIndex("subject_id"));
                period.teacherId = periodsCursor.getString(periodsCursor.getColumnIndex("teacher_id"));
                period.timeStart = periodsCursor.getString(periodsCursor.getColumnIndex("time_start"));
                period.timeStartMinutes = periodsCursor.getString(periodsCursor.getColumnIndex("time_start_minutes"));
                period.timeEnd = periodsCursor.getString(periodsCursor.getColumnIndex("time_end"));
                period.timeEndMinutes = periodsCursor.getString(periodsCursor.getColumnIndex("time_end_minutes"));
                period.day = periodsCursor.getString(periodsCursor.getColumnIndex("day"));
                period.teacherName = periodsCursor.getString(periodsCursor.getColumnIndex("teacher_name"));
                period.subjectName = periodsCursor.getString(periodsCursor.getColumnIndex("subject_name"));
                period.className = periodsCursor.getString(periodsCursor.getColumnIndex("class_name"));
                periods.add(period);
            }
            periodsCursor.close();
            // Each distinct day_id is visited once, so put never overwrites an earlier day's list.
            days.put(dayId, periods);
        }
        resultCursor.close();

        return days;
    }


    /**
     * Groups exam rows into one CategoryRecord per distinct exam_name, each holding that name's
     * ExamEntry rows. Type "teacher" limits both queries to classId's standard_id; any other type
     * reads every row. Names come in the order set by exam_date in the first query, while rows
     * within one name follow no ORDER BY.
     */
    public ArrayList<CategoryRecord> getExams(String type, String classId) {
        ArrayList<CategoryRecord> examTypes = new ArrayList<CategoryRecord>();

        SQLiteDatabase db;
        if (type.equals("teacher")) {
            DatabaseManager.open();
            db = DatabaseManager.getInstance();
            examNameCursor = db.rawQuery("select distinct(exam_name) from exams where standard_id=? order by exam_date", new String[]{String.valueOf(classId)});

        }else{

            DatabaseManager.open();
            db = DatabaseManager.getInstance();
            examNameCursor = db.rawQuery("select distinct(exam_name) from exams order by exam_date", null);
        }
        // The dump leaves the cursor position unchanged, so the moveToFirst below still lands on
        // the first name.
        Log.v("CursorObject", DatabaseUtils.dumpCursorToString(examNameCursor));

        if (examNameCursor.moveToFirst()) {
            do {
                CategoryRecord examName = new CategoryRecord();
                String name = examNameCursor.getString(examNameCursor.getColumnIndex("exam_name"));
                examName.name = name;

                // The same type check as the first query is repeated here, so both queries use the
                // same standard_id filter. If they differed, names found for one class could
                // collect rows from other classes.
                if (type.equals("teacher")) {
                    DatabaseManager.open();
                    SQLiteDatabase db1 = DatabaseManager.getInstance();
                    resultCursor = db1.rawQuery("select * from exams where exam_name=? and standard_id=?", new String[]{String.valueOf(name), String.valueOf(classId)});
                } else {
                    DatabaseManager.open();
                    SQLiteDatabase db1 = DatabaseManager.getInstance();
                    resultCursor = db1.rawQuery("select * from exams where exam_name=?", new String[]{String.valueOf(name)});
                }

                Log.v("Cursor Object11", DatabaseUtils.dumpCursorToString(resultCursor));
                Log.v("EDEDEDED", String.valueOf(resultCursor.getCount()));
                ArrayList<ExamEntry> exams = new ArrayList<ExamEntry>();
                // This cursor is new for each name and sits before its first row, so
                // while(moveToNext) reads every matching row.
                while (resultCursor.moveToNext()) {
                    ExamEntry exam = new ExamEntry();
                    exam.id = resultCursor.getString(resultCursor.getColumnIndex("id"));
                    exam.examId = resultCursor.getString(resultCursor.getColumnIndex("exam_id"));
                    exam.standardId = resultCursor.getString(resultCursor.getColumnIndex("standard_id"));
                    exam.masterSubjectId = resultCursor.getString(resultCursor.getColumnIndex("master_subject_id"));
                    exam.examDate = resultCursor.getString(resultCursor.getColumnIndex("exam_date"));
                    exam.examTime = resultCursor.getString(resultCursor.getColumnIndex("exam_time"));
                    exam.createdBy = resultCursor.getString(resultCursor.getColumnIndex("created_by"));
                    exam.examDateDisplay = resultCursor.getString(resultCursor.getColumnIndex("exam_date_display"));
                    exam.weekday = resultCursor.getString(resultCursor.getColumnIndex("weekday"));
                    exam.examName = resultCursor.getString(resultCursor.getColumnIndex("exam_name"));
                    exam.subjectName = resultCursor.getString(resultCursor.getColumnIndex("subject_name"));
                    exams.add(exam);
                }
                // The field cursor is closed before the next iteration reassigns it, so only one
                // per-name cursor is open at a time.
                resultCursor.close();
                examName.items = exams;
                examTypes.add(examName);
            } while (examNameCursor.moveToNext());
        }
        examNameCursor.close();
        return examTypes;
    }

    /**
     * ExamSummary fields carry the exam_master columns: category holds grade, author holds
     * percent, description holds total_out_of, date holds total, title holds exam_name, and
     * fileName holds exam_id. getExamMasters reads grade, percent, total and total_out_of straight
     * from these columns for its summary rows.
     */
    public void saveExamMaster(ArrayList<ExamSummary> exams) {
        // Each ExamSummary becomes one exam_master row, copying grade, percent, total_out_of,
        // total, exam_name and exam_id under the same column names. The subjectMarks lists are not
        // stored here; saveResults writes them.
        if (exams.size() > 0)
            clearExamMaster();

        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        for (ExamSummary exam : exams) {
            ContentValues values = new ContentValues();
            values.put("grade", exam.grade);
            values.put("percent", exam.percent);
            values.put("total_out_of", exam.totalOutOf);
            values.put("total", exam.total);
            values.put("exam_name", exam.examName);
            values.put("exam_id", exam.examId);
            // getExamMasters later loads the results, grade and skill rows by matching this
            // exam_name, so rows in those tables attach only to an exam_master row with the same
            // name.
            db.insert("exam_master", null, values);
        }
    }

    /**
     * Replaces the results table with the SubjectMark items nested in each exam's subjectMarks. The
     * table is cleared only when the outer list is non-empty.
     */
    public void saveResults(ArrayList<ExamSummary> exams, String userId) {
        // Both log lines are diagnostic and do not change what is stored.
        Log.v("sdsdsdsdsd", "2* " + userId);
        Log.v("savinggg", "1");
        if (exams.size() > 0) {
            Log.v("savinggg", "2");
            clearResults();
        }


        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        for (ExamSummary exam : exams) {
            ArrayList<SubjectMark> items = exam.subjectMarks;
            // The inner list is each exam's subjectMarks. Every exam in the batch must carry a
            // non-null list, because the for-each loop iterates it directly.
            for (SubjectMark item : items) {
                // A mark is skipped when its id is null or its subjectName equals userId. Example
                // with userId "42": of (id "7", subject "Maths"), (id null, subject "Art") and (id
                // "9", subject "42"), only the Maths row is inserted. subjectName must be non-null
                // whenever id is set, because equals is called on it.
                if ((item.id != null) && (!item.subjectName.equals(userId))) {
                    ContentValues values = new ContentValues();
                    values.put("subject_name", item.subjectName);
                    values.put("marks_out_of", item.marksOutOf);
                    values.put("marks", item.marks);
                    values.put("student_id", item.studentId);
                    values.put("exam_name", item.examName);
                    values.put("exam_id", item.examId);
                    values.put("id", item.id);

                    // The std_* and class_* columns hold the score statistics that getExamMasters
                    // reads back into the same SubjectMark fields.
                    values.put("std_max_score", item.stdMaxScore);
                    values.put("std_min_score", item.stdMinScore);
                    values.put("std_avg_score", item.stdAvgScore);

                    values.put("class_max_score", item.classMaxScore);
                    values.put("class_min_score", item.classMinScore);
                    values.put("class_avg_score", item.classAvgScore);

                    db.insert("results", null, values);
                }
            }
        }
    }

    public void saveResultSkillGraph(ArrayList<SubjectMark> attachments) {

        // Like the other savers, an empty list keeps the earlier graph rows.
        if (attachments.size() > 0)
            clearResultSkillGraph();

        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        for (SubjectMark mark : attachments) {
            ContentValues values = new ContentValues();
            values.put("class_max_score", mark.classMaxScore);
            values.put("class_min_score", mark.classMinScore);
            values.put("exam_name", mark.examName);
            values.put("class_avg_score", mark.classAvgScore);
            values.put("std_max_score", mark.stdMaxScore);
            values.put("std_min_score", mark.stdMinScore);
            values.put("std_avg_score", mark.stdAvgScore);
            // marks is stored in column total and marksOutOf in total_out_of. getExamMasters maps
            // them back to the same fields, so both sides must change together.
            values.put("total", mark.marks);
            values.put("total_out_of", mark.marksOutOf);
            values.put("id", mark.id);
            values.put("subject_name", mark.subjectName);
            db.insert("result_skill_graph", null, values);
        }
    }

    public void saveResultSkillDetails(ArrayList<SubjectMark> attachments) {
        if (attachments.size() > 0)
            clearResultSkillDetails();

        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        // Only the subject, marks, out-of and exam name are kept. id and the score statistics are
        // dropped, so when getExamMasters reads these rows back, those fields are null.
        for (SubjectMark mark : attachments) {
            ContentValues values = new ContentValues();
            values.put("subject_name", mark.subjectName);
            values.put("marks", mark.marks);
            values.put("marks_out_of", mark.marksOutOf);
            values.put("exam_name", mark.examName);
            db.insert("result_skill_details", null, values);
        }
    }

    public void saveResultGrades(ArrayList<SubjectMark> attachments) {

        if (attachments.size() > 0)
            clearResultGrades();

        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        for (SubjectMark mark : attachments) {
            ContentValues values = new ContentValues();
            values.put("subject_name", mark.subjectName);
            // The grade text travels in SubjectMark.marks and is stored in the grade column.
            // getExamMasters puts it back into marks and sets gradeRow.
            values.put("grade", mark.marks);
            values.put("exam_name", mark.examName);
            db.insert("result_grades", null, values);
        }
    }

    /**
     * Builds one ExamSummary per exam_master row. Its attachments list holds, in order: the
     * results rows, then the result_grades rows, then the result_skill_details rows, then the
     * result_skill_graph rows, then three summary rows. Exams come out in the exam_master query
     * order, which has no ORDER BY.
     */
    public ArrayList<ExamSummary> getExamMasters() {
        // Only examName and subjectMarks are set on each ExamSummary. The totals, percent and
        // grade appear only as summary rows at the end of the list.
        ArrayList<ExamSummary> exams = new ArrayList<ExamSummary>();

        Log.v("abbbbbb", "1");
        DatabaseManager.open();
        SQLiteDatabase db = DatabaseManager.getInstance();

        // exam_master drives the loop. An exam name that has rows in results but no exam_master
        // row is never returned.
        Cursor examMasterCursor = db.rawQuery("select * from exam_master", null);
        Log.v("abbbbbb", "2");
        Log.v("aSizeOf", DatabaseUtils.dumpCursorToString(examMasterCursor));

        if (examMasterCursor.moveToFirst()) {
            Log.v("nothere", "1");
            do {
                ExamSummary exam = new ExamSummary();
                // Every child table is matched by exam_name, not by exam_id. Two exam_master rows
                // sharing a name would each collect every row for that name.
                String examName = examMasterCursor.getString(examMasterCursor.getColumnIndex("exam_name"));
                String examId = examMasterCursor.getString(examMasterCursor.getColumnIndex("exam_id"));
                exam.examName = examName;
                DatabaseManager.open();
                SQLiteDatabase db1 = DatabaseManager.getInstance();
                // Results rows keep their id, student and score statistics, and neither gradeRow
                // nor summaryRow is set on them.
                Cursor resultCursor = db1.rawQuery("select * from results where exam_name=?", new String[]{String.valueOf(examName)});
                Log.v("abbbbbb1", DatabaseUtils.dumpCursorToString(resultCursor));
                Log.v("EDEDEDED", String.valueOf(resultCursor.getCount()));

                ArrayList<SubjectMark> marks = new ArrayList<SubjectMark>();

                while (resultCursor.moveToNext()) {
                    SubjectMark mark = new SubjectMark();
                    mark.id = resultCursor.getString(resultCursor.getColumnIndex("id"));
                    mark.studentId = resultCursor.getString(resultCursor.getColumnIndex("student_id"));
                    mark.subjectName = resultCursor.getString(resultCursor.getColumnIndex("subject_name"));
                    mark.marks = resultCursor.getString(resultCursor.getColumnIndex("marks"));


                    mark.marksOutOf = resultCursor.getString(resultCursor.getColumnIndex("marks_out_of"));
                    mark.examName = resultCursor.getString(resultCursor.getColumnIndex("exam_name"));
                    mark.examId = resultCursor.getString(resultCursor.getColumnIndex("exam_id"));

                    mark.classAvgScore = resultCursor.getString(resultCursor.getColumnIndex("class_avg_score"));
                    mark.classMinScore = resultCursor.getString(resultCursor.getColumnIndex("class_min_score"));
                    mark.classMaxScore = resultCursor.getString(resultCursor.getColumnIndex("class_max_score"));

                    mark.stdAvgScore = resultCursor.getString(resultCursor.getColumnIndex("std_avg_score"));
                    mark.stdMinScore = resultCursor.getString(resultCursor.getColumnIndex("std_min_score"));
                    mark.stdMaxScore = resultCursor.getString(resultCursor.getColumnIndex("std_max_score"));


                    marks.add(mark);
                }


                // The same list object is attached here before the grade, skill and summary rows
                // are appended below, so those later additions still appear in exam.subjectMarks.
                exam.subjectMarks = marks;
                exams.add(exam);

                resultCursor.close();
                DatabaseManager.open();
                db1 = DatabaseManager.getInstance();
                // Grade rows carry only the subject, grade and exam name. gradeRow is the field
                // that sets them apart from results rows.
                resultCursor = db1.rawQuery("select * from result_grades where exam_name=?", new String[]{String.valueOf(examName)});
                while (resultCursor.moveToNext()) {
                    SubjectMark mark = new SubjectMark();

                    mark.subjectName = resultCursor.getString(resultCursor.getColumnIndex("subject_name"));
                    mark.marks = resultCursor.getString(resultCursor.getColumnIndex("grade"));
                    mark.examName = resultCursor.getString(resultCursor.getColumnIndex("exam_name"));
                    mark.gradeRow = true;
                    marks.add(mark);
                }

                resultCursor.close();
                DatabaseManager.open();
                db1 = DatabaseManager.getInstance();
                // Skill-detail rows set neither gradeRow nor summaryRow. Apart from their null id
                // and statistics, nothing distinguishes them from results rows.
                resultCursor = db1.rawQuery("select * from result_skill_details where exam_name=?", new String[]{String.valueOf(examName)});
                while (resultCursor.moveToNext()) {
                    SubjectMark mark = new SubjectMark();

                    mark.subjectName = resultCursor.getString(resultCursor.getColumnIndex("subject_name"));
                    mark.marks = resultCursor.getString(resultCursor.getColumnIndex("marks"));
                    mark.marksOutOf = resultCursor.getString(resultCursor.getColumnIndex("marks_out_of"));
                    mark.examName = resultCursor.getString(resultCursor.getColumnIndex("exam_name"));

                    marks.add(mark);
                }

                resultCursor.close();
                DatabaseManager.open();
                db1 = DatabaseManager.getInstance();
                // Graph rows have the same shape as results rows, with marks taken from total and
                // marksOutOf from total_out_of.
                resultCursor = db1.rawQuery("select * from result_skill_graph where exam_name=?", new String[]{String.valueOf(examName)});
                while (resultCursor.moveToNext()) {
                    SubjectMark mark = new SubjectMark();

                    mark.id = resultCursor.getString(resultCursor.getColumnIndex("id"));
                    mark.subjectName = resultCursor.getString(resultCursor.getColumnIndex("subject_name"));
                    mark.marks = resultCursor.getString(resultCursor.getColumnIndex("total"));
                    mark.marksOutOf = resultCursor.getString(resultCursor.getColumnIndex("total_out_of"));
                    mark.examName = resultCursor.getString(resultCursor.getColumnIndex("exam_name"));

                    mark.classAvgScore = resultCursor.getString(resultCursor.getColumnIndex("class_avg_score"));
                    mark.classMinScore = resultCursor.getString(resultCursor.getColumnIndex("class_min_score"));
                    mark.classMaxScore = resultCursor.getString(resultCursor.getColumnIndex("class_max_score"));

                    mark.stdAvgScore = resultCursor.getString(resultCursor.getColumnIndex("std_avg_score"));
                    mark.stdMinScore = resultCursor.getString(resultCursor.getColumnIndex("std_min_score"));
                    mark.stdMaxScore = resultCursor.getString(resultCursor.getColumnIndex("std_max_score"));

                    marks.add(mark);
                }
                resultCursor.close();

                // Summary rows taken from the exam_master record
                SubjectMark mark = new SubjectMark();
                // Three summary rows end each exam's list, in the order Total, Percentage, Grade,
                // all with summaryRow set. Their values come from the current exam_master row,
                // which examMasterCursor still points at.
                mark.subjectName = "Total";
                // getString returns the stored value as text, so a total of 450 comes back as
                // "450".
                mark.marks = examMasterCursor.getString(examMasterCursor.getColumnIndex("total"));
                mark.marksOutOf = examMasterCursor.getString(examMasterCursor.getColumnIndex("total_out_of"));
                mark.summaryRow = true;
                marks.add(mark);

                mark = new SubjectMark();
                mark.subjectName = "Percentage";
                // A "%" is appended to the stored percent, so 78.5 becomes "78.5%". A null percent
                // becomes "null%" through string concatenation.
                mark.marks = examMasterCursor.getString(examMasterCursor.getColumnIndex("percent")) + "%";
                mark.marksOutOf = "";
                mark.summaryRow = true;
                marks.add(mark);

                mark = new SubjectMark();
                mark.subjectName = "Grade";
                mark.marks = examMasterCursor.getString(examMasterCursor.getColumnIndex("grade"));
                mark.summaryRow = true;
                mark.marksOutOf = "";
                marks.add(mark);
            } while (examMasterCursor.moveToNext());

        }
        // Each per-table cursor was closed inside the loop; only the outer exam_master cursor is
        // left to close here.
        examMasterCursor.close();

        return exams;
    }


}
