/*
 * Fills a load-more RecyclerView with special-topic cards. setData appends topics and refreshes,
 * and the base adapter then asks for the count, creates holders and binds rows. Each bound row
 * stores its topic as the item view's tag, so one shared click listener can read it back and open
 * SpecialTopicActivity. The cover height follows from the screen width, which keeps a fixed aspect
 * ratio. clearData empties the list without notifying, so a caller has to refresh or call setData
 * after it.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.SpecialTopicActivity;
import com.brivavik.bizranking.network.bean.SpecialTopic;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

public class ListSpecialTopicsAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    /**
     * Created in the constructor and never replaced, so the null checks below never find it null.
     */
    private List<SpecialTopic> topics;

    public ListSpecialTopicsAdapter(Context context) {
        this.context = context;
        this.topics = new ArrayList<>();
    }

    @Override
    protected int getDataItemCount() {
        return topics != null ? topics.size() : 0;
    }

    public void clearData() {
        if (topics != null) {
            topics.clear();
        }
    }

    public List<SpecialTopic> getTopics() {
        return topics;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new SpecialTopicViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_common_special_topic, parent, false));
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Only one kind of row exists, so every position shares view type 0.
        return 0;
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpecialTopic topic = topics.get(position);
        if (topic != null) {
            // The click listener reads the topic back from this tag, so the tag must be set before
            // any tap can happen.
            holder.itemView.setTag(topic);
            // Card width is the screen width minus a 12dp margin on each side. For example, a
            // 1080px screen at density 3 gives 1080 - 36 * 2 = 1008px.
            int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(12.0F) * 2;
            SpecialTopicViewHolder topicViewHolder = (SpecialTopicViewHolder) holder;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topicViewHolder.coverImage.getLayoutParams();
            // The picture URL may carry the height/width ratio after '#'
            if (topic.getPicUrl().lastIndexOf("#") >= 0) {
                String[] picUrl = topic.getPicUrl().split("#");
                // The ratio is the text after the first '#'. For "...#0.5" and a width of 1008,
                // the height is 504px. picUrl must not be null, or lastIndexOf throws.
                layoutParams.height = (int) (screenWidth * Double.parseDouble(picUrl[1]));
            } else {
                // The default ratio is 140:352. screenWidth * 140 is computed as an int and then
                // divided as a float, so 1008 gives 141120 / 352 = 400.9, truncated to 400px.
                layoutParams.height = (int) (screenWidth * 140 / 352F);
            }
            // The URL is passed whole, including any '#' suffix.
            topicViewHolder.coverImage.setImage(topic.getPicUrl(), "/W0984");
            topicViewHolder.titleText.setText(topic.getTitle());
            // The subtitle is collapsed when there is no description, and shown again otherwise,
            // so a recycled card never keeps another topic's visibility.
            if (!TextUtils.isEmpty(topic.getDescription())) {
                topicViewHolder.subtitleText.setVisibility(View.VISIBLE);
                topicViewHolder.subtitleText.setText(topic.getDescription());
            } else {
                topicViewHolder.subtitleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends rather than replaces. data must be non-null, or addAll throws.
     */
    public void setData(List<SpecialTopic> data) {
        if (topics != null) {
            topics.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * This is an inner class so its constructor can reach the adapter's clickListener field. That
     * field is already set, because field initializers run when the adapter is constructed.
     */
    class SpecialTopicViewHolder extends RecyclerView.ViewHolder {
        CImageView coverImage;
        TextView titleText;
        TextView subtitleText;

        SpecialTopicViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover_iv);
            titleText = itemView.findViewById(R.id.title_tv);
            subtitleText = itemView.findViewById(R.id.sub_title_tv);
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * One listener instance serves every row. It opens the topic stored in the tapped view's tag,
     * and a view with no tag is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SpecialTopic topic = (SpecialTopic) v.getTag();
            if (topic != null) {
                SpecialTopicActivity.start(context, topic.getSpecialTopicId(), "appList", false);
            }
        }
    };

}
