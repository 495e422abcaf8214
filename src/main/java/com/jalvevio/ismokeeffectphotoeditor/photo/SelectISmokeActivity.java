/*
 * Lists twelve smoke-effect thumbnails in a single column. A tap opens EditActivity, passing the
 * full-size drawable at the same index as the "bg" extra. On creation the activity records the
 * screen size and this instance in static fields, requests a banner and an interstitial ad, and
 * builds the list. A back press shows the interstitial if it has loaded and finishes the activity
 * when the ad closes; otherwise it finishes straight away.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.jalvevio.ismokeeffectphotoeditor.photo.adapter.BgListAdapter;
import com.jalvevio.ismokeeffectphotoeditor.photo.util.GridSpacingItemDecoration;
import com.jalvevio.ismokeeffectphotoeditor.photo.util.RecyclerItemClickListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SelectISmokeActivity extends Activity {

    /**
     * Static, so it holds the most recently created instance, is reachable from other classes
     * without a reference, and is not cleared when the activity ends.
     */
    public static Activity mActivity;
    /**
     * Screen height in pixels, written in onCreate; it stays 0 until an instance has been created.
     */
    public static int display_height = 0;
    public static int display_width = 0;
    RecyclerView backgroundRecyclerView;
    int[] thumb_list;
    int[] bg_list;

    BgListAdapter bgListAdapter;

    AdRequest banner_adRequest, interstial_adRequest;
    AdView admob_banner_view_bottom;
    InterstitialAd admob_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_select_ismoke);

            LoadAd();

            mActivity = SelectISmokeActivity.this;

            Display display = getWindowManager().getDefaultDisplay();
            display_height = display.getHeight();
            display_width = display.getWidth();

            // These thumbnails feed the adapter. Index i here must match index i in bg_list, since
            // a tap at position i sends bg_list[i].
            thumb_list = new int[]
                    {
                            R.drawable.thumb_s1,
                            R.drawable.thumb_s2,
                            R.drawable.thumb_s3,
                            R.drawable.thumb_s4,
                            R.drawable.thumb_s5,
                            R.drawable.thumb_s6,
                            R.drawable.thumb_s7,
                            R.drawable.thumb_s8,
                            R.drawable.thumb_s9,
                            R.drawable.thumb_s10,
                            R.drawable.thumb_s11,
                            R.drawable.thumb_s12
                    };

            // Full-size resources sent to the editor. This array must be at least as long as
            // thumb_list, or the lookup in onItemClick throws; both now hold twelve entries.
            bg_list = new int[]
                    {
                            R.drawable.s1,
                            R.drawable.s2,
                            R.drawable.s3,
                            R.drawable.s4,
                            R.drawable.s5,
                            R.drawable.s6,
                            R.drawable.s7,
                            R.drawable.s8,
                            R.drawable.s9,
                            R.drawable.s10,
                            R.drawable.s11,
                            R.drawable.s12
                    };

            mActivity = SelectISmokeActivity.this;

            backgroundRecyclerView = findViewById(R.id.backgroundRecyclerView);
            backgroundRecyclerView.setHasFixedSize(true);
            // A grid with a span count of 1 lays the items out as a single vertical column.
            GridLayoutManager lLayout = new GridLayoutManager(SelectISmokeActivity.this, 1);
            backgroundRecyclerView.setHasFixedSize(true);
            backgroundRecyclerView.setLayoutManager(lLayout);
            backgroundRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 0, false));
            bgListAdapter = new BgListAdapter(SelectISmokeActivity.this, thumb_list);
            backgroundRecyclerView.setAdapter(bgListAdapter);
            backgroundRecyclerView.setVisibility(View.VISIBLE);

            // Taps are detected by a touch listener on the RecyclerView, not on the item views.
            // position is the index that RecyclerItemClickListener reports.
            backgroundRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(SelectISmokeActivity.this, backgroundRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    Intent i = new Intent(SelectISmokeActivity.this, EditActivity.class);
                    // Only the drawable resource id travels in the Intent, under the key "bg".
                    i.putExtra("bg", bg_list[position]);
                    startActivity(i);
                }

                // Long presses are received but ignored.
                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        }
        catch (Exception e)
        {
            e.toString();
        }
    }

    private void LoadAd()
    {
        // Initialize view object
        admob_banner_view_bottom = findViewById(R.id.main_adView_bottom);
        // Initialize Ad Request
        banner_adRequest = new AdRequest.Builder().build();
        // Load Ads
        admob_banner_view_bottom.loadAd(banner_adRequest);

        admob_interstitial = new InterstitialAd(this);
        admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
        interstial_adRequest = new AdRequest.Builder().build();
        // Loading starts at creation so that the ad may be ready when back is pressed.
        admob_interstitial.loadAd(interstial_adRequest);
        admob_interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.e("Ad mob", "Ad loading...");
            }

            public void onAdFailedToLoad(int errorCode) {
                Log.e("Ad mob", "Ad Failed to Load...");
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                // Finishing on close means the back press completes only after the user dismisses
                // the ad.
                BackScreen();
            }
        });
    }

    protected void BackPressAd()
    {
        // If the ad is not loaded yet, or its load failed, the activity closes without one.
        if(admob_interstitial.isLoaded()){
            admob_interstitial.show();
            overridePendingTransition(0,0);
        }
        else
        {
            BackScreen();
        }
    }

    public void BackScreen()
    {
        // Zero for both animation resources removes the transition.
        overridePendingTransition(0,0);
        finish();
    }

    @Override
    public void onBackPressed() {
        BackPressAd();
    }
}
