/*
 * Shows a channel's uploaded videos in a RecyclerView and loads more as the user scrolls. onCreate
 * reads the channel from the arguments and creates a Volley queue. onCreateView picks a list or
 * grid layout, shows a progress dialog and starts one of two paths: parseVideos when the channel
 * already has its uploads id, or parseId, which fetches that id, saves it with insertbd and then
 * calls parseVideos. Each response is parsed by Utils.getData into channelDetail, and the scroll
 * listener passes that page token to parseNPTVideos to append the next page. Every request is
 * tagged with the fragment so onDestroyView can cancel it, and clicks reach the host activity
 * through onVideoClick.
 */
package com.bravofen.youtubeurs.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bravofen.youtubeurs.R;
import com.bravofen.youtubeurs.adapters.VideosAdapter;
import com.bravofen.youtubeurs.db.DataBaseHelper;
import com.bravofen.youtubeurs.models.Channel;
import com.bravofen.youtubeurs.models.ChannelDetail;
import com.bravofen.youtubeurs.models.Video;
import com.bravofen.youtubeurs.utils.Constants;
import com.bravofen.youtubeurs.utils.Utils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment implements VideosAdapter.OnVideosClick {
    /**
     * Key under which the arguments bundle carries the Channel; onCreate reads it back with get
     * and a cast.
     */
    private static final String ARG_PARAM1 = "channel";
    /**
     * Set from a boolean resource in onCreate and read for the layout choice, the scroll position
     * lookup and remplir; being static, the last value set is seen by every instance.
     */
    private static boolean is_tab = false;
    /**
     * Last parsed page of results; the scroll listener reads its page token to ask for the next
     * page. Being static, it is shared by every instance of the fragment.
     */
    protected static ChannelDetail channelDetail;
    @Bind(R.id.list_videos)
    RecyclerView mRecyclerView;
    @Bind(R.id.emptyview)
    TextView emptyView;
    /**
     * Endless-scroll state. It stays true from the moment a page is requested until the item count
     * grows past previousTotal, or until the request fails.
     */
    boolean loading = true;
    /**
     * Item count recorded when the last page arrived; loading clears only once the count grows
     * beyond it.
     */
    int previousTotal = 0;
    private ProgressDialog pDialog;
    /**
     * One queue for this fragment's requests, stopped when the fragment is destroyed.
     */
    private RequestQueue queue;
    private VideosAdapter adapter;
    private Channel channel;
    private OnVideoInteractionListener mListener;
    private LinearLayoutManager mLayoutManager;
    private Dao<Channel, Integer> channelDao;
    /**
     * Every video loaded so far: the first page replaces it and each later page is appended to it.
     */
    private ArrayList<Video> listVideos = new ArrayList<>();
    /**
     * These three are written by the scroll listener on each scroll event and read only there.
     */
    private int visibleItemCount = 0;
    private int totalItemCount = 0;
    private int firstVisibleItemIndex = 0;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Column count of the grid, taken from an integer resource on tablets; it also sizes the array
     * passed to findFirstVisibleItemPositions, and stays 1 on phones.
     */
    private static int videos = 1;

    public VideoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments channel stays null, and onCreateView dereferences it, so the fragment
        // must be created with the channel argument.
        if (getArguments() != null) {
            channel = (Channel) getArguments().get(ARG_PARAM1);
            assert channel != null;
            getActivity().setTitle(channel.getName());
        }

        is_tab = getResources().getBoolean(R.bool.is_tab);
        queue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ButterKnife.bind(this, view);

        // Phones get a one-column list locked to portrait; tablets get a vertical staggered grid
        // with the span count from resources, locked to landscape. Neither manager is attached
        // here; remplir attaches it once a page arrives.
        if (!is_tab) {
            mLayoutManager = new LinearLayoutManager(getActivity());
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            videos = getResources().getInteger(R.integer.videos);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            layoutManager = new StaggeredGridLayoutManager(videos, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Worked example: 20 items, 5 on screen and the first visible at position 15 give
                // 20 - 5 <= 15, so the next page is requested; at position 10 nothing happens.
                visibleItemCount = mRecyclerView.getChildCount();
                totalItemCount = mRecyclerView.getLayoutManager().getItemCount();

                if (!is_tab) {
                    firstVisibleItemIndex = mLayoutManager.findFirstVisibleItemPosition();
                } else {
                    // The grid returns one first-visible position per span, and only the first
                    // span's value is used.
                    int[] firstVisiblePositions = layoutManager.findFirstVisibleItemPositions(new int[videos]);
                    firstVisibleItemIndex = firstVisiblePositions[0];
                }

                // The first scroll after a page lands sees the count grow past previousTotal (for
                // example 20 > 0), which clears loading and records 20 so the next page can be
                // requested.
                if (loading) {
                    if (totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }

                //this is where you put in the logic while scrolling down to fetch more results
                if (!loading && totalItemCount - visibleItemCount <= firstVisibleItemIndex) {
                    loading = true;
                    // Setting loading first stops later scroll events from sending duplicate
                    // requests; a null token means no next page, and loading then stays true, so
                    // no more requests go out.
                    String nextPageToken = channelDetail.getPageToken();
                    if (nextPageToken != null)
                        parseNPTVideos(nextPageToken);
                }
            }
        });

        // The dialog cannot be cancelled by the user. It is dismissed once a page is shown, when a
        // request fails, or when the view is destroyed.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage(getString(R.string.loading));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        // A known uploads id lets the first page be fetched directly; otherwise parseId first
        // works it out from the channel id.
        if (channel.getUploads() != null)
            parseVideos();
        else
            parseId();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Answers that arrive later have no view to fill; onCreateView asks again.
        queue.cancelAll(this);
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the queue's dispatch; the queue is made in onCreate, so a view recreated before
        // this point reuses it.
        queue.stop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement OnVideoInteractionListener; any other activity
            // fails here with a ClassCastException carrying the activity's text.
            mListener = (OnVideoInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onVideoClick drops clicks that arrive after detach.
        mListener = null;
    }

    @Override
    public void onVideoClick(String id) {
        // Called by the adapter with the clicked item's id, which is passed on to the host
        // activity.
        if (mListener != null) {
            mListener.onVideoInteraction(id);
        }
    }

    // parser json
    public void parseVideos() {
        // The URL is built from constants, the uploads id and a string resource, with no page
        // token, so this always asks for the first page.
        String link = Constants.LINK2 + channel.getUploads() + Constants.LINKS + getActivity().getString(R.string.google_youtube_k);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String _response) {
                try {
                    JSONObject json = new JSONObject(_response);
                    channelDetail = Utils.getData(json);
                    // The first page replaces listVideos, and later pages are appended to this
                    // list.
                    listVideos = channelDetail.getVideos();
                    remplir(listVideos);
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("tag", "That didn't work!");
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
            }
        });

        // The tag lets onDestroyView drop this request through cancelAll(this).
        stringRequest.setTag(this);
        queue.add(stringRequest);
    }

    protected void remplir(List<Video> list) {
        // An empty list hides the RecyclerView and shows the empty text; any earlier adapter stays
        // attached.
        if (list.size() > 0) {
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // The layout manager chosen in onCreateView is attached here, so scroll-driven paging
            // can start only after the first non-empty page.
            if (!is_tab) {
                mRecyclerView.setLayoutManager(mLayoutManager);
            } else {
                mRecyclerView.setLayoutManager(layoutManager);
            }

            // Each call builds a new adapter over the given list, including each time a page is
            // appended.
            adapter = new VideosAdapter(getActivity(), list);
            adapter.setOnVideosClick(VideoFragment.this);
            mRecyclerView.setAdapter(adapter);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the same channel object at once; its uploads id is filled in only later, when the
     * response arrives.
     */
    public Channel parseId() {
        String link = Constants.LINK1 + channel.getChannelid() + Constants.LINKS + getActivity().getString(R.string.google_youtube_k);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String _response) {
                try {
                    // Only the first item is read. An empty items array throws JSONException,
                    // which is logged and closes the dialog, and no videos load.
                    JSONObject jobj = new JSONObject(_response),
                            items = jobj.getJSONArray("items").getJSONObject(0),
                            contentDetails = items.getJSONObject("contentDetails"),
                            relatedPlaylists = contentDetails.getJSONObject("relatedPlaylists");
                    String id = relatedPlaylists.getString("uploads");
                    // The uploads id must be set before parseVideos builds its URL from it.
                    channel.setUploads(id);
                    parseVideos();
                    // The channel's row is updated afterwards, so the stored record keeps the
                    // uploads id it now has.
                    insertbd(channel);

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("tag", "That didn't work! " + error.getMessage());
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
            }
        });
        stringRequest.setTag(this);
        queue.add(stringRequest);

        return channel;
    }

    public void insertbd(Channel channel) {
        try {
            // ORMLite's update matches the row by its id field, id_ai, and returns a row count
            // that is ignored here; a database error is only printed.
            channelDao = DataBaseHelper.getHelper(getActivity()).getChannelDao();
            channelDao.update(channel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // parser json de nextPage Token
    public void parseNPTVideos(String nextPagetoken) {
        // The same dialog is shown again while each later page is being requested.
        if (pDialog != null)
            pDialog.show();
        // Same URL as parseVideos, with the page token appended after the LINKPT constant.
        String link = Constants.LINK2 + channel.getUploads() + Constants.LINKS + getActivity().getString(R.string.google_youtube_k) + Constants.LINKPT + nextPagetoken;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String _response) {
                try {
                    JSONObject json = new JSONObject(_response);
                    channelDetail = Utils.getData(json);
                    ArrayList<Video> list = channelDetail.getVideos();
                    // New items are appended and the whole list is rebound. With 20 old items and
                    // 20 new ones, the view then scrolls to 40 - 20 = 20, the first new video.
                    listVideos.addAll(list);
                    remplir(listVideos);
                    adapter.notifyDataSetChanged();
                    mRecyclerView.getLayoutManager().scrollToPosition(listVideos.size() - list.size());
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Clearing loading lets a later scroll ask for this page again.
                    loading = false;
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("tag", "That didn't work!");
                // Lets the next scroll ask for this page again.
                loading = false;
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
            }
        });

        stringRequest.setTag(this);
        queue.add(stringRequest);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow a video click in this fragment to be communicated
     * to the activity.
     */
    public interface OnVideoInteractionListener {
        /**
         * Receives the id string that onVideoClick got from the adapter.
         */
        void onVideoInteraction(String videoId);
    }
}
