/*
 * Shows the sub-catalogues of one headline catalogue passed to start, with a horizontal strip of
 * sub-catalogue names above a container holding one InsuranceHeadlinesFragment per visited
 * sub-catalogue. onCreate reads the catalogue and starting index from the intent extras, then
 * initView builds the strip and calls showCatalogue for the starting index. Taps on the strip go
 * through catalogueSelectListener, which centres the tapped name and calls showCatalogue again.
 * showCatalogue keeps fragments under tags made from the sub-catalogue id, so returning to a
 * visited sub-catalogue shows its existing fragment instead of creating one.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.InsuranceHeadlineCatalogueNameAdapter;
import com.brivavik.bizranking.fragment.InsuranceHeadlinesFragment;
import com.brivavik.bizranking.network.bean.InsuranceCatalogueHeadlineView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.Objects;

/**
 * 保险头条分类详情页
 */
public class InsuranceHeadlineCatalogueDetailActivity extends BizrankingBaseNoToolbarActivity {

    private final String tag = InsuranceHeadlineCatalogueDetailActivity.class.getSimpleName();

    /**
     * Catalogue from the intent; its getCatalogues() list is read at initIndex, so it needs an
     * entry at that index whenever this field is non-null.
     */
    private InsuranceCatalogueHeadlineView firstCatalogue;
    private RecyclerView catalogueNamesRecyclerView;

    /**
     * Index into firstCatalogue.getCatalogues() of the selected sub-catalogue; starts from the
     * "init_index" extra and is updated on every tap in the strip.
     */
    private int initIndex = 0;
    /**
     * Id of the sub-catalogue whose fragment is showing; null until the first showCatalogue call,
     * and compared there to skip a repeated selection.
     */
    private Integer currentCatalogueId;
    private InsuranceHeadlinesFragment fragment;

    private final InsuranceHeadlineCatalogueNameAdapter.OnCatalogueSelectListener catalogueSelectListener = new InsuranceHeadlineCatalogueNameAdapter.OnCatalogueSelectListener() {
        @Override
        public void onCatalogueSelected(int index, Integer catalogueId) {
            // Centres the tapped name, then looks the id up again from initIndex instead of using
            // the catalogueId argument.
            ViewUtils.scrollToPositionWithHorizontalCenter(catalogueNamesRecyclerView, index, true);
            initIndex = index;
            showCatalogue(firstCatalogue.getCatalogues().get(initIndex).getCatalogueId());
        }
    };

    private void initView() {
        ImageView backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(v -> finish());
        TextView headlineCatalogueNameTv = findViewById(R.id.headline_catalogue_name_tv);
        catalogueNamesRecyclerView = findViewById(R.id.catalogue_names_rv);
        catalogueNamesRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        catalogueNamesRecyclerView.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12.0F), 0));
        ((SimpleItemAnimator)Objects.requireNonNull(catalogueNamesRecyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        // Without a catalogue extra the title, strip and fragment container are all left empty.
        if (firstCatalogue != null) {
            headlineCatalogueNameTv.setText(firstCatalogue.getCatalogueName());
            // The strip is shown only with two or more sub-catalogues; with one, its content is
            // shown with no selector.
            if (firstCatalogue.getCatalogues().size() > 1) {
                catalogueNamesRecyclerView.setVisibility(View.VISIBLE);
                InsuranceHeadlineCatalogueNameAdapter catalogueNameAdapter = new InsuranceHeadlineCatalogueNameAdapter(this, true, firstCatalogue.getCatalogues(), catalogueSelectListener);
                catalogueNamesRecyclerView.setAdapter(catalogueNameAdapter);
                // A non-zero starting index is pushed to the adapter so the highlighted name
                // matches the fragment shown below.
                if (initIndex != 0) {
                    catalogueNameAdapter.setSelectedIndex(initIndex);
                }
            } else {
                catalogueNamesRecyclerView.setVisibility(View.GONE);
            }
            // For example, start(context, catalogue, 2) shows the fragment for
            // getCatalogues().get(2) and highlights the third name.
            showCatalogue(firstCatalogue.getCatalogues().get(initIndex).getCatalogueId());
        }
    }

    /**
     * The catalogue travels as a Serializable extra together with its sub-catalogue list;
     * initIndex picks the sub-catalogue that opens first.
     */
    public static void start(Context context, InsuranceCatalogueHeadlineView catalogueHeadline, int initIndex) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("firstCatalogue", catalogueHeadline);
        bundle.putInt("init_index", initIndex);
        BaseActivity.startActivity(context, bundle, InsuranceHeadlineCatalogueDetailActivity.class);
    }

    private void showCatalogue(Integer catalogueId) {
        if (catalogueId == null) {
            return;
        }
        // Reselecting the current id does nothing, so repeated taps on the highlighted name create
        // no transaction.
        if (currentCatalogueId == null || !currentCatalogueId.equals(catalogueId)) {
            currentCatalogueId = catalogueId;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // The first call only adds a fragment; later calls hide the shown fragment in the same
            // transaction that adds or shows the next one.
            if (fragment == null) {
                // Each fragment receives both the parent catalogue id and the sub-catalogue id.
                fragment = InsuranceHeadlinesFragment.newInstance(firstCatalogue.getCatalogueId(), currentCatalogueId);
                transaction.add(R.id.page_container_fl, fragment, String.valueOf(currentCatalogueId));
            } else {
                transaction.hide(fragment);
                // A fragment found under the tag but not added counts as absent and is replaced by
                // a new instance under the same tag.
                if (fm.findFragmentByTag(String.valueOf(currentCatalogueId)) == null || !fm.findFragmentByTag(String.valueOf(currentCatalogueId)).isAdded()) {
                    fragment = InsuranceHeadlinesFragment.newInstance(firstCatalogue.getCatalogueId(), currentCatalogueId);
                    transaction.add(R.id.page_container_fl, fragment, String.valueOf(currentCatalogueId));
                } else {
                    transaction.show(fm.findFragmentByTag(String.valueOf(currentCatalogueId)));
                    fragment = (InsuranceHeadlinesFragment) fm.findFragmentByTag(String.valueOf(currentCatalogueId));
                }
            }
            // commitAllowingStateLoss lets the switch run even after the activity state has been
            // saved, at the cost of the change possibly being lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(false, R.color.C_0DB383);
        if (getIntent() != null && getIntent().getExtras() != null) {
            firstCatalogue = (InsuranceCatalogueHeadlineView) getIntent().getExtras().getSerializable("firstCatalogue");
            initIndex = getIntent().getExtras().getInt("init_index", 0);
        }
        // The extras are read before setContentView and initView, because initView depends on
        // firstCatalogue and initIndex.
        setContentView(R.layout.activity_insurance_headline_catelogue_detail);
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels ApiClient requests registered under this activity's class-name tag when it
        // stops.
        ApiClient.getInstance().cancelByTag(tag);
    }
}
