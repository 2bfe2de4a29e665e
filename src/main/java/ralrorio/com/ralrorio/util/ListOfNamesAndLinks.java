/*
 * Supplies maps from a document's display name to its download URL for several fixed document
 * groups, and separately logs the same kind of map built live from cloud storage. Each static
 * getter parses its own embedded JSON object literal with Gson into a new HashMap on every call,
 * so callers never share a map. The maps have no state or call order in common. getJSON is
 * asynchronous: it lists one storage folder and then fetches each file's URL, and each fetched URL
 * adds to one map that is logged again after every addition.
 */
package ralrorio.com.ralrorio.util;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members and no instance fields, so nothing here depends on an object being
 * constructed or on the order in which the getters are called.
 */
public class ListOfNamesAndLinks {

    /**
     * Uses the simple class name as the log tag for both Log calls in getJSON, so those lines can
     * be filtered together.
     */
    public static final String TAG = ListOfNamesAndLinks.class.getSimpleName();

    /**
     * Returns a one-entry map, so get("Refrigerant Pressure.pdf") yields its URL and size() is 1.
     */
    public static Map<String,String> getRFPressure(){
        Gson gson = new Gson();
        // The map key is only a label, and the URL's encoded object path is what gets fetched. A
        // caller should look up the URL by key and not rebuild it from the key text.
        String content = "{\"Refrigerant Pressure.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/RF%20Pressure%2FRefrigerant%20Pressures.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\" }";
        // The anonymous TypeToken subclass keeps HashMap<String, String> visible despite erasure,
        // so Gson builds a HashMap with String values. Because it is a HashMap, iterating the
        // result does not follow the literal's order. A repeated key in the literal makes Gson's
        // map adapter throw instead of keeping one value.
        return gson.fromJson(content, new TypeToken<HashMap<String, String>>(){}.getType());
    }

    /**
     * Parses the same way as getRFPressure, but this literal has 14 distinct image keys, so the
     * returned map has size 14.
     */
    public static Map<String,String> getWiringDiagram(){
        Gson gson = new Gson();
        // Keys must stay unique and must match the spelling callers use exactly, including case.
        // For example, "SIngle Door.jpg" is found only with that capitalisation.
        String content = "{\"Split AC.jpg\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WD%2FSplit%20AC.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"CSIR WITH PTC.jpg\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WD%2FCSIR%20WITH%20PTC.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"SIngle Door.jpg\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WD%2FSIngle%20Door.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"CSIR.jpg\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WD%2FCSIR.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"CSCR.jpg\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WD%2FCSCR.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"CSIR with Current Relay.jpg\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WD%2FCSIR%20with%20Current%20Relay.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"PSC.jpg\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WD%2FPSC.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Indoor and Outdoor.jpg\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WD%2FIndoor%20and%20Outdoor.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"CSCR WITH NTC.jpg\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WD%2FCSCR%20WITH%20NTC.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Temperature Control Wiring.jpg\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WD%2FTemperature%20Control%20Wiring.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Outdoor Unit.jpg\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WD%2FOutdoor%20Unit.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"CSIR with Plug in start.jpg\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WD%2FCSIR%20with%20Plug%20in%20start.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"RSIR.jpg\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WD%2FRSIR.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Double Door.jpg\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/WD%2FDouble%20Door.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN\"}";
        return gson.fromJson(content, new TypeToken<HashMap<String, String>>(){}.getType());
    }

    /**
     * Follows the same parse path, and its literal has nine keys, so size() is 9.
     */
    public static Map<String,String> getPTChart(){
        Gson gson = new Gson();
        // Some keys use a single space while the encoded path holds two (%20%20), so the display
        // name and the stored object name are not interchangeable.
        String content = "{\"R407c Pressure Temperature Chart.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/PT%20Chart%2FR407c%20%20Pressure%20Temperature%20Chart.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"R410A Pressure Temperature Chart.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/PT%20Chart%2FR410A%20Pressure%20Temperature%20Chart.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"R600A Pressure Temperature Chart.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/PT%20Chart%2FR600A%20Pressure%20Temperature%20Chart.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"R22 Pressure Temperature Chart.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/PT%20Chart%2FR22%20Pressure%20Temperature%20Chart.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"R32 Pressure Temperature Chart.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/PT%20Chart%2FR32%20%20Pressure%20Temperature%20Chart.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"R290 Pressure Temperature Chart.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/PT%20Chart%2FR290%20Pressure%20Temperature%20Chart.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"R134A Pressure Temperature Char1.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/PT%20Chart%2FR134A%20Pressure%20Temperature%20Char1.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"R502 Pressure Temperature Chart.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/PT%20Chart%2FR502%20%20Pressure%20Temperature%20%20Chart.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"R717 Pressure Temperature Char1.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/PT%20Chart%2FR717%20%20Pressure%20Temperature%20%20Char1.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\"}";
        return gson.fromJson(content, new TypeToken<HashMap<String, String>>(){}.getType());
    }

    /**
     * Follows the same pattern with the largest literal. Every call parses the whole string again
     * and allocates a new map, so a caller that needs it repeatedly can keep the returned map
     * rather than call this again.
     */
    public static Map<String,String> getCompressor(){
        Gson gson = new Gson();
        // Keys include spaces, parentheses and a trailing space before ".pdf", and a lookup must
        // reproduce them character for character to get a non-null URL.
        String content = "{\"Bristol_compland_denfoss scroll.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FBristol_compland_denfoss%20scroll.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Denfoss Scroll H series.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FDenfoss%20Scroll%20H%20series.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Denfoss MT_MTZ.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FDenfoss%20MT_MTZ.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Competitive rating chart final.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FCompetitive%20rating%20chart%20final.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Denfoss vairable speed reciprocating.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FDenfoss%20vairable%20speed%20reciprocating.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Embraco .pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FEmbraco%20.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Emerson reciprocating compressor.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FEmerson%20reciprocating%20compressor.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Inverter_Compressor_Technology_for_Refrigerator(Reciprocating).pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FInverter_Compressor_Technology_for_Refrigerator(Reciprocating).pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Hitachi_Highly_katalogas.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FHitachi_Highly_katalogas.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Hitachi scroll transport.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FHitachi%20scroll%20transport.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Hitachi scroll_.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FHitachi%20scroll_.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Hitachi scroll-.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FHitachi%20scroll-.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Gmcc.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FGmcc.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Hitachi inverter.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FHitachi%20inverter.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Embraco recip.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FEmbraco%20recip.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Hitachi_rotary_compressors_for_water_heat_pumps_WHP.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FHitachi_rotary_compressors_for_water_heat_pumps_WHP.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Kirlosakar.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FKirlosakar.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"LG rotary _ scroll.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FLG%20rotary%20_%20scroll.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Screw_Compressors_Brochure.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FScrew_Compressors_Brochure.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Sanyo scroll.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FSanyo%20scroll.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Tecumseh Service Handbook.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FTecumseh%20Service%20Handbook.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"LG Reciprocating compressor Catalog.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FLG%20%20Reciprocating%20%20compressor%20Catalog.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Tecumseh.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FTecumseh.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Lg inverter Rotary .pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FLg%20inverter%20Rotary%20.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Samsung VRF technical data.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FSamsung%20VRF%20technical%20data.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Tosiba rotary.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FTosiba%20rotary.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"SAMSUNG INVERTER technical data.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FSAMSUNG%20INVERTER%20technical%20data.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Sanyo scroll_.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FSanyo%20scroll_.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Tecumseh-Compressor e-Catalog-2016-11-29-EN.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FTecumseh-Compressor%20e-Catalog-2016-11-29-EN.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"panasonic-1221-851088.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2Fpanasonic-1221-851088.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"LG_Scroll.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FLG_Scroll.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"LG rotary _ scroll Compress or.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FLG%20rotary%20_%20scroll%20Compress%20or.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"highly-spec.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2Fhighly-spec.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"LG Reciprocating inverter compressor.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FLG%20Reciprocating%20inverter%20compressor.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"SAMSUNG recip_rotary_scroll.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FSAMSUNG%20recip_rotary_scroll.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"maneurop_Denfos (MT_MT2_NTZ).pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2Fmaneurop_Denfos%20(MT_MT2_NTZ).pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"compressor_design_mechanical_and_electrical.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2Fcompressor_design_mechanical_and_electrical.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Kirloskar Compressor_Refri.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FKirloskar%20Compressor_Refri.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Lg lenear compressor .pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FLg%20lenear%20compressor%20.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Samsung reciprocating.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FSamsung%20reciprocating.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"copeland-scroll-field-guide-en-us-4840118.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2Fcopeland-scroll-field-guide-en-us-4840118.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"BSA645DT-R1EN.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FBSA645DT-R1EN.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Totaline Catalog - May 2015.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FTotaline%20Catalog%20-%20May%202015.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Tecumseh-Commercial-Refrigeration-Compressors.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FTecumseh-Commercial-Refrigeration-Compressors.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Toshiba_Rotary_Compressor_Catalog_1.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/Compressor%20Catalogue%2FToshiba_Rotary_Compressor_Catalog_1.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\"}";
        return gson.fromJson(content, new TypeToken<HashMap<String, String>>(){}.getType());
    }

    /**
     * Follows the same pattern with three keys, so the returned map's size() is 3.
     */
    public static Map<String,String> getNotes(){
        Gson gson = new Gson();
        // Within a URL, %2F encodes the folder separator and %20 encodes a space, so the folder
        // and file name form one encoded object path.
        String content = "{\"HVAC Full Forms.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/AC%20Notes%2FHVAC%20Full%20Forms.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Cappillary Tube.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/AC%20Notes%2FCappillary%20Tube.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\",\"Refrigerants Details.pdf\":\"https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/AC%20Notes%2FRefrigerants%20Details.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN\"}";
        return gson.fromJson(content, new TypeToken<HashMap<String, String>>(){}.getType());
    }


    // Lists the compressor catalogue folder and logs the growing name -> download URL map as JSON.
    public static void getJSON(){
        // Runs before any storage request starts, so this line appears even if the listing never
        // succeeds.
        Log.e(TAG, "getRFPressure: " ,null);
        // The folder path is fixed. Only objects directly under this folder are reached, because
        // the code below walks items and never descends into sub-folders.
        StorageReference storageReference = FirebaseStorage.getInstance().getReference().child("Compressor Catalogue/");
        // Final so the nested anonymous listeners can capture it. One map is shared by every
        // per-file callback, and each callback adds its entry to it.
        final Map<String, String> downloadUrls = new HashMap<>();
        // listAll returns a Task, and the listener runs only on success. No failure listener is
        // attached, so a failed listing logs nothing further and the method has already returned
        // to its caller.
        storageReference.listAll().addOnSuccessListener(new OnSuccessListener<ListResult>() {
            @Override
            public void onSuccess(ListResult listResult) {
                // Logs how many files the listing found. This tells how many JSON log lines to
                // expect if every URL fetch succeeds: for 3 files, one "onSuccess: 3" line, then
                // three JSON lines.
                Log.d(TAG, "onSuccess: " + listResult.getItems().size());
                // Iterates getItems(), the file entries, and not getPrefixes(), so nested folders
                // are skipped. The loop variable is final because the inner listener reads its
                // name.
                for (final StorageReference prefix : listResult.getItems()) {
                    // Starts one independent download-URL request per file. These requests finish
                    // in no fixed order, so map entries arrive in completion order and a failed
                    // request leaves its file out without any log.
                    prefix.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            // Keyed by the object's name within the folder. Two objects with the
                            // same name cannot occur in one folder listing, so no entry is
                            // overwritten here.
                            downloadUrls.put(prefix.getName(), uri.toString());
                            Gson gson = new Gson();
                            // The raw HashMap token makes Gson serialise the map with each value's
                            // runtime type. For String values, this gives a plain JSON object of
                            // name to URL, the same shape as the literals above.
                            Type type = new  TypeToken<HashMap>(){}.getType();
                            // Serialises the whole map accumulated so far, not just the new entry.
                            // With three files, the logs show objects with one, then two, then
                            // three entries.
                            String json = gson.toJson(downloadUrls, type);
                            // Only the JSON logged after the last successful callback holds every
                            // fetched URL. Earlier lines are partial snapshots of the same shared
                            // map.
                            Log.d(TAG, json);

                        }
                    });
                }
            }
        });
    }


}
