/*
 * Shows a dialog built from the custom_dialog layout and bound with ButterKnife, carrying a prompt
 * and a value through its arguments bundle. Callers create it with newInstance. The hosting
 * context must implement the nested listener interface, or attaching throws. The binding made when
 * the view is created is released when the view is destroyed.
 */
package upstairs.android.com.salama_android.ui.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import upstairs.android.com.salama_android.R;

public class CustomDialog extends DialogFragment {

    /**
     * Bundle keys under which newInstance stores the prompt and value; onCreateView reads them
     * back with the same keys.
     */
    private static final String PROMPT_KEY = "prompt_key";
    private static final String VALUE_KEY = "value_key";

    private Unbinder unbinder;
    private EditText etValue;

    private CustomDialog.CustomDialogFragmentListener mListener;

    /**
     * Callback contract the hosting context must implement; onAttach enforces it.
     */
    public interface CustomDialogFragmentListener {
        void onEditTextDialogOK(String editTextStr, String tag);
    }

    /**
     * The strings go through setArguments so the framework can restore them when it recreates the
     * fragment.
     */
    public static CustomDialog newInstance(String prompt, String value) {
        Bundle args = new Bundle();
        args.putString(PROMPT_KEY, prompt);
        args.putString(VALUE_KEY, value);

        CustomDialog fragment = new CustomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any attaching context that is not a listener makes onAttach throw ClassCastException, so
        // hosting the dialog without the interface fails at attach time.
        if (context instanceof CustomDialog.CustomDialogFragmentListener) {
            mListener = (CustomDialog.CustomDialogFragmentListener)context;
        } else {
            throw new ClassCastException("Caller must implement Listener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_dialog, container, false);
        // The returned Unbinder is kept so that onDestroyView can release the bound view
        // references.
        unbinder = ButterKnife.bind(this, view);

        // Reads back the strings newInstance stored; a key that was never put yields null.
        final String prompt = getArguments().getString(PROMPT_KEY);
        final String value = getArguments().getString(VALUE_KEY);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having run first, since unbinder is only assigned there.
        unbinder.unbind();
    }
}
