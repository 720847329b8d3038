package com.valtezo;

import com.valtezo.database.Database;
import com.valtezo.Fragments.DashboardFragment1;
import com.valtezo.prefrences.EzoAuditPrefrences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AppFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new AppFlow();
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    @Test
    public void loginStoresListsAndOpensDashboard() throws Exception {
        DashboardActivity dashboard = flow.login("field1", "field123");
        EzoAuditPrefrences prefs = EzoAuditPrefrences.getInstance(flow.app);
        assertTrue(prefs.IS_LOGIN());
        assertFalse(Database.getAllStore(flow.app, "").isEmpty());
        assertFalse(Database.getProductList(flow.app).isEmpty());
        assertFalse(Database.getDDData(flow.app, "storeStatus").isEmpty());
        assertTrue(AppFlow.shown(dashboard) instanceof DashboardFragment1);
    }
}
