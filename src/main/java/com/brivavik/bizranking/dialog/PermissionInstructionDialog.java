/*
 * Top-anchored dialog that explains one or more permissions. The constructor takes permission
 * codes as varargs and setupPermissionItems inflates one row per code, in the order given, filling
 * its title and content by code. Repeated codes give repeated rows, and an empty argument list
 * leaves the container empty. The constructor does not show the dialog; the caller must call
 * show().
 */
package com.brivavik.bizranking.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class PermissionInstructionDialog extends Dialog{

    private Context context;

    private int[] permissionTypes;
    /**
     * The three codes the row builder recognises; pass them as the varargs.
     */
    public static final int LOCATION = 0;
    public static final int CAMERA = 1;
    public static final int STORAGE = 2;

    public PermissionInstructionDialog(@NonNull Context context, int... permissionTypes) {
        super(context, R.style.Theme_Dialog_From_Top);
        this.context=context;
        this.permissionTypes = permissionTypes;
        setupPermissionItems();
    }

    private void setupPermissionItems(){
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // 24dp side margins and a 60dp gap from the top, none at the bottom.
        window.getDecorView().setPadding(PlatformUtil.dip2px(24),PlatformUtil.dip2px(60),PlatformUtil.dip2px(24),0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);

        setContentView(R.layout.dialog_permission_instruction);
        LinearLayout linearLayout=(LinearLayout) findViewById(R.id.container);
        for(int i=0;i<permissionTypes.length;i++){
            // With a null parent the row's XML layout params are not applied; addView gives it the
            // container's default params.
            View view= LayoutInflater.from(context).inflate(R.layout.item_view_permission_instruction,null);
            TextView titleTv=(TextView)view.findViewById(R.id.title_tv);
            TextView contentTv=(TextView)view.findViewById(R.id.content_tv);
            // A code other than the three constants leaves the row with the layout's own texts.
            switch (permissionTypes[i]){
                case LOCATION:
                    titleTv.setText(R.string.location_permission_instruction_title);
                    contentTv.setText(R.string.location_permission_instruction_content);
                    break;
                case CAMERA:
                    titleTv.setText(R.string.camera_permission_instruction_title);
                    contentTv.setText(R.string.camera_permission_instruction_content);
                    break;
                case STORAGE:
                    titleTv.setText(R.string.storage_permission_instruction_title);
                    contentTv.setText(R.string.storage_permission_instruction_content);
                    break;
            }
            linearLayout.addView(view);
        }
    }

}
