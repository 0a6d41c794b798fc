/*
 * Click listener that hands the clicked view and a stored fragment to a static handler picked by
 * the type code.
 */
package im.crisp.client.internal.t;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class i_2 implements View.OnClickListener {
    public final int type;
    public final Fragment fragment;

    public i_2(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        switch (type) {
            // Code 0 casts the fragment to a_2 and every other code casts it to b_2, so a
            // mismatched fragment throws ClassCastException only when the view is clicked.
            default:
                b_2.m((b_2) fragment, view);
                return;
            case 0:
                a_2.q((a_2) fragment, view);
                return;
        }
    }
}
