package com.belnedor.bpis.model;

/**
 * One meal of the meal calendar: its day, the class it is for and the meal plan text.
 */
public class Meal {
    public String id;
    public String day;
    public String orderId;
    public String classId;
    public String mealPlan;
    public String className;
}
