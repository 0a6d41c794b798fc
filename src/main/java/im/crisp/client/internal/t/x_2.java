package im.crisp.client.internal.t;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

public final class x_2 implements CompoundButton.OnCheckedChangeListener {
    public final int d;
    public final Fragment e;

    public x_2(Fragment fragment, int type) {
        this.d = type;
        this.e = fragment;
    }
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean unsafe) {
        switch (d) {
            default:
                f_2.o((f_2) e, button, unsafe);
                return;
            case 0:
                b_2.a((b_2) e, button, unsafe);
                return;
        }
    }
}
