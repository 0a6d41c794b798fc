/*
 * Receives EventBus events for a ChatHeaderFragment and reacts only to connection changes, session
 * data and message updates. For each of these it posts a runnable to the UI thread of the
 * fragment's activity, and does nothing when the fragment has no activity. The private refresh
 * methods all end in the fragment's updateHeader with a null view, so the header is rebuilt from
 * the ChatClient state rather than from the event payload. The static *From methods expose those
 * private refreshes to other classes in this package, and every other callback is left empty.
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
 * EventListener for chat header view.
 */
class ChatHeaderListener implements EventBus.EventListener {
  /**
   * Owner whose header is refreshed; its activity is looked up on each event rather than stored.
   */
  public final ChatHeaderFragment fragment;

  /**
   * Creates the listener for the given header fragment.
   *
   * @param fragment The owner fragment.
   */
  public ChatHeaderListener(ChatHeaderFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onConnectionEvent(@NonNull ConnectionEvent connectionEvent) {
    // Event threads are not assumed to be the UI thread, so the work is posted through
    // runOnUiThread; a null activity means the fragment is detached and the event is dropped.
    Activity activity = fragment.getActivity();
    if (activity != null) {
      // Passes this listener, the activity and action index 2 to ArgsRunnable.
      activity.runOnUiThread(new ArgsRunnable(this, activity, 2));
    }
  }

  /**
   * Performs a full header rebuild, just like refreshStatus and refreshHeader; the null view makes
   * updateHeader use the fragment's current root view.
   */
  private void refreshAvatar(Activity activity) {
    ChatHeaderFragment.updateHeaderFrom(fragment, activity, null);
  }

  public static void refreshHeaderFrom(ChatHeaderListener listener, Activity activity) {
    listener.refreshHeader(activity);
  }

  /**
   * Refreshes the header of the owner fragment.
   *
   * @param activity Parent activity.
   */
  private void refreshStatus(Activity activity) {
    ChatHeaderFragment.updateHeaderFrom(fragment, activity, null);
  }

  public static void refreshStatusFrom(ChatHeaderListener listener, Activity activity) {
    listener.refreshStatus(activity);
  }

  @Override
  public void onVisibilityChanged(boolean visible) {

  }

  @Override
  public void onSessionData(@NonNull SessionData sessionData) {
    Activity activity = fragment.getActivity();
    if (activity != null) {
      // Passes this listener, the activity and action index 1 to SessionRunnable.
      activity.runOnUiThread(new SessionRunnable(this, activity, 1));
    }
  }

  private void refreshHeader(Activity activity) {
    ChatHeaderFragment.updateHeaderFrom(fragment, activity, null);
  }

  public static void refreshAvatarFrom(ChatHeaderListener listener, Activity activity) {
    listener.refreshAvatar(activity);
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
  public void onConversationOpened(@NonNull ConversationOpened data) {

  }

  @Override
  public void onConversationClosed(@NonNull ConversationClosed data) {

  }

  @Override
  public void onChatEvent(@NonNull ChatEvent data) {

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
    // A message update, like a session or connection change, is handled by posting to the UI
    // thread and only while the fragment has an activity.
    Activity activity = fragment.getActivity();
    if (activity != null) {
      // Passes this listener, the activity and action index 3 to ErrorRunnable.
      activity.runOnUiThread(new ErrorRunnable(this, activity, 3));
    }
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
  public void onCleared() {

  }

  @Override
  public void onNetworkEvent(NetworkEvent data) {

  }

  @Override
  public void onChatUpdate(ChatUpdate data) {

  }
}
