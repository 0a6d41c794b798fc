/*
 * Forwards a view click to one of four static HelpdeskFragment methods, chosen by the action code
 * given at construction. Codes 0, 1 and 2 each select their own method, and any other value,
 * negative ones included, reaches the default branch.
 */
package im.crisp.client.internal.u;

import android.view.View;

public final class HelpdeskActionListener implements View.OnClickListener {
    public final int action;
    public final HelpdeskFragment owner;

    public HelpdeskActionListener(HelpdeskFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                HelpdeskFragment.g(owner, view);
                break;
            case 1:
                HelpdeskFragment.e(owner, view);
                break;
            case 2:
                HelpdeskFragment.j(owner, view);
                break;
            default:
                HelpdeskFragment.k(owner, view);
                break;
        }
    }
}
