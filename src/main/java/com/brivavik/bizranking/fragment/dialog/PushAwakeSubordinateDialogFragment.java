/*
 * Shows a dialog that prepares an invitation text for a nickname and offers two ways to pass it
 * on. onCreate builds the text from the arguments that newInstance writes. onCreateView's initView
 * copies that text to the clipboard at once and then wires the clicks. The share button hands the
 * same text to WXManager as a text share, and the background and close icon dismiss the dialog.
 * copyString is null when the fragment is created without arguments.
 */
package com.brivavik.bizranking.fragment.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseDialogFragment;
import com.brivavik.bizranking.wxapi.WXManager;

public class PushAwakeSubordinateDialogFragment extends BaseDialogFragment{
    private String copyString;
    private String toNickname;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Shares the text that was already built, so it matches what was copied to the
                // clipboard.
                case R.id.to_paste_wx_rl:
                    WXManager.getInstance(getActivity()).shareText(copyString, WXManager.SCENE_SESSION);
                    break;
                case R.id.bg_view:
                case R.id.close_iv:
                    dismiss();
                    break;
            }
        }
    };

    private void initView(View parent){
        // The copy happens as soon as the view is built, before any click. Any exception from the
        // clipboard service is caught, so the dialog still shows.
        try {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("simple text",copyString));
        }catch (Exception e){

        }
        TextView nickNameTv = (TextView) parent.findViewById(R.id.nick_name_tv);
        // Formats the title resource with the nickname, which is null when no arguments were
        // given.
        nickNameTv.setText(getString(R.string.push_awake_subordinate_title, toNickname));
        RelativeLayout paste2WxRl = (RelativeLayout) parent.findViewById(R.id.to_paste_wx_rl);
        paste2WxRl.setOnClickListener(onClickListener);
        View bgView = parent.findViewById(R.id.bg_view);
        ImageView closeIv = (ImageView) parent.findViewById(R.id.close_iv);
        bgView.setOnClickListener(onClickListener);
        closeIv.setOnClickListener(onClickListener);
    }

    /**
     * Stores both values under the keys that onCreate reads. rewardId is used only to build the
     * link inside the shared text.
     */
    public static PushAwakeSubordinateDialogFragment newInstance(String toNickname, String rewardId){
        PushAwakeSubordinateDialogFragment fragment = new PushAwakeSubordinateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("nick_name", toNickname);
        bundle.putString("reward_id", rewardId);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_DialogFragment);
        if (getArguments() != null){
            toNickname = getArguments().getString("nick_name");
            // Appends the reward id as a query value to a fixed page address. A null id becomes
            // the text "null".
            String urlAppendix = "https://h5.app.example/app-wx/#/inviteFriend/wake?rewardId=" + getArguments().getString("reward_id");
            // Looks the string up through the activity, so onCreate expects the fragment to be
            // attached.
            copyString = getActivity().getString(R.string.push_awake_subordinate_text, toNickname, urlAppendix);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_push_awake_subordinate, container, false);
        initView(parent);
        return parent;
    }
}
