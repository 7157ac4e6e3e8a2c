/*
 * Shows a list of apps to share to, each a square tile of size by size pixels with the app's name
 * and icon, and reports a tapped tile's AppShare to AppShareCallback.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.models.AppShare;

import java.util.List;

public class AppShareAdapter extends RecyclerView.Adapter<AppShareAdapter.MyHolder> {

    public int size;
    public AppShareCallback callback;

    private Context context;
    private List<AppShare> data;

    public AppShareAdapter(Context context, int size, List<AppShare> data, AppShareCallback callback) {
        this.context = context;
        this.data = data;
        this.size = size;
        this.callback = callback;
    }

    /**
     * Replaces the list and redraws all tiles; a null list shows nothing, as getItemCount then
     * returns 0.
     */
    public void updateData(List<AppShare> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public AppShareAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);
        return new AppShareAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(AppShareAdapter.MyHolder holder, int i) {
        holder.setData(data.get(i));
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout lnlBackground;
        private TextView lblName;
        private ImageView imgApp;

        public MyHolder(View itemView) {
            super(itemView);
            lnlBackground = itemView.findViewById(R.id.lnl_background);
            lblName = itemView.findViewById(R.id.lbl_name);
            imgApp = itemView.findViewById(R.id.img_app);
        }

        public void setData(final AppShare appShare) {
            // Width and height both take size, so every tile is square; for example, size 200
            // gives 200 by 200 pixels.
            lnlBackground.getLayoutParams().width = size;
            lnlBackground.getLayoutParams().height = size;
            lblName.setText(appShare.getAppName());
            imgApp.setImageResource(appShare.getIdImage());
            lnlBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback set, a tap does nothing.
                    if (callback != null) {
                        callback.onShareApp(appShare);
                    }
                }
            });
        }
    }

    /**
     * Receives the AppShare of the tapped tile, called from the tile's click listener on the main
     * thread.
     */
    public interface AppShareCallback {
        void onShareApp(AppShare shareApp);
    }
}
