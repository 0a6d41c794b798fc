package im.crisp.client.internal.t;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class i_2 implements View.OnClickListener {
    public final int d;
    public final Fragment e;

    public i_2(Fragment fragment, int type) {
        this.d = type;
        this.e = fragment;
    }
    @Override
    public final void onClick(View view) {
        switch (d) {
            default:
                b_2.m((b_2) e, view);
                return;
            case 0:
                a_2.q((a_2) e, view);
                return;
        }
    }
}
