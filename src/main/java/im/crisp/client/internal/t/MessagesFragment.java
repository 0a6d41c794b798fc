/*
 * Shows a RecyclerView of chat messages and keeps it at the newest item. The adapter is built in
 * onAttach and dropped in onDetach, and the view is bound to it in onCreateView. A listener on the
 * event bus between onStart and onStop pushes updates in through the static accessors below, which
 * reach the private adapter, list and scroll. The listener's handlers check the adapter for null
 * first, because updates can arrive after onDetach has cleared it.
 */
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
import im.crisp.client.internal.f.EventBus;

public final class MessagesFragment extends Fragment {
    /**
     * Built once per fragment, so the same instance is both added to and removed from the event
     * bus.
     */
    private final EventBus.EventListener eventListener = new MessagesListener(this);
    private RecyclerView recyclerView;
    private im.crisp.client.internal.r.i_2 adapter;

    // Accessors used by MessagesListener.
    public static im.crisp.client.internal.r.i_2 getAdapter(MessagesFragment fragment) {
        return fragment.adapter;
    }

    public static void scrollToBottom(MessagesFragment fragment) {
        fragment.scrollToBottom();
    }

    public static RecyclerView getRecyclerView(MessagesFragment fragment) {
        return fragment.recyclerView;
    }

    // Scrolls the list to its last item.
    private void scrollToBottom() {
        // Skipped when detached. With 5 items this scrolls to position 4, and with an empty
        // adapter the position passed is -1.
        if (this.adapter != null) {
            this.recyclerView.scrollToPosition(this.adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.adapter = new im.crisp.client.internal.r.i_2(im.crisp.client.internal.b.a_2.i().l());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.crisp_fragment_messages, container, false);

        this.recyclerView = v.findViewById(R.id.crisp_fragment_messages);
        this.recyclerView.setAdapter(this.adapter);

        // Starts the list at the newest message when the view is first built.
        this.scrollToBottom();

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.recyclerView.setAdapter(null);
        this.adapter = null;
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
}
