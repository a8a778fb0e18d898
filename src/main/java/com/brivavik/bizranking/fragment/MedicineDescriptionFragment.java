/*
 * Shows the five text sections of a medicine explanation: indications, dosage, contraindications,
 * adverse reactions and precautions. newInstance stores the explanation as a Parcelable argument,
 * onCreate reads it back, and onCreateView inflates the layout and copies each section into its
 * TextView.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.bean.MedicineExplanation;

public class MedicineDescriptionFragment extends BaseFragment {
    /**
     * Set in onCreate from the arguments; initView needs it to be non-null.
     */
    private MedicineExplanation mExplanation;

    public static MedicineDescriptionFragment newInstance(MedicineExplanation explanation) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_medicine_explanation", explanation);
        MedicineDescriptionFragment fragment = new MedicineDescriptionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mExplanation = getArguments().getParcelable("extra_medicine_explanation");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medicine_description, container, false);
        initView(view);
        return view;
    }

    /**
     * Each getter's text goes into its matching TextView; TextView shows a null text as empty.
     */
    private void initView(View view) {

        ((TextView) view.findViewById(R.id.indications_tv)).setText(mExplanation.getIndications());

        ((TextView) view.findViewById(R.id.dosage_tv)).setText(mExplanation.getDosage());

        ((TextView) view.findViewById(R.id.contraindications_tv)).setText(mExplanation.getContraindications());

        ((TextView) view.findViewById(R.id.adverse_reactions_tv)).setText(mExplanation.getAdverseReactions());

        ((TextView) view.findViewById(R.id.precautions_tv)).setText(mExplanation.getPrecautions());
    }
}
