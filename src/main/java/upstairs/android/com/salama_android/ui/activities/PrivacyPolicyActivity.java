/*
 * Shows a static page, chosen by the Intent's "type" extra, in a WebView. onCreate binds the view
 * and calls loadStaticContent, which asks AppRepository for the static contents with that short
 * code and observes the resulting LiveData. On success the description of the matching entry is
 * loaded as a URL, and the loading fragment added on LOADING is removed when the page finishes.
 * The observer removes itself on SUCCESS with data and on ERROR, so later emissions are ignored.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.responses.AppStaticContent;
import upstairs.android.com.salama_android.data.models.responses.AppStaticContentsResponse;
import upstairs.android.com.salama_android.data.repositories.AppRepository;
import upstairs.android.com.salama_android.ui.fragments.LoadingFragment;

public class PrivacyPolicyActivity extends BaseActivity implements LoadingFragment.OnFragmentInteractionListener{

    private Unbinder unbinder;

    @BindView(R.id.privacy_web_view)
    WebView webView;

    /**
     * Stays empty unless the response holds an entry whose short code equals type.
     */
    private String privacyPolicyUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        unbinder = ButterKnife.bind(this);
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        String type = getIntent().getStringExtra("type");
        loadStaticContent(type);

    }


    private void loadStaticContent(String type) {
        // The body is a JSON object with a one-element short_codes array; for type "privacy" it
        // reads {"short_codes":["privacy"]}.
        String request = "{\"short_codes\":[\"" + type + "\"]}";

        AppRepository appRepository = new AppRepository(getApplicationContext());
        appRepository.fetchAppStaticContents(request);
        // Observing with this activity as owner stops updates when it is destroyed.
        appRepository.getStaticContent().observe(this, new Observer<Resource<AppStaticContentsResponse>>() {
            @Override
            public void onChanged(Resource<AppStaticContentsResponse> appStaticContentsResponseResource) {

                switch (appStaticContentsResponseResource.status){
                    case LOADING:
                        showLoader(true);
                        break;
                    case SUCCESS:
                        if(appStaticContentsResponseResource.data != null){
                            // Detaching first stops any repeated SUCCESS emission from loading the
                            // page again.
                            appRepository.getStaticContent().removeObservers(PrivacyPolicyActivity.this);
                            // If several entries match type, the last one's description wins.
                            for(AppStaticContent appStaticContent:  appStaticContentsResponseResource.data.getResults().getAppStaticContents()){
                                if(appStaticContent.getShort_code().equals(type)){
                                    privacyPolicyUrl = appStaticContent.getDescription();
                                }
                            }

                            // onPageFinished in the client set just below hides the loader that
                            // the LOADING state added.
                            webView.loadUrl(privacyPolicyUrl);
                            webView.setWebViewClient(new WebViewClient(){
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    showLoader(false);
                                }
                            });
                        }
                        break;
                    case ERROR:
                        // On ERROR the observer is detached and the loader hidden, leaving the
                        // WebView without a page.
                        appRepository.getStaticContent().removeObservers(PrivacyPolicyActivity.this);
                        showLoader(false);
                    default:
                        break;


                }

            }
        });


    }



    /**
     * When isLoading is true, adds a new LoadingFragment to fragmentLayer; otherwise removes
     * whatever fragment sits in that container, if any.
     */
    private void showLoader(boolean isLoading ){
        Fragment loadingFragment = getSupportFragmentManager().findFragmentById(R.id.fragmentLayer);
        if(isLoading){
            // commitAllowingStateLoss lets the transaction run after the activity state has been
            // saved instead of throwing.
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayer,
                    new LoadingFragment(), "loader").commitAllowingStateLoss();
        }else if(loadingFragment != null){
            getSupportFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind nulls webView so it is not used after destruction.
        unbinder.unbind();
    }
}
