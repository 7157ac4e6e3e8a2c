/*
 * Shows the main editing tools as a row of icon-and-label buttons and forwards taps to a
 * ToolCallback with the tool's position, key and component. One tool at a time is highlighted in
 * an orange tint; tools flagged as a new layout still reach the callback but never take the
 * highlight. lockTool blocks all taps while it is set. initFilterDefault reports tool 1 as chosen
 * without moving the highlight, which starts on position 1.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.interfaces.ToolCallback;
import com.alnolor.terseffects.models.ToolEdit;

import java.util.List;

public class ToolMainAdapter extends RecyclerView.Adapter<ToolMainAdapter.MyHolder> {
    
    /**
     * Width in pixels forced on every tool button.
     */
    public  int        widthRow;
    public  boolean isLockTool;
    public  Resources resources;
    private List<ToolEdit> toolMains;
    /**
     * Tint for the highlighted tool's label and icon.
     */
    public  int colorActive = Color.parseColor("#FF9F00");
    /**
     * Starts at 1, the same tool initFilterDefault reports, but updateData sets it to 0.
     */
    public  int                   positionSelected = 1;
    public  ToolCallback callback;
    
    public ToolMainAdapter(Context context, int widthRow, List<ToolEdit> toolMains, ToolCallback callback) {
        this.toolMains = toolMains;
        this.widthRow = widthRow;
        this.resources = context.getResources();
        this.callback = callback;
    }
    
    public void updateData(List<ToolEdit> toolMains) {
        // After new data the first tool is highlighted, unless it is a new-layout tool.
        positionSelected = 0;
        this.toolMains = toolMains;
        notifyDataSetChanged();
    }
    
    public void lockTool(boolean isLockTool){
        this.isLockTool = isLockTool;
        notifyDataSetChanged();
    }
    
    public void initFilterDefault(){
        if(toolMains!=null && toolMains.size()>1){
            // The key passed is the literal "KEY_FILTER", not the item's own key, and the callback
            // is called with no null check.
            callback.chooseTool(1,"KEY_FILTER",toolMains.get(1).getComponent());
        }
    }
    
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool_main, parent, false));
    }
    
    @Override
    public void onBindViewHolder(@NonNull ToolMainAdapter.MyHolder holder, int position) {
        holder.setData(position, toolMains.get(position));
    }
    
    @Override
    public int getItemCount() {
        if (toolMains != null) {
            return toolMains.size();
        } else {
            return 0;
        }
    }
    
    public class MyHolder extends RecyclerView.ViewHolder {
        
        private LinearLayout lnlEditText;
        private TextView     lblEdit;
        private ImageView    imgEdit;
        
        
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imgEdit = itemView.findViewById(R.id.img_edit);
            lblEdit = itemView.findViewById(R.id.lbl_edit);
            lnlEditText = itemView.findViewById(R.id.lnl_edit_text);
        }
        
        public void setData(int position, ToolEdit toolEdit) {
            lnlEditText.getLayoutParams().width = widthRow;
            lblEdit.setText(toolEdit.getName());
            imgEdit.setImageDrawable(resources.getDrawable(toolEdit.getIdIcon()));
            if (!toolEdit.isNewLayout() && position == positionSelected) {
                lblEdit.setTextColor(colorActive);
                // MULTIPLY scales each color channel by the filter's, so a white filter in the
                // other branch leaves the icon's colors as drawn.
                imgEdit.getDrawable().setColorFilter(colorActive, PorterDuff.Mode.MULTIPLY);
            } else {
                lblEdit.setTextColor(Color.WHITE);
                imgEdit.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            }
    
            lnlEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While locked, a tap neither reaches the callback nor moves the highlight.
                    if(!isLockTool){
                        // The callback runs before the highlight moves.
                        callback.chooseTool(position,toolEdit.getKey(), toolEdit.getComponent());
        
                        // A new-layout tool leaves the highlight on whichever tool had it before.
                        if (!toolEdit.isNewLayout()) {
                            positionSelected = position;
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
}
