/*
 * Fills a search result row with one new-on-sale record. The constructor looks up the photo, time,
 * title and summary views once and can reveal the top marker. bindNewArrival is called on each
 * bind and overwrites all four views from the record. The on-sale date is a millisecond timestamp
 * formatted with a pattern read from string resources, and the photo falls back to an empty image
 * string when the record has no URLs.
 */
package com.brivavik.bizranking.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.SpecNewOnSaleRecordDisplayView;
import com.brivavik.bizranking.view.CImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchResultNewArrivalViewHolder extends RecyclerView.ViewHolder {

    private CImageView photoImage;
    private TextView arrivalTime;
    private TextView title;
    private TextView summary;

    public SearchResultNewArrivalViewHolder(@NonNull View itemView) {
        // Passes isTopView as false, so the top marker's visibility is left as the layout inflated
        // it.
        this(itemView,false);
    }

    public SearchResultNewArrivalViewHolder(@NonNull View itemView, boolean isTopView) {
        super(itemView);
        photoImage = itemView.findViewById(R.id.photo_iv);
        arrivalTime = itemView.findViewById(R.id.arrival_time_tv);
        title = itemView.findViewById(R.id.title_tv);
        summary = itemView.findViewById(R.id.summary_tv);
        // The marker is only ever shown here and never hidden, so a holder built as a top row
        // keeps it for every record later bound to it.
        if(isTopView){
            itemView.findViewById(R.id.top_iv).setVisibility(View.VISIBLE);
        }
    }

    public void bindNewArrival(Context context, SpecNewOnSaleRecordDisplayView specNewOnSaleRecordDisplayView){
        title.setText(specNewOnSaleRecordDisplayView.getSpecName());
        // A new formatter is built on each bind from the string resource pattern and uses the
        // device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.new_arrival_time_sdf));
        arrivalTime.setText(sdf.format(new Date(specNewOnSaleRecordDisplayView.getOnSaleDate())));
        summary.setText(specNewOnSaleRecordDisplayView.getSummary());
        // Only the first URL is shown. A null or empty list goes to the one-argument setImage with
        // an empty string instead of the rounded-corner call.
        if(specNewOnSaleRecordDisplayView.getPhotoUrls() != null && specNewOnSaleRecordDisplayView.getPhotoUrls().size() >0){
            photoImage.setImage(specNewOnSaleRecordDisplayView.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        }else{
            photoImage.setImage("");
        }
    }
}
