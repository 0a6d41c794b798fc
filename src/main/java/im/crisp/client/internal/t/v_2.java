/*
 * Click listener that forwards the clicked view with its stored fragment to a static handler
 * chosen by the type code: b_2.i for 0 and e_2.a otherwise.
 */
package im.crisp.client.internal.t;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class v_2 implements View.OnClickListener {
    public final int type;
    public final Fragment fragment;

    public v_2(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        switch (type) {
            default:
                e_2.a((e_2) fragment, view);
                return;
            case 0:
                b_2.i((b_2) fragment, view);
                return;
        }
    }
}
