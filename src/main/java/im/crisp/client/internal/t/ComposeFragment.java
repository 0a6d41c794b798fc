/*
 * The chat compose bar: a text field, a smiley toggle, an attachment picker with an upload
 * spinner, and send buttons. Typing can stream a whitespace-normalised composing preview through
 * EventBus, and sending wraps the text in a Message that is kept in `message` until
 * ComposeListener sees it sent and clears the field. An attachment goes from the button through
 * AttachmentDialogFragment, the picker contract and onAttachmentPicked to EventBus.requestUpload.
 * ComposeListener then starts an AttachmentUploadTask that reports back through the UploadListener
 * callbacks, while SessionStore holds the pending attachment between these steps. onCreateView
 * must run before anything touches the views or `anim`, and the listener is only registered
 * between onStart and onStop.
 */
package im.crisp.client.internal.t;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;

import com.google.android.material.snackbar.Snackbar;

import im.crisp.client.Crisp;
import im.crisp.client.R;
import im.crisp.client.internal.attachment.Attachment;
import im.crisp.client.internal.cache.SessionStore;
import im.crisp.client.internal.content.ErrorEvent;
import im.crisp.client.internal.content.MessageContent;
import im.crisp.client.internal.data.SessionData;
import im.crisp.client.internal.dialog.AttachmentDialogFragment;
import im.crisp.client.internal.event.EventBus;
import im.crisp.client.internal.message.Message;
import im.crisp.client.internal.upload.AttachmentUploadTask;
import im.crisp.client.internal.util.Theme;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fragment is itself the UploadListener handed to each AttachmentUploadTask that
 * ComposeListener creates.
 */
public final class ComposeFragment extends Fragment implements AttachmentUploadTask.UploadListener {

    /**
     * Keys for showErrorSnackbar. ComposeListener passes 2 and 3 as bare literals, so these values
     * must stay in step with it.
     */
    private static final int ERROR_CANCELLED                 = 0;
    private static final int ERROR_ACCESS                    = 1;
    private static final int ERROR_QUOTA                     = 2;
    private static final int ERROR_SIZE                      = 3;
    private static final int ERROR_GENERIC                   = 4;


    /**
     * The last message this fragment sent. onMessageSent compares each sent message against it
     * with equals and clears the input only on a match.
     */
    private Message             message;
    /**
     * One-shot flag. It is set just before a programmatic setChecked on the smiley box, so
     * onSmileyChecked swallows that one callback instead of asking for the picker, and resets the
     * flag.
     */
    private boolean             ignoreCheckChange;
    private LinearLayout        compose;
    private View                separator;
    private EditText            editText;
    private AppCompatCheckBox   smileyButton;
    private FrameLayout         attachmentContainer;
    private AppCompatImageButton attachmentButton;
    private ProgressBar         progressBar;
    /**
     * Built once in startUploadAnimation during onCreateView; setUploading dereferences it, so it
     * must not be called before the view exists.
     */
    private ObjectAnimator      anim;
    private AppCompatImageButton sendNoAttachmentButton;
    private AppCompatImageButton sendWithAttachmentButton;
    /**
     * Non-null only while an upload runs. ComposeListener assigns it, and it is cleared on error,
     * on completion and in onStop.
     */
    private AttachmentUploadTask uploadTask;

    /**
     * Registered in onStart and removed in onStop, so no chat events reach the fragment while it
     * is stopped.
     */
    private final EventBus.EventListener chatListener = new ComposeListener(this);

    /**
     * Registered in a field initializer, so registration happens during construction, which the
     * Activity Result API requires before the fragment is created. Picked URIs arrive in
     * onAttachmentPicked.
     */
    private final ActivityResultLauncher<Integer> attachmentLauncher =
            registerForActivityResult(
                    new AttachmentPickerContract(),
                    this::onAttachmentPicked
            );

    /**
     * Receives the attachment dialog's button choice; it is attached per request in
     * showAttachmentDialog.
     */
    private final FragmentResultListener resultListener =
            this::onAttachmentDialogResult;

    /**
     * Only attached when the session has composing enabled (see bindListeners). It sends previews
     * at word boundaries rather than on every keystroke.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        // Used with matches(), so it is true only when the whole string is exactly one whitespace
        // character.
        private final Pattern whitespacePattern    = Pattern.compile("\\s");
        private final Pattern endPattern           = Pattern.compile("\\s+$");
        private final String  startReplacement     = "^\\s+";
        private final String  areaReplacement      = "\\s+";
        private final String  areaReplacementValue = " ";

        // Filled by the two callbacks before afterTextChanged reads them: the replaced text and
        // the inserted text of the current edit.
        private String beforeText;
        private String changeText;
        // The last preview sent, used to skip duplicate sends; null means no preview is active.
        private String filterText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The `count` characters from `start` that are about to be replaced; this is empty for
            // a pure insertion.
            beforeText = s.subSequence(start, (count + start)).toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The `count` characters just inserted at `start`, for example " " when the space bar
            // is pressed.
            changeText = s.subSequence(start, (count + start)).toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            int length = text.length();
            // Send visibility follows emptiness on every edit, whether or not a preview is sent.
            updateSendButtons(length != 0);
            // When the field becomes empty after a preview was sent, one stop-composing event
            // (null, false) goes out and the preview is forgotten.
            if (length == 0 && filterText != null) {
                filterText = null;
                EventBus.getInstance().sendComposing(null, false);
            } else if (whitespacePattern.matcher(beforeText).matches() || whitespacePattern.matcher(changeText).matches()) {
                // The text is trimmed and runs of whitespace are collapsed. For example, "hi
                // there " when the final space is typed: nothing leads, the trailing run starts at
                // 9, the substring is "hi  there" and the collapsed result is "hi there". Text
                // made only of whitespace trims to length 0 and sends nothing.
                text = text.replaceFirst(startReplacement, "");
                length = text.length();
                if (length > 0) {
                    Matcher endMatcher = endPattern.matcher(text);
                    if (endMatcher.find()) {
                        length = endMatcher.start();
                    }
                    text = text.substring(0, length).replaceAll(areaReplacement, areaReplacementValue);
                    // An unchanged normalised text, for example after extra spaces are typed at
                    // the end, is not re-sent.
                    if (!text.equals(filterText)) {
                        filterText = text;
                        EventBus.getInstance().sendComposing(text, true);
                    }
                }
            }
        }
    };

    /**
     * Static accessors through which ComposeListener, in the same package, reaches this fragment's
     * private fields and methods. The assign* and setIgnoreCheckChange helpers return the value
     * they store.
     */
    public static Message assignMessage(ComposeFragment fragment, Message message) {
        fragment.message = message;
        return message;
    }

    public static AttachmentUploadTask assignUploadTask(ComposeFragment fragment, AttachmentUploadTask uploadTask) {
        fragment.uploadTask = uploadTask;
        return uploadTask;
    }

    public static void refreshTheme(ComposeFragment fragment) {
        fragment.applyTheme();
    }

    public static void showAttachmentError(ComposeFragment fragment, int error) {
        fragment.showErrorSnackbar(error);
    }

    public static void bindListenersStatic(ComposeFragment fragment) {
        fragment.bindListeners();
    }

    public static void setInputEnabledStatic(ComposeFragment fragment, boolean enabled) {
        fragment.setInputEnabled(enabled);
    }

    public static Message getMessage(ComposeFragment fragment) {
        return fragment.message;
    }

    public static void setUploadingStatic(ComposeFragment fragment, boolean uploading) {
        fragment.setUploading(uploading);
    }

    public static EditText getEditText(ComposeFragment fragment) {
        return fragment.editText;
    }

    public static boolean setIgnoreCheckChange(ComposeFragment fragment, boolean ignore) {
        fragment.ignoreCheckChange = ignore;
        return ignore;
    }

    public static void showGenericError(ComposeFragment fragment) {
        fragment.showDefaultError();
    }

    public static AttachmentUploadTask getUploadTask(ComposeFragment fragment) {
        return fragment.uploadTask;
    }

    public static AppCompatCheckBox getSmileyCheckBox(ComposeFragment fragment) {
        return fragment.smileyButton;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment.
        compose = (LinearLayout) inflater.inflate(R.layout.crisp_fragment_compose, container, false);
        separator = compose.findViewById(R.id.crisp_separator_compose);
        editText = compose.findViewById(R.id.crisp_edittext_compose);
        // Raw input type sets the text class without replacing the field's key listener, and the
        // IME shows a Send key that onEditorAction handles.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        smileyButton = compose.findViewById(R.id.crisp_button_smiley_add);
        attachmentContainer = compose.findViewById(R.id.crisp_attachment_container);
        attachmentButton = compose.findViewById(R.id.crisp_button_attachment_add);
        progressBar = compose.findViewById(R.id.crisp_progress_attachment);
        sendNoAttachmentButton = compose.findViewById(R.id.crisp_button_send_noattachment);
        sendWithAttachmentButton = compose.findViewById(R.id.crisp_button_send_attachment);
        applyTheme();
        bindListeners();
        startUploadAnimation();

        // If a pending attachment already has a URL when the view is recreated, the spinner is
        // restored instead of showing the attachment button.
        SessionStore client = SessionStore.getInstance();
        Attachment attachment = client.getPendingAttachment();
        if (attachment != null && attachment.getUrl() != null) {
            setUploading(true);
        }
        return compose;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getInstance().addListener(chatListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A running upload is cancelled and dropped together with the pending attachment, so
        // onUploadComplete or onUploadError will not use it afterwards. The spinner is reset
        // through the main thread.
        if (uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
            SessionStore.getInstance().clearPendingAttachment();
            Crisp.runOnMainThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            cancelUpload();
                        }
                    }
            );
        }
        EventBus.getInstance().removeListener(chatListener);
    }

    /**
     * False until session data has arrived, which hides the attachment container and selects the
     * no-attachment send button.
     */
    private boolean isAttachmentsEnabled() {
        SessionData sessionData = SessionStore.getInstance().getSessionData();
        return sessionData != null && sessionData.settings.attachmentsEnabled;
    }

    /**
     * The message is stored before it is sent so that ComposeListener.onMessageSent can recognise
     * it and clear the field.
     */
    private void sendMessage() {
        message = Message.fromContent(new MessageContent(editText.getText().toString()));
        EventBus.getInstance().sendMessage(message);
    }

    private void setInputEnabled(boolean enabled) {
        editText.setEnabled(enabled);
        smileyButton.setEnabled(enabled);
        attachmentButton.setEnabled(enabled);
        // The whole bar is dimmed to 25% opacity while input is disabled, for example when
        // ComposeListener sees a locked connection.
        compose.setAlpha(enabled ? 1f : 0.25f);
    }

    /**
     * The spinner takes the attachment button's place. end() leaves the rotation at its last
     * keyframe, 360 degrees, which looks the same as 0, so hiding causes no visible jump.
     */
    private void setUploading(boolean uploading) {
        if (uploading) {
            progressBar.setVisibility(View.VISIBLE);
            attachmentButton.setVisibility(View.GONE);
            anim.start();
        } else {
            attachmentButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            anim.end();
        }
    }

    /**
     * Only the send button that matches the attachments setting is shown or hidden; the other one
     * is not touched here.
     */
    private void updateSendButtons(boolean visible) {
        if (isAttachmentsEnabled()) {
            sendWithAttachmentButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            sendNoAttachmentButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void applyTheme() {
        Theme.ThemeColor theme = Theme.ThemeColor.getThemeColor();
        int primary = theme.getRegular();
        int grey = theme.getShade600();

        // The separator uses the grey shade at 18% alpha.
        separator.setBackgroundColor(Theme.ThemeColor.addAlpha(grey, 0.18f));
        editText.setHintTextColor(primary);

        ColorStateList primaryTint;
        {
            // Both the checked state and the empty default state get the primary colour, so the
            // smiley tint does not change when it is toggled.
            int[][] states = {{android.R.attr.state_checked}, {}};
            int[] colors = {primary, primary};
            primaryTint = new ColorStateList(states, colors);
            CompoundButtonCompat.setButtonTintList(smileyButton, primaryTint);
        }
        {
            // A list whose only state set is empty matches every state, giving one flat tint.
            int[][] states = {{}};
            int[] colors = {primary};
            primaryTint = new ColorStateList(states, colors);
            ImageViewCompat.setImageTintList(attachmentButton, primaryTint);
            ViewCompat.setBackgroundTintList(sendWithAttachmentButton, primaryTint);
            ViewCompat.setBackgroundTintList(sendNoAttachmentButton, primaryTint);
            // Above API 21, tint lists are set on the progress bar; otherwise, including on API 21
            // itself, the existing drawables are recoloured with an SRC_IN filter if they are
            // present.
            if (Build.VERSION.SDK_INT > 21) {
                progressBar.setProgressTintList(primaryTint);
                progressBar.setBackgroundTintList(primaryTint);
            } else {
                Drawable progressDrawable = progressBar.getProgressDrawable();
                if (progressDrawable != null) {
                    progressDrawable.setColorFilter(primary, PorterDuff.Mode.SRC_IN);
                }
                Drawable backgroundDrawable = progressBar.getBackground();
                if (backgroundDrawable != null) {
                    backgroundDrawable.setColorFilter(primary, PorterDuff.Mode.SRC_IN);
                }

            }
        }
        // This runs again on new session data, so the attachment container follows the current
        // setting.
        attachmentContainer.setVisibility(isAttachmentsEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Also re-run from ComposeListener.applySessionData. The set* calls replace the earlier
     * listeners, and the text watcher is added or removed according to the current
     * composingEnabled setting.
     */
    private void bindListeners() {
        smileyButton.setOnCheckedChangeListener(this::onSmileyChecked);
        attachmentButton.setOnClickListener(this::onAttachmentClick);
        sendWithAttachmentButton.setOnClickListener(this::onSendWithAttachmentClick);
        sendNoAttachmentButton.setOnClickListener(this::onSendClick);
        editText.setOnEditorActionListener(this::onEditorAction);
        SessionData sessionData = SessionStore.getInstance().getSessionData();
        if (sessionData != null && sessionData.settings.composingEnabled) {
            editText.addTextChangedListener(textWatcher);
        } else {
            editText.removeTextChangedListener(textWatcher);
        }
    }

    private void showErrorSnackbar(int error) {
        final int stringRes;
        // A detached fragment has no resources, so the error is dropped silently.
        if (!isAdded()) {
            return;
        }
        Resources resources = getResources();
        int primaryColor = Theme.ThemeColor.getThemeColor().getRegular();
        int whiteColor = resources.getColor(R.color.crisp_white_regular);

        // ERROR_ACCESS shares its branch with default, so any unknown code, for example 7, shows
        // the access message.
        switch (error) {
            case ERROR_CANCELLED:
                stringRes = R.string.crisp_attachment_snackbar_error_cancelled;
                break;
            case ERROR_ACCESS:
            default:
                stringRes = R.string.crisp_attachment_snackbar_error_access;
                break;
            case ERROR_QUOTA:
                stringRes = R.string.crisp_chat_chat_form_attach_alert_quota;
                break;
            case ERROR_SIZE:
                stringRes = R.string.crisp_chat_chat_form_attach_alert_size;
                break;
            case ERROR_GENERIC:
                stringRes = R.string.crisp_chat_chat_form_attach_alert_error;
                break;
        }
        String text = resources.getString(stringRes);
        // The snackbar is anchored on the attachment button, with the theme colour as background
        // and white text.
        Snackbar.make(attachmentButton, text, Snackbar.LENGTH_LONG)
                .setBackgroundTint(primaryColor)
                .setTextColor(whiteColor)
                .show();
    }

    private void showDefaultError() {
        showErrorSnackbar(ERROR_ACCESS);
    }

    /**
     * Builds the spinner rotation once from onCreateView; it is not started here.
     */
    private void startUploadAnimation() {
        // One full 0 to 360 degree turn per second. A null interpolator makes it linear, and it
        // repeats until anim.end(). It is only built here: setUploading starts it while the
        // spinner shows, so a hidden spinner is not kept rotating.
        PropertyValuesHolder pvh = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.5f, 180f),
                Keyframe.ofFloat(1f, 360f)
        );
        anim = ObjectAnimator.ofPropertyValuesHolder(progressBar, pvh);
        anim.setDuration(1000);
        anim.setInterpolator(null);
        anim.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public void onUploadError(int statusCode) {
        // Status 499 shows the cancelled message; any other status, for example 500, shows the
        // generic attachment error.
        showErrorSnackbar(statusCode == 499
                ? ERROR_CANCELLED : ERROR_GENERIC);
        // The task and the pending attachment are dropped at once, but the spinner is reset
        // through Crisp.runOnMainThread.
        uploadTask = null;
        SessionStore.getInstance().clearPendingAttachment();
        Crisp.runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        failUpload();
                    }
                }
        );
    }

    @Override
    public void onUploadComplete() {
        SessionStore client = SessionStore.getInstance();
        // The pending attachment must be read before clearPendingAttachment below. Its name, type
        // and URL make up the posted message; if it is already gone, only the generic error is
        // shown.
        Attachment attachment = client.getPendingAttachment();
        if (attachment != null) {
            Message attachmentMessage = Message.fromContent(
                    new ErrorEvent(attachment.getName(), attachment.getType(), attachment.getUrl())
            );
            EventBus.getInstance().sendMessage(attachmentMessage);
        } else {
            showErrorSnackbar(ERROR_GENERIC);
        }

        uploadTask = null;
        client.clearPendingAttachment();
        Crisp.runOnMainThread(
                new Runnable() {
                    @Override
                    public void run() {
                        finishUpload();
                    }
                }
        );
    }

    /**
     * failUpload, finishUpload and cancelUpload each just hide the spinner and show the attachment
     * button again.
     */
    private void failUpload() {
        setUploading(false);
    }

    private void finishUpload() {
        setUploading(false);
    }

    private void cancelUpload() {
        setUploading(false);
    }

    private void onAttachmentClick(View view) {
        showAttachmentDialog(view);
    }

    /**
     * Every user change, whether checking or unchecking, asks EventBus to show the picker with
     * true. Programmatic changes from ComposeListener are skipped through ignoreCheckChange.
     */
    private void onSmileyChecked(CompoundButton button, boolean checked) {
        if (ignoreCheckChange) {
            ignoreCheckChange = false;
        } else {
            EventBus.getInstance().showSmileyPicker(true);
        }
    }

    /**
     * Does the same as sendMessage, storing the message so that ComposeListener can clear the
     * field once it is sent.
     */
    private void onSendClick(View view) {
        String text = editText.getText().toString();
        message = Message.fromContent(new MessageContent(text));
        EventBus.getInstance().sendMessage(message);
    }

    private void onSendWithAttachmentClick(View view) {
        sendMessage();
    }

    /**
     * Returning false reports the action as not consumed. Actions other than Send are ignored.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();
        }
        return false;
    }


    private void showAttachmentDialog(View view) {
        if (!isAdded()) {
            return;
        }

        // The listener is keyed by a request string that must match the one
        // AttachmentDialogFragment sets its result with. It is tied to this fragment's lifecycle,
        // so results arrive only while it is started.
        FragmentManager fragmentManager = getParentFragmentManager();
        fragmentManager.setFragmentResultListener(
                "im.crisp.client.internal.ui.fragment.dialog.AttachmentDialogFragment.ATTACHMENT_REQUEST_CODE",
                this,
                resultListener
        );
        AttachmentDialogFragment.newInstance().show(fragmentManager, null);
    }

    private void onAttachmentDialogResult(String requestKey, Bundle result) {
        // The extra key must match the dialog's. A missing key gives 0, which matches no button
        // constant and falls to default.
        int choice = result.getInt("im.crisp.client.internal.ui.fragment.dialog.AttachmentDialogFragment.RESULT_EXTRA");
        switch (choice) {
            // Positive opens the image-only picker and negative opens the any-file picker; neutral
            // or any other value does nothing.
            case DialogInterface.BUTTON_POSITIVE:
                attachmentLauncher.launch(AttachmentPickerContract.IMAGE_REQUEST_CODE);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                attachmentLauncher.launch(AttachmentPickerContract.ANY_REQUEST_CODE);
                break;

            case DialogInterface.BUTTON_NEUTRAL:
            default:
                break;
        }
    }

    private void onAttachmentPicked(@Nullable Uri uri) {
        // Every failure falls through to the access error: a null URI (OK without data), no
        // context, an attachment that cannot be built from the URI, or a refused upload request.
        if (uri != null) {
            // A cancelled pick comes back as an empty URI and is ignored silently
            if (Uri.EMPTY.equals(uri)) {
                return;
            }
            Context context = getContext();
            if (context != null) {
                Attachment fileToBeUploaded = Attachment.fromUri(context, uri);
                if (fileToBeUploaded != null) {
                    boolean success = EventBus.getInstance().requestUpload(fileToBeUploaded);
                    if (success) {
                        return;
                    }
                }
            }
        }
        showDefaultError();
    }

    /**
     * Turns a request code into a GET_CONTENT intent and turns the result into a Uri, keeping a
     * cancel (Uri.EMPTY) apart from a missing result (null).
     */
    public static final class AttachmentPickerContract
            extends ActivityResultContract<Integer, Uri> {

        /**
         * Private, but the enclosing fragment can still read them as members of a nested class.
         */
        private static final int IMAGE_REQUEST_CODE = 30105;
        private static final int ANY_REQUEST_CODE   = 29155;

        private AttachmentPickerContract() {}

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Integer input) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // A single item only.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            /*
             Extra: used to indicate that the intent should only return data that is on the local device.
             This is a boolean extra; the default is false.
             If true, an implementation should only allow the user to select data that is already on the device,
             not requiring it be downloaded from a remote service when opened.
             */
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

            // The switch unboxes the Integer, so a null input throws; codes from
            // onAttachmentDialogResult are always one of the two constants.
            switch (input) {
                case IMAGE_REQUEST_CODE:
                    intent.setType("image/*");
                    break;

                case ANY_REQUEST_CODE:
                    intent.setType("*/*");
                    break;

                // An unknown code returns the intent with no MIME type set.
                default:
                    // ignore this invocation
                    return intent;
            }
            return intent;
        }

        @Override
        @Nullable
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            // Any non-OK result, such as a cancel, maps to Uri.EMPTY, which onAttachmentPicked
            // ignores without an error.
            if (resultCode != Activity.RESULT_OK) {
                return Uri.EMPTY;
            }
            return intent == null ? null : intent.getData();
        }
    }
}
