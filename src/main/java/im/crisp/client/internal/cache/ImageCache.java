/*
 * Keeps link previews, avatars and GIFs in a disk cache under the app's cache directory, and draws
 * cached or freshly downloaded bitmaps into image views on the UI thread. Entry keys come from
 * fixed names, avatar ids or URL hash codes. A miss falls back to ImageLoader callbacks for
 * avatars, or to AsyncTasks that stream an HTTP body into a cache entry and re-read it from the
 * cache when they finish. The class is a process-wide singleton: getInstance must run before the
 * tasks call peekInstance. GIF downloads are tracked in a shared queue so cancelTasks can stop
 * them.
 */
package im.crisp.client.internal.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import diskcache.DiskCache;

import im.crisp.client.Crisp;
import im.crisp.client.R;
import im.crisp.client.internal.data.AvatarSource;
import im.crisp.client.internal.message.ChatUpdate;
import im.crisp.client.internal.loader.ImageLoader;
import im.crisp.client.internal.gallery.ZoomableImageView;
import im.crisp.client.internal.ui.ColorCircleDrawable;
import im.crisp.client.internal.ui.CroppedBitmapDrawable;
import im.crisp.client.internal.ui.CrispTheme;
import im.crisp.client.internal.ui.DrawableTargetView;
import im.crisp.client.internal.ui.GifDecoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Reads and writes go through the single diskCache field. When it failed to open, every lookup
 * behaves as a miss and every save or remove returns false.
 */
public final class ImageCache {

    private static final String LOG_TAG = "CrispImageCache";

    /**
     * Appended to the canonical path of the context's cache directory, so entries live in a
     * subfolder of the app cache.
     */
    private static final String CACHE_DIR = "/im.crisp.client/cache/img";

    private static final String AVATAR_WEBSITE_KEY = "avatar_website";
    private static final String AVATAR_OPERATOR_KEY_PREFIX = "avatar_operator_";
    private static final String GIF_KEY_PREFIX = "gif_";
    private static final String PREVIEW_KEY_PREFIX = "preview_";
    /**
     * Size limit handed to DiskCache.open: 20 * 1024 * 1024 = 20971520 bytes.
     */
    private static final int MAX_CACHE_SIZE = 20 * 1024 * 1024; // 20 MB
    /**
     * One value per entry, which is why every read uses inputs[0] and every write opens a single
     * output stream.
     */
    private static final int VALUE_COUNT = 1;

    /**
     * Created by the first getInstance call; peekInstance and both download tasks read it
     * directly.
     */
    private static ImageCache instance;

    /**
     * Stays null if opening fails, and every accessor checks for that before touching it.
     */
    private DiskCache diskCache;

    /**
     * In-flight GIF downloads. fetchGif adds them, each task removes itself when it finishes or is
     * cancelled, and cancelTasks drops those it manages to cancel.
     */
    private ConcurrentLinkedQueue<GifDownloadTask> tasks = new ConcurrentLinkedQueue<>();

    /**
     * An IOException while resolving or opening the directory is only printed, leaving diskCache
     * null so the cache degrades to always missing.
     */
    private ImageCache(@NonNull Context context) {
        File cacheDir = context.getCacheDir();

        try {
            String path = cacheDir.getCanonicalPath() + CACHE_DIR;
            diskCache = DiskCache.open(new File(path), VALUE_COUNT, MAX_CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    @NonNull
    public static ImageCache getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }

        return instance;
    }

    /**
     * Never creates the instance, so it returns null until getInstance has run once.
     */
    @NonNull
    public static ImageCache peekInstance() {
        return instance;
    }

    // Asynchronously load the operator avatar into the ImageView param.
    public void loadOperatorAvatar(@NonNull final Context context, @NonNull final AppCompatImageView view, final int avatarSize, @NonNull final AvatarSource avatar) {
        // A cached hit is drawn as an avatarSize square, stretched with FIT_XY. A miss shows the
        // placeholder first, then loads either the website avatar or the operator avatar keyed by
        // avatar.id.
        Bitmap cachedAvatar = null;
        final boolean isWebsite = avatar.isWebsite();

        if (isWebsite) {
            cachedAvatar = getWebsiteAvatar();
        } else {
            cachedAvatar = getOperatorAvatar(avatar);
        }

        if (cachedAvatar != null) {
            // applyBitmapSquare returns false for a degenerate bitmap, for example a stored 1x1
            // image, and the placeholder is shown instead.
            if (!applyBitmapSquare(view, avatarSize, -1, ImageView.ScaleType.FIT_XY, cachedAvatar)) {
                showPlaceholder(context, view, avatarSize);
            }
        } else {
            // Avatar not cached, show placeholder while we load it.
            showPlaceholder(context, view, avatarSize);

            if (isWebsite) {
                showWebsiteAvatar(view, avatarSize);
            } else {
                // Only a valid download is drawn and saved, so a 1-pixel image never enters the
                // cache. On error, the website avatar is tried instead.
                ImageLoader.loadOperatorAvatar(new ImageLoader.ImageLoaderCallback() {
                    @Override
                    public void onBitmapLoaded(@NonNull Bitmap bitmap) {
                        if (isValidBitmap(bitmap)) {
                            applyBitmapSquare(view, avatarSize, -1, ImageView.ScaleType.FIT_XY, bitmap);
                            saveOperatorAvatar(bitmap, avatar);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        t.toString();
                        showWebsiteAvatar(view, avatarSize);
                    }
                }, avatar.id);
            }
        }
    }

    /**
     * Posted through Crisp.runOnUiThread so the view is changed on the UI thread whichever thread
     * calls this.
     */
    private void showPlaceholder(@NonNull final Context context, @NonNull final AppCompatImageView view, final int avatarSize) {
        Crisp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyPlaceholder(view, avatarSize, context);
            }
        });
    }

    /**
     * Checks the cache first, then downloads. A failed download only prints nothing useful and
     * leaves whatever is already in the view.
     */
    private void showWebsiteAvatar(@NonNull final AppCompatImageView view, final int avatarSize) {
        Bitmap avatar = getWebsiteAvatar();

        if (avatar != null) {
            applyBitmapSquare(view, avatarSize, -1, ImageView.ScaleType.FIT_XY, avatar);
        } else {
            ImageLoader.loadWebsiteAvatar(new ImageLoader.ImageLoaderCallback() {
                @Override
                public void onBitmapLoaded(@NonNull Bitmap bitmap) {
                    if (isValidBitmap(bitmap)) {
                        applyBitmapSquare(view, avatarSize, -1, ImageView.ScaleType.FIT_XY, bitmap);
                        saveWebsiteAvatar(bitmap);
                    }
                }

                @Override
                public void onError(@NonNull Throwable t) {
                    t.toString();
                }
            });
        }
    }

    /**
     * Paints a circle in the theme's shade-600 colour behind the view, then scales the placeholder
     * resource to an avatarSize square. Must run on the UI thread, as showPlaceholder arranges.
     */
    private static void applyPlaceholder(AppCompatImageView view, int avatarSize, Context context) {
        view.setBackground(new ColorCircleDrawable(CrispTheme.CrispThemeSource.getThemeColor().getShade600(), avatarSize));
        Bitmap placeholder =
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.crisp_avatar_placeholder),
                        avatarSize, avatarSize, false);
        view.setImageDrawable(new CroppedBitmapDrawable(placeholder, -1));
    }

    /**
     * MATRIX needs a ZoomableImageView and CENTER_CROP a DrawableTargetView, since both casts
     * throw ClassCastException for any other view. Every other scale type stretches the bitmap to
     * the given size.
     */
    private static void applyBitmap(AppCompatImageView view, ImageView.ScaleType scaleType, Bitmap bitmap, int viewWidth, int viewHeight, float radius) {
        // Clear the view background before applying the bitmap.
        view.setBackgroundResource(android.R.color.transparent);

        switch (scaleType) {
            case MATRIX:
                ((ZoomableImageView) view).setBitmap(bitmap);
                break;
            case CENTER_CROP:
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // The larger ratio makes the bitmap cover the whole view. Example: a 300x200 view
                // and a 600x600 bitmap give max(0.5, 0.333) = 0.5.
                float scale = Math.max((float) viewWidth / (float) bitmapWidth, (float) viewHeight / (float) bitmapHeight);

                Matrix m = new Matrix();
                m.setScale(scale, scale);

                // Converts the view size back into source pixels: 300/0.5 = 600 and 200/0.5 = 400.
                // The max(1, …) keeps a zero-sized view from producing a zero-sized crop.
                int sampleWidth = Math.max(1, (int) Math.floor(viewWidth / scale));
                int sampleHeight = Math.max(1, (int) Math.floor(viewHeight / scale));

                // Centres the crop; in the example the offsets are (600-600)/2 = 0 and (600-400)/2
                // = 100. The 0.5 matrix then turns the 600x400 region into a 300x200 bitmap.
                Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmapWidth - sampleWidth) / 2, (bitmapHeight - sampleHeight) / 2, sampleWidth, sampleHeight, m, false);

                CroppedBitmapDrawable croppedBitmap = new CroppedBitmapDrawable(cropped, radius);
                ((DrawableTargetView) view).setDrawable(croppedBitmap);

                break;
            default:
                // Ignores the aspect ratio: the bitmap is stretched to exactly viewWidth by
                // viewHeight.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, viewWidth, viewHeight, false);
                view.setImageDrawable(new CroppedBitmapDrawable(scaled, radius));
                break;
        }
    }

    /**
     * Cancels each queued task with interruption. A task whose cancel returns false, for example
     * one already finished, stays queued until its own completion callback removes it.
     */
    public synchronized void cancelTasks() {
        Iterator<GifDownloadTask> it = tasks.iterator();

        while (it.hasNext()) {
            if (it.next().cancel(true)) {
                it.remove();
            }
        }
    }

    /**
     * Synchronized like fetchGif and cancelTasks, so the queue never changes in the middle of one
     * of those calls.
     */
    private synchronized void removeTask(@NonNull GifDownloadTask task) {
        this.tasks.remove(task);
    }

    /**
     * Draws the cached preview if there is one; otherwise starts a download that draws the preview
     * when it completes.
     */
    public void loadPreview(@NonNull final DrawableTargetView view, @NonNull final URL url) {
        Bitmap bitmap = getPreview(url);

        if (bitmap != null) {
            int width = view.getMeasuredWidth();
            int height;
            float radius;
            ImageView.ScaleType scaleType;

            if (view instanceof ZoomableImageView) {
                // The attached view is a ZoomableImageView: use its measured height and let it handle the bitmap.
                height = view.getMeasuredHeight();
                radius = 0;
                scaleType = ImageView.ScaleType.MATRIX;
            } else {
                // A plain preview view needs a laid-out width. If it has not been measured yet,
                // nothing is drawn and nothing is retried.
                if (width <= 0) {
                    return;
                }

                // Plain previews use a fixed height and rounded corners and are centre-cropped to
                // fill that box.
                height = CroppedBitmapDrawable.PREVIEW_HEIGHT;
                radius = CroppedBitmapDrawable.PREVIEW_CORNER_RADIUS;
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }

            applyBitmapAsync(view, width, height, radius, scaleType, bitmap);
        } else {
            // On a miss, the task holds the view only weakly and draws into it after the body has
            // been cached.
            new PreviewDownloadTask(view).execute(url);
        }
    }

    /**
     * A null URL fails straight away, and a cache hit calls the callback synchronously on the
     * calling thread. Otherwise a tracked task is queued and executed; synchronization keeps this
     * from interleaving with a cancelTasks sweep.
     */
    public synchronized void fetchGif(@NonNull final ChatUpdate update, @NonNull final GifCallback callback) {
        URL url = update.getUrl();

        if (url == null) {
            callback.onError();
            return;
        }

        GifDecoder decoder = getGif(url);

        if (decoder != null) {
            callback.onGifLoaded(decoder);
        } else {
            GifDownloadTask task = new GifDownloadTask(callback);
            this.tasks.add(task);
            task.execute(url);
        }
    }

    /**
     * Returns true only when an entry was actually removed, so the next avatar load downloads it
     * again.
     */
    public boolean removeWebsiteAvatar() {
        return removeKey(AVATAR_WEBSITE_KEY);
    }

    @Nullable
    private Bitmap getWebsiteAvatar() {
        return getBitmap(AVATAR_WEBSITE_KEY);
    }

    @Nullable
    private Bitmap getOperatorAvatar(@NonNull AvatarSource avatar) {
        return getBitmap(AVATAR_OPERATOR_KEY_PREFIX + avatar.id);
    }

    @Nullable
    private Bitmap getPreview(@NonNull URL url) {
        // Keyed by URL hash code, so the same URL always finds the same entry.
        return getBitmap(PREVIEW_KEY_PREFIX + url.hashCode());
    }

    /**
     * A missing cache, a missing entry and an IOException all give null.
     * BitmapFactory.decodeStream also returns null for undecodable data, so callers still check
     * the result.
     */
    @Nullable
    private Bitmap getBitmap(String key) {
        try {
            DiskCache.Snapshot snapshot = diskCache != null ? diskCache.get(key) : null;

            if (snapshot == null) {
                return null;
            }

            Bitmap bitmap = BitmapFactory.decodeStream(snapshot.inputs[0]);
            snapshot.inputs[0].close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Decodes the first value stream, using available() as the length hint. Only the success
     * status yields a decoder; every other status, or an IOException, gives null.
     */
    @Nullable
    private GifDecoder getGif(@NonNull URL url) {
        try {
            DiskCache.Snapshot snapshot = diskCache != null ? diskCache.get(GIF_KEY_PREFIX + url.hashCode()) : null;

            if (snapshot == null) {
                return null;
            }

            GifDecoder gif = new GifDecoder();
            InputStream inputStream = snapshot.inputs[0];
            url.toString();

            int status = gif.read(inputStream, inputStream.available());
            inputStream.close();

            // Only a status of 0 means the GIF was read successfully.
            switch (status) {
                case 0:
                    return gif;
                case 1:
                    url.toString();
                    break;
                case 2:
                    url.toString();
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    private boolean saveWebsiteAvatar(@NonNull final Bitmap b) {
        return saveBitmap(b, AVATAR_WEBSITE_KEY);
    }

    private boolean saveOperatorAvatar(@NonNull final Bitmap b, @NonNull AvatarSource avatar) {
        return saveBitmap(b, AVATAR_OPERATOR_KEY_PREFIX + avatar.id);
    }

    /**
     * Used to drop GIF entries that were cancelled mid-download or failed validation, so a later
     * fetch downloads them again.
     */
    private boolean removeGif(@NonNull URL url) {
        try {
            return diskCache != null && diskCache.remove(GIF_KEY_PREFIX + url.hashCode());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean removeKey(@NonNull String key) {
        try {
            return diskCache != null && diskCache.remove(key);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * PNG is lossless, so the quality argument of 100 does not change the output. The stream is
     * closed before commit so the whole body is written first.
     */
    private boolean saveBitmap(@NonNull Bitmap b, @NonNull String key) {
        try {
            DiskCache.Editor editor = diskCache != null ? diskCache.edit(key) : null;

            if (editor == null) {
                return false;
            }

            OutputStream out = editor.newOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            editor.commit();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    private void removePreview(@NonNull URL url) {
        String key = PREVIEW_KEY_PREFIX + url.hashCode();

        removeKey(key);
    }

    /**
     * Square case of applyBitmapAsync, with the same width and height.
     */
    private boolean applyBitmapSquare(@NonNull AppCompatImageView view, final int avatarSize, final float radius, ImageView.ScaleType scaleType, @NonNull Bitmap bitmap) {
        return applyBitmapAsync(view, avatarSize, avatarSize, radius, scaleType, bitmap);
    }

    /**
     * Validation happens on the calling thread and drawing is posted to the UI thread. A true
     * result means the draw was scheduled, not that it has happened.
     */
    private boolean applyBitmapAsync(@NonNull final AppCompatImageView view, final int viewWidth, final int viewHeight, final float radius, final ImageView.ScaleType scaleType, @NonNull final Bitmap bitmap) {
        if (!isValidBitmap(bitmap)) {
            return false;
        }

        Crisp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyBitmap(view, scaleType, bitmap, viewWidth, viewHeight, radius);
            }
        });

        return true;
    }

    /**
     * Both sides must exceed one pixel: a 1x1 or 1x400 bitmap is rejected, a 2x2 one accepted.
     */
    private boolean isValidBitmap(@NonNull Bitmap bitmap) {
        return bitmap.getHeight() > 1 && bitmap.getWidth() > 1;
    }

    private boolean isValidGif(@NonNull GifDecoder gif) {
        return gif.getWidth() > 1 && gif.getHeight() > 1;
    }

    /**
     * Receives the outcome of fetchGif: synchronously on a cache hit, or from the task's
     * completion or cancellation callback.
     */
    public interface GifCallback {

        void onGifLoaded(@NonNull GifDecoder gif);

        void onError();
    }

    /**
     * Streams a GIF into its cache entry in the background. The result is null on failure and the
     * URL on success or cancellation; the main-thread callbacks then read it back from the cache.
     */
    public static final class GifDownloadTask extends AsyncTask<URL, Integer, URL> {

        private final GifCallback callback;

        private GifDownloadTask(@NonNull GifCallback callback) {
            super();

            this.callback = callback;
        }

        @Override
        public URL doInBackground(URL... params) {
            HttpURLConnection connection = null;
            InputStream input = null;
            OutputStream out = null;
            DiskCache.Editor editor = null;
            URL url = params[0];

            try {
                // The cache entry is opened before connecting. A missing cache or a null editor
                // ends the task with a null result, which later becomes onError.
                editor = peekInstance().diskCache != null ? peekInstance().diskCache.edit(GIF_KEY_PREFIX + url.hashCode()) : null;

                if (editor == null) {
                    return null;
                }

                out = editor.newOutputStream();
                // HttpURLConnection covers both http and https URLs.
                connection = (HttpURLConnection) url.openConnection();

                connection.connect();

                // Only a 200 OK response is written to the cache.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }

                input = connection.getInputStream();

                byte[] buffer = new byte[4096];
                int bytesRead = 0;

                // Cancellation is checked once per 4096-byte chunk. Returning here skips the
                // commit, so the finally block aborts the edit and onCancelled removes the key.
                while ((bytesRead = input.read(buffer)) != -1) {
                    if (isCancelled()) {
                        return url;
                    }

                    out.write(buffer, 0, bytesRead);
                }

                editor.commit();
                // Cleared once committed, so the finally block aborts only an unfinished edit.
                editor = null;
            } catch (IOException e) {
                e.printStackTrace();

                return null;
            } finally {
                // Both streams are closed even on an early return, and an uncommitted edit is
                // aborted so its entry is released.
                try {
                    if (out != null) {
                        out.close();
                    }

                    if (input != null) {
                        input.close();
                    }

                    if (editor != null) {
                        editor.abort();
                    }
                } catch (IOException ignored) {
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }

            return url;
        }

        @Override
        public void onCancelled(@Nullable URL url) {
            ImageCache cache = peekInstance();
            cache.removeTask(this);

            this.callback.onError();

            if (url != null) {
                cache.removeGif(url);
            }
        }

        @Override
        public void onPostExecute(@Nullable URL url) {
            ImageCache cache = peekInstance();
            cache.removeTask(this);

            if (url == null) {
                this.callback.onError();
                return;
            }

            GifDecoder gif = cache.getGif(url);

            if (gif == null) {
                this.callback.onError();
                return;
            }

            if (!cache.isValidGif(gif)) {
                this.callback.onError();
                cache.removeGif(url);
                return;
            }

            this.callback.onGifLoaded(gif);
        }

    }

    /**
     * Same download-into-cache flow as the GIF task, but it is not tracked or cancelled. The view
     * is held weakly so a pending download does not keep a discarded view alive.
     */
    public static final class PreviewDownloadTask extends AsyncTask<URL, Integer, URL> {

        private final WeakReference<DrawableTargetView> viewRef;

        private PreviewDownloadTask(@NonNull DrawableTargetView view) {
            super();

            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public URL doInBackground(URL... params) {
            HttpURLConnection connection = null;
            InputStream input = null;
            OutputStream out = null;
            DiskCache.Editor editor = null;
            URL url = params[0];

            try {
                // Same null-editor rule as the GIF task: no cache or no editor means a null
                // result, and onPostExecute then does nothing.
                editor = peekInstance().diskCache != null ? peekInstance().diskCache.edit(PREVIEW_KEY_PREFIX + url.hashCode()) : null;

                if (editor == null) {
                    return null;
                }

                out = editor.newOutputStream();
                connection = (HttpURLConnection) url.openConnection();

                connection.connect();

                // Only a 200 OK response is written to the cache.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }

                input = connection.getInputStream();

                byte[] buffer = new byte[4096];
                int bytesRead = 0;

                while ((bytesRead = input.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }

                editor.commit();
                editor = null;
            } catch (IOException e) {
                e.printStackTrace();

                return null;
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }

                    if (input != null) {
                        input.close();
                    }

                    if (editor != null) {
                        editor.abort();
                    }
                } catch (IOException ignored) {
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }

            return url;
        }

        @Override
        public void onPostExecute(@Nullable URL url) {
            if (url == null) {
                return;
            }

            ImageCache cache = peekInstance();
            Bitmap bitmap = cache.getPreview(url);

            if (bitmap == null) {
                return;
            }

            // A degenerate preview is deleted so that a later loadPreview downloads it again
            // instead of hitting it.
            if (!cache.isValidBitmap(bitmap)) {
                cache.removePreview(url);
                return;
            }

            DrawableTargetView view = this.viewRef.get();

            // The view was collected while downloading, so the cached preview simply waits for the
            // next loadPreview.
            if (view == null) {
                return;
            }

            int width = view.getMeasuredWidth();
            int height;
            float radius;
            ImageView.ScaleType scaleType;

            if (view instanceof ZoomableImageView) {
                // The attached view is a ZoomableImageView: use its measured height and let it handle the bitmap.
                height = view.getMeasuredHeight();
                radius = 0;
                scaleType = ImageView.ScaleType.MATRIX;
            } else {
                // As in loadPreview, an unmeasured plain view is skipped without a retry.
                if (width <= 0) {
                    return;
                }

                height = CroppedBitmapDrawable.PREVIEW_HEIGHT;
                radius = CroppedBitmapDrawable.PREVIEW_CORNER_RADIUS;
                scaleType = ImageView.ScaleType.CENTER_CROP;
            }

            cache.applyBitmapAsync(view, width, height, radius, scaleType, bitmap);
        }

    }

}
