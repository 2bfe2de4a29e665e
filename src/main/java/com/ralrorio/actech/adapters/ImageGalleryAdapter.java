/*
 * Shows each image URL of a map as one page of a RecyclerView. The constructor copies the map's
 * values into a list, and the shared Universal Image Loader singleton is set up when the adapter
 * is attached. Each bind asks that loader to fetch and show the URL at that position. The map's
 * keys are ignored, and pages follow the order the map's values() gives.
 */
package com.ralrorio.actech.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorio.actech.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One full-width page per image URL of the map.
 */
public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ViewHolder> {

    /**
     * Page i shows entry i of this list; it is copied once in the constructor, so later changes to
     * the map do not reach the pages.
     */
    private List<String> mImageUris;

    public ImageGalleryAdapter(Map<String, String> images) {
        mImageUris = new ArrayList<>(images.values());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // displayImage needs an initialised loader; the check runs init only the first time,
        // however many adapters attach.
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(recyclerView.getContext()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_image, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageLoader.getInstance().displayImage(mImageUris.get(position), holder.imageView);
    }

    @Override
    public int getItemCount() {
        return mImageUris.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.gallery_image_iv);
        }
    }
}
