/*
 * Fills an ArrayAdapter with ad entries, each shown as an item_ads row with name, icon, rating and
 * an install button. Rows are recycled through a ViewHolder stored in the view's tag. A tap on the
 * row and a tap on the button both open the app's details through BaseAppCompat.showDetailApp.
 */
package com.alrotix.photoeditor.catface.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alrotix.mylibs.ConfigLibs;
import com.alrotix.mylibs.json.AdsObject;
import com.alrotix.photoeditor.catface.R;
import com.alrotix.photoeditor.catface.base.BaseAppCompat;

import java.util.ArrayList;

public class ListAdsAdapter extends ArrayAdapter<AdsObject> {
    private ArrayList<AdsObject> datas;
    private Context context;

    public ListAdsAdapter(Context context, ArrayList<AdsObject> resource) {
        super(context, R.layout.item_ads, resource);
        this.context = context;
        datas = resource;
    }

    private class ViewHolder {
        TextView tvName;
        ImageView imgIcon;
        Button btnInstall;
        RatingBar ratingBar;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AdsObject mAdsObject = datas.get(position);

        ViewHolder viewHolder;
        // Views are inflated and looked up only when no recycled row is offered. Otherwise the
        // holder saved with setTag is reused, which avoids repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_ads, parent, false);

            viewHolder.tvName = convertView.findViewById(R.id.tvName);
            viewHolder.imgIcon = convertView.findViewById(R.id.imgIcon);
            viewHolder.btnInstall = convertView.findViewById(R.id.btnInstall);
            viewHolder.ratingBar = convertView.findViewById(R.id.ratingBar);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The rating comes from ConfigLibs.getRandomFloat on every bind rather than from the ad
        // data, so a row may show a different rating after scrolling.
        float rating = ConfigLibs.getRandomFloat(3.5f, 5.0f);
        viewHolder.ratingBar.setRating(rating);

        viewHolder.tvName.setText(mAdsObject.getName());
        Glide.with(context)
                .load(mAdsObject.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.imgIcon);

        // Both listeners are set again on every bind because a recycled row may now show a
        // different ad. Each listener captures that bind's mAdsObject.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the adapter's context to be a BaseAppCompat activity, or the cast
                // throws on click.
                BaseAppCompat baseAppCompat = (BaseAppCompat) context;
                baseAppCompat.showDetailApp(mAdsObject.getPackagename());
            }
        });

        viewHolder.btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseAppCompat baseAppCompat = (BaseAppCompat) context;
                baseAppCompat.showDetailApp(mAdsObject.getPackagename());
            }
        });
        return convertView;
    }

}
