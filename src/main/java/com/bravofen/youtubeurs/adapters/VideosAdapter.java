/*
 * Binds Video objects into rows from item_video, showing the title and the upload text as stored.
 * A row tap hands only the video's id to the listener, which MainActivity turns into a watch link.
 */
package com.bravofen.youtubeurs.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravofen.youtubeurs.R;
import com.bravofen.youtubeurs.models.Video;

import java.util.List;

/**
 * One row a video, showing its title and upload date. A tap hands the video's id to the
 * OnVideosClick listener.
 */
public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {

    private Context context;
    private List<Video> videos;
    private OnVideosClick listener;

    public VideosAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    public void setOnVideosClick(OnVideosClick listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Video video = videos.get(position);
        holder.title.setText(video.getTitle());
        // The upload text is shown exactly as the API's publishedAt string was read by
        // Utils.getData, with no date formatting.
        holder.upload.setText(video.getUpload());
        // The listener is set again on every bind and captures this position's video, so a
        // recycled row opens the video it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored.
                if (listener != null)
                    listener.onVideoClick(video.getVideoId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, upload;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            upload = (TextView) view.findViewById(R.id.upload);
        }
    }

    public interface OnVideosClick {
        void onVideoClick(String id);
    }
}
