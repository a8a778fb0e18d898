/*
 * Shows the user's shopping cart as expandable groups of skus, each group keyed by a string id and
 * tied to a platform type, above a grid of top spus. The cart is fetched on every resume outside
 * edit mode, and on pull-to-refresh. cartCallback stores the returned map in cartGroups and
 * platformTypes and hands the map to CartExpandableAdapter. The adapter reports user edits back
 * through cartListener, which re-derives the select-all state and the total and sends delete or
 * move-to-collection requests. In edit mode, quantity-type changes are held in the adapter and
 * pushed in one updateCart call when edit mode ends. Creating an order takes the selected skus of
 * a single group, picked through a dialog when several groups are selected, and starts
 * CreatePurchasingOrderActivity. Every request carries the same tag, so onPause can cancel them
 * together.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.CartExpandableAdapter;
import com.brivavik.bizranking.adapter.SpuAdapter3;
import com.brivavik.bizranking.dialog.PlatformSelectDialog;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.OrderSku;
import com.brivavik.bizranking.network.bean.PayOrderSku;
import com.brivavik.bizranking.network.bean.RequestOrderSku;
import com.brivavik.bizranking.network.bean.ShoppingCartGroupRequest;
import com.brivavik.bizranking.network.bean.Sku;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GetMyShoppingCartResponse;
import com.brivavik.bizranking.network.response.ListSpusResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.view.CustomSwipeRefreshLayout;
import com.brivavik.bizranking.widget.ExpandableListViewInScrollView;
import com.brivavik.bizranking.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingCartActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener{

    private CustomSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed with every ApiClient call so that onPause can cancel all of this screen's pending
     * requests with one tag.
     */
    private final String tag = getClass().getSimpleName();

    private TextView editTv;
    /**
     * Toggled only by edit_tv. While true, pull-to-refresh is disabled and onResume skips the
     * reload, so edits still held in the adapter are not replaced by server data.
     */
    private boolean editMode = false;
    /**
     * Mirrors the selected state of select_all_tv. Only the select-all click flips it directly;
     * every other path re-reads it from the adapter.
     */
    private boolean allSelected = false;

    private LinearLayout emptyLl;
    private LinearLayout bottomLl;
    private TextView selectAllTv;
    private TextView totalPriceTv;
    private TextView createOrderTv;
    private LinearLayout editOperationLl;
    private ExpandableListViewInScrollView platformElv;
    private CartExpandableAdapter cartAdapter;

    private LinearLayout topSpusLl;
    private GridViewInScrollView topSpusGv;
    private SpuAdapter3 topSpusAdapter;

    /**
     * Maps a group key to the platform type of the first sku in that group. It is filled in
     * cartCallback and read when creating an order. Each selected key must be present, because the
     * int unboxing at order time throws on a missing key.
     */
    private Map<String,Integer> platformTypes = new HashMap<>();
    /**
     * Holds the map object taken from the cart response and shared with the adapter. The delete
     * branch edits it in place and then hands it to the adapter again.
     */
    private Map<String,List<OrderSku>> cartGroups = new HashMap<>();
    /**
     * Appended in cartCallback in the map's iteration order, with one entry per group, kept
     * parallel to groupSkus.
     */
    private List<String> groupIds = new ArrayList<>();
    private List<List<OrderSku>> groupSkus = new ArrayList<>();

    public static void start(Context context) {
        start(context, ShoppingCartActivity.class);
    }

    /**
     * On error, stops the spinner, shows the message and disables edit and ordering. On success,
     * shows the empty view for a null or empty cart. Otherwise it shows the list, stores the
     * groups and expands each one.
     */
    private ResponseCallback<GetMyShoppingCartResponse> cartCallback = new ResponseCallback<GetMyShoppingCartResponse>() {
        @Override
        public void onError(ApiError error) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            showError(error.getMessage());
            editTv.setEnabled(false);
            createOrderTv.setEnabled(false);
        }

        @Override
        public void onSuccess(GetMyShoppingCartResponse response) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            if (response == null || response.getCart() == null) {
                showEmpty();
            } else if (response.getCart().isEmpty()) {
                showEmpty();
            } else {
                selectAllTv.setEnabled(true);
                bottomLl.setVisibility(View.VISIBLE);
                editTv.setVisibility(View.VISIBLE);
                editTv.setEnabled(true);
                createOrderTv.setEnabled(true);
                emptyLl.setVisibility(View.GONE);
                platformElv.setVisibility(View.VISIBLE);
                cartGroups.clear();
                cartGroups = response.getCart();
                for (Map.Entry<String,List<OrderSku>> entry : cartGroups.entrySet()) {
                    groupIds.add(entry.getKey());
                    groupSkus.add(entry.getValue());
                    // Takes the platform type of a group from its first sku, so each group list
                    // must hold at least one sku. get(0) on an empty list would throw
                    // IndexOutOfBoundsException.
                    platformTypes.put(entry.getKey(), entry.getValue().get(0).getSku().getPlatformType());
                }
                cartAdapter.setCartListener(cartListener);
                // The adapter receives the same map object held in cartGroups, so later in-place
                // changes in the delete branch act on the data it shows.
                cartAdapter.setCartGroups(cartGroups);

                // Expands groups by position after the data is set. Together with the consuming
                // group click listener in initViews, this keeps every group open.
                for (int groupPosition = 0; groupPosition < cartAdapter.getGroupCount(); groupPosition++) {
                    platformElv.expandGroup(groupPosition);
                }
            }

        }
    };

    /**
     * Hides the top-spu section on error or on an empty list. A null response leaves the section's
     * visibility unchanged.
     */
    private ResponseCallback<ListSpusResponse> topSpusCallback = new ResponseCallback<ListSpusResponse>() {
        @Override
        public void onError(ApiError error) {
            topSpusLl.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(ListSpusResponse response) {
            if (response != null) {
                if (response.getSpus() == null || response.getSpus().size() == 0) {
                    topSpusLl.setVisibility(View.GONE);
                } else {
                    topSpusLl.setVisibility(View.VISIBLE);
                    // Clears the adapter before setting, so the grid shows only the latest list
                    // and not an appended one.
                    topSpusAdapter.clear();
                    topSpusAdapter.setSpus(response.getSpus());
                }
            }
        }
    };

    /**
     * Success needs no handling because the adapter already holds the edited state locally. Only
     * failures are shown.
     */
    private ResponseCallback<VoidResponse> updateCallback = new ResponseCallback<VoidResponse>() {
        @Override
        public void onError(ApiError error) {
            showError(error.getMessage());
        }

        @Override
        public void onSuccess(VoidResponse response) {

        }
    };

    /**
     * The sku has already been removed locally before this request is sent, so only a failure is
     * shown.
     */
    private ResponseCallback<VoidResponse> removeCallback = new ResponseCallback<VoidResponse>() {
        @Override
        public void onError(ApiError error) {
            showError(error.getMessage());
        }

        @Override
        public void onSuccess(VoidResponse response) {

        }
    };

    private void removeSku(int categoryId,String skuId) {
        ApiClient.getInstance().deleteCartSku(categoryId,skuId,tag,removeCallback);
    }

    private void updateCart(List<ShoppingCartGroupRequest> groups) {
        ApiClient.getInstance().updateCart(groups,tag,updateCallback);
    }

    /**
     * Shows the collect toast only on success. The cart view itself is not reloaded here.
     */
    private ResponseCallback<BooleanResultResponse> moveToCollectionCallback = new ResponseCallback<BooleanResultResponse>() {
        @Override
        public void onError(ApiError error) {
            showError(error.getMessage());
        }

        @Override
        public void onSuccess(BooleanResultResponse response) {
            showToast(R.string.collect_spu);
        }
    };

    private void moveToCollection(List<String> skuIds) {
        ApiClient.getInstance().moveToCollection(skuIds,tag,moveToCollectionCallback);
    }

    /**
     * The adapter calls these after changing its own data. Each handler therefore reads the
     * select-all state and the total back from the adapter instead of computing them here.
     */
    private CartExpandableAdapter.CartListener cartListener = new CartExpandableAdapter.CartListener() {
        @Override
        public void onSkuMoved(int categoryId, String skuId) {

            allSelected = cartAdapter.isAllSelected();
            selectAllTv.setSelected(allSelected);
            totalPriceTv.setText(getString(R.string.rmb_string_format, cartAdapter.getTotalPrice()));

            // Wraps the single moved sku id in a list because moveToCollection takes a list, the
            // same call the batch move in edit mode uses.
            List<String> skuIds = new ArrayList<>();
            skuIds.add(skuId);
            moveToCollection(skuIds);

            // Checked after the request is sent. Moving the last sku of the last group switches
            // the screen to the empty view without waiting for the server.
            if (cartAdapter.getGroupCount() == 0) {
                showEmpty();
            }

        }

        // Opens the detail screen for the spu that the tapped cart item belongs to.
        @Override
        public void onSpuClick(String spuId) {
            SpuDetailActivity.start(ShoppingCartActivity.this,spuId);
        }

        @Override
        public void onSkuDeleted(int categoryId, String skuId) {
            allSelected = cartAdapter.isAllSelected();
            selectAllTv.setSelected(allSelected);
            totalPriceTv.setText(getString(R.string.rmb_string_format, cartAdapter.getTotalPrice()));

            removeSku(categoryId, skuId);

            if (cartAdapter.getGroupCount() == 0) {
                showEmpty();
            }
        }

        @Override
        public void onCartChanged() {
            allSelected = cartAdapter.isAllSelected();
            selectAllTv.setSelected(allSelected);
            totalPriceTv.setText(getString(R.string.rmb_string_format, cartAdapter.getTotalPrice()));
        }

        // Only the total changes here. The selection state is left as it is, unlike onCartChanged.
        @Override
        public void onPriceChanged() {
            totalPriceTv.setText(getString(R.string.rmb_string_format, cartAdapter.getTotalPrice()));
        }
    };

    private AdapterView.OnItemClickListener spuClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Looks up the clicked grid position in topSpusAdapter to get the spu id for the
            // detail screen.
            SpuDetailActivity.start(ShoppingCartActivity.this,topSpusAdapter.getItem(i).getSpuId());
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on view id for every view given this listener in initToolbar and
            // initViews.
            switch (v.getId()) {

                case R.id.edit_tv:
                    // Entering edit mode hides ordering, shows move and delete, and disables
                    // refresh so a reload cannot discard pending edits. Leaving it sends
                    // adapter.getChangedGroups in one request and shows the empty view if the
                    // edits removed every group.
                    editMode = !editMode;
                    if (editMode) {
                        selectAllTv.setText("");
                        editTv.setText(R.string.complete);
                        createOrderTv.setVisibility(View.GONE);
                        editOperationLl.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setEnabled(false);
                    } else {
                        selectAllTv.setText(R.string.shopping_cart_check_all);
                        editTv.setText(R.string.edit);
                        createOrderTv.setVisibility(View.VISIBLE);
                        editOperationLl.setVisibility(View.GONE);
                        updateCart(cartAdapter.getChangedGroups());
                        if (cartAdapter.getGroupCount() == 0) {
                            showEmpty();
                        }
                        swipeRefreshLayout.setEnabled(true);
                    }
                    // Told last, after the toolbar and bottom bar already reflect the new mode.
                    cartAdapter.setEditMode(editMode);
                    break;

                case R.id.select_all_tv:
                    // Flips the local flag rather than reading it from the adapter, pushes it to
                    // the adapter, and then reads the new total back.
                    allSelected = !allSelected;
                    cartAdapter.setAllSelected(allSelected);
                    selectAllTv.setSelected(allSelected);
                    totalPriceTv.setText(getString(R.string.rmb_string_format,cartAdapter.getTotalPrice()));
                    break;

                case R.id.create_order_tv:
                    final Map<String,List<PayOrderSku>> selectedGroups = cartAdapter.getSelectedGroups();
                    // With no selected group, nothing happens. With one group, it orders directly.
                    // With groups A and B selected, the dialog opens, and picking B orders only
                    // B's skus under B's platform type.
                    if (selectedGroups.size() > 0) {
                        if (selectedGroups.size() == 1) {
                            // Calls iterator().next() twice on the same map. With exactly one
                            // entry, both calls return that entry, so the key and the list match.
                            int platformType = platformTypes.get(selectedGroups.entrySet().iterator().next().getKey());
                            List<PayOrderSku> orderSkus = selectedGroups.entrySet().iterator().next().getValue();
                            List<RequestOrderSku> requestOrderSkus = new ArrayList<>();
                            for (PayOrderSku orderSku : orderSkus) {
                                // Each selected PayOrderSku is turned into its request form, and
                                // an order carries the skus of one platform type only.
                                requestOrderSkus.add(orderSku.getRequestOrderSku());
                            }
                            CreatePurchasingOrderActivity.start(ShoppingCartActivity.this,platformType,requestOrderSkus);
                        } else {
                            // several platforms selected: let the user pick one to order from
                            new PlatformSelectDialog(ShoppingCartActivity.this, selectedGroups, platformTypes, new PlatformSelectDialog.PlatformSelectCallback() {
                                @Override
                                public void onPlatformSelected(String selectedGroupId) {
                                    int platformType = platformTypes.get(selectedGroupId);
                                    List<PayOrderSku> orderSkus = selectedGroups.get(selectedGroupId);
                                    List<RequestOrderSku> requestOrderSkus = new ArrayList<>();
                                    for (PayOrderSku orderSku : orderSkus) {
                                        requestOrderSkus.add(orderSku.getRequestOrderSku());
                                    }
                                    CreatePurchasingOrderActivity.start(ShoppingCartActivity.this,platformType,requestOrderSkus);
                                }
                            }).show();
                        }
                    }
                    break;

                case R.id.move_to_collection_tv:
                    // Sends all selected ids in one request. Unlike delete, this leaves the local
                    // cart data untouched.
                    List<String> selectedSkuIds = cartAdapter.getSelectedSkuIds();
                    if (selectedSkuIds.size() == 0) {
                        showToast(R.string.shopping_cart_selected_none);
                        return;
                    }
                    moveToCollection(selectedSkuIds);
                    break;

                case R.id.delete_tv:
                    // Removing requires at least one selected sku, and the empty selection returns
                    // before anything is changed or sent.
                    List<String> skuIds = cartAdapter.getSelectedSkuIds();
                    if (skuIds.size() == 0) {
                        showToast(R.string.shopping_cart_selected_none);
                        return;
                    }
                    // The selected skus leave the map shared with the adapter and the server; a
                    // group left without skus is dropped.
                    Iterator<Map.Entry<String,List<OrderSku>>> groupIterator = cartGroups.entrySet().iterator();
                    while (groupIterator.hasNext()) {
                        List<OrderSku> orderSkus = groupIterator.next().getValue();
                        // Walks each list backwards so that removing index i does not shift items
                        // not yet visited. For [a, b, c] with a and c selected, i=2 removes c, i=1
                        // keeps b, and i=0 removes a, leaving [b]. Each removed sku sends its own
                        // removeSku request.
                        for (int i = orderSkus.size() - 1; i >= 0; i--) {
                            Sku sku = orderSkus.get(i).getSku();
                            if (skuIds.contains(sku.getSkuId())) {
                                orderSkus.remove(i);
                                removeSku(sku.getPlatformType(), sku.getSkuId());
                            }
                        }
                        if (orderSkus.isEmpty()) {
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while walking the entry set.
                            groupIterator.remove();
                        }
                    }
                    // Hands the edited map back so the adapter rebuilds its view, then re-derives
                    // the selection state and the total from it.
                    cartAdapter.setCartGroups(cartGroups);
                    allSelected = cartAdapter.isAllSelected();
                    selectAllTv.setSelected(allSelected);
                    totalPriceTv.setText(getString(R.string.rmb_string_format, cartAdapter.getTotalPrice()));
                    break;

                case R.id.go_shopping_tv:
                    MerchandiseCategoriesActivity.start(ShoppingCartActivity.this,"","");
                    break;

                default:
                break;
            }
        }
    };

    /**
     * Sets up the toolbar and editTv. It must run before initViews, whose listeners and showEmpty
     * use editTv.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        editTv = (TextView) findViewById(R.id.edit_tv);
        editTv.setOnClickListener(clickListener);
        // editMode is false when the activity is created, so this normally shows the edit label.
        if(editMode){
            editTv.setText(R.string.complete);
        }else{
            editTv.setText(R.string.edit);
        }
    }

    private void initViews() {
        // Wires pull-to-refresh to onRefresh, which reloads both the cart and the top spus.
        swipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this,R.color.primary_blue));

        emptyLl = (LinearLayout) findViewById(R.id.empty_ll);
        emptyLl.setVisibility(View.GONE);
        TextView goShoppingTv = (TextView) findViewById(R.id.go_shopping_tv);
        bottomLl = (LinearLayout) findViewById(R.id.bottom_ll);
        selectAllTv = (TextView) findViewById(R.id.select_all_tv);
        createOrderTv = (TextView) findViewById(R.id.create_order_tv);

        editOperationLl = (LinearLayout) findViewById(R.id.edit_operation_ll);
        TextView moveToCollectionTv = (TextView) findViewById(R.id.move_to_collection_tv);
        TextView deleteTv = (TextView) findViewById(R.id.delete_tv);

        totalPriceTv = (TextView) findViewById(R.id.total_price_tv);
        // Starts at zero using the float format. Later updates use the string format with the
        // adapter's total.
        totalPriceTv.setText(getString(R.string.rmb_float_format,0f));
        platformElv = (ExpandableListViewInScrollView) findViewById(R.id.platform_elv);
        platformElv.setGroupIndicator(null);
        // consume group clicks so groups stay expanded
        platformElv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // The adapter starts empty, and its data arrives through cartCallback.
        cartAdapter = new CartExpandableAdapter(this);
        platformElv.setAdapter(cartAdapter);

        topSpusLl = (LinearLayout) findViewById(R.id.top_spus_ll);
        topSpusGv = (GridViewInScrollView) findViewById(R.id.top_spus_gv);
        topSpusAdapter = new SpuAdapter3(this);
        topSpusGv.setAdapter(topSpusAdapter);
        topSpusGv.setOnItemClickListener(spuClickListener);

        // Applies the same layout as the edit toggle, for the initial value of editMode.
        if(editMode){
            selectAllTv.setText("");
            createOrderTv.setVisibility(View.GONE);
            editOperationLl.setVisibility(View.VISIBLE);
        }else{
            selectAllTv.setText(R.string.shopping_cart_check_all);
            createOrderTv.setVisibility(View.VISIBLE);
            editOperationLl.setVisibility(View.GONE);
        }

        goShoppingTv.setOnClickListener(clickListener);
        selectAllTv.setOnClickListener(clickListener);
        createOrderTv.setOnClickListener(clickListener);
        moveToCollectionTv.setOnClickListener(clickListener);
        deleteTv.setOnClickListener(clickListener);
    }

    /**
     * Disables edit, ordering and select-all so that no action can run on an empty cart, and
     * resets the total to zero.
     */
    private void showEmpty() {
        emptyLl.setVisibility(View.VISIBLE);
        bottomLl.setVisibility(View.GONE);
        platformElv.setVisibility(View.GONE);
        editTv.setVisibility(View.GONE);
        editTv.setEnabled(false);
        createOrderTv.setEnabled(false);
        totalPriceTv.setText(getString(R.string.rmb_float_format,0f));
        selectAllTv.setEnabled(false);
    }

    /**
     * Clears the selection and the total before the request goes out, so no stale selection stays
     * on screen while the cart loads. The data itself is applied in cartCallback.
     */
    private void refreshCart() {
        allSelected = false;
        cartAdapter.setAllSelected(allSelected);
        selectAllTv.setSelected(allSelected);
        totalPriceTv.setText(getString(R.string.rmb_string_format,cartAdapter.getTotalPrice()));
        ApiClient.getInstance().getMyShoppingCart(tag,cartCallback);
    }

    private void loadTopSpus() {
        ApiClient.getInstance().listTopSpus(tag,topSpusCallback);
    }

    @Override
    public void onRefresh() {
        refreshCart();
        loadTopSpus();
    }

    /**
     * Registers for bus events and loads the top spus once. The first cart load comes from
     * onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_shopping_cart);
        initToolbar();
        initViews();
        loadTopSpus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Only event type 69 is handled, and it reloads both the cart and the
     * top spus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(BusEvent event) {
        switch (event.getType()) {
            case 69:
                refreshCart();
                loadTopSpus();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        switch (item.getItemId()) {
            // The up arrow closes this screen.
            case android.R.id.home:
                ShoppingCartActivity.this.finish();
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels every request sent with this screen's tag, so no callback updates the views of a
        // paused screen. onResume then fetches the cart again.
        ApiClient.getInstance().cancel(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart is reloaded on every resume outside edit mode, so changes made on other screens,
        // such as after creating an order, show up on return.
        if (!editMode) {
            refreshCart();
        }
    }

}
