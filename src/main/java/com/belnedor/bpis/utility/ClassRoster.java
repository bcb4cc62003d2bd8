/*
 * Keeps an in-memory index of classes and their students, built from a list of class records and
 * then queried by class name and by a student's display label. loadClasses must run first, because
 * it fills the name list, the name-to-id map and the id-to-students map that the other methods
 * read. getStudentDisplayNames and mapStudentIds build the same "Name_roll" labels for one class.
 * A label picked from the first list can be turned back into a student id with getStudentId, once
 * mapStudentIds has run for that class.
 */
package com.belnedor.bpis.utility;

import com.belnedor.bpis.model.StudentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ClassRoster {
    ArrayList<Object> classNames;
    HashMap<String, String> classIds;
    HashMap<String, String> studentIds;
    ArrayList<StudentInfo> currentStudents;
    ArrayList<String> displayNames;
    HashMap<String, Object> currentRecord;
    HashMap<String, ArrayList<StudentInfo>> studentsByClass;
    /**
     * Holds the id returned by the most recent getStudentId call.
     */
    String selectedId;

    public String getClassId(Object className){
        return classIds.get(className.toString());
    }

    public String getStudentId(String studentDisplayName){
        selectedId= studentIds.get(studentDisplayName);
        return selectedId;
    }

    public ArrayList<Object> getClassNames(){
        return classNames;
    }

    /**
     * Each record needs "class_name", "class_id" and "students" entries, the last an ArrayList of
     * StudentInfo, and calling again replaces all earlier data. Two records with the same name
     * keep both names in the list but only the later id in the map.
     */
    public void loadClasses(final ArrayList<HashMap<String, Object>> classList){
        classNames=new ArrayList<>();
        classIds=new HashMap<>();
        studentsByClass=new HashMap<>();
        for (Iterator<HashMap<String, Object>> iterator = classList.iterator(); iterator.hasNext(); ) {
            currentRecord = iterator.next();
            classNames.add(currentRecord.get("class_name"));
            classIds.put(currentRecord.get("class_name").toString(),currentRecord.get("class_id").toString());
            ArrayList<StudentInfo> cs= (ArrayList<StudentInfo>)currentRecord.get("students");
            studentsByClass.put(currentRecord.get("class_id").toString(), cs);
        }
    }

    public ArrayList<String> getStudentDisplayNames(String classId){
        displayNames=new ArrayList<>();
        // Throws when loadClasses stored no students under this id.
        currentStudents=studentsByClass.get(classId);
        for (StudentInfo student : currentStudents) {
            String name=student.name;
            name=formatName(name);
            String displayName=name + "_"+student.roll;
            displayNames.add(displayName);
        }
        return  displayNames;
    }

    public void mapStudentIds(String classId){
        studentIds=new HashMap<>();
        currentStudents=studentsByClass.get(classId);
        for (StudentInfo student : currentStudents) {
            String name=student.name;
            name=formatName(name);
            String displayName=name + "_"+student.roll;
            String studentId=student.id;
            // Two students with the same formatted name and roll share one key, and the later
            // one's id wins.
            studentIds.put(displayName,studentId);
        }
    }

    /**
     * Trims the name, then capitalises the first letter of the first word and of the text after
     * the first space and lowercases the rest. For example, "  JOHN SMITH " becomes "John Smith"
     * and "anna" becomes "Anna". Expects a non-empty name.
     */
    public String formatName(String nameIn){
        String nameOut;
        nameIn=nameIn.trim();
        int idx=nameIn.indexOf(" ");
        if(idx==-1){
            String  firstPart=nameIn.substring(0,1).toUpperCase();
            String secondPart=nameIn.substring(1).toLowerCase();
            nameOut=firstPart+secondPart;
        }else {
            String firstPart = nameIn.substring(0, 1).toUpperCase() + nameIn.substring(1, idx).toLowerCase();
            String lastPart = nameIn.substring(idx + 1, idx + 2).toUpperCase() + nameIn.substring(idx + 2).toLowerCase();
            nameOut = firstPart + " " + lastPart;
        }
        return nameOut;
    }
}
