/*
 * Lists apps, each shown with an icon loaded by Glide and a name, and opens the app's link with an
 * ACTION_VIEW intent when its row is tapped. Rows read straight from the public arrayList, and the
 * class has no update method, so a caller that changes the list must notify the adapter itself.
 */
package com.alnolor.terseffects.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.models.Itemm;

import java.util.ArrayList;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.ViewHolder> {
    
    
    public ArrayList<Itemm> arrayList;
    public Context mContext;
    
    public RecycleAdapter(ArrayList<Itemm> arrayList , Context context) {
        this.arrayList = arrayList;
        this.mContext = context;
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent , int viewType) {
    
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_items,parent,false));
    
    }
    
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder , final int position) {
    
        // The icon value is handed to Glide unchanged, so it can be anything Glide can load, such
        // as a URL string.
        Glide.with(mContext).load(arrayList.get(position).getAppicon()).into(holder.logo);
        
        holder.name.setText(arrayList.get(position).getAppname());
        // Selecting the TextView is what lets a marquee set on it in the layout scroll a long
        // name.
        holder.name.setSelected(true);
        
        holder.appclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
    
                // Any exception from building or starting the intent, such as a null URL in
                // Uri.parse or ActivityNotFoundException when nothing handles the URI, ends in the
                // toast below instead of a crash.
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arrayList.get(position).getAppurl())));
        
                } catch (Exception e) {
                    Toast.makeText(mContext,"Please Check Internet Connenction",Toast.LENGTH_LONG).show();
                }
            }
        });
        
       
    }
    
    
    
    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        if (null == arrayList) {
            return 0;
        } else {
            return arrayList.size();
        }
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder {
        
        
        ImageView logo;
        TextView name;
        RelativeLayout appclick;
    
        public ViewHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.imageView);
            name = itemView.findViewById(R.id.appnm);
            appclick = itemView.findViewById(R.id.cardview1);
            
        }
        
    }
}
