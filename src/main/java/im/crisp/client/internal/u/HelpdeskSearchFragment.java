/*
 * Runs a helpdesk search dialog. Each edit in the search field schedules a search 200 ms later on
 * a Timer thread, which shows the spinner and posts the query to EventBus. searchListener is
 * registered only between onStart and onStop; it receives article results and suggestion text and
 * moves to the UI thread to fill the results list or the no-result view and stop the spinner.
 * Picking an article builds its URL from the session's helpdesk base URI and shows it in a
 * WebView, where navigation to any other URL goes to an external app instead. The field text and
 * any visible article URL are saved in the Bundle and restored when the view is recreated.
 */
package im.crisp.client.internal.u;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.cache.CrispClient;
import im.crisp.client.internal.c.ClientEvent;
import im.crisp.client.internal.c.Message;
import im.crisp.client.internal.c.WebsiteSettings;
import im.crisp.client.internal.d.ChatUpdate;
import im.crisp.client.internal.d.ErrorEvent;
import im.crisp.client.internal.f.EventBus;
import im.crisp.client.internal.h.ArticleSearchResult;
import im.crisp.client.internal.h.ConnectionEvent;
import im.crisp.client.internal.h.ChatEvent;
import im.crisp.client.internal.h.ConversationClosed;
import im.crisp.client.internal.h.ConversationOpened;
import im.crisp.client.internal.h.SessionData;
import im.crisp.client.internal.q.SearchResults;
import im.crisp.client.internal.q.SearchResultsAdapter;
import im.crisp.client.internal.v.ColorCircleDrawable;
import im.crisp.client.internal.v.CrispTheme;
import im.crisp.client.internal.v.DisplayUtils;
import im.crisp.client.internal.v.NetworkEvent;
import im.crisp.client.internal.v.UrlUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class HelpdeskSearchFragment extends DialogFragment implements SearchResults.OnArticleClickListener {
    /**
     * Each new query cancels the pending one, so only a query left unchanged for this long is
     * actually searched.
     */
    private static final int DEBOUNCE_DELAY_MS = 200;
    /**
     * Loaded into the WebView when leaving an article and stored as articleUrl, so the closed
     * article's page is dropped.
     */
    private static final String ABOUT_BLANK = "about:blank";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreateView.
     */
    private static final String SEARCH_QUERY_KEY = "searchQuery";
    private static final String ARTICLE_URL_KEY = "articleURL";
    private LinearLayout searchBar;
    private AppCompatImageButton closeButton;
    private AppCompatImageView searchIcon;
    private AppCompatImageView searchLoader;
    private ObjectAnimator loaderAnimator;
    private AppCompatEditText searchField;
    private AppCompatTextView suggestText;
    private FrameLayout articleBar;
    private AppCompatImageButton articleBackButton;
    private AppCompatImageButton articleOpenButton;
    private RecyclerView resultsList;
    private SearchResultsAdapter resultsAdapter;
    private AppCompatTextView noResultView;
    private FrameLayout articleContainer;
    private WebView articleWebView;
    private ProgressBar articleProgress;
    private LinearLayout bottomBar;
    private AppCompatImageView bottomBarIcon;
    private AppCompatTextView bottomBarText;
    /**
     * A single Timer thread per fragment, cancelled in onDestroy. Its tasks run off the main
     * thread, so any view change they make must go through runOnUiThread.
     */
    private final Timer debounceTimer = new Timer();
    /**
     * URL of the article last passed to showArticle. The WebViewClient compares each normalized
     * navigation target against it to decide whether to load it in place. It stays null until an
     * article or the search view is first shown.
     */
    private String articleUrl;
    /**
     * Pending debounced search, set only by scheduleSearch and replaced on each call.
     */
    private TimerTask debounceTask;
    /**
     * Only article search results and ConversationClosed events do anything here; every other
     * callback is a no-op. Both active handlers re-post to the UI thread because the views may
     * only be changed there.
     */
    private final EventBus.EventListener searchListener = new EventBus.EventListener() {
        // Runs on the UI thread. It swaps between the list and the no-result view and always stops
        // the spinner, whichever branch is taken.
        private void updateResults(@NonNull final ArticleSearchResult result) {
            final List<ArticleSearchResult.ArticleSummary> articles = result.getArticles();

            // An empty result leaves the adapter holding the previous articles, only hidden behind
            // the no-result view.
            if (articles.isEmpty()) {
                getResultsList(HelpdeskSearchFragment.this).setVisibility(View.GONE);
                getNoResultView(HelpdeskSearchFragment.this).setVisibility(View.VISIBLE);
            } else {
                getNoResultView(HelpdeskSearchFragment.this).setVisibility(View.GONE);
                getResultsList(HelpdeskSearchFragment.this).setVisibility(View.VISIBLE);
                getResultsAdapter(HelpdeskSearchFragment.this).setArticles(articles);
            }

            stopLoading(HelpdeskSearchFragment.this);
        }

        // Shows the event's text under the search bar and stops the spinner, as a finished search
        // would.
        private void updateSuggestText(@NonNull final ConversationClosed event) {
            getSuggestText(HelpdeskSearchFragment.this).setText(event.getText());

            stopLoading(HelpdeskSearchFragment.this);
        }

        @Override
        public void a() {
            // Empty
        }

        @Override
        public void b() {
            // Empty
        }

        @Override
        public void c() {
            // Empty
        }

        @Override
        public void d() {
            // Empty
        }

        @Override
        public void a(@NonNull Throwable e) {
            // Empty
        }

        @Override
        public void a(@NonNull SessionData data) {
            // Empty
        }

        @Override
        public void a(@NonNull ConversationOpened event) {
            // Empty
        }

        @Override
        public void a(@NonNull ArticleSearchResult result) {
            // Without an attached activity there is no UI thread to post to, so the result is
            // dropped and the spinner is left as it is.
            final Activity activity = HelpdeskSearchFragment.this.getActivity();

            if (activity == null) {
                return;
            }

            activity.runOnUiThread(() -> updateResults(result));
        }

        @Override
        public void a(@NonNull ConversationClosed event) {
            // Same detached-fragment guard as for search results.
            final Activity activity = getActivity();

            if (activity == null) {
                return;
            }

            activity.runOnUiThread(() -> updateSuggestText(event));
        }

        @Override
        public void a(@NonNull ChatEvent event) {
            // Empty
        }

        @Override
        public void a(@NonNull ConnectionEvent event) {
            // Empty
        }

        @Override
        public void a(final boolean isConnected) {
            // Empty
        }

        @Override
        public void a(@NonNull List<Long> clickedNotificationIDs) {
            // Empty
        }

        @Override
        public void a(ChatUpdate update) {
            // Empty
        }

        @Override
        public void a(@NonNull ErrorEvent event) {
            // Empty
        }

        @Override
        public void a(final ClientEvent.MessageUpdateType type) {
            // Empty
        }

        @Override
        public void a(@NonNull Message message) {
            // Empty
        }

        @Override
        public void b(@NonNull Message message) {
            // Empty
        }

        @Override
        public void c(@NonNull Message message) {
            // Empty
        }

        @Override
        public void d(@NonNull Message message) {
            // Empty
        }

        @Override
        public void e(@NonNull Message message) {
            // Empty
        }

        @Override
        public void f(@NonNull Message message) {
            // Empty
        }

        @Override
        public void a(final NetworkEvent event) {
            // Empty
        }
    };

    public static HelpdeskSearchFragment newInstance() {
        return new HelpdeskSearchFragment();
    }

    /**
     * Static accessors used by searchListener, the debounce task and the click-listener classes to
     * reach private members.
     */
    public static RecyclerView getResultsList(HelpdeskSearchFragment fragment) {
        return fragment.resultsList;
    }

    public static AppCompatTextView getNoResultView(HelpdeskSearchFragment fragment) {
        return fragment.noResultView;
    }

    public static SearchResultsAdapter getResultsAdapter(HelpdeskSearchFragment fragment) {
        return fragment.resultsAdapter;
    }

    public static AppCompatTextView getSuggestText(HelpdeskSearchFragment fragment) {
        return fragment.suggestText;
    }

    /**
     * Called from the debounce task through runOnUiThread, so toggleLoading always runs on the UI
     * thread.
     */
    public static void startLoading(HelpdeskSearchFragment fragment) {
        fragment.toggleLoading();
    }

    public static void stopLoading(HelpdeskSearchFragment fragment) {
        fragment.hideLoader();
    }

    /**
     * SearchClickListener calls this with action 0 and onBackClick with any other code;
     * DialogClickListener's default branch calls onBottomBarClick.
     */
    public static void onCloseClick(HelpdeskSearchFragment fragment, View view) {
        fragment.dismissDialog(view);
    }

    public static void onBackClick(HelpdeskSearchFragment fragment, View view) {
        fragment.onArticleBackClick(view);
    }

    public static void onBottomBarClick(HelpdeskSearchFragment fragment, View view) {
        fragment.openChat(view);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Created on attach so it already exists when onCreateView binds it to resultsList. It
        // receives this fragment, which implements SearchResults.OnArticleClickListener.
        resultsAdapter = new SearchResultsAdapter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment applies the style only if it is set before the dialog is built, so it is
        // set here in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, CrispTheme.getDialogStyle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the content view is installed, which happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final View rootView = inflater.inflate(
                R.layout.crisp_fragment_dialog_helpdesk,
                container,
                false
        );

        searchBar = rootView.findViewById(R.id.crisp_helpdesk_search_bar);
        closeButton = rootView.findViewById(R.id.crisp_helpdesk_search_close);
        searchIcon = rootView.findViewById(R.id.crisp_helpdesk_search_icon);
        searchLoader = rootView.findViewById(R.id.crisp_helpdesk_search_loader);
        searchField = rootView.findViewById(R.id.crisp_helpdesk_search_field);
        suggestText = rootView.findViewById(R.id.crisp_helpdesk_search_suggest);

        articleBar = rootView.findViewById(R.id.crisp_helpdesk_article_bar);
        articleBackButton = rootView.findViewById(R.id.crisp_helpdesk_article_back);
        articleOpenButton = rootView.findViewById(R.id.crisp_helpdesk_article_open);

        resultsList = rootView.findViewById(R.id.crisp_helpdesk_search_results);
        resultsList.setAdapter(resultsAdapter);
        noResultView = rootView.findViewById(R.id.crisp_helpdesk_search_noresult);
        articleContainer = rootView.findViewById(R.id.crisp_helpdesk_article);
        articleWebView = rootView.findViewById(R.id.crisp_helpdesk_article_content);
        // JavaScript is enabled for the article pages loaded in this WebView.
        articleWebView.getSettings().setJavaScriptEnabled(true);
        articleProgress = rootView.findViewById(R.id.crisp_helpdesk_article_progress);

        bottomBar = rootView.findViewById(R.id.crisp_helpdesk_bottombar);
        bottomBarIcon = rootView.findViewById(R.id.crisp_helpdesk_bottombar_icon);
        bottomBarText = rootView.findViewById(R.id.crisp_helpdesk_bottombar_text);

        final String sanitizedBottomBarText = UrlUtils.sanitizeText(bottomBarText.getText().toString());
        bottomBarText.setText(sanitizedBottomBarText);

        // The rotation goes from 0 to 360 degrees over 1000 ms at a constant speed and repeats
        // forever, giving one steady turn per second until hideLoader pauses it.
        loaderAnimator = ObjectAnimator.ofFloat(searchLoader, "rotation", 0f, 360f);
        loaderAnimator.setDuration(1000);
        loaderAnimator.setInterpolator(new LinearInterpolator());
        loaderAnimator.setRepeatCount(ValueAnimator.INFINITE);

        applyTheme();
        setupListeners();

        // The listeners are set before restoring, so putting a saved query into the field fires
        // the TextWatcher, which schedules the search itself.
        if (savedInstanceState != null) {
            final String searchQuery = savedInstanceState.getString(SEARCH_QUERY_KEY);
            if (searchQuery != null) {
                searchField.setText(searchQuery);
            } else {
                scheduleSearch("");
            }

            // The article is restored after the search state, so it is shown over the results and
            // hides them.
            final String articleUrl = savedInstanceState.getString(ARTICLE_URL_KEY);
            if (articleUrl != null) {
                showArticle(articleUrl);
            }
        } else {
            // On a first creation an empty query is searched at once, after the usual delay.
            scheduleSearch("");
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The WebView's current URL is saved only while the article view is visible. After in-page
        // navigation this can differ from articleUrl.
        final String articleUrl = articleContainer.getVisibility() == View.VISIBLE ? articleWebView.getUrl() : null;
        outState.putString(ARTICLE_URL_KEY, articleUrl);

        final Editable queryEditable = searchField.getText();
        // A null Editable is saved as "", so state written here always restores a non-null query.
        final String query = queryEditable != null ? queryEditable.toString() : "";
        outState.putString(SEARCH_QUERY_KEY, query);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so results are handled only while the fragment is
        // started.
        EventBus.getInstance().register(searchListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(searchListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling drops any pending search and ends the Timer thread. The Timer cannot schedule
        // again after this, so scheduleSearch would then throw IllegalStateException.
        debounceTimer.cancel();
    }

    private void applyTheme() {
        // Using regular color variant for the theme color of this fragment
        final int themeRegularColor = CrispTheme.CrispThemeSource.getThemeColor().getRegular();
        final int backButtonColor = getResources().getColor(R.color.crisp_helpdesksearch_backbutton_background);
        // One drawable instance backs both the article back button and the close button.
        final ColorCircleDrawable backButtonCircleDrawable = new ColorCircleDrawable(
                backButtonColor,
                DisplayUtils.dpToPx(2)
        );

        searchLoader.setBackgroundDrawable(new ColorCircleDrawable(
                themeRegularColor,
                DisplayUtils.dpToPx(26)
        ));

        articleOpenButton.setBackgroundDrawable(new ColorCircleDrawable(
                themeRegularColor,
                DisplayUtils.dpToPx(2)
        ));
        articleBackButton.setBackgroundDrawable(backButtonCircleDrawable);

        closeButton.setBackgroundDrawable(backButtonCircleDrawable);

        bottomBarText.setTextColor(themeRegularColor);
        // One empty state set matches every view state, so the icon gets the theme color in all
        // states.
        ImageViewCompat.setImageTintList(bottomBarIcon, new ColorStateList(
                new int[][]{new int[0]},
                new int[]{themeRegularColor}
        ));

        // SRC_IN recolors the indeterminate spinner with the theme color, keeping its shape.
        articleProgress.getIndeterminateDrawable().setColorFilter(themeRegularColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Returns silently if there is no session data, no helpdesk settings or no base URI; otherwise
     * it opens the article in this dialog's WebView.
     */
    @Override
    public void onArticleSelected(@NonNull final ArticleSearchResult.ArticleSummary summary) {
        final SessionData sessionData = CrispClient.getInstance().getSessionData();

        if (sessionData == null) {
            return;
        }

        final WebsiteSettings.HelpdeskSettings helpdeskSettings = sessionData.websiteSettings.getHelpdeskSettings(true);
        if (helpdeskSettings == null) {
            return;
        }

        final Uri baseUri = helpdeskSettings.getBaseUri();
        if (baseUri == null) {
            return;
        }

        final String helpdeskBaseUrl = baseUri.toString();

        // For base URI B, locale "fr" and slug "reset", the result is "B/fr/article/reset".
        final String articleUrl =  helpdeskBaseUrl +
                "/" +
                summary.getLocale() +
                "/article/" +
                summary.getSlug();
        showArticle(articleUrl);
    }

    private void setupListeners() {
        // Action 0 leads to onCloseClick and then dismiss.
        closeButton.setOnClickListener(new SearchClickListener(this, 0));
        searchField.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Empty
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including a programmatic setText, restarts the 200 ms debounce with
                // the full current text.
                scheduleSearch(s.toString());
            }
        });
        // Pressing the keyboard search key re-runs the search for the current text, also
        // debounced.
        searchField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                final Editable queryEditable = searchField.getText();
                final String query = queryEditable != null ? queryEditable.toString() : "";
                scheduleSearch(query);
            }

            // Returning false leaves the editor action unconsumed, so its default handling still
            // runs.
            return false;
        });

        // Code 5 reaches DialogClickListener's default branch, which calls onBottomBarClick and
        // then openChat.
        bottomBar.setOnClickListener(new DialogClickListener(this, 5));

        // Any non-zero code reaches onBackClick, which returns to the results view.
        articleBackButton.setOnClickListener(new SearchClickListener(this, 1));

        // The progress bar is visible between the start and the finish of each page load.
        articleWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                articleProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                articleProgress.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Navigation to the article being shown stays in the WebView. Any other link is
                // blocked there and handed to an external app.
                final String normalizedArticleUrl = UrlUtils.normalizeUrl(url);

                if (normalizedArticleUrl.equals(articleUrl)) {
                    // This link is going to load in WebView, return false
                    return false;
                }

                // If no app can handle the URL, openInBrowser does nothing and the WebView also
                // stays put, so the tap has no effect.
                openInBrowser(url);

                // Link opened in another app, return true
                return true;
            }
        });
    }

    /**
     * Leaves the article view. It blanks the WebView and clears its history, then restores the
     * search bar, the results list and the bottom bar.
     */
    private void showSearchResults() {
        articleBar.setVisibility(View.GONE);
        searchBar.setVisibility(View.VISIBLE);

        articleContainer.setVisibility(View.GONE);
        // Setting articleUrl to about:blank before the load means the blank page is treated as the
        // current target.
        articleUrl = ABOUT_BLANK;
        articleWebView.loadUrl(ABOUT_BLANK);
        articleWebView.clearHistory();

        // A last search with no articles keeps the no-result view, so the stale list stays hidden.
        resultsList.setVisibility(noResultView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the search UI and the bottom bar, then loads the given URL.
     */
    private void showArticle(String articleUrl) {
        searchBar.setVisibility(View.GONE);
        articleBar.setVisibility(View.VISIBLE);

        resultsList.setVisibility(View.GONE);
        articleContainer.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);

        // The field is set before the load so the WebViewClient already compares navigations
        // against this article.
        this.articleUrl = articleUrl;
        articleWebView.loadUrl(this.articleUrl);

        // The listener is replaced on each call and captures this call's URL parameter rather than
        // the field.
        articleOpenButton.setOnClickListener(view -> onOpenArticleClick(articleUrl, view));
    }

    private void onOpenArticleClick(@NonNull String articleUrl, View view) {
        openInBrowser(articleUrl);
    }

    private void onArticleBackClick(View view) {
        showSearchResults();
    }

    /**
     * Returns silently without an activity, session data or helpdesk settings.
     */
    private void openChat(View view) {
        final FragmentActivity fragmentActivity = getActivity();

        if (fragmentActivity == null) {
            return;
        }

        final SessionData sessionData = CrispClient.getInstance().getSessionData();

        if (sessionData == null) {
            return;
        }

        final WebsiteSettings.HelpdeskSettings helpdeskSettings = sessionData.websiteSettings.getHelpdeskSettings(true);

        if (helpdeskSettings == null) {
            return;
        }

        helpdeskSettings.open(fragmentActivity);
    }

    /**
     * Debounces searches. For example, typing "a", "ab" and "abc" less than 200 ms apart cancels
     * the first two tasks, so only "abc" is searched, 200 ms after the last key.
     */
    private void scheduleSearch(@NonNull String query) {
        // cancel() only stops a task that has not started yet; a search already running on the
        // Timer thread still completes.
        if (debounceTask != null) {
            debounceTask.cancel();
            debounceTask = null;
        }

        debounceTask = new TimerTask() {
            private void showLoader() {
                startLoading(HelpdeskSearchFragment.this);
            }

            @Override
            public void run() {
                // run() executes on the Timer thread. If the fragment is detached, the spinner is
                // skipped but the search is still posted.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(this::showLoader);
                }

                // Results come back through searchListener, which stops the spinner.
                EventBus.getInstance().search(query);
            }
        };

        debounceTimer.schedule(debounceTask, DEBOUNCE_DELAY_MS);

        // An empty query clears the suggestion at once, without waiting for the delayed search.
        if (query.isEmpty()) {
            suggestText.setText(null);
        }
    }

    /**
     * Opens the URL through an ACTION_VIEW intent. It does nothing if the fragment is detached.
     */
    private void openInBrowser(String url) {
        final Context context = getActivity();

        if (context == null) {
            return;
        }

        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting the intent only when an activity resolves it avoids ActivityNotFoundException
        // when no app can open the URL.
        if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(browserIntent);
        }
    }

    /**
     * Swaps the search icon for the spinning loader and makes sure the animation is running.
     */
    private void toggleLoading() {
        searchIcon.setVisibility(View.GONE);
        searchLoader.setVisibility(View.VISIBLE);
        // A paused animator resumes from its current angle; otherwise start() begins the rotation.
        if (loaderAnimator.isPaused()) {
            loaderAnimator.resume();
        } else {
            loaderAnimator.start();
        }
    }

    /**
     * Pausing instead of cancelling keeps the angle, so the next toggleLoading resumes the spin
     * from that angle.
     */
    private void hideLoader() {
        searchLoader.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);
        loaderAnimator.pause();
    }

    /**
     * The view argument is unused; the call only dismisses this dialog.
     */
    private void dismissDialog(View view) {
        dismiss();
    }
}
