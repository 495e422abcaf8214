/*
 * Holds an inflated item_sticker row and its img_sticker view for the sticker adapter to fill.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalvevio.ismokeeffectphotoeditor.photo.R;

public class StickerListHolder extends RecyclerView.ViewHolder
{
    public ImageView img_sticker;

    public StickerListHolder(View itemView)
    {
        super(itemView);
        try
        {
            // Clicks and focus are turned off on the row root. A lookup failure is swallowed,
            // leaving img_sticker null.
            itemView.setClickable(false);
            itemView.setFocusable(false);
            img_sticker = itemView.findViewById(R.id.img_sticker);
        }
        catch (Exception e)
        {
            e.toString();
        }
    }
}
