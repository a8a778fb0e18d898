/*
 * Shows a user's crowd-test applications in a load-more list, one card per CrowdTest, or one
 * empty-state row when the loaded list exists but is empty. setData creates the list on its first
 * call and appends on later calls. onDataBindViewHolder then uses each test's state, chosen flag
 * and deposit state to decide which labels and buttons are visible. Clicks open the test detail
 * screen, web pages, a share dialog or the award list dialog. The pay button hands its row
 * position and test id to the OnPayDepositListener, and markDepositPaid updates that entry after
 * payment and redraws the list.
 */
package com.brivavik.bizranking.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.CrowdTestDetailActivity;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.dialog.AwardListDialogFragment;
import com.brivavik.bizranking.network.bean.CrowdTest;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.view.CImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyPublicTestRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    /**
     * TYPE_EMPTY is the single placeholder row; TYPE_ITEM is used for every test card.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;

    private Activity activity;
    private List<CrowdTest> crowdTests;
    /**
     * Taken from the RecyclerView parent in onCreateDataViewHolder, so it is set before any bind;
     * binding uses it for strings, colours and starting activities.
     */
    private Context context;
    private OnPayDepositListener depositListener;
    private FragmentManager fragmentManager;
    /**
     * Affects only the empty-state message: 0, 1 and 2 each select a string, and any other value
     * sets no text.
     */
    private int applyState;

    public MyPublicTestRecyclerAdapter(Activity activity, FragmentManager fragmentManager, int state){
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        applyState = state;
    }

    /**
     * Number of real tests, which differs from getDataItemCount because that count includes the
     * placeholder row.
     */
    private int getCrowdTestCount(){
        return crowdTests == null ? 0 : crowdTests.size();
    }

    /**
     * There are three cases. A null list (setData never called) gives 0 rows, and an empty list
     * gives 1 row for the empty view. Otherwise there is one row per test. Example: after
     * setData(emptyList) the list exists with size 0, so this returns 1.
     */
    @Override
    protected int getDataItemCount() {
        return crowdTests == null ? 0 : crowdTests.size() == 0 ? 1 : crowdTests.size();
    }

    /**
     * The type depends only on the list size, not on the position. With no tests the single row is
     * the empty view; otherwise every row is an item.
     */
    @Override
    protected int getDataItemViewType(int position) {
        return getCrowdTestCount() == 0 ? TYPE_EMPTY : TYPE_ITEM;
    }

    /**
     * Empties the list but leaves it non-null, so the count becomes 1 (empty row) and later
     * setData calls append. No change notification is sent here.
     */
    public void clear(){
        if(crowdTests != null){
            crowdTests.clear();
        }
    }

    /**
     * Sets deposit state DEPOSIT_PAID, which the bind step shows as paid with no click action.
     * position must be a valid index into the list. The whole list is redrawn.
     */
    public void markDepositPaid(int position){
        if(crowdTests == null){
            return;
        }
        // The list is not range-checked, so an index outside the list throws. A redraw is sent
        // after the state is set.
        crowdTests.get(position).setDepositState(CrowdTest.DEPOSIT_PAID);
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if(viewType == TYPE_EMPTY){
            return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_my_public_test_apply_empty, parent, false));
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_my_public_test_recycler, parent, false));

    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ItemViewHolder){
            // Item rows exist only when the list is non-empty, so position indexes the list
            // directly.
            final CrowdTest crowdTest = crowdTests.get(position);
            final ItemViewHolder viewHolder = (ItemViewHolder)holder;
            // Set on every bind so a recycled holder opens the test it currently shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrowdTestDetailActivity.start(context, crowdTest.getTestId(), "app");
                }
            });
            long requestTime = crowdTest.getRequestTime();
            // requestTime is a millisecond timestamp. It is formatted in the default locale and
            // time zone, with two spaces between date and time; a new formatter is built for each
            // bind.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            viewHolder.applyTimeText.setText(context.getString(R.string.apply_time_colon_format,simpleDateFormat.format(requestTime)));

            // Only STATE_AWARDED and STATE_REPORT_PUBLISHED count as decided. Every other state,
            // including unknown ones, is shown as still applying.
            if(crowdTest.getState() != CrowdTest.STATE_AWARDED && crowdTest.getState() != CrowdTest.STATE_REPORT_PUBLISHED){
                //申请中
                viewHolder.applyStateText.setSelected(false);
                viewHolder.applyStateText.setText(context.getString(R.string.apply_waiting));
                viewHolder.depositText.setVisibility(View.GONE);
                viewHolder.selectedListText.setVisibility(View.GONE);
                viewHolder.payDepositText.setVisibility(View.GONE);
                // The help-detail link, invite link and divider appear only when the awardee count
                // is non-null, so a count of zero still shows them.
                if(crowdTest.getFriendsAssistanceAwardeeNum() == null){
                    viewHolder.helpDetailText.setVisibility(View.GONE);
                    viewHolder.inviteHelpText.setVisibility(View.GONE);
                    viewHolder.bottomDivider.setVisibility(View.GONE);
                }else {
                    viewHolder.helpDetailText.setVisibility(View.VISIBLE);
                    viewHolder.inviteHelpText.setVisibility(View.VISIBLE);
                    viewHolder.bottomDivider.setVisibility(View.VISIBLE);
                }
            }else{
                // Decided tests hide both help links and show the award list link. The state
                // label's selected flag is set here and cleared in the applying branch.
                viewHolder.helpDetailText.setVisibility(View.GONE);
                viewHolder.inviteHelpText.setVisibility(View.GONE);
                viewHolder.selectedListText.setVisibility(View.VISIBLE);
                viewHolder.bottomDivider.setVisibility(View.VISIBLE);
                viewHolder.applyStateText.setSelected(true);

                //选中了
                if(crowdTest.isChoosed()){
                    viewHolder.depositText.setVisibility(View.VISIBLE);
                    viewHolder.payDepositText.setVisibility(View.VISIBLE);

                    // The deposit amount comes from getFloatDeposit and is placed into the string
                    // resource format.
                    viewHolder.depositText.setText(context.getString(R.string.need_pay_deposit_colon_format, crowdTest.getFloatDeposit()));
                    // Each known deposit state sets the pay button's colour, background, text and
                    // click listener together. An unknown state changes none of these, so a
                    // recycled holder keeps what it showed last.
                    int depositState = crowdTest.getDepositState();
                    switch (depositState){
                        case CrowdTest.DEPOSIT_UN_PAY:
                            //未支付
                            viewHolder.payDepositText.setTextColor(ContextCompat.getColor(context, R.color.white));
                            viewHolder.payDepositText.setBackgroundResource(R.drawable.shape_round_rect_sub_red_bg_radius_4);
                            viewHolder.payDepositText.setText(context.getString(R.string.pay_deposit));
                            // Copies the bind-time position into a final local for the listener;
                            // this is the index markDepositPaid expects back.
                            final int position2 = position;
                            viewHolder.payDepositText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The listener is optional; without one the unpaid button does
                                    // nothing when tapped.
                                    if(depositListener != null){
                                        depositListener.onPayDeposit(position2, crowdTest.getTestId());
                                    }
                                }
                            });
                            break;
                        case CrowdTest.DEPOSIT_PAID:
                            viewHolder.payDepositText.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                            viewHolder.payDepositText.setBackgroundResource(R.drawable.shape_round_rect_a30_primary_yellow_bg_4_corners);
                            viewHolder.payDepositText.setText(context.getString(R.string.paid_deposit));
                            // The listener is cleared because this holder may have been bound
                            // earlier to an unpaid row whose pay action would otherwise remain.
                            viewHolder.payDepositText.setOnClickListener(null);
                            break;
                        case CrowdTest.DEPOSIT_REFUNDED:
                            viewHolder.payDepositText.setTextColor(ContextCompat.getColor(context, R.color.white));
                            viewHolder.payDepositText.setBackgroundResource(R.drawable.shape_round_rect_dddddd_bg);
                            viewHolder.payDepositText.setText(context.getString(R.string.refunded_deposit));
                            viewHolder.payDepositText.setOnClickListener(null);
                            break;
                            default:
                    }
                    viewHolder.applyStateText.setText(context.getString(R.string.apply_selected));
                }else{
                    viewHolder.depositText.setVisibility(View.GONE);
                    viewHolder.payDepositText.setVisibility(View.GONE);
                    viewHolder.applyStateText.setText(context.getString(R.string.apply_unselected));
                }
            }

            // One listener is shared by three links and dispatches on view id. It captures this
            // bind's crowdTest, so each rebind replaces it.
            View.OnClickListener actionListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()){
                        case R.id.help_detail_tv:
                            // The detail page path ends in the task id, not the test id used by
                            // the detail activity.
                            String helpDetailUrl = "https://h5.sample-app.example/crowdtest/#/taskDetail/" + crowdTest.getTaskId();
                            BizrankingWebviewActivity.openWebPage(context, helpDetailUrl, false, null, null, null, true);
                            break;
                        case R.id.invite_help_tv:
                            String inviteHelpUrl = "https://h5.sample-app.example/crowdtest/#/taskDetailH5/" + crowdTest.getTaskId();
                            String title = context.getString(R.string.crowd_test_invite_title);
                            String content = crowdTest.getTitle();
                            // The share image is the first photo URL when there are photos,
                            // otherwise null.
                            String photoUrl = null;
                            if(crowdTest.getPhotoUrls() != null && crowdTest.getPhotoUrls().size() > 0){
                                photoUrl = (String) crowdTest.getPhotoUrls().get(0);
                            }
                            ShareParams shareParams = new ShareParams.Builder()
                                    .setTargetUrl(inviteHelpUrl)
                                    .setTitle(title)
                                    .setContent(content)
                                    .setPhotoUrl(photoUrl)
                                    .create();
                            new SharePopupDialog(activity, 1, shareParams);
                            break;
                        case R.id.selected_list_tv:
                            // The award list is keyed by test id and shown through the
                            // FragmentManager passed to the constructor.
                            AwardListDialogFragment.newInstance(crowdTest.getTestId())
                                    .show(fragmentManager, "AwardListDialogFragment");
                            break;
                        default:
                            break;
                    }
                }
            };
            viewHolder.selectedListText.setOnClickListener(actionListener);
            viewHolder.helpDetailText.setOnClickListener(actionListener);
            viewHolder.inviteHelpText.setOnClickListener(actionListener);

            // Passing null when there are no photos stops a recycled holder from keeping the
            // previous row's cover.
            if(crowdTest.getPhotoUrls() != null && crowdTest.getPhotoUrls().size() > 0){
                viewHolder.coverImage.setImage((String) crowdTest.getPhotoUrls().get(0));
            }else{
                viewHolder.coverImage.setImage((String) null);
            }

            viewHolder.nameText.setText(crowdTest.getProductName());
            viewHolder.priceText.setText(context.getString(R.string.rmb_space_string_format, crowdTest.getPrice()));
        }else if(holder instanceof EmptyViewHolder){
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            // The empty-row text depends only on applyState, not on any test data.
            switch (applyState){
                case 0:
                    emptyViewHolder.emptyContentText.setText(R.string.apply_record_default);
                    break;
                case 1:
                    emptyViewHolder.emptyContentText.setText(R.string.applying_default);
                    break;
                case 2:
                    emptyViewHolder.emptyContentText.setText(R.string.apply_success_default);
                    break;
                    default:
            }
        }
    }

    public void setOnPayDepositListener(OnPayDepositListener listener){
        depositListener = listener;
    }

    /**
     * The first call creates the list and always notifies, even for null data, so the empty row
     * appears at once. Later calls append and ignore null. Example: setData(empty) then
     * setData(three tests) leaves three rows and no empty row.
     */
    public void setData(List<CrowdTest> data){
        if(crowdTests == null){
            crowdTests = new ArrayList<>();
            if(data != null) {
                crowdTests.addAll(data);
            }
            notifyDataSetChanged();
        }else {
            if(data != null){
                crowdTests.addAll(data);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * index is the row position at bind time and testId identifies the test. Passing index to
     * markDepositPaid marks that row paid.
     */
    public interface OnPayDepositListener{
        void onPayDeposit(int index, String testId);
    }

    /**
     * Caches the card's child views once per holder so binding does no lookups.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView applyStateText;
        private CImageView coverImage;
        private TextView nameText;
        private TextView priceText;
        private TextView applyTimeText;
        private TextView endTimeText;
        private TextView selectedListText;
        private TextView depositText;
        private TextView payDepositText;
        private TextView inviteHelpText;
        private TextView helpDetailText;
        private View bottomDivider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            applyStateText = itemView.findViewById(R.id.apply_state_tv);
            applyTimeText = itemView.findViewById(R.id.apply_time_tv);
            nameText = itemView.findViewById(R.id.name_tv);
            priceText = itemView.findViewById(R.id.price_tv);
            endTimeText = itemView.findViewById(R.id.end_time_tv);
            helpDetailText = itemView.findViewById(R.id.help_detail_tv);
            inviteHelpText = itemView.findViewById(R.id.invite_help_tv);
            depositText = itemView.findViewById(R.id.deposit_tv);
            payDepositText = itemView.findViewById(R.id.pay_deposit_tv);
            selectedListText = itemView.findViewById(R.id.selected_list_tv);
            coverImage = itemView.findViewById(R.id.cover_iv);
            bottomDivider = itemView.findViewById(R.id.bottom_divider_line_view);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder{
        private TextView emptyContentText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyContentText = itemView.findViewById(R.id.empty_content_tv);
        }
    }
}
