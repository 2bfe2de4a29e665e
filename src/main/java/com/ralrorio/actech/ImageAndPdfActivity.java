/*
 * Shows a document whose URL arrives in the launching intent, either as a PDF or as a zoomable
 * image, and can also save it to local storage with a seven-day expiry. onCreate opens a choice
 * dialog. "View" goes straight to preparePDF with saving off. "Download" first checks how many
 * unexpired entries of that type are stored, then needs a rewarded video, whose close callback
 * calls preparePDF once the reward was granted. preparePDF takes the PDF path (Fetch downloads to
 * a temp file, then fetchListener loads and records it) or the image path (the image loader
 * displays it, then its listener stores a compressed Base64 copy). Saved entries are JSON lists in
 * the "UserFiles" preferences, read by the limit check and both save paths.
 */
package com.ralrorio.actech;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorio.actech.Utils.ScreenShot;
import com.ralrorio.actech.Utils.Util;
import com.ralrorio.actech.models.CustomFile;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ImageAndPdfActivity extends AppCompatActivity {

    private static final String TAG = ImageAndPdfActivity.class.getName();

    /**
     * Intent extra names: KEY carries the document URL, and ADMIN_KEY is a boolean that, when
     * true, stops the interstitial from being loaded.
     */
    public static final String KEY = "URIKEY";
    public static final String ADMIN_KEY = "ADMINKEY";

    boolean isAdmin = false;


    // PDF Container
    PDFView pdfView;
    private SpotsDialog dialog;
    PhotoView photoView;



    /**
     * Stays null when isAdmin is true, because doMyAdStuff is then never called; in that case
     * onBackPressed ends up in its catch block, which falls back to the default back behaviour.
     */
    private InterstitialAd mInterstitialAd;
    private boolean isLoaded = false;

    private boolean disableAds = false;

    /**
     * Shows PDF load or download progress; the editor writes to the same "UserFiles" preferences
     * that the limit check reads.
     */
    ProgressDialog progressDialog;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ScreenShot.enable(ImageAndPdfActivity.this);

        setContentView(R.layout.activity_image_and_pdf);
        // The rewarded video starts loading at once, so it may already be ready when the user taps
        // the download button.
        Util.initializeAdColony(this);
        loadRewardedAds();

        pdfView = findViewById(R.id.pdfView);
        // Not cancelable, so the back key reaches only the key listener below and never simply
        // closes the dialog.
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(false);
        // On back: if a save is still running, mark a forced exit so the completion callbacks
        // leave the stored list unchanged, then dismiss and leave. Returning true consumes every
        // key, not just back.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isDownloadComplete && saveFile) {
                        hasUserForceToExit = true;
                        Toast.makeText(ImageAndPdfActivity.this, "Download Cancelled !", Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                    onBackPressed();
                }
                return true;
            }
        });
        photoView = findViewById(R.id.photo_view2);

        Intent intent = getIntent();
        uri = intent.getStringExtra(KEY);
        fileName = intent.getStringExtra("fileName");
        // Read again in preparePDF; here it decides whether the interstitial is loaded at the end
        // of onCreate.
        isAdmin = intent.getBooleanExtra(ADMIN_KEY, false);

        dialog = (SpotsDialog) new SpotsDialog.Builder().setContext(this).build();

        sharedPreferences = getSharedPreferences("UserFiles", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dailog_view_download, null);
        Button viewDocumentButton = view.findViewById(R.id.view_button);
        DialogDownloadButton = view.findViewById(R.id.download_button);
        mDialogLimitTextView = view.findViewById(R.id.limit_textview);
        DialogDownloadButton.setClickable(false);

        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        // Same back handling as the progress dialog, since this dialog is also not cancelable.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!isDownloadComplete && saveFile) {
                        hasUserForceToExit = true;
                        Toast.makeText(ImageAndPdfActivity.this, "Download Cancelled !", Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                    onBackPressed();
                }
                return true;
            }
        });
        // Viewing clears saveFile, so the completion callbacks display the document without
        // storing anything.
        viewDocumentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                saveFile = false;
                preparePDF();
            }
        });


        DialogDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving takes three paths. If the ad is ready, it is shown now. If the ad failed
                // to load, the button is hidden. Otherwise hasUserClicked is set, and
                // onRewardedVideoAdLoaded shows the ad as soon as it arrives.
                if (!isMaxDownloadLimitReached()) {
                    saveFile = true;
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                        alertDialog.dismiss();
                    } else if (hasRewardedAdloadFailed) {
                        DialogDownloadButton.setVisibility(View.GONE);
                        mDialogLimitTextView.setText("Ad unavailable or download limit reached,\ntry downloading later.\n But you can access document by clicking on 'View Document' button. ");
                        mDialogLimitTextView.setVisibility(View.VISIBLE);
                    } else {
                        hasUserClicked = true;
                        mDialogLimitTextView.setText("Please wait while video loads.");
                        mDialogLimitTextView.setVisibility(View.VISIBLE);

                    }
                } else {
                    DialogDownloadButton.setVisibility(View.GONE);
                    mDialogLimitTextView.setText("You cannot Download more than 10 files. Wait for previous files to expire.");
                    mDialogLimitTextView.setVisibility(View.VISIBLE);
                }


            }
        });


        if (!isAdmin)
        doMyAdStuff(false);
    }

    /**
     * Both lists are replaced with a freshly parsed copy of the stored JSON each time a save
     * completes.
     */
    ArrayList<CustomFile> filePdfArrayList = new ArrayList<>();

    ArrayList<CustomFile> fileImageArrayList = new ArrayList<>();

    /**
     * Registered in downloadFileAndSetTheView. Only onCompleted, onProgress and onError change
     * state or the UI; the other callbacks just log.
     */
    FetchListener fetchListener = new FetchListener() {

        @Override
        public void onWaitingNetwork(@NotNull Download download) {
            Log.d(TAG, "onWaitingNetwork: ");
        }

        @Override
        public void onStarted(@NotNull Download download, @NotNull List<? extends DownloadBlock> list, int i) {
            Log.d(TAG, "onStarted: ");
        }

        @Override
        public void onDownloadBlockUpdated(@NotNull Download download, @NotNull DownloadBlock downloadBlock, int i) {
            Log.d(TAG, "onDownloadBlockUpdated: ");
        }

        @Override
        public void onAdded(@NotNull Download download) {
            Log.d(TAG, "onAdded: ");
        }

        @Override
        public void onQueued(@NotNull Download download, boolean b) {
            Log.d(TAG, "onQueued: ");
        }


        @Override
        public void onCompleted(@NotNull Download download) {
            // The downloaded file is loaded into the viewer in both view and save modes; only the
            // block below depends on saveFile.
            pdfView.fromFile(tempFile).load();
            progressDialog.dismiss();


            if (saveFile && tempFile != null) {

                Gson gson = new Gson();
                String savedPdfData = sharedPreferences.getString("fileDataPdfs", "");
                // Parsed with the raw ArrayList type, so earlier entries come back as Gson's
                // generic map objects next to the new CustomFile; toJson writes all of them back
                // as JSON objects.
                filePdfArrayList = gson.fromJson(savedPdfData, ArrayList.class);
                if (filePdfArrayList == null)
                    filePdfArrayList = new ArrayList<>();
                filePdfArrayList.add(new CustomFile(fileName, tempFile, getExpiryDate()));
                Log.d(TAG, "onCompleted$: " + filePdfArrayList.size());
                Log.d(TAG, "onCompleted$: " + filePdfArrayList);
                String json = gson.toJson(filePdfArrayList);
                // After a forced exit the put is skipped but commit still runs, so the stored list
                // stays as it was.
                if (!hasUserForceToExit)
                    editor.putString("fileDataPdfs", json);
                editor.commit();

                // Clearing tempFile makes the save guard above false for any later completion.
                // isDownloadComplete stops the back handlers from reporting a cancellation.
                tempFile = null;
                fileName = "";
                isDownloadComplete = true;
                displayMessage("Your file is downloaded. You can check in downloads section!");
            }

        }

        @Override
        public void onProgress(@NotNull Download download, long l, long l1) {
            // getProgress is a percentage from Fetch, e.g. "Downloading 42%".
            progressDialog.setMessage("Downloading " + download.getProgress() + "%");
            Log.d(TAG, "onProgress: " + download.getProgress());
        }

        @Override
        public void onPaused(@NotNull Download download) {
            Log.d(TAG, "onPaused: ");
        }

        @Override
        public void onResumed(@NotNull Download download) {
            Log.d(TAG, "onResumed: ");
        }

        @Override
        public void onCancelled(@NotNull Download download) {
            Log.d(TAG, "onCancelled: ");

        }

        @Override
        public void onRemoved(@NotNull Download download) {
            Log.d(TAG, "onRemoved: ");
        }

        @Override
        public void onDeleted(@NotNull Download download) {
            Log.d(TAG, "onDeleted: ");

        }

        // No entry is saved on error; the user only sees a toast.
        @Override
        public void onError(@NotNull Download download, @NotNull Error error, @Nullable Throwable throwable) {
            progressDialog.dismiss();
            Log.e(TAG, "onError: ", throwable);
            Toast.makeText(ImageAndPdfActivity.this, "Error Loading Data", Toast.LENGTH_SHORT).show();
        }

    };

    Fetch fetch;

    boolean isDownloadComplete = false;
    boolean hasUserForceToExit = false;
    AlertDialog alertDialog;
    Button DialogDownloadButton;
    TextView mDialogLimitTextView;

    private RewardedAd mRewardedAd;
    RewardedVideoAd mRewardedVideoAd;
    String uri = "";
    String fileName = "";
    boolean saveFile = false;
    /**
     * Compared with >=, so five unexpired entries of one type block a sixth save.
     */
    private int maxDownloadLimit = 5;

    /**
     * setDuration(8000) overrides LENGTH_LONG, keeping the message visible for eight seconds.
     */
    private void displayMessage(String toastString) {

        Snackbar snackbar = Snackbar.make(findViewById(R.id.relative_layout), toastString, Snackbar.LENGTH_LONG);
        snackbar.setTextColor(getResources().getColor(R.color.white));
        snackbar.setDuration(8000);
        snackbar.show();
    }

    /**
     * Calendar.add carries into the larger fields, so adding 7 to day 360 of a 365-day year gives
     * day 2 of the next year, at the same time of day.
     */
    private Date getExpiryDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_YEAR, 7);
        Date dateAfter7Days = calendar.getTime();
        return dateAfter7Days;
    }


    /**
     * hasUserClicked records a download tap made before the ad loaded. hasUserDownloadedFile
     * suppresses the interstitial on back. isUserRewardEligible is set only by onRewarded.
     */
    boolean hasUserClicked = false;
    boolean hasUserDownloadedFile = false;
    boolean isUserRewardEligible = false;

    /**
     * Resets reward eligibility, then loads one rewarded video. Its callbacks drive the save flow:
     * loading may show the ad at once, and closing either starts preparePDF or leaves the screen.
     */
    private void loadRewardedAds() {
        isUserRewardEligible = false;
        Log.d(TAG, "loadRewardedAds: ");
        MobileAds.initialize(this, getString(R.string.APP_AD_ID));
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The user tapped download while the ad was still loading, so the ad is shown now
                // instead of waiting for another tap.
                if (DialogDownloadButton != null && hasUserClicked) {
                    DialogDownloadButton.setClickable(true);
                    alertDialog.dismiss();
                    mRewardedVideoAd.show();
                }
                Log.d(TAG, "loadRewardedAds: load");
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // onRewarded fires before close only when the video was watched far enough. Then
                // preparePDF runs with saveFile still true from the button handler; otherwise the
                // screen is left.
                if (isUserRewardEligible) {


                    hasUserDownloadedFile = true;

                    preparePDF();

                } else {
                    Toast.makeText(ImageAndPdfActivity.this, "Download cancelled", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                isUserRewardEligible = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                if (!isUserRewardEligible)
                    Toast.makeText(ImageAndPdfActivity.this, "Download Cancelled", Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Log.d(TAG, "onRewardedVideoAdFailedToLoad: " + errorCode);
                // Read by the download button, which then hides itself instead of waiting for an
                // ad.
                hasRewardedAdloadFailed = true;
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        mRewardedVideoAd.loadAd(getResources().getString(R.string.REWARED_AD),
                new AdRequest.Builder().build());

    }

    boolean hasRewardedAdloadFailed = false;


    /**
     * Makes a new temp file for each call, then picks a path by whether the URI contains "pdf"
     * anywhere in it, e.g. ".../doc.pdf" or a folder named "pdfs". Any exception in either path is
     * logged and swallowed.
     */
    private void preparePDF() {
        try {

            try {
                tempFile = File.createTempFile("ABCDCBD", ".pdf");
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent intent = getIntent();
            isAdmin = intent.getBooleanExtra(ADMIN_KEY, false);
            if (uri == null)
                finish();


            if (uri.contains("pdf")) {
                progressDialog.setTitle("Wait a second...");
                progressDialog.show();
                // Only the message text differs between saving and viewing; both paths download
                // the file through Fetch.
                if (saveFile) {
                    progressDialog.setMessage("Downoading PDF");
                } else {
                    progressDialog.setMessage("Loading PDF");
                }
                downloadFileAndSetTheView(uri);
            } else {
                pdfView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.init(ImageLoaderConfiguration.createDefault(this));
                // Set as the default listener before displayImage, so this load's callbacks drive
                // the spinner dialog and the save.
                imageLoader.setDefaultLoadingListener(new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        dialog.show();


                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        dialog.dismiss();

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        dialog.dismiss();
                        // Images are stored inline as Base64 JPEG at quality 50 inside the
                        // preference JSON, rather than as a file path like PDFs.
                        if (saveFile) {
                            Gson gson = new Gson();
                            String savedImageData = sharedPreferences.getString("fileDataImages", "");
                            fileImageArrayList = gson.fromJson(savedImageData, ArrayList.class);
                            if (fileImageArrayList == null)
                                fileImageArrayList = new ArrayList<>();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            loadedImage.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                            String base64String = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                            fileImageArrayList.add(new CustomFile(fileName, base64String, getExpiryDate()));
                            String json = gson.toJson(fileImageArrayList);
                            if (!hasUserForceToExit)
                                editor.putString("fileDataImages", json);
                            editor.commit();
                            isDownloadComplete = true;
                            displayMessage("Your file is downloaded. You can check in downloads section!");

                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        dialog.dismiss();

                    }
                });
                imageLoader.displayImage(uri, photoView);
            }

        } catch (Exception e) {
            Log.e(TAG, "onCreate: ", e);


        }
    }


    /**
     * Counts stored entries of the current URI's type whose expiry is still ahead. Expired entries
     * are left out of the count but not removed from storage. Example: six stored, two expired
     * gives four left; four >= 5 is false, so saving is allowed.
     */
    private boolean isMaxDownloadLimitReached() {

        Gson gson = new Gson();
        // The URI decides which stored list is counted: a URI containing "pdf" checks the PDF
        // list, as preparePDF saves it there; anything else checks the image list. An absent key
        // yields an empty string, which Gson turns into null, handled just below.
        String json = uri.contains("pdf") ? sharedPreferences.getString("fileDataPdfs", "") : sharedPreferences.getString("fileDataImages", "");
        // The TypeToken makes Gson build real CustomFile elements, which getDate below needs.
        ArrayList<CustomFile> arrayList = gson.fromJson(json, new TypeToken<ArrayList<CustomFile>>() {
        }.getType());
        if (arrayList == null)
            arrayList = new ArrayList<>();
        Log.d(TAG, "isMaxDownloadLimitReached: " + arrayList);

        ArrayList<CustomFile> removeableList = new ArrayList<>();

        for (CustomFile customFile : arrayList) {
            // compareTo is positive only when now is after the expiry, so an entry expiring at
            // this exact instant is still counted.
            if (new Date().compareTo(customFile.getDate()) > 0) {
                removeableList.add(customFile);

            }
        }
        arrayList.removeAll(removeableList);
        Log.d(TAG, "isMaxDownloadLimitReached: " + arrayList);
        Log.d(TAG, "isMaxDownloadLimitReached: " + arrayList.size());

        Log.d(TAG, "isMaxDownloadLimitReached: " + arrayList.size());

        return arrayList.size() >= maxDownloadLimit;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The download stops with the screen, and its listener no longer holds it.
        if (fetch != null) {
            fetch.removeListener(fetchListener);
            fetch.close();
        }
    }

    File tempFile;

    /**
     * Needs tempFile set by preparePDF first; Fetch writes the download to that file's path. The
     * listener is added right after enqueue, and onDestroy removes it and closes the instance.
     */
    private void downloadFileAndSetTheView(String url) {
        try {
            tempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                .setDownloadConcurrentLimit(3)
                .build();

        fetch = Fetch.Impl.getInstance(fetchConfiguration);

        // String.valueOf of a File gives its path, which becomes Fetch's destination.
        final Request request = new Request(url, String.valueOf(tempFile));
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);

        // Both enqueue callbacks are null, so the outcome of the request is seen only through
        // fetchListener.
        fetch.enqueue(request, null, null);

        fetch.addListener(fetchListener);
    }


    /**
     * Loads an interstitial from either a fixed test unit or the resource unit, depending on
     * isTest. Closing the ad finishes the activity, so showing it in onBackPressed leaves the
     * screen once the ad is dismissed.
     */
    private void doMyAdStuff(boolean isTest) {
        MobileAds.initialize(this,
                getResources().getString(R.string.APP_AD_ID));

        mInterstitialAd = new InterstitialAd(this);
        if (isTest)
            mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544/1033173712");
        else
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_AD_ID));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        try {
            if (disableAds) {
                super.onBackPressed();
            } else if (mInterstitialAd.isLoaded() && !hasUserDownloadedFile) {
                mInterstitialAd.show();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            Log.d(TAG, "onBackPressed: " + e);
            super.onBackPressed();
        }


    }

}
