/*
 * Shows a course PDF fetched from the URL passed in the "pdfFile" argument. onCreateView binds the
 * views, starts an endlessly spinning loader and launches LoadPdfStream. That task opens the URL
 * stream off the main thread, then on the main thread hands it to the PDF view, or shows a
 * connection toast if opening failed. The loader stops through cancelAnimation when the PDF has
 * loaded, when the stream is missing, or when the view is destroyed. Cancelling the animator is
 * what hides the loader, through its cancel listener.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import upstairs.android.com.salama_android.MethodsUtility;
import upstairs.android.com.salama_android.R;

public class PdfCourseMaterialFragment extends Fragment {

    @BindView(R.id.pdf_view)
    PDFView materialPdfView;
    @BindView(R.id.proceedLoader)
    FrameLayout forgotLoader;
    @BindView(R.id.payment_load_iv)
    ImageView forgotPassLoadIv;
    private Unbinder unbinder;
    private String pdfUrl;
    /**
     * Shared by the loader start, the load callbacks and onDestroyView; it is null until
     * animateOnProceed runs.
     */
    private android.animation.ObjectAnimator animator;

    public PdfCourseMaterialFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment PdfCourseMaterialFragment.
     */
    public static PdfCourseMaterialFragment newInstance() {
        return new PdfCourseMaterialFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments no view is made and no download starts.
        if (bundle == null) return null;
        View view = inflater.inflate(R.layout.fragment_pdf_course_material, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The loader starts before the download so that it is visible while the stream opens.
        animateOnProceed();
        // the URL must be set before the background task reads it
        pdfUrl = bundle.getString("pdfFile");
        // LoadPdfStream is an inner class, so it reads this fragment's pdfUrl and bound views when
        // it runs.
        new LoadPdfStream().execute();

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the endless animation together with the view; unbind follows, so a task that
        // finishes later sees null views.
        if (animator!=null)
            cancelAnimation();
        unbinder.unbind();
    }

    private void animateOnProceed() {
        forgotLoader.setVisibility(View.VISIBLE);
        // One turn takes 600 ms; with REVERSE mode and infinite repeats, the image turns from 0 to
        // 360 degrees and back until it is cancelled.
        animator = ObjectAnimator.ofFloat(forgotPassLoadIv, "rotation", 0f, 360f);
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
                // This is the only place the loader frame is hidden, so every stop goes through
                // cancelAnimation.
                if (forgotPassLoadIv != null)
                    forgotLoader.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @SuppressLint("StaticFieldLeak")
    class LoadPdfStream extends AsyncTask<Void, Void, InputStream>{

        @Override
        protected InputStream doInBackground(Void... voids) {
            // Stays null if the URL cannot be opened, and onPostExecute treats null as a
            // connection failure.
            InputStream input=null;
            try {
                input = new URL(pdfUrl).openStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return input;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // After unbind the bound views are null, so the result is dropped.
            if (materialPdfView == null) {
                // The unused stream is closed so the connection is not left open.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            if (inputStream == null) {
                // The spinner stops and the user is told of the connection problem; no retry is
                // attempted.
                cancelAnimation();
                MethodsUtility.toast(getContext(), getString(R.string.title_connection));
            } else {
                materialPdfView.fromStream(inputStream).onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // The loader keeps spinning until the PDF library reports that the pages
                        // are loaded.
                        cancelAnimation();
                    }
                })
                        .enableSwipe(true)
                        .swipeHorizontal(false)
                        .enableDoubletap(true)
                        .load();
            }

        }
    }

    private void cancelAnimation() {
        // The guard makes this a no-op before animateOnProceed has created the animator. cancel()
        // runs the cancel listener, which hides the loader; removing the listeners afterwards
        // keeps later calls from running it again.
        if (animator != null) {
            animator.cancel();
            forgotPassLoadIv.clearAnimation();
            animator.removeAllListeners();
        }
    }
}
