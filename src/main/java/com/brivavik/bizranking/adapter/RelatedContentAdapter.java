/*
 * Lists related articles as rows with a cover image and a title; for target type 1 it also shows a
 * section label. When a section name exists, the title is prefixed with blank spaces sized from
 * the name's length. After the title has been laid out, the label's top margin is adjusted.
 * addContents appends entries, clear removes them, and the last row hides its bottom divider.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.RelatedContent;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class RelatedContentAdapter extends BaseAdapter {

    private Context context;
    private List<RelatedContent> contents;

    public RelatedContentAdapter(Context context) {
        this.context = context;
        this.contents = new ArrayList<RelatedContent>();
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RelatedContentViewHolder holder;
        final RelatedContent content = contents.get(position);
        if(convertView==null){
            holder = new RelatedContentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_article_related_content_no_summary, null);

            holder.coverImage = (CImageView)convertView.findViewById(R.id.cover_iv);
            holder.titleText = (TextView)convertView.findViewById(R.id.item_title_tv);
            holder.typeText = (TextView)convertView.findViewById(R.id.item_type);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);

            convertView.setTag(holder);
        }else{
            holder = (RelatedContentViewHolder)convertView.getTag();
        }
        final String sectionName = contents.get(position).getSectionName();
        final RelativeLayout.LayoutParams params;

        holder.coverImage.setImage(content.getPhotoUrl(),"/W0216");
        // The blank prefix reserves width at the start of the title, in step with the length of
        // the section name.
        if(!TextUtils.isEmpty(sectionName)){
            holder.titleText.setText(buildSectionPrefix(sectionName)+content.getTitle());
        }else{
            holder.titleText.setText(content.getTitle());
        }

        if(content.getTargetType()==1){
            holder.typeText.setVisibility(View.VISIBLE);
            // params is the label's own layout params object; the runnable changes it in place and
            // sets it back.
            params = (RelativeLayout.LayoutParams)holder.typeText.getLayoutParams();
            final RelatedContentViewHolder postHolder = holder;
            // Offset the type label once the title's line count is known
            holder.titleText.post(new Runnable() {
                @Override
                public void run() {
                    if (postHolder.titleText.getLineCount() < 2) {
                        params.setMargins(PlatformUtil.dip2px(16), PlatformUtil.dip2px(25), 0, 0);
                    } else {
                        params.setMargins(PlatformUtil.dip2px(16), PlatformUtil.dip2px(15), 0, 0);
                    }
                    postHolder.typeText.setLayoutParams(params);
                }
            });
            holder.typeText.setText(sectionName);
        }else{
            holder.typeText.setVisibility(View.GONE);
        }

        // Only the last row hides its divider; other rows show it again in case they were recycled
        // from the last position.
        if(position==contents.size()-1){
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public RelatedContent getItem(int position) {
        return contents.get(position);
    }

    /**
     * Appends rather than replaces; the entries are copied into contents.
     */
    public void addContents(List<RelatedContent> list){
        if(contents==null){
            contents = new ArrayList<RelatedContent>();
        }
        contents.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the view updates only on the next
     * change notification.
     */
    public void clear(){
        if(contents != null && contents.size() > 0) {
            contents.clear();
        }
    }

    /**
     * Builds one space plus three spaces per character of the name, then adds one more space; a
     * two-character name gives 1 + 6 + 1 = 8 spaces.
     */
    private String buildSectionPrefix(String sectionName){
        String prefix = " ";
        for(int i=0;i<sectionName.length();i++){
            prefix = prefix+"   ";
        }

        if(sectionName.length()==2){
            return prefix+" ";
        }else if(sectionName.length()==3||sectionName.length()==4){
            return prefix+" ";
        }else{
            return prefix+" ";
        }
    }

    /**
     * getView fills this holder on the first inflation and keeps it in the row's tag.
     */
    class RelatedContentViewHolder{
        CImageView coverImage;
        TextView titleText;
        TextView typeText;
        View bottomLine;
    }
}
