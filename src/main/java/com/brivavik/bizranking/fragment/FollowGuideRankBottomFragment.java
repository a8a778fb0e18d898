/*
 * Bottom-sheet dialog of follow options: three rows open fixed web profile addresses through an
 * ACTION_VIEW intent, one row copies the app name to the clipboard and shows a toast, and a close
 * text dismisses the sheet. initView wires all five views to one shared click listener, which
 * picks the action by the clicked view's id.
 */
package com.brivavik.bizranking.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.fragment.base.BaseBottomSheetDialogFragment;
import com.brivavik.bizranking.utils.ToastUtils;

public class FollowGuideRankBottomFragment extends BaseBottomSheetDialogFragment {

    @Override
    protected void initView(View rootView) {
        RelativeLayout official_weibo = rootView.findViewById(R.id.follow_official_weibo_rl);
        RelativeLayout xiaomogu_weibo = rootView.findViewById(R.id.follow_guiderank_xiaomogu_weibo_rl);
        RelativeLayout auto_weibo = rootView.findViewById(R.id.follow_guiderank_aotu_weibo_rl);
        RelativeLayout official_wx = rootView.findViewById(R.id.follow_official_wx_rl);
        TextView close_tv = rootView.findViewById(R.id.close_tv);

        official_weibo.setOnClickListener(onClickListener);
        xiaomogu_weibo.setOnClickListener(onClickListener);
        auto_weibo.setOnClickListener(onClickListener);
        official_wx.setOnClickListener(onClickListener);
        close_tv.setOnClickListener(onClickListener);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_follow_guiderank;
    }

    /**
     * One ACTION_VIEW intent is built per click; each address branch sets its own URI on it, while
     * the clipboard and close branches never start it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            switch (id) {
                case R.id.follow_official_weibo_rl:
                    Uri uri = Uri.parse("https://social.example/u/1000000001?topnav=1&wvr=6&topsug=1");
                    intent.setData(uri);
                    // resolveActivity returns null when no installed app can open the address, and
                    // then the tap does nothing.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null)
                        getActivity().startActivity(intent);
                    break;
                case R.id.follow_guiderank_xiaomogu_weibo_rl:
                    Uri uriX = Uri.parse("https://social.example/u/1000000002?topnav=1&wvr=6&topsug=1");
                    intent.setData(uriX);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null)
                        getActivity().startActivity(intent);
                    break;
                case R.id.follow_guiderank_aotu_weibo_rl:
                    Uri uriA = Uri.parse("https://social.example/u/1000000003?topnav=1&wvr=6&topsug=1");
                    intent.setData(uriA);
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null)
                        getActivity().startActivity(intent);
                    break;
                case R.id.follow_official_wx_rl:
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
                    // 将文本data内容放到系统剪贴板里。
                    ClipData clipData = ClipData.newPlainText("simple text", getString(R.string.app_name));
                    cm.setPrimaryClip(clipData);
                    ToastUtils.showToast(getActivity(), R.string.have_copied_to_clipboard, Toast.LENGTH_SHORT);
                    break;

                // Closing the sheet does nothing else, and the intent built above is left unused.
                case R.id.close_tv:
                    // 点击取消按钮

                    dismiss();
                    break;
            }
        }
    };
}
