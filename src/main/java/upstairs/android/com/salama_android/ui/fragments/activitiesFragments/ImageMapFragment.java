/*
 * Shows an image-map activity: the image from the ActivityNodeImageMap in the arguments is loaded
 * with Picasso, and each marker becomes a red circle stacked over the image that reveals its text
 * when tapped. There is nothing to answer, so the next button is enabled as soon as the view is
 * built. The host's evaluateAnswer decides whether a correct result is reported right away.
 */
package upstairs.android.com.salama_android.ui.fragments.activitiesFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.activities.ActivityNode;
import upstairs.android.com.salama_android.data.models.activities.ActivityNodeImageMap;
import upstairs.android.com.salama_android.data.models.activities.ImageMapModel;
import upstairs.android.com.salama_android.data.models.activities.Marker;
import upstairs.android.com.salama_android.helper.ScreenHelper;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ImageMapFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class ImageMapFragment extends Fragment {

    /**
     * Target of the Picasso load; its parent is the container that markers are added to.
     */
    @BindView(R.id.course_image)
    ImageView imageMap;

    private Unbinder unbinder;

    private OnFragmentInteractionListener mListener;

    public ImageMapFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image_map, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle bundle = getArguments();

        if (bundle == null) {
            return null;
        }

        // Assumes the parcelable under "data" is an ActivityNodeImageMap; any other node type
        // throws ClassCastException.
        ActivityNode activityNode = bundle.getParcelable("data");
        ImageMapModel activity = ((ActivityNodeImageMap) activityNode).getActivity();
        // With no URL, the image keeps whatever the layout gives it, and markers are still added.
        if (activity.getMedia().getUrl() != null)
            Picasso.get().load(activity.getMedia().getUrl()).into(imageMap);
        List<Marker> markers = activity.getMarkers();
        List<ViewGroup> markersViewList = new ArrayList<>();
        // All marker views are built first and then attached in list order, which fixes their
        // vertical stacking.
        for(Marker marker: markers){
            markersViewList.add(prepareMarker(marker));
        }
        for(ViewGroup markerView: markersViewList){
            addMarkerToImageMap(imageMap, markerView);
        }
        // mListener is set in onAttach, which runs before onCreateView.
        if (mListener.evaluateAnswer())
            mListener.checkAnswer(true);
        mListener.toggleNextButton(true);
        return view;
    }

    /**
     * Builds a vertical layout holding the marker image, with the text (converted from HTML by
     * MethodsUtility.html2text, 80dp wide) left unattached at first. Tapping the image attaches
     * the text below it, and tapping the text detaches it again, so the two listeners toggle the
     * text.
     */
    private LinearLayout prepareMarker(Marker marker) {
        LinearLayout linearLayout = new LinearLayout(requireContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView markerImage = new ImageView(requireContext());
        linearLayout.addView(markerImage);
        markerImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView markerText = new TextView(requireContext());
        markerText.setLayoutParams(new ViewGroup.LayoutParams(ScreenHelper.dpToPixel(80), ViewGroup.LayoutParams.WRAP_CONTENT));
        markerText.setTextColor(getResources().getColor(R.color.white));
        markerText.setTypeface(ResourcesCompat.getFont(requireActivity(), R.string.regular_font));
        markerText.setText(MethodsUtility.html2text(marker.getContent()));
        markerText.setBackground(getResources().getDrawable(R.drawable.marker_box));
        markerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.removeView(v);
            }
        });
        markerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent check prevents adding a view that is already attached, which Android
                // rejects with an exception.
                if (markerText.getParent() == null)
                    linearLayout.addView(markerText);
            }
        });

        return linearLayout;
    }

    private void addMarkerToImageMap(ImageView imageMap, ViewGroup markersImageLayout) {
        // A marker carries no position: each goes over the image's corner, below the ones before.
        ((ImageView) markersImageLayout.getChildAt(0)).setImageResource(R.drawable.red_circle);
        ViewGroup map = (ViewGroup) imageMap.getParent();
        // The offset is 56dp times the number of views already beside the image: if the image is
        // alone in its parent, the first marker gets 0 and the second 56dp. It is computed before
        // addView, so the marker being added is not counted.
        markersImageLayout.setTranslationY(ScreenHelper.dpToPixel(56) * (map.getChildCount() - 1));
        map.addView(markersImageLayout);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching throws.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Same callbacks as GroupingFragment's listener; this fragment calls only toggleNextButton,
     * evaluateAnswer and checkAnswer.
     */
    public interface OnFragmentInteractionListener {
        void toggleNextButton(Boolean enabled);

        void checkAnswer(boolean withResult);

        boolean evaluateAnswer();

        void saveExamAnswer(int nodeId, int score, String result, boolean isCorrect);
    }

}
