/*
 * Shows a feedback conversation and lets the user send text or a picked photo. onCreate builds a
 * local welcome message that stays at index 0 of messages, then loadMessages fetches the server
 * list; listCallback rebuilds messages after that entry and FeedbackAdapter draws it. Text goes
 * straight to sendFeedback. A photo travels from AlbumActivity through onActivityResult to
 * compressAndUpload, and uploadCallback then sends the uploaded URL as an image message. A
 * successful send reloads the whole list, and pull-to-refresh does the same.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.FeedbackMessage;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.FeedbackMessageListResponse;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.MediaDataManager;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CircleAvatarView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewFeedbackActivity extends BizrankingBaseToolbarActivity {
    /**
     * Fully qualified class name, passed along with each feedback submit and list request.
     */
    private final String className = NewFeedbackActivity.class.getName();

    private EditText contentInput;
    private TextView sendTextView;
    private ImageView sendPhotoButton;

    private ListView replyList;
    private FeedbackAdapter adapter;
    /**
     * Stored order: index 0 is welcomeMessage and the server's messages follow it; FeedbackAdapter
     * shows everything after index 0 in reverse.
     */
    private List<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();
    private FeedbackMessage welcomeMessage;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Content types passed to submitFeedback; the adapter treats contentType 1, the same value as
     * typeImage, as a photo message.
     */
    private final int typeText = 0;
    private final int typeImage = 1;

    /**
     * Path of the compressed copy written by compressAndUpload; uploadCallback deletes that file
     * and resets this to an empty string however the upload ends.
     */
    private String photoPath;

    /**
     * The last text handed to sendFeedback, put back in the input box if that send fails.
     */
    private String pendingText;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // After any edit exactly one button is visible: the photo button for an empty box, the
            // send-text button otherwise.
            if (s == null || s.length() == 0) {
                sendPhotoButton.setVisibility(View.VISIBLE);
                sendTextView.setVisibility(View.GONE);
            } else {
                sendTextView.setVisibility(View.VISIBLE);
                sendPhotoButton.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fb_send_photo_btn: {

                    // Request code 0 is the one onActivityResult checks for a picked image.
                    AlbumActivity.startPicker(NewFeedbackActivity.this, 0);
                    break;
                }
                case R.id.fb_send_text_tv: {
                    sendText();
                    break;
                }
                default:
                    break;
            }
        }
    };


    private void sendText() {
        String text = contentInput.getText().toString();
        // The box is cleared before the empty check, so the watcher swaps back to the photo button
        // even when nothing is sent.
        contentInput.getEditableText().clear();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Kept so sendCallback can restore the draft if the request fails.
        pendingText = text;
        sendFeedback(typeText, text);
    }


    private void initView() {
        replyList = findViewById(R.id.fb_reply_list);

        contentInput = findViewById(R.id.fb_send_content);
        contentInput.addTextChangedListener(textWatcher);
        sendTextView = findViewById(R.id.fb_send_text_tv);
        sendTextView.setOnClickListener(clickListener);
        sendPhotoButton = findViewById(R.id.fb_send_photo_btn);
        sendPhotoButton.setOnClickListener(clickListener);

        refreshLayout = findViewById(R.id.fb_reply_refresh);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary_blue));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }
        });
    }

    /**
     * Returns false as soon as any result is PERMISSION_DENIED; an empty array yields true.
     */
    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (PackageManager.PERMISSION_DENIED == result) {
                return false;
            }
        }
        return true;
    }


    private void sendFeedback(int type, String content) {
        RankingApiClient.submitFeedback(type, content, className, sendCallback);
    }

    /**
     * Always fetches the full list; listCallback decides whether to append to or rebuild messages.
     */
    private void loadMessages() {
        RankingApiClient.listFeedbackMessages(className, listCallback);
    }


    private ResponseCallBack<VoidResponse> sendCallback = new ResponseCallBack<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            // Sent items are not added locally; the list is refetched to show them.
            pendingText = null;
            loadMessages();
        }

        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
            // The draft is put back only if the box is still empty, so text typed while the
            // request was pending is not overwritten; the cursor is then moved to its end.
            if (pendingText != null && contentInput.getText().length() == 0) {
                contentInput.setText(pendingText);
                contentInput.setSelection(pendingText.length());
            }
            pendingText = null;
        }
    };

    private ResponseCallBack<FeedbackMessageListResponse> listCallback = new ResponseCallBack<FeedbackMessageListResponse>() {
        @Override
        public void onSuccess(FeedbackMessageListResponse response) {
            if (response != null && response.getMessages() != null) {
                // A size of 1 means only the welcome entry is present, as right after onCreate, so
                // the server list is appended. Otherwise the list is rebuilt around welcomeMessage
                // so a reload doesn't duplicate rows. Example: after a first load of 3 messages
                // the size is 4, so the next load clears and ends with 1 plus the new count.
                if (messages.size() == 1) {
                    messages.addAll(response.getMessages());
                } else {
                    messages.clear();
                    messages.add(welcomeMessage);
                    messages.addAll(response.getMessages());
                }
                adapter.notifyDataSetChanged();
            }
            // Scrolls to the last row even when the response carried no list.
            replyList.setSelection(messages.size() - 1);
            // The spinner is stopped here and in onError, so a pull-to-refresh ends either way.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public void onError(CustomException error) {
            showToast2(error.getMessage());
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    };


    /**
     * Keeps row 0 for the welcome entry and shows the remaining entries in reverse stored order. A
     * row's timestamp is hidden unless the row is more than 100 seconds later than the row above
     * it.
     */
    class FeedbackAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FeedbackMessage message;
            if (position == 0) {
                message = messages.get(0);
            } else {
                // Later rows map to stored indices from the end: with 4 entries, row 1 shows index
                // 3, row 2 shows index 2 and row 3 shows index 1.
                message = messages.get(getCount() - position);
            }
            // A message whose fromId equals the current user's id uses the user layout; any other
            // message uses the dev layout.
            boolean isUser = UserRepository.getCurrentUser().getUserId().equals(message.getFromId());
            MessageViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(NewFeedbackActivity.this).inflate(R.layout.item_view_feedback_message_list, null);//根据自定义的Item布局加载布局
                holder = new MessageViewHolder();
                holder.devLayout = convertView.findViewById(R.id.feedback_dev_message_layout);
                holder.devPortrait = convertView.findViewById(R.id.dev_message_portrait);
                holder.devContent = convertView.findViewById(R.id.dev_message_content);
                holder.devPhoto = convertView.findViewById(R.id.dev_message_photo);
                holder.devDate = convertView.findViewById(R.id.dev_message_date);
                holder.userLayout = convertView.findViewById(R.id.feedback_user_message_layout);
                holder.userPortrait = convertView.findViewById(R.id.user_message_portrait);
                holder.userContent = convertView.findViewById(R.id.user_message_content);
                holder.userPhoto = convertView.findViewById(R.id.user_message_photo);
                holder.userDate = convertView.findViewById(R.id.user_message_date);
                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();
            }
            // Pattern gives year, month, day and 24-hour time with Chinese date markers; a new
            // formatter is created for each row.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            if (isUser) {
                holder.userLayout.setVisibility(View.VISIBLE);
                holder.devLayout.setVisibility(View.GONE);
                holder.userPortrait.setAvatar(CircleAvatarView.AvatarSize.SIZE_40, UserRepository.getCurrentUser().getAvatarUrl());
                // contentType 1 is a photo: its content is an image URL, loaded into the
                // CImageView and opened in BrowseImageActivity when tapped.
                if (message.getContentType() == 1) {
                    holder.userPhoto.setVisibility(View.VISIBLE);
                    holder.userContent.setVisibility(View.GONE);
                    final FeedbackMessage currentMessage = message;
                    holder.userPhoto.setImage(message.getContent(), ImageLoader.ImageShape.ROUNDED_CORNER_MIDDLE);
                    holder.userPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> imgUrlList = new ArrayList<>();
                            imgUrlList.add(currentMessage.getContent());
                            BrowseImageActivity.startActivity(NewFeedbackActivity.this, getString(R.string.feedback), imgUrlList, 0);
                        }
                    });
                } else {
                    holder.userPhoto.setVisibility(View.GONE);
                    holder.userContent.setVisibility(View.VISIBLE);
                    holder.userContent.setText(message.getContent());
                }
                FeedbackMessage originPreMessage;
                // Finds the entry shown on the row above: row 1 compares with the welcome entry at
                // index 0, and row p with index count - p + 1. With 4 entries, row 2 (index 2)
                // compares with index 3, which row 1 shows.
                if (position == 1) {
                    originPreMessage = messages.get(0);
                } else {
                    originPreMessage = messages.get(getCount() - position + 1);
                }
                // 100 * 1000 ms is 100 seconds: a gap of 150000 ms shows the date, a gap of 90000
                // ms hides it.
                if (message.getCreateTime() - originPreMessage.getCreateTime() > 100 * 1000) {
                    holder.userDate.setText(sdf.format(new Date(message.getCreateTime())));
                    holder.userDate.setVisibility(View.VISIBLE);
                } else {
                    holder.userDate.setVisibility(View.GONE);
                }
            } else {
                holder.devLayout.setVisibility(View.VISIBLE);
                holder.userLayout.setVisibility(View.GONE);
                // Dev rows take their avatar from a bundled drawable rather than a URL.
                holder.devPortrait.setAvatar(CircleAvatarView.AvatarSize.SIZE_40, R.drawable.common_logo_guiderank);
                if (message.getContentType() == 1) {
                    holder.devPhoto.setVisibility(View.VISIBLE);
                    holder.devContent.setVisibility(View.GONE);
                    final FeedbackMessage currentMessage = message;
                    holder.devPhoto.setImage(message.getContent(), ImageLoader.ImageShape.ROUNDED_CORNER_MIDDLE);
                    holder.devPhoto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> imgUrlList = new ArrayList<>();
                            imgUrlList.add(currentMessage.getContent());
                            BrowseImageActivity.startActivity(NewFeedbackActivity.this, getString(R.string.feedback), imgUrlList, 0);
                        }
                    });
                } else {
                    holder.devPhoto.setVisibility(View.GONE);
                    holder.devContent.setVisibility(View.VISIBLE);
                    holder.devContent.setText(message.getContent());
                }
                // A dev-side row 0 has no row above it, so its date is always shown.
                if (position == 0) {
                    holder.devDate.setText(sdf.format(new Date(message.getCreateTime())));
                    holder.devDate.setVisibility(View.VISIBLE);
                } else {
                    FeedbackMessage originPreMessage;
                    if (position == 1) {
                        originPreMessage = messages.get(0);
                    } else {
                        originPreMessage = messages.get(getCount() - position + 1);
                    }
                    if (message.getCreateTime() - originPreMessage.getCreateTime() > 100 * 1000) {
                        holder.devDate.setText(sdf.format(new Date(message.getCreateTime())));
                        holder.devDate.setVisibility(View.VISIBLE);
                    } else {
                        holder.devDate.setVisibility(View.GONE);
                    }
                }
            }
            return convertView;
        }

        class MessageViewHolder {
            LinearLayout devLayout;
            CircleAvatarView devPortrait;
            TextView devContent;
            CImageView devPhoto;
            TextView devDate;
            LinearLayout userLayout;
            CircleAvatarView userPortrait;
            TextView userContent;
            CImageView userPhoto;
            TextView userDate;
        }

    }

    public static void start(Activity activity) {
        BaseActivity.startActivity(activity, NewFeedbackActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is read without result data, whatever the request code.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 0: {
                if (resultCode == RESULT_OK) {
                    ArrayList<String> resultList = data.getStringArrayListExtra("extra_album_list");
                    if (resultList != null && resultList.size() > 0) {
                        // Only the first picked path is used.
                        compressAndUpload(resultList.get(0));
                    }
                }
                break;
            }
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        // A stored value of 0 means no first visit was recorded yet. The current time is then
        // saved once and reused on later visits as the welcome message's timestamp.
        long firstInFeedBackTime = BizrankingPreHelper.getFirstInFeedBackTime();
        if (firstInFeedBackTime == 0) {
            firstInFeedBackTime = System.currentTimeMillis();
            BizrankingPreHelper.putFirstInFeedBackTime(firstInFeedBackTime);
        }
        setTitle(R.string.improvement_suggestion);
        welcomeMessage = new FeedbackMessage(0, getString(R.string.feedback_auto_reply), firstInFeedBackTime);
        // Added before the adapter and the first load, so listCallback finds size 1 and appends.
        messages.add(welcomeMessage);
        adapter = new FeedbackAdapter();
        replyList.setAdapter(adapter);
        loadMessages();
    }

    private ResponseCallBack<UploadResponse> uploadCallback = new ResponseCallBack<UploadResponse>() {
        @Override
        public void onSuccess(UploadResponse response) {
            // The compressed temp file is deleted and photoPath reset on success and on error
            // alike, before the response is checked.
            if (!TextUtils.isEmpty(photoPath)) {
                File file = new File(photoPath);
                if (file.exists()) {
                    file.delete();
                }
                photoPath = "";
            }
            // A null response ends after cleanup. Otherwise the returned URL goes out as an
            // image-type message, and its outcome is handled by sendCallback.
            if (response == null) {
                return;
            }
            sendFeedback(typeImage, response.getUrl());
        }

        @Override
        public void onError(CustomException exception) {
            if (!TextUtils.isEmpty(photoPath)) {
                File file = new File(photoPath);
                if (file.exists()) {
                    file.delete();
                }
                photoPath = "";
            }
        }
    };

    private void compressAndUpload(String path) {
        // The album hands back a file:// path: this drops the scheme.
        path = path.substring(7);
        // Decoded scaled against 1080 by 1920, then saved to a new file named with the current
        // milliseconds; that file, not the original, is uploaded.
        Bitmap compressBitmap = BitmapUtils.decodeFileScaled(path, 1080, 1920);
        photoPath = MediaDataManager.getInstance().getFilePath(
                1, "guiderank_" + System.currentTimeMillis());
        BitmapUtils.saveBitmapWithDefaultQuality(compressBitmap, photoPath);
        RankingApiClient.uploadFile(new File(photoPath), uploadCallback);
    }
}
