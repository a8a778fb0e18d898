/*
 * Shows special-topic sections as tiles with a fixed 76dp height and a width taken from a ratio in
 * the photo URL, each labeled with its title and a count. onBindViewHolder stores the adapter
 * position as the row's view tag. One shared click listener reads that tag back and opens
 * SpecialTopicSectionsActivity at that position.
 */
package com.brivavik.bizranking.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.SpecialTopicSectionsActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.bean.SpecialTopicSection;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class SpecialTopicSectionListAdapter extends RecyclerView.Adapter<SpecialTopicSectionListAdapter.SectionViewHolder> {

    private Context context;
    private List<SpecialTopicSection> sections;

    public SpecialTopicSectionListAdapter(Context context,List<SpecialTopicSection> sections) {
        this.context = context;
        this.sections = sections;
    }

 @SuppressLint("SetTextI18n")
 @Override
 public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
     SpecialTopicSection section = sections.get(position);
     if (section != null) {
         //set position
         holder.itemView.setTag(position);
         //init item properties(width,height)
         ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
         // The number after '#' is treated as height divided by width. For example, 0.75 gives a
         // width of 76dp / 0.75, about 101dp, and with no '#' the 0.5625 default gives about
         // 135dp, a 16:9 tile.
         int imgH = PlatformUtil.dip2px(76);
         String photoUrl = section.getPhotoUrl();
         int imgW;
         if (photoUrl.lastIndexOf("#") >= 0) {
             imgW = (int) (imgH / Double.parseDouble(photoUrl.split("#")[1]));
         } else {
             imgW = (int) (imgH / 0.5625f);
         }
         // The size is written into the layout params object the item view already holds.
         params.height = imgH;
         params.width = imgW;
         //set data
         holder.photo.setImage(section.getPhotoUrl());
         holder.nameText.setText(section.getTitle());
         // The count is written as the number followed by a fixed suffix.
         holder.countText.setText(String.valueOf(section.getNum()) + "篇");
     }
 }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BizrankingApp.getContext())
                .inflate(R.layout.item_view_special_topic_sections, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (sections == null) {
            return 0;
        } else {
            return sections.size();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class SectionViewHolder extends RecyclerView.ViewHolder{

        CImageView photo;
        TextView nameText;
        TextView countText;

        SectionViewHolder(View view){
            super(view);
            photo = view.findViewById(R.id.photo_iv);
            nameText = view.findViewById(R.id.name_tv);
            countText = view.findViewById(R.id.count_tv);
            // One listener serves every holder, because the position it needs comes from the tag
            // set at bind time, not from the holder.
            view.setOnClickListener(itemClickListener);
        }

    }

    /**
     * The field initializer runs when the adapter is constructed, before any holder exists, so the
     * holders never read it as null.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //clicked position
            int position = (int) v.getTag();
            SpecialTopicSectionsActivity.start(context,position);
        }
    };
}
