/*
 * Shows a flat list of YourPhoto items in a RecyclerView: items flagged as headers get a header
 * layout showing their time text, and all others become square image cells loaded with Glide. The
 * same list backs the sticky-header interface, where getHeaderPositionForItem walks back to the
 * nearest header and bindHeaderData fills the pinned header view from that item. Tapping an image
 * cell passes its YourPhoto to the constructor's callback, and updateData replaces the list.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.models.YourPhoto;
import com.alnolor.terseffects.utils.RoundCornerImageview;
import com.alnolor.terseffects.widget.HeaderItemDecoration;

import java.util.List;

public class YourPhotoAdapter extends RecyclerView.Adapter<YourPhotoAdapter.MyHolder> implements HeaderItemDecoration.StickyHeaderInterface {
    private List<YourPhoto> yourPhotoList;
    private static final int HEADER = 1;
    private static final int ROW = 2;
    /**
     * Side length in pixels, applied to both the width and the height of each image cell.
     */
    public int sizeImage;
    public Context context;
    public yourPhotoCallback callback;

    public YourPhotoAdapter(Context context, int sizeImage, List<YourPhoto> yourPhotoList, yourPhotoCallback callback) {
        this.context = context;
        this.yourPhotoList = yourPhotoList;
        this.sizeImage = sizeImage;
        this.callback = callback;
    }

    /**
     * Swaps the list reference and redraws every row. A null list is allowed and shows nothing,
     * because getItemCount then returns 0.
     */
    public void updateData(List<YourPhoto> yourPhotoList) {
        this.yourPhotoList = yourPhotoList;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return this.yourPhotoList.get(position).isHeader() ? HEADER : ROW;
    }


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background_header, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_background, parent, false);
        }

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(YourPhotoAdapter.MyHolder holder, int position) {
        holder.setData(this.yourPhotoList.get(position));
    }

    @Override
    public int getItemCount() {
        // With a null list this reports no items, so RecyclerView asks for no view types or
        // bindings.
        return this.yourPhotoList != null ? this.yourPhotoList.size() : 0;
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Starts at the item itself and steps back one position at a time. With headers at 0 and
        // 5, item 7 checks 7, 6, then 5 and returns 5. If no header is found down to position 0,
        // the result stays 0.
        int headerPosition = 0;
        int currentPosition = itemPosition;
        do {
            if (this.isHeader(currentPosition)) {
                headerPosition = currentPosition;
                break;
            }
            currentPosition -= 1;
        } while (currentPosition >= 0);
        return headerPosition;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        TextView lblName = header.findViewById(R.id.lbl_name);
        lblName.setText(this.yourPhotoList.get(headerPosition).getTime());
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Negative positions, positions at or past the list size, and a null list all return false
        // instead of throwing.
        if (itemPosition < 0 || this.yourPhotoList == null || this.yourPhotoList.size() < itemPosition + 1) {
            return false;
        }
        return this.yourPhotoList.get(itemPosition).isHeader();
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.item_background_header;
    }

    @Override
    public void onClickButtonHeader(int pos) {

    }


    public class MyHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relBackground;
        private RoundCornerImageview imgBackground;
        private TextView lblName;
        private ImageView dlt;

        public MyHolder(View itemView) {
            super(itemView);
            relBackground = itemView.findViewById(R.id.rel_background);
            lblName = itemView.findViewById(R.id.lbl_name);
            imgBackground = itemView.findViewById(R.id.img_background);
            dlt = itemView.findViewById(R.id.dlt);
        }

        public void setData(YourPhoto yourPhoto) {
            if (yourPhoto == null) return;
            if (!yourPhoto.isHeader()) {
                // Row cells are forced to a sizeImage square before the image loads. Header items
                // skip this and only get their label.
                this.relBackground.getLayoutParams().width = sizeImage;
                this.relBackground.getLayoutParams().height = sizeImage;
                Glide
                        .with(context)
                        .load(yourPhoto.getPath())
                        .into(this.imgBackground);

                // The listener is replaced on every bind, so it always reports the item this
                // recycled holder currently shows.
                this.relBackground.setOnClickListener(v -> {
                    if (callback != null) {
                        callback.choosePhoto(yourPhoto);
                    }
                });
            } else {
                this.lblName.setText(yourPhoto.getTime());
            }

        }
    }

    public interface yourPhotoCallback {
        void choosePhoto(YourPhoto yourPhoto);
    }
}
