/*
 * Hosts the chat screen: on first creation it adds the header, messages and compose child
 * fragments and shows a loading dialog, then reacts to events through two listeners that are
 * attached only between onStart and onStop. ChatEventListener receives bus events and
 * ChatSessionListener receives network changes, and each hands its work to the fragment on the UI
 * thread. The views carry the shared state: the offline and dead banners, the alert text, and the
 * media selection container, whose visibility records whether that child fragment is shown.
 * Dialogs on the parent FragmentManager share one tag, so each show first removes the previous
 * one, while the gallery panel sits on the back stack under its own name.
 */
package im.crisp.client.internal.t;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import im.crisp.client.R;
import im.crisp.client.internal.cache.CrispClient;
import im.crisp.client.internal.c.ClientEvent;
import im.crisp.client.internal.c.ConversationStatus;
import im.crisp.client.internal.c.Message;
import im.crisp.client.internal.c.WebsiteSettings;
import im.crisp.client.internal.d.ChatUpdate;
import im.crisp.client.internal.d.ErrorEvent;
import im.crisp.client.internal.e.ChatException;
import im.crisp.client.internal.f.EventBus;
import im.crisp.client.internal.f.SessionState;
import im.crisp.client.internal.h.ArticleSearchResult;
import im.crisp.client.internal.h.ChatEvent;
import im.crisp.client.internal.h.ConnectionEvent;
import im.crisp.client.internal.h.ConversationClosed;
import im.crisp.client.internal.h.ConversationOpened;
import im.crisp.client.internal.h.SessionData;
import im.crisp.client.internal.j.NetworkMonitor;
import im.crisp.client.internal.u.ConfirmDialogFragment;
import im.crisp.client.internal.u.DebugDialogFragment;
import im.crisp.client.internal.u.HelpdeskSearchFragment;
import im.crisp.client.internal.u.LoadingDialogFragment;
import im.crisp.client.internal.v.CrispTheme;
import im.crisp.client.internal.v.NetworkEvent;
import im.crisp.client.internal.v.UrlUtils;

import java.util.AbstractCollection;
import java.util.Date;
import java.util.List;

/**
 * A {@link Fragment} that hosts the whole chat.
 */
public final class ChatFragment extends Fragment {
    /**
     * Age a DEAD conversation status must exceed before the dead banner shows: 180 * 1000 = 180000
     * ms. A status dated 4 minutes ago gives 240000 > 180000, so the banner appears; one dated 2
     * minutes ago does not.
     */
    private static final int DEAD_TIMEOUT_MS = 180 * 1000;

    /**
     * Bundle key for whether the media selection container was visible when state was saved;
     * onCreateView reads it back after recreation.
     */
    private static final String MEDIA_SELECTION_SHOWN_KEY = "mediaSelectionShown";
    /**
     * Shared by the loading, confirm and helpdesk search dialogs, so each show first removes
     * whatever fragment already carries this tag.
     */
    private static final String DIALOG_TAG = "im.crisp.client.dialog";
    /**
     * Back stack name of the gallery transaction; popGallery pops by this name.
     */
    private static final String GALLERY_TAG = "Gallery";

    /**
     * Both listeners are created once per fragment and hold it strongly; onStart attaches them and
     * onStop detaches them, so no event reaches the views while the fragment is stopped.
     */
    private final EventBus.EventListener connectionListener = new ChatEventListener(this);
    private final NetworkMonitor.Listener sessionListener = new ChatSessionListener(this);
    private FloatingActionButton debugButton;
    private LinearLayout deadBanner;
    private View deadSeparator;
    private AppCompatTextView alertText;
    private LinearLayout offlineBanner;
    private View offlineSeparator;
    /**
     * Its visibility is the only record of whether the media selection child is shown;
     * toggleMediaSelection and onSaveInstanceState both read it.
     */
    private FrameLayout mediaSelectionContainer;

    /**
     * Theme mode applied at chat startup, {@code 0} before it is first read.
     */
    private int themeMode = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.crisp_fragment_chat, container, false);

        deadBanner = view.findViewById(R.id.crisp_banner_status_dead);

        final AppCompatTextView deadTextLink = view.findViewById(R.id.crisp_link_banner_dead);
        deadTextLink.setText(UrlUtils.linkify(deadTextLink.getText().toString()));

        deadSeparator = view.findViewById(R.id.crisp_separator_banner_dead);
        offlineBanner = view.findViewById(R.id.crisp_banner_offline);
        offlineSeparator = view.findViewById(R.id.crisp_separator_banner_offline);
        alertText = view.findViewById(R.id.crisp_alert);
        mediaSelectionContainer = view.findViewById(R.id.crisp_fragment_media_selection_placeholder);

        debugButton = view.findViewById(R.id.crisp_fab_debug);
        debugButton.setVisibility(View.GONE);
        debugButton.setOnClickListener(this::showDebugDialog);

        // Child fragments are added only on first creation. After recreation the child
        // FragmentManager restores header, messages and compose itself, and adding them again
        // would duplicate them. A shown media selection is restored the same way, so the flag
        // saved in onSaveInstanceState only makes its container visible again.
        if (savedInstanceState == null) {
            addChildFragments();
            removeMediaSelection();
        } else {
            if (savedInstanceState.getBoolean(MEDIA_SELECTION_SHOWN_KEY)) {
                mediaSelectionContainer.setVisibility(View.VISIBLE);
            } else {
                removeMediaSelection();
            }
        }

        // Runs on every view creation: the first run records the theme mode, later runs recreate
        // the activity if the mode has changed.
        applyTheme();
        // Shown on every view creation, including after recreation; revealAfterDialog dismisses it
        // when a connection event arrives, and applyTheme dismisses it before recreating the
        // activity.
        showSessionDialog();

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // onCreateView uses this flag to either show the restored media selection container or
        // remove the child.
        outState.putBoolean(MEDIA_SELECTION_SHOWN_KEY, mediaSelectionContainer.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getInstance().addListener(connectionListener);
        NetworkMonitor.addListener(sessionListener);
    }

    @Override
    public void onStop() {
        EventBus.getInstance().removeListener(connectionListener);
        NetworkMonitor.removeListener(sessionListener);
        super.onStop();
    }

    private void applyTheme() {
        // Shade 600 of the theme color with alpha 0.18, shared by both separators and the debug
        // button.
        final int alpha = CrispTheme.CrispThemeSource.addAlpha(CrispTheme.CrispThemeSource.getThemeColor().getShade600(), 0.18f);
        deadSeparator.setBackgroundColor(alpha);
        offlineSeparator.setBackgroundColor(alpha);

        // Set the floating action button background color.
        debugButton.setBackgroundColor(alpha);

        // Recreate the activity when the theme mode changed.
        if (themeMode == 0) {
            // First time, just set the current application theme mode.
            themeMode = CrispTheme.getThemeMode();
        } else if (CrispTheme.getThemeMode() != themeMode) {
            // Theme change occurred. Re-create the activity.
            final Activity activity = getActivity();
            if (activity != null) {
                // Only a LoadingDialogFragment under DIALOG_TAG is dismissed before recreation; a
                // confirm or helpdesk dialog is kept.
                dismissDialog();
                activity.recreate();
            }
        }
    }

    /**
     * Makes the dead banner open the helpdesk from the given settings on click and shows it; does
     * nothing once the fragment is detached.
     */
    private void handleDeadBannerAction(@NonNull Context context, @NonNull WebsiteSettings.HelpdeskSettings settings) {
        if (isAdded()) {
            // The listener captures the context and settings; clearDeadBanner is the method that
            // drops it and hides the banner again.
            deadBanner.setOnClickListener(view -> settings.open(context));
            deadBanner.setVisibility(View.VISIBLE);
        }
    }

    private void showDebugDialog(View view) {
        if (isAdded()) {
            // Shown with no tag, so the debug dialog neither replaces nor is replaced by the
            // dialog under DIALOG_TAG.
            DebugDialogFragment.newInstance().show(getParentFragmentManager(), null);
        }
    }

    private void showSessionDialog() {
        final FragmentManager fragmentManager = getParentFragmentManager();
        // Any dialog left under DIALOG_TAG, including one the manager restored after recreation,
        // is removed before the new loading dialog is shown, so two do not stack.
        removeDialog(fragmentManager);

        final LoadingDialogFragment loadingDialog = LoadingDialogFragment.newInstance();
        loadingDialog.show(fragmentManager, DIALOG_TAG);
    }

    /**
     * Confirming runs the given action, and cancelling finishes the host activity.
     */
    private void showConfirmDialog(Runnable onConfirm) {
        if (isAdded()) {
            final FragmentManager fragmentManager = getParentFragmentManager();
            // Committing a transaction after state is saved throws IllegalStateException, so the
            // dialog is skipped in that case; the same check guards the other show, pop and remove
            // methods.
            if (!fragmentManager.isStateSaved()) {
                removeDialog(fragmentManager);

                final ConfirmDialogFragment confirmDialog = ConfirmDialogFragment.newInstance(new ConfirmDialogFragment.Listener() {
                    @Override
                    public void onConfirm() {
                        onConfirm.run();
                    }

                    @Override
                    public void onCancel() {
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
                confirmDialog.show(fragmentManager, DIALOG_TAG);
            }
        }
    }

    /**
     * Shows the helpdesk search sheet in place of any dialog under DIALOG_TAG, including the
     * loading dialog.
     */
    private void showSecondaryDialog() {
        if (isAdded()) {
            final FragmentManager fragmentManager = getParentFragmentManager();
            if (!fragmentManager.isStateSaved()) {
                removeDialog(fragmentManager);

                final HelpdeskSearchFragment helpdeskSearchSheet = HelpdeskSearchFragment.newInstance();
                helpdeskSearchSheet.show(fragmentManager, DIALOG_TAG);
            }
        }
    }

    /**
     * Adds a ChatPanel built from the error event into the gallery container of the parent
     * manager; the back stack entry lets a back press or popGallery remove it.
     */
    private void showGallery(@NonNull ErrorEvent errorEvent) {
        if (isAdded()) {
            final FragmentManager fragmentManager = getParentFragmentManager();
            if (!fragmentManager.isStateSaved()) {
                final ChatPanel panel = ChatPanel.newInstance(errorEvent);
                final FragmentTransaction transaction = fragmentManager.beginTransaction();

                transaction.add(R.id.crisp_fragment_gallery, panel);
                transaction.addToBackStack(GALLERY_TAG);
                transaction.commit();
            }
        }
    }

    private void popGallery() {
        if (isAdded()) {
            final FragmentManager fragmentManager = getParentFragmentManager();
            if (!fragmentManager.isStateSaved()) {
                // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the gallery entry itself is popped along
                // with any entries above it; when no entry has that name, nothing is popped.
                fragmentManager.popBackStackImmediate(GALLERY_TAG, 1);
            }
        }
    }

    /**
     * Adds all three children in one transaction on the child manager; onCreateView calls it only
     * when there is no saved state.
     */
    private void addChildFragments() {
        final FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        final ChatHeaderFragment headerFragment = new ChatHeaderFragment();
        transaction.add(R.id.crisp_fragment_header_placeholder, headerFragment);

        final MessagesFragment messagesFragment = new MessagesFragment();
        transaction.add(R.id.crisp_fragment_messages_placeholder, messagesFragment);

        final ComposeFragment composeFragment = new ComposeFragment();
        transaction.add(R.id.crisp_fragment_compose_placeholder, composeFragment);

        transaction.commit();
    }

    /**
     * Show or hide the offline banner.
     */
    private void setOfflineBannerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden banner takes no layout space.
        offlineBanner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void dismissDialog() {
        if (isAdded()) {
            final FragmentManager fragmentManager = getParentFragmentManager();
            if (!fragmentManager.isStateSaved()) {
                // A null result passes the cast and fails the instanceof test, so nothing happens
                // when no dialog is present.
                final DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(DIALOG_TAG);

                if (dialog instanceof LoadingDialogFragment) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * With no fragment under the tag, an empty transaction is committed; because pending
     * transactions on a manager run in order, the removal runs before a show committed after it.
     */
    private void removeDialog(@NonNull FragmentManager fragmentManager) {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final Fragment dialogSnapshot = fragmentManager.findFragmentByTag(DIALOG_TAG);

        if (dialogSnapshot != null) {
            transaction.remove(dialogSnapshot);
        }

        transaction.commit();
    }

    private void clearDeadBanner() {
        // Dropping the listener also releases the captured context and settings.
        deadBanner.setOnClickListener(null);
        deadBanner.setVisibility(View.GONE);
    }

    /**
     * Chooses the alert from the client's current connection and session: an invalid email takes
     * priority over a reply warning.
     */
    private void updateAlertBanner() {
        if (isAdded()) {
            final CrispClient client = CrispClient.getInstance();
            @Nullable final ConnectionEvent connection = client.getConnection();
            @Nullable final SessionData session = client.getSession();

            if (session != null && connection != null) {
                final Resources resources = getResources();

                if (connection.isEmailInvalid()) {
                    // User email address is invalid.
                    alertText.setBackgroundColor(resources.getColor(R.color.crisp_chat_alert_red_background));
                    alertText.setText(resources.getText(R.string.crisp_chat_chat_alerts_email_invalid));
                    alertText.setOnClickListener(ChatFragment::onRetryClick);
                    alertText.setVisibility(View.VISIBLE);

                    // Returning skips the hiding at the end of the method.
                    return;
                } else if (connection.isReplyWarning()) {
                    // Reply warning, asking for the phone or email channel.
                    final AbstractCollection<?> channels = session.operators.getChannels();
                    // True only when PHONE is the sole channel: a set holding PHONE and EMAIL has
                    // size 2, so it gets the email wording and the email click handler.
                    final boolean isPhoneOnly = channels.contains(ClientEvent.MessageUpdateType.PHONE) && channels.size() == 1;
                    // Selects the "force" string over the "default" one for either channel.
                    final boolean isForce = session.operators.isForce();

                    alertText.setBackgroundColor(resources.getColor(R.color.crisp_chat_alert_yellow_background));

                    if (isPhoneOnly) {
                        alertText.setText(resources.getText(isForce ? R.string.crisp_chat_chat_alerts_warn_reply_phone_force : R.string.crisp_chat_chat_alerts_warn_reply_phone_default));
                        alertText.setOnClickListener(ChatFragment::onPhoneClick);
                    } else {
                        alertText.setText(resources.getText(isForce ? R.string.crisp_chat_chat_alerts_warn_reply_email_force : R.string.crisp_chat_chat_alerts_warn_reply_email_default));
                        alertText.setOnClickListener(ChatFragment::onEmailClick);
                    }

                    alertText.setVisibility(View.VISIBLE);

                    return;
                }
            }

            // Reached when the session or connection is null, or when neither flag is set on the
            // connection.
            alertText.setOnClickListener(null);
            alertText.setVisibility(View.GONE);
        }
    }

    /**
     * The three click handlers ignore the view and only post to the EventBus singleton: retry
     * reopens the chat, and the other two send an email or phone update.
     */
    private static void onRetryClick(View view) {
        EventBus.getInstance().openChat();
    }

    private static void onEmailClick(View view) {
        EventBus.getInstance().sendUpdate(ClientEvent.MessageUpdateType.EMAIL);
    }

    private static void onPhoneClick(View view) {
        EventBus.getInstance().sendUpdate(ClientEvent.MessageUpdateType.PHONE);
    }

    /**
     * Adds a new MediaSelectionFragment and shows its container; its only caller,
     * toggleMediaSelection, runs it only while the container is hidden.
     */
    private void showMediaSelection() {
        if (isAdded()) {
            final FragmentManager fragmentManager = getChildFragmentManager();

            if (!fragmentManager.isStateSaved()) {
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                final MediaSelectionFragment mediaSelectionFragment = new MediaSelectionFragment();
                transaction.add(R.id.crisp_fragment_media_selection_placeholder, mediaSelectionFragment);
                transaction.commit();

                mediaSelectionContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void removeMediaSelection() {
        if (isAdded()) {
            final FragmentManager fragmentManager = getChildFragmentManager();

            if (!fragmentManager.isStateSaved()) {
                // The container is hidden even when no child is found, so the visibility flag
                // still matches the removal.
                mediaSelectionContainer.setVisibility(View.GONE);

                final Fragment mediaSelectionSnapshot = fragmentManager.findFragmentById(R.id.crisp_fragment_media_selection_placeholder);

                if (mediaSelectionSnapshot != null) {
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(mediaSelectionSnapshot);
                    transaction.commit();
                }
            }
        }
    }

    /**
     * Visibility decides the branch; when state is saved, neither branch changes anything, so the
     * flag is left as it was.
     */
    private void toggleMediaSelection() {
        final boolean visible = mediaSelectionContainer.getVisibility() == View.VISIBLE;

        if (visible) {
            removeMediaSelection();
        } else {
            showMediaSelection();
        }
    }

    /**
     * Every callback that touches views first gets the activity, does nothing when it is null, and
     * posts its work with runOnUiThread so it runs on the main thread whichever thread delivers
     * the event.
     */
    private static class ChatEventListener implements EventBus.EventListener {
        @NonNull
        private final ChatFragment fragment;

        /**
         * Constructs a {@link ChatEventListener}.
         *
         * @param fragment A {@link ChatFragment} instance.
         */
        public ChatEventListener(@NonNull ChatFragment fragment) {
            this.fragment = fragment;
        }

        private void checkOfflineBanner(FragmentActivity activity) {
            // Only hides the banner; onRefresh is what shows it.
            if (NetworkMonitor.isOnline(activity.getApplicationContext())) {
                fragment.setOfflineBannerVisible(false);
            }
        }

        private void showOfflineBannerFromListener() {
            fragment.setOfflineBannerVisible(true);
        }

        private void showSecondaryDialogFromListener() {
            fragment.showSecondaryDialog();
        }

        private void updateAlertBannerFromListener() {
            fragment.updateAlertBanner();
        }

        private void applyThemeFromListener() {
            fragment.applyTheme();
        }

        private void showGalleryFromListener(ErrorEvent errorEvent) {
            fragment.showGallery(errorEvent);
        }

        private void handleChatError(Throwable throwable) {
            // The cast holds because onThrowable forwards only ChatException instances.
            final ChatException exception = (ChatException) throwable;
            fragment.showGallery(exception.getErrorEvent());
        }

        private void showDeadBannerForSession(FragmentActivity activity, SessionData session) {
            // The session was captured when the connection event arrived, not read again here.
            fragment.handleDeadBannerAction(activity, session.settings.getHelpdeskSettings());
        }

        /**
         * Dismisses the loading dialog and makes the root view visible; does nothing once the view
         * has been destroyed.
         */
        private void revealAfterDialog() {
            final View view = fragment.getView();
            if (view != null) {
                fragment.dismissDialog();

                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onOnlineStatus() {
            final FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> checkOfflineBanner(activity));
            }
        }

        @Override
        public void onSessionData(@NonNull SessionData session) {
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                // Session data only re-runs the theme check; a changed mode recreates the activity
                // through applyTheme.
                activity.runOnUiThread(() -> applyThemeFromListener());
            }
        }

        @Override
        public void onConnectionEvent(@NonNull ConnectionEvent data) {
            final FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // The posted tasks keep their order: the alert first, then the dead banner if it
                // is due, then the loading dialog is dismissed.
                activity.runOnUiThread(() -> updateAlertBannerFromListener());

                final ConversationStatus status = data.getConversationStatus();
                final SessionData session = CrispClient.getInstance().getSession();
                // All of these must hold: a session with dead enabled, a non-null status, a DEAD
                // status, and a status date older than DEAD_TIMEOUT_MS.
                if (session != null
                        && session.operators.deadEnabled && status != null
                        && status.getStatus() == ConversationStatus.Status.DEAD
                        && new Date().getTime() - status.getDate().getTime() > DEAD_TIMEOUT_MS) {
                    activity.runOnUiThread(() -> showDeadBannerForSession(activity, session));
                }

                activity.runOnUiThread(() -> revealAfterDialog());
            }
        }

        @Override
        public void onOfflineChanged(boolean offlineFromSession) {
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                // Going offline removes the media selection child, as a closed socket does below.
                activity.runOnUiThread(() -> fragment.removeMediaSelection());
            }
        }

        @Override
        public void onErrorEvent(@NonNull ErrorEvent errorEvent) {
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> showGalleryFromListener(errorEvent));
            }
        }

        @Override
        public void onMessageSent(@NonNull Message message) {
            // No use in this listener.
        }

        @Override
        public void onMessageDelivered(@NonNull Message message) {
            // No use in this listener.
        }

        @Override
        public void onMessageRead(@NonNull Message message) {
            // No use in this listener.
        }

        @Override
        public void onMessagesRead(@NonNull List<Long> timestamps) {
            // No use in this listener.
        }

        @Override
        public void onMessageStatus(@NonNull Message message) {
            // No use in this listener.
        }

        @Override
        public void onMessageReceived(@NonNull Message message) {
            // No use in this listener.
        }

        @Override
        public void onMessageUpdated(ClientEvent.MessageUpdateType update) {
            // No use in this listener.
        }

        @Override
        public void onMessageFlagged(@NonNull Message message) {
            // No use in this listener.
        }

        @Override
        public void onConversationOpened(@NonNull ConversationOpened data) {
            // No use in this listener.
        }

        @Override
        public void onConversationClosed(@NonNull ConversationClosed data) {
            // No use in this listener.
        }

        @Override
        public void onArticleSearchResult(@NonNull ArticleSearchResult data) {
            // No use in this listener.
        }

        @Override
        public void onChatEvent(@NonNull ChatEvent chatEvent) {
            // No use in this listener.
        }

        @Override
        public void onChatUpdated(ChatUpdate chatUpdate) {
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                // A chat update pops the gallery panel if one is on the back stack.
                activity.runOnUiThread(() -> fragment.popGallery());
            }
        }

        @Override
        public void onRefresh() {
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                // Only shows the offline banner; onOnlineStatus and ChatSessionListener.onOnline
                // are what hide it.
                activity.runOnUiThread(() -> showOfflineBannerFromListener());
            }
        }

        @Override
        public void onNetworkEvent(NetworkEvent networkEvent) {
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                // Each network event flips the media selection between shown and removed.
                activity.runOnUiThread(() -> fragment.toggleMediaSelection());
            }
        }

        @Override
        public void onThrowable(@NonNull Throwable throwable) {
            // Any other throwable is ignored.
            if (throwable instanceof ChatException) {
                final Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> handleChatError(throwable));
                }
            }
        }

        @Override
        public void onSocketClosed() {
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> fragment.removeMediaSelection());
            }
        }

        @Override
        public void onDialogRequest() {
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> showSecondaryDialogFromListener());
            }
        }

    }

    /**
     * Relays network monitor changes: offline always shows the banner, and online hides it only
     * while SessionState reports active, so it stays up while the session is inactive.
     */
    private static class ChatSessionListener implements NetworkMonitor.Listener {
        @NonNull
        private final ChatFragment fragment;

        /**
         * Constructs a {@link ChatSessionListener}.
         *
         * @param fragment A {@link ChatFragment} instance.
         */
        public ChatSessionListener(@NonNull ChatFragment fragment) {
            this.fragment = fragment;
        }

        private void checkOfflineBanner() {
            if (SessionState.isActive()) {
                fragment.setOfflineBannerVisible(false);
            }
        }

        private void showOfflineBanner() {
            fragment.setOfflineBannerVisible(true);
        }

        @Override
        public void onOnline() {
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> checkOfflineBanner());
            }
        }

        @Override
        public void onOffline() {
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> showOfflineBanner());
            }
        }

    }

}
