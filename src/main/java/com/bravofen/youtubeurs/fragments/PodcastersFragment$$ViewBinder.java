/*
 * Sets PodcastersFragment.mRecyclerView to the podcasters_list view when ButterKnife.bind runs and
 * nulls it in unbind, which releases the view.
 */
package com.bravofen.youtubeurs.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.bravofen.youtubeurs.R;

/**
 * ViewBinder for PodcastersFragment
 */

public class PodcastersFragment$$ViewBinder<T extends PodcastersFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The label names the field in the error thrown if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.podcasters_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.podcasters_list, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
