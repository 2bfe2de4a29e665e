// Stand-in for Firebase Realtime Database's DatabaseReference: a path into FirebaseDatabase's tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long lastPush;

    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = String.join("/", FirebaseDatabase.segments(path));
    }

    // As in the real library, a null path is refused.
    public DatabaseReference child(String path) {
        if (path == null) throw new NullPointerException("child path is null");
        return new DatabaseReference(db, this.path + "/" + path);
    }

    // A new child whose key is made from the time, so keys sort in the order they were pushed.
    public DatabaseReference push() {
        long t = lastPush = Math.max(System.currentTimeMillis(), lastPush + 1);
        // Only the 8 time characters; real push IDs add 12 random ones.
        char[] key = new char[8];
        for (int i = 7; i >= 0; i--, t >>>= 6) key[i] = PUSH_CHARS.charAt((int) (t & 63));
        return child(new String(key));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        db.set(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    // Called now with the current value, then on every change of the value at this path.
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        // Fires inside this call; the real library calls back later.
        db.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(this, db.get(path)));
    }
}
