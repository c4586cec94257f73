/*
 * Robolectric tests that drive MainActivity through its screens against the loopback StubServer
 * and the real database. They launch the activity, tap rows found by their text, and wait by
 * polling, since HTTP answers come from a real socket on another thread. State shared between
 * steps is the static server, restarted after every test, and the controller and activity that
 * launch sets. The texts, row and tap helpers only see rows the RecyclerView has laid out.
 */
package com.bravofen.youtubeurs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bravofen.youtubeurs.activities.MainActivity;
import com.bravofen.youtubeurs.db.DataBaseHelper;
import com.bravofen.youtubeurs.db.DynamicRequest;
import com.bravofen.youtubeurs.fragments.CountryFragment;
import com.bravofen.youtubeurs.fragments.FavFragment;
import com.bravofen.youtubeurs.fragments.PodcastersFragment;
import com.bravofen.youtubeurs.fragments.VideoFragment;
import com.bravofen.youtubeurs.models.Channel;
import com.bravofen.youtubeurs.stubs.StubServer;
import com.j256.ormlite.dao.Dao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each test starts from the launcher activity, with the stub server standing in for the video API
 * and the channel-list service (surefire points Constants at it).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Started when the class loads, on the port taken from the youtubeurs.api property, so the
     * first launch already has a server.
     */
    private static HttpServer server = serve();

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void finish() {
        // Destroying the activity runs onDestroy, which releases the database helper.
        controller.pause().stop().destroy();
        // Restarted on the same port so that a test that stopped the server leaves a working one
        // for the next.
        server.stop(0);
        server = serve();
    }

    @Test
    public void launchStoresServiceChannelsAndListsCountries() throws Exception {
        // Nothing is stored yet, so the request asks from version 0 and the stub answers with five
        // channels.
        launch(5);
        assertTrue(current() instanceof CountryFragment);
        assertEquals(Arrays.asList("Morocco", "Algeria", "Tunisia", "France"), texts(R.id.country_list, R.id.name));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        Channel atlas = channels().queryForId(1);
        assertEquals("atlasvlog", atlas.getChannelid());
        // The stub sends a null uploads for channels it does not list, and it is stored as null.
        assertNull(atlas.getUploads());
        assertEquals("UUcasacook", channels().queryForId(2).getUploads());
    }

    @Test
    public void laterLaunchAsksOnlyAboveTheStoredVersion() throws Exception {
        // With channel 1 stored at version 1 the request asks only above 1. Two channels, among
        // them 5, arrive for a total of 3, and the stored channel 1 keeps its name.
        DynamicRequest.insertChannel(Collections.singletonList(new Channel(1, "atlasvlog", "Stored", null, "MA", "", 1, 1)),
                RuntimeEnvironment.getApplication());
        launch(3);
        assertEquals("Stored", channels().queryForId(1).getName());
        assertNull(channels().queryForId(2));
        assertEquals("Paris Play", channels().queryForId(5).getName());
    }

    @Test
    public void countryShowsOnlyItsChannels() {
        launch(5);
        tap(R.id.country_list, R.id.name, "Morocco");
        assertTrue(current() instanceof PodcastersFragment);
        assertEquals("Morocco", activity.getTitle().toString());
        // Only channels whose country is MA are listed.
        assertEquals(Arrays.asList("Atlas Vlog", "Casa Cook"), texts(R.id.podcasters_list, R.id.name));
    }

    @Test
    public void favouriteToggleFillsFavourites() throws Exception {
        launch(5);
        shadowOf(activity).clickMenuItem(R.id.favorites);
        idle();
        assertTrue(current() instanceof FavFragment);
        // With no favourites the fragment shows its text view instead.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text).getVisibility());
        activity.onBackPressed();
        idle();

        tap(R.id.country_list, R.id.name, "Morocco");
        // Clicking the checkbox itself runs the adapter's change listener, which saves favorit.
        row(R.id.podcasters_list, R.id.name, "Casa Cook").findViewById(R.id.favorit).performClick();
        // Read again from the database, so this proves the row was written.
        assertEquals(1, channels().queryForId(2).isFavorit());
        shadowOf(activity).clickMenuItem(R.id.favorites);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.text).getVisibility());
        assertEquals(Collections.singletonList("Casa Cook"), texts(R.id.podcasters_list, R.id.name));

        tap(R.id.podcasters_list, R.id.name, "Casa Cook");
        assertTrue(current() instanceof VideoFragment);
        assertEquals("Casa Cook", activity.getTitle().toString());
    }

    @Test
    public void videosAreLookedUpPagedAndOpened() throws Exception {
        launch(5);
        tap(R.id.country_list, R.id.name, "Morocco");
        tap(R.id.podcasters_list, R.id.name, "Atlas Vlog");
        assertTrue(current() instanceof VideoFragment);
        assertEquals("Atlas Vlog", activity.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.list_videos);
        // The playlist lookup is asynchronous; the list gets its adapter only when the first page
        // arrives.
        await(() -> list.getAdapter() != null);
        assertEquals(50, list.getAdapter().getItemCount());
        // The channel was stored with a null uploads; finding the playlist by username saved it
        // into the row.
        assertEquals("UUatlasvlog", channels().queryForId(1).getUploads());

        // Reaching the last row makes the fragment ask for the next page. This channel has 60
        // videos in the stub, so the second page adds 10 and has no further token.
        list.scrollToPosition(49);
        await(() -> list.getAdapter().getItemCount() == 60);
        // Position 50 is video 51, the first of the second page, since the stub numbers videos
        // from start + 1.
        assertEquals("Atlas Vlog #51", ((TextView) list.findViewHolderForAdapterPosition(50).itemView.findViewById(R.id.title)).getText().toString());

        tap(R.id.list_videos, R.id.title, "Atlas Vlog #51");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=atlasvlog-51", intent.getDataString());
    }

    @Test
    public void failedRequestsCloseTheDialogAndPagingResumes() throws Exception {
        // Stored at version 2 so that launch(3) is met at once. "nobody" has no match in the
        // channels lookup, and "gone" has an uploads id that playlistItems answers with 404.
        DynamicRequest.insertChannel(Arrays.asList(new Channel(1, "atlasvlog", "Atlas Vlog", null, "MA", "", 1, 2),
                new Channel(6, "nobody", "Nobody", null, "MA", "", 1, 2),
                new Channel(7, "gone", "Gone", "UUgone", "MA", "", 1, 2)), RuntimeEnvironment.getApplication());
        launch(3);
        tap(R.id.country_list, R.id.name, "Morocco");
        // No channel has that username; no playlist has that id; the server is down.
        for (String name : Arrays.asList("Nobody", "Gone", "Atlas Vlog")) {
            if (name.equals("Atlas Vlog"))
                server.stop(0);
            tap(R.id.podcasters_list, R.id.name, name);
            // Each failure must still dismiss the progress dialog.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
            activity.onBackPressed();
            idle();
        }
        server = serve();
        tap(R.id.podcasters_list, R.id.name, "Atlas Vlog");
        RecyclerView list = activity.findViewById(R.id.list_videos);
        await(() -> list.getAdapter() != null);
        // Stopped after the first page, so the next-page request fails.
        server.stop(0);
        list.scrollToPosition(49);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        server = serve();
        // Scrolling away and back to the end must trigger the page request again, showing that a
        // failure does not stop paging.
        list.scrollToPosition(0);
        idle();
        list.scrollToPosition(49);
        await(() -> list.getAdapter().getItemCount() == 60);
    }

    @Test
    public void leavingBeforeTheAnswerDropsIt() throws Exception {
        launch(5);
        tap(R.id.country_list, R.id.name, "Morocco");
        // Clicked without idling, so the request is still in flight when Back is pressed.
        row(R.id.podcasters_list, R.id.name, "Atlas Vlog").performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        // Leaving closes the dialog straight away.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Gives the late answer about a second to arrive; the test passes if its delivery to the
        // removed fragment raises nothing.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void channelWithoutVideosShowsEmptyView() {
        launch(5);
        tap(R.id.country_list, R.id.name, "Algeria");
        tap(R.id.podcasters_list, R.id.name, "Sahara Sounds");
        // A channel with no videos hides the list and shows the empty view.
        await(() -> activity.findViewById(R.id.list_videos).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyview).getVisibility());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsCountriesInAGrid() {
        launch(5);
        RecyclerView list = activity.findViewById(R.id.country_list);
        assertEquals(3, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    private static HttpServer serve() {
        try {
            // The data file path is relative to the working directory.
            return StubServer.start(URI.create(System.getProperty("youtubeurs.api")).getPort(), Paths.get("stubs/channels.tsv"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the activity and waits until its channel download has stored this many channels. */
    private void launch(long stored) {
        // setup() runs create, start and resume, so loadChannels has already sent its request.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // BooleanSupplier cannot throw checked exceptions, so SQL errors are wrapped.
        await(() -> {
            try {
                return channels().countOf() == stored;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    private Dao<Channel, Integer> channels() throws java.sql.SQLException {
        return DataBaseHelper.getHelper(activity).getChannelDao();
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void idle() {
        // Advances the main looper's clock by 100 ms and runs what was posted, including Volley's
        // delivery of answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void await(BooleanSupplier condition) {
        // Up to 100 rounds of idle plus a 50 ms sleep, about five seconds, then the test fails.
        // The real sleep lets the network thread work.
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    private List<String> texts(int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Only attached children are read, in layout order, so rows scrolled off the screen are
        // missing.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    private View row(int listId, int textId, String text) {
        RecyclerView list = activity.findViewById(listId);
        // A text not on screen gives index -1 and a null row.
        return list.getChildAt(texts(listId, textId).indexOf(text));
    }

    private void tap(int listId, int textId, String text) {
        row(listId, textId, text).performClick();
        // Idling lets the click's fragment transaction and callbacks run before the caller checks.
        idle();
    }
}
