/*
 * Binds a list of file paths to rows of R.layout.video_row, showing each file's name and a frame
 * taken with MediaMetadataRetriever. The list is held by reference, so setItems swaps it and
 * notifies. A caller that edits the list it passed in must call notifyDataSetChanged itself, as
 * the tests do. Row taps go through the ViewHolder to the constructing context when that context
 * implements OnItemClickListener.
 */
package com.fenberio.cropvideo;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists saved videos, a row each with its thumbnail and file name. The context that makes it is
 * told of taps when it is an OnItemClickListener.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private final Context context;
    /**
     * Not copied: getItemCount and binding read whatever list was last passed in.
     */
    private ArrayList<String> paths;

    public VideoAdapter(Context context, ArrayList<String> paths, DisplayMetrics metrics) {
        this.context = context;
        this.paths = paths;
    }

    public void setItems(ArrayList<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_row, parent, false);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String path = paths.get(position);
        holder.name.setText(new File(path).getName());
        // Each bind creates a fresh retriever and decodes a frame synchronously on the binding
        // thread.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            holder.thumbnail.setImageBitmap(retriever.getFrameAtTime());
        } catch (RuntimeException e) {
            holder.thumbnail.setImageBitmap(null);
        } finally {
            // release sits in the finally so that it runs whether or not the frame was read; an
            // IOException from it is ignored.
            try {
                retriever.release();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumbnail;
        final TextView name;

        ViewHolder(View row) {
            super(row);
            thumbnail = (ImageView) row.findViewById(R.id.thumbnail);
            name = (TextView) row.findViewById(R.id.name);
            // The holder is its own click listener, so it reports the adapter position at tap time
            // rather than the position it was bound at.
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The context is checked on every tap, so a context without the interface makes taps
            // do nothing.
            if (context instanceof OnItemClickListener) {
                ((OnItemClickListener) context).onItemClick(getAdapterPosition());
            }
        }
    }
}
