/*
 * Binds a list of Country objects into rows inflated from item_country, turning each stored name
 * id into text with getString. A row tap goes to the listener, which may be set after construction
 * and may be absent.
 */
package com.bravofen.youtubeurs.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravofen.youtubeurs.R;
import com.bravofen.youtubeurs.models.Country;

import java.util.List;

/**
 * One row a country, showing its name. A tap is handed to the OnCountryAdapter listener.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

    private Context context;
    private List<Country> countries;
    private OnCountryAdapter listener;

    public CountryAdapter(Context context, List<Country> countries) {
        this.context = context;
        this.countries = countries;
    }

    public void setOnCountryAdapter(OnCountryAdapter listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The country is captured per bind, because a recycled holder may have shown another
        // country before.
        final Country country = countries.get(position);
        holder.name.setText(context.getString(country.getName()));
        // The click listener is set again on every bind, so a reused row never reports the country
        // it showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing.
                if (listener != null)
                    listener.onCountryClick(country);
            }
        });
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
        }
    }

    public interface OnCountryAdapter {
        void onCountryClick(Country country);
    }
}
