/*
 * Shows the outline text passed through launch on a screen titled with the medicine-outline
 * string, reading the text back from the intent in onCreate.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;

public class MedicineOutlineActivity extends BizrankingBaseToolbarActivity {

    public static void launch(Context context, String outline) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_outline", outline);
        BaseActivity.startActivity(context, bundle, MedicineOutlineActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_outline);
        setTitle(R.string.medicine_outline);

        String outline = getIntent().getStringExtra("extra_outline");
        // Looked up after setContentView, which must come first for findViewById to find the view.
        JustifyCustomFontTextView outlineTv = findViewById(R.id.outline_tv);
        outlineTv.setText(outline);
    }
}
