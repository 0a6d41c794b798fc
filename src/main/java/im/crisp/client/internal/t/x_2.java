/*
 * Checked-change listener that forwards the button, its new checked state and the stored fragment
 * to a static handler chosen by the type code.
 */
package im.crisp.client.internal.t;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

public final class x_2 implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Fragment fragment;

    public x_2(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (type) {
            default:
                // The fragment is cast to f_2 for every code except 0, which casts it to b_2.
                f_2.o((f_2) fragment, button, isChecked);
                return;
            case 0:
                b_2.a((b_2) fragment, button, isChecked);
                return;
        }
    }
}
