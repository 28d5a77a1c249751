/*
 * Plays video through one ExoPlayer kept in a lazily created shared instance, with a track
 * selector that limits video size and prefers a subtitle language. playStream picks an HLS source
 * for URLs containing M3U8 and a progressive source otherwise, noting which in isQualityVisible;
 * preparePlayer always uses a progressive source. Both build a fresh data source factory on each
 * call, then load, prepare and start playback. A listener added in the constructor forwards READY,
 * ENDED and errors to the playerCallBack set by setPlayerListener. destroy releases the player and
 * clears the shared instance, so the next getSharedInstance call builds a new one.
 */
package upstairs.android.com.salama_android.mediaHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class VideoService {

    /**
     * Set by getSharedInstance and cleared by destroy; in between it keeps the first caller's
     * context reachable.
     */
    @SuppressLint("StaticFieldLeak")
    private static VideoService ourInstance;

    private MediaCallbacks.playerCallBack listener;
    private static final String TAG = "ExoPlayerManager";

    /**
     * Replaced on each construction; preparePlayer and playStream call build on it each time, so
     * every new source gets its own bandwidth meter.
     */
    private static DefaultBandwidthMeter.Builder BANDWIDTH_METER;
    private final Context context;
    private DefaultDataSourceFactory dataSourceFactory;
    /**
     * True only after playStream loaded an HLS URL; preparePlayer leaves it as it was.
     */
    private boolean isQualityVisible = false;
    private final PlayerView playerView;
    private final DefaultTrackSelector trackSelector;
    private final SimpleExoPlayer mPlayer;


    /**
     * After destroy this builds a new service with the context passed now; otherwise the argument
     * is ignored.
     */
    public static VideoService getSharedInstance(Context context){
        if(ourInstance == null){
            ourInstance = new VideoService(context);
        }
        return ourInstance;
    }


    //called when player starts playing or finishes
    public void setPlayerListener(MediaCallbacks.playerCallBack listener){
        this.listener = listener;
    }


    /**
     * Private, so getSharedInstance is the only way to obtain an instance.
     */
    private VideoService(Context context){

        this.context = context;

        // for getting network bandwidth
        BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(context);

        // for streaming quality
        trackSelector = new DefaultTrackSelector(context);
        // Caps selected video tracks at 959 by 539 pixels and prefers text tracks with language
        // code ara; callers can change these later through trackSelector.
        trackSelector.setParameters(
                trackSelector.buildUponParameters()
                        .setMaxVideoSize(959,539)
                        .setPreferredTextLanguage("ara"));

        //setup exoplayer
        mPlayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        playerView = new PlayerView(context);
        playerView.setUseController(true);
        playerView.requestFocus();
        playerView.setPlayer(mPlayer);


        //player events
        mPlayer.addListener(new Player.EventListener() {

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {

            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // ExoPlayer playback states, as the log lines name them: 1 idle, 2 buffering, 3
                // ready, 4 ended.
                switch (playbackState) {

                    //onPlayerStateChanged player idle
                    case 1:
                        Log.i(TAG, "ExoPlayer idle!");
                        break;
                    case 2: //onPlayerStateChanged buffering
                        Log.i(TAG, "Playback buffering!");
                        break;

                    case 3:
                        Log.i(TAG, "ExoPlayer ready! pos: ");
                        // Fires on every READY whether or not playback is requested, so it can
                        // also fire after pausePlayer once buffering or a seek finishes.
                        if(listener != null)
                            listener.onPlayingStart();
                        break;

                    case 4: //onPlayerStateChanged ended
                        Log.i(TAG, "Playback ended!");
                        // Setting playWhenReady at the end means a later seek back into the item
                        // starts playback without resumePlayer.
                        mPlayer.setPlayWhenReady(true);
                        if(listener != null)
                            listener.onPlayingEnd();
                        break;
                }
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Every error type from 0 to 5 leads to onPlayingError; any other type value is
                // passed over without a callback.
                switch (error.type) {
                    case 0:
                        if(listener != null)
                            listener.onPlayingError();
                        break;
                    case 1:
                        if(listener != null)
                            listener.onPlayingError();
                        break;
                    case 2:
                        if(listener != null)
                            listener.onPlayingError();
                        break;
                    case 3:
                        if(listener != null)
                            listener.onPlayingError();
                        break;
                    case 4:
                        if(listener != null)
                            listener.onPlayingError();
                        break;
                    case 5:
                        if(listener != null)
                            listener.onPlayingError();
                        break;
                }
            }
        });
    }

    /**
     * Always treats the URL as progressive media and does not touch isQualityVisible.
     */
    public void preparePlayer(String url){
        Uri uri = Uri.parse(url);
        dataSourceFactory =  new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Salamah"), BANDWIDTH_METER.build());
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        if(mPlayer != null){
            mPlayer.setMediaSource(mediaSource);
            mPlayer.prepare();
            mPlayer.setPlayWhenReady(true);
        }
    }

    public PlayerView getPlayerView(){
        return playerView;
    }
    public void playStream(String url) {
        Uri uri = Uri.parse(url);
        dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Salamah"), BANDWIDTH_METER.build());

        BaseMediaSource mediaSource;
        // Case-insensitive match anywhere in the URL: index.m3u8?token=1 takes the HLS branch,
        // clip.mp4 the progressive one. Chunkless preparation lets HLS track info come from the
        // playlist without first loading segments where the playlist allows.
        if(url.toUpperCase().contains("M3U8")) {
            isQualityVisible = true;
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true)
                    .createMediaSource(MediaItem.fromUri(uri));
        } else {
            isQualityVisible = false;
            Uri videoUri = Uri.parse(url);
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(videoUri));
        }

        if (mPlayer != null) {
            mPlayer.setMediaSource(mediaSource);
            mPlayer.prepare();
            mPlayer.setPlayWhenReady(true);
        }
    }

    public void pausePlayer(){
        if(mPlayer != null){
            mPlayer.setPlayWhenReady(false);
            mPlayer.getPlaybackState();
        }
    }

    public void resumePlayer(){
        if(mPlayer != null){
            mPlayer.setPlayWhenReady(true);
            mPlayer.getPlaybackState();
        }
    }

    /**
     * Reports the playWhenReady flag, so it is true while buffering as well as while playing.
     */
    public Boolean isPlayerPlaying(){
        return mPlayer.getPlayWhenReady();
    }

    public Boolean isQualityVisible() {
        return isQualityVisible;
    }

    /**
     * Returns the selector mPlayer uses, so parameter changes made on it apply to current
     * playback.
     */
    public DefaultTrackSelector trackSelector() {
        return trackSelector;
    }

    /**
     * After release mPlayer cannot play again; clearing ourInstance makes the next
     * getSharedInstance build a new player and view, so callers should drop the old PlayerView.
     */
    public void destroy(){
        mPlayer.release();
        listener = null;
        dataSourceFactory = null;
        ourInstance = null;
    }
}
