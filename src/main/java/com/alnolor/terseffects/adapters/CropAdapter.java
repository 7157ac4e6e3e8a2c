/*
 * Lists crop aspect ratios as tiles whose width follows their ratio, and marks one as selected.
 * positionSelected is shared by all holders, starts at 0 and decides which tile gets the selected
 * background. A tap with a callback set moves it, rebinds all rows and then hands the CropRatio to
 * CropModeCallback. Each tile shows an optional icon and the ratio's name.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.models.CropRatio;

import java.util.List;

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.MyHolder> {
    private Context context;
    private List<CropRatio> cropRatios;
    public CropModeCallback callback;
    /**
     * Index into cropRatios, not a ratio id; updateData does not reset it, so it keeps pointing at
     * the same index of a new list.
     */
    public int positionSelected = 0;
    public Resources resources;
    public CropAdapter(Context context, List<CropRatio> lstCropRatio, CropModeCallback callback) {
        this.context = context;
        this.cropRatios = lstCropRatio;
        this.callback = callback;
        this.resources = context.getResources();
    }

    public void updateData(List<CropRatio> lstCropRatio) {
        this.cropRatios = lstCropRatio;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public CropAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CropAdapter.MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CropAdapter.MyHolder holder, int position) {
        holder.setData(position, cropRatios.get(position));
    }

    @Override
    public int getItemCount() {
        return cropRatios != null ? cropRatios.size() : 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView imgCrop;
        private TextView lblInfo;
        private RelativeLayout relBackground;

        public MyHolder(View itemView) {
            super(itemView);
            imgCrop = itemView.findViewById(R.id.img_crop);
            lblInfo = itemView.findViewById(R.id.lbl_info);
            relBackground = itemView.findViewById(R.id.rel_background);
        }

        public void setData(int position, CropRatio ratio) {
            // Float division keeps fractions: with ratio 16:9 and a layout height of 90 px the
            // width becomes (int)(90 × 1.777…) = 160. The height is read from the inflated layout
            // params, so the item layout has to give it a fixed pixel size.
            float ratioCrop = (float)ratio.getRatioX()/ratio.getRatioY();
            relBackground.getLayoutParams().width = (int)(relBackground.getLayoutParams().height * ratioCrop);
            // Both branches use the white text colour; only the background drawable differs.
            if (positionSelected == position) {
                lblInfo.setTextColor(resources.getColor(R.color.white));
                relBackground.setBackground(resources.getDrawable(R.drawable.bgr_crop_item_selected));
            } else {
                lblInfo.setTextColor(resources.getColor(R.color.white));
                relBackground.setBackground(resources.getDrawable(R.drawable.bgr_crop_item));
            }

            // An id of 0 means no icon; INVISIBLE keeps the icon's space in the layout, unlike
            // GONE.
            if (ratio.getIdDrawable() != 0) {
                imgCrop.setVisibility(View.VISIBLE);
                imgCrop.setImageDrawable(resources.getDrawable(ratio.getIdDrawable()));
            } else {
                imgCrop.setVisibility(View.INVISIBLE);
            }

            // A null name shows as an empty label, which also clears text left from a recycled
            // holder.
            lblInfo.setText(ratio.getName() != null ? ratio.getName() : "");

            relBackground.setOnClickListener(v-> {
                if (callback != null) {
                    positionSelected = position;
                    notifyDataSetChanged();
                    callback.chooseCropMode(ratio);
                }
            });


        }
    }

    /**
     * Receives the ratio picked by a tap, after the highlight has already moved.
     */
    public interface CropModeCallback {
        void chooseCropMode(CropRatio ratio);
    }
}
