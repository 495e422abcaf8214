package com.jalvevio.ismokeeffectphotoeditor.photo.util;

import android.graphics.Bitmap;

import com.jalvevio.ismokeeffectphotoeditor.photo.R;

import java.io.File;

/**
 * State the screens share: the picked photo, its file and the last crop.
 */
public class AppConstant {

    /**
     * FreehandCropActivity reads this when its view is built, so it must be set first.
     */
    public static Bitmap startBmp;
    public static File selectedFile;
    /**
     * FreehandCropActivity writes this on Done; it holds the last crop until it is overwritten.
     */
    public static Bitmap freeCrop;
    public static boolean IsActivityForResult = false;

    public static int[] stickerArray = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4};

    // Index-aligned: shapeArray[n] is the template shown over the photo, cutShapeArray[n] the same
    // shape solid, used as the mask and as the dialog thumbnail.
    public static int[] shapeArray = {R.drawable.border_shape1, R.drawable.border_shape2, R.drawable.border_shape3};
    public static int[] cutShapeArray = {R.drawable.cut_shape1, R.drawable.cut_shape2, R.drawable.cut_shape3};
}
