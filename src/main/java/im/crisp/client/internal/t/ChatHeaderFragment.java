/*
 * Builds and refreshes the chat header, which shows one of two layouts depending on whether an
 * operator is handling the conversation. updateHeader reads session data, the connection event and
 * the ongoing operator from the ChatClient singleton, then sets the background, texts, avatar and
 * adapters. It runs once from onCreateView, and again through ChatHeaderListener, which is
 * registered on the EventBus only between onStart and onStop. The static *From methods let other
 * classes in this package reach the private update and close handlers.
 */
package im.crisp.client.internal.t;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.cache.ChatClient;
import im.crisp.client.internal.cache.ImageCache;
import im.crisp.client.internal.c.AvatarSource;
import im.crisp.client.internal.f.EventBus;
import im.crisp.client.internal.h.ConnectionEvent;
import im.crisp.client.internal.h.SessionData;
import im.crisp.client.internal.p.ChannelAdapter;
import im.crisp.client.internal.p.OperatorAvatarAdapter;
import im.crisp.client.internal.v.DisplayUtils;
import im.crisp.client.internal.v.Theme;
import im.crisp.client.internal.v.TiledDrawable;
import im.crisp.client.internal.v.TimeFormatter;

/**
 * Header of chat interface.
 */
public final class ChatHeaderFragment extends Fragment {
  // Shown when no operator handles the conversation.
  private LinearLayout openedLayout;
  private AppCompatTextView openedTitle;
  private AppCompatTextView openedStatus;
  private RecyclerView operatorAvatars;
  // Shown when an operator handles the conversation.
  private LinearLayout ongoingLayout;
  private AppCompatImageView ongoingAvatar;
  private AppCompatTextView ongoingFrom;
  private AppCompatTextView ongoingStatus;
  /**
   * Gets a new ChannelAdapter on every update in which an operator is handling the conversation.
   */
  private RecyclerView channels;
  // Events listener
  private final EventBus.EventListener listener = new ChatHeaderListener(this);
  /**
   * Gets a repeating pattern background only when a known non-default tile is configured;
   * otherwise it is left as it is.
   */
  private FrameLayout tile;

  /**
   * Picks one of four status strings; when ongoing is true or showScore is false, only the online
   * flag matters.
   */
  @SuppressLint("StringFormatInvalid")
  private String getStatusText(
      Context context,
      ConnectionEvent connectionEvent,
      boolean ongoing,
      boolean showScore
  ) {
    boolean online = connectionEvent.isOnline();
    Resources res = context.getResources();
    // The operator-handled branch always passes ongoing=true, so its status never shows metrics or
    // last-active times.
    if (ongoing || !showScore) {
      return res.getString(
          online
              ? R.string.crisp_chat_chat_header_ongoing_status_online
              : R.string.crisp_chat_chat_header_ongoing_status_away);
    }
    else {
      // For example, an online connection with metrics enabled shows the formatted response time,
      // and an offline one shows the formatted last-active time.
      return (online)
          ? res.getString(
          R.string.crisp_chat_chat_header_ongoing_status_metrics,
          TimeFormatter.format(context, connectionEvent.getMetrics().getResponseTime()))
          : res.getString(
          R.string.crisp_chat_chat_header_ongoing_status_last,
          TimeFormatter.format(context, connectionEvent.getLastActive()));
    }
  }

  /**
   * Uses the given view when it is non-null and falls back to getView(); view lookups, adapters
   * and the avatar load all need the fragment to be attached.
   */
  private void updateHeader(@NonNull Activity activity, @Nullable View view) {
    if (isAdded()) {
      ChatClient client = ChatClient.getInstance();
      SessionData data = client.getSessionData();
      ConnectionEvent connectionEvent = client.getConnectionEvent();
      AvatarSource ongoingOperator = client.getOngoingOperator();
      // Without session data nothing is touched, so the header keeps whatever it showed before.
      if (data != null) {
        // Listener refreshes pass null, which falls back to the fragment's current root view.
        if (view == null) {
          view = getView();
        }
        Theme.ThemeColor theme = Theme.ThemeColor.getThemeColor();
        int primaryColor = theme.getRegular();
        int secondaryColor = theme.getShade900();
        // Background
        String chatTile = data.settings.tile;
        // Builds a drawable name from the tile setting with dashes turned into underscores, e.g.
        // "a-b" becomes "crisp_tile_a_b"; an id of 0 means no such resource exists.
        int tileResource =
            (chatTile != null)
                ? DisplayUtils.getDrawableId("crisp_tile_" + chatTile.replace('-', '_'))
                : 0;
        // A "default" tile or an unknown one gives a flat primary colour with no pattern.
        if ("default".equals(chatTile) || (tileResource == 0)) {
          if (view != null) {
            view.setBackgroundColor(primaryColor);
          }
        }
        else {
          if (view != null) {
            // Draws a top-left to bottom-right gradient from the regular theme colour to its 900
            // shade beneath the tile pattern.
            view.setBackground(
                new GradientDrawable(
                    GradientDrawable.Orientation.TL_BR,
                    new int[]{primaryColor, secondaryColor}));
          }
          Drawable tileDrawable = ContextCompat.getDrawable(activity, tileResource);
          tile.setBackground(new TiledDrawable(tileDrawable, Shader.TileMode.REPEAT));
        }
        // Text
        if (connectionEvent != null) {
          // With no connection event yet, both layouts and their texts are left unchanged.
          if (ongoingOperator != null) {
            // Display the ongoing operator's name, avatar and live status of the conversation.
            ongoingAvatar.setVisibility(View.VISIBLE);
            ongoingLayout.setVisibility(View.VISIBLE);
            openedLayout.setVisibility(View.GONE);
            ongoingFrom.setText(ongoingOperator.getName());
            ongoingStatus.setText(getStatusText(
                activity,
                connectionEvent,
                true,
                data.settings.activityMetrics));
            // The avatar is requested at 42dp converted to pixels for the current display.
            ImageCache
                .peekInstance()
                .loadOperatorAvatar(
                    activity,
                    ongoingAvatar,
                    (int) DisplayUtils.dpToPx(42),
                    ongoingOperator);
            // Available channels
            ChannelAdapter channelAdapter = new ChannelAdapter(
                activity,
                data.channels.getList());
            channels.setAdapter(channelAdapter);
          }
          else {
            // Show a stylized box with the list of agents and information about the conversation.
            openedLayout.setVisibility(View.VISIBLE);
            ongoingAvatar.setVisibility(View.GONE);
            ongoingLayout.setVisibility(View.GONE);
            // Looks up a title string named from the configured text theme and falls back to the
            // default chat title when none exists.
            int titleResId = DisplayUtils.getStringId(
                "crisp_theme_text_" + data.settings.textTheme + "_chat");
            openedTitle.setText(
                titleResId != 0
                    ? titleResId
                    : R.string.crisp_theme_text_default_chat);
            // ongoing=false here, so the activityMetrics setting decides whether the status shows
            // a response time or last-active time, or only online/away.
            openedStatus.setText(getStatusText(
                activity,
                connectionEvent,
                false,
                data.settings.activityMetrics));
            // Available operators
            OperatorAvatarAdapter operatorAvatarAdapter =
                new OperatorAvatarAdapter(data.operators);
            operatorAvatars.setAdapter(operatorAvatarAdapter);
          }
        }
      }
    }
  }

  /**
   * Wires the close button to a ViewClickListener with action index 1.
   */
  private void bindCloseButton(View view) {
    view.findViewById(R.id.crisp_button_chat_header_close).setOnClickListener(
        new ViewClickListener(this, 1));
  }

  public static void updateHeaderFrom(ChatHeaderFragment fragment, Activity activity, View view) {
    fragment.updateHeader(activity, view);
  }

  /**
   * Package-level entry point to the private close handler.
   */
  public static void onCloseClickedFrom(ChatHeaderFragment fragment, View view) {
    fragment.onCloseClicked(view);
  }

  /**
   * Closes the whole host activity, not only this fragment; nothing happens once the fragment is
   * detached.
   */
  private void onCloseClicked(View view) {
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.crisp_fragment_header, container, false);
    // All view fields must be bound before updateHeader runs, because it writes to them directly.
    this.tile = view.findViewById(R.id.crisp_tile_chat_header);
    this.openedLayout = view.findViewById(R.id.crisp_chat_header_opened);
    this.openedTitle = view.findViewById(R.id.crisp_text_chat_header_opened_text);
    this.openedStatus = view.findViewById(R.id.crisp_text_chat_header_opened_status);
    this.operatorAvatars = view.findViewById(R.id.crisp_recycler_chat_header_operator_avatar);
    this.ongoingLayout = view.findViewById(R.id.crisp_chat_header_ongoing);
    this.ongoingAvatar = view.findViewById(R.id.crisp_image_chat_header_ongoing_operator_avatar);
    this.ongoingFrom = view.findViewById(R.id.crisp_text_chat_header_ongoing_from);
    this.ongoingStatus = view.findViewById(R.id.crisp_text_chat_header_ongoing_status);
    this.channels = view.findViewById(R.id.crisp_recycler_chat_header_channels);

    FragmentActivity activity = getActivity();
    if (activity != null) {
      // The inflated view is passed explicitly because getView() returns null until onCreateView
      // has returned.
      updateHeader(activity, view);
    }
    bindCloseButton(view);
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Header refreshes from the bus arrive only while the fragment is started; onStop unregisters
    // the same listener instance.
    EventBus.getInstance().addListener(listener);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getInstance().removeListener(listener);
  }
}
