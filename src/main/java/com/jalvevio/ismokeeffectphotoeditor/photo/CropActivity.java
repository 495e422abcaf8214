/*
 * Shows the shared start image and offers three crop modes, each started as a sub-activity under
 * its own request code. A successful result from any mode goes to BackPressAd, which shows the
 * interstitial if it has loaded and otherwise leaves the screen at once. When a shown ad closes,
 * its listener calls BackScreen, and IsBack decides whether the screen finishes with RESULT_OK or
 * with no result. Data moves through static AppConstant fields rather than intents: startBmp is
 * shown here, selectedFile gives the ratio cropper its input path, and freeCrop receives the ratio
 * crop's decoded output.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.jalvevio.ismokeeffectphotoeditor.photo.image.rb.crop.CropImage;
import com.jalvevio.ismokeeffectphotoeditor.photo.util.AppConstant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class CropActivity extends Activity{

    ImageView  bt_freecrop,bt_ratiocrop,bt_shapecrop;
    ImageView img_select;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int FREE_CROP = 1;
    public static final int RATIO_CROP = 2;
    public static final int SHAPE_CROP = 3;

    AdRequest interstial_adRequest;
    AdRequest banner_adRequest;
    InterstitialAd admob_interstitial;
    AdView admob_banner_view_bottom;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
     */
    public static Activity mActivity;
    /**
     * Tells BackScreen how to leave: true after a back press (finish with no result), false after
     * a finished crop (finish with RESULT_OK).
     */
    boolean IsBack = false;

    protected void onCreate(Bundle savedInstanceState)
    {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_crop);
            // Runs before the click listeners are set, so admob_interstitial exists before any
            // crop result can reach BackPressAd.
            LoadAd();
            mActivity = CropActivity.this;
            img_select = findViewById(R.id.img_select);
            // The preview comes from the static AppConstant.startBmp, which must be set before
            // this screen starts, not from the launching intent.
            img_select.setImageBitmap(AppConstant.startBmp);

            bt_freecrop = findViewById(R.id.bt_freecrop);
            bt_ratiocrop = findViewById(R.id.bt_ratiocrop);
            bt_shapecrop = findViewById(R.id.bt_shapecrop);

            bt_freecrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CropActivity.this, FreehandCropActivity.class);
                    startActivityForResult(intent, FREE_CROP);
                }
            });

            bt_ratiocrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CropActivity.this, CropImage.class);
                    // The ratio cropper works from the selected file's path, not the bitmap. It
                    // hands back its output path under the same "image-path" key that
                    // onActivityResult reads.
                    intent.putExtra("image-path",AppConstant.selectedFile.getPath());
                    intent.putExtra("scale", true);
                    intent.putExtra("aspectX", 0);
                    intent.putExtra("aspectY", 0);
                    startActivityForResult(intent, RATIO_CROP);
                }
            });

            bt_shapecrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CropActivity.this, ShapeCropActivity.class);
                    startActivityForResult(intent, SHAPE_CROP);
                }
            });


        }catch (Exception e)
        {
            e.toString();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled crop falls through every case, leaving this screen open with no ad shown.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // For free and shape crop the returned intent is not read; RESULT_OK alone starts
                // the exit.
                case FREE_CROP:
                    IsBack = false;
                    BackPressAd();
                    break;
                case RATIO_CROP:
                    if (resultCode == RESULT_OK) {
                        String path = data.getStringExtra("image-path");
                        // With no returned path, nothing is decoded and the screen stays open.
                        if (path != null) {
                            // The cropped image reaches the caller through this static field,
                            // because BackScreen sends back an empty intent.
                            AppConstant.freeCrop  = BitmapFactory.decodeFile(path);
                            IsBack = false;
                            BackPressAd();
                        }
                    }
                    break;
                case SHAPE_CROP:
                    IsBack = false;
                    BackPressAd();
                    break;
            }
        }
    }
    private void LoadAd() {

        admob_banner_view_bottom = findViewById(R.id.main_adView_bottom);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view_bottom.loadAd(banner_adRequest);

        admob_interstitial = new InterstitialAd(CropActivity.this);
        admob_interstitial.setAdUnitId(getResources().getString(
                R.string.admob_interstial_ad_unit));

        interstial_adRequest = new AdRequest.Builder().build();
        // Loaded once per activity creation. Until the load completes, isLoaded() in BackPressAd
        // is false and the exit skips the ad.
        admob_interstitial.loadAd(interstial_adRequest);

        admob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Ad mob", "Ad loading...");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("Ad mob", "Ad Failed to Load...");
            }
            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has leaved the app.
                super.onAdLeftApplication();
            }
            // This is the only way from a shown ad to BackScreen, so leaving waits until the user
            // dismisses the ad.
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                BackScreen();
            }

        });
    }
    /**
     * Every exit path passes through here, so the ad check runs both after a crop and on a back
     * press.
     */
    protected void BackPressAd() {
        if (admob_interstitial.isLoaded()) {
            admob_interstitial.show();
            overridePendingTransition(0, 0);
        } else {
            BackScreen();
        }
    }

    /**
     * Leaving with no result gives the caller RESULT_CANCELED. Leaving after a crop gives
     * RESULT_OK and an empty intent.
     */
    public void BackScreen(){
        if(IsBack){
            finish();
            overridePendingTransition(0, 0);
        }else{
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivity = null;
    }

    @Override
    public void onBackPressed() {
        // IsBack is set before BackPressAd, so even after an ad is shown and closed, BackScreen
        // finishes without reporting a crop.
        IsBack = true;
        BackPressAd();
    }
}
