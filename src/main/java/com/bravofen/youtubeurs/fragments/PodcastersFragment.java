/*
 * Shows one country's channels in a staggered grid and passes a tapped channel on to the host
 * activity. The country comes from the "country" argument read in onCreate. onCreateView then
 * titles the activity with it, loads the channels whose country column matches its id, fixes the
 * orientation by device type and builds the grid.
 */
package com.bravofen.youtubeurs.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravofen.youtubeurs.R;
import com.bravofen.youtubeurs.adapters.PodcasterAdapter;
import com.bravofen.youtubeurs.db.DataBaseHelper;
import com.bravofen.youtubeurs.models.Channel;
import com.bravofen.youtubeurs.models.Country;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PodcastersFragment extends Fragment implements PodcasterAdapter.OnChannelAdapter{
    @Bind(R.id.podcasters_list)
    RecyclerView mRecyclerView;

    /**
     * Static, so every instance shares it; onCreate rereads it before onCreateView uses it.
     */
    private static boolean is_tab;
    /**
     * Grid column count; every onCreateView replaces the initial 2 with the podcast integer
     * resource before the grid is built.
     */
    private static int podcaster = 2;
    private Country country;
    private OnPodcasterInteractionListener mListener;
    private List<Channel> channels = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    PodcasterAdapter adapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PodcastersFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onCreateView needs a country, so the fragment must be created with this argument
            // set.
            country = (Country) getArguments().get("country");
        }
        is_tab = getResources().getBoolean(R.bool.is_tab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_podcasters, container, false);
        ButterKnife.bind(this, view);
        // getName is passed to getString, so it holds a string resource id rather than text.
        getActivity().setTitle(getString(country.getName()));
        try {
            // On an SQLException, channels keeps its previous value, which is an empty list on
            // first creation.
            channels = DataBaseHelper.getHelper(getActivity()).getChannelDao().queryForEq("country", country.getId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (!is_tab) getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        podcaster = getResources().getInteger(R.integer.podcast);

        mRecyclerView.setHasFixedSize(true);

        // With no channels, neither a layout manager nor an adapter is set, so the list stays
        // empty.
        if (channels.size() > 0)
        {
                // For example, a podcast resource of 3 gives three vertical columns. Moving items
                // between spans lets the grid fill gaps left by cells of differing height.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(podcaster, StaggeredGridLayoutManager.VERTICAL);
                layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                mRecyclerView.setLayoutManager(layoutManager);
                adapter = new PodcasterAdapter(getActivity(), channels);
                adapter.setOnChannelAdapter(this);
                mRecyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Any host activity must implement OnPodcasterInteractionListener; otherwise attaching
            // fails with a ClassCastException that names the activity.
            mListener = (OnPodcasterInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onChannelClick(Channel channel) {
        if (null != mListener) {
            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            mListener.onPodcasterInteraction(channel);
        }
    }

    public interface OnPodcasterInteractionListener {
        void onPodcasterInteraction(Channel channel);
    }




}
