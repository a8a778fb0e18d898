/*
 * Turns a list of TinyCard items into slide card views and reuses inflated rows through a
 * ViewHolder stored in each view's tag. setData swaps the backing list and triggers a redraw.
 * getView sizes the cover image, rebinds all text, and pads the title so it begins after the
 * category tag. Taps on that tag go to the OnTagClickListener, which must be set before the first
 * tap.
 */
package com.brivavik.bizranking.view.CardSlideView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.TinyCard;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class CardAdapter extends BaseAdapter {

    private Context mContext;
    private List<TinyCard> mCardList;
    /**
     * Called from each row's category tag click handler with no null check, so a tap before
     * setOnTagClickListener throws.
     */
    public OnTagClickListener onTagClickListener;

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public CardAdapter(Context mContext) {
        this.mContext = mContext;
        mCardList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mCardList.size();
    }

    @Override
    public TinyCard getItem(int position) {
        return mCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a card when setData reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_view_tiny_card_slide, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.contentSv = (ScrollView) convertView.findViewById(R.id.content_sv);
            viewHolder.categoryNameTv = (TextView) convertView.findViewById(R.id.category_name_tv);
            viewHolder.coverIv = (CImageView) convertView.findViewById(R.id.cover_iv);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.content = (JustifyCustomFontTextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled view still shows its previous card, so every field below is rebound on each
        // call.
        final TinyCard card = mCardList.get(position);
        String categoryName = card.getCategoryName();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.coverIv.getLayoutParams();
        // Width is the first screen metric minus 16dp on each side, and height is three quarters
        // of that width. For example, a metric of 1080 with dip2px(16) of 48 gives 984 by 738.
        params.width = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(16.0F) * 2;
        params.height = (int)((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(16.0F) * 2) * 0.75f);
        viewHolder.coverIv.setLayoutParams(params);
        viewHolder.coverIv.setImage(card.getPhotoUrl(), "?x-oss-process=style/960_70", ImageLoader.ImageShape.TOP_ROUNDED_CORNER);

        viewHolder.title.setText(addBlank(categoryName) + card.getTitle());
        viewHolder.content.setText(card.getContent());
        viewHolder.categoryNameTv.setText(categoryName);
        viewHolder.categoryNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final card captured here is the card of this binding, so a reused row
                // reports its current card.
                onTagClickListener.onTagClick(card);
            }
        });
        viewHolder.contentSv.setFocusable(true);

        return convertView;
    }

    public void setData(List<TinyCard> mCardList) {
        // The caller's list is kept by reference, so later changes to it show after the next
        // notify; a null list makes getCount throw.
        this.mCardList = mCardList;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView categoryNameTv;
        JustifyCustomFontTextView content;
        TextView title;
        CImageView coverIv;
        ScrollView contentSv;

    }

    // Leading padding so the title text starts after the category tag overlaid on it
    private String addBlank(String categoryName) {
        // One space plus five per character, plus two more for two-character names or one for
        // three-character names. For example, a two-character name gives 1+10+2 = 13 spaces. A
        // null name throws at length().
        String str = " ";
        for (int i = 0;i < categoryName.length();i++)
        {
            str += "     ";
        }
        if (categoryName.length() == 2)
        {
            str += "  "; //加2个空格
        } else if (categoryName.length() == 3)
        {
            str += " "; //加1个空格
        }
        return str;
    }

    public interface OnTagClickListener {
        void onTagClick(TinyCard card);
    }
}
