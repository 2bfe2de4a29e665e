/*
 * Wraps the database snapshot of one model and turns the file names stored under its "file" child
 * into storage download URLs. getFiles asks storage for each name under "ErrorCodes/" and collects
 * the name-to-URL pairs in one map. When every lookup has succeeded or failed, it hands a
 * NotesAdapter over that map to the listener. The lookups finish asynchronously, so the result
 * usually arrives after getFiles has returned.
 */
package com.ralrorio.actech.models;

import android.net.Uri;
import android.util.Log;

import com.ralrorio.actech.adapters.NotesAdapter;
import com.ralrorio.actech.fragments.ErrorCodeFragment;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.storage.FirebaseStorage;

import java.util.HashMap;
import java.util.Map;

public class ACModel extends NameKey {
    /**
     * Log lines from this class carry the simple name of Company as their tag.
     */
    public static final String TAG = Company.class.getSimpleName();

    public ACModel(String name, String key, DataSnapshot snapshot) {
        super(name, key, snapshot);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public DataSnapshot getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(DataSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    /**
     * The listener is called once: right away when there are no files, or else by whichever
     * callback finishes the last lookup.
     */
    public void getFiles(OnSuccessListener<NotesAdapter> notesAdapter) {
        Map<String, String> fileNames = new HashMap<>();
        // Counts the lookups that have finished, found or not; a model without files gets an
        // empty adapter at once.
        final long count = this.getSnapshot().child("file").getChildrenCount();
        // A one-element array lets the anonymous listeners increment a counter captured from a
        // final local. Task listeners added without an executor run on the main thread, so the
        // increments don't interleave.
        final int[] finished = {0};
        if (count == 0) notesAdapter.onSuccess(new NotesAdapter(fileNames));
        for (DataSnapshot fileD : this.getSnapshot().child("file").getChildren()) {
            final String key = fileD.getValue(String.class);
            Log.d(TAG, "getErrorCodes: SIze of Map is " + ErrorCodeFragment.downloadUrls.size());
            // Example: with three files where one lookup fails, finished reaches 3 on the last
            // callback, and the adapter gets two entries.
            FirebaseStorage.getInstance().getReference().child("ErrorCodes/").child(key).getDownloadUrl()
                    .addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            // Two children naming the same file share one map key and one row.
                            fileNames.put(key, String.valueOf(uri));
                            // Deliver the adapter once every file's lookup has finished
                            if (++finished[0] == count) {
                                notesAdapter.onSuccess(new NotesAdapter(fileNames));
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // A file that can't be found is left out of the list.
                            if (++finished[0] == count) notesAdapter.onSuccess(new NotesAdapter(fileNames));
                        }
                    });
        }
    }
}
