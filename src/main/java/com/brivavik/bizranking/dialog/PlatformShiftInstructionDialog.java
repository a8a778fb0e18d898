/*
 * Full-screen dialog that shows the platform-shift instruction stored in preferences. The
 * constructor builds the content, saves the shown instruction's id, renders its title and
 * rich-text body into a web view, sizes the window to the screen and shows it. Back presses are
 * swallowed, so the close button is the only way out.
 */
package com.brivavik.bizranking.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.PlatformShiftInstructionView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.BaseWebView;

public class PlatformShiftInstructionDialog extends Dialog{

    private Context context;

    public PlatformShiftInstructionDialog(@NonNull Context context) {
        super(context, R.style.Theme_Dialog);
        this.context=context;
        setupContent();
    }

    private void setupContent(){
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0,0,0,0);
        setContentView(R.layout.dialog_platform_shift_instruction);
        TextView titleTv=(TextView)findViewById(R.id.title_tv);
        BaseWebView contentWv=(BaseWebView) findViewById(R.id.content_wv);
        TextView closeTv=(TextView)findViewById(R.id.close_tv);
        // Color 0 is fully transparent, so the dialog background shows through the web view.
        contentWv.setBackgroundColor(0);
        PlatformShiftInstructionView platformShiftInstruction=BizrankingPreHelper.getPlatformShiftInstruction();
        // With no stored instruction, the title and web view keep their layout defaults and no id
        // is saved.
        if(platformShiftInstruction!=null){
            // The id is recorded as soon as the dialog is built, before the user has read or
            // closed it.
            BizrankingPreHelper.savePlatformShiftInstructionId(platformShiftInstruction.getId());
            titleTv.setText(platformShiftInstruction.getTitle());
            ViewUtils.loadRichTextWithDialogCss(contentWv,platformShiftInstruction.getContent(), 0,0,0);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Index 0 of the display metrics is used as width and index 1 as height.
        lp.width = PlatformUtil.getScreenDisplayMetrics()[0];
        lp.height = PlatformUtil.getScreenDisplayMetrics()[1];
        lp.gravity=Gravity.CENTER;
        window.setAttributes(lp);
        show();
        closeTv.setOnClickListener(v -> {
            // Dismisses only while the hosting activity is neither finishing nor destroyed; with a
            // non-activity context it dismisses directly.
            if(context instanceof Activity){
                if(!((Activity) context).isFinishing()&&!((Activity) context).isDestroyed()){
                    dismiss();
                }
            }else{
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so the dialog is not cancelled by it; other keys take the
        // default path.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
