/*
 * Each getView reuses a recycled cell or inflates the layout given to the constructor, sets the
 * caption, then decodes a downsampled thumbnail synchronously. The file is read twice per cell:
 * once for its bounds only, and once with the chosen sample size.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo.galleryadapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvevio.ismokeeffectphotoeditor.photo.R;

import java.util.ArrayList;

/**
 * Grid cells of saved images: a thumbnail decoded from the file and its caption.
 */
public class GridViewAdapter extends ArrayAdapter<ImageItem> {
    /**
     * Lower limit, in pixels, for both sides of the thumbnail after sampling.
     */
    private static final int THUMB_SIZE = 150;
    private int layoutResourceId;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<ImageItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        ImageItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.gridText)).setText(item.getTitle());
        // Read the size first, then decode at the largest power of two that keeps both sides
        // at least THUMB_SIZE.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getImagePath(), o);
        int scale = 1;
        // Example: for a 1000x700 image, 500x350 passes and 250x175 passes, but 125x87 fails. So
        // scale is 4 and the thumbnail is 250x175.
        while (o.outWidth / (scale * 2) >= THUMB_SIZE && o.outHeight / (scale * 2) >= THUMB_SIZE) {
            scale *= 2;
        }
        // Fresh options, because the old ones still have inJustDecodeBounds set and would return
        // no bitmap.
        o = new BitmapFactory.Options();
        o.inSampleSize = scale;
        ((ImageView) convertView.findViewById(R.id.gridImage)).setImageBitmap(
                BitmapFactory.decodeFile(item.getImagePath(), o));
        return convertView;
    }
}
