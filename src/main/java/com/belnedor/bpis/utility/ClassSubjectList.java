package com.belnedor.bpis.utility;

import android.util.Log;

import com.belnedor.bpis.model.NoteRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ClassSubjectList {
    // Holds the classes and the subjects of each class
    ArrayList<Object> classNames;
    HashMap<String, String> classIds; // The key will be the classname, and the id will be the value.
    HashMap<String, String> subjectLabels; // The key will be the subject_code, and the label the value
    ArrayList<NoteRecord> currentSubjects;
    ArrayList<String> subjectCodes;
    HashMap<String, Object> currentRecord;
    HashMap<String, ArrayList<NoteRecord>> subjectsByClass; // structured as classId to List of subjects
    String selectedLabel;

    public String getClassId(Object className){
        Log.v("classList",classIds.get(className.toString()));
        return classIds.get(className.toString());
    }

    /**
     * Looks only in the map from the last mapSubjectLabels call.
     */
    public String getSubjectLabel(String subjectCode){
        selectedLabel= subjectLabels.get(subjectCode);
        return selectedLabel;
    }

    // Return the list of class names
    public ArrayList<Object> getClassNames(){
        Log.v("classList",classNames.toString());
        return classNames;
    }

    // read the class records, each with its name, id and subjects
    public void loadClasses(final ArrayList<HashMap<String, Object>> classList){
        classNames=new ArrayList<>();
        classIds=new HashMap<>();
        subjectsByClass=new HashMap<>();
        for (Iterator<HashMap<String, Object>> iterator = classList.iterator(); iterator.hasNext(); ) {
            currentRecord = iterator.next();
            classNames.add(currentRecord.get("class_name"));
            Log.v("classList",currentRecord.get("class_name").toString());
            // A repeated class name keeps the last id. Each record needs "class_name", "class_id"
            // and "subjects".
            classIds.put(currentRecord.get("class_name").toString(),currentRecord.get("class_id").toString());
            ArrayList<NoteRecord> cs= (ArrayList<NoteRecord>)currentRecord.get("subjects");
            subjectsByClass.put(currentRecord.get("class_id").toString(), cs);
        }
    }

    /**
     * classId must be one given to loadClasses. Codes keep the stored order and repeats are kept.
     */
    public ArrayList<String> getSubjectCodes(String classId){
        subjectCodes=new ArrayList<>();
        currentSubjects= subjectsByClass.get(classId);
        for(NoteRecord subject :  currentSubjects) {
            subjectCodes.add(String.valueOf( subject.value));
        }

        Log.v("Log!!@!@!@",subjectCodes.toString());
        return  subjectCodes;
    }

    /**
     * Must run for a class before getSubjectLabel. The map is rebuilt, so labels of earlier
     * classes are dropped. A repeated code keeps the last label.
     */
    public void mapSubjectLabels(String classId){
        subjectLabels=new HashMap<>();
        currentSubjects=subjectsByClass.get(classId);
        for (NoteRecord subject : currentSubjects) {
            String subjectCode=subject.value;
            String label=subject.key;
            subjectLabels.put(subjectCode,label);
        }
    }
}
