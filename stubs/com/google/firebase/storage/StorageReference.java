// Stand-in for Firebase Storage's StorageReference: a path under the folder named by the system
// property firebase.storage.dir; download URLs are the files' file: URIs.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String path) {
        StringBuilder joined = new StringBuilder(this.path);
        for (String key : path.split("/")) if (!key.isEmpty()) joined.append(joined.length() > 0 ? "/" : "").append(key);
        return new StorageReference(joined.toString());
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // One folder level: its files, sorted by name.
    public Task<ListResult> listAll() {
        List<StorageReference> items = new ArrayList<>();
        File[] files = file().listFiles();
        if (files != null) {
            Arrays.sort(files);
            // Subfolders are skipped, while Firebase Storage's listAll also returns them as
            // prefixes.
            for (File f : files) if (f.isFile()) items.add(child(f.getName()));
        }
        return Tasks.forResult(new ListResult(items));
    }

    public Task<Uri> getDownloadUrl() {
        File f = file();
        return f.isFile() ? Tasks.forResult(Uri.fromFile(f)) : Tasks.forException(notFound());
    }

    public Task<Void> delete() {
        return file().isFile() && file().delete() ? Tasks.forResult(null) : Tasks.forException(notFound());
    }

    private File file() {
        return new File(System.getProperty("firebase.storage.dir"), path);
    }

    private Exception notFound() {
        // This is a plain Exception, where Firebase Storage fails with a StorageException carrying
        // an object-not-found code.
        return new Exception("Object does not exist at location: " + path);
    }
}
