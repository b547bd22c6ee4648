/*
 * Shows a list of PhotoItem entries in a RecyclerView with one ImageView per row, loading each
 * item's photo URL with Glide. onCreateViewHolder inflates item_pager_image, and the holder binds
 * its image view. onBindViewHolder cancels any earlier load on that view and then starts a new
 * one. The constructor stores the list reference itself, so later changes to that list appear once
 * the adapter is notified.
 */
package com.dorridex.reader.module.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorridex.reader.R;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<? extends PhotoItem> photos;

    public PhotoAdapter(Context context, List<? extends PhotoItem> photos) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions past the end of the list are skipped, and the row is left unbound.
        if (position >= photos.size()) {
            return;
        }

        PhotoItem item = photos.get(position);

        PhotoAdapter.ViewHolder photoHolder = (PhotoAdapter.ViewHolder) holder;

        // Clearing first keeps a recycled view from showing a previous row's image. It also leaves
        // the view empty when the new item's photo URL is null.
        Glide.clear(photoHolder.icon);

        if (item.getPhotoUrl() != null) {
            // Caches the image on disk in every form, scales it to fit inside the view and shows
            // it without a fade-in.
            Glide.with(context)
                    .load(item.getPhotoUrl())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(photoHolder.icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoAdapter.ViewHolder(inflater.inflate(R.layout.item_pager_image, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_content)
        ImageView icon;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
