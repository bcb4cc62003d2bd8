/*
 * Plain holder for one exam paper's schedule row; every field is public text, including the date,
 * time and weekday.
 */
package com.belnedor.bpis.model;

/**
 * One paper of an exam schedule.
 */
public class ExamEntry {
    public String id;
    public String examId;
    public String standardId;
    public String masterSubjectId;
    public String examDate;
    public String examTime;
    public String createdBy;
    public String examName;
    public String subjectName;
    public String weekday;
    public String examDateDisplay;
}
