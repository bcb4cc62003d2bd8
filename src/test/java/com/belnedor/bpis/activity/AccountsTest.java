/*
 * Drives the account screens against the stub server: adding a second child, switching between the
 * children, removing one and logging out. Each test signs in through the real login screen. Each
 * then follows the screens that taps and menu choices start, waiting on the main looper for server
 * replies.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.utility.PushRequestTask;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void setUp() {
        // Reloads the stub data, so accounts, sessions and a logout left by one test never reach
        // the next.
        Screens.freshServer();
    }

    /** The row of the switch list at this position, laid out as on screen. */
    private static View row(SwitchUserActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerView_SwitchUser);
        // Measuring and laying out at a fixed 600 by 2000 creates the row views without a window;
        // rows not laid out have no view holder, so the lookup would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(SwitchUserActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView_SwitchUser)).getAdapter().getItemCount();
    }

    /** Adds the second child (GR1004) through switch user, add account; returns the home it opens. */
    private static PocketSchoolActivity addSecondChild(PocketSchoolActivity home) {
        Screens.chooseMenu(home, "Switch User");
        SwitchUserActivity switcher = Screens.next(home, SwitchUserActivity.class);
        // Only the signed-in child is listed, and its row hides the switch and remove buttons.
        assertEquals(1, rows(switcher));
        assertEquals(View.GONE, row(switcher, 0).findViewById(R.id.buttonTableRow_SwitchUserAdapter).getVisibility());

        switcher.findViewById(R.id.addAcc_SwitchUser).performClick();
        AddAccountActivity add = Screens.next(switcher, AddAccountActivity.class);
        ((EditText) add.findViewById(R.id.edtUsername_AddAccount)).setText("GR1004");
        ((EditText) add.findViewById(R.id.edtPassword_AddAccount)).setText("wrong");
        // A wrong password first: the screen must show the error toast and stay open, so the retry
        // below reuses it.
        add.findViewById(R.id.btnAdd_AddAccount).performClick();
        Screens.waitFor(() -> "The user name or the password is wrong.".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) add.findViewById(R.id.edtPassword_AddAccount)).setText("parent123");
        add.findViewById(R.id.btnAdd_AddAccount).performClick();
        // A successful add finishes the screen and opens a new home for the added child.
        Screens.waitFor(add::isFinishing);
        return Screens.next(add, PocketSchoolActivity.class);
    }

    @Test
    public void addedChildAppearsBesideTheFirstAndSwitchingMakesEachTheSignedInStudent() {
        PocketSchoolActivity first = Screens.loginParent();
        // Taken before the second child signs in, to check later that switching back restores this
        // session rather than making a new one.
        String ashaToken = first.getToken();
        PocketSchoolActivity home = addSecondChild(first);
        // The child just added becomes the signed-in student.
        assertEquals("Ravi Rao", Screens.text(home, R.id.txtNameOfStudent));
        assertEquals("8-B", Screens.text(home, R.id.txtClassNameValue));

        Screens.chooseMenu(home, "Switch User");
        SwitchUserActivity switcher = Screens.next(home, SwitchUserActivity.class);
        // The signed-in child is listed first and the other child second.
        assertEquals(2, rows(switcher));
        assertEquals("Ravi Rao", ((TextView) row(switcher, 0).findViewById(R.id.txt_Name_SwitchUserAdpaterList)).getText().toString());
        View other = row(switcher, 1);
        assertEquals("Asha Rao", ((TextView) other.findViewById(R.id.txt_Name_SwitchUserAdpaterList)).getText().toString());

        other.findViewById(R.id.btnSwitch_profile).performClick();
        // Switching finishes the screen at once, with no server round trip to wait for.
        assertTrue(switcher.isFinishing());
        home = Screens.next(switcher, PocketSchoolActivity.class);
        assertEquals("Asha Rao", Screens.text(home, R.id.txtNameOfStudent));
        assertEquals("5-A", Screens.text(home, R.id.txtClassNameValue));
        // Her own session is the one requests now carry.
        assertEquals(ashaToken, home.getToken());
        // The stub data's student id for this child.
        assertEquals("1", home.getStudentId());
    }

    @Test
    public void removingAnAccountLogsItOutAndDropsIt() {
        PocketSchoolActivity home = addSecondChild(Screens.loginParent());
        Screens.chooseMenu(home, "Switch User");
        SwitchUserActivity switcher = Screens.next(home, SwitchUserActivity.class);

        // A logout reply without success keeps the row and closes the spinner.
        switcher.showSpinner("SHOW");
        // Built with an empty address and fed a reply by hand, so no request is sent; status "1"
        // with success "0" is the refused case under test.
        PushRequestTask refused = new PushRequestTask("", new HashMap<>(), "POST", switcher);
        refused.parseResponse("{\"status\":\"1\",\"response\":{\"success\":\"0\"}}");
        switcher.onResult(refused);
        assertFalse(switcher.spinnerDialog.isShowing());
        assertEquals(2, rows(switcher));

        // Removes the child that is not signed in; the row goes only once the server's reply
        // arrives.
        row(switcher, 1).findViewById(R.id.btnRemove_profile).performClick();
        Screens.waitFor(() -> rows(switcher) == 1);

        // Reopened, the list holds only the signed-in child.
        Screens.chooseMenu(home, "Switch User");
        SwitchUserActivity again = Screens.next(home, SwitchUserActivity.class);
        assertEquals(1, rows(again));
        assertEquals("Ravi Rao", ((TextView) row(again, 0).findViewById(R.id.txt_Name_SwitchUserAdpaterList)).getText().toString());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() {
        PocketSchoolActivity home = Screens.loginParent();
        // The session lives in the "POCKET_TOKEN" preferences under token and userType.
        SharedPreferences session = home.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        String token = session.getString("token", null);

        Screens.chooseMenu(home, "Logout");
        LogoutActivity logout = Screens.next(home, LogoutActivity.class);
        // The logout screen finishes on its own once the server has ended the session.
        Screens.waitFor(logout::isFinishing);
        Screens.next(logout, LoginActivity.class);
        assertNull(session.getString("token", null));
        assertNull(session.getString("userType", null));

        // The server no longer takes the old token: a screen still using it is sent to login.
        session.edit().putString("userType", "parent").putString("token", token).commit();
        // Opened directly rather than from a home screen, so its first request carries the
        // restored old token, and the session-ended reply closes it.
        ViewProfileActivity profile = org.robolectric.Robolectric.buildActivity(ViewProfileActivity.class).setup().get();
        Screens.waitFor(profile::isFinishing);
        assertEquals("Your session has ended. Please login again.", ShadowToast.getTextOfLatestToast());
    }
}
