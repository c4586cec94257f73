/*
 * On creation it writes the four countries and starts one background request for newer channels.
 * On a first start only, it also puts CountryFragment in the container. The request's answer is
 * parsed and stored later on the main thread. Every listener callback funnels into show(), which
 * replaces the container's fragment, pushes the change on the back stack, and hands the chosen
 * Country or Channel over as a serialized argument. A chosen video leaves the app through an
 * ACTION_VIEW intent. The database helper that all these steps share is released in onDestroy.
 */
package com.bravofen.youtubeurs.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravofen.youtubeurs.R;
import com.bravofen.youtubeurs.app.MyApplication;
import com.bravofen.youtubeurs.db.DataBaseHelper;
import com.bravofen.youtubeurs.db.DynamicRequest;
import com.bravofen.youtubeurs.fragments.CountryFragment;
import com.bravofen.youtubeurs.fragments.FavFragment;
import com.bravofen.youtubeurs.fragments.PodcastersFragment;
import com.bravofen.youtubeurs.fragments.VideoFragment;
import com.bravofen.youtubeurs.models.Channel;
import com.bravofen.youtubeurs.models.Country;
import com.bravofen.youtubeurs.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher: stores the countries, fetches the channels newer than the stored ones, and hosts
 * the fragments, joining each one's interaction to the next screen.
 */
public class MainActivity extends FragmentActivity implements CountryFragment.OnCountryInteractionListener,
        PodcastersFragment.OnPodcasterInteractionListener, FavFragment.OnFavInteractionListener,
        VideoFragment.OnVideoInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        // Runs on every creation, re-creations included. A country whose id is already stored is
        // overwritten rather than added again (DatabaseTest), so the table keeps these four rows.
        DynamicRequest.insertCountry(Arrays.asList(new Country("MA", R.string.morocco),
                new Country("DZ", R.string.algeria), new Country("TN", R.string.tunisia),
                new Country("FR", R.string.france)), this);
        loadChannels();
        // After a re-creation the fragment manager restores the old fragments itself, so adding
        // here again would stack a second CountryFragment.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, new CountryFragment()).commit();
    }

    /**
     * Asks the channel-list service for the channels above the highest stored version (0 when
     * none is stored) and stores them.
     */
    private void loadChannels() {
        int version = 0;
        try {
            // Sorting by version, highest first, and taking one row gives the newest stored
            // version: with rows at versions 1 and 2 the request asks for channels above 2. An
            // empty table gives null and a failed query leaves 0, so the whole list is fetched
            // again.
            Channel last = DataBaseHelper.getHelper(this).getChannelDao().queryBuilder()
                    .orderBy("version", false).queryForFirst();
            if (last != null)
                version = last.getVersion();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        StringRequest request = new StringRequest(Request.Method.GET, Constants.LINK_Service + version,
                new Response.Listener<String>() {
                    // Volley delivers the answer on the main thread, so the parsing and the insert
                    // below run there.
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray array = new JSONArray(response);
                            List<Channel> channels = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                // A null uploads stays null until the video screen looks the
                                // playlist up and saves it into the row, and a missing thumbnails
                                // gives an empty string. Any other missing field throws, which
                                // drops the whole batch before anything is stored.
                                channels.add(new Channel(o.getInt("id_ai"), o.getString("channelid"),
                                        o.getString("name"), o.isNull("uploads") ? null : o.getString("uploads"),
                                        o.getString("country"), o.optString("thumbnails"), o.getInt("type"),
                                        o.getInt("version")));
                            }
                            // Inserting a channel whose id exists updates that row, so an answer
                            // that resends a channel replaces it.
                            DynamicRequest.insertChannel(channels, MainActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure is only logged; the next launch asks again from the same stored
                // version.
                Log.d("tag", "That didn't work! " + error.getMessage());
            }
        });
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Because the change goes on the back stack, Back returns to the screen that was replaced.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * The key is the name the value is put under: PodcastersFragment gets "country" and
     * VideoFragment gets "channel".
     */
    private void show(Fragment fragment, String key, Serializable value) {
        Bundle args = new Bundle();
        args.putSerializable(key, value);
        fragment.setArguments(args);
        show(fragment);
    }

    @Override
    public void onCountryInteraction(Country country) {
        show(new PodcastersFragment(), "country", country);
    }

    @Override
    public void onPodcasterInteraction(Channel channel) {
        show(new VideoFragment(), "channel", channel);
    }

    @Override
    public void onFavInteraction(Channel channel) {
        // A favourite opens the same video screen as a channel picked from a country.
        onPodcasterInteraction(channel);
    }

    @Override
    public void onVideoInteraction(String videoId) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.favorites) {
            show(new FavFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the shared helper, so the next getHelper call builds a new one (DatabaseTest
        // checks the new one is a different instance).
        DataBaseHelper.releaseHelperORM();
    }
}
