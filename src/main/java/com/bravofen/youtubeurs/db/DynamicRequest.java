/*
 * Writes lists of countries or channels into the database, running each list inside one ORMLite
 * batch call on the matching DAO. createOrUpdate inserts a row whose id is new and overwrites one
 * whose id already exists, so loading the same list twice replaces rows rather than duplicating
 * them.
 */
package com.bravofen.youtubeurs.db;

import android.content.Context;

import com.bravofen.youtubeurs.models.Channel;
import com.bravofen.youtubeurs.models.Country;
import com.j256.ormlite.dao.Dao;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * @class: DynamicRequest
 */
public class DynamicRequest {

    /**
     * Both methods share these fields and reassign them on every call; the batch callables read
     * the static field, not a local.
     */
    static Dao<Country, String> countryDao;
    static Dao<Channel, Integer> channelDao;

    /**
     * @param countries list of countries
     */
    public static void insertCountry(final List<Country> countries, Context context) {

        try {
            countryDao = DataBaseHelper.getHelper(context).getCountryDao();
            countryDao.callBatchTasks(new Callable<Void>() {
                public Void call() throws Exception {
                    for (Country c : countries) {
                        countryDao.createOrUpdate(c);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * @param channels list of channels
     */
    public static void insertChannel(final List<Channel> channels, final Context context) {
        try {
            channelDao = DataBaseHelper.getHelper(context).getChannelDao();
            channelDao.callBatchTasks(new Callable<Void>() {
                public Void call() throws Exception {
                    for (Channel c : channels) {
                        channelDao.createOrUpdate(c);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
