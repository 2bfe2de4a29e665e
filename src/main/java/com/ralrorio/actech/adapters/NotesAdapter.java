/*
 * Lists named documents as rows. The constructor keeps the name-to-URL map and a copy of its keys,
 * and each ViewHolder stores the name it was last bound to. Its click handlers use that name to
 * look up the URL or to report a delete. The list of names is fixed when the adapter is built,
 * while the URL is looked up in the map at tap time.
 */
package com.ralrorio.actech.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorio.actech.ImageAndPdfActivity;
import com.ralrorio.actech.R;
import com.ralrorio.actech.fragments.ErrorCodeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One row per name to URL entry, in the map's order; a tap opens the document in
 * ImageAndPdfActivity. Rows offer delete only while onItemDeleteListener is set.
 */
public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {

    /**
     * Read on every bind to show or hide the delete button, and called by the delete click, so it
     * must be set before rows are bound and stay set while delete buttons are visible.
     */
    public ErrorCodeFragment.OnItemDeleteListener onItemDeleteListener;

    private Map<String, String> mFiles;
    /**
     * Row order: position n shows the n-th key of the map when the adapter was built.
     */
    private List<String> mNames;

    public NotesAdapter(Map<String, String> files) {
        mFiles = files;
        mNames = new ArrayList<>(files.keySet());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mNames.get(position));
    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTV;
        ImageButton deleteButton;
        /**
         * Name last bound to this holder; the listeners are built once in the constructor and read
         * it at click time, so a recycled holder opens or deletes the row it currently shows.
         */
        String name;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.note_name_tv);
            deleteButton = itemView.findViewById(R.id.note_delete_button);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), ImageAndPdfActivity.class);
                    // The document URL goes under ImageAndPdfActivity.KEY and the display name
                    // under "fileName".
                    intent.putExtra(ImageAndPdfActivity.KEY, mFiles.get(name));
                    intent.putExtra("fileName", name);
                    view.getContext().startActivity(intent);
                }
            });
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemDeleteListener.onItemDelete(name);
                }
            });
        }

        void bind(String fileName) {
            name = fileName;
            nameTV.setText(fileName);
            // Recomputed on every bind because a recycled row keeps whatever visibility its
            // previous bind gave it.
            deleteButton.setVisibility(onItemDeleteListener != null ? View.VISIBLE : View.GONE);
        }
    }
}
