/*
 * Lets the signed-in user edit their nickname, bio, gender and avatar, then saves them to the
 * server. onCreate loads the current user from UserRepository, wires the toolbar and views, and
 * fills the fields. The avatar path runs through the storage permission, the album picker and
 * onActivityResult, which opens the crop screen; avatarPath is then set by an EventBus event of
 * type 6. On save, a chosen avatar is first downsampled, uploaded and deleted before the profile
 * update; otherwise the update is sent directly. A successful update is written to the local
 * UserRepository and the screen closes.
 */
package com.brivavik.bizranking.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.eventbus.EventMessage;
import com.brivavik.bizranking.fragment.dialog.ChangeGenderDialogFragment;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.network.API.PersonalApiCalls;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.MediaDataManager;
import com.brivavik.bizranking.view.CircleAvatarView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditProfileActivity extends BizrankingBaseNoToolbarActivity {

    private RelativeLayout maleLayout, femaleLayout;
    private TextView maleTextView, femaleTextView;
    private User user;
    /**
     * Tags the profile update calls so onDestroy can cancel any still pending through ApiClient.
     */
    private final String requestTag = EditProfileActivity.class.getName();
    private CircleAvatarView avatarView;
    private EditText nickNameEdit, signatureEdit;
    private String nickname;
    /**
     * Both bounds are inclusive and apply to the trimmed nickname: 2 to 15 characters pass, so "A"
     * (1) and a 16-character name are rejected.
     */
    private static final int MIN_NICKNAME_LENGTH = 2;
    private static final int MAX_NICKNAME_LENGTH = 15;
    /**
     * 1 means the male row and 2 the female row. It comes from the user in bindUserInfo, where 0
     * becomes 1. A gender-row tap sets it tentatively, and the dialog's onCancel reverts it.
     */
    private int gender;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog loadingDialog;
    /**
     * Path of the downsampled copy made for upload. Both upload callbacks delete that file and
     * reset this path to empty.
     */
    private String tempImagePath;
    /**
     * Set only by event type 6 in onLoopBack. Callers drop its first seven characters before using
     * it as a file path. Cleared after each upload attempt, so a later save without a new pick
     * skips the upload.
     */
    private String avatarPath;


    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditProfileActivity.this.finish();
        }
    };

    /**
     * Shared by the avatar row, the save text and both gender rows, and dispatches on the clicked
     * view's id.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatar_layout:
                    // Request code 0 is the one onActivityResult checks. Without the permission, a
                    // base-class dialog is shown, and its callback requests the permission with
                    // code 36, which onRequestPermissionsResult matches.
                    if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AlbumActivity.startPicker(EditProfileActivity.this, 0);
                    } else {
                        showLoadingDialog(EditProfileActivity.this, (dialog) ->
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 36), 2);
                    }
                    break;
                case R.id.save_tv:
                    nickname = nickNameEdit.getText().toString().trim();
                    // The text was already trimmed, so in practice only the zero-length check can
                    // reject here.
                    if (nickname == null || nickname.length() == 0 || nickname.trim().isEmpty()) {
                        showToastRes(R.string.empty_nickname);
                        return;
                    }
                    if (nickname.length() < MIN_NICKNAME_LENGTH || nickname.length() > MAX_NICKNAME_LENGTH) {
                        showToastRes(R.string.nickname_length);
                        return;
                    }
                    String bio = signatureEdit.getText().toString();

                    // With a new avatar, only the bio is set here. Gender and nickname are copied
                    // in the upload callbacks, so updateProfile runs after the upload and sends
                    // the new URL when it succeeds.
                    if (!TextUtils.isEmpty(avatarPath)) {
                        user.setBio(bio);
                        uploadAvatar(avatarPath);
                        return;
                    }

                    user.setGender(gender);
                    user.setBio(bio);
                    user.setNickname(nickname);
                    updateProfile(user);
                    break;
                case R.id.gender_male_layout:
                    // Tapping the female row sets gender to 2 the same way. The value is kept only
                    // if the dialog confirms.
                    gender = 1;
                    showGenderDialog(gender);
                    break;
                case R.id.gender_female_layout:
                    gender = 2;
                    showGenderDialog(gender);
                    break;
            }
        }
    };

    /**
     * Sends the whole user object. On success it persists the field user, which is the same object
     * every caller passes, and finishes the activity. Errors with the server message "nickname
     * used" show the localized string; any other message is shown as received.
     */
    private void updateProfile(User user) {
        showToastRes(R.string.updating_profile);
        PersonalApiCalls.updateUserById(user, requestTag, new ResponseCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                UserRepository.updateUser(EditProfileActivity.this.user);
                EditProfileActivity.this.finish();
            }

            @Override
            public void onError(CustomException exception) {
                String message = exception.getMessage();
                if (message.equals("nickname used")) {
                    showToastRes(R.string.nickname_used);
                } else {
                    showToast2(exception.getMessage());
                }
            }
        });
    }

    /**
     * Cuts the first seven characters to get the file path, then decodes a sampled bitmap with
     * arguments 320 and 0. It saves it at default quality to a new MediaDataManager path named
     * with the current millisecond time. The assignment inside the call records that path in
     * tempImagePath so the upload callbacks can delete it.
     */
    private void uploadAvatar(String avatar) {
        String realAvatarPath = avatar.substring(7);
        BitmapUtils.saveBitmapWithDefaultQuality(BitmapUtils.decodeSampledFile(new File(realAvatarPath), 320, 0), tempImagePath = MediaDataManager.getInstance().getFilePath(1, "guideRanking_" + System.currentTimeMillis()));
        uploadImage(new File(tempImagePath));
    }

    /**
     * Only the avatar row gets its listener here. The gender rows are wired in bindUserInfo
     * according to the current gender and edit permission. dialogBuilder is reused by uploadImage
     * for the progress dialog.
     */
    private void initViews() {
        RelativeLayout avatarLayoutLayout = findViewById(R.id.avatar_layout);
        avatarView = findViewById(R.id.user_avatar);
        nickNameEdit = findViewById(R.id.nick_name_ed);
        signatureEdit = findViewById(R.id.signature_ed);
        maleLayout = findViewById(R.id.gender_male_layout);
        femaleLayout = findViewById(R.id.gender_female_layout);
        maleTextView = findViewById(R.id.gender_male_tv);
        femaleTextView = findViewById(R.id.gender_female_tv);
        avatarLayoutLayout.setOnClickListener(saveClickListener);
        dialogBuilder = new AlertDialog.Builder(this);
    }

    /**
     * Does nothing when no current user is stored, leaving the fields empty.
     */
    private void bindUserInfo() {
        if (user != null) {
            avatarView.setAvatarNetwork(CircleAvatarView.AvatarSize.SIZE_120, user.getAvatarUrl(), "/W0360");
            nickNameEdit.setText(user.getNickname());
            // Puts the cursor after the existing nickname.
            nickNameEdit.setSelection(user.getNickname().length());
            if (!TextUtils.isEmpty(user.getBio())) {
                signatureEdit.setText(user.getBio());
                signatureEdit.setSelection(user.getBio().length());
            }
            gender = user.getGender();
            // A null edit flag counts as no permission to change gender.
            boolean perm = user.isCanEditGender() == null ? false : user.isCanEditGender();
            // The selected row never gets a listener. Without permission, the other row is
            // disabled and no gender row is clickable. With permission, only the other row opens
            // the dialog.
            if (gender == 1) {
                maleLayout.setSelected(true);
                femaleLayout.setSelected(false);
                if (!perm) {
                    femaleLayout.setEnabled(false);
                    femaleTextView.setEnabled(false);
                } else {
                    maleLayout.setOnClickListener(null);
                    femaleLayout.setOnClickListener(saveClickListener);
                }
            } else if (gender == 2) {
                maleLayout.setSelected(false);
                femaleLayout.setSelected(true);
                if (!perm) {
                    maleLayout.setEnabled(false);
                    maleTextView.setEnabled(false);
                } else {
                    maleLayout.setOnClickListener(saveClickListener);
                    femaleLayout.setOnClickListener(null);
                }
            } else if (gender == 0) {
                gender = 1;
                maleLayout.setSelected(true);
                femaleLayout.setSelected(false);

                maleLayout.setOnClickListener(null);
                femaleLayout.setOnClickListener(saveClickListener);
            }
        }
    }

    /**
     * The navigation icon finishes the activity, and the save text routes to the shared listener's
     * save branch.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.edit_profile);
        toolbar.setNavigationOnClickListener(backClickListener);

        TextView saveTv = findViewById(R.id.save_tv);
        saveTv.setOnClickListener(saveClickListener);
    }

    public static void start(Activity context) {
        BaseActivity.startActivity(context, EditProfileActivity.class);
    }

    /**
     * Passes the tentative gender under the "gender" key, then installs callbacks that either undo
     * it or update the row selection.
     */
    private void showGenderDialog(int gender) {
        ChangeGenderDialogFragment fragment = new ChangeGenderDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gender", gender);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "ChangeGenderDialogFragment");
        fragment.setOnBtnClick(new ChangeGenderDialogFragment.OnBtnClick() {
            @Override
            public void onCancel(int gender) {
                // Reverts to the opposite value. For example, tapping female (2) while male, then
                // cancelling, restores 1. This holds because only the unselected row is clickable.
                if (gender == 1) {
                    EditProfileActivity.this.gender = 2;
                } else if (gender == 2) {
                    EditProfileActivity.this.gender = 1;
                }
            }

            @Override
            public void onConfirm(int gender) {
                // The gender field already holds the confirmed value. This swaps the selection and
                // listeners so only the newly unselected row stays clickable.
                if (gender == 1) {
                    maleLayout.setSelected(true);
                    femaleLayout.setSelected(false);

                    maleLayout.setOnClickListener(null);
                    femaleLayout.setOnClickListener(saveClickListener);
                } else if (gender == 2) {
                    maleLayout.setSelected(false);
                    femaleLayout.setSelected(true);

                    maleLayout.setOnClickListener(saveClickListener);
                    femaleLayout.setOnClickListener(null);
                }
            }
        });
    }


    /**
     * The message is set to a blank before create(), so the dialog has a message area that type 5
     * events can overwrite with progress.
     */
    private void uploadImage(File file) {
        dialogBuilder.setMessage(" ");
        loadingDialog = dialogBuilder.create();
        loadingDialog.show();
        // Both outcomes dismiss the dialog, delete the compressed copy and the cropped file, clear
        // both paths and still send the profile update. An error only leaves the avatar URL
        // unchanged.
        ApiClient.uploadFile(file, new ResponseCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse response) {
                loadingDialog.dismiss();
                if (!TextUtils.isEmpty(tempImagePath)) {
                    File tempFile = new File(tempImagePath);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    tempImagePath = "";
                }
                if (!TextUtils.isEmpty(avatarPath)) {
                    File tempFile = new File(avatarPath.substring(7));
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    avatarPath = "";
                }
                // A null response keeps the previous avatar URL.
                if (response != null) {
                    user.setAvatarUrl(response.getUrl());
                }
                user.setGender(gender);
                user.setNickname(nickname);
                updateProfile(user);
            }

            @Override
            public void onError(CustomException exception) {
                loadingDialog.dismiss();
                if (!TextUtils.isEmpty(tempImagePath)) {
                    File tempFile = new File(tempImagePath);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    tempImagePath = "";
                }
                if (!TextUtils.isEmpty(avatarPath)) {
                    File tempFile = new File(avatarPath.substring(7));
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    avatarPath = "";
                }
                user.setGender(gender);
                user.setNickname(nickname);
                updateProfile(user);
            }
        });
    }

    /**
     * Returns at once when no data comes back, for example on cancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            ArrayList<String> path = (ArrayList<String>) data.getSerializableExtra("extra_album_list");
            if (path != null && path.size() > 0) {
                // Only the first picked image is cropped, with request code 1. The crop result is
                // not read here, because avatarPath is set only by event type 6 in onLoopBack.
                CropImageActivity.start(this, path.get(0), 1);
            }
        }
    }

    /**
     * The EventBus registration comes before any picker or upload, so progress and crop events
     * reach onLoopBack. The views must exist before bindUserInfo fills them from the user loaded
     * just above.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        EventBus.getDefault().register(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        user = UserRepository.getCurrentUser();
        initToolbar();
        initViews();
        bindUserInfo();
    }

    /**
     * Cancels pending tagged requests and unregisters from EventBus so events no longer reach this
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Type 5 writes the payload into the uploading_image string with a
     * trailing "%" on the dialog that uploadImage creates. Type 6 stores the cropped image path
     * and previews it in the avatar view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoopBack(EventMessage message) {
        if (message.getEventType() == 5) {
            loadingDialog.setMessage(EditProfileActivity.this.getString(R.string.uploading_image, String.valueOf(message.getPayload())) + "%");
        } else if (message.getEventType() == 6) {
            String avatarTempPath = (String) message.getPayload();
            avatarPath = avatarTempPath;
            avatarView.setAvatar(CircleAvatarView.AvatarSize.SIZE_120, avatarPath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Closes the dialog shown before the permission request, whatever the outcome.
        dismissCustomDialog();
        // Only code 36 with a grant opens the picker, 250 ms later on a Handler bound to the
        // current thread's looper. A denial does nothing further.
        if (requestCode == 36 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AlbumActivity.startPicker(EditProfileActivity.this, 0);
                }
            }, 250);

        }

    }
}
