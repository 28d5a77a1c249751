package upstairs.android.com.salama_android.mediaHelper;

/**
 * Playback events passed from AudioService and VideoService to their callers.
 */
public interface MediaCallbacks {

    // called when player starts playing or ends
    public interface playerCallBack{
        void onPlayingStart();
        void onPlayingEnd();
        /**
         * Only VideoService calls this, on a player error.
         */
        void onPlayingError();
    }

    void callbackObserver(Object object);
}
