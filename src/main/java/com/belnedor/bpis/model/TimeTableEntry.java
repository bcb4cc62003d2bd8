package com.belnedor.bpis.model;

/**
 * One period of the time table; day holds the day's name and dayId its key.
 */
public class TimeTableEntry {
    public String id;
    public String classId;
    public String subjectId;
    public String teacherId;
    public String timeStart;
    public String timeStartMinutes;
    public String timeEnd;
    public String timeEndMinutes;
    public String day;
    public String dayId;
    public String teacherName;
    public String subjectName;
    public String className;
}
