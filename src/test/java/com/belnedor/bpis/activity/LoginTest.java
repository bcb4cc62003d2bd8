package com.belnedor.bpis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnedor.bpis.Screens;
import com.belnedor.bpis.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
    }

    @Test
    public void parentLoginStoresSessionAndOpensHome() {
        PocketSchoolActivity home = Screens.loginParent();
        SharedPreferences session = home.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);
        assertEquals("parent", session.getString("userType", null));
        assertTrue(session.getString("token", "").length() > 0);
    }
}
