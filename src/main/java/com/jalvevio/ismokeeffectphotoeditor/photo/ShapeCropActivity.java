/*
 * Cuts the shared start image into a chosen shape and returns the result through a static field.
 * onCreate scales AppConstant.startBmp to fit the screen and shows it, with a shape template laid
 * over it at the same size. The shape button opens a dialog of shapes; a pick records
 * selectedPosition and swaps the template's outline. The done button runs CutShapeTask, which
 * captures a mask from the shape layer and keeps only the photo pixels inside it. It then trims
 * transparent borders, stores the bitmap in AppConstant.freeCrop and finishes with RESULT_OK. Back
 * finishes with RESULT_CANCELED.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvevio.ismokeeffectphotoeditor.photo.adapter.IconListAdapter;
import com.jalvevio.ismokeeffectphotoeditor.photo.util.AppConstant;
import com.jalvevio.ismokeeffectphotoeditor.photo.util.GridSpacingItemDecoration;
import com.jalvevio.ismokeeffectphotoeditor.photo.util.MultiTouchListener;
import com.jalvevio.ismokeeffectphotoeditor.photo.util.RecyclerItemClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.wang.avi.AVLoadingIndicatorView;

public class ShapeCropActivity extends Activity {

    RelativeLayout lay_main;
    ImageView bt_shape, bt_done;

    Bitmap Orignalbitmap;
    ImageView img_photo;

    public static Dialog iconpackDialog;

    ImageView cp_face_template;
    /**
     * Index into both AppConstant shape arrays. It stays 0 until the user picks, so the first cut
     * shape is used when no shape is chosen.
     */
    int selectedPosition = 0;
    AdView admob_banner_view_bottom;
    AdRequest banner_adRequest;
    DisplayMetrics metrics;
    AVLoadingIndicatorView avLoadingIndicatorView;
    RelativeLayout shapelyt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_shape_crop);
            LoadAd();

            metrics = getResources().getDisplayMetrics();

            avLoadingIndicatorView = findViewById(R.id.avLoadingIndicatorView);
            avLoadingIndicatorView.bringToFront();

            lay_main = findViewById(R.id.lay_main);

            shapelyt = findViewById(R.id.shapelyt);

            img_photo = findViewById(R.id.img_photo);
            cp_face_template = findViewById(R.id.cp_face_template);
            cp_face_template.setImageResource(R.drawable.border_shape1);

            MultiTouchListener listner = new MultiTouchListener();
            cp_face_template.setOnTouchListener(listner);

            // Leaves a 40-pixel margin across the width: on a 1080x1920 screen the box is
            // 1040x1920.
            Orignalbitmap = resize(AppConstant.startBmp, metrics.widthPixels - 40, metrics.heightPixels);

            img_photo.setImageBitmap(Orignalbitmap);

            // The same width and height go to all four views, so the photo, the shape layer and
            // the template cover the same area.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Orignalbitmap.getWidth(), Orignalbitmap.getHeight());
            layoutParams.addRule(RelativeLayout.END_OF);
            lay_main.setLayoutParams(layoutParams);
            img_photo.setLayoutParams(layoutParams);
            shapelyt.setLayoutParams(layoutParams);
            cp_face_template.setLayoutParams(layoutParams);

            bt_shape = findViewById(R.id.bt_shape);
            bt_shape.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DialogIconPack();
                }
            });

            bt_done = findViewById(R.id.bt_done);
            bt_done.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A new task is created per tap, because an AsyncTask instance can be executed
                    // only once.
                    new CutShapeTask().execute();
                }
            });
        }
        catch (Exception ex)
        {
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

    /**
     * Scales the image to fit maxWidth x maxHeight while keeping its aspect ratio. A box wider in
     * ratio than the image (ratioMax > ratioBitmap) fixes the height; any other box fixes the
     * width. Example: a 1040x1920 box and a 2000x1000 image (ratio 2) give 1040x520. A bound of
     * zero or less returns the image unscaled.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            float ratioBitmap = (float) image.getWidth() / image.getHeight();
            float ratioMax = (float) maxWidth / maxHeight;

            if (ratioMax > ratioBitmap) {
                finalWidth = (int) (maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) (maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }

    public void DialogIconPack() {
        iconpackDialog = new Dialog(ShapeCropActivity.this);
        // A transparent window background means only the layout's own drawing shows.
        iconpackDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // This must come before setContentView, because a window feature cannot be requested after
        // content has been added.
        iconpackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        iconpackDialog.setContentView(R.layout.custom_dialog_shape);

        RecyclerView rView = iconpackDialog.findViewById(R.id.icon_recycler_view);
        // Thumbnails come from cutShapeArray. A tap shows shapeArray[position] as the template,
        // and CaptureShape later uses cutShapeArray[selectedPosition]. Both arrays must be
        // index-aligned and at least as long as the list.
        rView.setAdapter(new IconListAdapter(getApplicationContext(), AppConstant.cutShapeArray));

        rView.addOnItemTouchListener(new RecyclerItemClickListener(ShapeCropActivity.this, rView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;
                cp_face_template.setImageResource(AppConstant.shapeArray[position]);
                iconpackDialog.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // Two columns, with a spacing of 15 passed to the decoration.
        GridLayoutManager lLayout = new GridLayoutManager(ShapeCropActivity.this, 2);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        rView.addItemDecoration(new GridSpacingItemDecoration(2, 15, false));
        iconpackDialog.show();
    }

    /**
     * Returns the smallest sub-bitmap holding every pixel whose alpha is above 0, or null when
     * there is no such pixel.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        // The min bounds start past the last index and the max bounds below the first, so the
        // first visible pixel sets all four. Example: a lone visible pixel at (3,5) gives
        // minX=maxX=3, minY=maxY=5 and a 1x1 result.
        int maxX = -1;
        int maxY = -1;
        // Every pixel is read with getPixel, so the cost grows with width times height.
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting right by 24 and masking with 0xFF extracts the alpha channel of the
                // ARGB int.
                if (((sourceBitmap.getPixel(x, y) >> 24) & 0xFF) > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        if ((maxX < minX) || (maxY < minY)) {
            return null; // Bitmap is entirely transparent
        }
        // The bounds are inclusive, hence the +1: x from 2 to 4 is three pixels wide.
        int width = maxX - minX + 1;
        int height = maxY - minY + 1;
        return Bitmap.createBitmap(sourceBitmap, minX, minY, width, height);
    }

    protected Bitmap CaptureShape() {

        // The selected shape's cut version replaces the outline before capture, so the captured
        // layer carries the mask shape.
        cp_face_template.setImageResource(AppConstant.cutShapeArray[selectedPosition]);

        // The drawing cache renders shapelyt into a bitmap that the view owns. Shape then uses
        // that bitmap as the mask.
        shapelyt.setDrawingCacheEnabled(true);
        return shapelyt.getDrawingCache(true);
    }

    /**
     * Keeps source pixels only where the mask is opaque, and returns null if any step throws.
     */
    public static Bitmap Shape(Bitmap source,Bitmap mask)
    {
        Bitmap dest=null;
        try
        {
            // The source is stretched, without filtering, to the mask's exact size so that the two
            // line up pixel for pixel.
            Bitmap src = Bitmap.createScaledBitmap(source, mask.getWidth(), mask.getHeight(), false);
            dest = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(),Bitmap.Config.ARGB_8888);

            Canvas mCanvas=new Canvas(dest);
            Paint paint = new Paint();
            // DST_IN keeps what is already drawn but multiplies its alpha by the mask's alpha.
            // Wherever the mask is transparent, the result becomes transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // The photo is drawn first with no paint; the mask, drawn second with the DST_IN
            // paint, cuts it.
            mCanvas.drawBitmap(src, 0, 0, null);
            mCanvas.drawBitmap(mask, 0, 0, paint);
            paint.setXfermode(null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            dest = null;
        }

        return dest;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The caller gets RESULT_CANCELED, and AppConstant.freeCrop is not written.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    class CutShapeTask extends AsyncTask<Void, Integer, Void> {

        public CutShapeTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Raises the photo above its siblings and shows the spinner before the work is queued.
            img_photo.bringToFront();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The capture changes and reads views, which Android allows only on the UI thread, so
            // the work is posted there. The runnable is queued before doInBackground returns, so
            // on that same thread it runs ahead of onPostExecute.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bitmap shapebmp = Shape(Orignalbitmap,CaptureShape());
                    // The trimmed shape reaches the caller through this static field rather than
                    // through the result Intent.
                    AppConstant.freeCrop = CropBitmapTransparency(shapebmp);
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try
            {
                avLoadingIndicatorView.setVisibility(View.GONE);
                Intent intent = new Intent();
                // The result Intent is empty; the caller reads AppConstant.freeCrop instead.
                setResult(RESULT_OK, intent);
                finish();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


}
