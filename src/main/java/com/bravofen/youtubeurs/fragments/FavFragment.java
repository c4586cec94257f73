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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravofen.youtubeurs.R;
import com.bravofen.youtubeurs.adapters.PodcasterAdapter;
import com.bravofen.youtubeurs.db.DataBaseHelper;
import com.bravofen.youtubeurs.models.Channel;
import com.bravofen.youtubeurs.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class FavFragment extends Fragment implements PodcasterAdapter.OnChannelAdapter {
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The static fields are shared by every instance. podcaster keeps 2 only until onCreateView
     * reads R.integer.podcast.
     */
    private static boolean is_tab;
    private static int podcaster = 2;
    private OnFavInteractionListener mListener;

    @Bind(R.id.podcasters_list)
    RecyclerView mRecyclerView;
    private List<Channel> channels = new ArrayList<>();
    private PodcasterAdapter adapter;

    @Bind(R.id.text)
    TextView textView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FavFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before onCreateView, which uses it to choose the locked orientation.
        is_tab = getResources().getBoolean(R.bool.is_tab);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav, container, false);
        // Must run before mRecyclerView or textView is touched, because both are null until they
        // are bound.
        ButterKnife.bind(this, view);
        getActivity().setTitle(getString(R.string.favorites));

        try {
            // Favorites are channel rows whose favorit column equals 1. On SQLException channels
            // keeps its previous value, which is empty on first creation.
            channels = DataBaseHelper.getHelper(getActivity()).getChannelDao().queryForEq("favorit", 1);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (!is_tab) getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // The grid column count comes from a resource, so phones and tablets can differ. Phones
        // also get a staggered grid here.
        podcaster = getResources().getInteger(R.integer.podcast);

        // The grid and adapter are set up only when there is at least one favorite. Otherwise the
        // empty-state text is shown instead.
        if (channels.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            mRecyclerView.setHasFixedSize(true);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(podcaster, StaggeredGridLayoutManager.VERTICAL);
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            mRecyclerView.setLayoutManager(layoutManager);
            adapter = new PodcasterAdapter(getActivity(), channels);
            adapter.setOnChannelAdapter(this);
            mRecyclerView.setAdapter(adapter);
        } else {
            // INVISIBLE keeps the list's layout space, whereas GONE would remove it. The text gets
            // typeface 2 from Utils.
            mRecyclerView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setTypeface(Utils.getTypeFace(getActivity(), 2));
        }
        return view;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time if the host activity doesn't implement OnFavInteractionListener.
        try {
            mListener = (OnFavInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks arriving after detach are dropped.
        mListener = null;
    }

    @Override
    public void onChannelClick(Channel channel) {
        if (null != mListener) {
            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            mListener.onFavInteraction(channel);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFavInteractionListener {
        /**
         * Receives the tapped favorite Channel.
         */
        void onFavInteraction(Channel channel);
    }

}
