package im.crisp.client.internal.t;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class v_2 implements View.OnClickListener {
    public final int d;
    public final Fragment e;

    public v_2(Fragment fragment, int type) {
        this.d = type;
        this.e = fragment;
    }
    @Override
    public final void onClick(View view) {
        switch (d) {
            default:
                e_2.a((e_2) e, view);
                return;
            case 0:
                b_2.i((b_2) e, view);
                return;
        }
    }
}
