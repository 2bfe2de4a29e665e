package ralrorio.com.ralrorio.util;

import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class DataSnapshotToJavaClass {

    public static Object convert(DataSnapshot snapshot, Type type ) {

        // The snapshot is read as plain maps and lists, then round-tripped through JSON so Gson
        // can build any target type, including generic ones.
        Object map = snapshot.getValue(Object.class);
        String json = new Gson().toJson(map);
        return new Gson().fromJson(json, type);
    }
}
