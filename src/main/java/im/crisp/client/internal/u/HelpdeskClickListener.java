/*
 * Routes a click on a view to a static HelpdeskFragment method picked by the fixed action code.
 * Each of 0, 1 and 2 has its own target, and every other integer falls through to the final
 * default call.
 */
package im.crisp.client.internal.u;

import android.view.View;

public final class HelpdeskClickListener implements View.OnClickListener {
    public final int action;
    public final HelpdeskFragment owner;

    public HelpdeskClickListener(HelpdeskFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                HelpdeskFragment.m(owner, view);
                break;
            case 1:
                HelpdeskFragment.i(owner, view);
                break;
            case 2:
                HelpdeskFragment.a(owner, view);
                break;
            default:
                HelpdeskFragment.f(owner, view);
                break;
        }
    }
}
