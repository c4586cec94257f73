package com.bravofen.youtubeurs.fragments;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravofen.youtubeurs.R;
import com.bravofen.youtubeurs.adapters.CountryAdapter;
import com.bravofen.youtubeurs.db.DataBaseHelper;
import com.bravofen.youtubeurs.models.Country;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnCountryInteractionListener}
 * interface.
 */
public class CountryFragment extends Fragment implements CountryAdapter.OnCountryAdapter{

    private OnCountryInteractionListener mListener;
    /**
     * The static fields are shared by every instance. country keeps its default of 2 until a
     * tablet reads R.integer.country, and only tablets use it.
     */
    private static boolean is_tab;
    private static int country=2;
    List<Country> countries = new ArrayList<>();

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CountryFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_country, container, false);
        getActivity().setTitle(getString(R.string.app_name));
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.country_list);
        mRecyclerView.setHasFixedSize(true);
        is_tab = getResources().getBoolean(R.bool.is_tab);
        // On SQLException the trace is printed and countries keeps its previous value. That is the
        // empty list on first creation, so the adapter shows nothing.
        try {
            countries = DataBaseHelper.getHelper(getActivity()).getCountryDao().queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Phones are locked to portrait with a single-column list. Tablets are locked to landscape
        // with a staggered grid that has R.integer.country columns.
        if(!is_tab){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);

        } else {
            country = getResources().getInteger(R.integer.country);

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(country, StaggeredGridLayoutManager.VERTICAL);
            // Lets the grid shift items between columns to close gaps left by cells of uneven
            // height.
            layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
            mRecyclerView.setLayoutManager(layoutManager);

        }
        CountryAdapter adapter = new CountryAdapter(getActivity(), countries);
        // This fragment receives the adapter's clicks and forwards them to the host activity.
        adapter.setOnCountryAdapter(this);
        mRecyclerView.setAdapter(adapter);
        return view;
    }


    /**
     * Fails at attach time if the host activity doesn't implement OnCountryInteractionListener,
     * rather than failing on the first click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnCountryInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks arriving after detach are dropped instead of reaching a detached
        // activity.
        mListener = null;
    }

    @Override
    public void onCountryClick(Country name) {
        if (null != mListener) {
            // Notify the active callbacks interface (the activity, if the
            // fragment is attached to one) that an item has been selected.
            mListener.onCountryInteraction(name);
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
    public interface OnCountryInteractionListener{
        /**
         * Receives the tapped Country.
         */
        void onCountryInteraction(Country country);
    }

}
