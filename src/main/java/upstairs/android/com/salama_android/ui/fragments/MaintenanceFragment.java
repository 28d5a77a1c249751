/*
 * Shows one of two full-screen panels over the host, chosen by the type string given to the
 * constructor. The framework recreates fragments through the empty constructor, so type is written
 * to the saved state and read back in onCreateView. Optional "msg" and "title" arguments replace
 * the no-connection texts. The reconnect button relaunches the host with its own intent. onAttach
 * only checks that the host implements the marker interface.
 */
package upstairs.android.com.salama_android.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import upstairs.android.com.salama_android.R;

/**
 * Full-screen notice shown over the host: "CONNECTION" shows the no-connection panel (texts from
 * the optional "msg" and "title" arguments, e.g. for a slow connection), "MAINTENANCE" the
 * maintenance panel. Reconnect restarts the host activity, which loads everything again.
 */
public class MaintenanceFragment extends Fragment {

    @BindView(R.id.connectionLayout)
    LinearLayout connectionLayout;
    @BindView(R.id.maintenanceLayout)
    LinearLayout maintenanceLayout;
    @BindView(R.id.wifi_msg_tv)
    TextView wifiMsgTv;
    @BindView(R.id.wifi_title_tv)
    TextView wifiTitleTv;
    private Unbinder unbinder;
    /**
     * Set only by the one-argument constructor. After recreation it stays null until onCreateView
     * restores it from "maintenance_type".
     */
    private String type;

    public MaintenanceFragment() {
        // Required empty public constructor
    }

    /**
     * type is "CONNECTION" or "MAINTENANCE".
     */
    public MaintenanceFragment(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maintenance, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A fresh fragment keeps its constructor value; only a recreated one, whose type is null,
        // reads the saved string.
        if (type == null && savedInstanceState != null)
            type = savedInstanceState.getString("maintenance_type");
        // Any value other than "CONNECTION", including a null that nothing restored, shows the
        // maintenance panel. Calling equals on the constant keeps a null type from throwing.
        boolean connection = "CONNECTION".equals(type);
        connectionLayout.setVisibility(connection ? View.VISIBLE : View.GONE);
        maintenanceLayout.setVisibility(connection ? View.GONE : View.VISIBLE);
        Bundle args = getArguments();
        if (args != null) {
            // A missing "msg" or "title" leaves the text that the layout already shows.
            if (args.getString("msg") != null)
                wifiMsgTv.setText(args.getString("msg"));
            if (args.getString("title") != null)
                wifiTitleTv.setText(args.getString("title"));
        }
        return view;
    }

    @OnClick(R.id.reconnect_btn)
    public void reconnect(View view) {
        // The intent is read before finish so the new instance of the host gets the same extras as
        // the one being closed.
        Intent intent = requireActivity().getIntent();
        requireActivity().finish();
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without the interface fails at attach time with a RuntimeException, not later
        // when the panel is shown.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null type is saved as null, which restores the maintenance panel.
        outState.putString("maintenance_type", type);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views must not be touched after this, because the view may outlive nothing
        // that refers to it.
        unbinder.unbind();
    }

    /**
     * Marks the activities that show this notice. It asks nothing of them.
     */
    public interface OnFragmentInteractionListener {
    }
}
