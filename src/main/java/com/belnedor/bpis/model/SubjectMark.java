package com.belnedor.bpis.model;

import java.io.Serializable;

/**
 * One row of an exam result. gradeRow marks a row whose marks hold a grade, summaryRow the Total,
 * Percentage and Grade rows. Serializable because ExamSummary travels in an Intent.
 */
public class SubjectMark implements Serializable {
    public String id;
    public String subjectName;
    public String marksOutOf;
    public String marks;
    public String studentId;
    public String examName;
    public String classMaxScore;
    public String classMinScore;
    public String classAvgScore;
    public String stdMaxScore;
    public String stdMinScore;
    public String stdAvgScore;
    public String examId;
    public boolean summaryRow;
    public boolean gradeRow;
}
