/*
 * A help screen showing the app version, website and support email. The two contact values come
 * first from PrefManager configuration. If either is missing or empty, both are fetched as static
 * contents through AppRepository, and the result is read from its LiveData. While that request
 * loads, a LoadingFragment covers fragmentLayer. Both the back arrow and system back write
 * refresh=false to the "preferences" store before leaving.
 */
package upstairs.android.com.salama_android.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import upstairs.android.com.salama_android.R;
import upstairs.android.com.salama_android.data.models.Resource;
import upstairs.android.com.salama_android.data.models.responses.AppStaticContent;
import upstairs.android.com.salama_android.data.models.responses.AppStaticContentsResponse;
import upstairs.android.com.salama_android.data.repositories.AppRepository;
import upstairs.android.com.salama_android.helper.PrefManager;
import upstairs.android.com.salama_android.ui.fragments.LoadingFragment;

public class HelpActivity extends BaseActivity implements View.OnClickListener, LoadingFragment.OnFragmentInteractionListener
{
    @BindView(R.id.backArrow)ImageView backArrow;
    @BindView(R.id.web_site)TextView webSiteTv;
    @BindView(R.id.support_email)TextView emailSupport;
    @BindView(R.id.version)TextView versionTv;

    private Unbinder unbinder;
    private String website = "";
    private String support = "";
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        unbinder = ButterKnife.bind(this);

        backArrow.setOnClickListener(this);
        // The version label is a fixed string, not read from the package.
        versionTv.setText("v 1.1.5");
        prefManager = new PrefManager(getApplicationContext());
        loadStaticContents();
    }

    private void loadStaticContents()
    {
        website = prefManager.getConfigurationValue("website");
        support = prefManager.getConfigurationValue("support_email");

        // Both values must be non-null and non-empty to skip the fetch; if only one is present,
        // both are fetched again.
        if (website != null && !website.equals("") && support != null && !support.equals(""))
        {
            webSiteTv.setText(website);
            emailSupport.setText(support);
            return;
        }

        AppRepository appRepository = new AppRepository(getApplicationContext());
        // The request body lists the two short codes that the loop below matches on.
        appRepository.fetchAppStaticContents("{\"short_codes\":[\"salamah_support_email\",\"salamah_website\"]}");
        // The observer is tied to this activity's lifecycle, so it stops on destroy even if it was
        // never removed.
        appRepository.getStaticContent().observe(this, new Observer<Resource<AppStaticContentsResponse>>()
        {
            @Override
            public void onChanged(Resource<AppStaticContentsResponse> appStaticContent)
            {
                switch (appStaticContent.status)
                {
                    case SUCCESS:
                        if (appStaticContent.data != null)
                        {
                            // The observer is removed only when data arrived, so a success with
                            // null data leaves it attached for later emissions.
                            appRepository.getStaticContent().removeObservers(HelpActivity.this);
                            for (AppStaticContent content : appStaticContent.data.getResults().getAppStaticContents())
                            {
                                // Short codes other than these two are ignored; a code that
                                // repeats in the list overwrites the earlier text.
                                if (content.getShort_code().equals("salamah_website")) {
                                    webSiteTv.setText(content.getDescription());
                                }
                                if (content.getShort_code().equals("salamah_support_email")) {
                                    emailSupport.setText(content.getDescription());
                                }
                            }
                        }
                        // The loader is hidden even when data was null, since SUCCESS ends the
                        // request either way.
                        showLoader(false);
                        break;
                    case ERROR:
                        appRepository.getStaticContent().removeObservers(HelpActivity.this);
                        showLoader(false);
                        break;
                    case LOADING:
                        showLoader(true);
                        break;
                }
            }
        });
    }

    /**
     * Each true call adds another LoadingFragment; each false call removes only the one
     * findFragmentById returns, so calls must come in pairs to clear the layer.
     */
    private void showLoader (boolean isShown){
        FragmentManager m = getSupportFragmentManager();
        // Looked up before any transaction, so a false call removes whatever fragment currently
        // sits in fragmentLayer.
        Fragment fragmentById = m.findFragmentById(R.id.fragmentLayer);
        if (isShown) {
            m.beginTransaction().add(R.id.fragmentLayer, new LoadingFragment(), "loader").commitAllowingStateLoss();
        }
        else if (fragmentById != null){
            m.beginTransaction().remove(fragmentById).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // Identity comparison against the bound view, since this listener is attached only to
        // backArrow.
        if (v == backArrow)
            onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        // The same refresh=false write as in CourseInfoActivity, queued asynchronously before the
        // activity finishes.
        getSharedPreferences("preferences", MODE_PRIVATE).edit().putBoolean("refresh", false).apply();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
