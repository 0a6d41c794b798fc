/*
 * Shows a grid of smileys, eight per row, built from a static list fetched when the fragment
 * attaches. The grid's layout manager and adapter are created in onAttach. onCreateView wires them
 * to the RecyclerView together with a spacing decoration. A SmileysListener stays on the event bus
 * between onStart and onStop, and its refresh route ends in this fragment's refresh hook.
 */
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
import im.crisp.client.internal.f.EventBus;

public final class SmileysFragment extends Fragment {
    private static final String TAG = "h";

    /**
     * Column count. SpacingDecoration also divides positions by it to find the first row, so the
     * two must stay in step.
     */
    private static final int SPAN_COUNT = 8;
    private static final int SPACING = 10;

    private final EventBus.EventListener eventListener = new SmileysListener(this);
    private im.crisp.client.internal.s.b_2 adapter;
    private GridLayoutManager layoutManager;

    // Refresh hook; currently does nothing.
    private void refresh() {
    }

    public static void refresh(SmileysFragment fragment) {
        fragment.refresh();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Created before the view exists and reused when onCreateView wires the RecyclerView.
        this.layoutManager = new GridLayoutManager(context, SPAN_COUNT);
        this.adapter = new im.crisp.client.internal.s.b_2(im.crisp.client.internal.v.m_2.getList());
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View pageView = inflater.inflate(R.layout.crisp_fragment_smileys, container, false);
        RecyclerView smileysRecycler = pageView.findViewById(R.id.crisp_recycler_smileys);
        smileysRecycler.setLayoutManager(this.layoutManager);
        // SPACING is converted by f_2.a, and the result is truncated to int before it is used as
        // the gap.
        smileysRecycler.addItemDecoration(new SpacingDecoration((int) im.crisp.client.internal.v.f_2.a(SPACING)));
        smileysRecycler.setAdapter(this.adapter);

        this.refresh();

        return pageView;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getInstance().addListener(this.eventListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().removeListener(this.eventListener);
    }

    /**
     * Gives each cell half the spacing on both sides, so neighbours end up a full spacing apart.
     * Every row except the first gets a full spacing above it.
     */
    public static final class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(
                @NonNull Rect outRect, View view, RecyclerView parent,
                @NonNull RecyclerView.State state
        ) {
            outRect.left = this.spacing / 2;
            outRect.right = this.spacing / 2;
            outRect.bottom = 0;

            // Example with spacing 20: position 5 is in row 0 and gets top 0, position 9 is in row
            // 1 and gets top 20, and left and right are 10 each. A view with no position gives -1,
            // and -1 / 8 is 0 in Java, so it is treated as the first row.
            final int position = parent.getChildLayoutPosition(view);
            if (position / SPAN_COUNT == 0) {
                outRect.top = 0;
            } else {
                outRect.top = this.spacing;
            }
        }

    }
}
