/*
 * Binds SliderAdapterFragment's view fields to the views in its inflated layout and routes clicks
 * on the slide image to onImageClicked. ButterKnife's required lookups throw if an id is missing
 * or the view has the wrong type. unbind reverses everything: it nulls each field and detaches the
 * click listener, and it can run only once.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.flexbox.FlexboxLayout;

import upstairs.android.com.salama_android.R;

public class SliderAdapterFragment_ViewBinding implements Unbinder {
    private SliderAdapterFragment target;

    /**
     * Keeps the clicked view so that unbind can remove its listener after the fragment fields are
     * cleared.
     */
    private View view7f0a030d;

    public SliderAdapterFragment_ViewBinding(final SliderAdapterFragment target, View source) {
        this.target = target;

        View view;
        target.playerView = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'playerView'", PlayerView.class);
        target.mediaLayout = Utils.findRequiredViewAsType(source, R.id.media_layout, "field 'mediaLayout'", FlexboxLayout.class);
        target.vcLayout = Utils.findRequiredViewAsType(source, R.id.voice_layout, "field 'vcLayout'", FlexboxLayout.class);
        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", FlexboxLayout.class);
        target.videoText = Utils.findRequiredViewAsType(source, R.id.video_text, "field 'videoText'", TextView.class);
        target.voiceLayout = Utils.findRequiredViewAsType(source, R.id.voiceLayout, "field 'voiceLayout'", FrameLayout.class);
        target.voiceCircle = Utils.findRequiredViewAsType(source, R.id.voiceCircle, "field 'voiceCircle'", FrameLayout.class);
        target.audioIv = Utils.findRequiredViewAsType(source, R.id.audio_iv, "field 'audioIv'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        // A single lookup serves both the field and the click method, and the view is then cast to
        // ImageView separately.
        view = Utils.findRequiredView(source, R.id.slide_image, "field 'slideImage' and method 'onImageClicked'");
        target.slideImage = Utils.castView(view, R.id.slide_image, "field 'slideImage'", ImageView.class);
        view7f0a030d = view;
        // ButterKnife's debouncing listener ignores rapid repeated clicks, so one tap opens at
        // most one viewer.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onImageClicked(clickedView);
            }
        });
        target.slideText = Utils.findRequiredViewAsType(source, R.id.slide_text, "field 'slideText'", TextView.class);
    }

    /**
     * Clearing target first makes a second call throw instead of silently nulling fields again.
     */
    @Override
    public void unbind() {
        SliderAdapterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerView = null;
        target.mediaLayout = null;
        target.vcLayout = null;
        target.videoLayout = null;
        target.videoText = null;
        target.voiceLayout = null;
        target.voiceCircle = null;
        target.audioIv = null;
        target.progressBar = null;
        target.slideImage = null;
        target.slideText = null;

        // Removing the listener stops the view from holding the anonymous class, which keeps a
        // reference to the fragment.
        view7f0a030d.setOnClickListener(null);
        view7f0a030d = null;
    }
}
