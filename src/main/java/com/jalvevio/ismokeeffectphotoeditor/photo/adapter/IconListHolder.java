/*
 * Holds an inflated item_icon_row and its img_icon view, which the icon adapter fills.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalvevio.ismokeeffectphotoeditor.photo.R;

public class IconListHolder extends RecyclerView.ViewHolder
{
    public ImageView imgIcon;
    public IconListHolder(View itemView)
    {
        super(itemView);
        try
        {
            // The row root is made unclickable and unfocusable. Any failure while finding the
            // image view is swallowed.
            itemView.setClickable(false);
            itemView.setFocusable(false);
            imgIcon = itemView.findViewById(R.id.img_icon);
        }
        catch (Exception e)
        {
            e.toString();
        }
    }
}
