/*
 * Shows one exercise in a dialog with its name, a close button and its video, which ExoPlayer
 * loops from a raw resource. The exercise arrives through the arguments set by newInstance and is
 * read back in onCreate. onViewCreated then finds the texture view and overlay, and the lifecycle
 * callbacks start and release the player. On API 23 and below the player lives between onResume
 * and onPause; above that, it lives between onStart and onStop. The overlay covers the video until
 * its first frame is rendered.
 */
package com.tortevex.common.ui.exercises;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.tortevex.common.data.Exercise;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.nexample.martinmazanec.foamrollercoachapp.R;

public class ExerciseDetailDialog extends DialogFragment {
    private static final String TAG = "ExerciseDetailDialog";

    private Exercise exercise;
    private SimpleExoPlayer player;

    private TextureView videoView;
    private View overlayView;

    /**
     * Creates a new instance of this dialog fragment
     */
    public static ExerciseDetailDialog newInstance(Exercise exercise) {
        // The exercise goes into the argument bundle under "exercise" so it survives fragment
        // re-creation, and onCreate reads it back with the same key.
        ExerciseDetailDialog frag = new ExerciseDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("exercise", exercise);
        frag.setArguments(bundle);
        return frag;
    }

    private void startPlayer() {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        // Builds a new player on each call and attaches it to videoView, so onViewCreated must
        // already have set that field.
        player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
        player.setVideoTextureView(videoView);
        player.setPlayWhenReady(true);
        // Media is read from the app's raw resources: RawResourceDataSource instances made by this
        // factory resolve the URI built from exercise.getVideoRes.
        DataSource.Factory mediaDataSourceFactory = new RawResourceDataSourceFactory(getContext());
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        Uri exerciseVideo = RawResourceDataSource.buildRawResourceUri(exercise.getVideoRes());
        ExtractorMediaSource videoSource = new ExtractorMediaSource(exerciseVideo, mediaDataSourceFactory, extractorsFactory, null, null);
        // REPEAT_MODE_ONE replays the single video from the start each time it ends.
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        player.prepare(videoSource);

        player.setVideoListener(new SimpleExoPlayer.VideoListener() {
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }

            @Override
            public void onRenderedFirstFrame() {
                // Hiding the overlay only now keeps it over the texture view until there is a
                // picture to show.
                overlayView.setVisibility(View.GONE);
            }
        });

        // This listener only logs decoder setup, size changes, the first frame and dropped frames.
        player.setVideoDebugListener(new VideoRendererEventListener() {
            @Override
            public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
                Log.d(TAG, "onVideoDecoderInitialized: " + decoderName + ", " + initializationDurationMs + " ms");
            }

            @Override
            public void onVideoEnabled(DecoderCounters decoderCounters) {

            }

            @Override
            public void onVideoInputFormatChanged(Format decoderFormat) {

            }

            @Override
            public void onVideoDisabled(DecoderCounters decoderCounters) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                Log.d(TAG, "onVideoSizeChanged: " + width + "x" + height);
            }

            @Override
            public void onRenderedFirstFrame(Surface surface) {
                Log.d(TAG, "onRenderedFirstFrame");
            }

            @Override
            public void onDroppedFrames(int count, long elapsedMs) {
                Log.d(TAG, "onDroppedFrames: " + count + " frames, " + elapsedMs + " ms");
            }
        });
    }

    /**
     * Setting the field to null after release lets later checks see that no player exists, so
     * onResume can build a new one.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Shows the dialog
     */
    public void showDialog(FragmentManager fm, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        // commitAllowingStateLoss lets the dialog be shown even after the host has saved its
        // state, though this add may then be lost on restore.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exercise = (Exercise) getArguments().getSerializable("exercise");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requesting no title must happen before the content is set up, which is why it runs here
        // before inflating.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.fragment_exercise_detail, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On API 23 and below the player is released here and rebuilt in onResume, which mirrors
        // the start-up split between onStart and onResume.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Above API 23 onStart has normally built the player already, so here one is built only
        // when none exists.
        if (Util.SDK_INT <= 23 || player == null) {
            startPlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // set width to 95% of the smaller screen dimension
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        // Taking the smaller dimension keeps the width the same in portrait and landscape. On a
        // 1080×1920 pixel screen the dialog is 1026 pixels wide and as tall as its content.
        int smallerWidth = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels);
        int width = (int) (smallerWidth * 0.95f);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (Util.SDK_INT > 23) {
            startPlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // set title
        ((TextView) view.findViewById(R.id.title)).setText(exercise.getName(getContext()));

        // set close button listener
        View closeButton = view.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the close button dismiss the dialog even after the host
                // has saved its state.
                ExerciseDetailDialog.this.dismissAllowingStateLoss();
            }
        });

        // set video view height from its width
        videoView = (TextureView) view.findViewById(R.id.video);
        // The view's width is known only after layout, so the height is set in a posted runnable.
        // A 1000 pixel wide view gets a height of 715 pixels.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = videoView.getLayoutParams();
                params.height = (int) (videoView.getWidth() * 0.71590906f);
                videoView.setLayoutParams(params);
            }
        });
        overlayView = view.findViewById(R.id.overlay);
    }


    static class RawResourceDataSourceFactory implements DataSource.Factory {
        private Context context;

        RawResourceDataSourceFactory(Context context) {
            // Keeps the application context rather than the one passed in, so the factory does not
            // hold on to an activity.
            this.context = context.getApplicationContext();
        }

        @Override
        public DataSource createDataSource() {
            return new RawResourceDataSource(context);
        }
    }

}
