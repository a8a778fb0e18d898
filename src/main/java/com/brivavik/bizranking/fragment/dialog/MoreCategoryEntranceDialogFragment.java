/*
 * Shows a full-screen dialog listing category entrance icons in a three-column grid. newInstance
 * serialises the icon list to JSON with Gson and puts it in the arguments, next to the position
 * offset. onCreate reads both back into fields, and initView hands them to a
 * MainCategoryEntranceGridAdapter. The click listener travels separately through its setter and is
 * never stored in the arguments.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.MainCategoryEntranceGridAdapter;
import com.brivavik.bizranking.network.bean.CategoryPageIconInfo;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.GridDividerItemDecoration2;

import java.util.List;

public class MoreCategoryEntranceDialogFragment extends FullScreenDialogFragment {

    private List<CategoryPageIconInfo> iconInfos;
    private int positionOffset;

    public static MoreCategoryEntranceDialogFragment newInstance(List<CategoryPageIconInfo> iconInfos, int positionOffset) {

        MoreCategoryEntranceDialogFragment f = new MoreCategoryEntranceDialogFragment();
        Bundle args = new Bundle();
        // The list is stored as a JSON string, so CategoryPageIconInfo needs no Parcelable or
        // Serializable support; onCreate must decode it with the same Gson type.
        args.putString("extra_icon_infos", new Gson().toJson(iconInfos));
        args.putInt("extra_position_offset", positionOffset);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initView(View view) {

        // A tap anywhere on the root layout that a child view does not consume closes the dialog.
        view.findViewById(R.id.root_layout).setOnClickListener(v -> dismissAllowingStateLoss());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.category_entrance_rv);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Rows and columns are both separated by 12dp, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new GridDividerItemDecoration2(PlatformUtil.dip2px(12), PlatformUtil.dip2px(12)));

        // The adapter receives the listener field's value at this moment.
        // setOnCategoryEntranceClickListener must therefore be called before the view is built, or
        // taps on the grid reach no listener.
        MainCategoryEntranceGridAdapter mainCategoryEntranceGridAdapter = new MainCategoryEntranceGridAdapter(getActivity(), iconInfos, positionOffset, onCategoryEntranceClickListener);
        recyclerView.setAdapter(mainCategoryEntranceGridAdapter);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iconInfos = new Gson().fromJson(getArguments().getString("extra_icon_infos"), new TypeToken<List<CategoryPageIconInfo>>() {
        }.getType());
        // positionOffset is passed to the adapter unchanged and is not used for anything else in
        // this class.
        positionOffset = getArguments().getInt("extra_position_offset");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_more_category_entrance_dialog;
    }

    /**
     * The listener lives only in this field, so a dialog recreated by the system has none.
     */
    public void setOnCategoryEntranceClickListener(MainCategoryEntranceGridAdapter.OnCategoryEntranceClickListener onCategoryEntranceClickListener) {
        this.onCategoryEntranceClickListener = onCategoryEntranceClickListener;
    }

    private MainCategoryEntranceGridAdapter.OnCategoryEntranceClickListener onCategoryEntranceClickListener;

}
