/*
 * Fills a search result row with one short post and colours the first occurrence of the search
 * keyword in its title. The summary is hidden when the post content is empty. The photo view shows
 * only the first URL and is hidden when there are none. Both the summary and the photo set their
 * visibility in every branch, so a reused holder never carries over the previous post's state.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ShortPostDisplayView;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class SearchResultShortPostViewHolder extends RecyclerView.ViewHolder {

    private TextView title;
    private TextView summary;
    private CImageView photoImage;

    public SearchResultShortPostViewHolder(@NonNull View itemView) {
        // Passes isTopView as false, so the top marker keeps its visibility from the layout.
        this(itemView,false);
    }

    public SearchResultShortPostViewHolder(@NonNull View itemView, boolean isTopView) {
        super(itemView);
        title = itemView.findViewById(R.id.title_tv);
        summary = itemView.findViewById(R.id.summary_tv);
        photoImage = itemView.findViewById(R.id.photo_iv);
        if(isTopView){
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bindShortPost(Context context, ShortPostDisplayView shortPostDisplayView,String highlightWord){
        // The title must not be null, since contains is called on it whenever a keyword is given.
        // A null keyword skips highlighting entirely.
        if(highlightWord!=null&&shortPostDisplayView.getTitle().contains(highlightWord)){
            SpannableString spannableString = new SpannableString(shortPostDisplayView.getTitle());
            // Because contains already succeeded, indexOf finds a match here. For example, with
            // the title "red dress sale" and the keyword "dress", start is 4 and the span covers
            // indexes 4 to 9. Only that first match is coloured.
            int start = shortPostDisplayView.getTitle().indexOf(highlightWord);
            if(start>=0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.sub_red));
                spannableString.setSpan(colorSpan, start, start + highlightWord.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            title.setText(spannableString);
        }else{
            title.setText(shortPostDisplayView.getTitle());
        }

        // TextUtils.isEmpty treats both null and "" as empty, so either hides the summary.
        if (TextUtils.isEmpty(shortPostDisplayView.getContent())) {
            summary.setVisibility(View.GONE);
        } else {
            summary.setVisibility(View.VISIBLE);
            summary.setText(shortPostDisplayView.getContent());
        }
        List<String> photoUrls = shortPostDisplayView.getPhotoUrls();
        if (photoUrls != null && photoUrls.size() > 0) {
            photoImage.setVisibility(View.VISIBLE);
            // Only the first photo is shown, in the large rounded-corner shape, and any further
            // URLs are ignored.
            photoImage.setImage(shortPostDisplayView.getPhotoUrls().get(0),
                    ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        } else {
            photoImage.setVisibility(View.GONE);
        }
    }
}
