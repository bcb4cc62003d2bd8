/*
 * Stand-in for the badge library's BadgeView, which no served package offers: a small rounded
 * TextView shown over the top-right corner of a target view. Used by HomeGridAdapter for unseen
 * counts and dates. Hidden until show() is called.
 */
package ui.widget.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(2 * padding, padding / 2, 2 * padding, padding / 2);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(8 * padding);
        setBadgeBackgroundColor(Color.RED);
        setBackground(background);
        setVisibility(View.GONE);
        attachTo(target);
    }

    /**
     * Puts the target and the badge into one FrameLayout that takes the target's place, so the
     * badge sits over the target's top-right corner. A target without a parent gets the badge as
     * its own last child instead.
     */
    private void attachTo(View target) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frame.addView(this, params);
            parent.addView(frame, index, targetParams);
        } else if (target instanceof ViewGroup) {
            ((ViewGroup) target).addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
