/*
 * Builds Glide image requests for one ImageView and starts them, adding a placeholder, an optional
 * fixed decode size and a chain of bitmap transformations chosen from three enums. Every public
 * load method, whether for a URL string, drawable resource, Uri, ImageSourceUrl or File, turns its
 * source into a cross-fading RequestBuilder and hands it to loadInto. loadInto fills the shared
 * requestOptions field and starts the load into the view. The transformation chain comes from
 * buildTransformations in a fixed order: scale first, then shape, then filter. Disk and memory
 * cache choices are fixed once in the constructor and hold for every load made through the
 * instance.
 */
package com.brivavik.bizranking.image.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.desUrl.ImageSourceUrl;
import com.brivavik.bizranking.image.transformation.BlurTransformation;
import com.brivavik.bizranking.image.transformation.GrayscaleTransformation;
import com.brivavik.bizranking.image.transformation.PolygonTransformation;
import com.brivavik.bizranking.image.transformation.RoundedCornerTransformation;

import java.io.File;

/**
 * One instance holds one target view and one RequestOptions, so every load made through it goes to
 * the same ImageView. Overloads with fewer parameters fill in the rest with -1 sizes, NORMAL
 * shape, NOPE filter, CENTER_CROP scale and no listener.
 */
public class ImageLoader {

    /**
     * Passed to Glide.with in the constructor and used later to read corner radii from dimension
     * resources whenever a shape transform is built.
     */
    private Context context;

    /**
     * Obtained from Glide.with(context), so the requests it starts are bound to whatever lifecycle
     * Glide ties to that context.
     */
    private RequestManager requestManager;

    // Glide加载的ImageView仅支持这一种
    private ImageView imageView;

    // 是否需要显示加载中占位
    private boolean showPlaceholder;

    // 将要只用的请求配置
    private RequestOptions requestOptions;

    /**
     * Shows placeholders, skips the disk cache and keeps the memory cache. It delegates to the
     * four-argument cache constructor, which passes true for showPlaceholder.
     */
    public ImageLoader(Context context, ImageView into) {
        this(context, into, DiskCacheStrategy.NONE, false);
    }

    /**
     * Same cache defaults as the two-argument form, with no disk cache and the memory cache on,
     * but lets the caller turn placeholders off.
     */
    public ImageLoader(Context context, ImageView into, boolean showPlaceholder) {
        this(context, into, showPlaceholder, DiskCacheStrategy.NONE, false);
    }

    // 有无缓存
    public ImageLoader(Context context, ImageView into, DiskCacheStrategy diskCacheStrategy) {
        // Placeholders stay on and the memory cache is used; only the disk cache strategy is
        // chosen here.
        this(context, into, diskCacheStrategy, false);
    }

    /**
     * The caller picks placeholders and disk caching, and the memory cache is never skipped.
     */
    public ImageLoader(Context context, ImageView into, boolean showPlaceholder, DiskCacheStrategy diskCacheStrategy) {
        this(context, into, showPlaceholder, diskCacheStrategy, false);
    }

    /**
     * Forces showPlaceholder to true. Each constructor without a showPlaceholder argument ends up
     * here.
     */
    public ImageLoader(Context context, ImageView into, DiskCacheStrategy diskCacheStrategy, boolean skipMemoryCache) {
        this(context, into, true, diskCacheStrategy, skipMemoryCache);
    }

    /**
     * The only constructor that assigns fields; all the others delegate to it. The options built
     * here carry only the cache settings, and placeholder, size and transforms are added later by
     * loadInto on each load.
     */
    public ImageLoader(Context context, ImageView into, boolean showPlaceholder, DiskCacheStrategy diskCacheStrategy, boolean skipMemoryCache) {
        requestManager = Glide.with(context);
        this.context = context;
        this.imageView = into;
        this.showPlaceholder = showPlaceholder;
        // 配置请求
        requestOptions = new RequestOptions().diskCacheStrategy(diskCacheStrategy).skipMemoryCache(skipMemoryCache);
    }

    /**
     * Shared final step of every load. It writes three things into requestOptions: the
     * placeholder, when the shape has one and showPlaceholder is set; the override size; and the
     * transform chain. It then applies them to the builder and starts the request on imageView.
     * Because requestOptions is a field and its returned values are not kept, every load on this
     * instance changes and applies the same options object.
     */
    private void loadInto(RequestBuilder<Drawable> requestBuilder, int resizeWidth, int resizeHeight, ImageShape imageShape, ImageFilter imageFilter, ImageScale imageCenter, OnLoadListener onLoadListener) {
        // add placeholder
        int placeholderRes = getPlaceholderRes(imageShape);
        // getPlaceholderRes returns -1 for shapes without a listed placeholder, such as
        // TOP_ROUNDED_CORNER_LARGE and both hexagon shapes. Android resource ids are positive, so
        // the > 0 test is what skips them.
        if (placeholderRes > 0 && showPlaceholder) {
            requestOptions.placeholder(placeholderRes);
        }
        // add resizeRequest
        if (resizeWidth > 0 && resizeHeight > 0) {
            // Both sizes must be positive. The convenience overloads pass -1, -1, and a call with
            // 300 and 0 also leaves the size unset, so Glide takes the size from the view instead.
            requestOptions.override(resizeWidth, resizeHeight);
        }
        // add transformation
        BitmapTransformation[] transformations = buildTransformations(imageShape, imageFilter, imageCenter);
        // An explicit transform is always set here, and Glide only derives a crop from the
        // ImageView's scale type when none is set. So ImageScale alone decides scaling, and the
        // transforms run in array order.
        requestOptions.transform(transformations);
        // do load
        if (onLoadListener != null) {
            // With a listener, a DrawableImageViewTarget subclass is used so callbacks can be
            // added. Each override calls super first, so the view already shows the image, or the
            // error drawable, before the listener runs.
            requestBuilder.apply(requestOptions).into(new DrawableImageViewTarget(imageView) {
                @Override public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                    onLoadListener.onSuccess();
                }

                @Override public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    onLoadListener.onFail();
                }
            });
        } else {
            // Without a listener Glide creates its own target for the view; the options and
            // transform chain are the same as in the listener path.
            requestBuilder.apply(requestOptions).into(imageView);
        }
    }

    /**
     * Picks the placeholder for a shape through a chain of identity checks. Shapes not listed get
     * -1, which loadInto treats as no placeholder; a null shape also falls through to -1 without
     * failing.
     */
    private int getPlaceholderRes(ImageShape imageShape) {
        if (imageShape == ImageShape.NORMAL) {
            // NORMAL uses a color resource id rather than a drawable; Android resolves it to a
            // plain color drawable when Glide loads the placeholder.
            return R.color.common_img_bg;
        } else if (imageShape == ImageShape.CIRCULAR) {
            return R.drawable.shape_circle_dddddd_bg;
        } else if (imageShape == ImageShape.ROUNDED_CORNER_EX_LARGE) {
            return R.drawable.shape_round_rect_dddddd_bg_ex_large_radius;
        } else if (imageShape == ImageShape.ROUNDED_CORNER_12DP) {
            return R.drawable.shape_round_rect_ddddd_bg_radius_12;
        } else if (imageShape == ImageShape.ROUNDED_CORNER_LARGE) {
            return R.drawable.shape_round_rect_dddddd_bg_large_radius;
        } else if (imageShape == ImageShape.ROUNDED_CORNER_MIDDLE) {
            return R.drawable.shape_round_rect_dddddd_bg_middle_radius;
        } else if (imageShape == ImageShape.ROUNDED_CORNER) {
            return R.drawable.shape_round_rect_dddddd_bg;
        } else if (imageShape == ImageShape.ROUNDED_CORNER_3DP) {
            return R.drawable.shape_round_rect_dddddd_bg_3dp_corner;
        } else if (imageShape == ImageShape.ROUNDED_CORNER_SMALL) {
            return R.drawable.shape_round_rect_dddddd_bg_small_radius;
        } else if (imageShape == ImageShape.TOP_ROUNDED_CORNER) {
            return R.drawable.shape_top_round_rect_dddddd_bg;
        } else if (imageShape == ImageShape.TOP_ROUNDED_CORNER_SMALL) {
            return R.drawable.shape_top_round_rect_small_dddddd_bg;
        } else if (imageShape == ImageShape.LEFT_ROUNDED_CORNER_12DP) {
            return R.drawable.shape_left_round_rect_dddddd_bg_radius_12;
        } else {
            return -1;
        }
    }

    /**
     * Builds the array handed to transform(). Slot 0 always holds the scale transform. The next
     * slot holds the shape transform when the shape is not NORMAL, and the last slot holds the
     * filter when the filter is not NOPE. The length is counted before filling, so no slot is left
     * null.
     */
    private BitmapTransformation[] buildTransformations(ImageShape imageShape, ImageFilter imageFilter, ImageScale imageScale) {
        // Starts at 1 for the scale transform, which is always present. For example, CIRCULAR with
        // GRAY and CENTER_CROP counts 1 + 1 + 1 = 3 and fills [CenterCrop, CircleCrop,
        // GrayscaleTransformation]. NORMAL with NOPE gives a single slot.
        int transformationLength = 1;
        // record number of transformations to apply
        if (imageShape != ImageShape.NORMAL) {
            transformationLength++;
        }
        if (imageFilter != ImageFilter.NOPE) {
            transformationLength++;
        }
        BitmapTransformation transformations[] = new BitmapTransformation[transformationLength];
        // position for next addition
        int cursor = 0;
        // apply image center as first transformation
        if (imageScale == ImageScale.CENTER_CROP) {
            // Scale comes first, so shape masks and filters work on the bitmap that has already
            // been scaled to the target size.
            transformations[cursor++] = new CenterCrop();
        } else if (imageScale == ImageScale.CENTER_INSIDE) {
            transformations[cursor++] = new CenterInside();
        } else {
            // Reached for FIT_CENTER and also for a null scale, since the two checks above compare
            // by identity.
            transformations[cursor++] = new FitCenter();
        }
        // apply image shape next
        switch (imageShape) {
            // Every ImageShape constant has a case. A non-NORMAL shape fills exactly one slot and
            // cursor ends at 2, and NORMAL adds nothing; both match the count above. A null shape
            // throws NullPointerException at this switch, even though getPlaceholderRes accepted
            // it just before.
            case NORMAL:
                break;
            case CIRCULAR:
                transformations[cursor++] = new CircleCrop();
                break;
            case ROUNDED_CORNER_EX_LARGE:
                // getDimension returns the dimension converted to pixels as a float, so radii
                // scale with screen density. Each rounded case reads its own dimen resource.
                float exLargeRadius = context.getResources().getDimension(R.dimen.ex_large_corner);
                transformations[cursor++] = new RoundedCornerTransformation(exLargeRadius);
                break;
            case ROUNDED_CORNER_12DP:
                // ROUNDED_CORNER_12DP, TOP_ROUNDED_CORNER_LARGE and LEFT_ROUNDED_CORNER_12DP all
                // read R.dimen.radius_12dp and differ only in which radii are passed as zero.
                float big12Radius = context.getResources().getDimension(R.dimen.radius_12dp);
                transformations[cursor++] = new RoundedCornerTransformation(big12Radius);
                break;
            case ROUNDED_CORNER_LARGE:
                float largeRadius = context.getResources().getDimension(R.dimen.card_radius);
                transformations[cursor++] = new RoundedCornerTransformation(largeRadius);
                break;
            case ROUNDED_CORNER_MIDDLE:
                float middleRadius = context.getResources().getDimension(R.dimen.middle_radius);
                transformations[cursor++] = new RoundedCornerTransformation(middleRadius);
                break;
            case ROUNDED_CORNER:
                float normalRadius = context.getResources().getDimension(R.dimen.normal_radius);
                transformations[cursor++] = new RoundedCornerTransformation(normalRadius);
                break;
            case ROUNDED_CORNER_3DP:
                float normal3dpRadius = context.getResources().getDimension(R.dimen.radius_3dp);
                transformations[cursor++] = new RoundedCornerTransformation(normal3dpRadius);
                break;
            case ROUNDED_CORNER_SMALL:
                float smallRadius = context.getResources().getDimension(R.dimen.small_radius);
                transformations[cursor++] = new RoundedCornerTransformation(smallRadius);
                break;
            case TOP_ROUNDED_CORNER_LARGE:
                // 上两角大圆角
                float cornerRadius = context.getResources().getDimension(R.dimen.radius_12dp);
                // Passing zero for two of the four radii leaves those corners square.
                // TOP_ROUNDED_CORNER and TOP_ROUNDED_CORNER_SMALL use the same argument pattern
                // with card_radius and normal_radius. This shape has no placeholder in
                // getPlaceholderRes.
                transformations[cursor++] = new RoundedCornerTransformation(cornerRadius, cornerRadius, 0, 0);
                break;
            case TOP_ROUNDED_CORNER:
                // 上两角
                float topCornerRadius = context.getResources().getDimension(R.dimen.card_radius);
                transformations[cursor++] = new RoundedCornerTransformation(topCornerRadius, topCornerRadius, 0, 0);
                break;
            case TOP_ROUNDED_CORNER_SMALL:
                // 上两角小圆角
                float topSmallCornerRadius = context.getResources().getDimension(R.dimen.normal_radius);
                transformations[cursor++] = new RoundedCornerTransformation(topSmallCornerRadius, topSmallCornerRadius, 0, 0);
                break;
            case LEFT_ROUNDED_CORNER_12DP:
                // 左上左下 12dp圆角
                float cardRadius = context.getResources().getDimension(R.dimen.radius_12dp);
                // The zero pattern differs from the top cases: the nonzero radii sit in the first
                // and fourth argument positions.
                transformations[cursor++] = new RoundedCornerTransformation(cardRadius, 0, 0, cardRadius);
                break;
            case HEXAGON_CORNER_8DP_ANGLE_90:
                float degree11CornerRadius = context.getResources().getDimension(R.dimen.radius_8dp);
                // Both hexagon cases build a PolygonTransformation with the literals 6 and 90 and
                // differ only in the dimen read, radius_8dp here and middle_radius below. Neither
                // shape gets a placeholder.
                transformations[cursor++] = new PolygonTransformation(6, degree11CornerRadius, 90);
                break;
            case HEXAGON_CORNER_6DP_ANGLE_90:
                float hexCornerRadius = context.getResources().getDimension(R.dimen.middle_radius);
                transformations[cursor++] = new PolygonTransformation(6, hexCornerRadius, 90);
                break;
        }

        // add filters
        switch (imageFilter) {
            // Every ImageFilter constant has a case. A filter is written into the last slot
            // without advancing cursor, since nothing follows it; for NOPE the array was counted
            // without that slot.
            case NOPE:
                break;
            case GRAY:
                transformations[cursor] = new GrayscaleTransformation();
                break;
            case BLUR:
                transformations[cursor] = new BlurTransformation();
                break;
        }
        return transformations;
    }

    public void loadUrlBasic(String imgUrl) {
        // The -1 sizes mean no override. CENTER_CROP is the default scale for every convenience
        // overload, whatever the source type.
        loadUrl(imgUrl, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, ImageScale.CENTER_CROP, null);
    }

    public void loadUrlScaled(String imgUrl, ImageScale imageCenter) {
        loadUrl(imgUrl, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, imageCenter, null);
    }

    public void loadUrlFiltered(String imgUrl, ImageFilter imageFilter) {
        loadUrl(imgUrl, -1, -1, ImageShape.NORMAL, imageFilter, ImageScale.CENTER_CROP, null);
    }

    public void loadUrlWithShape(String imgUrl, ImageShape imageShape) {
        loadUrl(imgUrl, -1, -1, imageShape, ImageFilter.NOPE, ImageScale.CENTER_CROP, null);
    }

    /**
     * Unlike loadResourceStyled and loadFileStyled, this styled URL variant also takes a listener.
     */
    public void loadUrlStyled(String url, ImageShape shape, ImageFilter filter, ImageScale imageCenter, OnLoadListener onLoadListener) {
        loadUrl(url, -1, -1, shape, filter, imageCenter, onLoadListener);
    }

    public void loadUrlWithListener(String imgUrl, OnLoadListener onLoadListener) {
        loadUrl(imgUrl, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, ImageScale.CENTER_CROP, onLoadListener);
    }

    public void loadUrlResizedWithListener(String imgUrl, int resizeWidth, int resizeHeight, OnLoadListener onLoadListener) {
        loadUrl(imgUrl, resizeWidth, resizeHeight, ImageShape.NORMAL, ImageFilter.NOPE, ImageScale.CENTER_CROP, onLoadListener);
    }

    public void loadUrlResized(String imgUrl, int resizedWidth, int resizedHeight, ImageScale imageCenter, OnLoadListener onLoadListener) {
        loadUrl(imgUrl, resizedWidth, resizedHeight, ImageShape.NORMAL, ImageFilter.NOPE, imageCenter, onLoadListener);
    }

    /**
     * Each call builds a fresh cross-fade factory and RequestBuilder, so no transition state is
     * shared between loads. Glide's load(String) accepts the string as a URL, path or uri string.
     */
    public void loadUrl(String imgUrl, int resizeWidth, int resizeHeight, ImageShape shape, ImageFilter filter, ImageScale imageCenter, OnLoadListener onLoadListener) {
        // animate transition
        DrawableCrossFadeFactory transitionFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        // With cross-fade enabled, the placeholder fades out while the image fades in, so a partly
        // transparent image is not drawn over a placeholder that stays visible.
        RequestBuilder<Drawable> requestBuilder = requestManager.load(imgUrl).transition(DrawableTransitionOptions.withCrossFade(transitionFactory));
        loadInto(requestBuilder, resizeWidth, resizeHeight, shape, filter, imageCenter, onLoadListener);
    }

    public void loadResourceBasic(@DrawableRes int resourceId) {
        loadResource(resourceId, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, ImageScale.CENTER_CROP, null);
    }

    public void loadResourceScaled(@DrawableRes int resourceId, ImageScale imageCenter) {
        loadResource(resourceId, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, imageCenter, null);
    }

    public void loadResourceFiltered(@DrawableRes int resourceId, ImageFilter imageFilter) {
        loadResource(resourceId, -1, -1, ImageShape.NORMAL, imageFilter, ImageScale.CENTER_CROP, null);
    }

    public void loadResourceWithShape(@DrawableRes int resourceId, ImageShape imageShape) {
        loadResource(resourceId, -1, -1, imageShape, ImageFilter.NOPE, ImageScale.CENTER_CROP, null);
    }

    /**
     * Unlike loadUrlStyled and loadUriStyled, this has no listener parameter and always passes
     * null.
     */
    public void loadResourceStyled(@DrawableRes int resourceId, ImageShape shape, ImageFilter filter, ImageScale imageCenter) {
        loadResource(resourceId, -1, -1, shape, filter, imageCenter, null);
    }

    public void loadResourceWithListener(@DrawableRes int resourceId, OnLoadListener onLoadListener) {
        loadResource(resourceId, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, ImageScale.CENTER_CROP, onLoadListener);
    }

    public void loadResourceResizedWithListener(@DrawableRes int resourceId, int resizeWidth, int resizeHeight, OnLoadListener onLoadListener) {
        loadResource(resourceId, resizeWidth, resizeHeight, ImageShape.NORMAL, ImageFilter.NOPE, ImageScale.CENTER_CROP, onLoadListener);

    }

    /**
     * load(int) reads a drawable from this app's resources. After that the path through loadInto
     * is the same as for loadUrl, including the placeholder shown while the resource decodes.
     */
    public void loadResource(@DrawableRes int resourceId, int resizeWidth, int resizeHeight, ImageShape shape, ImageFilter filter, ImageScale imageCenter, OnLoadListener onLoadListener) {
        // animate transition
        DrawableCrossFadeFactory transitionFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        RequestBuilder<Drawable> requestBuilder = requestManager.load(resourceId).transition(DrawableTransitionOptions.withCrossFade(transitionFactory));
        loadInto(requestBuilder, resizeWidth, resizeHeight, shape, filter, imageCenter, onLoadListener);
    }

    public void loadUriBasic(Uri uri) {
        loadUri(uri, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, ImageScale.CENTER_CROP, null);
    }

    public void loadUriScaled(Uri uri, ImageScale imageCenter) {
        loadUri(uri, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, imageCenter, null);
    }

    public void loadUriFiltered(Uri uri, ImageFilter imageFilter) {
        loadUri(uri, -1, -1, ImageShape.NORMAL, imageFilter, ImageScale.CENTER_CROP, null);
    }

    public void loadUriWithShape(Uri uri, ImageShape imageShape) {
        loadUri(uri, -1, -1, imageShape, ImageFilter.NOPE, ImageScale.CENTER_CROP, null);
    }

    public void loadUriStyled(Uri uri, ImageShape shape, ImageFilter filter, ImageScale imageCenter, OnLoadListener onLoadListener) {
        loadUri(uri, -1, -1, shape, filter, imageCenter, onLoadListener);
    }

    public void loadUriWithListener(Uri uri, OnLoadListener onLoadListener) {
        loadUri(uri, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, ImageScale.CENTER_CROP, onLoadListener);
    }

    public void loadUriResized(Uri uri, int resizeWidth, int resizeHeight, ImageScale imageCenter, OnLoadListener onLoadListener) {
        loadUri(uri, resizeWidth, resizeHeight, ImageShape.NORMAL, ImageFilter.NOPE, imageCenter, onLoadListener);
    }

    public void loadUriResizedWithListener(Uri uri, int resizeWidth, int resizeHeight, OnLoadListener onLoadListener) {
        loadUri(uri, resizeWidth, resizeHeight, ImageShape.NORMAL, ImageFilter.NOPE, ImageScale.CENTER_CROP, onLoadListener);
    }

    /**
     * Same path as loadUrl, with the Uri passed to Glide as the model; shape, filter and scale
     * apply in the same order.
     */
    public void loadUri(Uri uri, int resizeWidth, int resizeHeight, ImageShape shape, ImageFilter filter, ImageScale imageCenter, OnLoadListener onLoadListener) {
        // animate transition
        DrawableCrossFadeFactory transitionFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        RequestBuilder<Drawable> requestBuilder = requestManager.load(uri).transition(DrawableTransitionOptions.withCrossFade(transitionFactory));
        loadInto(requestBuilder, resizeWidth, resizeHeight, shape, filter, imageCenter, onLoadListener);
    }

    /**
     * The only entry point for an ImageSourceUrl, and it has no shorter overloads, so callers
     * always pass every option. The object is handed to Glide as the model as it is.
     */
    public void loadDesUrl(ImageSourceUrl imageSourceUrl, int resizeWidth, int resizeHeight, ImageShape shape, ImageFilter filter, ImageScale scaled, OnLoadListener onLoadListener) {
        // animate transition
        DrawableCrossFadeFactory transitionFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();

        RequestBuilder<Drawable> requestBuilder = requestManager.load(imageSourceUrl)
                .transition(DrawableTransitionOptions.withCrossFade(transitionFactory));
        loadInto(requestBuilder, resizeWidth, resizeHeight, shape, filter, scaled, onLoadListener);
    }

    public void loadFileBasic(File file) {
        loadFile(file, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, ImageScale.CENTER_CROP, null);
    }

    public void loadFileScaled(File file, ImageScale imageCenter) {
        loadFile(file, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, imageCenter, null);
    }

    public void loadFileFiltered(File file, ImageFilter imageFilter) {
        loadFile(file, -1, -1, ImageShape.NORMAL, imageFilter, ImageScale.CENTER_CROP, null);
    }

    public void loadFileWithShape(File file, ImageShape imageShape) {
        loadFile(file, -1, -1, imageShape, ImageFilter.NOPE, ImageScale.CENTER_CROP, null);
    }

    /**
     * Passes no listener; loadFileStyledWithListener below takes the same options plus a listener.
     */
    public void loadFileStyled(File file, ImageShape shape, ImageFilter filter, ImageScale imageCenter) {
        loadFile(file, -1, -1, shape, filter, imageCenter, null);
    }

    public void loadFileStyledWithListener(File file, ImageShape shape, ImageFilter filter, ImageScale imageCenter, OnLoadListener onLoadListener) {
        loadFile(file, -1, -1, shape, filter, imageCenter, onLoadListener);
    }

    public void loadFileWithListener(File file, OnLoadListener onLoadListener) {
        loadFile(file, -1, -1, ImageShape.NORMAL, ImageFilter.NOPE, ImageScale.CENTER_CROP, onLoadListener);
    }

    public void loadFileResized(File file, int resizeWidth, int resizeHeight, ImageScale imageCenter, OnLoadListener onLoadListener) {
        loadFile(file, resizeWidth, resizeHeight, ImageShape.NORMAL, ImageFilter.NOPE, imageCenter, onLoadListener);
    }

    public void loadFileResizedWithListener(File file, int resizedWidth, int resizedHeight, OnLoadListener onLoadListener) {
        loadFile(file, resizedWidth, resizedHeight, ImageShape.NORMAL, ImageFilter.NOPE, ImageScale.CENTER_CROP, onLoadListener);
    }

    /**
     * Same path as the other sources, with the File as the Glide model. The shorter file overloads
     * all end here with -1 sizes unless a size is given.
     */
    public void loadFile(File file, int resizeWidth, int resizeHeight, ImageShape shape, ImageFilter filter, ImageScale imageCenter, OnLoadListener onLoadListener) {
        // animate transition
        DrawableCrossFadeFactory transitionFactory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        RequestBuilder<Drawable> requestBuilder = requestManager.load(file).transition(DrawableTransitionOptions.withCrossFade(transitionFactory));
        loadInto(requestBuilder, resizeWidth, resizeHeight, shape, filter, imageCenter, onLoadListener);
    }

    /**
     * Each constant selects one shape transform in buildTransformations and a placeholder, or -1,
     * in getPlaceholderRes; NORMAL adds no transform.
     */
    public enum ImageShape {
        NORMAL,
        CIRCULAR,
        ROUNDED_CORNER_EX_LARGE,
        ROUNDED_CORNER_12DP,
        ROUNDED_CORNER_LARGE,
        ROUNDED_CORNER_MIDDLE,
        ROUNDED_CORNER,
        ROUNDED_CORNER_3DP,
        ROUNDED_CORNER_SMALL,
        TOP_ROUNDED_CORNER_LARGE,
        TOP_ROUNDED_CORNER,
        TOP_ROUNDED_CORNER_SMALL,
        LEFT_ROUNDED_CORNER_12DP,
        HEXAGON_CORNER_8DP_ANGLE_90,
        HEXAGON_CORNER_6DP_ANGLE_90,
    }

    /**
     * Applied as the last transform in the chain; NOPE adds no slot.
     */
    public enum ImageFilter {
        NOPE,
        BLUR,
        GRAY,
    }

    /**
     * Always the first transform. Any value other than CENTER_CROP or CENTER_INSIDE, null
     * included, gets FitCenter.
     */
    public enum ImageScale {
        CENTER_CROP,
        FIT_CENTER,
        CENTER_INSIDE,
    }

    /**
     * Called only when a listener is passed to a load method. onSuccess runs after the drawable is
     * set on the view, and onFail runs after Glide reports a failed load and the error drawable,
     * if any, is set.
     */
    public interface OnLoadListener {
        void onSuccess();

        void onFail();
    }
}
