/*
 * Lists the current user's saved video drafts. Tapping a draft opens it in VideoEditorActivity,
 * and a draft can be deleted after confirmation. onCreate sets up the views and a
 * VideoDraftManager for the logged-in user, but only when checkLogin() passes. onResume calls
 * loadDrafts, so the list is read again each time the screen returns, for example after editing a
 * draft. Deleting removes the draft record and its video file, then reloads the list.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DraftAdapter;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.store.user.UserManager;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.VideoDraftManager;
import com.brivavik.bizranking.widget.videoPlayer.VideoDraft;

import java.util.List;

/**
 * <p>Description : 我的草稿</p>
 */
public class MyVideoDraftsActivity extends BaseActivity3 {

    public static void start(Context ctx) {
        launch(ctx, MyVideoDraftsActivity.class);
    }

    /**
     * Created with the current user's id, so only that user's drafts are loaded.
     */
    private VideoDraftManager draftManager;
    private List<VideoDraft> drafts;
    private RecyclerView draftList;
    private LinearLayout emptyView;
    private DraftAdapter adapter;

    /**
     * Adapter callbacks for tapping a draft and for tapping its delete button.
     */
    private DraftAdapter.DraftActionListener itemListener = new DraftAdapter.DraftActionListener() {
        @Override
        public void onDraftClick(VideoDraft draft) {
            VideoEditorActivity.startWithDraft(MyVideoDraftsActivity.this, draft);
        }

        @Override
        public void onDeleteClick(final VideoDraft draft, int position) {
            // A draft is deleted only after the user confirms in a two-button dialog.
            DialogUtil.createBtnDialog(MyVideoDraftsActivity.this, null,
                    getString(R.string.confirm_to_delete_video), getString(R.string.confirm),
                    getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                // Only the positive (confirm) button acts; any other button does
                                // nothing here.
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The record is removed first, then the video file, and then
                                    // the list is read again so the deleted entry disappears.
                                    draftManager.deleteDraft(draft);
                                    PlatformUtil.deleteFile(draft.videoFilePath);
                                    loadDrafts();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show();
        }
    };

    /**
     * Reads the drafts from draftManager on each call and switches between the list and the empty
     * view. A null list and an empty list are treated the same way.
     */
    private void loadDrafts() {
        drafts = draftManager.getDrafts();
        if (drafts == null || drafts.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            draftList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            draftList.setVisibility(View.VISIBLE);
            // The adapter only receives a non-empty list. When the list is empty, the adapter
            // keeps its earlier data but the list view is hidden.
            adapter.setDrafts(drafts);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_drafts);
        setTitle(R.string.my_drafts);
        // The manager, views and adapter are set up only when checkLogin() returns true.
        if (checkLogin()) {
            String userId = UserManager.getInstance().getCurrentUser().getUserId();
            draftManager = new VideoDraftManager(userId);
            emptyView = (LinearLayout) findViewById(R.id.empty_view);
            draftList = (RecyclerView) findViewById(R.id.draft_rv);
            draftList.setLayoutManager(new LinearLayoutManager(this));
            adapter = new DraftAdapter(this);
            draftList.setAdapter(adapter);
            adapter.setDraftActionListener(itemListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, so edits and deletions are
        // reflected.
        loadDrafts();
    }
}
