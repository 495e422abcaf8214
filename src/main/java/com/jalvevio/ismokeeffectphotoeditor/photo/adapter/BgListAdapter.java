/*
 * Feeds a RecyclerView of background thumbnails from an array of drawable resource ids, one row
 * per id. The constructor sets up the shared Universal Image Loader. onCreateViewHolder inflates
 * item_bg into a BgListHolder. onBindViewHolder then asks the loader to show that position's
 * drawable in the holder's image view.
 */
package com.jalvevio.ismokeeffectphotoeditor.photo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalvevio.ismokeeffectphotoeditor.photo.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BgListAdapter extends RecyclerView.Adapter<BgListHolder>
{
    private int[] itemList;
    private Context context;
    ImageView prevCheckbox;
    ImageLoader imageLoader;

    public BgListAdapter(Context context, int[] mSampleList)
    {
        this.itemList = mSampleList;
        this.context = context;
        // Every adapter instance runs init on the same shared loader.
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);
    }

    @Override
    public BgListHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with a null parent means the layout_ attributes on item_bg's root are not
        // applied.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg, null);
        return new BgListHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final BgListHolder holder, final int position)
    {
        try
        {
            imageLoader.displayImage("drawable://" + itemList[position], holder.img_bg);
            holder.img_bg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });

        }
        catch (Exception e)
        {
            e.toString();
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position reports its own view type, so holders are never reused across positions
        // and every row is inflated anew.
        return position;
    }

    @Override
    public int getItemCount() {
        return this.itemList.length;
    }
}
