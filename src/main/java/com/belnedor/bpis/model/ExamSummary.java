package com.belnedor.bpis.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, but serializing it needs every SubjectMark in subjectMarks to be Serializable too.
 */
public class ExamSummary implements Serializable {
    public String examName;
    public String total;
    public String grade;
    public String totalOutOf;
    public String examId;
    public String percent;
    public ArrayList<SubjectMark> subjectMarks;
}
