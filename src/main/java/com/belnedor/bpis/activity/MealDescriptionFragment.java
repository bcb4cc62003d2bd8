/*
 * Shows a meal plan's HTML in a transparent WebView. setMealData stores the plan text, and
 * onCreateView hands it to ImageSizeFixer with the WebView, so setMealData must run before the
 * view is built.
 */
package com.belnedor.bpis.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.belnedor.bpis.model.Meal;
import com.belnedor.bpis.utility.ImageSizeFixer;

public class MealDescriptionFragment extends Fragment {
    View rootView;
    String mealHtml;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_meal_description, container, false);
        WebView html = (WebView) rootView.findViewById(R.id.heading_mealMessage_MealMsgFrag);
        // Transparent so the layout's own background shows behind the HTML.
        html.setBackgroundColor(Color.TRANSPARENT);
        new ImageSizeFixer().fitImagesToWidth(html, mealHtml);
        return rootView;
    }
    public void setMealData(Meal meal){
        this.mealHtml= meal.mealPlan;
    }

}
