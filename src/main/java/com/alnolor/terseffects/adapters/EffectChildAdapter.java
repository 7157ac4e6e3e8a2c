/*
 * Shows effects as thumbnail cells 1.3 times as tall as they are wide, loaded with Glide, and
 * tracks the selected effect through each Effect's own selected flag. Items without a name become
 * invisible narrow spacers. Tapping a named effect sends it to the EffectCallback and then marks
 * every effect with the same name as selected. The delete icon sends a new Effect carrying only
 * the type and clears all selection. Group helpers map a group name to list positions using the
 * group list supplied through updateData.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.EffectCallback;
import com.alnolor.terseffects.models.Effect;

import java.util.ArrayList;
import java.util.List;

public class EffectChildAdapter extends RecyclerView.Adapter<EffectChildAdapter.MyHolder> {
    public List<Effect> lightList;
    public int widthRow;
    public EffectCallback callback;
    public Context context;
    public Resources resources;
    /**
     * Starts empty, so indexOf returns -1 for every name until updateData supplies the group
     * names.
     */
    private List<String> groupList;
    /**
     * Name of the group last passed to getPositionByHeader; "NONE" unless a constructor was given
     * one.
     */
    private String groupCurrent;
    private String TAG = EffectChildAdapter.class.getName();
    public EffectChildAdapter(Context context, int widthRow, List<Effect> lightList, EffectCallback callback) {
        this.widthRow = widthRow;
        this.lightList = lightList;
        this.context = context;
        this.resources = context.getResources();
        this.callback = callback;
        groupCurrent = "NONE";
        groupList = new ArrayList<>();
    }

    public EffectChildAdapter(Context context, int widthRow, String groupName, List<Effect> lightList, EffectCallback callback) {
        this.widthRow = widthRow;
        this.lightList = lightList;
        this.context = context;
        this.resources = context.getResources();
        this.callback = callback;
        groupCurrent = groupName;
        groupList = new ArrayList<>();
    }

    public void updateData(List<Effect> lightList, List<String> groupsList) {
        this.lightList = lightList;
        this.groupList = groupsList;
        notifyDataSetChanged();
    }

    public int getWidthRow(){
        return this.widthRow;
    }


    public int getHeightRow(){
        // Same 1.3 ratio that setData uses for the cell height, e.g. widthRow 100 gives 130.
        return (int)(widthRow * 1.3f);
    }
    /**
     * Whichever way the two indexes compare, groupName becomes the current group. The result is
     * the last list index whose item has that group, or -1 when none does; for groups A, A, B, B a
     * call with "B" returns 3.
     */
    public int getPositionByHeader(String groupName) {
        int index = groupList.indexOf(groupName);
        int groupIndex = groupList.indexOf(groupCurrent);
        if (index > groupIndex) {
            groupCurrent = groupName;
            return getPositionEndHeader(groupName);
        } else {
            groupCurrent = groupName;
            return  getPositionEndHeader(groupName);
        }
    }
    //Info: Position in List

    private int getPositionEndHeader(String groupName) {
        // Scans from the end so the last match wins; items with a null group are skipped.
        for (int i=(lightList.size()-1); i>=0; i--) {
            Effect effect = lightList.get(i);
            if (effect.getGroupName() != null && effect.getGroupName().equals(groupName))
                return i;
        }
        return -1;
    }

    /**
     * Returns "" beyond the list; an unnamed-group item takes the group of the next item, which may
     * also be null, and the last item without a group gets "".
     */
    public String groupName(int position) {
        // For groups A, null, B: position 1 gives "B", position 2 (the last) gives "B", and
        // position 3 gives "".
        int nextPosition=position+1;
        if (lightList.size() <= nextPosition){
            boolean isLast = position >= 0 && nextPosition == lightList.size();
            return isLast && lightList.get(position).getGroupName() != null ? lightList.get(position).getGroupName() : "";
        }
        if (lightList.get(position).getGroupName() != null) {
            return lightList.get(position).getGroupName();
        } else {
            return lightList.get(nextPosition).getGroupName();
        }
    }

    /**
     * Clears the flag on every effect in the list, then rebinds all rows.
     */
    public void removeEffectCurrent() {
        for (Effect effect: lightList) {
            if (effect.isSelected()) effect.setSelected(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EffectChildAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EffectChildAdapter.MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EffectChildAdapter.MyHolder holder, int position) {
        holder.setData(position, lightList.get(position));
    }

    @Override
    public int getItemCount() {
        return lightList != null ? lightList.size() : 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        private ImageView imgLight, imgDeleteEffect;
        private RelativeLayout relLight;

        public MyHolder(View itemView) {
            super(itemView);
            relLight = itemView.findViewById(R.id.rel_light);
            imgLight = itemView.findViewById(R.id.img_light);
            imgDeleteEffect = itemView.findViewById(R.id.img_delete_effect);
        }

        public void setData(int position, Effect effect) {
            // Height is set for every item, spacers included; spacers get only a fifth of widthRow
            // as width, e.g. 20 for a widthRow of 100.
            relLight.getLayoutParams().height = (int)(widthRow * 1.3f);
            if (effect != null && effect.getName() != null) {
                relLight.setVisibility(View.VISIBLE);
                relLight.getLayoutParams().width = widthRow;
                // Both the selected background and the delete icon follow the Effect's own flag,
                // so the selection survives rebinding and recycling.
                if (effect.isSelected()){
                    relLight.setBackground(resources.getDrawable(R.drawable.bgr_effect_selected));
                    imgDeleteEffect.setVisibility(View.VISIBLE);
                } else {
                    relLight.setBackground(resources.getDrawable(R.drawable.bgr_effect));
                    imgDeleteEffect.setVisibility(View.GONE);
                }

                // With no thumbnail path the image view is cleared, so a recycled holder shows no
                // other effect's thumbnail.
                if (effect.getPathThumbnail() != null)
                    Glide.with(context).load(effect.getPathThumbnail()).into(imgLight);
                else
                    Glide.with(context).clear(imgLight);
            } else {
                relLight.setVisibility(View.INVISIBLE);
                relLight.getLayoutParams().width = (int)(widthRow * .2);
            }

            // Spacers and effects without a name ignore taps; the callback runs before the
            // selection is updated.
            relLight.setOnClickListener(v->{
                if (effect != null && effect.getName() != null && callback != null){
                    callback.effectCallback(effect);
                    updateLightChoose(effect);
                }
            });

            imgDeleteEffect.setOnClickListener(v-> {
                if (effect != null && callback != null) {
                    // The new Effect carries only the type of the tapped one; its other fields
                    // keep whatever the Effect constructor gives them.
                    Effect removedEffect = new Effect();
                    removedEffect.setType(effect.getType());
                    callback.effectCallback(removedEffect);
                    removeEffectCurrent();
                }
            });
        }

        private void updateLightChoose(Effect effectChoose) {
            for (Effect effect : lightList) {
                // Name equality decides selection, so effects that share a name are selected
                // together, while unnamed items keep their flag.
                if (effect.getName() != null)
                    effect.setSelected(effect.getName().equals(effectChoose.getName()));
            }
            notifyDataSetChanged();
        }
    }
}
