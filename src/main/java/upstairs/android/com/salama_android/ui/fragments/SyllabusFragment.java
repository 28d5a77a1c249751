/*
 * Shows an HTML description in a WebView, with pinch zoom but no on-screen zoom buttons, and
 * overlays a rotating loader until the page finishes. newInstance stores the description, and
 * onCreateView returns no view when there are no arguments. animateOnProceed shows the loader and
 * starts an endless back-and-forth rotation. onPageFinished cancels that rotation, and the cancel
 * listener hides the loader.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import upstairs.android.com.salama_android.R;

public class SyllabusFragment extends Fragment {

    @BindView(R.id.syllabus_webview)
    WebView syllabusWebView;
    @BindView(R.id.proceedLoader)
    FrameLayout proceedLayout;
    @BindView(R.id.payment_load_iv)
    ImageView loadIv;
    private Unbinder unbinder;

    public static SyllabusFragment newInstance(String desc, String packageID) {
        SyllabusFragment fragment = new SyllabusFragment();
        Bundle args = new Bundle();
        args.putString("description", desc);
        fragment.setArguments(args);
        return fragment;
    }

    public SyllabusFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private ObjectAnimator animator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Returning null here means the fragment shows no UI at all rather than an empty page.
        if (args == null) return null;
        View view = inflater.inflate(R.layout.fragment_syllabus, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The loader starts before the HTML is loaded so that it covers the page while rendering.
        animateOnProceed();
        syllabusWebView.getSettings().setBuiltInZoomControls(true);
        syllabusWebView.getSettings().setDisplayZoomControls(false);
        String desc = args.getString("description");
        syllabusWebView.loadData(desc,
                "text/html", "UTF-8");
        syllabusWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                cancelAnimation();
            }
        });
        return view;
    }

    /**
     * With INFINITE and REVERSE repeats, each 600ms pass alternates between 0 to 360 and 360 to 0
     * degrees, until cancelled.
     */
    private void animateOnProceed() {
        proceedLayout.setVisibility(View.VISIBLE);
        animator = ObjectAnimator.ofFloat(loadIv, "rotation", 0f, 360f);
        animator.setDuration(600);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // loadIv and proceedLayout are nulled together on unbind, so checking loadIv shows
                // whether proceedLayout is still bound.
                if (loadIv != null)
                    proceedLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * cancel runs onAnimationCancel, which hides the loader, before the listeners are removed, so
     * the order matters.
     */
    private void cancelAnimation() {
        if (loadIv != null) {
            animator.cancel();
            loadIv.clearAnimation();
            animator.removeAllListeners();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
        // Listeners are removed after unbinding so that a late cancel does not touch cleared
        // views.
        if (animator != null)
            animator.removeAllListeners();
    }
}
