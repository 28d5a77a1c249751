/*
 * Displays one image in a zoomable PhotoView inside a frameless, transparent full-screen dialog.
 * The dialog closes when the close control is tapped or the image is swiped in any direction.
 * newInstance stores the image address in the arguments and onCreate reads it back. onCreateView
 * loads it with Picasso and attaches a SwipeDismissBehavior to the layout that holds the viewer.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

import upstairs.android.com.salama_android.R;

public class ImageViewerFragment extends DialogFragment {
    @BindView(R.id.photo_viewer)
    PhotoView imageViewer;
    @BindView(R.id.viewer_layout)
    FrameLayout viewerLayout;
    private Dialog dialog;
    /**
     * Starts empty, so a missing arguments bundle skips the load in onCreateView.
     */
    private String imageUrl="";
    private SwipeDismissBehavior<FrameLayout> swipeDismissBehavior;
    private Unbinder unbinder;

    public ImageViewerFragment() {
        // Required empty public constructor
    }

    /**
     * The value is stored under the key image_type but is read back and parsed as a URI, so
     * callers pass the image address.
     */
    public static ImageViewerFragment newInstance(String type) {
        ImageViewerFragment fragment = new ImageViewerFragment();
        Bundle args = new Bundle();
        args.putString("image_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // No-title must be requested before content is added to the window. The rest makes the
        // window fill the screen with a transparent background, so only the layout's own content
        // shows.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //noinspection ConstantConditions
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.START | Gravity.TOP);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This still runs before onCreateDialog builds the dialog, so the frameless style takes
        // effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
        if (getArguments() != null) {
            imageUrl = getArguments().getString("image_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image_viewer, container, false);
        unbinder = ButterKnife.bind(this, view);
        // An empty address skips loading and leaves the viewer blank; otherwise Picasso loads the
        // image asynchronously into the PhotoView.
        if (!imageUrl.equals(""))
            Picasso.get().load(Uri.parse(imageUrl)).into(imageViewer);

        // viewerLayout's parent must be a CoordinatorLayout, because its layout params are cast to
        // CoordinatorLayout.LayoutParams to attach this behavior; any other parent throws
        // ClassCastException.
        swipeDismissBehavior = new SwipeDismissBehavior<>();
        // A swipe in any direction counts, and once the view is swiped away the listener dismisses
        // the dialog.
        swipeDismissBehavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
        swipeDismissBehavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
            @Override
            public void onDismiss(View view) {
                dismiss();
            }

            @Override
            public void onDragStateChanged(int state) {

            }
        });

        ((CoordinatorLayout.LayoutParams) viewerLayout.getLayoutParams()).setBehavior(swipeDismissBehavior);
        return view;
    }

    @OnClick(R.id.close_viewer_iv)
    public void closeViewer(View view) {
        dismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null)
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null)
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Releases the ButterKnife bindings, nulling the views and removing the close listener.
        unbinder.unbind();
    }
}
