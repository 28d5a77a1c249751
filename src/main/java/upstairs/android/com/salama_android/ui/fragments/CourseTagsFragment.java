/*
 * Lists a course's tags as tappable chips inside a FlexboxLayout. In onCreateView it takes the
 * course from the host activity and calls prepareTags once per tag, in the course's tag order.
 * Tapping a chip asks the host to show courses for that tag's name. Each new view starts from a
 * freshly inflated, empty layout, so recreating the view does not duplicate chips.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.responses.AppCourse;
import upstairs.android.com.salama_android.data.models.responses.AppTag;
import upstairs.android.com.salama_android.helper.ScreenHelper;

public class CourseTagsFragment extends Fragment {

    private OnFragmentInteractionListener mListener;
    private Unbinder unbinder;
    @BindView(R.id.tagsLayout)
    FlexboxLayout tagsLayout;

    public CourseTagsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_course_tags, container, false);
        unbinder = ButterKnife.bind(this, view);

        AppCourse course = mListener.getAppCourse();
        // A null tag list from getTags throws NullPointerException in this loop; an empty list
        // leaves the layout empty.
        for (AppTag tag : course.getTags()) {
            prepareTags(tag);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Builds one styled TextView and appends it to tagsLayout. It needs tagsLayout bound, so it
     * only works between onCreateView and onDestroyView. Spacing is given in dp and converted to
     * pixels: 3 dp side and 4 dp top and bottom margins, and 20 dp side and 10 dp top and bottom
     * padding.
     */
    public void prepareTags(AppTag tag) {
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        int end = ScreenHelper.dpToPixel(3);
        int tp = ScreenHelper.dpToPixel(4);
        params.setMargins(end, tp, end, tp);
        params.setAlignSelf(2);
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(params);
        int ep = ScreenHelper.dpToPixel(20);
        int bp = ScreenHelper.dpToPixel(10);
        textView.setPadding(ep, bp, ep, bp);
        textView.setBackground(getResources().getDrawable(R.drawable.fade_blue_box));
        textView.setTextColor(getResources().getColor(R.color.fade_blue));
        // The size is taken in scaled pixels, the default unit of setTextSize(float).
        textView.setTextSize(15);
        textView.setTypeface(ResourcesCompat.getFont(requireActivity(), R.string.regular_font));
        textView.setText(tag.getName());
        tagsLayout.addView(textView);
        // The lambda captures this tag, so each chip reports its own name to the host.
        textView.setOnClickListener(v -> mListener.showCoursesByTag(tag.getName()));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    // To communicate with activity
    public interface OnFragmentInteractionListener {
        AppCourse getAppCourse();

        void showCoursesByTag(String tag);
    }
}
