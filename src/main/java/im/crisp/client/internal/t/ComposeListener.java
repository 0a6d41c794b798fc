/*
 * An EventBus listener that relays chat events to one ComposeFragment through its static
 * accessors; most callbacks are empty. A sent message that equals the fragment's stored one clears
 * the input. A conversation-opened event whose id matches the pending attachment checks the quota
 * and size, then starts an AttachmentUploadTask. Connection, session-data, network and
 * connectivity events update the input state, theme, text and smiley box on the activity's UI
 * thread, and each is skipped when the fragment has no activity.
 */
package im.crisp.client.internal.t;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import im.crisp.client.Crisp;
import im.crisp.client.internal.attachment.Attachment;
import im.crisp.client.internal.cache.SessionStore;
import im.crisp.client.internal.content.ChatUpdate;
import im.crisp.client.internal.content.ErrorEvent;
import im.crisp.client.internal.data.ArticleSearchResult;
import im.crisp.client.internal.data.ChatEvent;
import im.crisp.client.internal.data.ConnectionEvent;
import im.crisp.client.internal.data.ConversationClosed;
import im.crisp.client.internal.data.ConversationOpened;
import im.crisp.client.internal.data.SessionData;
import im.crisp.client.internal.event.EventBus;
import im.crisp.client.internal.message.ClientEvent;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.upload.AttachmentUploadTask;
import im.crisp.client.internal.util.NetworkEvent;

import java.util.List;
import java.util.Objects;

class ComposeListener implements EventBus.EventListener {
    
    @NonNull public final ComposeFragment fragment;

    public ComposeListener(@NonNull ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(@NonNull ErrorEvent errorEvent) {}

    @Override
    public void onRefresh() {}

    @Override
    public void onMessageReceived(@NonNull Message message) {}

    @Override
    public void onMessageSync() {}

    @Override
    public void onMessageSending(@NonNull Message message) {}

    @Override
    public void onMessageSent(@NonNull Message message) {
        // Only the fragment's own last message clears the field. With the text watcher attached,
        // emptying the field also sends the stop-composing event.
        if (message.equals(ComposeFragment.getMessage(fragment))) {
            ComposeFragment.assignMessage(fragment, (Message) null);
            ComposeFragment.getEditText(fragment).setText(null);
        }
    }

    @Override
    public void onMessageUpdated(@NonNull Message message) {}

    @Override
    public void onMessageUpdateType(ClientEvent.MessageUpdateType type) {}

    @Override
    public void onMessageRemoved(@NonNull Message message) {}

    @Override
    public void onMessageFailed(@NonNull Message message) {
    }

    @Override
    public void onChatUpdate(ChatUpdate chatUpdate) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // Type 0 of ComposeRunnable unchecks the smiley box.
            activity.runOnUiThread(new ComposeRunnable(this, 0));
        }
    }

    /**
     * The flag is set first so that the resulting check change does not reopen the picker.
     */
    void uncheckSmileyButton() {
        ComposeFragment.setIgnoreCheckChange(fragment, true);
        ComposeFragment.getSmileyCheckBox(fragment).setChecked(false);
    }


    void showUploading() {
        ComposeFragment.setUploadingStatic(fragment, true);
    }

    @Override
    public void onConversationOpened(@NonNull final ConversationOpened event) {
        SessionStore client = SessionStore.getInstance();
        final Context context = fragment.getContext();
        // Without a context no upload task can be built, so an error is shown and the pending
        // attachment is dropped.
        if (context == null) {
            ComposeFragment.showGenericError(fragment);
            client.clearPendingAttachment();
            return;
        }
        Attachment prepared = client.getPendingAttachment();
        if (prepared == null) {
            return;
        } else if (prepared.getId().equals(event.getId())) {
            int quota = event.getSizeLimit();
            int weight = prepared.getSize();
            int quotaMegabytes = quota / 1000 / 1000;
            Objects.toString(event.getToken());
            Objects.toString(event.getUploadId());
            // A refusal shows the quota message (2). Otherwise a size over the limit, for example
            // 12000000 against 10000000, shows the size message (3).
            if (!event.isAllowed()) {
                ComposeFragment.showAttachmentError(fragment, /*ERROR_QUOTA*/2);
            } else if (weight > quota) {
                ComposeFragment.showAttachmentError(fragment, /*ERROR_SIZE*/3);
            } else {
                String token = event.getToken();
                String uploadId = event.getUploadId();
                if (client.prepareUpload(prepared, token)) {
                    // The spinner is posted to the main thread (ComposeRunnable type 1). The task
                    // gets the fragment as its UploadListener, and the early return keeps the
                    // pending attachment for onUploadComplete.
                    Crisp.runOnMainThread(
                            new ComposeRunnable(this, 1)
                    );

                    ComposeFragment.assignUploadTask(fragment,
                            new AttachmentUploadTask(
                            context,
                            prepared.getUri(),
                            uploadId,
                            prepared.getType(),
                            weight,
                                    fragment
                            )
                    );
                    ComposeFragment.getUploadTask(fragment).execute();
                    return;
                } else {
                    ComposeFragment.showGenericError(fragment);
                }
            }
            // Reached after any refusal, size error or failed prepareUpload.
            client.clearPendingAttachment();
        }
    }

    @Override
    public void onSearchResult(@NonNull ArticleSearchResult articleSearchResult) {}

    @Override
    public void onConversationClosed(@NonNull ConversationClosed conversationClosed) {}

    @Override
    public void onChatEvent(@NonNull ChatEvent chatEvent) {}

    @Override
    public void onConnectionEvent(@NonNull final ConnectionEvent event) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> onInputStateChanged(event));
        }
    }

    private void onInputStateChanged(@NonNull ConnectionEvent event) {
        // A locked connection disables the text field, smiley and attachment buttons and dims the
        // bar.
        ComposeFragment.setInputEnabledStatic(fragment, !event.isLocked());
    }

    @Override
    public void onSessionData(@NonNull final SessionData sessionData) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // The event's payload is not used; refreshTheme and bindListeners read session data
            // from SessionStore again.
            activity.runOnUiThread(() -> applySessionData());
        }
    }

    private void applySessionData() {
        ComposeFragment.refreshTheme(fragment);
        ComposeFragment.bindListenersStatic(fragment);
    }

    @Override
    public void onNetworkEvent(final NetworkEvent event) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> onSmileySelected(event));
        }
    }

    private void onSmileySelected(final NetworkEvent event) {
        // Appends the event's text followed by a space, then unchecks the smiley box without
        // reopening the picker.
        ComposeFragment.getEditText(fragment).getText().append(event.toText()).append(' ');
        ComposeFragment.setIgnoreCheckChange(fragment, true);
        ComposeFragment.getSmileyCheckBox(fragment).setChecked(false);
    }

    @Override
    public void onFailure(@NonNull Throwable throwable) {

    }

    @Override
    public void onIdsReceived(@NonNull List<Long> receivedIds) {

    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        // Only a disconnect acts, flipping the smiley box to its opposite state without requesting
        // the picker.
        if (!connected) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(
                        () -> toggleSmiley()
                );
            }
        }
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onCleared() {

    }

    private void toggleSmiley() {
        ComposeFragment.setIgnoreCheckChange(fragment, true);
        ComposeFragment.getSmileyCheckBox(fragment).setChecked(
                !ComposeFragment.getSmileyCheckBox(fragment).isChecked());
    }

}
