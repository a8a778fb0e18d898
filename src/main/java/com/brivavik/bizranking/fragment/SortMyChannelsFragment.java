/*
 * Bottom sheet for arranging the user's discount channels: a drag grid of my channels led by two
 * fixed entries, and a grid of recommended channels. Settings come from BigDataHolder under
 * "channel_setting". Outside edit mode, tapping one of my channels hands its position to
 * OnPageSwitch and dismisses, and tapping a recommended channel moves it up and saves at once.
 * Edit mode, entered through the edit button or the drag grid's OnEnableEditMode, turns on
 * dragging. Complete sends the comma-joined ids through CommentApi only if they differ from the
 * baseline, and edit mode ends once the server accepts them.
 */
package com.brivavik.bizranking.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.MyDiscountChannelsAdapter;
import com.brivavik.bizranking.adapter.RecommendChannelsAdapter;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.network.API.CommentApi;
import com.brivavik.bizranking.network.bean.Category;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.ListMyDiscountChannelSettingResponse;
import com.brivavik.bizranking.utils.BigDataHolder;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.DragGridView;
import com.brivavik.bizranking.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 排序分类标签
 */

public class SortMyChannelsFragment extends BottomSheetDialogFragment {
    /**
     * The class name is the same for every instance, so onPause cancels all requests made under
     * this tag.
     */
    private String TAG = SortMyChannelsFragment.class.getSimpleName();

    private GridViewInScrollView recommendedChannelsGv;
    private DragGridView myChannelsGv;
    private TextView editTv;
    /**
     * Assigned in the dialog's show listener, because the bottom sheet container exists only once
     * the dialog is shown.
     */
    private BottomSheetBehavior behavior;
    /**
     * Flipped only by the handlers below; setEditMode reads it to sync the button, the grid's
     * click listener, the adapter and dragging.
     */
    private boolean bInEditMode = false;
    private ListMyDiscountChannelSettingResponse settings;
    private RecommendChannelsAdapter recommendedChannelsAdapter;
    private MyDiscountChannelsAdapter myChannelsAdapter;
    private OnPageSwitch onPageSwitch;
    /**
     * Comma-joined ids of the user's channels as last loaded or saved, for example "5,9,12". It is
     * compared before saving so an unchanged order sends no request. With none of my channels it
     * is "".
     */
    private String oriCategoryArray;
    /**
     * The ids sent by the save in flight; they become the baseline once the server accepts them.
     */
    private String sentCategoryArray;

    /**
     * When the server returns true, the baseline takes the sent ids, an EventMessage with code 37
     * is posted on the default EventBus, and edit mode ends if it is still on. A false result or
     * an error leaves both the baseline and edit mode unchanged, and an error only shows a toast.
     */
    private ResponseCallBack<BooleanResultResponse> updateMyChannelSettingCb = new
            ResponseCallBack<BooleanResultResponse>() {
                @Override
                public void onSuccess(BooleanResultResponse response) {
                    if (response != null && response.isResult()) {
                        oriCategoryArray = sentCategoryArray;
                        EventBus.getDefault().post(new EventMessage(37));
                        // A save started by a recommended tap runs outside edit mode, and this
                        // check leaves the mode alone in that case.
                        if (bInEditMode) {
                            bInEditMode = !bInEditMode;
                            setEditMode();
                        }
                    }
                }

                @Override
                public void onError(CustomException e) {
                    ToastUtils.showToast(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
                }
            };

    private AdapterView.OnItemClickListener onMyChannelsClick = new AdapterView.OnItemClickListener
            () {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is the raw grid position, so the two fixed entries arrive as 0 and 1.
            // setEditMode attaches this listener only outside edit mode.
            if (onPageSwitch != null) {
                onPageSwitch.switchPage(position);
            }
            dismiss();
        }
    };

    private AdapterView.OnItemClickListener onRecommendedItemClick = new AdapterView
            .OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The category is read before removeItem, since removing shifts the positions of the
            // later items.
            Category category = recommendedChannelsAdapter.getItem(position);
            recommendedChannelsAdapter.removeItem(position);
            myChannelsAdapter.addCategory(category);

            // In edit mode the addition waits for complete, which compares the whole list against
            // the baseline.
            if (!bInEditMode) {
                updateMyDiscountChannelSetting();
            }
        }
    };

    private DragGridView.OnEnableEditMode onEnableEditMode = new DragGridView.OnEnableEditMode() {
        @Override
        public void onEnable() {
            // The guard makes repeated onEnable calls from the grid harmless once edit mode is on.
            if (!bInEditMode) {
                bInEditMode = !bInEditMode;

                setEditMode();
            }
        }
    };

    private MyDiscountChannelsAdapter.OnClick onMyChannelClick = new MyDiscountChannelsAdapter
            .OnClick() {
        @Override
        public void onDeleteClick(Category category, int position) {
            // The category returns to the recommended grid. This callback sends nothing; the new
            // list is saved by a later updateMyDiscountChannelSetting call.
            recommendedChannelsAdapter.addItem(category);
            myChannelsAdapter.removeCategory(position);
        }

        @Override
        public void onCategoryClick(Category category) {
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_btn: {
                    dismiss();
                }
                break;

                // The same button means edit and complete. As complete it saves, and edit mode
                // ends on success or at once if nothing changed.
                case R.id.edit_tv: {
                    if (bInEditMode) {
                        updateMyDiscountChannelSetting();
                    } else {
                        bInEditMode = !bInEditMode;
                        setEditMode();
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = (ListMyDiscountChannelSettingResponse) BigDataHolder.get().getData("channel_setting");
        // Settings no longer held, or without my channels, count as none of my channels, so the
        // grid still holds the two fixed entries and a channel can be added and saved.
        if (settings == null) {
            settings = new ListMyDiscountChannelSettingResponse();
        }
        if (settings.getMyChannels() == null) {
            settings.setMyChannels(new ArrayList<Category>());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sort_my_channels, container, false);
        initView(view);
        // Adds the translucent status bar flag to the dialog's existing window flags without
        // clearing the others.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attrParams = window.getAttributes();
        attrParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(attrParams);
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById
                        (R.id.design_bottom_sheet);
                behavior = BottomSheetBehavior.from(bottomSheet);
                // Opening fully expanded with a peek height of 0 means a collapsed sheet shows
                // nothing. The callback dismisses on collapse, so dragging the sheet down closes
                // the dialog instead of leaving an empty sheet.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                behavior.setPeekHeight(0);
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {

                    }
                });
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Gives the drag grid a closeWindow call before a cancel such as back or an outside tap;
        // plain dismiss calls do not pass through onCancel.
        if (myChannelsGv != null) {
            myChannelsGv.closeWindow();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling on pause means a save in flight when the sheet loses focus never reaches its
        // callback.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private void initView(View view) {
        View closeBtn = view.findViewById(R.id.close_btn);
        editTv = (TextView) view.findViewById(R.id.edit_tv);
        myChannelsGv = (DragGridView) view.findViewById(R.id.my_channels_gv);
        recommendedChannelsGv = (GridViewInScrollView) view.findViewById(R.id
                .recommend_channels_gv);
        myChannelsGv.setOnEnableEditMode(onEnableEditMode);
        recommendedChannelsAdapter = new RecommendChannelsAdapter();
        recommendedChannelsGv.setAdapter(recommendedChannelsAdapter);
        recommendedChannelsGv.setOnItemClickListener(onRecommendedItemClick);
        // Runs before myChannelsAdapter exists, which is why setEditMode checks that adapter for
        // null.
        setEditMode();
        closeBtn.setOnClickListener(onClickListener);
        editTv.setOnClickListener(onClickListener);
        // 初始化两个GridView
        if (settings != null) {
            if (settings.getMyChannels() != null) {
                StringBuilder categoryArray = new StringBuilder();
                for (int i = 0; i < settings.getMyChannels().size(); i++) {
                    Category category = settings.getMyChannels().get(i);
                    // Commas go only between ids, matching the string
                    // updateMyDiscountChannelSetting builds so the two can be compared directly.
                    if (i != 0) {
                        categoryArray.append(",").append(category.getCategoryId());
                    } else {
                        categoryArray.append(category.getCategoryId());
                    }
                }
                oriCategoryArray = categoryArray.toString();

                List<Category> categories = new ArrayList<Category>();
                // The two fixed entries are prepended, so my channels start at position 2. Their
                // positions 0 and 1 are handed to setInvalidPositions, and the save skips them.
                categories.add(new Category(getString(R.string.selected_goods)));
                categories.add(new Category(getString(R.string.good_prices)));

                categories.addAll(settings.getMyChannels());
                myChannelsAdapter = new MyDiscountChannelsAdapter(getActivity(),
                        categories, onMyChannelClick);

                List<Integer> invalidPositions = Arrays.asList(0, 1);
                myChannelsGv.setInvalidPositions(invalidPositions);
                myChannelsGv.setAdapter(myChannelsAdapter);
            }
            if (settings.getRestChannels() != null) {
                // Without rest channels the recommended grid keeps the empty adapter created
                // above.
                recommendedChannelsAdapter.setItems(settings.getRestChannels());
            }
        }
    }

    /**
     * In edit mode the button reads complete and the item click listener is removed, so taps on my
     * channels don't switch pages while they are being arranged.
     */
    private void setEditMode() {
        if (bInEditMode) {
            editTv.setText(R.string.complete);
            editTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            editTv.setBackgroundResource(R.drawable.shape_round_rect_primary_blue_bg_3dp_corners);
            myChannelsGv.setOnItemClickListener(null);
        } else {
            editTv.setText(R.string.edit);
            editTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.primary_blue));
            editTv.setBackgroundResource(R.drawable
                    .shape_round_rect_white_bg_3_corner_primary_blue_border);
            myChannelsGv.setOnItemClickListener(onMyChannelsClick);
        }
        if (myChannelsAdapter != null) {
            myChannelsAdapter.setEditMode(bInEditMode);
        }
        myChannelsGv.enableDrag(bInEditMode);
    }

    public void setOnPageSwitch(OnPageSwitch onPageSwitch) {
        this.onPageSwitch = onPageSwitch;
    }

    private void updateMyDiscountChannelSetting() {
        // Builds the ids from index 2 onward, skipping the two fixed entries. For example, items
        // [fixed, fixed, 9, 5] give "9,5"; compared with a baseline of "5,9", the order has
        // changed and a save is sent.
        List<Category> categories = myChannelsAdapter.getItems();
        StringBuilder categoryArray = new StringBuilder();
        for (int i = 2; i < categories.size(); i++) {
            Category category = categories.get(i);
            if (i != 2) {
                categoryArray.append(",").append(category.getCategoryId());
            } else {
                categoryArray.append(category.getCategoryId());
            }
        }

        if (!oriCategoryArray.equals(categoryArray.toString())) {
            // The baseline is replaced only when the server accepts the save, so a failed or
            // cancelled save is sent again on the next complete.
            sentCategoryArray = categoryArray.toString();
            CommentApi.updateMyChannelSetting(categoryArray.toString(), TAG,
                    updateMyChannelSettingCb);
        } else {
            // Nothing to send, so the mode is flipped; coming from complete, this leaves edit mode
            // without a request.
            bInEditMode = !bInEditMode;
            setEditMode();
        }
    }

    public interface OnPageSwitch {
        /**
         * Receives the tapped grid position, counting the two fixed entries.
         */
        void switchPage(int position);
    }
}
