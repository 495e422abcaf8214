/*
 * Home screen with four image buttons. Each button plays the same press animation and then opens
 * the smoke picker, the saved-images folder, the rate-app action or the privacy policy. A bottom
 * banner ad is requested when the screen is created.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {

    ImageView img_start, img_folder, img_rate, img_privacy;
    Animation objAnimation;

    AdRequest banner_adRequest;
    AdView admob_banner_view_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try
        {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_main);

            LoadAd();

            // All four buttons share one Animation object; starting it on a view restarts it on
            // that view.
            objAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

            img_start = findViewById(R.id.img_start);
            img_start.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The next screen is launched right after the animation starts, so the
                    // animation does not delay navigation.
                    v.startAnimation(objAnimation);

                    Intent i = new Intent(MainActivity.this, SelectISmokeActivity.class);
                    startActivity(i);
                }
            });

            img_folder = findViewById(R.id.img_folder);
            img_folder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    v.startAnimation(objAnimation);

                    Intent i = new Intent(MainActivity.this, FolderActivity.class);
                    startActivity(i);
                }
            });

            img_rate = findViewById(R.id.img_rate);
            img_rate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    v.startAnimation(objAnimation);

                    // The rate action is handed to AppClass with this activity as the context; no
                    // screen is started here.
                    AppClass.RateApp(MainActivity.this);
                }
            });

            img_privacy = findViewById(R.id.img_privacy);
            img_privacy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    v.startAnimation(objAnimation);

                    Intent i = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                    startActivity(i);
                }
            });
        }
        catch (Exception ex)
        {
            // Any failure during setup is swallowed, for example a missing view making
            // findViewById return null. Buttons bound before the failure keep working.
            ex.toString();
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
    }
}
