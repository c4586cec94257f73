/*
 * Robolectric tests of the storage layer and of the tracker cache. They check that DataBaseHelper
 * hands out one shared helper until it is released, and that storing a country or channel whose id
 * exists updates that row. They also check that onUpgrade empties both tables and that
 * MyApplication keeps one tracker per name. Each test releases the helper afterwards, so the next
 * one opens its own.
 */
package com.bravofen.youtubeurs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bravofen.youtubeurs.app.MyApplication;
import com.bravofen.youtubeurs.db.DataBaseHelper;
import com.bravofen.youtubeurs.db.DataBaseHelperORM;
import com.bravofen.youtubeurs.db.DynamicRequest;
import com.bravofen.youtubeurs.models.Channel;
import com.bravofen.youtubeurs.models.Country;
import com.google.android.gms.analytics.Tracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void release() {
        // Without this the shared helper, and whatever it holds, would carry over into the next
        // test.
        DataBaseHelper.releaseHelperORM();
    }

    @Test
    public void helperCreatesTablesAndInsertsStoreOrUpdateRows() throws Exception {
        DataBaseHelperORM helper = DataBaseHelper.getHelper(context);
        // A second call before release returns the same object.
        assertSame(helper, DataBaseHelper.getHelper(context));
        assertTrue(helper.getCountryDao().isTableExists());
        assertTrue(helper.getChannelDao().isTableExists());

        DynamicRequest.insertCountry(Arrays.asList(new Country("MA", R.string.morocco), new Country("FR", R.string.france)), context);
        // Same code MA with another name: the row is updated, not added, so the count stays 2 and
        // MA's name becomes algeria.
        DynamicRequest.insertCountry(Collections.singletonList(new Country("MA", R.string.algeria)), context);
        DynamicRequest.insertChannel(Arrays.asList(new Channel(1, "a", "A", null, "MA", "", 1, 1),
                new Channel(2, "b", "B", "UUb", "FR", "", 1, 1)), context);
        // Channel 1 comes again with version 2 and an uploads id. Every column of the stored row
        // is replaced, so its earlier null uploads becomes UUa.
        DynamicRequest.insertChannel(Collections.singletonList(new Channel(1, "a", "A2", "UUa", "MA", "", 1, 2)), context);

        // Reopening through a new helper shows the rows were written to the database, not just
        // kept in the old helper.
        DataBaseHelper.releaseHelperORM();
        DataBaseHelperORM again = DataBaseHelper.getHelper(context);
        assertNotSame(helper, again);
        assertEquals(2, again.getCountryDao().countOf());
        assertEquals(R.string.algeria, again.getCountryDao().queryForId("MA").getName());
        assertEquals(2, again.getChannelDao().countOf());
        Channel updated = again.getChannelDao().queryForId(1);
        assertEquals("A2", updated.getName());
        assertEquals("UUa", updated.getUploads());
        assertEquals(2, updated.getVersion());
    }

    @Test
    public void upgradeLeavesEmptyTables() throws Exception {
        DynamicRequest.insertCountry(Collections.singletonList(new Country("MA", R.string.morocco)), context);
        DynamicRequest.insertChannel(Collections.singletonList(new Channel(1, "a", "A", null, "MA", "", 1, 1)), context);
        // The inserts above already went through this shared helper, so it sees their rows.
        DataBaseHelperORM helper = DataBaseHelper.getHelper(context);

        // Calling the upgrade directly shows it leaves both tables empty. With no channel stored,
        // MainActivity's next request starts again from version 0.
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 11, 12);

        assertEquals(0, helper.getCountryDao().countOf());
        assertEquals(0, helper.getChannelDao().countOf());
    }

    @Test
    public void trackerIsBuiltOncePerName() {
        // The Robolectric application is the app's own MyApplication, so it can be cast.
        MyApplication application = (MyApplication) context;
        Tracker app = application.getTracker(MyApplication.TrackerName.APP_TRACKER);
        Tracker global = application.getTracker(MyApplication.TrackerName.GLOBAL_TRACKER);
        assertNotNull(app);
        assertNotNull(global);
        assertNotSame(app, global);
        // Asking again by the same name gives the tracker built the first time.
        assertSame(app, application.getTracker(MyApplication.TrackerName.APP_TRACKER));
        assertSame(global, application.getTracker(MyApplication.TrackerName.GLOBAL_TRACKER));
    }
}
