/*
 * Renders each color string as a small oval swatch on a plain View that is 7.5dp square. Blank
 * strings and strings that fail to parse get a transparent background instead. setData replaces
 * the list by reference and redraws every swatch.
 */
package com.brivavik.bizranking.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;

public class PhoneParameterColorRecyclerAdapter extends RecyclerView.Adapter<PhoneParameterColorRecyclerAdapter.ColorViewHolder>{

    private List<String> colors;

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder , int position) {
        String color = colors.get( position );
        if(!TextUtils.isEmpty( color )){
            try {
                // An unparsable color string falls back to a transparent background
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                // The string is trimmed before Color.parseColor, so " #FF0000 " parses while
                // "#FF0000 x" throws IllegalArgumentException.
                drawable.setColor(Color.parseColor(color.trim()));

                holder.colorView.setBackground( drawable );
            }catch (IllegalArgumentException e){
                holder.colorView.setBackgroundColor( Color.TRANSPARENT );
            }
        }else{
            holder.colorView.setBackgroundColor( Color.TRANSPARENT );
        }

    }

    @Override
    @NonNull
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent , int viewType) {
        View view = new View( parent.getContext() );
        // 7.5dp is converted to pixels once per created view, and the same value is used for both
        // width and height.
        int size = PlatformUtil.dip2px( 7.5F );
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams( size , size );
        view.setLayoutParams( param );
        return new ColorViewHolder( view );
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 items, so onBindViewHolder is never reached before setData
        // supplies a list.
        return colors == null ? 0 : colors.size();
    }

    public void setData(List<String> colorList){
        this.colors = colorList;
        notifyDataSetChanged();
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {

        private View colorView;

        public ColorViewHolder(@NonNull View itemView) {
            super( itemView );
            colorView = itemView;
        }
    }
}
