/*
 * Binds VideoFragment's two views: bind finds list_videos and emptyview in the source, casts them
 * into mRecyclerView and emptyView, and fails if either is missing, naming the field in its
 * message.
 */
package com.bravofen.youtubeurs.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravofen.youtubeurs.R;

public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_videos, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list_videos, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.emptyview, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyview, "field 'emptyView'");
  }

  /**
   * Sets both fields back to null so the fragment keeps no references to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.emptyView = null;
  }
}
