/*
 * Plays audio from a URL through one ExoPlayer that getSharedInstance hands out and that is also
 * bound to a PlayerView for on-screen controls. Each of the three play methods picks a data source
 * (HTTP, the default one, or HTTP cut to a range), clears the duration flag, then loads the item,
 * prepares and starts the player. A listener registered in the constructor records the duration on
 * the first READY of each item and reports starts, ends and errors to the one playerCallBack set
 * through setPlayerListener. pausePlayer, resumePlayer and seekTo act on whatever item is loaded.
 */
package upstairs.android.com.salama_android.mediaHelper;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.Objects;

public class AudioService {


    //singleton
    private static AudioService ourInstance;

    private final String uriString = "";
    private static final String TAG = "AudioManager";
    private final DataSource.Factory httpDataSourceFactory;
    private final DataSource.Factory defaultDataSourceFactory;
    private MediaCallbacks.playerCallBack listener;
    private Context context;
    /**
     * durationSet makes audioDuration be read once per item; audioDuration stays 0 until the first
     * item reaches READY and keeps the previous item's value until the next one does.
     */
    private boolean durationSet = false;
    private long audioDuration = 0;
    private final PlayerView playerView;
    private final ExtractorsFactory extractorsFactory;
    private final SimpleExoPlayer mPlayer;

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static AudioService getSharedInstance(Context context){
        if(ourInstance == null){
            ourInstance = new AudioService(context);
        }
        return ourInstance;
    }


    //called when player starts playing or finishes
    public void setPlayerListener(MediaCallbacks.playerCallBack listener){
        this.listener = listener;
    }

    public PlayerView getPlayerView(){
        return playerView;
    }

    /**
     * Milliseconds, as ExoPlayer's getDuration reported at the first READY of the current item.
     */
    public long getPlayerDuration() {
        return audioDuration;
    }


    /**
     * The HTTP factory serves playStream and playClipStream; the default factory, which also reads
     * local and content URIs, serves playFileStream.
     */
    public AudioService(Context context){

        //setup exoplayer
        mPlayer = new SimpleExoPlayer.Builder(context).build();
        playerView = new PlayerView(context);
        playerView.setUseController(true);
        playerView.requestFocus();
        playerView.setPlayer(mPlayer);

        httpDataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "Salamah"), null);
        defaultDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Salamah"));
        extractorsFactory = new DefaultExtractorsFactory();

        // Only the playback state and error callbacks act; the rest just log.
        mPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTracksChanged(
                    TrackGroupArray trackGroups,
                    TrackSelectionArray trackSelections) {
                Log.i(TAG, "onTracksChanged: ");
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                Log.i(TAG, "onLoadingChanged: ");
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // ExoPlayer playback states, as the log lines name them: 1 idle, 2 buffering, 3
                // ready, 4 ended.
                switch (playbackState) {
                    case 1:
                        Log.i(TAG, "ExoPlayer idle!");
                        break;
                    case 2:
                        Log.i(TAG, "Playback buffering!");
                        break;
                    case 3:
                        Log.i(TAG, "ExoPlayer ready! pos: ");
                        // The duration is taken on the first READY of each item. The play
                        // methods clear durationSet when a new item is loaded.
                        if(!durationSet) {
                            audioDuration = playerView.getPlayer().getDuration();
                            durationSet = true;
                        }
                        // READY is reached again after each buffering or seek, so onPlayingStart
                        // can fire several times per item while play is requested.
                        if(listener != null && mPlayer.getPlayWhenReady())
                            listener.onPlayingStart();
                        break;
                    case 4:
                        Log.i(TAG, "Playback ended!");
                        // Clearing playWhenReady at the end means a later seek back to READY does
                        // not call onPlayingStart until resumePlayer sets it again.
                        mPlayer.setPlayWhenReady(false);
                        if(listener != null)
                            listener.onPlayingEnd();
                        break;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Log.i(TAG, "onRepeatModeChanged: ");
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                Log.i(TAG, "onShuffleModeEnabledChanged: ");
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Errors reach the listener as onPlayingEnd; onPlayingError is not called from
                // this class.
                Log.i(TAG, "onPlayerError: ");
                if(listener != null)
                    listener.onPlayingEnd();
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.i(TAG, "onPositionDiscontinuity: ");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Log.i(TAG, "onPlaybackParametersChanged: ");
            }
        });
    }

    /**
     * Clearing durationSet first makes the next READY record this item's duration; setMediaSource
     * replaces whatever item was loaded before.
     */
    public void playStream(String url){
        durationSet = false;
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
        ProgressiveMediaSource audioSource =
                new ProgressiveMediaSource.Factory(httpDataSourceFactory).
                        createMediaSource(mediaItem);
        if (mPlayer != null && audioSource != null) {
            mPlayer.setMediaSource(audioSource);
            mPlayer.prepare();
            mPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Same steps as playStream, but through the default data source factory, so non-HTTP URIs such
     * as local files can be read.
     */
    public void playFileStream(String url){
        durationSet = false;
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
        ProgressiveMediaSource audioSource =
                new ProgressiveMediaSource.Factory(defaultDataSourceFactory).
                        createMediaSource(mediaItem);
        if (mPlayer != null && audioSource != null) {
            mPlayer.setMediaSource(audioSource);
            mPlayer.prepare();
            mPlayer.setPlayWhenReady(true);
        }
    }


    /**
     * ClippingMediaSource takes its bounds in microseconds: start 2,000,000 with length 3,000,000
     * plays the 2 s to 5 s section, and the duration recorded at READY is then the clip's 3 s.
     */
    public void playClipStream(String url, long start, long length){
        durationSet = false;
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
        ProgressiveMediaSource audioSource =
                new ProgressiveMediaSource.Factory(httpDataSourceFactory).
                        createMediaSource(mediaItem);
        ClippingMediaSource  clippingMediaSource = new ClippingMediaSource(audioSource, start, start + length);
        if (mPlayer != null && !Objects.equals(clippingMediaSource, null)) {
            mPlayer.setMediaSource(clippingMediaSource);
            mPlayer.prepare();
            mPlayer.setPlayWhenReady(true);
        }
    }


    /**
     * Only clears playWhenReady; the item stays loaded at its position, so resumePlayer continues
     * from there.
     */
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
     * Milliseconds within the current item; for a clipped item, 0 is the clip's start.
     */
    public void seekTo(long start){
        if(mPlayer != null){
            mPlayer.seekTo(start);
        }
    }

    /**
     * Reports the playWhenReady flag, so it is true while buffering as well as while playing, and
     * false after an end because the listener clears it.
     */
    public Boolean isPlayerPlaying(){
        return mPlayer.getPlayWhenReady();
    }

    /**
     * Only detaches the listener; the player and view stay alive and getSharedInstance still
     * returns this object.
     */
    public void destroy(){
        listener = null;
    }
}
