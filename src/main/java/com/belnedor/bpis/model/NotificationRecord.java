/*
 * Holds notification data. toString shows only the title and the unseen count, for example "title
 * : Exam , unseen_count :2".
 */
package com.belnedor.bpis.model;

public class NotificationRecord {
    public Integer id;
    public String title;
    public String message;
    public int unseenCount;
    public String date;

    @Override
    public String toString() {
        String result = "";
        result += "title : " + title + " , ";
        result += "unseen_count :" + String.valueOf(unseenCount);

        return result;
    }
}
