/*
 * Shows images in a RecyclerView in one of two modes fixed at construction. Album mode shows saved
 * files with name, creation time and an overflow menu. The other mode shows only a background
 * resource image. The overflow menu offers share and delete. The tapped position is stored in pos
 * so that the menu listener and the later delete dialog act on that item. Deleting removes the
 * file, passes its path to BaseAppCompat.updateMedia, and drops the item from the caller's list.
 */
package com.alrotix.photoeditor.catface.album;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alrotix.mylibs.ConfigLibs;
import com.alrotix.photoeditor.catface.R;
import com.alrotix.photoeditor.catface.base.BaseAppCompat;
import com.alrotix.photoeditor.catface.util.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Object> objects;
    /**
     * Position of the item whose overflow menu was opened last, and -1 until a menu is shown. Both
     * share and delete read it.
     */
    private int pos = -1;
    /**
     * True shows saved files with their details and menu. False shows background resources only.
     */
    private boolean isAlbum = true;

    public MyAlbumAdapter(Context context, List<Object> objects, boolean isAlbum) {
        this.context = context;
        this.objects = objects;
        this.isAlbum = isAlbum;
    }


    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_image_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Elements are typed as Object, and each must be an ImageModern for this cast.
        ImageModern ob = (ImageModern) objects.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        if (isAlbum) {
            String name = ob.getFileName();
            // Removes every ".png" from the name for display, so cat_01.png shows as cat_01.
            myViewHolder.mNameText.setText(name.replace(".png", ""));

            // The literal " | " in the pattern separates date and time. createTime is taken as
            // milliseconds and formatted in the device's time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd | HH:mm");
            Date date = new Date();
            date.setTime(ob.getCreateTime());
            myViewHolder.timeCreate.setText(sdf.format(date));

            // Saved files are loaded with no disk cache, so a file rewritten at the same path
            // shows its current content.
            Glide.with(context)
                    .load(ob.getFilePath())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(myViewHolder.mCoverImage);
            myViewHolder.overflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pos = position;
                    showPopupMenu(v);
                }
            });
        } else {
            // Hides the name, time and menu block. The image is then loaded from the resource id
            // in idBg, center-cropped.
            myViewHolder.rlMainAlbum.setVisibility(View.GONE);
            Glide.with(context)
                    .load(ob.getIdBg())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(myViewHolder.mCoverImage);
        }
    }

    private void showPopupMenu(View view) {
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_myalbum, popup.getMenu());
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener());
        popup.show();
    }

    /**
     * Click listener for popup menu items
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        public MyMenuItemClickListener() {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Sharing passes the file path, the app name, and ConfigLibs.linkPlay followed by this
            // app's package name.
            switch (menuItem.getItemId()) {
                case R.id.share_menu:
                    BaseAppCompat baseAppCompat = (BaseAppCompat) context;
                    baseAppCompat.shareImageAndText(
                            ((ImageModern) objects.get(pos)).getFilePath(),
                            context.getString(R.string.app_name),
                            (ConfigLibs.linkPlay + context.getPackageName())
                    );
                    return true;
                case R.id.delete_menu:
                    showDialogDelete();
                    return true;
                default:
            }
            return false;
        }
    }

    private void showDialogDelete() {
        new MaterialDialog.Builder(context)
                .title(R.string.delete)
                .content(R.string.delete_content)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The path is read before objects.remove, because after removal pos refers
                        // to a different item or lies past the end.
                        FileUtil.deleteFile(((ImageModern) objects.get(pos)).getFilePath());
                        BaseAppCompat baseAppCompat = (BaseAppCompat) context;
                        baseAppCompat.updateMedia(((ImageModern) objects.get(pos)).getFilePath());
                        objects.remove(pos);
                        // A full rebind is needed rather than a single-item notification, because
                        // each overflow listener captured its own position. Rebinding gives the
                        // remaining items their shifted positions.
                        notifyDataSetChanged();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mNameText;
        private ImageView mCoverImage, overflow;
        private TextView timeCreate;
        private RelativeLayout rlMainAlbum;

        private MyViewHolder(View view) {
            super(view);
            mNameText = view.findViewById(R.id.title);
            mCoverImage = view.findViewById(R.id.thumbnail);
            overflow = view.findViewById(R.id.overflow);
            timeCreate = view.findViewById(R.id.count);
            rlMainAlbum = view.findViewById(R.id.rlMainAlbum);
        }
    }
}
