/*
 * Routes clicks from the search dialog's buttons: action 0 closes it through onCloseClick, and any
 * other value calls onBackClick. HelpdeskSearchFragment passes 0 for its close button and 1 for
 * its article back button.
 */
package im.crisp.client.internal.u;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {
    public final int action;
    public final HelpdeskSearchFragment dialog;

    public SearchClickListener(HelpdeskSearchFragment dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                HelpdeskSearchFragment.onCloseClick(dialog, view);
                break;
            default:
                HelpdeskSearchFragment.onBackClick(dialog, view);
                break;
        }
    }
}
