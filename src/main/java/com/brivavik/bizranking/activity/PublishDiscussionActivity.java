/*
 * Lets the user write a discussion post with text and up to three photos, then publish it under
 * the special topic id passed in through launch. Photos come back from an album picker and go into
 * a two-column draggable grid. localPhotoPaths, photoCount and the grid's children are kept in
 * step on add, delete and drag. Publishing walks localPhotoPaths one entry at a time: file paths
 * are compressed and uploaded, and each upload callback feeds the returned URL back into
 * uploadPhoto until every entry is collected, and then the post is created. uploadIndex,
 * uploadedPhotoUrls and compressedImagePath hold the state of that chain, so only one upload is in
 * flight at a time.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity2;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.Post;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.MediaDataManager;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DraggableGridView;
import com.brivavik.bizranking.image.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** UI Class **/
public class PublishDiscussionActivity extends BaseActivity2{
        
    //
    // ──────────────────────────────────────────────────── I ──────────
    //   :::::: P R I V A T E   V A R I A B L E S : :  :   :    :     :
    // ──────────────────────────────────────────────────────────────
    //
    private final String className = getClass().getName();
    /**
     * Topic the post is filed under, read from the launch extras in onCreate; stays null when the
     * activity is started without extras.
     */
    private String specialTopicId;
    /**
     * Text captured when publish is tapped, and read again just before the post is built after the
     * uploads.
     */
    private String content;
    
    /**
     * Number of photos shown in the grid, not counting the add tile; addPhotos and the delete
     * handler keep it equal to localPhotoPaths.size().
     */
    private int photoCount;
    /**
     * Upper limit of photos; the album picker is asked for only maxPhotoCount - photoCount more,
     * e.g. 3 - 1 = 2 after one photo.
     */
    private final int maxPhotoCount = 3;
    /**
     * Photo paths in grid order; the rearrange listener reorders it to match drags, so index i is
     * both the i-th photo shown and the i-th upload.
     */
    private ArrayList<String> localPhotoPaths = new ArrayList<String>();
    /**
     * Server URLs gathered during one publish attempt, in the same order as localPhotoPaths;
     * cleared each time publish starts.
     */
    private ArrayList<String> uploadedPhotoUrls = new ArrayList<String>();
    /**
     * Grid height params, rebuilt whenever the photo count moves between the one-row and two-row
     * layouts.
     */
    private LinearLayout.LayoutParams gridLayoutParams;
    /**
     * Position in localPhotoPaths of the photo being uploaded; it also gives the 1-based number
     * shown in the upload message.
     */
    private int uploadIndex;
    /**
     * Temporary compressed copy of the photo in flight; both upload callbacks delete it and reset
     * this field to empty.
     */
    private String compressedImagePath;
       
    //header
    private TextView rightTextView;
    
    //template
    private RelativeLayout discussionTextLayout;  
    private EditText discussionEditText;
    /**
     * Text prompt shown instead of the grid while no photos are chosen; it shares its click id
     * with addPhotoImageView.
     */
    private TextView addPhotoTextView;
    /**
     * Two-column grid whose last child is always addPhotoImageView; photo tiles are inserted
     * before it.
     */
    private DraggableGridView photoGridView;
    /**
     * Add tile inside the grid, visible only while fewer than maxPhotoCount photos are present.
     */
    private ImageView addPhotoImageView;


    //
    // ─── A S Y N C   C A L L B A C K   L I S T E N E R
    // ──────────────────────────────────────────────────
    //
    private ResponseCallback<VoidResponse> postCallback = new ResponseCallback<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse response) {
            // The post was created: the dialog is dismissed, a toast is shown, and the activity
            // finishes 250 ms later through a Handler.
            hideLoadingDialog();
            showToast(R.string.create_success);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PublishDiscussionActivity.this.finish();
                }
            }, 250);
        
        }
        @Override
        public void onError(ApiError e) {
            // On failure the activity stays open with its text and photos intact, so publish can
            // be tapped again.
            hideLoadingDialog();
            showToastMessage(e.getMessage());
        }
    };
        
    /**
     * Result of a single image upload; success continues the chain in uploadPhoto and error ends
     * it.
     */
    private ResponseCallback<UploadResponse> uploadCallback = new ResponseCallback<UploadResponse>() {
        @Override
        public void onSuccess(UploadResponse response) {
            hideLoadingDialog();
                  
            // Deletes the compressed temporary file now that it has been sent, and clears the path
            // so the next compression starts fresh.
            if(! TextUtils.isEmpty(compressedImagePath)){
            	File imageFile = new File(compressedImagePath);
            	if(imageFile.exists()){
            		imageFile.delete();
            	}
            	
            	compressedImagePath = "";
            }
                      
            // The returned URL re-enters uploadPhoto, which takes the non-file branch, stores it
            // and moves on to the next photo; a null response ends the chain without publishing.
            if(response != null){
                uploadPhoto(response.getUrl());
            }
        }
        @Override
        public void onError(ApiError e) {   
            // An upload error stops the chain: no post is created, and uploadedPhotoUrls keeps
            // only the earlier URLs until the next publish tap clears it.
            showToastMessage(e.getMessage());
            hideLoadingDialog();
                    
            if(! TextUtils.isEmpty(compressedImagePath)){
                File imageFile = new File(compressedImagePath);
                if(imageFile.exists()){
                    imageFile.delete();
                }
                        	
                compressedImagePath = "";
            }
        }
    };
    
    
    //
    // ──────────────────────────────────────────── I ──────────
    //   :::::: T E X T   W A T C H E R : :  :   :    :     :
    // ─────────────────────────────────────────────────────
    //
    private TextWatcher textWatcher = new TextWatcher() {   
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Publish is enabled only while the text is non-empty; photos alone never enable it.
            if(s.length() == 0){
                rightTextView.setEnabled(false);
            }else{
                rightTextView.setEnabled(true);
            }
        }
            
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
                    
        }
            
        @Override
        public void afterTextChanged(Editable s) {
                    
        }
    };
        
    //on item click listener
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> adapter, View view,
                int position, long id) {           
            // Opens the image browser over all chosen paths, starting at the tapped photo's grid
            // position.
            BrowseImageActivity.launch(PublishDiscussionActivity.this, "", localPhotoPaths, position);
        }
    };
    
    //draggable grid view on rearrange listener
    private DraggableGridView.OnRearrangeListener rearrangeListener = new DraggableGridView.OnRearrangeListener(){
        @Override
        public void onRearrange(int oldIndex, int newIndex) {
           // Moves the path to match the drag, e.g. [a, b, c] with 0 to 2 becomes [b, c, a], so
           // upload order follows what the user sees.
           String path = localPhotoPaths.remove(oldIndex);
           localPhotoPaths.add(newIndex, path);
        }   
    };
    
    //on click listener
    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
              //
            // ───────────────────────────────────────────────── I ──────────
            //   :::::: T O P   L A Y O U T   E V E N T S : :  :   :    :     :
            // ───────────────────────────────────────────────────────────────
            //
                case R.id.right_tv:
                    // With photos, uploads run first, starting at index 0 with a fresh URL list;
                    // without photos the post is created at once with the empty path list.
                    content = discussionEditText.getText().toString();
                    if(localPhotoPaths.size() > 0){
                        uploadIndex = 0;
                        uploadedPhotoUrls.clear();
                        uploadPhoto(localPhotoPaths.get(uploadIndex));
                    }else{
                        Post newPost = new Post(content, specialTopicId, localPhotoPaths);
                        publishPost(newPost);
                    }
                    break;
                
                // Reached from both the text prompt and the add tile, because initViews gives
                // addPhotoImageView this same id; request code 0 is handled in onActivityResult.
                case R.id.add_dialog_photo_tv:
                    AlbumActivity.launchForResult(PublishDiscussionActivity.this, 0, maxPhotoCount - photoCount);
                    break;
                    
                    
                // tapping the text area focuses the editor and shows the keyboard
                case R.id.discussion_text_layout:
                    discussionEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) discussionEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
                    break;
                    
                case R.id.discussion_photo_delete_iv:
                    // The delete icon carries its tile and its path as tags, set in addPhotos, so
                    // the matching grid child and list entry are removed.
                    View tempView = (View) v.getTag(R.string.image_view_tag); 
                    photoGridView.removeView(tempView);
                    
                    String imagePath = (String) v.getTag(R.string.image_path_tag);
                    // Removes by value, dropping the first equal path.
                    localPhotoPaths.remove(imagePath);

                    photoCount--;
                    // The layout is chosen by the count left after this delete: 0 hides the grid
                    // and shows the text prompt, and maxPhotoCount - 1 (that is, 2) shrinks the
                    // grid back to one row and shows the add tile again; every case refocuses the
                    // editor and toggles the keyboard.
                    switch (photoCount) {
                        case 0:
                            photoGridView.setVisibility(View.GONE);
                            addPhotoTextView.setVisibility(View.VISIBLE);
                                 
                            discussionEditText.requestFocus();
                            InputMethodManager im = (InputMethodManager) discussionEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
                            im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
                            break;
                            
                        case maxPhotoCount - 1:
                            gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, photoGridView.getChildSize() + photoGridView.getPadding());
                            photoGridView.setLayoutParams(gridLayoutParams);
                                
                            addPhotoImageView.setVisibility(View.VISIBLE);
                                
                            discussionEditText.requestFocus();
                            InputMethodManager ima = (InputMethodManager) discussionEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
                            ima.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
                            break;
                            
                        default:
                            discussionEditText.requestFocus();
                            InputMethodManager imb = (InputMethodManager) discussionEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
                            imb.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
                             break;
                        }
                    break;
            }
        }
    };


    
    /**
     * Stores the topic id under the same key that onCreate reads back.
     */
    public static void launch(Activity context, String specialTopicId){
        Bundle data = new Bundle();
        data.putString("specialTopicId", specialTopicId);
        openActivity(context, data, PublishDiscussionActivity.class);
    }
    
    //
    // ──────────────────────────────────────────────── I ──────────
    //   :::::: S E R V E R   N E T w O R K : :  :   :    :     :
    // ──────────────────────────────────────────────────────────
    //
    private void publishPost(Post post) {
        // Shows a blocking dialog that postCallback dismisses on both success and error.
        showLoadingDialog(R.string.creating_post);
        ApiClient.getInstance().createPost(post, className, postCallback);
    }
    
    //
    // ───────────────────────────────────────────────── I ──────────
    //   :::::: H E L P   F U N C T I O N S   : :  :   :    :     :
    // ───────────────────────────────────────────────────────────
    //    
    private void uploadPhoto(String filePath){
        // Paths starting with "file" are local and must be uploaded first; anything else, such as
        // a URL from uploadCallback, is stored as final. Example with two local photos: the first
        // is compressed and uploaded, and its URL comes back here and is stored with uploadIndex
        // now 1. The second goes the same way, and at uploadIndex 2, equal to the list size, the
        // post is built from both URLs.
        if(filePath.startsWith("file")){
            compressAndUploadImage(filePath);
        }else{
            uploadedPhotoUrls.add(filePath);
            uploadIndex++;
            if(uploadIndex < localPhotoPaths.size()){
                uploadPhoto(localPhotoPaths.get(uploadIndex));
            }else{
                // The text is read again here because the upload callbacks arrive after the tap.
                content = discussionEditText.getText().toString();
                Post newPost = new Post(content, specialTopicId, uploadedPhotoUrls);
                publishPost(newPost);
            }
        }
    }
    
    /**
     * Each new path gets a tile inflated from the item layout and sized to the grid's square child
     * size.
     */
    private void addPhotos(List<String> imagePaths) {
        for(final String path: imagePaths){
            View layout = LayoutInflater.from(this).inflate(R.layout.item_view_add_discussion_photo, null);
            CImageView photoImageView = (CImageView) layout.findViewById(R.id.discussion_photo_iv);
            ImageView photoDeleteImageView = (ImageView) layout.findViewById(R.id.discussion_photo_delete_iv);
            RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(photoGridView.getChildSize(), photoGridView.getChildSize());
            photoImageView.setLayoutParams(imageViewParams);
            photoImageView.setImage(path);
            // These tags let the shared click listener find this tile and its path when the delete
            // icon is tapped.
            photoDeleteImageView.setTag(R.string.image_path_tag, path);
            photoDeleteImageView.setTag(R.string.image_view_tag, layout);
            photoDeleteImageView.setOnClickListener(clickListener);
            layout.setLayoutParams(imageViewParams);
            

            localPhotoPaths.add(path);
            photoCount++;
            // The grid grows to two rows once the count reaches maxPhotoCount; below that it is
            // one row of child size plus padding.
            if(photoCount >= maxPhotoCount){
                gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2 * (photoGridView.getChildSize() + photoGridView.getPadding()));
            }else{
                gridLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, photoGridView.getChildSize() + photoGridView.getPadding());
            }
            photoGridView.setLayoutParams(gridLayoutParams);
            // Inserts at getChildCount() - 1 so the add tile stays last.
            photoGridView.addView(layout, photoGridView.getChildCount() - 1);
        }
           
        // The add tile is hidden once the limit is reached.
        if(photoCount < maxPhotoCount){
            addPhotoImageView.setVisibility(View.VISIBLE);
        }else{
            addPhotoImageView.setVisibility(View.GONE);
        }
    	
    }
    
    private void compressAndUploadImage(String path) {
        // strip the "file://" scheme to get the local path
        String filePath = path.substring("file://".length());
        // Decodes a scaled bitmap and writes it to a new file named with the current time in
        // milliseconds; uploadCallback deletes that file afterwards.
        Bitmap originBitmap = ImageUtils.decodeScaledBitmap(new File(filePath), 1080, 0);

        compressedImagePath = MediaDataManager.getInstance().getFilePath(1, "acmeapp_" + String.valueOf(System.currentTimeMillis()));
        ImageUtils.saveBitmap(originBitmap, compressedImagePath);
        File imageFile = new File(compressedImagePath);
        
        ApiClient.getInstance().uploadImage(imageFile, uploadCallback);
    	// Shows the 1-based photo number, e.g. uploadIndex 0 displays 1.
    	showLoadingMessage(String.format(getString(R.string.upload_image_waiting), (uploadIndex + 1)));
    }

	/**
	 * Sets up the toolbar with an up arrow and the publish text view, which stays disabled until
	 * the text watcher sees input.
	 */
	private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.publish_discussion));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        
        rightTextView = (TextView)findViewById(R.id.right_tv);
        rightTextView.setOnClickListener(clickListener);
        rightTextView.setEnabled(false);
    }
    
    /**
     * Must run after setContentView. The add tile is built in code, sized to one grid cell and
     * added as the grid's only child, so later photos go before it.
     */
    private void initViews() {
        discussionTextLayout = (RelativeLayout) findViewById(R.id.discussion_text_layout);
        discussionTextLayout.setOnClickListener(clickListener);
        discussionEditText = (EditText) findViewById(R.id.discussion_text_ed); 
        discussionEditText.addTextChangedListener(textWatcher);
        addPhotoTextView = (TextView) findViewById(R.id.add_dialog_photo_tv);
        addPhotoTextView.setOnClickListener(clickListener);
        photoGridView = (DraggableGridView) findViewById(R.id.photo_dgv);
        photoGridView.setColCount(2);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(photoGridView.getChildSize(), photoGridView.getChildSize());
        addPhotoImageView = new ImageView(this);
        addPhotoImageView.setId(R.id.add_dialog_photo_tv);
        addPhotoImageView.setLayoutParams(p);
        addPhotoImageView.setImageResource(R.drawable.common_icon_dynamic_add_pic);
        addPhotoImageView.setOnClickListener(clickListener);
        photoGridView.addView(addPhotoImageView);
        
        photoGridView.setOnItemClickListener(itemClickListener);
        photoGridView.setOnRearrangeListener(rearrangeListener);
    }
	
    @SuppressWarnings("unchecked")
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 0:
                	ArrayList<String> photoList = (ArrayList<String>) data.getExtras().getSerializable("extra_album_list");                   
                	// An empty or missing selection with no photos chosen yet shows the text prompt
                	// again and hides the grid.
                	if(photoList != null && photoList.size() > 0){
                		// A non-empty selection replaces the text prompt with the grid and appends
                		// the photos after any already chosen.
                		addPhotoTextView.setVisibility(View.GONE);
                		photoGridView.setVisibility(View.VISIBLE);
                		addPhotos(photoList);
	                }else if(photoCount == 0){

	                addPhotoTextView.setVisibility(View.VISIBLE);
	                photoGridView.setVisibility(View.GONE);
	                }
                    break;
                }
        }
    }
    
    
    //
    // ──────────────────────────────────────────────── I ──────────
    //   :::::: L I F E   C Y C L E   E V E N T S : :  :   :    :     :
    // ──────────────────────────────────────────────────────
    //
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up only after setContentView, and both init methods rely on that order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_discussion);
        Bundle data = getIntent().getExtras();
        if(data != null){
            specialTopicId = data.getString("specialTopicId");
        }
 
        initToolbar();
        initViews();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // The toolbar's up arrow closes the screen without publishing.
            case android.R.id.home:
                finish();
                return true;
        
        }
        return super.onOptionsItemSelected(item);
    }  
    
  
    
}
