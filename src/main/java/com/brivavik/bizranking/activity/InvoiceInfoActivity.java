/*
 * Lets the user choose a personal or company invoice title and returns it to the caller as the
 * activity result. Clicks on the two title options flip isPersonal and call updateTitleSelection,
 * which shows the matching inputs and sets invoiceType. The save button reads invoiceType to
 * decide whether the company fields must be checked. The result intent carries type, title and
 * tax_number; leaving through the up button finishes without calling setResult.
 */
package com.brivavik.bizranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;

/**
 *  发票抬头
 */
public class InvoiceInfoActivity extends BizrankingBaseNoToolbarActivity {
    private LinearLayout noInvoiceReasonLayout;
    private TextView personalTitleTv,companyTitleTv,choosePersonTv;
    private EditText companyNameEt,taxNoEt;
    private RelativeLayout taxNoLayout;

    /**
     * 0 for personal and 1 for company; it is only set by updateTitleSelection, so it always
     * follows isPersonal.
     */
    private int invoiceType;

    /**
     * The screen opens on the personal choice, so invoiceType starts as 0 once initViews runs.
     */
    private boolean isPersonal = true;

    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView saveText = (TextView) findViewById(R.id.save_tv);
        saveText.setOnClickListener(clickListener);
    }

    private void initViews(){
        noInvoiceReasonLayout = (LinearLayout) findViewById(R.id.no_invoice_reason_ll);
        personalTitleTv = (TextView) findViewById(R.id.invoice_title_personal_tv);
        companyTitleTv = (TextView) findViewById(R.id.invoice_title_company_tv);
        choosePersonTv = (TextView) findViewById(R.id.invoice_title_choose_person_tv);
        companyNameEt = (EditText) findViewById(R.id.invoice_title_company_et);
        taxNoLayout = (RelativeLayout) findViewById(R.id.company_tax_no_rl);
        taxNoEt = (EditText) findViewById(R.id.invoice_company_tax_no_et);

        // Applies the default personal state before the click listeners are attached.
        updateTitleSelection();

        personalTitleTv.setOnClickListener(clickListener);
        companyTitleTv.setOnClickListener(clickListener);
    }

    private void updateTitleSelection(){
        personalTitleTv.setSelected(isPersonal);
        companyTitleTv.setSelected(!isPersonal);
        if(isPersonal){
            choosePersonTv.setVisibility(View.VISIBLE);
            companyNameEt.setVisibility(View.GONE);
            taxNoLayout.setVisibility(View.GONE);
            invoiceType = 0;
        }else{
            choosePersonTv.setVisibility(View.GONE);
            companyNameEt.setVisibility(View.VISIBLE);
            taxNoLayout.setVisibility(View.VISIBLE);
            invoiceType = 1;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()){
                case R.id.save_tv:
                    // A company title requires both the company name and the tax number to be
                    // non-empty; otherwise a toast names the missing field and the screen stays
                    // open.
                    if(invoiceType == 1){
                        if(TextUtils.isEmpty(companyNameEt.getText().toString())){
                            showToastRes(R.string.invoice_input_company_name);
                        }else if(TextUtils.isEmpty(taxNoEt.getText().toString())){
                            showToastRes(R.string.invoice_input_tax_number);
                        }else{
                            intent = new Intent();
                            intent.putExtra("type",invoiceType);
                            intent.putExtra("title",companyNameEt.getText().toString());
                            intent.putExtra("tax_number",taxNoEt.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }else{
                        // A personal title returns the personal string resource as the title and a
                        // single space as tax_number.
                        intent = new Intent();
                        intent.putExtra("type",invoiceType);
                        intent.putExtra("title",getString(R.string.invoice_title_personal));
                        intent.putExtra("tax_number"," ");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case R.id.invoice_title_personal_tv:
                    // Clicking the option that is already selected does nothing.
                    if(!isPersonal){
                        isPersonal = true;
                        updateTitleSelection();
                    }
                    break;
                case R.id.invoice_title_company_tv:
                    if(isPersonal){
                        isPersonal = false;
                        updateTitleSelection();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_info);

        initToolbar();
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            // The up button closes the screen without setting a result, unlike the save path.
            case android.R.id.home:
                finish();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }
}
