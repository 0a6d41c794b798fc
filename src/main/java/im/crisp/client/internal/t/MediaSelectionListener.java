/*
 * Connects the EventBus to a MediaSelectionFragment: session data reapplies the theme colours, and
 * a chat update resets the picker to the smileys tab. Session data is posted to the UI thread of
 * the fragment's activity and dropped when there is no activity, while the chat update calls the
 * fragment directly on the thread that delivers it. All other callbacks are empty.
 */
package im.crisp.client.internal.t;

import android.app.Activity;

import androidx.annotation.NonNull;

import im.crisp.client.internal.c.ClientEvent;
import im.crisp.client.internal.c.Message;
import im.crisp.client.internal.d.ChatUpdate;
import im.crisp.client.internal.d.ErrorEvent;
import im.crisp.client.internal.f.EventBus;
import im.crisp.client.internal.h.ArticleSearchResult;
import im.crisp.client.internal.h.ChatEvent;
import im.crisp.client.internal.h.ConnectionEvent;
import im.crisp.client.internal.h.ConversationClosed;
import im.crisp.client.internal.h.ConversationOpened;
import im.crisp.client.internal.h.SessionData;
import im.crisp.client.internal.v.NetworkEvent;

import java.util.List;

/**
 * EventListener for media selection view.
 */
class MediaSelectionListener implements EventBus.EventListener {
  /**
   * Fragment whose tabs and theme this listener updates.
   */
  public final MediaSelectionFragment fragment;

  /**
   * Creates the listener for the given media selection fragment.
   *
   * @param fragment The owner fragment.
   */
  public MediaSelectionListener(MediaSelectionFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Package-level bridge to the private theme refresh.
   */
  public static void applyThemeChangesFrom(MediaSelectionListener listener) {
    listener.applyThemeChanges();
  }

  private void applyThemeChanges() {
    // applyTheme does nothing while the fragment is detached, so a late call has no effect.
    MediaSelectionFragment.applyThemeFrom(fragment);
  }

  @Override
  public void onSessionData(@NonNull SessionData sessionData) {
    Activity activity = fragment.getActivity();
    if (activity != null) {
      // Passes this listener and action index 4 to ListenerRunnable; unlike the header listener,
      // no activity is passed.
      activity.runOnUiThread(new ListenerRunnable(this, 4));
    }
  }

  @Override
  public void onChatUpdate(ChatUpdate chatUpdate) {
    // Each chat update forces the smileys tab, dropping any GIFs selection the user made.
    MediaSelectionFragment.setSelectedTab(fragment, MediaSelectionFragment.MediaTab.SMILEYS);
    // The tab must be set first, because refreshTabs only reflects the value already stored.
    MediaSelectionFragment.refreshTabsFrom(fragment);
  }

  @Override
  public void onStarted() {

  }

  @Override
  public void onError(@NonNull Throwable error) {

  }

  @Override
  public void onStopped() {

  }

  @Override
  public void onReset() {

  }

  @Override
  public void onCleared() {

  }

  @Override
  public void onConversationOpened(@NonNull ConversationOpened data) {

  }

  @Override
  public void onConversationClosed(@NonNull ConversationClosed data) {

  }

  @Override
  public void onNetworkEvent(NetworkEvent data) {

  }

  @Override
  public void onVisibilityChanged(boolean visible) {

  }

  @Override
  public void onErrorEvent(@NonNull ErrorEvent error) {

  }

  @Override
  public void onArticleSearchResult(@NonNull ArticleSearchResult result) {

  }

  @Override
  public void onMessageIds(@NonNull List<Long> messagesIds) {

  }

  @Override
  public void onMessageAdded(@NonNull Message message) {

  }

  @Override
  public void onMessageUpdated(@NonNull Message message) {

  }

  @Override
  public void onMessageRemoved(@NonNull Message message) {

  }

  @Override
  public void onMessageSent(@NonNull Message message) {

  }

  @Override
  public void onMessageReceived(@NonNull Message message) {

  }

  @Override
  public void onMessageFailed(@NonNull Message message) {

  }

  @Override
  public void onMessageUpdateType(ClientEvent.MessageUpdateType data) {

  }

  @Override
  public void onConnectionEvent(@NonNull ConnectionEvent connectionEvent) {
  }

  @Override
  public void onChatEvent(@NonNull ChatEvent data) {

  }
}
