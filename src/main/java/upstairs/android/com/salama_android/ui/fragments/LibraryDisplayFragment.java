/*
 * Renders one course card in the user's library: title, cover image, finished-track count and
 * percentage, and subscription status. newInstance packs the course, the finished path nodes and
 * the total node count into arguments, and onCreateView unpacks them before filling the bound
 * views. Taps go to the host through OnFragmentInteractionListener. The details control asks for
 * course info, while the card or image opens an active course or sends an inactive one back to
 * course selection.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.SubscribedAppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppUserPathNode;

public class LibraryDisplayFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.finish_tracks)
    TextView finishTracksTv;
    @BindView(R.id.course_image)
    ImageView image;
    @BindView(R.id.last_update_tv)
    TextView lastUpdateTv;
    @BindView(R.id.course_progress)
    ProgressBar courseProgress;
    long hours = 0;
    private Unbinder unbinder;
    /**
     * Path nodes the user has finished; their count is the numerator of the progress.
     */
    private ArrayList<AppUserPathNode> appUserPathNodes ;
    /**
     * Total node count of the course, used as the denominator of the progress.
     */
    private int pathNodesSize ;
    private OnFragmentInteractionListener mListener;
    /**
     * Read from the parcelable that newInstance stored as an AppCourse, so the stored object must
     * be a SubscribedAppCourse for the assignment to succeed.
     */
    private SubscribedAppCourse appCourse;

    public LibraryDisplayFragment() {
    }

    public static Fragment newInstance(AppCourse course , ArrayList<AppUserPathNode> userPathNodes, int size) {
        Fragment fragment = new LibraryDisplayFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("course", course);
        arguments.putParcelableArrayList("userPathNodes", userPathNodes);
        arguments.putInt("nodesSize",size);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // Without arguments no view is inflated and null is returned, leaving the fragment with no
        // UI.
        if (getArguments() == null) {
            return null;
        }
        appCourse = getArguments().getParcelable("course");
        appUserPathNodes = getArguments().getParcelableArrayList("userPathNodes");
        pathNodesSize= getArguments().getInt("nodesSize");
        view = inflater.inflate(R.layout.fragment_library_display, container, false);
        unbinder = ButterKnife.bind(this, view);
        // For example, 3 finished of 12 shows "3/12".
        finishTracksTv.setText(appUserPathNodes.size()+"/"+pathNodesSize);
        // Float division avoids integer truncation: 3 / 12 gives 0.25, times 100 is 25. A total of
        // 0 gives NaN with 0 finished, or Infinity otherwise, which Math.round turns into 0 or
        // Integer.MAX_VALUE.
        float progress = ((float)appUserPathNodes.size() / pathNodesSize )* 100;
        Log.i("progress","TracksSuccessful: "+progress);
        courseProgress.setProgress(Math.round(progress));
        text.setText(appCourse.getTitle());
        // The image is loaded only when the course has a media id and that media carries a URL.
        if (appCourse.getImage_media_id() != null) {
            String imageUrl = appCourse.getImage_media().getUrl();
            if (imageUrl != null) {
                Picasso.get().load(Uri.parse(imageUrl)).into(image);
            }
        }
        // Positive remaining days show the end date from getDateFromDays in the device's display
        // language. Zero or fewer shows the renewal text, and null leaves the view as inflated.
        if (appCourse.getRemaining_days() != null) {
            if (appCourse.getRemaining_days() > 0)
                lastUpdateTv.setText(getResources().getString(R.string.subscribed_until) + " " + MethodsUtility.getDateFromDays(Integer.parseInt(appCourse.getRemaining_days().toString()), Locale.getDefault().getDisplayLanguage()));
            else
                lastUpdateTv.setText(getResources().getText(R.string.renew_subscription));
        }

        return view;
    }

    @OnClick(R.id.details_tv)
    public void showDetails(View view) {
        // Hands the whole course to the host so it can show the details.
        mListener.redirectToCourseInfo(appCourse);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attachment fails at once if the host does not implement the listener, which every click
        // handler here needs.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Shared handler for the cover image and the card. An active course opens through
     * libraryItemSelected, and an inactive one goes to redirectToCourses.
     */
    @OnClick({R.id.course_image, R.id.course_item_card})
    @Override
    public void onClick(View view) {
        if (appCourse.getIs_active())
            mListener.libraryItemSelected(appCourse);
        else
            redirectToCourses();
    }

    private void redirectToCourses() {
        // Passes true as fromLibrary, so the host knows the selection came from the library.
        SubscribedAppCourse product = appCourse;
        mListener.courseSelected(product, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Implemented by the hosting context; each method receives the course this card holds.
     */
    public interface OnFragmentInteractionListener {
        void libraryItemSelected(SubscribedAppCourse appCourse);

        void redirectToCourseInfo(AppCourse appCourse);

        void courseSelected(AppCourse appCourse, boolean fromLibrary);
    }
}
