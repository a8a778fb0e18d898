/*
 * Fills a horizontal strip with goods pictures. When hasVideo is set, the first item is a video
 * cover showing its duration and an optional tag background. setData replaces the URLs, duration,
 * flags and listener in one call and refreshes the list. A tap on the first item while hasVideo is
 * set calls onVideoClick, and any other tap calls onPicClick with the item's position.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class StockTakingGoodsPicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> picUrls;
    private OnPicClickListener listener;
    /**
     * Treated as seconds by formatDuration.
     */
    private Double videoDuration;
    private boolean hasVideo;
    private int tagBackgroundRes;

    public StockTakingGoodsPicsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Zero gives an empty label. Otherwise the value is split into whole minutes and whole
     * seconds, so 125.7 becomes 2 and 5, shown as "02:05".
     */
    private String formatDuration(Double videoDuration){
        if (videoDuration == 0.0) return "";

        String durationStr;
        int mins = (int)(videoDuration / 60); //获取分钟
        int secs = (int)(videoDuration % 60);
        durationStr = String.format("%02d:%02d", mins, secs);
        return durationStr;
    }

    public void setData(List<String> picUrls, Double duration, boolean hasVideo, int tagResourceId, OnPicClickListener listener){
        this.picUrls = picUrls;
        videoDuration = duration;
        this.hasVideo = hasVideo;
        tagBackgroundRes = tagResourceId;
        this.listener = listener;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return picUrls == null ? 0 : picUrls.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String url = picUrls.get(position);

        //video or photo
        if(hasVideo && position == 0){
            //video
            ((PicViewHolder)holder).durationText.setVisibility(View.VISIBLE);
            ((PicViewHolder)holder).durationText.setText(formatDuration(videoDuration));
            // A resource ID of 0 stands for no tag, since Android never assigns 0 to a resource.
            if(tagBackgroundRes != 0){
                ((PicViewHolder)holder).videoTagText.setVisibility(View.VISIBLE);
                ((PicViewHolder)holder).videoTagText.setBackgroundResource(tagBackgroundRes);
            } else {
                ((PicViewHolder)holder).videoTagText.setVisibility(View.GONE);
            }
        } else {
            //photo
            ((PicViewHolder)holder).durationText.setVisibility(View.GONE);
            ((PicViewHolder)holder).videoTagText.setVisibility(View.GONE);
        }

        //width/height
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((PicViewHolder)holder).picImage.getLayoutParams();
        // 视频图按比例调整宽度
        if(hasVideo && position == 0) {
            // The video cover keeps a 128dp height basis, and the number after '#' divides it to
            // get the width. Without '#' the default is 16:9, about 227.6dp wide.
            if (!TextUtils.isEmpty(url) && url.contains("#")) {
                double scale = Double.parseDouble(url.split("#")[1]);
                // 以高为基准算出宽度
                int w = (int) (PlatformUtil.dip2px(128) / scale);
                params.width = w;
            } else {
                // 视频16 * 9图标大小标准
                int w = (int) (PlatformUtil.dip2px(128) * 16f / 9f);
                params.width = w;
            }
        } else {
            // Photos get a fixed 128dp width.
            params.width = PlatformUtil.dip2px(128);
        }

        ((PicViewHolder)holder).picImage.setImage(url);

            // The lambda captures the bind-time position, which decides the video or photo branch
            // when the item is tapped.
            if (listener != null) {
                holder.itemView.setOnClickListener(view -> {
                    if (hasVideo && position == 0) {
                        listener.onVideoClick();
                    } else {
                        listener.onPicClick(position);
                    }
                });
            }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_stock_taking_goods_pic, parent, false);
        return new PicViewHolder(view);
    }

    static class PicViewHolder extends RecyclerView.ViewHolder {

        CImageView picImage;
        TextView durationText;
        TextView videoTagText;

        public PicViewHolder(@NonNull View view) {
            super(view);
            picImage = view.findViewById(R.id.pic_iv);
            durationText = view.findViewById(R.id.video_duration_tv);
            videoTagText = view.findViewById(R.id.video_tag_tv);
        }
    }

    /**
     * The video item reports no position, and photos report their adapter position, which counts
     * the video item when one is present.
     */
    public interface OnPicClickListener {
        void onVideoClick();
        void onPicClick(int position);
    }
}
