/*
 * Bridges APIService calls to LiveData for screens: each fetch method sets a loading Resource,
 * enqueues the Retrofit call, and its callback replaces loading with success or an error message.
 * Every callback takes the same branches: a 2xx with a body becomes success (for the two enveloped
 * answers only when status is "success"), any other HTTP status becomes "unauthorized
 * credentials", and a transport failure is named by its exception type. Each repository instance
 * owns its own LiveData, so observers see only the fetches made on that instance.
 */
package upstairs.android.com.salama_android.data.repositories;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.Track;
import upstairs.android.com.salama_android.data.models.TrackNode;
import upstairs.android.com.salama_android.data.models.enums.Status;
import upstairs.android.com.salama_android.data.models.requests.FileRequest;
import upstairs.android.com.salama_android.data.models.responses.AppCourseExamNodesResponse;
import upstairs.android.com.salama_android.data.models.responses.AudioResponse;
import upstairs.android.com.salama_android.data.models.responses.CourseResponse;
import upstairs.android.com.salama_android.data.remote.APIService;
import upstairs.android.com.salama_android.data.remote.APIUtils;

/**
 * Wraps the track, exam-node and audio-recognition calls of APIService. Each fetch publishes
 * loading at once, then success or error from the Retrofit callback, on a LiveData created once
 * here and read through the matching getter. setValue requires the main thread, so call the
 * fetches from it.
 */
public class TrackRepository {

    /**
     * Created once in the constructor and shared by all the fetch methods.
     */
    private final APIService apiService;
    /**
     * Each LiveData keeps its last Resource, so an observer that subscribes later at once gets the
     * latest state, a past error included.
     */
    private final MutableLiveData<Resource<List<Track>>> tracksLiveData;
    private final MutableLiveData<Resource<Track>> trackLiveData;
    private final MutableLiveData<Resource<TrackNode>> nodeLiveData;
    /**
     * Holds the whole envelope, not only its results, so observers read the alternatives
     * themselves.
     */
    private final MutableLiveData<Resource<AudioResponse>> audioResponse;
    private final MutableLiveData<Resource<ArrayList<TrackNode>>> appCourseExamNodes;

    public TrackRepository(Application application) {
        apiService = APIUtils.getAPIService(application);
        tracksLiveData = new MutableLiveData<>();
        trackLiveData = new MutableLiveData<>();
        nodeLiveData = new MutableLiveData<>();
        audioResponse = new MutableLiveData<>();
        appCourseExamNodes = new MutableLiveData<>();
    }

    /**
     * The tracks of the course numbered pageNumber (the only tracks endpoint is per course).
     * Without forceRefresh a list this repository already loaded is kept and nothing is fetched;
     * the cache is this LiveData, not the Room tables.
     */
    public void fetchTracks(boolean forceRefresh, int pageNumber) {
        // Only SUCCESS counts as loaded: with forceRefresh false, a value that is still LOADING,
        // an ERROR or no value at all still leads to a new request.
        Resource<List<Track>> current = tracksLiveData.getValue();
        if (!forceRefresh && current != null && current.status == Status.SUCCESS) {
            return;
        }
        // Published before enqueue, so observers see loading before any callback can run.
        tracksLiveData.setValue(Resource.loading(null));

        // Retrofit on Android delivers these callbacks on the main thread, which is why setValue
        // may be called inside them.
        apiService.getTracks(pageNumber).enqueue(new Callback<CourseResponse>() {
            @Override
            public void onResponse(Call<CourseResponse> call, Response<CourseResponse> response) {
                // The body is a bare course object with no status field.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        tracksLiveData.setValue(Resource.success(response.body().getTracks()));
                    }
                } else {
                    // Any non-2xx status, such as 404 or 500 and not only 401, is reported with
                    // this message.
                    tracksLiveData.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<CourseResponse> call, Throwable t) {
                // Timeouts and unknown hosts are told apart by exception type; any other
                // Throwable, including a JSON conversion error raised by the converter, falls to
                // "Server error".
                if (t instanceof SocketTimeoutException) {
                    tracksLiveData.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    tracksLiveData.setValue(Resource.error("slow_connection", null));
                } else {
                    tracksLiveData.setValue(Resource.error("Server error", null));
                }
            }
        });
    }

    /**
     * Exposed as LiveData, so that values are set only inside this repository.
     */
    public LiveData<Resource<List<Track>>> getMutableTracksData() {
        return tracksLiveData;
    }

    /**
     * The body is the bare track with its nodes.
     */
    public void fetchTrack(Long id) {
        // There is no cache check here: every call fetches again and first replaces any earlier
        // track with loading.
        trackLiveData.setValue(Resource.loading(null));

        apiService.getTrack(id).enqueue(new Callback<Track>() {
            @Override
            public void onResponse(Call<Track> call, Response<Track> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The Track is published straight from the body, with its nodes list
                        // filled from the JSON; nothing is written to Room.
                        trackLiveData.setValue(Resource.success(response.body()));
                    }
                } else {
                    // As in fetchTracks, any non-2xx status gets this message.
                    trackLiveData.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<Track> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    trackLiveData.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    trackLiveData.setValue(Resource.error("slow_connection", null));
                } else {
                    trackLiveData.setValue(Resource.error("Server error", null));
                }
            }
        });
    }

    public LiveData<Resource<Track>> getTrackLiveData() {
        return trackLiveData;
    }

    public LiveData<Resource<TrackNode>> getNodeLiveData() {
        return nodeLiveData;
    }

    /**
     * Sends the FileRequest together with a locale; the result arrives in the AudioResponse
     * envelope.
     */
    public void checkAudioRecognition(FileRequest request, String locale) {
        audioResponse.setValue(Resource.loading(null));

        apiService.audioRecognition(request, locale).enqueue(new Callback<AudioResponse>() {
            @Override
            public void onResponse(Call<AudioResponse> call, Response<AudioResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A 2xx alone is not enough: the envelope status must equal "success"
                        // exactly, compared case-sensitively, or the error message is published
                        // instead.
                        if (response.body().getStatus().equals("success")) {
                            audioResponse.setValue(Resource.success(response.body()));
                        } else {
                            audioResponse.setValue(Resource.error("Failed to recognize audio", null));
                        }
                    }
                } else {
                    audioResponse.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<AudioResponse> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    audioResponse.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    audioResponse.setValue(Resource.error("slow_connection", null));
                } else {
                    audioResponse.setValue(Resource.error("Server error", null));
                }
            }
        });
    }

    public LiveData<Resource<AudioResponse>> getAudioResponse() {
        return audioResponse;
    }

    /**
     * examId selects the exam whose nodes are requested; the list is published only when the
     * envelope status is "success".
     */
    public void fetchExamNodes(int examId) {
        appCourseExamNodes.setValue(Resource.loading(null));

        apiService.fetchAppCourseExamNodes(examId).enqueue(new Callback<AppCourseExamNodesResponse>() {
            @Override
            public void onResponse(Call<AppCourseExamNodesResponse> call, Response<AppCourseExamNodesResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus().equals("success")) {
                            // Only results.examNodes is kept, and the rest of the envelope is
                            // dropped.
                            appCourseExamNodes.setValue(Resource.success(response.body().getResults().getExamNodes()));
                        } else {
                            appCourseExamNodes.setValue(Resource.error("Failed to get exam nodes", null));
                        }
                    }
                } else {
                    // Any non-2xx status, not only 401, is reported with this message.
                    appCourseExamNodes.setValue(Resource.error("unauthorized credentials", null));
                }
            }

            @Override
            public void onFailure(Call<AppCourseExamNodesResponse> call, Throwable t) {
                // The same exception-type mapping as the other fetches, so observers can share one
                // error handler.
                if (t instanceof SocketTimeoutException) {
                    appCourseExamNodes.setValue(Resource.error("Connection", null));
                } else if (t instanceof UnknownHostException) {
                    appCourseExamNodes.setValue(Resource.error("slow_connection", null));
                } else {
                    appCourseExamNodes.setValue(Resource.error("Server error", null));
                }
            }
        });
    }

    public LiveData<Resource<ArrayList<TrackNode>>> getAppCourseExamNodes() {
        return appCourseExamNodes;
    }
}
