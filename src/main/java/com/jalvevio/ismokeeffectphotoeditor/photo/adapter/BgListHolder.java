/*
 * Wraps an inflated item_bg row and keeps its img_bg image view for the background adapter to
 * fill.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalvevio.ismokeeffectphotoeditor.photo.R;

public class BgListHolder extends RecyclerView.ViewHolder
{
    public ImageView img_bg;

    public BgListHolder(View itemView)
    {
        super(itemView);
        try
        {
            // The row root takes neither clicks nor focus. A failed lookup is swallowed, leaving
            // img_bg null.
            itemView.setClickable(false);
            itemView.setFocusable(false);
            img_bg = itemView.findViewById(R.id.img_bg);
        }
        catch (Exception e)
        {
            e.toString();
        }

    }
}
