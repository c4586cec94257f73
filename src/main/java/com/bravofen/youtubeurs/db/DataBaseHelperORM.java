/*
 * Opens the SQLite file through ORMLite, creating the Country and Channel tables on first open,
 * and hands out one cached DAO per table. Callers reach it through DataBaseHelper.getHelper and
 * then call getCountryDao or getChannelDao, which build the DAO on first use and reuse it
 * afterwards.
 */
package com.bravofen.youtubeurs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bravofen.youtubeurs.models.Channel;
import com.bravofen.youtubeurs.models.Country;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @class: DataBaseHelperORM
 */
public class DataBaseHelperORM extends OrmLiteSqliteOpenHelper {
    /**
     * Database name and version
     */
    private static final String DATABASE_NAME = "youtubers.db";
    /**
     * Raising this number makes the open helper call onUpgrade on existing installs, which drops
     * both tables and recreates them, so stored countries and channels are lost.
     */
    private static final int DATABASE_VERSION = 11;

    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    private static DataBaseHelperORM helper = null;

    /**
     * Dao while getting informations from database table
     */
    private Dao<Country, String> countryDao = null;
    private Dao<Channel, Integer> channelDao = null;

    /**
     * Constructor databaseHelper
     */
    public DataBaseHelperORM(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Create databases with tables
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Country.class);
            TableUtils.createTable(connectionSource, Channel.class);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(DataBaseHelperORM.class.getName(), "Unable to create databases", e);
        }
    }

    /**
     * Upgrade tables
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int old_version, int new_version) {
        try {
            // The true flag ignores errors such as the table not existing, so the drop can succeed
            // even when a table is missing. An SQLException that still escapes is logged and
            // rethrown unchecked, which fails the open.
            TableUtils.dropTable(connectionSource, Country.class, true);
            TableUtils.dropTable(connectionSource, Channel.class, true);

            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(DataBaseHelperORM.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Getter country Dao
     */
    public Dao<Country, String> getCountryDao() throws SQLException {
        // getDao runs only on the first call; every later call returns the same DAO instance.
        if (countryDao == null) {
            countryDao = getDao(Country.class);
        }
        return countryDao;
    }

    /**
     * Getter channel Dao
     */
    public Dao<Channel, Integer> getChannelDao() throws SQLException {
        if (channelDao == null) {
            channelDao = getDao(Channel.class);
        }
        return channelDao;
    }

    @Override
    public void close() {
        super.close();
    }
}
