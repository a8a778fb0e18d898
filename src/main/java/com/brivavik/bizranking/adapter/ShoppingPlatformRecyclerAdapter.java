/*
 * Shows two parallel rows of entry icons in a horizontal RecyclerView, with each column holding
 * one shopping-platform cell above one life-activity cell. setData supplies both lists together
 * with a price-protection object. getItemCount sizes the grid to the longer list, and
 * onBindViewHolder hides whichever cell has no entry at that column. Tapping a cell routes on its
 * numeric type code to login, a price-protection screen, a subsidy screen, a fixed web page, or a
 * "not supported" toast. Each holder fixes its width so that five columns span the screen.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.AllCategorySubsidyActivity;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.PlatformSubsidyActivity;
import com.brivavik.bizranking.activity.PriceProtectionActivity;
import com.brivavik.bizranking.activity.TikTokGroupBuyingActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.network.bean.P25LifeActivity;
import com.brivavik.bizranking.network.bean.P25PriceProtection;
import com.brivavik.bizranking.network.bean.P25ShoppingPlatform;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class ShoppingPlatformRecyclerAdapter extends RecyclerView.Adapter<ShoppingPlatformRecyclerAdapter.ShoppingViewHolder> {

    /**
     * Column index i shows shoppingPlatforms[i] in the top cell.
     */
    private List<P25ShoppingPlatform> shoppingPlatforms;

    /**
     * Column index i shows lifeActivities[i] in the bottom cell.
     */
    private List<P25LifeActivity> lifeActivities;

    /**
     * Handed unchanged to PriceProtectionActivity when a platform with user type -1 is tapped.
     */
    private P25PriceProtection priceProtection;

    @NonNull
    @Override
    public ShoppingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShoppingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_shopping_platform_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ShoppingViewHolder holder, int position) {

        final Context context = holder.itemView.getContext();

        // Both lists are read here without null checks, while getItemCount treats null as empty.
        // setData therefore has to pass non-null lists whenever either list has entries.
        if (position < shoppingPlatforms.size()) {
            holder.shoppingLayout.setVisibility(View.VISIBLE);
            final P25ShoppingPlatform shoppingPlatform = shoppingPlatforms.get(position);
            holder.shoppingPhoto.setImage(shoppingPlatform.getPhotoUrl());
            holder.shoppingTitle.setText(shoppingPlatform.getTitle());
            if (TextUtils.isEmpty(shoppingPlatform.getTag())) {
                holder.shoppingTag.setVisibility(View.GONE);
            } else {
                holder.shoppingTag.setVisibility(View.VISIBLE);
                holder.shoppingTag.setText(shoppingPlatform.getTag());
            }
            // A new listener is created on every bind and captures this column's platform, so a
            // recycled holder always routes by the item it currently shows.
            holder.shoppingLayout.setOnClickListener(v -> {
                switch (shoppingPlatform.getPlatformUserType()) {
                    case -2:
                        // User type -2 starts login. The callback receives this adapter and the
                        // context so it can act on them once login finishes.
                        LoginManager.startLogin(context, new ShoppingPlatformLoginCallback(ShoppingPlatformRecyclerAdapter.this, context));
                        break;
                    case -1:
                        PriceProtectionActivity.start(context, priceProtection);
                        break;
                    case 0:
                    // Types 0, 101, 103, 106 and 110 all open the same subsidy screen, passing
                    // along the type code and the recommended agent group and agents.
                    case 101:
                    case 103:
                    case 106:
                    case 110:
                        PlatformSubsidyActivity.start(context, shoppingPlatform.getPlatformUserType(), shoppingPlatform.getRecommendedAgentGroupId(), shoppingPlatform.getRecommendedAgents());
                        break;
                    default:
                        // Any platform type not listed above only shows a "current version not
                        // supported" toast.
                        ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
                        break;
                }
            });
        } else {
            holder.shoppingLayout.setVisibility(View.GONE);
        }

        if (position < lifeActivities.size()) {
            holder.lifeLayout.setVisibility(View.VISIBLE);
            final P25LifeActivity lifeActivity = lifeActivities.get(position);
            holder.lifePhoto.setImage(lifeActivity.getPhotoUrl());
            holder.lifeTitle.setText(lifeActivity.getTitle());
            // Like the shopping cell, this lambda captures the column's activity, so rebinding
            // replaces the route.
            holder.lifeLayout.setOnClickListener(v -> {
                switch (lifeActivity.getActType()) {

                    // Action types 1, 2, 4, 5 and 6 each open their own fixed web page, with no
                    // title and both flags false.
                    case 2:
                        BizrankingWebviewActivity.openWebPageSimple(context,
                                "https://h5.guiderank-app.com/somePage/subsidy/elm",
                                null, null,
                                false, false);
                        break;
                    case 1:
                        BizrankingWebviewActivity.openWebPageSimple(context,
                                "https://h5.guiderank-app.com/somePage/subsidy/meituan",
                                null, null,
                                false, false);
                        break;
                    case 6:
                        BizrankingWebviewActivity.openWebPageSimple(context,
                                "https://h5.guiderank-app.com/somePage/subsidy/member",
                                null, null,
                                false, false);
                        break;
                    case 4:
                        BizrankingWebviewActivity.openWebPageSimple(context,
                                "https://h5.guiderank-app.com/somePage/subsidy/didi",
                                null, null,
                                false, false);
                        break;
                    case 5:
                        BizrankingWebviewActivity.openWebPageSimple(context,
                                "https://h5.guiderank-app.com/somePage/subsidy/hotel",
                                null, null,
                                false, false);
                        break;

                    case 100:
                        // Type 100 opens the all-category subsidy screen, and type 3 opens the
                        // group-buying screen. Any other type shows the "not supported" toast.
                        AllCategorySubsidyActivity.startActivity3(context);
                        break;
                    case 3:

                        TikTokGroupBuyingActivity.start(context);
                        break;
                    default:
                        ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
                        break;
                }
            });
        } else {
            holder.lifeLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        int shopping = shoppingPlatforms == null ? 0 : shoppingPlatforms.size();
        int life = lifeActivities == null ? 0 : lifeActivities.size();
        // For example, 7 platforms and 4 life activities give 7 columns, and columns 4 to 6 hide
        // their life cell.
        return Math.max(shopping, life);
    }

    /**
     * Replaces all three references at once and redraws every column. The lists are kept as given,
     * not copied.
     */
    public void setData(List<P25ShoppingPlatform> shoppingPlatforms, List<P25LifeActivity> lifeActivities,
                        P25PriceProtection priceProtection) {
        this.shoppingPlatforms = shoppingPlatforms;
        this.lifeActivities = lifeActivities;
        this.priceProtection = priceProtection;
        notifyDataSetChanged();
    }

    class ShoppingViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout shoppingLayout;
        private CImageView shoppingPhoto;
        private TextView shoppingTitle;
        private TextView shoppingTag;

        private ConstraintLayout lifeLayout;
        private CImageView lifePhoto;
        private TextView lifeTitle;

        public ShoppingViewHolder(@NonNull View itemView) {
            super(itemView);

            // 调整宽度
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            // Screen width minus 32dp, divided into five. For example, if the screen is 1080 px
            // and dip2px(32) gives 96, each column is 196 px wide.
            params.width = (PlatformUtil.getScreenDisplayMetrics()[0]
                    - PlatformUtil.dip2px(32.0F)) / 5;
            itemView.setLayoutParams(params);

            shoppingLayout = itemView.findViewById(R.id.shopping_layout);
            shoppingPhoto = itemView.findViewById(R.id.shopping_photo_iv);
            shoppingTitle = itemView.findViewById(R.id.shopping_title_tv);
            shoppingTag = itemView.findViewById(R.id.shopping_tag_tv);
            lifeLayout = itemView.findViewById(R.id.life_layout);
            lifePhoto = itemView.findViewById(R.id.life_photo_iv);
            lifeTitle = itemView.findViewById(R.id.life_title_tv);
        }
    }
}
