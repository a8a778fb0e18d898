/*
 * Plays a frame animation held as the background of an inflated image, then replays it from its
 * first frame on a fixed interval. init takes the AnimationDrawable and derives the interval;
 * start runs it once and posts the first replay message. AnimHandler restarts the animation and
 * re-posts itself with the same delay for as long as the view is still reachable through its weak
 * reference.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;

import java.lang.ref.WeakReference;

/**
 * 打赏入口View
 */

public class DashangEntranceView extends FrameLayout {

    private AnimHandler handler;
    private int delay;
    private AnimationDrawable animationDrawable;

    public DashangEntranceView(@NonNull Context context) {
        this(context, null);
    }

    public DashangEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashangEntranceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_dashang_entrance, this);
        ImageView animIv = (ImageView) contentView.findViewById(R.id.anim_holder_iv);
        // The image's background must be an AnimationDrawable, or this cast throws while the view
        // is being built.
        animationDrawable = (AnimationDrawable) animIv.getBackground();
        // One pass is taken as the first frame's duration times the frame count, plus a 2000 ms
        // pause; for example, 10 frames of 100 ms give 1000 + 2000 = 3000 ms.
        delay = animationDrawable.getDuration(0)*animationDrawable.getNumberOfFrames() + 2000;
        handler = new AnimHandler(this);
    }

    public void start(){
        animationDrawable.start();
        // Any queued message is dropped first, so only one self re-posting message exists.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delay);
    }

    private static class AnimHandler extends Handler {

        private WeakReference<DashangEntranceView> reference;

        private AnimHandler(DashangEntranceView view){
            reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DashangEntranceView view = reference.get();
            if(view != null && view.animationDrawable != null){
                // Stopping first is needed because AnimationDrawable.start does nothing while it
                // is already running, so the stop makes it replay from the first frame.
                view.animationDrawable.stop();
                view.animationDrawable.start();
                // The chain never ends on its own; it stops only once the view has been collected.
                sendEmptyMessageDelayed(0, view.delay);
            }
        }
    }
}
