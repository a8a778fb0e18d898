/*
 * Plays a looping tutorial video on a SurfaceView, and the screen closes when the back or start
 * button is tapped. The two launch methods differ only in the need_set_result extra. When that
 * extra is true, finish reports RESULT_OK to the caller that started the screen with request code
 * 52. The MediaPlayer follows the surface: it is built and prepared in surfaceCreated, started
 * when preparation completes (which also hides the placeholder), and released in surfaceDestroyed.
 */
package com.brivavik.bizranking.activity;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;

import java.io.IOException;

/**
 * 人脸分析接入
 */
public class FaceAnalyzeTutorialActivity extends BizrankingBaseNoToolbarActivity implements SurfaceHolder.Callback {

    /**
     * Both buttons only finish, and any result is set inside finish.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId=v.getId();
            if(viewId==R.id.back_iv||viewId==R.id.start_face_analyze_tv){
                finish();
            }
        }
    };

    private MediaPlayer mediaPlayer;
    private boolean needSetResult;

    private View placeHolderView;

    public static void launch(Context context) {
        Bundle bundle=new Bundle();
        bundle.putBoolean("need_set_result",false);
        startActivity(context,bundle,FaceAnalyzeTutorialActivity.class);
    }

    /**
     * The context must be an Activity, because it is cast to one so the result can be delivered.
     */
    public static void launchForResult(Context context){
        Bundle bundle=new Bundle();
        bundle.putBoolean("need_set_result",true);
        BaseActivity.startActivityForResult((Activity)context,bundle,52,FaceAnalyzeTutorialActivity.class);
    }

    @Override
    public void finish() {
        // the result has to be set before finishing, otherwise it is not delivered
        if(needSetResult){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(true,R.color.white);
        setContentView(R.layout.activity_face_analyze_tutorial);
        // Defaults to false when the extra is missing, so a plain launch never sets a result.
        needSetResult=getIntent().getBooleanExtra("need_set_result",false);
        ImageView backView=findViewById(R.id.back_iv);
        TextView startView=findViewById(R.id.start_face_analyze_tv);
        backView.setOnClickListener(clickListener);
        startView.setOnClickListener(clickListener);

        SurfaceView videoView=findViewById(R.id.video_surfaceview);
        SurfaceHolder surfaceHolder=videoView.getHolder();
        surfaceHolder.addCallback(this);

        placeHolderView=findViewById(R.id.place_holder_view);
        // Covers the video area until the player reports that it is prepared.
        placeHolderView.setVisibility(View.VISIBLE);
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A fresh player is made for each created surface, because surfaceDestroyed releases the
        // previous one and nulls the field.
        mediaPlayer=new MediaPlayer();
        try{
            mediaPlayer.setDataSource("https://video.example/face_analyzing.mp4");
            mediaPlayer.prepareAsync();
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playback begins only after the asynchronous preparation completes, and the
                    // placeholder is hidden at the same moment.
                    FaceAnalyzeTutorialActivity.this.mediaPlayer.start();
                    placeHolderView.setVisibility(View.GONE);
                }
            });
        }catch (IOException e){
            // A data-source failure is only logged, so the placeholder stays visible and nothing
            // plays.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Stop is called only while playing. The player is then released in any state, since a
        // new one is built when the surface is created again.
        if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }
}
