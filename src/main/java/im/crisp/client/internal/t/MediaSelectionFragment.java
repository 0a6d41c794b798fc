/*
 * Shows a two-tab media picker, smileys and GIFs, as two checkboxes acting as tabs over two
 * child-fragment placeholders. selectedTab holds the current tab; refreshTabs maps it onto
 * checkbox states and placeholder visibility, and the checkbox listeners update it when the user
 * picks a tab. onCreateView binds views, adds the child fragments on first creation, then
 * refreshes the tabs, applies theme colours and only then attaches listeners.
 * MediaSelectionListener, registered while the fragment is started, resets the tab or reapplies
 * the theme from bus events.
 */
package im.crisp.client.internal.t;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import im.crisp.client.R;
import im.crisp.client.internal.f.EventBus;
import im.crisp.client.internal.v.ColorCircleDrawable;
import im.crisp.client.internal.v.DisplayUtils;
import im.crisp.client.internal.v.Theme;

/**
 * Media selection area.
 */
public final class MediaSelectionFragment extends Fragment {
  private FrameLayout background;
  private View separator;
  private AppCompatCheckBox gifsCheckBox;
  private AppCompatCheckBox smileysCheckBox;
  private FrameLayout smileysPlaceholder;
  private FrameLayout gifsPlaceholder;

  /**
   * Smileys is the tab shown first and the one restored on chat updates.
   */
  private MediaTab selectedTab = MediaTab.SMILEYS;

  private final EventBus.EventListener listener = new MediaSelectionListener(this);

  /**
   * Lets the listener change the tab; the caller must call refreshTabs afterwards for the views to
   * follow.
   */
  public static MediaTab setSelectedTab(MediaSelectionFragment fragment, MediaTab tab) {
    fragment.selectedTab = tab;
    return tab;
  }

  private void bindListeners() {
    // The dimmed background uses the shared TAP_CLOSE click listener.
    background.setOnClickListener(ButtonClickListener.TAP_CLOSE);
    smileysCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this, 1));
    // Uses a lambda for GIFs while smileys uses CheckChangeListener with index 1; both end in a
    // handler that ignores uncheck events.
    gifsCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> onGifsChecked(
        compoundButton,
        checked));
  }

  private static void onBackgroundClick(View view) {
    // Asks the bus to hide the media selection instead of removing this fragment itself.
    EventBus.getInstance().setMediaSelectionVisible(false);
  }

  private void onSmileysChecked(CompoundButton compoundButton, boolean checked) {
    // Uncheck events are ignored, so when refreshTabs unchecks the other box its listener does
    // nothing, which avoids a refresh loop.
    if (checked) {
      selectedTab = MediaTab.SMILEYS;
      refreshTabs();
    }
  }

  public static void refreshTabsFrom(MediaSelectionFragment fragment) {
    fragment.refreshTabs();
  }

  private void onGifsChecked(CompoundButton compoundButton, boolean checked) {
    if (checked) {
      selectedTab = MediaTab.GIFS;
      refreshTabs();
    }
  }

  public static void applyThemeFrom(MediaSelectionFragment fragment) {
    fragment.applyTheme();
  }

  /**
   * Must run only on first creation, because the child FragmentManager restores these fragments
   * itself after recreation and adding them again would create duplicates.
   */
  private void attachTabFragments() {
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    SmileysFragment smileysFragment = new SmileysFragment();
    transaction.add(R.id.crisp_fragment_smileys_placeholder, smileysFragment);
    GifsFragment gifsFragment = new GifsFragment();
    transaction.add(R.id.crisp_fragment_gifs_placeholder, gifsFragment);
    transaction.commit();
  }

  /**
   * Keeps exactly one checkbox checked; the checked box is disabled so it cannot be unchecked by
   * tapping, leaving no tab selected.
   */
  private void refreshTabs() {
    FrameLayout placeholder;
    switch (selectedTab) {
      case SMILEYS:
        // Under the smileys tab, for example, GIFs are unchecked and enabled, smileys are checked
        // and disabled, and only the smileys placeholder stays visible.
        gifsCheckBox.setChecked(false);
        smileysCheckBox.setChecked(true);
        gifsCheckBox.setEnabled(true);
        smileysCheckBox.setEnabled(false);
        gifsPlaceholder.setVisibility(View.GONE);
        placeholder = smileysPlaceholder;
        break;
      case GIFS:
        smileysCheckBox.setChecked(false);
        gifsCheckBox.setChecked(true);
        gifsCheckBox.setEnabled(false);
        smileysCheckBox.setEnabled(true);
        smileysPlaceholder.setVisibility(View.GONE);
        placeholder = gifsPlaceholder;
        break;
      // Any other value leaves checkboxes and placeholders unchanged.
      default:
        // Unknown tab selected.
        return;
    }
    placeholder.setVisibility(View.VISIBLE);
  }

  @SuppressWarnings("deprecation")
  private void applyTheme() {
    // Skipped while detached, because getResources() needs an attached fragment.
    if (isAdded()) {
      Theme.ThemeColor themeColor = Theme.ThemeColor.getThemeColor();
      int primaryColor = themeColor.getRegular();
      int whiteColor = getResources().getColor(R.color.crisp_white_regular);
      separator.setBackgroundColor(themeColor.getShade600());
      // Both tabs get a white circle background that the tint list below recolours.
      smileysCheckBox.setBackgroundDrawable(new ColorCircleDrawable(
          whiteColor,
          DisplayUtils.dpToPx(2)));
      gifsCheckBox.setBackgroundDrawable(new ColorCircleDrawable(
          whiteColor,
          DisplayUtils.dpToPx(2)));
      // Background tint depending on the checked state
      int[][] states = new int[][]{
          new int[]{android.R.attr.state_checked},
          new int[]{},
      };
      // ColorStateList uses the first matching state set, so checked must come first; the empty
      // set matches every state and provides the white fallback.
      int[] colors = new int[]{
          primaryColor,
          whiteColor,
      };
      ColorStateList rippleColorStateList = new ColorStateList(states, colors);
      ViewCompat.setBackgroundTintList(smileysCheckBox, rippleColorStateList);
      ViewCompat.setBackgroundTintList(gifsCheckBox, rippleColorStateList);
    }
  }

  public static void onBackgroundClickFrom(View view) {
    onBackgroundClick(view);
  }

  public static void onSmileysCheckedFrom(
      MediaSelectionFragment fragment,
      CompoundButton compoundButton,
      boolean checked) {
    fragment.onSmileysChecked(compoundButton, checked);
  }

  /**
   * Media tabs enumeration.
   */
  public enum MediaTab {
    SMILEYS,
    GIFS,
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.crisp_fragment_media_selection, container, false);
    background = view.findViewById(R.id.crisp_background_media_selection);
    separator = view.findViewById(R.id.crisp_separator_media_selection);
    smileysCheckBox = view.findViewById(R.id.crisp_checkbox_smileys);
    gifsCheckBox = view.findViewById(R.id.crisp_checkbox_gifs);
    smileysPlaceholder = view.findViewById(R.id.crisp_fragment_smileys_placeholder);
    gifsPlaceholder = view.findViewById(R.id.crisp_fragment_gifs_placeholder);
    // A null bundle means first creation, not a restore from saved state.
    if (savedInstanceState == null) {
      attachTabFragments();
    }
    // Views are put into a consistent state before listeners are attached, so these initial
    // setChecked calls do not reach the handlers.
    refreshTabs();
    applyTheme();
    bindListeners();
    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Bus events reach the fragment only while it is started; onStop removes the same listener
    // instance.
    EventBus.getInstance().addListener(listener);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getInstance().removeListener(listener);
  }
}
