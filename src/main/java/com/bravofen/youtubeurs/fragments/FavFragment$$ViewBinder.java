/*
 * Connects FavFragment's two view fields to views in its inflated layout. bind looks each view up
 * by id and casts it to the field's type, and unbind sets both fields back to null so the fragment
 * stops holding the views.
 */
package com.bravofen.youtubeurs.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bravofen.youtubeurs.R;

/**
 * ViewBinder for FavFragment
 */

public class FavFragment$$ViewBinder<T extends FavFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.podcasters_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.podcasters_list, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.text, "field 'textView'");
        target.textView = finder.castView(view, R.id.text, "field 'textView'");
    }

    @Override public void unbind(T target) {
        target.mRecyclerView = null;
        target.textView = null;
    }
}
