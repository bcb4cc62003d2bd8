/*
 * Handles taps in the meal calendar list: it finds the tapped day's meals on the owning fragment
 * and shows that day's first meal. Long taps do nothing.
 */
package com.belnedor.bpis.activity;

import android.view.View;

import com.belnedor.bpis.model.Meal;

class ListItemClickListener implements MealCalenderFragment.ItemClickListener{

    final MealCalenderFragment owner;

    ListItemClickListener(MealCalenderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        String dayName = owner.dayNames.get(position);
        // The fragment's current meals are replaced by the tapped day's list before the detail is
        // shown. The list must hold at least one meal for get(0).
        owner.meals = owner.mealsByDay.get(dayName);
        Meal meal = owner.mealsByDay.get(dayName).get(0);
        owner.activity.showMealDetail(meal);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
