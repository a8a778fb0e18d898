/*
 * Backs a ViewPager that shows one zoomable image page per string in the URL list. instantiateItem
 * inflates a page and setupPage adds a PhotoView, then starts an ImageLoader load chosen by the
 * URL scheme (http/https, file or content), hiding the page's progress bar once the load succeeds.
 * pageViews maps each live page to its PhotoView, so the listener and zoom setters also reach
 * pages that already exist, and setPrimaryItem uses it to find the current PhotoView that
 * isZoomed, setScale and applyScale act on. When no description is set, a long press opens a
 * confirm dialog; confirming downloads the image on a background thread, writes it to a file,
 * registers it with the media store and shows a toast on the main thread.
 */
package com.brivavik.bizranking.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.image.BitmapUtils;
import com.brivavik.bizranking.image.desUrl.ImageSourceUrl;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.utils.DialogUtil;
import com.brivavik.bizranking.utils.MediaDataManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnMatrixChangedListener;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private PhotoView currentPhotoView;
    private String description;

    private int screenHeight;
    private int screenWidth;
    private RelativeLayout.LayoutParams layoutParams;
    private boolean zoomable;
    private ArrayList<String> urls;
    /**
     * Weak keys are page views: setupPage adds entries and destroyItem removes them. The values
     * are walked whenever a listener or the zoom flag changes.
     */
    private final WeakHashMap<View, PhotoView> pageViews;
    public View currentView;
    private OnClickListener itemClickListener;
    private GestureDetector.OnGestureListener gestureListener;
    private OnViewTapListener viewTapListener;
    private OnPhotoTapListener photoTapListener;
    /**
     * Cached scale of the current PhotoView, refreshed in isZoomed only when matrixChanged is set.
     */
    private float currentScale = 1.0f;
    /**
     * Last parent given to instantiateItem. removeItem depends on it, so at least one page must
     * have been instantiated first.
     */
    private ViewGroup container;
    /**
     * Every load asks for half of the first and half of the second value of this array.
     */
    private int[] screenSize = PlatformUtil.getScreenDisplayMetrics();

    /**
     * The list is held by reference, not copied. Zooming starts enabled, and each PhotoView fills
     * its page container.
     */
    public ImagePagerAdapter(Context context, ArrayList<String> urlList, String des, GestureDetector.SimpleOnGestureListener listener) {
        this.context = context;
        this.urls = urlList;
        this.description = des;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.zoomable = true;
        this.pageViews = new WeakHashMap<>();
    }

    /**
     * Only raises a flag, so reading the scale waits until isZoomed needs it.
     */
    private OnMatrixChangedListener matrixChangedListener = new OnMatrixChangedListener() {
        public void onMatrixChanged(RectF rect) {
        	matrixChanged = true;
        }
    }; 
    private boolean matrixChanged;
    
    /**
     * Downloading and writing run on a new thread. Each toast is posted to the main looper so that
     * the UI call runs there.
     */
    private void saveImage(final String url) {
		new Thread(new Runnable() {
			public void run() {
				Bitmap b = downloadBitmap(url);
				// The file name ends in the current time in milliseconds, e.g.
				// "guiderank_1700000000000", so repeated saves get distinct names.
				String path = MediaDataManager.getInstance().getFilePath(1,
						"guiderank_" + String.valueOf(System.currentTimeMillis()));
				// Nothing is saved when the download fails or the file cannot be written.
				if (!BitmapUtils.saveBitmap(b, 100, path)) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							ToastUtils.showToast(BizrankingApp.getInstance(), R.string.save_picture_fail, 1);
						}
					});
					return;
				}
				try {
					// A FileNotFoundException here is only logged; the scan broadcast and the
					// success toast still follow.
					MediaStore.Images.Media
							.insertImage(context.getContentResolver(), (new File(path)).getAbsolutePath(), path, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				Uri uri = Uri.fromFile(new File(path)); 
				  // Asks the media scanner to index the new file so that gallery apps can see it.
				  Intent intent =new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);  
				  context. sendBroadcast(intent);  
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						ToastUtils.showToast(BizrankingApp.getInstance(), R.string.save_picture_success, 1);
					}
				});
			}
		}).start();
	}
    /**
     * Content URIs are opened through the ContentResolver; any other string goes through
     * URL.openConnection. Returns null on an IOException. The finally block closes the stream and
     * disconnects only HTTP connections.
     */
    private Bitmap downloadBitmap(String imageUrl) {  
        InputStream input = null;
        URLConnection conn = null;
        try {  
            if (URLUtil.isContentUrl(imageUrl)) {
                input = context.getContentResolver().openInputStream(Uri.parse(imageUrl));
            } else {
                URL url = new URL(imageUrl);  
                conn = url.openConnection();  
                conn.setDoInput(true);  
                conn.connect();  
                input = conn.getInputStream();  
            }
            return BitmapFactory.decodeStream(input);  
        } catch (IOException ex) {   
            return null;  
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }  
    }  
    
    /**
     * Each call builds a new PhotoView using the listeners and zoom flag that are current at that
     * moment. Later setter calls reach it through pageViews.
     */
    private void setupPage(View page, final int position) {
        RelativeLayout container = (RelativeLayout) page.findViewById(R.id.container);
        ProgressBar progressBar = (ProgressBar) page.findViewById(R.id.progressbar);
        PhotoView photoview = new PhotoView(page.getContext());
        photoview.setMaxHeight(screenHeight);
        photoview.setZoomable(zoomable);
        photoview.setOnViewTapListener(viewTapListener);
        photoview.setOnPhotoTapListener(photoTapListener);
        photoview.setOnClickListener(itemClickListener);
        
        // Sets the PhotoView's medium zoom level to 2x and its maximum zoom to 3x.
        photoview.setMediumScale(2.0f);
        photoview.setMaximumScale(3.0f);
        photoview.setOnMatrixChangeListener(matrixChangedListener);
        // Saving by long press is offered only when there is no description; otherwise any
        // long-click listener is cleared.
        if (TextUtils.isEmpty(description)) {
            photoview.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String saveUrl = urls.get(position);
                    if (saveUrl.startsWith("//")) {
                        saveUrl = "https:" + saveUrl;
                    }
                    showSaveDialog(saveUrl);
                    return true;
                }
            });
        } else {
            photoview.setOnLongClickListener(null);
        }
        
        container.addView(photoview, layoutParams);
        // Registration lets setPrimaryItem and the setters find this page's PhotoView.
        pageViews.put(page, photoview);
        String pic = urls.get(position);
        if (pic.startsWith("//")) {
            pic = "https:" + pic;
        }

        // Strings that match none of the three schemes start no load, so their progress bar stays
        // visible.
        if(URLUtil.isHttpUrl(pic) || URLUtil.isHttpsUrl(pic)){
            ImageLoader imageLoader = new ImageLoader(photoview.getContext(), photoview, false);
            // With a description, the URL is wrapped in an ImageSourceUrl together with it and
            // loaded through loadDesUrl.
            if (TextUtils.isEmpty(description)) {
                imageLoader.loadUrlResized(pic, screenSize[0] / 2, screenSize[1] / 2,
                        ImageLoader.ImageScale.FIT_CENTER, new ProgressBarLoadListener(progressBar));
            } else {
                ImageSourceUrl desUrl = new ImageSourceUrl(pic, description);
                imageLoader.loadDesUrl(desUrl,screenSize[0] / 2, screenSize[1] / 2,
                        ImageLoader.ImageShape.NORMAL, ImageLoader.ImageFilter.NOPE, ImageLoader.ImageScale.FIT_CENTER,
                        new ProgressBarLoadListener(progressBar));
            }
        }else if(URLUtil.isFileUrl(pic)){
        	// strip the "file://" prefix
        	String path = pic.substring(7);
        	File file = new File(path);
            // File and content loads pass DiskCacheStrategy.AUTOMATIC to the loader, unlike the
            // web loader, which is built without a cache strategy.
            ImageLoader imageLoader = new ImageLoader(photoview.getContext(), photoview, DiskCacheStrategy.AUTOMATIC, false);
            imageLoader.loadFileResized(file, screenSize[0] / 2, screenSize[1] / 2,
                    ImageLoader.ImageScale.FIT_CENTER, new ProgressBarLoadListener(progressBar));
        }else if (URLUtil.isContentUrl(pic)) {
        	Uri uri = Uri.parse(pic);
            ImageLoader imageLoader = new ImageLoader(photoview.getContext(), photoview, DiskCacheStrategy.AUTOMATIC, false);
            imageLoader.loadUriResized(uri, screenSize[0] / 2, screenSize[1] / 2,
                    ImageLoader.ImageScale.FIT_CENTER, new ProgressBarLoadListener(progressBar));
        } 
    }
    
    private void showSaveDialog(final String url) {
    	// No dialog is shown when the context is an Activity that is finishing; a context that is
    	// not an Activity passes this check.
    	if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
    	DialogUtil.createBtnDialog(context, null, context.getString(R.string.download_img),
				context.getString(R.string.confirm), context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button starts a save; any other button does nothing.
						if (which == DialogInterface.BUTTON_POSITIVE) {
							saveImage(url);
						}
					}
				}).show();
    	}
    }
    
    @Override
    public void destroyItem(ViewGroup group, int position, Object object) {
        // object is the FrameLayout returned by instantiateItem.
        View view = (View) object;
        pageViews.remove(view);
        group.removeView(view);
    }

    public int getCount() {
        if (urls == null) {
            return 0;
        }
        return urls.size();
    }

    public View getCurrentView() {
        return currentView;
    }

    public Object instantiateItem(ViewGroup parent, int position) {
        // The page is inflated without a parent and then inserted at child index 0 of the pager.
        FrameLayout layout = (FrameLayout) View.inflate(parent.getContext(), R.layout.item_view_image_browser, null);
        setupPage(layout, position);
        parent.addView(layout, 0);
        container = parent;
        return layout;
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Returns false while there is no current PhotoView. Otherwise the scale is re-read only after
     * a matrix change or a page switch, and any scale other than exactly 1.0 counts as zoomed.
     */
    public boolean isZoomed() {
        boolean bl = false;
        if (this.currentPhotoView != null) {
            if (matrixChanged) {
                currentScale = currentPhotoView.getScale();
                matrixChanged = false;
            }
            if (currentScale != 1.0f) {
                bl = true;
            }
        }
        return bl;
    }

    public boolean isZoomable() {
        return zoomable;
    }
    
    public void removeItem(int i) {
        // i is used both as the adapter position and as a child index of the remembered container.
        destroyItem(container, i, container.getChildAt(i));
    }

    public void setOnItemClickListener(OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setGestureListener(GestureDetector.OnGestureListener gestureDetector) {
        gestureListener = gestureDetector;
    }
    
    /**
     * The listener is stored for pages created later and is also applied to every live PhotoView.
     */
    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
        Iterator<PhotoView> iterator = this.pageViews.values().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            PhotoView photoView = iterator.next();
            photoView.setOnPhotoTapListener(listener);
        }
    }

    /**
     * Same pattern as the photo-tap setter: stored for future pages and pushed to each live
     * PhotoView.
     */
    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
        Iterator<PhotoView> iterator = this.pageViews.values().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            PhotoView photoView = iterator.next();
            photoView.setOnViewTapListener(listener);
        }
    }

    /**
     * Changes the current PhotoView only when its scale differs from f. The result is always
     * false.
     */
    public boolean setScale(float f) {
        if (currentPhotoView != null) {
            if (currentPhotoView.getScale() != f) {
                currentPhotoView.setScale(f);
            }
        }
        return false;
    }
    
    /**
     * For f above 1, zooming is enabled and the scale set, unless the view is already zoomable at
     * exactly f. For f up to 1, zooming is disabled and the scale set, unless the view is already
     * non-zoomable at f. For example, f = 1.0 on a zoomable view turns zooming off and resets the
     * scale to 1.0. The result is always false.
     */
    public boolean applyScale(float f) {
        if (currentPhotoView != null) {
            if (f > 1.0f) {
                if ((currentPhotoView.canZoom()) && (currentPhotoView.getScale() == f)) {
                } else {
                    currentPhotoView.setZoomable(true);
                    currentPhotoView.setScale(f);
                }
            } else if ((currentPhotoView.canZoom()) || (currentPhotoView.getScale() != f)) {
                currentPhotoView.setZoomable(false);
                currentPhotoView.setScale(f);
            }
        }
        return false;
    }

    /**
     * matrixChanged is raised so that the next isZoomed reads the new page's scale instead of the
     * cached value from the previous page. The lookup gives null for a page that is not in
     * pageViews.
     */
    public void setPrimaryItem(ViewGroup group, int position, Object object) {
        currentView = (View) object;
        if (pageViews != null) {
            currentPhotoView = pageViews.get(object);
            matrixChanged = true;
        }
    }

    /**
     * The flag is stored for pages created later and is also applied to every live PhotoView.
     */
    public void setZoomable(boolean bl) {
        zoomable = bl;
        Iterator<PhotoView> iterator = pageViews.values().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            PhotoView photoview = iterator.next();
            photoview.setZoomable(bl);
        }
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so pages always
     * match the current list.
     */
    @Override
    public int getItemPosition(Object o) {
        return POSITION_NONE;
    }

    /**
     * Hides its page's progress bar when a load succeeds. A failed load leaves the bar visible.
     */
    private class ProgressBarLoadListener implements ImageLoader.OnLoadListener {

        private ProgressBar progressBar;
        public ProgressBarLoadListener(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }
        @Override
        public void onFail() {

        }
        @Override
        public void onSuccess() {
            progressBar.setVisibility(View.GONE);
        }

    }

}
