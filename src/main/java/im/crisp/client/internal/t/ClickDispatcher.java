package im.crisp.client.internal.t;

import android.view.View;

/**
 * Forwards a click to the owner panel according to the action index.
 */
public final class ClickDispatcher implements View.OnClickListener {
  public final int action;
  public final ChatPanel owner;

  public ClickDispatcher(ChatPanel owner, int action) {
    this.action = action;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    // Action 0 is the primary click; every other value, not only 1, goes to the secondary handler.
    switch (this.action) {
      case 0:
        ChatPanel.onPrimaryClick(owner, view);
        break;
      default:
        ChatPanel.onSecondaryClick(owner, view);
    }
  }
}
