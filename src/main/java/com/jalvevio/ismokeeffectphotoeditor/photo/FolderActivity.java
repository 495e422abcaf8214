/*
 * Shows the images saved in the app's folder as a grid and opens one full screen when it is
 * tapped. onCreate picks the folder and stores it in destination: a directory named after the app
 * on external storage when that storage is mounted, or else a private internal directory. Each
 * onResume calls getData to rebuild imageItems from that folder. It then either binds a grid
 * adapter over the list or, when the list is empty, shows a warning text. A back press shows the
 * interstitial ad if one has loaded and finishes the activity when that ad closes; otherwise it
 * finishes at once.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvevio.ismokeeffectphotoeditor.photo.galleryadapter.GridViewAdapter;
import com.jalvevio.ismokeeffectphotoeditor.photo.galleryadapter.ImageItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FolderActivity extends Activity {

    private GridView gridView;
    private GridViewAdapter customGridAdapter;
    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    /**
     * Formats a file's timestamp for the grid caption as short month, day, 12-hour time and AM/PM
     * marker. Being static, one formatter serves every FolderActivity instance.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("MMM dd hh:mm aaa");
    /**
     * Set once in onCreate and read by each getData call; it stays null if onCreate throws before
     * assigning it.
     */
    File destination;
    boolean isPresent;

    AdRequest banner_adRequest, interstial_adRequest;
    AdView admob_banner_view_bottom;
    InterstitialAd admob_interstitial;

    /**
     * Rebuilds imageItems from the files in destination. Each file name, minus its extension, must
     * parse as a millisecond timestamp; a file whose name does not is skipped.
     */
    private void getData() {
        try
        {
            // Each call starts a fresh list, so items from an earlier resume are not duplicated.
            imageItems = new ArrayList<>();

            // When destination does not exist, files stays null and files.length throws. The outer
            // catch then leaves imageItems as the empty list just made, and onResume shows the
            // warning.
            File[] files = null;
            if (destination.exists())
            {
                files = destination.listFiles();
            }
            for (int i = 0; i < files.length; i++)
            {
                try
                {
                    // Strips everything from the last dot onward. For a name with no dot,
                    // lastIndexOf returns -1 and substring throws, so the inner catch skips that
                    // file.
                    String fileName = files[i].getName().substring(0, (files[i].getName().lastIndexOf(".")));
                    // A non-numeric name throws NumberFormatException here; the inner catch skips
                    // only that file, so the others still load.
                    String dateText = sdf.format(new Date(Long.parseLong(fileName)));
                    imageItems.add(new ImageItem(dateText,files[i].getAbsolutePath()));
                }
                catch (RuntimeException e)
                {
                    e.toString();
                }
            }
        }
        catch (Exception ex)
        {
            ex.toString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_folder);

            LoadAd();

            try {
                // External storage is used only when its state equals MEDIA_MOUNTED. Any other
                // state, such as read-only or removed, falls back to the private directory.
                isPresent= Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                if (isPresent)
                {
                    destination = new File(Environment.getExternalStorageDirectory() + "/"+getString(R.string.app_name));
                    if(!destination.exists())
                    {
                        // Creates the folder and any missing parents. The boolean result is
                        // ignored, and getData treats a missing folder as empty.
                        destination.mkdirs();
                    }
                }
                else
                {
                    // getDir creates the directory inside the app's private storage if it is
                    // absent and returns it.
                    destination = getDir(getString(R.string.app_name), MODE_PRIVATE);
                }
            } catch (Exception e) {
                e.toString();
            }
        }
        catch (Exception ex)
        {
            ex.toString();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        try
        {
            super.onResume();

            // Runs on every resume, so pictures saved by another screen appear when the user comes
            // back here.
            getData();

            gridView = findViewById(R.id.gridView);
            TextView textWarn = findViewById(R.id.textWarn);

            if (imageItems.size() > 0)
            {
                textWarn.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                // A new adapter is built on each resume over the list that getData has just made.
                customGridAdapter = new GridViewAdapter(this, R.layout.row_grid, imageItems);
                gridView.setAdapter(customGridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(FolderActivity.this, ImageDisplayScreen.class);
                        // imageItems is read at tap time. It is the same list the adapter holds
                        // until the next resume replaces both, so the position matches the tapped
                        // cell.
                        intent.putExtra("imgPath", imageItems.get(position).getImagePath());
                        startActivity(intent);
                    }
                });
            }
            else
            {
                gridView.setVisibility(View.GONE);
                textWarn.setVisibility(View.VISIBLE);
            }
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

        // The interstitial is requested as soon as the screen opens so that it may be ready when
        // the user presses back.
        admob_interstitial = new InterstitialAd(this);
        admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
        interstial_adRequest = new AdRequest.Builder().build();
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
                // When BackPressAd has shown the ad, closing it is what finishes the activity.
                BackScreen();
            }
        });
    }

    protected void BackPressAd()
    {
        // If the ad has not finished loading, or its load failed, the user leaves without waiting
        // for it.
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
        finish();
        // Passing zero for both animations removes the exit transition.
        overridePendingTransition(0,0);
    }

    @Override
    public void onBackPressed() {
        BackPressAd();
    }
}
