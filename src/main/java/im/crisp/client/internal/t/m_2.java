/*
 * Click listener with no per-instance state besides its type code, which routes the clicked view
 * to one of three static handlers.
 */
package im.crisp.client.internal.t;

import android.view.View;

public final class m_2 implements View.OnClickListener {
    public final int type;
    /**
     * Shared instances for codes 0, 1 and 2; code 2 matches no case, so it reaches the default
     * branch and calls f_2.n.
     */
    public static final m_2 e = new m_2(0);
    public static final m_2 f = new m_2(1);
    public static final m_2 g = new m_2(2);

    public m_2(int type) {
        this.type = type;
    }
    @Override
    public final void onClick(View view) {
        switch (type) {
            default:
                f_2.n(view);
                return;
            case 0:
                a_2.p(view);
                return;
            case 1:
                c_2.n(view);
                return;
        }
    }
}
