/*
 * Shows a title-less dialog that inflates the loading layout and cannot be cancelled. Back presses
 * and outside taps do not close it, so whoever shows it must dismiss it.
 */
package im.crisp.client.internal.u;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import im.crisp.client.R;

public final class LoadingDialogFragment extends DialogFragment {
    public static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the content view is installed.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final View rootView = inflater.inflate(
                R.layout.crisp_fragment_dialog_loading,
                container,
                false
        );

        setCancelable(false);

        return rootView;
    }
}
