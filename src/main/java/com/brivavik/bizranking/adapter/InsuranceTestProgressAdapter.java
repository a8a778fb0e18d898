/*
 * Draws a step indicator with one numbered node per step, each node having a left and a right
 * connector. setProgress sets the current index and the step count, which is also the item count.
 * setCurrentStep moves the index and keeps the count.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;

public class InsuranceTestProgressAdapter extends RecyclerView.Adapter<InsuranceTestProgressAdapter.InsuranceTestProgressHolder> {

    private int currentStep;
    private int totalSteps;

    @Override
    public void onBindViewHolder(@NonNull InsuranceTestProgressHolder holder, int position) {
        // Steps before the current one are fully selected, later ones are fully unselected, and
        // the current step selects only its label and left connector. With totalSteps 4 and
        // currentStep 1, node 0 is all selected, node 1 has its left half and label selected, and
        // nodes 2 and 3 are unselected.
        if (position < currentStep) {
            holder.leftProgressView.setSelected(true);
            holder.rightProgressView.setSelected(true);
            holder.progressTv.setSelected(true);
        } else if (position > currentStep) {
            holder.leftProgressView.setSelected(false);
            holder.rightProgressView.setSelected(false);
            holder.progressTv.setSelected(false);
        } else {
            holder.leftProgressView.setSelected(true);
            holder.rightProgressView.setSelected(false);
            holder.progressTv.setSelected(true);
        }
        // The first node has no left connector and the last has no right one. Labels are
        // one-based, so node 0 reads 1.
        holder.leftProgressView.setVisibility(position==0?View.GONE:View.VISIBLE);
        holder.rightProgressView.setVisibility(position==getItemCount()-1?View.GONE:View.VISIBLE);
        holder.progressTv.setText(String.valueOf(position + 1));
    }

    @NonNull
    @Override
    public InsuranceTestProgressHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InsuranceTestProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_insurance_test_progress_recycler, parent, false));
    }

    public void setCurrentStep(int step){
        setProgress(step, totalSteps);
    }

    public void setProgress(int currentStep, int totalStep){
        this.currentStep = currentStep;
        this.totalSteps = totalStep;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return totalSteps;
    }

    class InsuranceTestProgressHolder extends RecyclerView.ViewHolder {

        private View leftProgressView;
        private View rightProgressView;
        private TextView progressTv;

        public InsuranceTestProgressHolder(@NonNull View itemView) {
            super(itemView);
            leftProgressView = itemView.findViewById(R.id.left_progress_view);
            rightProgressView= itemView.findViewById(R.id.right_progress_view);
            progressTv = itemView.findViewById(R.id.progress_tv);
        }
    }
}
