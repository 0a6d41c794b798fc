// Stand-in for the option picker dialog of the unserved picker library (com.github.gzuliyujiang):
// a title, one choice per option (the selected index checked) and OK / cancel; OK hands the picked
// position and option to the listener; title, OK and cancel take DialogConfig's colours. Only the members
// the app calls.
package picker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.gzuliyujiang.dialog.DialogColor;
import com.github.gzuliyujiang.dialog.DialogConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's picker, which always has an option under its wheel and hands it to the
 * listener on OK, here OK with no radio button checked just closes the dialog and the listener is
 * never called.
 */
public class OptionPickerDialog extends Dialog {

    public interface OnOptionPickedListener {
        void onOptionPicked(int position, Object item);
    }

    private final List<Object> options = new ArrayList<>();
    private int selectedIndex;
    private CharSequence title;
    private OnOptionPickedListener listener;
    private TextView titleView;
    private RadioGroup group;

    public OptionPickerDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) titleView.setText(title);
    }

    public void setOptions(List<?> options) {
        this.options.clear();
        this.options.addAll(options);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(getContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        Button ok = new Button(getContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> onOk());
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(ok);
        root.addView(bar);

        group = new RadioGroup(getContext());
        for (int i = 0; i < options.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            button.setId(i + 1);
            button.setText(String.valueOf(options.get(i)));
            group.addView(button);
        }
        if (selectedIndex >= 0 && selectedIndex < options.size()) group.check(selectedIndex + 1);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(group);
        root.addView(scroll);
        DialogColor color = DialogConfig.getDialogColor();
        titleView.setTextColor(color.titleTextColor());
        ok.setTextColor(color.okTextColor());
        cancel.setTextColor(color.cancelTextColor());
        setContentView(root);
    }

    private void onOk() {
        int index = group.getCheckedRadioButtonId() - 1;
        if (index >= 0 && index < options.size()) {
            selectedIndex = index;
            if (listener != null) listener.onOptionPicked(index, options.get(index));
        }
        dismiss();
    }
}
