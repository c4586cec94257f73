/*
 * Gives out one analytics Tracker per TrackerName, building it on the first request and returning
 * the same instance after that. APP_TRACKER is configured from an XML resource and GLOBAL_TRACKER
 * from the property id.
 */
package com.bravofen.youtubeurs.app;

import com.bravofen.youtubeurs.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * @class: MyApplication
 */

public class MyApplication extends android.app.Application {

    public static int GENERAL_TRACKER = 0;
    private static final String PROPERTY_ID = "UA-00000000-0";
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
    }

    private HashMap<TrackerName,Tracker>mTrackers =new HashMap<TrackerName,Tracker>();

    public MyApplication() {
        super();
    }

    /**
     * Synchronized so that two threads asking for the same name at once cannot each build and
     * store a tracker.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;
            if(trackerId==TrackerName.APP_TRACKER)
            {
                t = analytics.newTracker(R.xml.app_tracker);
            }
            else if(trackerId==TrackerName.GLOBAL_TRACKER)
            {
                t = analytics.newTracker(PROPERTY_ID);
            }


            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
}
