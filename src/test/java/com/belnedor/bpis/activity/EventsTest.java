/*
 * Robolectric tests for events. A teacher fills the event form on the pager's second tab and sends
 * it, and then parent accounts from different classes list the events and open one. openForm and
 * openAsParent each do their own login, so every call starts a new session on the stub server that
 * setUp resets. send waits for the cleared name field and the success toast before the test goes
 * on.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    /** The teacher's event form, on the pager's second tab, with name, venue and date filled in. */
    private static CreateEventFragment openForm(String name, String venue) {
        EventActivity teacher = Screens.openService(Screens.loginTeacher(), "4", EventActivity.class);
        Screens.waitFor(() -> teacher.events != null);
        teacher.pager.setCurrentItem(1);
        Screens.settle();
        // The form fragment is read only after the tab switch and settle, because the pager
        // creates it when that tab is shown.
        CreateEventFragment form = teacher.getCreateEventForm();
        form.nameEdit.setText(name);
        form.venueEdit.setText(venue);
        Screens.pickDate(form.dateEdit, 2027, 0, 20);
        return form;
    }

    private static void send(CreateEventFragment form) {
        form.submitButton.performClick();
        Screens.waitFor(() -> form.nameEdit.length() == 0 && "Event added successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static EventActivity openAsParent(String user) {
        EventActivity parent = Screens.openService(Screens.login(user, "parent123", false), "4", EventActivity.class);
        // Waits for the list fragment's view, since open searches it for the event list.
        Screens.waitFor(() -> parent.eventListFragment != null && parent.eventListFragment.getView() != null);
        return parent;
    }

    private static EventMessageFragment open(EventActivity parent, int position) {
        RecyclerView list = parent.eventListFragment.getView().findViewById(R.id.recyclerView_EventList);
        // Scrolls first so the row at that position is laid out before the tap.
        list.scrollToPosition(position);
        Screens.tapRowWhenShown(list, position);
        Screens.waitFor(() -> parent.eventDetailFragment != null && parent.eventDetailFragment.getView() != null);
        return parent.eventDetailFragment;
    }

    @Test
    public void teacherCreatesEventForClassAndItsParentPagesAndOpensIt() throws Exception {
        CreateEventFragment form = openForm("Art exhibition", "Art room");
        form.timeEdit.performClick();
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(15, 30);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        String time = form.timeEdit.getText().toString();
        // The time text is the failure message, so a mismatch shows what was written. The picked
        // 15:30 shows as 3:30, a 12-hour form, and startsWith lets whatever follows vary.
        assertTrue(time, time.startsWith("3:30"));
        form.classesButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView classes = picker.findViewById(R.id.dropDownList);
        // The row index comes from classNames, so the test does not depend on where 5-A sits in
        // the list.
        classes.performItemClick(null, form.classNames.indexOf("5-A"), 0);
        picker.findViewById(R.id.btnAdd_CustomDropDown).performClick();
        assertEquals("1 of 3 selected", form.classesButton.getText().toString());
        form.attachmentImage.performClick();
        Screens.pickPhoto(form.activity, "art.png");
        send(form);
        // the next event, with no photo picked, goes out without the last one's
        form.nameEdit.setText("Quiz night");
        Screens.pickDate(form.dateEdit, 2027, 0, 22);
        send(form);

        EventActivity parent = openAsParent("GR1001");
        assertEquals("Quiz night", parent.events.get(0).name);
        assertEquals("", parent.events.get(0).image);
        assertEquals("Art exhibition", parent.events.get(1).name);
        // The uploaded photo comes back as a server address with a number in it, which the pattern
        // accepts whatever its value.
        assertTrue(parent.events.get(1).image.matches("https://erp.school-portal.example/files/upload-\\d+-tmp.jpg"));
        RecyclerView list = parent.eventListFragment.getView().findViewById(R.id.recyclerView_EventList);
        // Loading more gives 13 events, and the oldest seeded one is last.
        Screens.loadMore(list, parent.eventListFragment.loadMoreButton, () -> parent.eventAdapter.getItemCount() == 13);
        assertEquals("Sports Day", parent.events.get(12).name);

        EventMessageFragment detail = open(parent, 1);
        assertEquals("Art exhibition", detail.nameText.getText().toString());
        // The date picker's month argument is zero-based: 0 is shown as 01 in the detail's
        // day-month-year text.
        assertEquals("20-01-2027", detail.dateText.getText().toString());
        assertEquals(time, detail.timeText.getText().toString());
        assertEquals(View.VISIBLE, detail.timeText.getVisibility());

        EventActivity otherClass = openAsParent("GR1004");
        // A parent in another class does not get the event sent to 5-A only.
        assertTrue(otherClass.events.stream().noneMatch(e -> e.name.equals("Art exhibition")));
    }

    @Test
    public void eventWithNoTimeAndNoClassPickedReachesEveryClassWithoutTime() {
        CreateEventFragment form = openForm("Book week", "Library");
        form.noTimeCheck.performClick();
        assertTrue(form.noTimeCheck.isChecked());
        send(form);
        // Ticking the box disables the time field, so finding it enabled after the send shows the
        // form was reset.
        assertTrue(form.timeEdit.isEnabled());

        // This parent is in another class, yet gets the event, because no class was picked.
        EventActivity parent = openAsParent("GR1004");
        assertEquals("Book week", parent.events.get(0).name);
        EventMessageFragment detail = open(parent, 0);
        assertEquals(View.GONE, detail.timeText.getVisibility());
    }
}
