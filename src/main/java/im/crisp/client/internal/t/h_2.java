package im.crisp.client.internal.t;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;

public final class h_2 extends Fragment {
    private static final String g = "h";

    private static final int i = 8;
    private static final int h = 10;

    private final im.crisp.client.internal.f.b_2.e0_2 f = new h_2$a(this);
    private im.crisp.client.internal.s.b_2 e;
    private GridLayoutManager d;

    // Refresh hook; currently does nothing.
    private void a() {
    }

    public static void a(h_2 fragment) {
        fragment.a();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.d = new GridLayoutManager(context, i);
        this.e = new im.crisp.client.internal.s.b_2(im.crisp.client.internal.v.m_2.getList());
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View pageView = inflater.inflate(R.layout.crisp_fragment_smileys, container, false);
        RecyclerView smileysRecycler = pageView.findViewById(R.id.crisp_recycler_smileys);
        smileysRecycler.setLayoutManager(this.d);
        smileysRecycler.addItemDecoration(new b_2((int) im.crisp.client.internal.v.f_2.a(h)));
        smileysRecycler.setAdapter(this.e);

        this.a();

        return pageView;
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

    public static final class b_2 extends RecyclerView.ItemDecoration {
        private final int a;

        public b_2(int spacing) {
            this.a = spacing;
        }

        @Override
        public void getItemOffsets(
                @NonNull Rect outRect, View view, RecyclerView parent,
                @NonNull RecyclerView.State state
        ) {
            outRect.left = this.a / 2;
            outRect.right = this.a / 2;
            outRect.bottom = 0;

            final int position = parent.getChildLayoutPosition(view);
            if (position / i == 0) {
                outRect.top = 0;
            } else {
                outRect.top = this.a;
            }
        }

    }
}
