// Stand-in for Flipboard's bottomsheet library (com.flipboard:bottomsheet-core), which is not served here:
// the layout that wraps a screen and shows a "sheet" view over its bottom. Only the members the app calls.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
  private View sheetView;

  public BottomSheetLayout(Context context) {
    super(context);
  }

  public BottomSheetLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Shows the given view as the sheet, over the bottom of the wrapped content. */
  public void showWithSheetView(View view) {
    if (sheetView != null) {
      removeView(sheetView);
    }
    if (view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
    sheetView = view;
    addView(view, new LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
  }

  /** Hides the sheet, if one is shown. */
  public void dismissSheet() {
    if (sheetView != null) {
      removeView(sheetView);
      sheetView = null;
    }
  }

  public boolean isSheetShowing() {
    return sheetView != null;
  }
}
