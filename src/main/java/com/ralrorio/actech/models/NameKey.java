package com.ralrorio.actech.models;

import com.google.firebase.database.DataSnapshot;

import java.util.Comparator;

/**
 * A database entry's display name and key, with the snapshot it was read from.
 */
public class NameKey {

    public String name;
    public String key;
    public DataSnapshot snapshot;

    public NameKey(String name, String key, DataSnapshot snapshot) {
        this.name = name;
        this.key = key;
        this.snapshot = snapshot;
    }

    public NameKey toNameKey() {
        // Makes a new NameKey that shares the same snapshot.
        return new NameKey(name, key, snapshot);
    }

    /**
     * Orders by name; entries with equal names compare equal, so a TreeSet keeps only the first.
     */
    public static class MyNameComp implements Comparator<NameKey> {
        @Override
        public int compare(NameKey a, NameKey b) {
            // Case-sensitive. A null name on either side throws NullPointerException.
            return a.name.compareTo(b.name);
        }
    }
}
