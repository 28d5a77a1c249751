package upstairs.android.com.salama_android.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import upstairs.android.com.salama_android.R;

/**
 * Full-screen loader: a dimmed backdrop (loaderBg) under a spinning progress bar. It blocks touches
 * to the screen beneath until the host removes it. Argument "isExam" tints the backdrop pink like
 * the exam screens; "profile" leaves the backdrop out so the profile screen stays visible.
 */
public class LoadingFragment extends Fragment {

    @BindView(R.id.loader_bg)
    ImageView loaderBg;
    private Unbinder unbinder;

    public LoadingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loading, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = getArguments();
        if (args != null) {
            if (args.getBoolean("isExam", false))
                loaderBg.setImageResource(R.color.pink);
            if (args.getBoolean("profile", false))
                loaderBg.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Marks the activities that show this loader. It asks nothing of them.
     */
    public interface OnFragmentInteractionListener {
    }
}
