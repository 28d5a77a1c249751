/*
 * Serves track data, audio recognition and node-progress results to the UI by forwarding to a
 * TrackRepository and a ProgressRepository. Track fetches and progress updates are started by one
 * method and read through a separate LiveData getter, so callers observe the getter and call the
 * trigger. Audio recognition works differently: its outcome is copied from the repository into a
 * local Resource list that callers observe. The view model also holds the active track id and the
 * track node list that callers set. A static getInstance returns one shared instance, created on
 * first use.
 */
package upstairs.android.com.salama_android.viewModels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.Track;
import upstairs.android.com.salama_android.data.models.TrackNode;
import upstairs.android.com.salama_android.data.models.UserNodeResult;
import upstairs.android.com.salama_android.data.models.requests.FileRequest;
import upstairs.android.com.salama_android.data.models.requests.SendNodeResultRequest;
import upstairs.android.com.salama_android.data.models.responses.AudioResponse;
import upstairs.android.com.salama_android.data.models.responses.AudioResult;
import upstairs.android.com.salama_android.data.models.responses.SendNodeResultsResponse;
import upstairs.android.com.salama_android.data.repositories.ProgressRepository;
import upstairs.android.com.salama_android.data.repositories.TrackRepository;

public class TrackViewModel extends AndroidViewModel {

    private final TrackRepository trackRepository;
    private final ProgressRepository progressRepository;
    /**
     * Filled only by checkAudioRecognition: first loading(null), then either an error with the
     * message or a success with the result list.
     */
    private final MutableLiveData<Resource<List<AudioResult>>> audioResultsData = new MutableLiveData<>();
    /**
     * Instance returned by getInstance; it is created once and reused by every later call.
     */
    private static TrackViewModel trackViewModel;
    private Long activeTrackId;
    private final int activeNodeId;
    private List<TrackNode> trackNodes;


    public TrackViewModel(@NonNull Application application) {
        super(application);
        trackRepository = new TrackRepository(application);
        progressRepository = new ProgressRepository(application);
        // -1 marks that no track is active until setActiveTrackId is called.
        activeTrackId = -1L;
        activeNodeId = -1;
    }

    /**
     * Synchronized on the class so two threads calling at once cannot both see null and build two
     * instances.
     */
    public synchronized static TrackViewModel getInstance(Application application) {
       if(trackViewModel == null) {
           trackViewModel = new TrackViewModel(application);
       }
       return trackViewModel;
    }

    public Long getActiveTrackId() {
        return activeTrackId;
    }

    public void setActiveTrackId(Long trackId) {
        this.activeTrackId = trackId;
    }

    /**
     * Only starts the fetch for the given page; the tracks arrive through getTracksLiveData.
     */
    public void getTracksData(boolean forceRefresh, int pageNumber) {
        trackRepository.fetchTracks(forceRefresh, pageNumber);
    }

    public void getTrackData(Long id) {
        trackRepository.fetchTrack(id);
    }

    public LiveData<Resource<List<Track>>> getTracksLiveData() {
        return trackRepository.getMutableTracksData();
    }

    public LiveData<Resource<List<AudioResult>>> getAudioResultsData() {
        return audioResultsData;
    }

    public void checkAudioRecognition(FileRequest fileRequest, String filepath, LifecycleOwner owner) {
        // Set to loading before the request so observers see progress, since LOADING updates from
        // the repository are ignored below.
        audioResultsData.setValue(Resource.loading(null));
        trackRepository.checkAudioRecognition(fileRequest, filepath);
        // The observer is bound to owner and removed after the first ERROR with a message or
        // SUCCESS with data, so each call maps one outcome. removeObservers drops every observer
        // owner has on the audio response, not only this one.
        trackRepository.getAudioResponse().observe(owner, response -> {
                switch (response.status) {
                    case LOADING:
                        break;
                    case ERROR:
                        if (response.message != null) {
                            trackRepository.getAudioResponse().removeObservers(owner);
                            audioResultsData.setValue(Resource.error(response.message, null));
                        }
                        break;
                    case SUCCESS:
                        if (response.data != null) {
                            trackRepository.getAudioResponse().removeObservers(owner);
                            // The response data is read as an AudioResponse, and only its result
                            // list is kept.
                            audioResultsData.setValue(Resource.success(((AudioResponse) response.data).getResults()));
                        }
                        break;
                }
        });
    }

    public LiveData<Resource<Track>> getTrackLiveData() {
        return trackRepository.getTrackLiveData();
    }

    public LiveData<Resource<TrackNode>> getNodeLiveData() {
        return trackRepository.getNodeLiveData();
    }

    /**
     * Returns the repository's LiveData for the result of sending this request.
     */
    public LiveData<Resource<SendNodeResultsResponse>> sendNodeResults(SendNodeResultRequest request) {
        return progressRepository.getSendNodeResultsResponse(request);
    }

    public LiveData<Resource<SendNodeResultsResponse>> nodeResultsResponse() {
        return progressRepository.getNodeResultsSaved();
    }

    public UserNodeResult getUserNodeResult() {
        return progressRepository.getNodeResult();
    }

    public LiveData<Resource<Boolean>> getIsNodeResultsSaved() {
        return progressRepository.getIsNodeSaved();
    }

    /**
     * The outcome of the update is read through isNodeUpdated rather than returned here.
     */
    public void updateProgressNode(SendNodeResultRequest request, int trackId, int nodeId) {
        progressRepository.updateUserProgressNode(request, trackId, nodeId);
    }

    public LiveData<Resource<Boolean>> isNodeUpdated() {
        return progressRepository.getIsNodeUpdated();
    }

    /**
     * Stores the list reference as given; getTrackNodes returns that same reference.
     */
    public void setTrackNodes(List<TrackNode> trackNodes) {
        this.trackNodes = trackNodes;
    }

    public List<TrackNode> getTrackNodes() {
        return trackNodes;
    }
}
