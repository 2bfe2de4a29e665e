/*
 * Shows one article passed in the launching intent (title, optional reference link, description
 * and image), lets the user share it through a chooser as an image with text, and puts an
 * interstitial ad in front of leaving the screen. The intent's extras come in one of two key
 * layouts: the presence of a "from" extra selects the notification layout, otherwise the in-app
 * layout is read. That choice is kept in isDataReceivedFromNotification, which both onBackPressed
 * and the ad's onAdClosed consult to decide whether to open MainActivity with a redirect or simply
 * go back. The ad must be fetched by goAdStuff before its listener is attached in onCreate, and
 * onAdClosed finishes the navigation that a back press deferred while the ad was shown.
 */
package ralrorio.com.ralrorio;

import ralrorio.com.ralrorio.util.ScreenShot;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorio.actech.Utils.InterstialAdLoader;
import com.ralrorio.actech.Utils.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

public class PreviewArticleUser extends AppCompatActivity {
    private final String TAG = this.getClass().getSimpleName();

    @BindView(R.id.article_title_textview)
    TextView mTitleTextView;
    @BindView(R.id.ref_link_textview)
    TextView mReferenceLinkTextView;
    @BindView(R.id.ref_link_details_textview)
    TextView mReferenceLinkDetailsTextView;
    @BindView(R.id.description_textview)
    TextView mDescriptionTextView;
    @BindView(R.id.article_imageview)
    ImageView mArticleImageView;
    @BindView(R.id.share_article)
    ImageView mShareImageView;
    @BindView(R.id.share_article_whatsapp)
    ImageView mShareWhatsappImageView;

    /**
     * Filled from the extras in onCreate and read again by the share click handlers, so a share
     * always uses the values of the current launch.
     */
    String referenceLink, description, title, imageurl;

    private InterstitialAd mInterstitialAd;
    /**
     * Set in onCreate from the extra layout. When true, leaving this screen starts MainActivity
     * with redirect "articles" instead of returning to the previous screen.
     */
    boolean isDataReceivedFromNotification = false;

    /**
     * When true, a back press skips the interstitial entirely.
     */
    private boolean disableAds = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenShot.enable(this);

        setContentView(R.layout.activity_preview_article_user);

        Util.initializeAdColony(this);

        try {
            // Must run before the listener is attached below, because mInterstitialAd is only
            // assigned here.
            goAdStuff(false);

            ButterKnife.bind(this);
            if (getIntent().getExtras() != null) {
                // Values in this layout are cast rather than read with getString, so a non-String
                // value throws and is caught by the surrounding catch.
                if (getIntent().getExtras().get("from") != null) {
                    isDataReceivedFromNotification = true;
                    title = (String) getIntent().getExtras().get("title");
                    description = (String) getIntent().getExtras().get("description");
                    referenceLink = (String) getIntent().getExtras().get("referenceLink");
                    imageurl = (String) getIntent().getExtras().get("image");
                } else {
                    isDataReceivedFromNotification = false;
                    title = getIntent().getExtras().getString("title");
                    imageurl = getIntent().getExtras().getString("imageurl");
                    description = getIntent().getExtras().getString("desc");
                    referenceLink = getIntent().getExtras().getString("refLink");
                }

                mTitleTextView.setText(title);
                // The link and its details label are shown or hidden together; a null or empty
                // link hides both.
                if (referenceLink != null && !referenceLink.isEmpty()) {
                    mReferenceLinkTextView.setVisibility(View.VISIBLE);
                    mReferenceLinkDetailsTextView.setVisibility(View.VISIBLE);
                    mReferenceLinkTextView.setText(referenceLink);
                } else {
                    mReferenceLinkTextView.setVisibility(View.GONE);
                    mReferenceLinkDetailsTextView.setVisibility(View.GONE);
                }
                mDescriptionTextView.setText(description);
                // The placeholder shows while loading, and sharing later reads whatever drawable
                // the view holds at click time.
                if (imageurl != null && !imageurl.isEmpty())
                    Picasso.get().load(imageurl).placeholder(R.drawable.loading).into(mArticleImageView);
            } else Toast.makeText(this, "Error loading data", Toast.LENGTH_SHORT).show();

            mShareImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareArticle(title, description, mArticleImageView, false);
                }
            });
            mShareWhatsappImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareArticle(title, description, mArticleImageView, true);
                }
            });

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
                    // Runs after an ad that was shown in place of back navigation closes, so it
                    // finishes the same navigation onBackPressed would have done.
                    if (isDataReceivedFromNotification) {
                        Intent intent = new Intent(PreviewArticleUser.this, MainActivity.class);
                        intent.putExtra("redirect", "articles");
                        startActivity(intent);
                        finish();
                    } else PreviewArticleUser.super.onBackPressed();
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "onCreate: " + e);
        }
    }

    /**
     * forceTest is handed to the loader, and the ad instance is then taken from the loader's
     * static getter.
     */
    private void goAdStuff(boolean forceTest) {
        InterstialAdLoader.LoadInterstial(this, forceTest);
        mInterstitialAd = InterstialAdLoader.getInterstitialAd();
    }

    /**
     * When permission is missing, it requests it with request code 5 and returns false at once;
     * the share is dropped, and the user must tap share again after granting.
     */
    public boolean checkWriteExternalStoragePermissons() {
        int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
            return false;
        } else return true;
    }

    /**
     * Builds an ACTION_SEND intent that carries the displayed image, saved into MediaStore, plus a
     * text made of the title, up to 30 description characters, "..." and a fixed app promotion
     * line.
     */
    private void shareArticle(String title, String description, ImageView articleImage, boolean isWhatsapp) {
        if (checkWriteExternalStoragePermissons()) {
            Uri uri = null;
            Intent shareIntent = null;
            try {
                // Throws, and is caught below, if the view holds a non-bitmap drawable; uri then
                // stays null and the share falls back to text only.
                Bitmap bitmap = ((BitmapDrawable) articleImage.getDrawable()).getBitmap();
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null);
                uri = Uri.parse(path);
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            } catch (Exception e) {
                Log.d(TAG, "shareArticle: " + e.getLocalizedMessage());
            }

            // A launch without a description shares an empty one.
            if (description == null) description = "";
            int len = description.length();
            int desclen = 0;
            // The cut keeps substring in range: a 50-character description keeps its first 30
            // characters, a 12-character one keeps all 12, and an empty one gives just "...".
            if (len > 30)
                desclen = 30;
            else
                desclen = len;

            // Asterisks around the title make WhatsApp render it bold; the plain share uses the
            // bare title.
            String shareContent = isWhatsapp ? "*" + title + "*" : title;
            shareContent = shareContent + "\n" + description.substring(0, desclen) + "..." +
                    "  " + "you can read this article by downloading All AC Error Codes app.\n " + "https://play.google.com/store/apps/details?id=ralrorio.com.ralrorio";

            // Needed when the image step failed before the intent was created.
            if (shareIntent == null) shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            if (isWhatsapp) shareIntent.setPackage("com.whatsapp");
            // An attached image keeps its image type.
            if (uri == null) shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareContent);
            // Lets the receiving app read the MediaStore content URI attached as the stream.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(shareIntent, "All AC Error Codes Article"), 6);
        } else Toast.makeText(this, "Please Provide permissions !", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        try {
            // The ad path below shows the ad and returns without navigating; navigation then
            // happens in onAdClosed.
            if (disableAds) {
                super.onBackPressed();
                return;
            }
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                if (isDataReceivedFromNotification) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("redirect", "articles");
                    startActivity(intent);
                    finish();
                } else super.onBackPressed();
            }
        } catch (Exception e) {
            Log.d(TAG, "onBackPressed: " + e);
        }
    }


    /**
     * Each of these four handlers opens a fixed web address with ACTION_VIEW and lets the system
     * choose the app; startActivity throws ActivityNotFoundException if none can handle it.
     */
    public void facebook(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.facebook.com/ExamplePage/"));
        startActivity(intent);
    }

    public void whatsapp(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=+10000000000"));
        startActivity(intent);
    }

    public void youtube(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://YouTube.com/c/ExampleChannel"));
        startActivity(intent);
    }

    public void instagram(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://Instagram.com/example_account/"));
        startActivity(intent);
    }
}
