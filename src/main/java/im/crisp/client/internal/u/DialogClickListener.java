/*
 * Forwards a click to a static handler chosen by the action code fixed at construction. Codes 0 to
 * 4 cast the fragment to HelpdeskFragment and call one of its static methods. Any other code casts
 * it to HelpdeskSearchFragment and calls onBottomBarClick.
 */
package im.crisp.client.internal.u;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final DialogFragment fragment;

    public DialogClickListener(DialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The cast follows the code, so a fragment of the other type throws ClassCastException on
        // the first click. HelpdeskSearchFragment passes 5 for its bottom bar, which reaches the
        // default branch.
        switch (action) {
            case 0:
                HelpdeskFragment.b((HelpdeskFragment) fragment, view);
                break;
            case 1:
                HelpdeskFragment.h((HelpdeskFragment) fragment, view);
                break;
            case 2:
                HelpdeskFragment.c((HelpdeskFragment) fragment, view);
                break;
            case 3:
                HelpdeskFragment.d((HelpdeskFragment) fragment, view);
                break;
            case 4:
                HelpdeskFragment.l((HelpdeskFragment) fragment, view);
                break;
            default:
                HelpdeskSearchFragment.onBottomBarClick((HelpdeskSearchFragment) fragment, view);
                break;
        }
    }
}
