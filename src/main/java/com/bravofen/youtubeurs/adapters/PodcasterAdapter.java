/*
 * Binds channels into cards from item_podcaster. A checkbox change sets the channel's favorit
 * field and writes the whole channel row back through the shared helper. The same Channel objects
 * stay in the list, so a later rebind shows the state just chosen. Card taps go to the listener,
 * which may be set after construction and may be absent.
 */
package com.bravofen.youtubeurs.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravofen.youtubeurs.R;
import com.bravofen.youtubeurs.db.DataBaseHelper;
import com.bravofen.youtubeurs.models.Channel;

import java.sql.SQLException;
import java.util.List;

/**
 * One card a channel, showing its name and a favourite toggle that saves favorit (1 or 0) in the
 * channel's row. A tap on the card is handed to the OnChannelAdapter listener.
 */
public class PodcasterAdapter extends RecyclerView.Adapter<PodcasterAdapter.ViewHolder> {

    private Context context;
    private List<Channel> channels;
    private OnChannelAdapter listener;

    public PodcasterAdapter(Context context, List<Channel> channels) {
        this.context = context;
        this.channels = channels;
    }

    public void setOnChannelAdapter(OnChannelAdapter listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_podcaster, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Channel channel = channels.get(position);
        holder.name.setText(channel.getName());
        // Cleared first, so that setting the recycled box's state saves nothing.
        holder.favorit.setOnCheckedChangeListener(null);
        // Only the value 1 shows as checked; any other number shows unchecked.
        holder.favorit.setChecked(channel.isFavorit() == 1);
        holder.favorit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This changes the Channel held in the adapter's list, so scrolling away and back
                // rebinds the new state even before the database answers.
                channel.setFavorit(isChecked ? 1 : 0);
                try {
                    // The update is matched on the channel's id and runs on the main thread. On an
                    // SQLException only a trace is printed, so the list shows the new state while
                    // the stored row keeps the old one.
                    DataBaseHelper.getHelper(context).getChannelDao().update(channel);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        // Set again on each bind so a reused card reports the channel it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onChannelClick(channel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        CheckBox favorit;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            favorit = (CheckBox) view.findViewById(R.id.favorit);
        }
    }

    public interface OnChannelAdapter {
        void onChannelClick(Channel channel);
    }
}
