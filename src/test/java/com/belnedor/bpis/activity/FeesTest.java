/*
 * Robolectric tests for the fee statement and the online payment screen. The statement test reads
 * three receipt cards: a bounced cheque, a replaced cheque and an online payment. It compares
 * their text and divider colours with the matching colour resources. The payment test checks which
 * address the web view loaded.
 */
package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belnedor.bpis.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeesTest {

    @Before
    public void setUp() {
        Screens.freshServer();
    }

    private static int color(View view, int id) {
        // Resolves the resource to an ARGB int, which is the form getCurrentTextColor and
        // ColorDrawable.getColor return.
        return ContextCompat.getColor(view.getContext(), id);
    }

    /** The card at the given position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // findViewByPosition stays null until the scrolled row is laid out, hence the wait.
        Screens.waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void feeStatementShowsEachReceiptWithBouncedAndReplacedChequesInTheirColours() {
        PocketSchoolActivity home = Screens.loginParent();
        FeesActivity fees = Screens.openService(home, "11", FeesActivity.class);
        Screens.waitFor(() -> fees.feesList.getAdapter() != null);
        RecyclerView list = fees.feesList;
        assertEquals(3, list.getAdapter().getItemCount());

        View bounced = row(list, 0);
        View replaced = row(list, 1);
        View online = row(list, 2);
        TextView bouncedNo = bounced.findViewById(R.id.txtReceiptNo_Fees);
        assertEquals("Receipt No: R-501", bouncedNo.getText().toString());
        assertEquals(color(list, R.color.FeesActivity_Header_TextColor_For_bounced_cheque), bouncedNo.getCurrentTextColor());
        // The divider is cast to ColorDrawable, which assumes a plain colour background.
        assertEquals(color(list, R.color.FeesActivity_HeaderDivider_Background_For_bounced_cheque),
                ((ColorDrawable) bounced.findViewById(R.id.header_divider).getBackground()).getColor());
        assertEquals(color(list, R.color.FeesActivity_Header_TextColor_For_Replaced_cheque),
                ((TextView) replaced.findViewById(R.id.txtReceiptNo_Fees)).getCurrentTextColor());
        assertEquals(color(list, R.color.FeesActivity_Header_TextColor),
                ((TextView) online.findViewById(R.id.txtReceiptNo_Fees)).getCurrentTextColor());

        assertEquals("004512", Screens.text(bounced, R.id.txtChequeNo_Fees));
        assertEquals("TXN88120", Screens.text(online, R.id.txtOLTransactionId_Fees));
        // the online receipt's two lines and their total
        assertEquals("Transport [Bus, October to December]", ((TextView)
                ((android.view.ViewGroup) online.findViewById(R.id.ln_feeDetailLayout)).getChildAt(1)
                        .findViewById(R.id.txtFeeDetails)).getText().toString());
        assertEquals("19500", Screens.text(online, R.id.txtReceipt_Total_Amount_Fees));
    }

    @Test
    public void payOnlineOpensTheServersPaymentPageForTheSession() {
        PocketSchoolActivity home = Screens.loginParent();
        PayOnlineActivity pay = Screens.openService(home, "23", PayOnlineActivity.class);
        WebView page = pay.webView;
        Screens.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The address is the server's payments path followed by this screen's session token, so it
        // differs on each login.
        assertEquals("https://erp.school-portal.example/payments/" + pay.getToken(), shadowOf(page).getLastLoadedUrl());
    }
}
