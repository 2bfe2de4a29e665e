/*
 * Lists locally saved files, either PDFs or images, each with a name, an expiry line and a delete
 * button. Which list is active is decided by fileImageArrayList: when it is null the PDF list
 * drives getItemCount, binding and deletion, and otherwise the image list does. Row taps are
 * forwarded to the supplied OnItemClickListener. Deletion is handled here by shrinking the list,
 * saving it back as JSON to the "UserFiles" preferences and refreshing the view.
 */
package ralrorio.com.ralrorio.adapters;

import ralrorio.com.ralrorio.R;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorio.actech.models.CustomFile;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.DownloadsViewHolder> {


    ArrayList<CustomFile> filePdfArrayList = new ArrayList<>();
    ArrayList<CustomFile> fileImageArrayList = new ArrayList<>();
    AdapterView.OnItemClickListener mOnClickListener;
    Activity mActivity;
    RecyclerView mRecyclerView;

    public DownloadsAdapter(ArrayList<CustomFile> filePdfArrayList, ArrayList<CustomFile> fileImageArrayList, AdapterView.OnItemClickListener mOnClickListener, Activity mActivity, RecyclerView recyclerView) {
        this.filePdfArrayList = filePdfArrayList;
        this.fileImageArrayList = fileImageArrayList;
        this.mOnClickListener = mOnClickListener;
        this.mActivity = mActivity;
        this.mRecyclerView = recyclerView;
    }

    @NonNull
    @Override
    public DownloadsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_download, parent, false);
        return new DownloadsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DownloadsViewHolder holder, final int position) {

        String fileName;
        Date expiryDate;

        // Name trimming cuts at the first ".pdf" or ".jpg", so "report.pdf" becomes "report". A
        // name without that extension makes indexOf return -1, and substring then throws.
        if(fileImageArrayList == null)
        {
            fileName = filePdfArrayList.get(position).getName();
            fileName = fileName.substring(0,fileName.indexOf(".pdf"));
            expiryDate = filePdfArrayList.get(position).getDate();
        }
        else
        {
            fileName = fileImageArrayList.get(position).getName();
            fileName = fileName.substring(0,fileName.indexOf(".jpg"));
            expiryDate = fileImageArrayList.get(position).getDate();
        }
        holder.mNameTextView.setText(fileName);
        // Each row gets its own listener with the position it was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no AdapterView here, so the parent argument is null and the id is 0.
                // The receiver can only rely on the view and the position.
                mOnClickListener.onItemClick(null, holder.itemView, position, 0);
            }
        });

        // The pattern gives day/month/four-digit year followed by a 12-hour hour.minute and an
        // AM/PM marker, formatted in the device's default locale.
        String dateString = new SimpleDateFormat("dd/MM/yyyy hh.mm aa").format(expiryDate);
        holder.mExpiryDateTextView.setText("Expiry: "+ dateString);

        holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFile(position);
            }
        });
    }

    /**
     * Removing an item shifts every later item down one place, so the whole remaining list is
     * re-serialized with Gson and written under "fileDataPdfs" or "fileDataImages", replacing the
     * saved copy. The list is the caller's own, so the removal is visible to the caller too.
     */
    private void deleteFile(int index)
    {
        SharedPreferences fileDatabase = mActivity.getSharedPreferences("UserFiles",Context.MODE_PRIVATE);
        SharedPreferences.Editor fileDatabaseEdit = fileDatabase.edit();
        Gson gson = new Gson();
        int size;
        if(fileImageArrayList == null) {
            filePdfArrayList.remove(index);
            size = filePdfArrayList.size();
            String pdfDataString = gson.toJson(filePdfArrayList);
            fileDatabaseEdit.putString("fileDataPdfs", pdfDataString);
        } else {
            fileImageArrayList.remove(index);
            size = fileImageArrayList.size();
            String imageDataString = gson.toJson(fileImageArrayList);
            fileDatabaseEdit.putString("fileDataImages", imageDataString);
        }
        // commit() writes synchronously before the list is redrawn. notifyDataSetChanged then
        // rebinds every row so that each listener captures its new position, and an emptied list
        // hides the RecyclerView.
        fileDatabaseEdit.commit();
        notifyDataSetChanged();
        if (size == 0) mRecyclerView.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        if(fileImageArrayList == null)
            return filePdfArrayList.size();
        else
            return fileImageArrayList.size();
    }


    public class DownloadsViewHolder extends RecyclerView.ViewHolder {

        TextView mNameTextView;
        TextView mExpiryDateTextView;
        Button mDeleteButton;
        public DownloadsViewHolder(@NonNull View itemView) {
            super(itemView);
            mNameTextView = itemView.findViewById(R.id.file_nameTextView);
            mExpiryDateTextView = itemView.findViewById(R.id.expiry_TextView);
            mDeleteButton = itemView.findViewById(R.id.delete_button);
        }
    }


}
