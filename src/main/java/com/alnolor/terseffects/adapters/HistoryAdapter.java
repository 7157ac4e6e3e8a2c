/*
 * Lists the filter settings applied so far and lets the user switch each one on or off, with a
 * leading reset entry that switches them all. updateData copies the given map's values into
 * dataHistories and puts a keyless "Reset all" item in front. onChooseConfig flips an item's
 * selection, writes it back into the map by key and reports it through ConfigCallback.
 * checkEnableReset keeps the reset item selected while any keyed item is selected. The list is
 * filled from the map's own values, so both hold the same ConfigFilter objects, and a change made
 * through one shows in the other.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.ConfigCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.wysaid.models.ConfigFilter;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyHolder> {
    
    
    /**
     * Whenever the list is non-empty, item 0 is the reset entry; the rest follow the iteration
     * order of the given map's key set.
     */
    private List<ConfigFilter> dataHistories = new ArrayList<>();
                                        private Map<String, ConfigFilter> mapHistories;
                                                                          private Context                   context;
    private ConfigCallback callback;
    
    public HistoryAdapter(Context context, ConfigCallback callback) {
        this.context = context;
        this.callback = callback;
    }
    
    public void updateData(Map<String, ConfigFilter> mapHistories) {
        this.mapHistories = mapHistories;
        dataHistories = new ArrayList<>();
        // A null or empty map leaves an empty list with no reset entry.
        if (mapHistories != null && mapHistories.size() > 0) {
            // The null key marks this entry as the reset item in onChooseConfig; it is never put
            // into the map.
            dataHistories.add(new ConfigFilter("Reset all", null, null, R.drawable.ic_reset));
            Set<String> keys = mapHistories.keySet();
            for (String key : keys) {
                dataHistories.add(mapHistories.get(key));
            }
        }
        notifyDataSetChanged();
    }
    
    public void onChooseConfig(ConfigFilter configFilter) {
        if(mapHistories==null){
            mapHistories = new HashMap<>();
        }
        // The flip comes first, so the new state is the one copied to other items, checked by
        // checkEnableReset and reported.
        configFilter.setSelect(!configFilter.isSelect());
        // Switching the keyless reset item copies its new state to every item in the list, itself
        // included, and writes each keyed item back to the map.
        if (configFilter.getKey() == null) {
            for (ConfigFilter config : dataHistories) {
                config.setSelect(configFilter.isSelect());
                if (config.getKey() != null) {
                    mapHistories.put(config.getKey(), config);
                }
            }
        }else{
            checkEnableReset(configFilter);
            mapHistories.put(configFilter.getKey(), configFilter);
        }
        if (callback != null){
            callback.onChooseMapConfig(configFilter);
        }
        notifyDataSetChanged();
    }
    
    private void checkEnableReset(ConfigFilter configFilter) {
        if (dataHistories != null && dataHistories.size() > 0) {
            // Example: with filters A and B selected, deselecting A leaves B selected, so reset
            // stays on; deselecting B next leaves none, so reset turns off.
            boolean isEnableReset = configFilter.isSelect();
            if (!configFilter.isSelect()) {
                for (ConfigFilter config : dataHistories) {
                    if (config.getKey() != null && config.isSelect()) {
                        isEnableReset = true;
                        break;
                    }
                }
            }
            // Relies on index 0 being the reset entry placed there by updateData.
            dataHistories.get(0).setSelect(isEnableReset);
        }
    }
    
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.setData(dataHistories.get(position));
    }
    
    @Override
    public int getItemCount() {
        if (dataHistories != null) {
            return dataHistories.size();
        } else {
            return 0;
        }
    }
    
    public class MyHolder extends RecyclerView.ViewHolder {
        
        private RelativeLayout relBackground;
        private ImageView      imgHistory;
        private TextView       lblHistory;
        private View           viewDisable;
        
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imgHistory = itemView.findViewById(R.id.img_history);
            lblHistory = itemView.findViewById(R.id.lbl_history);
            relBackground = itemView.findViewById(R.id.rel_background);
            viewDisable = itemView.findViewById(R.id.view_disable);
        }
        
        public void setData(ConfigFilter configFilter) {
            // A deselected item shows the overlay view on top of its row.
            viewDisable.setVisibility(configFilter.isSelect() ? View.GONE : View.VISIBLE);
            lblHistory.setText(configFilter.getNameGroup());
            imgHistory.setImageResource(configFilter.getIdResource());
            relBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onChooseConfig ends with notifyDataSetChanged, so every row, including the
                    // reset entry, is redrawn after a tap.
                    onChooseConfig(configFilter);
                }
            });
        }
    }
}
