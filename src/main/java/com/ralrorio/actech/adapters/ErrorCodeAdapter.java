/*
 * Lists error codes with their status text and, for codes that have files, a label that passes
 * those files on. Tapping the label turns the file paths into a map and hands it to
 * functionInterface, which callers set after construction. Without functionInterface the tap does
 * nothing.
 */
package com.ralrorio.actech.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorio.actech.R;
import com.ralrorio.actech.fragments.ErrorCodeFragment;
import com.ralrorio.actech.models.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ErrorCodeAdapter extends RecyclerView.Adapter<ErrorCodeAdapter.ViewHolder> {

    public static final String TAG = ErrorCodeAdapter.class.getSimpleName();

    private List<ErrorCode> mErrorCodeList;
    public ErrorCodeFragment fragment;
    public FunctionInterface functionInterface;

    /**
     * Returns the live list, not a copy, so changing it needs a notify call before the rows
     * redraw.
     */
    public List<ErrorCode> getmErrorCodeList() {
        return mErrorCodeList;
    }

    public void setmErrorCodeList(List<ErrorCode> mErrorCodeList) {
        this.mErrorCodeList = mErrorCodeList;
    }

    /**
     * A null list becomes an empty one, so getItemCount and binding never see null.
     */
    public ErrorCodeAdapter(List<ErrorCode> errorCodeList) {
        if (errorCodeList == null) {
            this.mErrorCodeList = new ArrayList<>();
        } else {
            this.mErrorCodeList = errorCodeList;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_error_code, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ErrorCode ec = mErrorCodeList.get(position);
        Log.d(TAG, "onBindViewHolder: "+ec.getmStatusForErrorCode());
        // bind must run first because it looks up fileTV, which the lines below use.
        holder.bind(ec);
        // The label shows only on rows with files; a recycled holder hides it on a row without.
        if (!ec.getmFilePath().isEmpty()) {
            holder.fileTV.setVisibility(View.VISIBLE);
            holder.fileTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(functionInterface != null) {
                        // Each path gets a new random UUID key, so two equal paths still give two
                        // entries. HashMap keeps no order, so a receiver cannot rely on the paths'
                        // order; for example, two files give a map of size two with unrelated
                        // keys.
                        Map<String, String> fileUri = new HashMap<>();
                        for(String filename : ec.getmFilePath()){
                            Log.d(TAG, "onClick: v");
                            fileUri.put(UUID.randomUUID().toString(), filename);
                        }
                        functionInterface.call(fileUri);

                    }
                }
            });
        } else {
            holder.fileTV.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the key-to-path map built when the file label is tapped.
     */
    public interface FunctionInterface {
        void call(Map<String, String> map);
    }

    @Override
    public int getItemCount() {
        return mErrorCodeList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView errorCodeTV;
        TextView statusForErrorCodeTV;
        TextView fileTV;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks the views up on each bind rather than in the constructor, so the fields stay null
         * until the first bind.
         */
        void bind(ErrorCode errorCode) {
            errorCodeTV = itemView.findViewById(R.id.error_code_tv);
            statusForErrorCodeTV = itemView.findViewById(R.id.status_tv);

            errorCodeTV.setText(errorCode.getmErrorCode());
            statusForErrorCodeTV.setText(errorCode.getmStatusForErrorCode());
            fileTV = itemView.findViewById(R.id.image_tv);
        }

    }

}
