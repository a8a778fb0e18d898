/*
 * Shows a two-column grid of products whose ids come from a GlobalModel passed in the launch
 * Bundle, and lets the user open a product or toggle its favorite star. launch packs brand,
 * category and model into the Bundle, and onCreate reads them back and builds the grid. onResume
 * fetches the products by id each time the screen comes to the front, and onPause cancels the
 * pending tagged request. A star click stores the product in selectedProduct before calling the
 * collect or cancel-collect API. The matching callback finds that product by id in the loaded
 * list, flips its star and refreshes the adapter.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.ProductAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.GlobalModel;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.ListProductByIdsResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import java.util.List;

/**
 * 推荐商品页面
 * */
public class RecommendProductsActivity extends BaseActivity3 {
    /**
     * The class's simple name tags requests so onPause can cancel them as a group; only
     * loadProducts passes it, and the collect and cancel-collect calls go out untagged.
     */
    private final String tag = getClass().getSimpleName();

    private String brandName;
    private String categoryName;
    private ProductAdapter productAdapter;
    /**
     * Stays null when the Bundle or its "models" entry is missing, and onResume then loads
     * nothing.
     */
    private List<String> productIds;
    /**
     * Holds the list from the latest successful load; the favorite callbacks search it by product
     * id.
     */
    private List<ProductInfo> products;
    /**
     * Set by onStarClick just before the request, and read only when the reply arrives, so it
     * decides which product the reply updates.
     */
    private ProductInfo selectedProduct;

    /**
     * The Bundle keys written here must match the ones onCreate reads back.
     */
    public static void launch(Context context, String brandName, String categoryName, GlobalModel globalModel) {
        Bundle bundle = new Bundle();
        bundle.putString("brand_name", brandName);
        bundle.putString("category_name", categoryName);
        bundle.putSerializable("models", globalModel);
        openActivity(context, bundle, RecommendProductsActivity.class, new int[0]);
    }

    private void addToFavorites(final String productId) {
        ApiClient.getInstance().collect(productId, 15, favoriteCallback);
    }

    private void loadProducts(List<String> productIds) {
        ApiClient.getInstance().listProductByIds(productIds, tag, productsCallback);
    }

    private void removeFromFavorites(final String productId) {
        ApiClient.getInstance().cancelCollect(productId, 15, unfavoriteCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            brandName = bundle.getString("brand_name");
            categoryName = bundle.getString("category_name");
            if(bundle.getSerializable("models")!=null){
                GlobalModel globalModel = (GlobalModel)(bundle.getSerializable("models"));
                productIds = globalModel.getProductIds();
            }
        }

        // Brand and category are joined with no separator, so "X" and "Y" give the title "XY", and
        // a missing extra shows up as the text "null".
        setTitle(brandName + categoryName);

        setContentView(R.layout.activity_recommend_products);

        RecyclerView productsRV = (RecyclerView)findViewById(R.id.products_rv);
        productAdapter = new ProductAdapter(this);
        // Two columns of cards that scroll vertically, with a 1-sized divider line in color
        // C_EEEEEE between rows.
        productsRV.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        productsRV.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.C_EEEEEE).size(1).build());
        productsRV.setAdapter(productAdapter);
        productAdapter.setItemListener(itemListener);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancelling here keeps a product reply from landing after the screen has left the front;
        // onResume asks for the list again.
        ApiClient.getInstance().cancelRequests(tag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on the first resume after onCreate and on every later one, so each return to
        // the screen reloads the grid; a null or empty id list leaves it empty.
        if(productIds!=null && productIds.size()> 0){
            loadProducts(productIds);
        }
    }

    private ResponseCallback<ListProductByIdsResponse> productsCallback = new ResponseCallback<ListProductByIdsResponse>() {
        @Override
        public void onSuccess(ListProductByIdsResponse result) {
            onProductsLoaded(result);
        }

        @Override
        public void onError(ApiError apiError) {
            showMessage(apiError.getMessage());
        }

        public void onProductsLoaded(ListProductByIdsResponse response) {
            // A null response or a null list keeps whatever the grid already shows.
            if (response != null && response.getProductInfos() != null) {
                products = response.getProductInfos();
                productAdapter.setProducts(response.getProductInfos());
            }
        }
    };

    private ResponseCallback<VoidResponse> favoriteCallback = new ResponseCallback<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse result) {
            onFavoriteSuccess(result);
        }

        // A failed collect is ignored, so the star stays as it was and no message is shown.
        @Override
        public void onError(ApiError apiError) {
        }

        public void onFavoriteSuccess(VoidResponse response) {
            // Linear search that stops at the first id match; the star changes only in this local
            // list, and refresh redraws it.
            for (ProductInfo product : products) {
                if (product.getProductId().equals(selectedProduct.getProductId())) {
                    product.setStar(true);
                    break;
                }
            }
            showToast(R.string.collect_success);
            productAdapter.refresh();
        }
    };

    private ResponseCallback<VoidResponse> unfavoriteCallback = new ResponseCallback<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse result) {
            onUnfavoriteSuccess(result);
        }

        // A failed cancel is ignored, so the product keeps its star and no message is shown.
        @Override
        public void onError(ApiError apiError) {
        }

        public void onUnfavoriteSuccess(VoidResponse response) {
            for (ProductInfo product : products) {
                if (product.getProductId().equals(selectedProduct.getProductId())) {
                    product.setStar(false);
                    break;
                }
            }
            showToast(R.string.cancel_star_success);
            productAdapter.refresh();
        }
    };

    private ProductAdapter.ProductItemListener itemListener = new ProductAdapter.ProductItemListener() {
        @Override
        public void onItemClick(ProductInfo product) {
            // The item tap and the detail tap both open the same detail screen with the source
            // string "app:ranking".
            ProductInfoDetailActivity.start(RecommendProductsActivity.this,product.getProductId(),"app:ranking");
        }

        @Override
        public void onDetailClick(ProductInfo product) {
            ProductInfoDetailActivity.start(RecommendProductsActivity.this, product.getProductId(), "app:ranking");
        }

        @Override
        public void onStarClick(ProductInfo product, boolean isStar) {
            // isStar is the product's current state: true sends a cancel-collect and false sends a
            // collect, while a user who is not logged in is sent to the login screen instead.
            if (isLoggedIn()) {
                selectedProduct = product;
                if(isStar){
                    removeFromFavorites(selectedProduct.getProductId());
                }else{
                    addToFavorites(selectedProduct.getProductId());
                }
            }else{
                LoginActivity.start(RecommendProductsActivity.this);
            }
        }
    };
}
