/*
 * Shows the image saved at the path in the "savePath" extra, with a banner ad below it. Each of
 * the three buttons first plays a push animation. Share sends the file through a chooser. Folder
 * opens FolderActivity and finishes this screen, and home only finishes it.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class FinalActivity  extends Activity{

	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
	ImageView imageView,share,home, folder;
	String path;
	Animation pushanim;
	/**
	 * Static handle to the latest instance, set in onCreate and never cleared here.
	 */
	public static Activity share_activity;

	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_final);

			LoadAd();

			pushanim = AnimationUtils.loadAnimation(this, R.anim.viewpush);
			share_activity = this;

			path = getIntent().getStringExtra("savePath");

			imageView = findViewById(R.id.squreImageView);

			// A missing or unreadable path makes decodeFile return null, leaving the image view
			// empty.
			imageView.setImageBitmap(BitmapFactory.decodeFile(path));
			share = findViewById(R.id.bt_share);
			home = findViewById(R.id.bt_home);
			folder = findViewById(R.id.bt_folder);

			share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(pushanim);
					onShare();
				}
			});

			home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(pushanim);
					finish();
				}
			});

			folder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(pushanim);
					Intent i =new Intent(FinalActivity.this,FolderActivity.class);
					startActivity(i);
					finish();
				}
			});

		} catch (Exception e) {
			e.toString();
		}

	}

	private void LoadAd() {
		admob_banner_view_bottom = findViewById(R.id.main_adView_bottom);
		banner_adRequest=new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);
	}

	public void onShare() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");
		share.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(path)));
		startActivity(Intent.createChooser(share, "My Photo"));
	}

	public void onBackPressed() {
		finish();
	}
}
