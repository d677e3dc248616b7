/*
 * Plays one add-on video full screen. onCreate injects the dependencies, attaches the presenter
 * and asks it to load the add-on named by two intent extras, and the presenter answers through
 * showAddOn, which points the VideoView at the add-on's file name and wires up the controls. The
 * playback position survives recreation: onSaveInstanceState stores it and pauses,
 * onRestoreInstanceState reads it back into savedPosition, and the prepared listener seeks there,
 * starting playback by itself only when the position is 0. The presenter is detached in onDestroy.
 */
package at.apa.pdfwlclient.ui.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.databinding.ActivityVideoBinding;
import app.util.ViewHelper;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.ui.BaseActivity;

import presenter.VideoPresenter;
import presenter.VideoView;

import logging.Logger2;

public class VideoActivity extends BaseActivity implements VideoView {

    AppConfig repository;

    AppPreferences settings;

    VideoPresenter presenter;

    ViewHelper playerStore;

    ActivityVideoBinding binding;

    private String addOnId;
    private String issueId;
    /**
     * Playback position in milliseconds, as returned by VideoView.getCurrentPosition; 0 means a
     * fresh start.
     */
    private int savedPosition = 0;
    private MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug("onCreate");

        binding = ActivityVideoBinding.inflate(getLayoutInflater());

        // presenter is only assigned through injection, so this call has to come before attachView
        // below.
        getPersistentComponent().injectVideoActivity(this);
        setContentView(binding.getRoot());
        presenter.attachView(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        //Makes this Activity Full Screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A missing extra yields null, and that null is passed on to loadAddOn unchanged.
        addOnId = getIntent().getStringExtra("BUNLDE_ADDONID");
        issueId = getIntent().getStringExtra("BUNDLE_ISSUE_ID");
        presenter.loadAddOn(addOnId, issueId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.detachView();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore runs after onCreate, usually before the video is prepared, so this seek may not
        // take effect; the prepared listener seeks again to the same savedPosition. The key must
        // match the one written in onSaveInstanceState.
        savedPosition = savedInstanceState.getInt("Position");
        binding.videoView.seekTo(savedPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        //Stores the current Position of the Video
        savedInstanceState.putInt("Position", binding.videoView.getCurrentPosition());
        // Pausing here keeps the stored position close to where playback actually stopped.
        binding.videoView.pause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showAddOn(AddOn addOn) {
        // Created only once, so repeated showAddOn calls reuse the same controller.
        if (mediaController == null) {
            mediaController = new MediaController(VideoActivity.this);
            mediaController.setMediaPlayer(binding.videoView);
        }
        // With a null addOn no URI is set; only the close button and the listeners below are
        // wired.
        if (addOn != null) {
            binding.videoView.setMediaController(mediaController);
            binding.videoView.setVideoURI(Uri.parse(addOn.getFilename()));
        }
        binding.videoBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.this.finish();
            }
        });

        binding.dialogProgress.setVisibility(View.VISIBLE);
        binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Logger2.debug("video prepared####");

                binding.dialogProgress.setVisibility(View.GONE);
                // For example, a restored position of 42000 seeks to 42 s and stays paused until
                // the user resumes through the controller, while 0 starts playback straight away.
                binding.videoView.seekTo(savedPosition);
                if (savedPosition == 0) {
                    binding.videoView.start();
                } else {
                    binding.videoView.pause();
                }
            }
        });
        binding.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Logger2.debug("videoView onError");
                // Returning false leaves the error to VideoView's default handling.
                return false;
            }
        });
        binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }
        });
    }
}
