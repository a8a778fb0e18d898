/*
 * Feeds a RecyclerView list of a buyer's comparison requests, picking a row layout from each
 * request's status: one placeholder row when the list is empty, a completed layout for statuses -1
 * and 5, an in-progress layout for 0 to 4, and an error layout for anything else. Data arrives
 * through appendData and is wiped with clearData, each followed by a full refresh, while
 * recordType and the loadFinished flag decide what the placeholder row says. Taps, long presses
 * and delete choices are handled inside the rows; login, delete and reward-report actions go out
 * through OnActionCallback, while report, result and appraisal screens are started directly.
 * selectedPosition is state shared by all rows: at most one row shows its delete overlay, and each
 * change to it redraws the affected rows at data index plus one.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BuyerConsultationAppraisalActivity;
import com.brivavik.bizranking.activity.BuyerConsultationReportActivity;
import com.brivavik.bizranking.activity.BuyerConsultationResultActivity;
import com.brivavik.bizranking.network.bean.ComparisonRequestView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 买家端首页请求列表适配器
 */

public class BuyerMainPageAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * View type codes handed to the base adapter; each STATUS constant is the status value plus
     * two, e.g. status 3 maps to 5, and VIEW_TYPE_ERROR covers any status outside -1 to 5.
     */
    private static final int VIEW_TYPE_ERROR = -1;
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_STATUS_MINUS_1 = 1;
    private static final int VIEW_TYPE_STATUS_0 = 2;
    private static final int VIEW_TYPE_STATUS_1 = 3;
    private static final int VIEW_TYPE_STATUS_2 = 4;
    private static final int VIEW_TYPE_STATUS_3 = 5;
    private static final int VIEW_TYPE_STATUS_4 = 6;
    private static final int VIEW_TYPE_STATUS_5 = 7;

    /**
     * Used to inflate rows, resolve colours and strings, and start the report, result and
     * appraisal activities.
     */
    private Context context;
    /**
     * Backing list indexed by data position; it starts empty and only grows through appendData
     * until clearData empties it.
     */
    private List<ComparisonRequestView> comparisonRequests;

    /**
     * Receiver for login, delete and reward-report actions; every call site checks it for null, so
     * rows still bind and respond to taps without one.
     */
    private OnActionCallback actionCallback;
    /**
     * Data index of the row whose delete overlay is showing, or -1 for none; compared with the
     * bound position on every bind.
     */
    private int selectedPosition;

    /**
     * Selects the empty-state message: 0, 1 and 2 pick different no-records strings.
     */
    private int recordType;
    /**
     * Set by appendData; when true the placeholder row shows the empty-state message, when false
     * it shows a login prompt instead.
     */
    private boolean loadFinished;

    /**
     * Starts with an empty list, no selection and loadFinished false, so the first layout pass
     * draws the placeholder row with its login prompt.
     */
    public BuyerMainPageAdapter(Context context) {
        this.context = context;
        comparisonRequests = new ArrayList<>();
        selectedPosition = -1;
    }

    /**
     * Reports one row for an empty list so the placeholder can be drawn; three requests give 3,
     * none gives 1 rather than 0.
     */
    @Override
    protected int getDataItemCount() {
        return comparisonRequests.isEmpty() ? 1 : comparisonRequests.size();
    }

    /**
     * An empty list yields VIEW_TYPE_DEFAULT for the single placeholder row; otherwise the
     * request's status picks the type.
     */
    @Override
    protected int getDataItemViewType(int position) {

        if (comparisonRequests.isEmpty()) {
            return VIEW_TYPE_DEFAULT;
        }

        int status = comparisonRequests.get(position).getStatus();

        switch (status) {
            case -1:
                return VIEW_TYPE_STATUS_MINUS_1;
            case 0:
                return VIEW_TYPE_STATUS_0;
            case 1:
                return VIEW_TYPE_STATUS_1;
            case 2:
                return VIEW_TYPE_STATUS_2;
            case 3:
                return VIEW_TYPE_STATUS_3;
            case 4:
                return VIEW_TYPE_STATUS_4;
            case 5:
                return VIEW_TYPE_STATUS_5;
        }
        // Reached for any status other than -1 to 5, e.g. 6 or -2, which then gets the error
        // layout.
        return VIEW_TYPE_ERROR;
    }

    /**
     * Empties the list and redraws, leaving only the placeholder row; loadFinished and
     * selectedPosition keep their values.
     */
    public void clearData() {
        if (comparisonRequests != null) {
            comparisonRequests.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Hides the delete overlay from outside the rows; with no selection it does nothing, otherwise
     * it redraws only the old row, e.g. selectedPosition 2 refreshes adapter position 3.
     */
    public void clearSelection() {
        int lastSelectedPosition = selectedPosition;
        if(lastSelectedPosition != -1){
            selectedPosition = -1;
            notifyItemChanged(lastSelectedPosition + 1);
        }
    }

    /**
     * Statuses -1 and 5 share the completed holder and statuses 0 to 4 share the in-progress
     * holder, so binding branches on holder class rather than on view type.
     */
    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case VIEW_TYPE_DEFAULT:
                View view = LayoutInflater.from(context).inflate(R.layout.item_view_buyer_main_page_default, parent, false);
                return new DefaultViewHolder(view);
            case VIEW_TYPE_STATUS_MINUS_1:
            case VIEW_TYPE_STATUS_5:
                View viewMinus1 = LayoutInflater.from(context).inflate(R.layout.item_view_buyer_main_page_request_completed, parent, false);
                return new CompletedRequestViewHolder(viewMinus1);
            case VIEW_TYPE_STATUS_0:
            case VIEW_TYPE_STATUS_1:
            case VIEW_TYPE_STATUS_2:
            case VIEW_TYPE_STATUS_3:
            case VIEW_TYPE_STATUS_4:
                View view0 = LayoutInflater.from(context).inflate(R.layout.item_view_buyer_main_page_request_on_going, parent, false);
                return new OnGoingRequestViewHolder(view0);
        }

        // Reached for VIEW_TYPE_ERROR or any unknown type; the error holder has no fields, so
        // binding writes nothing into it.
        View view1 = LayoutInflater.from(context).inflate(R.layout.component_view_error, parent, false);
        return new ErrorViewHolder(view1);
    }

    /**
     * Request rows are bound only when the list is non-empty, because position indexes the list;
     * the placeholder check at the end runs separately.
     */
    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (!comparisonRequests.isEmpty()) {
            ComparisonRequestView comparisonRequest = comparisonRequests.get(position);
            int status = comparisonRequest.getStatus();
            // Resolved once per bind and used only as a prefix for the merchant nickname.
            String merchantTypeName = UserTypeMap.getUserTypeName(comparisonRequest.getUserType());

            if (holder instanceof CompletedRequestViewHolder) {
                // Status -1 rows share the completed layout but hide the action buttons; status 5
                // rows show them.
                if (status == -1) {
                    ((CompletedRequestViewHolder) holder).buttonsLayout.setVisibility(View.GONE);
                } else {
                    ((CompletedRequestViewHolder) holder).buttonsLayout.setVisibility(View.VISIBLE);
                }

                // When all four image and title fields are empty, the row falls back to showing
                // the raw link instead of item details.
                if (TextUtils.isEmpty(comparisonRequest.getGoodsImage()) && TextUtils.isEmpty(comparisonRequest.getSklImage())
                        && TextUtils.isEmpty(comparisonRequest.getGoodsTitle()) && TextUtils.isEmpty(comparisonRequest.getSklTitle())) {
                    ((CompletedRequestViewHolder) holder).fetchSuccessLayout.setVisibility(View.GONE);
                    ((CompletedRequestViewHolder) holder).fetchFailedLayout.setVisibility(View.VISIBLE);
                    ((CompletedRequestViewHolder) holder).linkText.setText(comparisonRequest.getLink());
                } else {
                    ((CompletedRequestViewHolder) holder).fetchSuccessLayout.setVisibility(View.VISIBLE);
                    ((CompletedRequestViewHolder) holder).fetchFailedLayout.setVisibility(View.GONE);
                    CImageView itemPhotoImageView = ((CompletedRequestViewHolder) holder).itemPhoto;
                    TextView platformNickTextView = ((CompletedRequestViewHolder) holder).platformNick;
                    TextView itemNameTextView = ((CompletedRequestViewHolder) holder).itemName;
                    // getSklMatch decides whether the image and title come from the SKL fields or
                    // the goods fields; an empty image goes INVISIBLE so its space stays reserved.
                    if (comparisonRequest.getSklMatch()) {
                        if (!TextUtils.isEmpty(comparisonRequest.getSklImage())) {
                            itemPhotoImageView.setVisibility(View.VISIBLE);
                            itemPhotoImageView.setImage(comparisonRequest.getSklImage());
                        } else {
                            itemPhotoImageView.setVisibility(View.INVISIBLE);
                        }
                        itemNameTextView.setText(comparisonRequest.getSklTitle());
                    } else {
                        if (!TextUtils.isEmpty(comparisonRequest.getGoodsImage())) {
                            itemPhotoImageView.setVisibility(View.VISIBLE);
                            itemPhotoImageView.setImage(comparisonRequest.getGoodsImage());
                        } else {
                            itemPhotoImageView.setVisibility(View.INVISIBLE);
                        }
                        itemNameTextView.setText(comparisonRequest.getGoodsTitle());
                    }
                    // The nickname shows as type name, a bar, then nick when both exist; the nick
                    // alone when the type name is empty; and it is hidden when there is no nick.
                    if (!TextUtils.isEmpty(merchantTypeName) && !TextUtils.isEmpty(comparisonRequest.getGoodsMerchantNick())) {
                        platformNickTextView.setVisibility(View.VISIBLE);
                        platformNickTextView.setText(merchantTypeName + " | " + comparisonRequest.getGoodsMerchantNick());
                    } else if (!TextUtils.isEmpty(comparisonRequest.getGoodsMerchantNick())) {
                        platformNickTextView.setVisibility(View.VISIBLE);
                        platformNickTextView.setText(comparisonRequest.getGoodsMerchantNick());
                    } else {
                        platformNickTextView.setVisibility(View.GONE);
                    }
                    // 显示价格模块
                    TextView priceTextView = ((CompletedRequestViewHolder) holder).priceText;
                    // Price order: a positive goods price first, then the SKL price when matched,
                    // then the average spec price for AUTO_OUTPUT requests where isOnlyOneSKL is
                    // false, else a grey no-price label; e.g. goods price 0, getSklMatch false,
                    // AUTO_OUTPUT and isOnlyOneSKL false shows the average spec price.
                    if (comparisonRequest.getGoodsPrice() > 0F) {
                        priceTextView.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
                        priceTextView.setText(context.getString(R.string.rmb_space_string_format, PlatformUtil.subZeroAndDot(comparisonRequest.getGoodsPriceStr())));
                    } else if (comparisonRequest.getSklMatch()) {
                        priceTextView.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
                        priceTextView.setText(context.getString(R.string.rmb_space_string_format, PlatformUtil.subZeroAndDot(comparisonRequest.getSklPrice())));
                    } else if (comparisonRequest.getOutputType() == ComparisonRequestView.OutputType.AUTO_OUTPUT && !comparisonRequest.isOnlyOneSKL()){
                        priceTextView.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
                        priceTextView.setText(context.getString(R.string.rmb_space_string_format, PlatformUtil.subZeroAndDot(comparisonRequest.getAvgSpecPrice())));
                    } else {
                        priceTextView.setTextColor(ContextCompat.getColor(context,R.color.C_999999));
                        priceTextView.setText(R.string.no_prices_short_1);
                    }
                }

                ((CompletedRequestViewHolder) holder).appraiseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only while the request is unappraised, because the view is disabled
                        // once isAppraised is true and a disabled Android view delivers no clicks.
                        BuyerConsultationAppraisalActivity.start(context, comparisonRequest);
                    }
                });

                // 显示评价模块
                ((CompletedRequestViewHolder) holder).appraiseText.setText(comparisonRequest.isAppraised() ? R.string.buyer_appraise_the_request_done : R.string.buyer_appraise_the_request);
                ((CompletedRequestViewHolder) holder).appraiseText.setEnabled(!comparisonRequest.isAppraised());

                // Specs block goes INVISIBLE rather than GONE, so the row keeps its height with or
                // without specifications.
                if (TextUtils.isEmpty(comparisonRequest.getSpecifications()) ) {
                    ((CompletedRequestViewHolder) holder).specsLayout.setVisibility(View.INVISIBLE);
                } else {
                    ((CompletedRequestViewHolder) holder).specsLayout.setVisibility(View.VISIBLE);
                    ((CompletedRequestViewHolder) holder).specsText.setText(comparisonRequest.getSpecifications());
                }

                ((CompletedRequestViewHolder) holder).redPointView.setVisibility(comparisonRequest.isRead() ? View.GONE : View.VISIBLE);

                ((CompletedRequestViewHolder) holder).rewardReportText.setOnClickListener(v -> {
                    // Hands the whole request, not just its id, to the host for the reward report.
                    if (actionCallback != null) {
                        actionCallback.onRewardReport(comparisonRequest);
                    }
                });

                ((CompletedRequestViewHolder) holder).deleteLayout.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
                ((CompletedRequestViewHolder) holder).deleteLayout.setOnClickListener(v -> {
                    // Tapping the overlay away from the delete button only dismisses it, by
                    // clearing the selection and redrawing this row.
                    selectedPosition = -1;
                    notifyItemChanged(position + 1);
                });
                ((CompletedRequestViewHolder) holder).deleteText.setOnClickListener(v -> {
                    // The overlay is cleared before the callback, and the adapter does not remove
                    // the row itself; its list changes only through clearData and appendData.
                    selectedPosition = -1;
                    notifyItemChanged(position + 1);
                    if (actionCallback != null) {
                        actionCallback.onDeleteRequest(comparisonRequest.getId());
                    }
                });
                holder.itemView.setOnClickListener(v -> {
                    // Marks the shared request object as read and hides the red dot at once, so
                    // the dot stays hidden on later rebinds without reloading data.
                    if (!comparisonRequest.isRead()) {
                        comparisonRequest.setRead(true);
                        ((CompletedRequestViewHolder) holder).redPointView.setVisibility(View.GONE);
                    }
                    BuyerConsultationReportActivity.start(context, comparisonRequest.getId());
                });
                // Long press moves the selection: the old row is redrawn to hide its overlay, then
                // this row to show it; returning true consumes the press so the click listener
                // does not also fire.
                holder.itemView.setOnLongClickListener(v -> {
                    if(selectedPosition != -1){
                        notifyItemChanged(selectedPosition + 1);
                    }
                    selectedPosition = position;
                    notifyItemChanged(position + 1);
                    return true;
                });
            } else if (holder instanceof OnGoingRequestViewHolder) {

                // Same fallback as in completed rows: with no images or titles, only the link is
                // shown.
                if (TextUtils.isEmpty(comparisonRequest.getGoodsImage()) && TextUtils.isEmpty(comparisonRequest.getSklImage())
                        && TextUtils.isEmpty(comparisonRequest.getGoodsTitle()) && TextUtils.isEmpty(comparisonRequest.getSklTitle())) {
                    ((OnGoingRequestViewHolder) holder).fetchSuccessLayout.setVisibility(View.GONE);
                    ((OnGoingRequestViewHolder) holder).fetchFailedLayout.setVisibility(View.VISIBLE);
                    ((OnGoingRequestViewHolder) holder).linkText.setText(comparisonRequest.getLink());
                } else {
                    ((OnGoingRequestViewHolder) holder).fetchSuccessLayout.setVisibility(View.VISIBLE);
                    ((OnGoingRequestViewHolder) holder).fetchFailedLayout.setVisibility(View.GONE);
                    CImageView itemPhotoImageView = ((OnGoingRequestViewHolder) holder).itemPhoto;
                    TextView platformNickTextView = ((OnGoingRequestViewHolder) holder).platformNick;
                    TextView itemNameTextView = ((OnGoingRequestViewHolder) holder).itemName;
                    if (comparisonRequest.getSklMatch()) {
                        if (!TextUtils.isEmpty(comparisonRequest.getSklImage())) {
                            itemPhotoImageView.setVisibility(View.VISIBLE);
                            itemPhotoImageView.setImage(comparisonRequest.getSklImage());
                        } else {
                            itemPhotoImageView.setVisibility(View.INVISIBLE);
                        }
                        itemNameTextView.setText(comparisonRequest.getSklTitle());
                    } else {
                        if (!TextUtils.isEmpty(comparisonRequest.getGoodsImage())) {
                            itemPhotoImageView.setVisibility(View.VISIBLE);
                            itemPhotoImageView.setImage(comparisonRequest.getGoodsImage());
                        } else {
                            itemPhotoImageView.setVisibility(View.INVISIBLE);
                        }
                        itemNameTextView.setText(comparisonRequest.getGoodsTitle());
                    }

                    if (!TextUtils.isEmpty(merchantTypeName) && !TextUtils.isEmpty(comparisonRequest.getGoodsMerchantNick())) {
                        platformNickTextView.setVisibility(View.VISIBLE);
                        platformNickTextView.setText(merchantTypeName + " | " + comparisonRequest.getGoodsMerchantNick());
                    } else if (!TextUtils.isEmpty(comparisonRequest.getGoodsMerchantNick())) {
                        platformNickTextView.setVisibility(View.VISIBLE);
                        platformNickTextView.setText(comparisonRequest.getGoodsMerchantNick());
                    } else {
                        platformNickTextView.setVisibility(View.GONE);
                    }
                    // Unlike completed rows, specifications are set only when item details were
                    // fetched.
                    if (TextUtils.isEmpty(comparisonRequest.getSpecifications())) {
                        ((OnGoingRequestViewHolder) holder).specsLayout.setVisibility(View.INVISIBLE);
                    } else {
                        ((OnGoingRequestViewHolder) holder).specsLayout.setVisibility(View.VISIBLE);
                        ((OnGoingRequestViewHolder) holder).specsText.setText(comparisonRequest.getSpecifications());
                    }

                    // 显示价格模块
                    TextView priceTextView = ((OnGoingRequestViewHolder) holder).priceText;
                    // Same price order as completed rows, except the third tier tests
                    // isHaveAutoComparisonPrice instead of the output type.
                    if (comparisonRequest.getGoodsPrice() > 0F) {
                        priceTextView.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
                        priceTextView.setText(context.getString(R.string.rmb_space_string_format, PlatformUtil.subZeroAndDot(comparisonRequest.getGoodsPriceStr())));
                    } else if (comparisonRequest.getSklMatch()) {
                        priceTextView.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
                        priceTextView.setText(context.getString(R.string.rmb_space_string_format, PlatformUtil.subZeroAndDot(comparisonRequest.getSklPrice())));
                    } else if (comparisonRequest.isHaveAutoComparisonPrice() && !comparisonRequest.isOnlyOneSKL()){
                        priceTextView.setTextColor(ContextCompat.getColor(context,R.color.C_008FED));
                        priceTextView.setText(context.getString(R.string.rmb_space_string_format, PlatformUtil.subZeroAndDot(comparisonRequest.getAvgSpecPrice())));
                    } else {
                        priceTextView.setTextColor(ContextCompat.getColor(context,R.color.C_999999));
                        priceTextView.setText(R.string.no_prices_short_1);
                    }
                }

                ((OnGoingRequestViewHolder) holder).deleteLayout.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
                ((OnGoingRequestViewHolder) holder).deleteLayout.setOnClickListener(v -> {
                    // Tapping the overlay outside the delete button dismisses it without deleting.
                    selectedPosition = -1;
                    notifyItemChanged(position + 1);
                });
                ((OnGoingRequestViewHolder) holder).deleteText.setOnClickListener(v -> {
                    selectedPosition = -1;
                    notifyItemChanged(position + 1);
                    if (actionCallback != null) {
                        actionCallback.onDeleteRequest(comparisonRequest.getId());
                    }
                });
                // In-progress rows open the result screen by request id instead of the report
                // screen.
                holder.itemView.setOnClickListener(v -> BuyerConsultationResultActivity.start(context,comparisonRequest.getId()));
                // Long press is removed here, so in-progress rows never set selectedPosition
                // themselves.
                holder.itemView.setOnLongClickListener(null);
            }
        }

        // Only the placeholder holder matches here, and it exists only while the list is empty.
        if (holder instanceof DefaultViewHolder) {
            if (loadFinished) {
                ((DefaultViewHolder) holder).defaultLayout.setVisibility(View.VISIBLE);
                // recordType values without a case leave whatever text the layout inflated.
                switch (recordType) {
                    case 0:
                        ((DefaultViewHolder) holder).defaultText.setText(R.string.buyer_no_records);
                        break;
                    case 1:
                        ((DefaultViewHolder) holder).defaultText.setText(R.string.buyer_no_records_submitted);
                        break;
                    case 2:
                        ((DefaultViewHolder) holder).defaultText.setText(R.string.buyer_no_records_completed);
                        break;
                }
                ((DefaultViewHolder) holder).loginText.setVisibility(View.GONE);
            } else {
                ((DefaultViewHolder) holder).defaultLayout.setVisibility(View.GONE);
                ((DefaultViewHolder) holder).loginText.setVisibility(View.VISIBLE);
                ((DefaultViewHolder) holder).loginText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The login prompt is the only way out of the not-yet-loaded placeholder
                        // state offered by this adapter.
                        if (actionCallback != null) {
                            actionCallback.onLoginClick();
                        }
                    }
                });
            }
        }
    }

    /**
     * Appends rather than replaces, so replacing the contents needs clearData first; a null list
     * still stores loadFinished and redraws, turning the login prompt into the empty-state
     * message.
     */
    public void appendData(List<ComparisonRequestView> data, boolean loadFinished) {
        if (comparisonRequests == null) {
            comparisonRequests = new ArrayList<>();
        }

        if (data != null) {
            comparisonRequests.addAll(data);
        }
        this.loadFinished = loadFinished;
        notifyDataSetChanged();
    }

    /**
     * No refresh is triggered, so the new value shows only on the next bind.
     */
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setOnActionCallback(OnActionCallback callback) {
        actionCallback = callback;
    }

    /**
     * Hooks for actions the adapter leaves to its host: the placeholder's login prompt, a
     * confirmed delete by request id, and the reward report from a completed row.
     */
    public interface OnActionCallback {
        void onLoginClick();

        void onDeleteRequest(long requestId);

        void onRewardReport(ComparisonRequestView comparisonRequest);
    }

    /**
     * Holds the error layout used for unknown statuses; binding leaves it untouched.
     */
    static class ErrorViewHolder extends RecyclerView.ViewHolder {

        ErrorViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Placeholder row holder: shows either the empty-state message or the login prompt, never
     * both.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder {
        LinearLayout defaultLayout;
        TextView defaultText;
        TextView loginText;

        DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
            defaultLayout = (LinearLayout) itemView.findViewById(R.id.default_ll);
            defaultText = (TextView) itemView.findViewById(R.id.default_text_tv);
            loginText = (TextView) itemView.findViewById(R.id.login_tv);
        }
    }

    /**
     * In-progress row views, looked up once per holder and reused on every rebind.
     */
    static class OnGoingRequestViewHolder extends RecyclerView.ViewHolder {
        LinearLayout fetchFailedLayout;
        TextView linkText;
        ConstraintLayout fetchSuccessLayout;
        CImageView itemPhoto;
        TextView platformNick;
        TextView itemName;
        RelativeLayout specsLayout;
        TextView specsText;
        TextView priceText;
        TextView statusText;
        RelativeLayout deleteLayout;
        TextView deleteText;

        OnGoingRequestViewHolder(@NonNull View itemView) {
            super(itemView);
            fetchFailedLayout = itemView.findViewById(R.id.fetch_failed_request_ll);
            linkText = itemView.findViewById(R.id.link_tv);
            fetchSuccessLayout = itemView.findViewById(R.id.fetch_success_request_cl);
            itemPhoto = itemView.findViewById(R.id.item_photo_iv);
            platformNick = itemView.findViewById(R.id.platform_nick_tv);
            itemName = itemView.findViewById(R.id.item_name_tv);
            specsLayout = itemView.findViewById(R.id.item_specs_rl);
            specsText = itemView.findViewById(R.id.item_specs_tv);
            priceText = itemView.findViewById(R.id.item_price_tv);
            statusText = itemView.findViewById(R.id.status_tv);
            deleteLayout = itemView.findViewById(R.id.delete_rl);
            deleteText = itemView.findViewById(R.id.delete_tv);
        }
    }

    /**
     * Completed row views for statuses -1 and 5, adding the unread red dot, appraise and reward
     * actions, and the button bar that status -1 hides.
     */
    static class CompletedRequestViewHolder extends RecyclerView.ViewHolder {
        LinearLayout fetchFailedLayout;
        TextView linkText;
        LinearLayout fetchSuccessLayout;
        CImageView itemPhoto;
        TextView platformNick;
        TextView itemName;
        RelativeLayout specsLayout;
        TextView specsText;
        TextView priceText;
        View redPointView;
        TextView appraiseText;
        TextView checkReportText;
        TextView rewardReportText;
        RelativeLayout buttonsLayout;
        RelativeLayout deleteLayout;
        TextView deleteText;

        CompletedRequestViewHolder(@NonNull View itemView) {
            super(itemView);
            fetchFailedLayout = itemView.findViewById(R.id.fetch_failed_request_ll);
            linkText = itemView.findViewById(R.id.link_tv);
            fetchSuccessLayout = itemView.findViewById(R.id.fetch_success_request_ll);
            itemPhoto = itemView.findViewById(R.id.item_photo_iv);
            platformNick = itemView.findViewById(R.id.platform_nick_tv);
            itemName = itemView.findViewById(R.id.item_name_tv);
            specsLayout = itemView.findViewById(R.id.item_specs_rl);
            specsText = itemView.findViewById(R.id.item_specs_tv);
            priceText = itemView.findViewById(R.id.item_price_tv);
            redPointView = itemView.findViewById(R.id.red_point_view);
            appraiseText = itemView.findViewById(R.id.appraise_the_report_tv);
            checkReportText = itemView.findViewById(R.id.check_report_tv);
            rewardReportText = itemView.findViewById(R.id.reward_report_tv);
            buttonsLayout = itemView.findViewById(R.id.btns_rl);
            deleteLayout = itemView.findViewById(R.id.delete_rl);
            deleteText = itemView.findViewById(R.id.delete_tv);
        }
    }
}
