/*
 * Wraps the database snapshot of one company and builds its list of models, each an ACModel over
 * one child of "models", ordered by MyNameComp.
 */
package com.ralrorio.actech.models;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class Company extends NameKey {
    public static final String TAG = Company.class.getSimpleName();

    public Company(String name, String key, DataSnapshot snapshot) {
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
     * Each ACModel takes its name from the child's "name" value and its key from the child's key.
     * The TreeSet keeps only the first of any models its comparator calls equal, so such
     * duplicates are dropped from the list.
     */
    public List<ACModel> getModels() {
        List<ACModel> acModels = new ArrayList<>();
        TreeSet<ACModel> treeSet = new TreeSet<>(new MyNameComp());
        for (DataSnapshot model : this.snapshot.child("models").getChildren()) {
            Log.d(TAG, "getErrorCodes: " + model.getKey());
            treeSet.add(new ACModel(model.child("name").getValue(String.class), model.getKey(), model));
        }
        // The ArrayList keeps the TreeSet's order and lets callers index the models by position.
        acModels.addAll(treeSet);
        return acModels;
    }
}
