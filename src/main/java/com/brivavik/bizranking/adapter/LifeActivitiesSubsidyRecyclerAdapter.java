/*
 * Shows life-service subsidy entries as an image and a title. A tap is routed by the entry's
 * activity type to an in-app web page, a native screen, or a toast for types this build does not
 * handle. setData replaces the list by reference. A null list shows no rows.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.AllCategorySubsidyActivity;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.TikTokGroupBuyingActivity;
import com.brivavik.bizranking.network.bean.P25LifeActivity;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class LifeActivitiesSubsidyRecyclerAdapter
        extends RecyclerView.Adapter<LifeActivitiesSubsidyRecyclerAdapter.ActivityViewHolder> {
    /**
     * Null until setData is called. getItemCount treats null as empty.
     */
    private List<P25LifeActivity> activities;

    @Override
    public void onBindViewHolder(@NonNull ActivityViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        P25LifeActivity activity = activities.get(position);
        holder.photo.setImage(activity.getPhotoUrl());
        holder.title.setText(activity.getTitle());
        holder.itemView.setOnClickListener(v -> {
            // The type is read at tap time from the entry bound to this row. Codes 1, 2, 4, 5 and
            // 6 each open their own fixed page in the in-app web view, with the remaining
            // arguments passed as null and false. Code 3 opens the group-buying screen and 100
            // opens the all-category screen.
            switch (activity.getActType()) {
                case 1:  // 美团
                    BizrankingWebviewActivity.openWebPageSimple(context, "https://h5.subsidy-app.example/somePage/subsidy/meituan",
                            null, null, false, false);
                    break;
                case 2:  // 饿了么
                    BizrankingWebviewActivity.openWebPageSimple(context, "https://h5.subsidy-app.example/somePage/subsidy/elm",
                            null, null, false, false);
                    break;
                case 3:  // 抖音团购
                    TikTokGroupBuyingActivity.start(context);
                    break;
                case 4:  // 滴滴
                    BizrankingWebviewActivity.openWebPageSimple(context, "https://h5.subsidy-app.example/somePage/subsidy/didi",
                            null, null, false, false);
                    break;
                case 5:  // 酒店
                    BizrankingWebviewActivity.openWebPageSimple(context, "https://h5.subsidy-app.example/somePage/subsidy/hotel",
                            null, null, false, false);
                    break;
                case 6:  // 会员
                    BizrankingWebviewActivity.openWebPageSimple(context, "https://h5.subsidy-app.example/somePage/subsidy/member",
                            null, null, false, false);
                    break;
                case 100:  // 全部
                    AllCategorySubsidyActivity.startActivity3(context);
                    break;
                default:
                    // Any other code, such as 7 or 0, only shows a short toast and opens nothing.
                    ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
            }
        });
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ActivityViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_life_activities_subsidy_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return activities == null ? 0 : activities.size();
    }

    /**
     * Keeps the caller's list by reference and redraws every row. Passing null empties the list.
     */
    public void setData(List<P25LifeActivity> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    class ActivityViewHolder
            extends RecyclerView.ViewHolder {
        private CImageView photo;
        private TextView title;

        public ActivityViewHolder(@NonNull View itemView) {
            super(itemView);

            photo = itemView.findViewById(R.id.life_photo_iv);
            title = itemView.findViewById(R.id.life_title_tv);
        }
    }
}
