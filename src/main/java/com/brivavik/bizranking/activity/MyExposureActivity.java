/*
 * Lists entries that each carry a review status, a creation time, a link, a reason and up to three
 * photos. On create it sets up the toolbar and the list, then sends one request tagged with this
 * instance. The callback either fills the adapter and shows the list under a transparent toolbar,
 * or, on an empty result or an error, hides the list and shows an empty-state text and a button
 * under a white status bar and toolbar. The button asks LoginManager for a login before opening
 * the selection screen, and onDestroy cancels the tagged request.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.ExposureApi;
import com.brivavik.bizranking.network.bean.SuggestEvaluationView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.SuggestEvaluationViewListResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的爆料页
 */
public class MyExposureActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Unique per instance, so cancelByTag in onDestroy affects only this screen's request.
     */
    private final String tag = this.toString();
    private Toolbar toolbar;
    private RecyclerView exposureRv;
    private ExposureAdapter exposureAdapter;
    private TextView defaultTv;
    private TextView exposureTv;

    private ResponseCallBack<SuggestEvaluationViewListResponse> responseCallback = new ResponseCallBack<SuggestEvaluationViewListResponse>() {

        @Override
        public void onSuccess(SuggestEvaluationViewListResponse data) {
            // Responses that arrive after shouldCancelAsyncWorker reports true are ignored.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null response, a null list or an empty list all lead to the empty state.
            if (data != null && data.getSuggestEvaluations() != null && data.getSuggestEvaluations().size() > 0) {
                exposureRv.setVisibility(View.VISIBLE);
                defaultTv.setVisibility(View.GONE);
                exposureTv.setVisibility(View.GONE);
                // In list mode the status bar matches the window background and the toolbar is
                // transparent; the empty and error branches both switch these to white.
                MyExposureActivity.this.updateStatusBar(true, R.color.window_background);
                toolbar.setBackgroundColor(ContextCompat.getColor(MyExposureActivity.this, R.color.transparent));
                exposureAdapter.setData(data.getSuggestEvaluations());
            } else {
                exposureRv.setVisibility(View.GONE);
                defaultTv.setVisibility(View.VISIBLE);
                exposureTv.setVisibility(View.VISIBLE);
                MyExposureActivity.this.updateStatusBar(true, R.color.white);
                toolbar.setBackgroundColor(ContextCompat.getColor(MyExposureActivity.this, R.color.white));
            }
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // An error shows the same empty state as an empty result, after a toast with the
            // message.
            showToast2(customException.getMessage());
            exposureRv.setVisibility(View.GONE);
            defaultTv.setVisibility(View.VISIBLE);
            exposureTv.setVisibility(View.VISIBLE);
            MyExposureActivity.this.updateStatusBar(true, R.color.white);
            toolbar.setBackgroundColor(ContextCompat.getColor(MyExposureActivity.this, R.color.white));
        }

    };

    /**
     * 加载初始化数据
     */
    private void loadData() {
        ExposureApi.getSuggestEvaluations(tag, responseCallback);
    }

    /**
     * 启动
     */
    public static void launch(Context context) {
        BaseActivity.startActivity(context, MyExposureActivity.class);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        exposureRv = (RecyclerView) findViewById(R.id.exposure_rv);
        exposureRv.setLayoutManager(new LinearLayoutManager(this));
        // The spacing between rows is 12dp converted to pixels.
        exposureRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F)));
        exposureAdapter = new ExposureAdapter();
        exposureRv.setAdapter(exposureAdapter);
        defaultTv = (TextView) findViewById(R.id.default_tv);
        exposureTv = (TextView) findViewById(R.id.exposure_tv);
        // A shared listener that acts according to the clicked view's id.
        exposureTv.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts in list-mode colors; the callback switches to white if there is nothing to show.
        updateStatusBar(true, R.color.window_background);
        setContentView(R.layout.activity_my_exposure);
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(tag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.exposure_tv) {
                // The selection screen opens only after a successful login; a failed login does
                // nothing.
                LoginManager.requireLogin(MyExposureActivity.this, new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin() {
                        ExposureSelectionActivity.launch(MyExposureActivity.this);
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });

            }
        }
    };

    private class ExposureAdapter extends RecyclerView.Adapter<ExposureViewHolder> {
        private List<SuggestEvaluationView> suggestions;

        @NonNull
        @Override
        public ExposureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ExposureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_my_exposure_reycler, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ExposureViewHolder holder, int position) {
            SuggestEvaluationView suggest = suggestions.get(position);
            // States 0 to 4 map to fixed strings. State 2 appends the refusal reason when one is
            // present, and any other state clears the text so a recycled row shows nothing stale.
            switch (suggest.getState()) {
                case 0 :
                    holder.statusTv.setText(R.string.under_review);
                    break;
                case 1 :
                    holder.statusTv.setText(R.string.review_passed_evaluating);
                    break;
                case 2 :
                    if(TextUtils.isEmpty(suggest.getRefusalReason())) {
                        holder.statusTv.setText(R.string.review_not_passed);
                    }else {
                        holder.statusTv.setText(getString(R.string.review_not_passed_format, suggest.getRefusalReason()));
                    }
                    break;
                case 3 :
                    holder.statusTv.setText(R.string.evaluate_passed);
                    break;
                case 4 :
                    holder.statusTv.setText(R.string.evaluate_not_passed);
                    break;
                default :
                    holder.statusTv.setText("");
                    break;
            }
            // The formatter is built on each bind with the default locale; the two spaces separate
            // the date from the time.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");
            holder.timeTv.setText(simpleDateFormat.format(suggest.getCreateTime()));
            holder.linkTv.setText(suggest.getLink());
            holder.reasonTv.setText(suggest.getReason());

            final List<String> photoUrls = suggest.getPhotoUrls();
            // A null photo list is treated as zero photos.
            int photoCount = photoUrls == null ? 0 : photoUrls.size();

            // There are three fixed slots. With no photos, all are GONE so the row collapses;
            // otherwise the first photoCount slots show images and the rest are INVISIBLE to keep
            // spacing. Example: two photos fill slots 0 and 1 and leave slot 2 blank; five photos
            // fill all three.
            for (int i = 0; i < 3; i++) {
                if (photoCount == 0) {
                    holder.photoViews[i].setVisibility(View.GONE);
                } else {
                    if (i < photoCount) {
                        holder.photoViews[i].setVisibility(View.VISIBLE);
                        holder.photoViews[i].setImage(photoUrls.get(i), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                        // Copied into a final local so each listener keeps its own slot index.
                        final int clickPosition = i;
                        holder.photoViews[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the full photo list at the tapped index, so photos past
                                // the third can still be browsed there.
                                BrowseImageActivity.startActivity(MyExposureActivity.this, null, (ArrayList<String>) photoUrls, clickPosition);
                            }
                        });
                    } else {
                        holder.photoViews[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return suggestions == null ? 0 : suggestions.size();
        }

        /**
         * Keeps the caller's list and redraws every row.
         */
        public void setData(List<SuggestEvaluationView> suggestions) {
            this.suggestions = suggestions;
            notifyDataSetChanged();
        }
    }

    private class ExposureViewHolder extends RecyclerView.ViewHolder {
        private TextView statusTv;
        private TextView timeTv;
        private TextView linkTv;
        private TextView reasonTv;
        private CImageView[] photoViews;

        ExposureViewHolder(@NonNull View itemView) {
            super(itemView);
            statusTv = (TextView) itemView.findViewById(R.id.status_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            linkTv = (TextView) itemView.findViewById(R.id.link_tv);
            reasonTv = (TextView) itemView.findViewById(R.id.reason_tv);
            // The slot count here must match the three iterations of the loop in onBindViewHolder.
            photoViews = new CImageView[3];
            photoViews[0] = (CImageView) itemView.findViewById(R.id.photo_iv1);
            photoViews[1] = (CImageView) itemView.findViewById(R.id.photo_iv2);
            photoViews[2] = (CImageView) itemView.findViewById(R.id.photo_iv3);
        }
    }
}
