/*
 * Shows a fixed list of photo URLs in a two-column grid, with no network requests or paging.
 * newInstance puts the list in the arguments and onCreate reads it back. onCreateView then
 * inflates the layout and, through initView, hands the list to a new adapter.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.SecretVisitAlbumRecyclerAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.GridDividerItemDecoration;

import java.util.ArrayList;

public class SecretVisitAlbumFragment extends BaseFragment{
    private SecretVisitAlbumRecyclerAdapter mAdapter;
    /**
     * Read in onCreate before the view exists; it is null if the arguments carried no list.
     */
    private ArrayList<String> mPhotoUrls;

    private void initView(View view){
        RecyclerView albumRv = (RecyclerView) view.findViewById(R.id.album_rv);
        mAdapter = new SecretVisitAlbumRecyclerAdapter();
        // Two columns, with 3 dp spacing between cells.
        albumRv.setLayoutManager(new GridLayoutManager(getContext(),2));
        albumRv.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(3.0F)));
        albumRv.setAdapter(mAdapter);
        // The data is set once at view creation, and nothing in this class updates it later.
        mAdapter.setData(mPhotoUrls);

    }

    public static SecretVisitAlbumFragment newInstance(ArrayList<String> photoUrls){
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("extra_photo_urls",photoUrls);
        SecretVisitAlbumFragment fragment = new SecretVisitAlbumFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; otherwise getArguments() is null and this line
        // throws.
        mPhotoUrls = getArguments().getStringArrayList("extra_photo_urls");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_secret_visit_album,container,false);
        initView(view);
        return view;
    }

}
