/*
 * Renders cosmetology project directories, each as a title followed by a wrapping FlexboxLayout of
 * project name chips. The list and Context come from the constructor and are kept by reference;
 * this class offers no other way to change the data. Tapping a chip opens the project's web page
 * in BizrankingWebviewActivity and then records a read behavior for that project through
 * RankingApiClient.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyProjectDirectoryView;
import com.brivavik.bizranking.network.bean.MedicalCosmetologyProjectDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.List;

public class MedicineCosmetologyProjectDirectoriesAdapter extends RecyclerView.Adapter<MedicineCosmetologyProjectDirectoriesAdapter.DirectoryViewHolder> {
    private Context context;
    private List<MedicalCosmetologyProjectDirectoryView> directories;

    public MedicineCosmetologyProjectDirectoriesAdapter(Context context, List<MedicalCosmetologyProjectDirectoryView> directories) {
        this.context = context;
        this.directories = directories;
    }

    @Override
    public void onBindViewHolder(@NonNull DirectoryViewHolder holder, int position) {
        MedicalCosmetologyProjectDirectoryView mDirectory = directories.get(position);
        if (mDirectory != null) {
            holder.nameView.setText(mDirectory.getTitle());
            // Recycled holders keep their chips, so the chips are cleared before this directory's
            // projects are added again.
            holder.projectsContainer.removeAllViews();
            for (int j = 0; j < mDirectory.getProjects().size(); j++) {
                MedicalCosmetologyProjectDisplayView mProject = mDirectory.getProjects().get(j);
                // Inflated without a parent, so each chip gets its layout params from the
                // FlexboxLayout when it is added.
                View nameItemView = LayoutInflater.from(context).inflate(R.layout.item_view_medicine_cosmetology_project, null);
                TextView nameView = nameItemView.findViewById(R.id.project_name_tv);
                nameView.setText(mProject.getTitle());
                // The URL is built at click time, so it uses whatever share link
                // BizrankingPreHelper holds at that moment, with the project id appended as
                // projectId.
                nameItemView.setOnClickListener(v -> {
                    String location = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink())
                            + "/cityService/aestheticMedicine/project?projectId=" + mProject.getProjectId();
                    // Sent as a separate query string holding the status bar height converted with
                    // PlatformUtil.px2dip and a fixed toolbarHeight of 44.
                    String query = "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(context)) + "&toolbarHeight=44";
                    BizrankingWebviewActivity.openWebPageSimple(context, location, query, null, true, false);
                    // record that the project was read
                    RankingApiClient.addBehaviorRecord(String.valueOf(mProject.getProjectId()), 222, "read");
                });
                holder.projectsContainer.addView(nameItemView);
            }
        }
    }

    @NonNull
    @Override
    public DirectoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new DirectoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_medicine_cosmetology_project_directory, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return directories == null ? 0 : directories.size();
    }

    class DirectoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        FlexboxLayout projectsContainer;

        public DirectoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.directory_name_tv);
            projectsContainer = itemView.findViewById(R.id.projects_container_fbl);
        }
    }
}
