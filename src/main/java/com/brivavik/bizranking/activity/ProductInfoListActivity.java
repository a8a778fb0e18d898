/*
 * Shows one ranking's products grouped under headings in a list whose groups stay expanded, loaded
 * for one brand at a time, and lets the user switch brand and star or unstar products. Intent
 * extras give the ranking id and a serialized holder with the brand list, title and starting
 * brand. onCreate reads these, builds the views, then calls loadCullings, whose callback fills the
 * adapter from the response's ordered map. Picking a different brand in the toolbar popup reloads
 * the list for that brand. Star toggles wrap their handlers with forProduct so the result is
 * applied to the product that was tapped. Requests carry the class name as a tag so onPause can
 * cancel them, and onResume reissues a load that was cut off.
 */
package com.brivavik.bizranking.activity;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.adapter.BrandAdapter;
import com.brivavik.bizranking.adapter.ProductInfoAdapter;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.event.BusEvent;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Brand;
import com.brivavik.bizranking.network.bean.Culling;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListCullingByGlobalResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class ProductInfoListActivity extends BaseActivity2 {

    /**
     * Tag attached to every culling request and passed to cancelRequests in onPause, so only this
     * screen's requests are cancelled.
     */
    private final String             tag                = getClass().getSimpleName();

    private TextView                 titleView;
    private ImageView                arrowView;
    private ExpandableListView       productListView;

    private PopupWindow              brandPopup;
    private BrandAdapter             brandAdapter;
    private ProductInfoAdapter       productAdapter;
    private View                     headerView;

    private ProductInfo              selectedProduct;
    /**
     * Starts as an empty list so the size check in initViews and the popup height work when the
     * intent has no saved data.
     */
    private List<Brand>              brands             = new ArrayList<>();
    /**
     * The brand whose products are shown. It is compared with the picked brand in
     * brandSelectListener and sent with every load.
     */
    private String                   brandId;
    private Brand                    brand;

    private String                   rankingId;
    private String                   title;

    /**
     * Flat list of the loaded cullings. The star callbacks search it by product id to flip the
     * star flag.
     */
    private List<Culling>            cullings           = new ArrayList<>();

    /**
     * True from the moment a load is sent until either callback runs. onPause copies it into
     * reloadOnResume.
     */
    private boolean                  cullingsLoading;
    private boolean                  reloadOnResume;

    /**
     * Maps each group heading to its products. Its key order gives the group order in the list.
     */
    private LinkedHashMap<String, List<ProductInfo>> cullingProductInfo;

    /**
     * Both branches clear cullingsLoading first, so a failed load is not repeated on the next
     * resume.
     */
    private ResponseCallback<ListCullingByGlobalResponse> cullingCallback   = new ResponseCallback<ListCullingByGlobalResponse>() {

                                                                                @Override
                                                                                public void onSuccess(
                                                                                        ListCullingByGlobalResponse response) {
                                                                                    cullingsLoading = false;
                                                                                    onCullingsLoaded(response);
                                                                                }

                                                                                @Override
                                                                                public void onError(ApiError error) {
                                                                                    cullingsLoading = false;
                                                                                    showError(error.getMessage());
                                                                                }
                                                                            };
    /**
     * Runs after forProduct has restored selectedProduct to the starred product, so the id
     * compared below is the one the request was sent for.
     */
    private ResponseCallback<VoidResponse>                starCallback      = new ResponseCallback<VoidResponse>() {

                                                                                @Override
                                                                                public void onSuccess(VoidResponse response) {
                                                                                    // Only the first culling with a matching product id
                                                                                    // is updated. If none matches, no flag changes, but
                                                                                    // the toast, event and refresh still happen.
                                                                                    for (Culling culling : cullings) {
                                                                                        if (culling.getProductInfo().getProductId().equals(selectedProduct.getProductId())) {
                                                                                            culling.getProductInfo().setStar(
                                                                                                    true);
                                                                                            break;
                                                                                        }
                                                                                    }
                                                                                    showToast(R.string.collect_success);
                                                                                    // Posts a BusEvent carrying the product id on the
                                                                                    // default EventBus, so subscribers elsewhere can
                                                                                    // update their own star state.
                                                                                    EventBus.getDefault()
                                                                                       .post(new BusEvent(30, selectedProduct.getProductId()));
                                                                                    productAdapter.notifyDataSetChanged();
                                                                                }

                                                                                @Override
                                                                                public void onError(ApiError error) {
                                                                                    showError(error.getMessage());
                                                                                }
                                                                            };
    /**
     * Same steps as starCallback, but it clears the star flag, shows the cancel message and posts
     * a different event code.
     */
    private ResponseCallback<VoidResponse>                unstarCallback    = new ResponseCallback<VoidResponse>() {

                                                                                @Override
                                                                                public void onSuccess(
                                                                                        VoidResponse response) {
                                                                                    for (Culling culling : cullings) {
                                                                                        if (culling.getProductInfo().getProductId().equals(selectedProduct.getProductId())) {
                                                                                            culling.getProductInfo().setStar(
                                                                                                    false);
                                                                                            break;
                                                                                        }
                                                                                    }
                                                                                    showToast(R.string.cancel_star_success);
                                                                                    EventBus.getDefault()
                                                                                       .post(new BusEvent(31, selectedProduct.getProductId()));
                                                                                    productAdapter.notifyDataSetChanged();
                                                                                }

                                                                                @Override
                                                                                public void onError(ApiError error) {
                                                                                    showError(error.getMessage());
                                                                                }
                                                                            };

    /**
     * The popup is dismissed on every pick. The list reloads only when the picked brand differs
     * from brandId, so tapping the current brand costs no request.
     */
    private BrandAdapter.OnBrandSelectListener        brandSelectListener = new BrandAdapter.OnBrandSelectListener() {

                                                                                @Override
                                                                                public void onBrandSelected(Brand brand, int position) {
                                                                                    brandPopup.dismiss();
                                                                                    if (!brandId.equals(brand.getBrandId())) {
                                                                                        brandId = brand.getBrandId();
                                                                                        brandAdapter.setSelectedBrandId(brandId);
                                                                                        // The title uses the picked brand passed in, which
                                                                                        // hides the brand field of the same name.
                                                                                        setBrandTitle(brand);
                                                                                        loadCullings(rankingId, brandId);
                                                                                    }
                                                                                }
                                                                            };

    // Groups always stay expanded, so group clicks are consumed.
    private android.widget.ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
            return true;
        }
    };

    /**
     * The collected flag from the adapter decides the direction: true sends cancelStar, false
     * sends addStar.
     */
    private ProductInfoAdapter.OnProductActionListener productListener = new  ProductInfoAdapter.OnProductActionListener() {
        @Override
        public void onCollectClick(ProductInfo info, boolean collected) {
            if (isLoggedIn()) {
                // Set before the request so forProduct can capture this product for the callback.
                selectedProduct = info;
                if (collected) {
                    uncollectProduct(info.getProductId());
                } else {
                    collectProduct(info.getProductId());
                }
            } else {
                // Without a login no star request is sent. The user is sent to the Weibo login
                // instead.
                LoginActivity.weiboLogin(ProductInfoListActivity.this);
            }
        }

        @Override
        public void onProductClick(ProductInfo productInfo) {
            ProductInfoDetailActivity.start(ProductInfoListActivity.this, productInfo.getProductId(), "app");
        }
    };

    /**
     * One listener is shared by the toolbar title, the protection link and the header's delete
     * icon, and it tells them apart by view id.
     */
    private View.OnClickListener    clickListener     = new View.OnClickListener() {
                                                          @Override
                                                          public void onClick(View view) {
                                                              switch (view.getId()) {
                                                                  case R.id.toolbar_title_layout:
                                                                      showBrandPopup(view);
                                                                      break;
                                                                  case R.id.protection_tv:
                                                                      WebViewActivity.startWithAttachment(ProductInfoListActivity.this, "http://zone.shop-ranking.example/ranking-wx/#/cullingProtection", false, null, null, null, true);
                                                                      break;
                                                                  case R.id.delete_iv:
                                                                      // Removes the description header for as long as this
                                                                      // activity lives. Nothing adds it back.
                                                                      productListView.removeHeaderView(headerView);
                                                                      break;
                                                              }
                                                          }
                                                      };

    private View.OnClickListener    backClickListener = new View.OnClickListener() {

                                                          @Override
                                                          public void onClick(View v) {
                                                              finish();
                                                          }
                                                      };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info_list);
        // The order matters: initViews reads brand and brands, and the first load needs rankingId
        // and brandId, so the extras must be read first.
        readIntentExtras();
        initViews();
        loadCullings(rankingId, brandId);
    }

    /**
     * Copies the map's keys into a list in the map's own iteration order. Group index i in the
     * adapter then matches key i.
     */
    private List<String> extractKeys(Map<String, List<ProductInfo>> cullingProductInfo) {
        List<String> keys = new ArrayList<>();
        keys.addAll(cullingProductInfo.keySet());
        return keys;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remembers whether a load was still pending before the tagged requests are cancelled, so
        // onResume can start it again.
        reloadOnResume = cullingsLoading;
        ApiClient.getInstance().cancelRequests(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before reloading, so each interrupted load is retried once per resume.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadCullings(rankingId, brandId);
        }
    }

    private void readIntentExtras() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            rankingId = extras.getString("ranking_id");
            // If the holder is missing, brands stays empty and brand, brandId and title stay null,
            // so the title shows only the null title.
            SavedCullingData orgCullings = (SavedCullingData) extras.getSerializable("cullings");
            if (orgCullings != null) {
                brands = orgCullings.brands;
                title = orgCullings.title;
                brand = orgCullings.brand;
                brandId = brand.getBrandId();
            }
        }
    }

    private void initViews() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        RelativeLayout toolbarTitleLayout = (RelativeLayout) findViewById(R.id.toolbar_title_layout);
        titleView = (TextView) findViewById(R.id.toolbar_title_tv);
        arrowView = (ImageView) findViewById(R.id.arrow);
        TextView protectionView = (TextView) findViewById(R.id.protection_tv);
        productListView = (ExpandableListView) findViewById(R.id.product_elv);

        // The adapter is built with the application context rather than this activity.
        productAdapter = new ProductInfoAdapter(BizrankingApp.getInstance());
        headerView = LayoutInflater.from(this).inflate(R.layout.product_set_description_layout, null);
        // The header is added before setAdapter, which older platform versions require for list
        // headers.
        productListView.addHeaderView(headerView);
        ImageView button = (ImageView) headerView.findViewById(R.id.delete_iv);
        button.setOnClickListener(clickListener);
        productListView.setAdapter(productAdapter);
        // Sets the starting title before any data arrives. Brand name and title are joined with no
        // separator.
        setBrandTitle(brand);

        toolBar.setNavigationOnClickListener(backClickListener);
        toolbarTitleLayout.setOnClickListener(clickListener);
        protectionView.setOnClickListener(clickListener);
        productListView.setOnGroupClickListener(groupClickListener);
        productListView.setOnChildClickListener(null);
        productAdapter.setOnProductActionListener(productListener);
        // The brand picker is reachable only with two or more brands. Otherwise the title bar is
        // disabled and the arrow is hidden but keeps its space.
        if (brands.size() > 1) {
            arrowView.setVisibility(View.VISIBLE);
            toolbarTitleLayout.setEnabled(true);
        } else {
            arrowView.setVisibility(View.INVISIBLE);
            toolbarTitleLayout.setEnabled(false);
        }
    }

    private void showBrandPopup(View view) {
        // The popup and its adapter are built once, on first open, and reused after that. Later
        // opens keep the brand list read from the extras.
        if (brandPopup == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.price_info_brand_list_popup, null);
            ListView listView = (ListView) popupView.findViewById(R.id.brand_lv);
            brandAdapter = new BrandAdapter(this);
            listView.setAdapter(brandAdapter);
            brandAdapter.setBrands(brands);
            brandAdapter.setSelectedBrandId(brandId);
            // The popup shows at most seven rows before it scrolls.
            final int height;
            // Example: 3 brands give dip2px(40) times 3 plus dip2px(7). With 12 brands the height
            // stops at dip2px(40) times 7 plus dip2px(7).
            if (brands.size() > 7) {
                height = PlatformUtil.dip2px(40f) * 7 + PlatformUtil.dip2px(7f);
            } else {
                height = PlatformUtil.dip2px(40f) * brands.size() + PlatformUtil.dip2px(7f);
            }
            // The last argument makes the popup focusable. Together with outside-touchable, a tap
            // outside closes it and fires the dismiss listener.
            brandPopup = new PopupWindow(popupView, PlatformUtil.dip2px(213f), height, true);
            brandPopup.setOutsideTouchable(true);
            brandPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Turns the arrow back down on every dismissal, whether from a pick or from a
                    // tap outside.
                    animateArrow(false);
                }
            });
        }
        animateArrow(true);
        brandPopup.setAnimationStyle(R.style.PopupAnimation);
        // A fully transparent background drawable is set on each show, before update and
        // showAtLocation.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        brandPopup.setBackgroundDrawable(dw);
        brandPopup.update();
        // The popup is anchored at the top left, below the toolbar plus the status bar. Before
        // Lollipop the horizontal offset is dip2px(54) instead of dip2px(48).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            brandPopup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, PlatformUtil.dip2px(54f),
                    PlatformUtil.dip2px(49f) + PlatformUtil.getStatusBarHeight(this));
        } else {
            brandPopup.showAtLocation(view, Gravity.TOP | Gravity.LEFT, PlatformUtil.dip2px(48f),
                    PlatformUtil.dip2px(49f) + PlatformUtil.getStatusBarHeight(this));
        }
        // The select listener is set after the popup is shown, each time it opens.
        brandAdapter.setOnBrandSelectListener(brandSelectListener);
    }

    /**
     * With no brand, only the title is shown. Otherwise the brand name comes straight before the
     * title, for example a brand "X" and title "Y" give "XY".
     */
    private void setBrandTitle(Brand brand) {
        if (brand == null) {
            titleView.setText(title);
        } else {
            titleView.setText(brand.getName() + title);
        }
    }

    /**
     * A null response leaves the current list and data as they are. Otherwise the culling list is
     * replaced, not appended to.
     */
    private void onCullingsLoaded(ListCullingByGlobalResponse response) {
        if (response != null) {
            cullings.clear();
            cullings.addAll(response.getCullings());
            cullingProductInfo = response.getCullingProductInfo();
            final List<String> categories = extractKeys(cullingProductInfo);
            productAdapter.setData(categories, cullingProductInfo);
            // Every group is expanded after each load, because group clicks are consumed and the
            // user cannot expand a group.
            for (int i=0; i<categories.size(); i++) {
                productListView.expandGroup(i);
            }
            // Scrolls back to the top so a brand switch starts at the first row.
            productListView.smoothScrollToPosition(0);
        }
    }

    // 15 is the product info target type.
    private void collectProduct(String productId) {
        // The callback is wrapped around selectedProduct as it is now, not around the productId
        // argument.
        ApiClient.getInstance().addStar(productId, 15, forProduct(selectedProduct, starCallback));
    }

    private void uncollectProduct(String productId) {
        ApiClient.getInstance().cancelStar(productId, 15, forProduct(selectedProduct, unstarCallback));
    }

    /**
     * The product is captured when the request is sent and put back into selectedProduct before
     * the result is handed on. If another star tap changes selectedProduct while this request is
     * pending, the handler still works on the product this request was sent for.
     */
    private ResponseCallback<VoidResponse> forProduct(final ProductInfo info,
            final ResponseCallback<VoidResponse> callback) {
        return new ResponseCallback<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                selectedProduct = info;
                callback.onSuccess(response);
            }

            @Override
            public void onError(ApiError error) {
                selectedProduct = info;
                callback.onError(error);
            }
        };
    }

    /**
     * Sets the flag before the request, so a pause before a callback arrives leads to a reload on
     * resume.
     */
    private void loadCullings(String rankingId, String brandId) {
        cullingsLoading = true;
        ApiClient.getInstance().listCullingByGlobal(rankingId, brandId, tag, cullingCallback);
    }

    /**
     * A new animator is made on each call. With true the arrow turns from 0 to 180 degrees, with
     * false from 180 back to 0, over 250 ms.
     */
    private void animateArrow(boolean go) {
        ValueAnimator va;
        if (go) {
            va = ValueAnimator.ofFloat(0f, 1f);
        } else {
            va = ValueAnimator.ofFloat(1f, 0f);
        }
        int mDuration = 250;
        va.setDuration(mDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((Float) animation.getAnimatedValue()).floatValue();
                // The animated fraction is scaled to degrees, for example 0.5 halfway through
                // gives a 90 degree rotation.
                arrowView.setRotation(180 * value);
            }
        });
        va.start();
    }


    /**
     * Serializable holder read from the "cullings" extra. It supplies the brand list, the title
     * text and the starting brand.
     */
    private static class SavedCullingData implements Serializable {
        List<Brand> brands;
        String title;
        Brand brand;
    }
}
