/*
 * Checks the school info screen, which asks for the phone-state and storage permissions with
 * request code 1 when opened. When the permissions are granted, its list shows three pages, and
 * tapping Admissions opens a details screen whose WebView receives the page as data. When they are
 * denied, no adapter is set and a toast points to settings. openSchoolInfo answers the request by
 * calling onRequestPermissionsResult directly.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnedor.bpis.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchoolInfoTest {

    /**
     * These are the permissions passed back in the result, in this order, with one answer per
     * entry.
     */
    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    /** Opens school info from the home menu; the pages load once the user grants what it asks. */
    private static SchoolInfoActivity openSchoolInfo(PocketSchoolActivity home, boolean grant) {
        Screens.chooseMenu(home, "School Info");
        SchoolInfoActivity info = Screens.next(home, SchoolInfoActivity.class);
        assertEquals(1, shadowOf(info).getLastRequestedPermission().requestCode);
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) {
            // Granting on the shadow application too makes any permission check the screen makes
            // after the callback see them as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        }
        // Both entries get the same answer, and request code 1 matches the one asserted above.
        info.onRequestPermissionsResult(1, ASKED, new int[] {answer, answer});
        return info;
    }

    @Test
    public void pagesListedAndTappedPageShowsItsDetails() {
        PocketSchoolActivity home = Screens.loginParent();
        SchoolInfoActivity info = openSchoolInfo(home, true);
        ListView list = info.findViewById(R.id.lv_school_info);
        Screens.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        // getView builds row 1 straight from the adapter, with no recycled view.
        TextView admissions = list.getAdapter().getView(1, null, list).findViewById(R.id.txtTitle_SchoolInfo_item);
        assertEquals("Admissions", admissions.getText().toString());
        admissions.performClick();
        SchoolInfo_DetailsActivity details = Screens.next(info, SchoolInfo_DetailsActivity.class);
        assertEquals("Admissions", details.getSupportActionBar().getTitle().toString());
        WebView page = details.findViewById(R.id.webview_activity_school_info);
        // The page goes in as data, so a "%" or "#" in it stays text.
        Screens.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Forms for the next year"));
    }

    @Test
    public void deniedPermissionsLoadNothing() {
        PocketSchoolActivity home = Screens.loginParent();
        SchoolInfoActivity info = openSchoolInfo(home, false);
        Screens.settle();
        // A null adapter shows that the list was never filled.
        assertEquals(null, ((ListView) info.findViewById(R.id.lv_school_info)).getAdapter());
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
    }
}
