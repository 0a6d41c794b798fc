package im.crisp.client.internal.t;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;

public final class g_2 extends Fragment {
    private final im.crisp.client.internal.f.b_2.e0_2 f = new g_2$a(this);
    private RecyclerView e;
    private im.crisp.client.internal.r.i_2 d;

    // Accessors used by the listener in g_2$a.
    public static im.crisp.client.internal.r.i_2 a(g_2 fragment) {
        return fragment.d;
    }

    public static void b(g_2 fragment) {
        fragment.a();
    }

    public static RecyclerView c(g_2 fragment) {
        return fragment.e;
    }

    // Scrolls the list to its last item.
    private void a() {
        if (this.d != null) {
            this.e.scrollToPosition(this.d.getItemCount() - 1);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.d = new im.crisp.client.internal.r.i_2(im.crisp.client.internal.b.a_2.i().l());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.crisp_fragment_messages, container, false);

        this.e = v.findViewById(R.id.crisp_fragment_messages);
        this.e.setAdapter(this.d);

        this.a();

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.e.setAdapter(null);
        this.d = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        im.crisp.client.internal.f.b_2.l().a(this.f);
    }

    @Override
    public void onStop() {
        super.onStop();
        im.crisp.client.internal.f.b_2.l().b(this.f);
    }
}
