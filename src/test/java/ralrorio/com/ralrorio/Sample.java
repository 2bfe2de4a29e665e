package ralrorio.com.ralrorio;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Test and start support: puts the sample data of stubs/sample into the Firebase stand-ins, signed
 * out.
 */
public class Sample {

    public static void seed() {
        try {
            // Relative path, so tests must run from the module root. A missing file fails the test
            // as an unchecked exception.
            String json = new String(Files.readAllBytes(Paths.get("stubs/sample/database.json")), StandardCharsets.UTF_8);
            // Reset before writing, so the sample replaces earlier data instead of merging with
            // it.
            FirebaseDatabase.reset();
            FirebaseDatabase.getInstance().getReference().setValue(new Gson().fromJson(json, Map.class));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        File storage = new File("stubs/sample/storage");
        // Absolute, so it resolves the same whatever directory later reads run from.
        System.setProperty("firebase.storage.dir", storage.getAbsolutePath());
        // The first article's picture is a sample file, whose file: URL depends on where the tree is.
        FirebaseDatabase.getInstance().getReference("Articles/-Mr001/imageURL")
                .setValue("file://" + new File(storage, "ErrorCodes/daikin_split.png").getAbsolutePath());
        // Signed out last, so every test that seeds starts signed out.
        FirebaseAuth.getInstance().signOut();
    }
}
