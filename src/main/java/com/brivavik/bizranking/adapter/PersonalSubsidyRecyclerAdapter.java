/*
 * Fills a row of fixed-width cells, each holding two independent sections: a shopping-platform
 * shortcut from the platforms list and a feature promotion from the promotions list, both taken at
 * the same position. The item count is the larger of the two list sizes, and a section whose list
 * has no entry at a position is hidden. updateData replaces all inputs at once, including the
 * price-protection data, Activity and FragmentManager that the click routes use. Platform taps are
 * routed by platform user type and promotion taps by target type.
 */
package com.brivavik.bizranking.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.PlatformSubsidyActivity;
import com.brivavik.bizranking.activity.PriceProtectionActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.network.bean.FeaturePromotion;
import com.brivavik.bizranking.network.bean.P25PriceProtection;
import com.brivavik.bizranking.network.bean.P25ShoppingPlatform;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShortCutRouteManager;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class PersonalSubsidyRecyclerAdapter extends RecyclerView.Adapter<PersonalSubsidyRecyclerAdapter.SubsidyViewHolder>{

    private List<P25ShoppingPlatform> platforms;

    private List<FeaturePromotion> promotions;

    /**
     * Passed unchanged to PriceProtectionActivity when a platform of type -1 is tapped.
     */
    private P25PriceProtection priceProtection;

    /**
     * The activity and fragmentManager are used only for the catalog route that promotion target
     * type 46 takes.
     */
    private Activity activity;

    private FragmentManager fragmentManager;

    @Override
    public void onBindViewHolder(@NonNull SubsidyViewHolder holder , int position) {
        Context context = holder.itemView.getContext();
        // For example, with 3 platforms and 5 promotions there are 5 cells, and cells 3 and 4 show
        // only their promotion section.
        if(platforms != null && position < platforms.size()){
            holder.shoppingLayout.setVisibility( View.VISIBLE );

            P25ShoppingPlatform item = platforms.get( position );
            holder.shoppingPhoto.setImage(item.getPhotoUrl());
            holder.shoppingTitle.setText( item.getTitle() );

            if(TextUtils.isEmpty( item.getTag() )){
                holder.shoppingTag.setVisibility( View.GONE );
            }else{
                holder.shoppingTag.setVisibility( View.VISIBLE );
                holder.shoppingTag.setText( item.getTag() );
            }

            holder.shoppingLayout.setOnClickListener( view -> {
                // Type -1 opens price protection and types 0, 101, 103, 106 and 110 open the
                // platform subsidy page with the entry's agent group and agents. Type -2 starts
                // login, and any other type shows a not-supported toast.
                switch (item.getPlatformUserType()){
                    case -1:
                        PriceProtectionActivity.start( context , priceProtection );
                        break;
                    case 0:
                    case 101:
                    case 103:
                    case 106:
                    case 110:
                        PlatformSubsidyActivity
                                .start( context , item.getPlatformUserType() ,
                                        item.getRecommendedAgentGroupId() , item.getRecommendedAgents() );
                        break;
                    case -2:
                        // Inside a lambda, this refers to the adapter, so the callback receives
                        // the adapter and the cell's context.
                        LoginManager.startLogin( context , new SubsidyLoginCallback( this , context ) );
                        break;
                   default:
                       ToastUtils.showToast(context,
                               R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
                       break;
                }
            } );
        }else{
            holder.shoppingLayout.setVisibility( View.GONE );
        }

        if(promotions != null && position < promotions.size()){
            holder.featureLayout.setVisibility( View.VISIBLE );
            FeaturePromotion item = promotions.get( position );

            holder.featurePhoto.setImage(item.getPhotoUrl());
            holder.featureTitle.setText( item.getTitle() );

            holder.featureLayout.setOnClickListener( view -> {
                // Type 102 opens the link directly. Type 46 with a target id goes to a catalog
                // page, and every other type goes through OpenTargetManager.
                if (item.getTargetType().intValue() == 102) {
                    LinkClickUtil.click(context, item.getLink());
                } else {
                    if(item.getTargetType().intValue() == 46 &&
                            item.getTargetId() != null){
                        // The target id must be a decimal integer string; otherwise
                        // Integer.parseInt throws NumberFormatException inside the click handler.
                        int catalogId = Integer.parseInt( item.getTargetId() );
                        ShortCutRouteManager.toPageByType(activity, catalogId, fragmentManager);
                    }else {
                        // Type 102 is handled above, so the id argument here resolves to the
                        // target id. The link is passed as an extra argument only for types 206
                        // and 90.
                        OpenTargetManager.startPage(context, item.getTargetType().intValue(),
                                item.getTargetType().intValue() == 102 ? item.getLink() : item.getTargetId(),
                                item.getTargetType().intValue() == 206 || item.getTargetType().intValue() == 90 ? item.getLink() : null,
                                "app");
                    }
                }
            } );
        }else{
            holder.featureLayout.setVisibility( View.GONE );
        }
    }

    @Override
    @NonNull
    public SubsidyViewHolder onCreateViewHolder(@NonNull ViewGroup parent , int viewType) {
        View itemView = LayoutInflater.from( parent.getContext() )
                .inflate( R.layout.item_view_personal_subsidy_recycler, parent , false );
        return new SubsidyViewHolder( itemView );
    }

    /**
     * Replaces both lists by reference and refreshes everything; passing null for either list
     * simply hides that section in every cell.
     */
    public void updateData(List<P25ShoppingPlatform> platformList,
                           List<FeaturePromotion> promotionList,
                           P25PriceProtection priceProtection,
                           Activity activity,
                           FragmentManager fragmentManager){
        this.platforms = platformList;
        this.promotions = promotionList;
        this.priceProtection = priceProtection;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0, so the grid length is the larger of the two sizes.
        int shoppingSize = platforms == null ? 0 : platforms.size();
        int featureSize = promotions == null ? 0 : promotions.size();
        return Math.max( shoppingSize , featureSize );
    }

    class SubsidyViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout shoppingLayout;

        private CImageView shoppingPhoto;

        private TextView shoppingTitle;

        private TextView shoppingTag;

        private ConstraintLayout featureLayout;

        private CImageView featurePhoto;

        private TextView featureTitle;

        public SubsidyViewHolder(@NonNull View itemView) {
            super( itemView );

            // Five items share the screen width minus 32dp of padding
            ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            param.width =
                    (PlatformUtil.getScreenDisplayMetrics()[ 0 ] - PlatformUtil.dip2px(32.0F)) / 5;
            itemView.setLayoutParams( param );

            shoppingLayout = itemView.findViewById( R.id.shopping_layout );
            shoppingPhoto = itemView.findViewById( R.id.shopping_photo_iv );
            shoppingTitle = itemView.findViewById( R.id.shopping_title_tv );
            shoppingTag = itemView.findViewById( R.id.shopping_tag_tv );

            featureLayout = itemView.findViewById( R.id.feature_layout );
            featurePhoto = itemView.findViewById( R.id.feature_photo_iv );
            featureTitle = itemView.findViewById( R.id.feature_title_tv );
        }
    }
}
