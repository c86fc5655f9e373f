/*
 * Binds ad entries into a RecyclerView, one app_item layout per entry. MyViewHolder looks up the
 * container, icon and name views once per inflated item, and onBindViewHolder reuses them when it
 * fills in each position.
 */
package com.alrotix.photoeditor.catface.ads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alrotix.mylibs.json.AdsObject;
import com.alrotix.photoeditor.catface.R;
import com.alrotix.photoeditor.catface.base.BaseAppCompat;

import java.util.ArrayList;

/**
 * Shows each ad as a square tile tileSize pixels on a side, with its icon and name. A tap calls
 * showDetailApp with the ad's package name.
 */
public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<AdsObject> mAdsObjects;
    private int tileSize = 0;

    public AdsAdapter(Context context, ArrayList<AdsObject> mAdsObjects, int tileSize) {
        this.context = context;
        this.mAdsObjects = mAdsObjects;
        this.tileSize = tileSize;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position indexes mAdsObjects directly, so changes to the shared list must be followed by
        // an adapter notification.
        final AdsObject item = mAdsObjects.get(position);

        // Width and height are both set to tileSize on every bind, which keeps each tile square
        // whatever size the layout file gives.
        holder.llForm.getLayoutParams().height = tileSize;
        holder.llForm.getLayoutParams().width = tileSize;

        // DiskCacheStrategy.ALL keeps both the downloaded and the resized icon on disk, so
        // rebinding after scrolling reuses them. crossFade fades the icon in.
        Glide.with(context)
                .load(item.getIcon())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgThumb);

        holder.tvAppName.setText(item.getName());
        holder.llForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be a BaseAppCompat activity. Any
                // other context throws ClassCastException on tap.
                BaseAppCompat baseAppCompat = (BaseAppCompat) context;
                baseAppCompat.showDetailApp(item.getPackagename());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAdsObjects.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llForm;
        private ImageView imgThumb;
        private TextView tvAppName;

        MyViewHolder(View view) {
            super(view);
            llForm = view.findViewById(R.id.llForm);
            imgThumb = view.findViewById(R.id.view_resource);
            tvAppName = view.findViewById(R.id.tvAppName);
        }
    }
}
