// Stand-in for Fetch2's Fetch: copies each request's URL to its file on a worker thread and reports
// to the listeners on the main thread.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Fetch {

    public static class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    private interface Event {
        void deliver(FetchListener listener);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new ArrayList<>();
    private final ExecutorService executor;

    private Fetch(FetchConfiguration configuration) {
        executor = Executors.newFixedThreadPool(configuration.concurrentLimit, runnable -> {
            Thread thread = new Thread(runnable, "fetch");
            thread.setDaemon(true);
            return thread;
        });
    }

    public void addListener(FetchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FetchListener listener) {
        listeners.remove(listener);
    }

    public void close() {
        executor.shutdownNow();
    }

    /** onAdded and onQueued reach the listeners on the main thread, after the caller's current code. */
    public void enqueue(Request request, Func<Request> onEnqueued, Func<Error> onFailed) {
        Download queued = new Download(0, -1);
        post(listener -> {
            listener.onAdded(queued);
            listener.onQueued(queued, false);
        });
        // onFailed is never called because every request is accepted, whereas Fetch2 reports
        // through it a request it could not enqueue.
        if (onEnqueued != null)
            handler.post(() -> onEnqueued.call(request));
        executor.execute(() -> download(request));
    }

    private void download(Request request) {
        long start = System.currentTimeMillis();
        long done = 0;
        long total = -1;
        try {
            URLConnection connection = new URL(request.url).openConnection();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(request.file)) {
                total = connection.getContentLengthLong();
                Download started = new Download(0, total);
                // The download always arrives as a single DownloadBlock out of one, while Fetch2
                // can split a download into several blocks.
                post(listener -> listener.onStarted(started, Collections.singletonList(new DownloadBlock()), 1));
                byte[] buffer = new byte[8192];
                int lastProgress = -2;
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    done += read;
                    Download progress = new Download(done, total);
                    if (progress.getProgress() != lastProgress) {
                        lastProgress = progress.getProgress();
                        long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                        long eta = total > 0 && speed > 0 ? (total - done) * 1000 / speed : -1;
                        post(listener -> listener.onProgress(progress, eta, speed));
                    }
                }
            }
            Download completed = new Download(done, done);
            post(listener -> listener.onCompleted(completed));
        } catch (IOException e) {
            Download failed = new Download(done, total);
            Error error = e instanceof FileNotFoundException ? Error.HTTP_NOT_FOUND
                    : e instanceof UnknownHostException ? Error.UNKNOWN_HOST : Error.UNKNOWN;
            post(listener -> listener.onError(failed, error, e));
        }
    }

    private void post(Event event) {
        handler.post(() -> {
            for (FetchListener listener : new ArrayList<>(listeners))
                event.deliver(listener);
        });
    }
}
