/*
 * Decodes the file named by the imgPath extra at full size on the main thread and shows it in the
 * imgDisplay view.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the saved image whose path comes as the "imgPath" extra.
 */
public class ImageDisplayScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        ImageView imageView = findViewById(R.id.imgDisplay);
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imgPath")));
    }
}
