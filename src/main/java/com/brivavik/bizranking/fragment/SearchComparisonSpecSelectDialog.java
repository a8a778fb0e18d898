/*
 * Lets the user pick one specification (spec) of a comparison product in a bottom sheet and
 * reports the chosen goods and spec ids to a listener. newInstance packs the product, the spec
 * list as Gson JSON and an optional current spec id into the arguments. onCreate unpacks them, and
 * getInitSpecView picks the starting spec and its property-value map. initView builds the property
 * list and the header from that state. The adapter reports each pick through
 * onSpecSelectedListener, which looks up the matching spec, and confirm hands currentSpecView's
 * ids to OnSpecificationSelectListener.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.ComparisonPropertyItemsAdapter;
import com.brivavik.bizranking.fragment.base.BaseBottomSheetDialogFragment;
import com.brivavik.bizranking.network.bean.ComparisonGoodsSpecView;
import com.brivavik.bizranking.network.bean.ComparisonGoodsView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.MaxHeightLinearLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SearchComparisonSpecSelectDialog extends BaseBottomSheetDialogFragment {
    private List<ComparisonGoodsSpecView> specs;
    private ComparisonPropertyItemsAdapter adapter;
    private ComparisonGoodsSpecView currentSpecView; // 传递过来的初始化spec， 也作为当前展示列表数据部分时spec
    /**
     * Property-value map of the current pick. It is first set from the starting spec, then
     * replaced on every adapter callback, even an incomplete one, and is checked by size against
     * the first spec's property count.
     */
    private Map<String, String> selectedSpecMap;
    private ComparisonGoodsView comparisonGoodsView;

    private CImageView photoIv;
    private TextView nameTv,priceTv;
    private LinearLayout priceLl;
    private RecyclerView specsRv;

    private OnSpecificationSelectListener onSpecificationSelectListener;

    /**
     * The copied map is stored before the completeness check, so a partial pick still lands in
     * selectedSpecMap and makes confirm show the toast. Only a map with as many entries as the
     * first spec has properties is matched against the specs. The first spec whose pvs match
     * becomes currentSpecView and refreshes the header; if none matches, currentSpecView keeps its
     * earlier value.
     */
    private final ComparisonPropertyItemsAdapter.OnSpecSelectedListener onSpecSelectedListener=(selectedMap)->{
        selectedSpecMap = new HashMap<>(selectedMap);
        if (selectedSpecMap == null
                || selectedSpecMap.size() != specs.get(0).getPvs().size()) {
            return;
        }
        for (ComparisonGoodsSpecView s : specs) {
            if (s.isSamePvs(selectedSpecMap)) {
                try {
                    currentSpecView = s.clone();
                    if(currentSpecView!=null){
                        // The header photo prefers the spec's own photo and falls back to the
                        // product photo when the spec's URL is empty.
                        if(!TextUtils.isEmpty(currentSpecView.getPhotoUrl())){
                            photoIv.setImage(currentSpecView.getPhotoUrl());
                        }else if(comparisonGoodsView!=null){
                            photoIv.setImage(comparisonGoodsView.getPhotoUrl());
                        }
                        nameTv.setText(currentSpecView.getTitle());
                        // The price row shows only for a positive minimum price, so a minimum
                        // price of 0 hides it.
                        if(currentSpecView.getMinPrice()>0){
                            priceLl.setVisibility(View.VISIBLE);
                            priceTv.setText(PlatformUtil.subZeroAndDot(currentSpecView.getMinPrice()));
                        }else{
                            priceLl.setVisibility(View.GONE);
                        }
                    }
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    };
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.close_dialog_iv:
                    dismissAllowingStateLoss();
                    break;
                case R.id.confirm_tv:
                    // Confirm needs at least one value per property of the first spec; for
                    // example, one value picked out of two properties shows the toast and keeps
                    // the dialog open. A full pick reports currentSpecView's goods and spec ids,
                    // when a listener is set, and then dismisses.
                    if (selectedSpecMap == null || selectedSpecMap.size() < specs.get(0).getPvs().size()) {
                        ToastUtils.showToast(getActivity(), R.string.plz_select_all_the_specs, 0);
                        return;
                    }else if(currentSpecView!=null){
                        if (onSpecificationSelectListener != null) {
                            onSpecificationSelectListener.onSpecificationSelected(currentSpecView.getGoodsId(),currentSpecView.getSpecId());
                        }
                    }
                    dismissAllowingStateLoss();
                    break;
                default:

                    break;
            }
        }
    };

    public static SearchComparisonSpecSelectDialog newInstance(ComparisonGoodsView comparisonGoodsView, List<ComparisonGoodsSpecView> specs, Long currentSpecId) {
        SearchComparisonSpecSelectDialog dialog = new SearchComparisonSpecSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comparison_goods_view", comparisonGoodsView);
        // Specs travel as a JSON string and are parsed back in onCreate with a TypeToken for the
        // generic list type.
        bundle.putString("specs", new Gson().toJson(specs));
        // The id may be null, which getInitSpecView treats like 0.
        bundle.putSerializable("current_spec_id", currentSpecId);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Overwrites the stored spec id in the arguments. It only takes effect when onCreate next
     * reads them, and it does nothing if no arguments were set.
     */
    public void changeInitDisplayData(Long currentSpecId){
        if(getArguments()!=null){
            getArguments().putSerializable("current_spec_id", currentSpecId);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_search_comparison_spec_select;
    }

    @Override
    protected void initView(View v) {
        MaxHeightLinearLayout root = v.findViewById(R.id.root_layout);
        // Caps the sheet's height at the second value from getScreenDisplayMetrics, minus 44dp and
        // the status bar height.
        root.setMaxHeight(PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(44) - PlatformUtil.getStatusBarHeight(getActivity()));
        ImageView closeDialogIv = v.findViewById(R.id.close_dialog_iv);
        TextView confirmTv = v.findViewById(R.id.confirm_tv);
        specsRv = v.findViewById(R.id.specifications_rv);
        adapter = new ComparisonPropertyItemsAdapter(getActivity(), onSpecSelectedListener);
        adapter.setPrefix("选择");
        adapter.setExclusive(true);
        specsRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        HorizontalDividerItemDecoration.Builder itemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity());
        // A 24dp transparent divider serves as spacing between property rows.
        itemDecoration.size(PlatformUtil.dip2px(24)).colorResId(R.color.transparent);
        specsRv.addItemDecoration(itemDecoration.build());
        specsRv.setAdapter(adapter);
        // Uses specs and currentSpecView as prepared in onCreate.
        adapter.setSpecs(specs, currentSpecView);

        photoIv = v.findViewById(R.id.item_photo_iv);
        nameTv = v.findViewById(R.id.item_name_tv);
        priceLl = v.findViewById(R.id.price_ll);
        priceTv= v.findViewById(R.id.item_price_tv);
        if(currentSpecView!=null){
            if(!TextUtils.isEmpty(currentSpecView.getPhotoUrl())){
                photoIv.setImage(currentSpecView.getPhotoUrl());
            }else if(comparisonGoodsView!=null){
                photoIv.setImage(comparisonGoodsView.getPhotoUrl());
            }
            nameTv.setText(currentSpecView.getTitle());
            if(currentSpecView.getMinPrice()>0){
                priceLl.setVisibility(View.VISIBLE);
                priceTv.setText(PlatformUtil.subZeroAndDot(currentSpecView.getMinPrice()));
            }else{
                priceLl.setVisibility(View.GONE);
            }
        }else  if(comparisonGoodsView!=null){
            photoIv.setImage(comparisonGoodsView.getPhotoUrl());
            nameTv.setText(comparisonGoodsView.getTitle());
            priceTv.setText(PlatformUtil.subZeroAndDot(comparisonGoodsView.getMinPrice()));
        }

        closeDialogIv.setOnClickListener(onClickListener);
        confirmTv.setOnClickListener(onClickListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String specsJson = getArguments().getString("specs", null);
            if (!TextUtils.isEmpty(specsJson)) {
                specs = new Gson().fromJson(specsJson, new TypeToken<List<ComparisonGoodsSpecView>>() {
                }.getType());
            }
            comparisonGoodsView = (ComparisonGoodsView) getArguments().getSerializable("comparison_goods_view");
            Long currentSpecId = (Long) getArguments().getSerializable("current_spec_id");
            try {
                getInitSpecView(currentSpecId);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Picks the starting spec; a null or zero id, or an id that no spec has, falls back to the
     * first spec. For example, with spec ids 11 and 12, id 12 gives spec 12, while id 0 or 99
     * gives spec 11. Objects.equals compares the ids by value. With no specs, currentSpecView and
     * selectedSpecMap stay null.
     */
    private void getInitSpecView(Long  currentSpecId) throws CloneNotSupportedException {
        if(specs==null || specs.isEmpty()) return;
        if(currentSpecId==null || currentSpecId==0){
            currentSpecView = specs.get(0).clone();
            selectedSpecMap = currentSpecView.getPvsMap();
        }else{
            boolean isChecked = false;
            for (ComparisonGoodsSpecView s : specs) {
                if (Objects.equals(s.getSpecId(), currentSpecId)) {
                    currentSpecView = s.clone();
                    selectedSpecMap = currentSpecView.getPvsMap();
                    isChecked = true;
                    break;
                }
            }
            if(!isChecked){
                currentSpecView = specs.get(0).clone();
                selectedSpecMap = currentSpecView.getPvsMap();
            }
        }
    }

    public void setOnSpecificationSelectListener(OnSpecificationSelectListener onSpecificationSelectListener) {
        this.onSpecificationSelectListener = onSpecificationSelectListener;
    }

    /**
     * Receives the goods id and spec id of the spec confirmed in the dialog.
     */
    public interface OnSpecificationSelectListener {
        void onSpecificationSelected(Long goodsId,Long specId);
    }
}
