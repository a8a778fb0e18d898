/*
 * Presents the category entrances as a full-screen dialog with a three-column grid. newInstance
 * stores the icon list as JSON in the arguments. onCreate parses it back, and initView builds the
 * grid from it. The click listener is held only in a field and goes straight to the adapter, so it
 * must be set before the view is built.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.MainCategoryEntranceGridAdapter;
import com.brivavik.bizranking.adapter.MainCategoryEntranceGridAdapter.OnCategoryEntranceClickListener;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.GridDividerItemDecoration2;

import java.util.List;

public class MoreCategoryEntranceDialogFragment extends FullScreenDialogFragment{

    private List<CategoryPageIconInfo> iconInfos;
    private OnCategoryEntranceClickListener onCategoryEntranceClickListener;


    /**
     * The list is serialised with Gson into the arguments Bundle, so it can be restored when the
     * fragment is recreated; a null list is stored as JSON null.
     */
    public static MoreCategoryEntranceDialogFragment newInstance(List<CategoryPageIconInfo> iconInfos){
        MoreCategoryEntranceDialogFragment fragment = new MoreCategoryEntranceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_icon_infos", new Gson().toJson(iconInfos));
        fragment.setArguments(bundle);
        return fragment;
    }

     @Override
     protected void initView(View view) {
         // A tap on the root layout, outside the grid items, dismisses the dialog.
         view.findViewById(R.id.root_layout).setOnClickListener(v -> dismissAllowingStateLoss());
         RecyclerView categoryEntranceRv = view.findViewById(R.id.category_entrance_rv);
         // Three columns with 12dp spacing on both axes; the adapter receives the parsed list, the
         // number 6 and the listener.
         categoryEntranceRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
         categoryEntranceRv.addItemDecoration(new GridDividerItemDecoration2(
                 PlatformUtil.dip2px(12),
                 PlatformUtil.dip2px(12)));
         categoryEntranceRv.setAdapter(new MainCategoryEntranceGridAdapter(getActivity(), iconInfos, 6, onCategoryEntranceClickListener));
     }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         // The list is parsed here from the arguments with a TypeToken to keep the element type.
         // Android runs onCreate before the view is created, so iconInfos is ready for initView.
         iconInfos = new Gson().fromJson(
                 getArguments().getString("extra_icon_infos"),
                 new TypeToken<List<CategoryPageIconInfo>>(){}.getType());
    }

    /**
     * Stored only in this field, not in the arguments, so a recreated instance has no listener
     * until this is called again.
     */
    public void setOnCategoryEntranceClickListener(OnCategoryEntranceClickListener onCategoryEntranceClickListener){
         this.onCategoryEntranceClickListener = onCategoryEntranceClickListener;
    }

     @Override
     protected int getLayoutResId() {
         return R.layout.fragment_more_category_entrance_dialog;
     }
}
