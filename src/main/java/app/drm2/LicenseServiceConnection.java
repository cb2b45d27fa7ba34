/*
 * Binds to a license service in another package, sends it one request message and turns its reply,
 * a timeout or a binding failure into a LicenseResponse for a ResponseCallback. bind starts the
 * exchange; onServiceConnected creates a ResponseHandler, which arms a timeout, and sends the
 * request with that handler as reply target. Replies are parsed in handleMessage, and each result
 * reaches the callback through deliver, which then unbinds and clears bound. bind, release, the
 * connect and disconnect callbacks and ErrorDelivery all synchronize on the connection object;
 * release cancels a pending exchange so bind can run again.
 */
package app.drm2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

public class LicenseServiceConnection implements ServiceConnection {

    public interface ResponseCallback {
        void onResult(LicenseResponse response);
    }

    public final Context context;
    public final String packagePrefix;
    /**
     * Created when the service connects or binding fails, and dropped by release.
     */
    public ResponseHandler handler = null;
    /**
     * Set by bind and cleared by release or after a delivery; a second bind while it is true
     * returns false without binding.
     */
    public boolean bound;
    /**
     * Read as each ResponseHandler is built, so a change affects only exchanges started afterward.
     */
    public long timeoutMillis = 15000L;
    public ResponseCallback callback;

    public LicenseServiceConnection(Context context, String packagePrefix) {
        this.context = context;
        this.packagePrefix = packagePrefix;
        bound = false;
    }

    /**
     * Returns false only when already bound; otherwise true even if binding failed, because that
     * failure arrives later through the callback as IPC_ERROR.
     */
    public boolean bind(ResponseCallback callback) {
        synchronized (this) {
            if (bound)
                return false;

            bound = true;
            this.callback = callback;

            // Targets the service by action packagePrefix plus .ADrmInformerService, restricted to
            // the package packagePrefix, and passes the caller's own package name.
            final Intent service = new Intent(packagePrefix + ".ADrmInformerService");
            service.putExtra("package", context.getPackageName());
            service.setPackage(packagePrefix);

            boolean result = false;
            try {
                result = context.bindService(service, this, Context.BIND_AUTO_CREATE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            if (!result) {
                final LicenseResponse.DrmError errorCode = LicenseResponse.DrmError.IPC_ERROR;
                // Posting keeps the callback from running inside bind; the no-argument Handler
                // uses the calling thread's Looper, which must exist.
                final Handler licensingServiceHandler = new Handler();
                // ErrorDelivery sends the error through this handler; building it also arms the
                // timeout, which deliver then removes.
                handler = new ResponseHandler(callback, this);
                licensingServiceHandler.post(new ErrorDelivery(this, errorCode));
            }
        }
        return true;
    }

    /**
     * Cancelling means a late reply or timeout no longer reaches the callback; clearing bound lets
     * bind start over.
     */
    public void release() {
        synchronized (this) {
            if (null != handler) {
                handler.cancel();
                handler = null;
            }
            bound = false;
        }
    }

    /**
     * unbindService throws when nothing is bound, and several paths unbind, so any exception here
     * is only printed.
     */
    public final void unbind() {
        try {
            context.unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (this) {
            // The timeout is armed before sending, so an unanswered request ends in TIMEOUT.
            handler = new ResponseHandler(callback, this);

            final Message msg = Message.obtain();
            final Uri.Builder builder = new Uri.Builder();
            builder.scheme("request").authority("drminfo");
            msg.getData().putParcelable("extra_value", builder.build());

            // The service replies through this Messenger, which routes the reply to handleMessage.
            msg.replyTo = new Messenger(handler);
            try {
                new Messenger(service).send(msg);
            } catch (Exception e) {
                // A failed send unbinds and reports IPC_ERROR through the same delivery path.
                unbind();
                handler.deliverError(LicenseResponse.DrmError.IPC_ERROR);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (this) {
            // Only unbinds and delivers nothing; an exchange still pending then ends through its
            // armed timeout unless released.
            unbind();
        }
    }

    /**
     * Receives the service reply on the Looper of the thread that built it, owns the timeout for
     * one exchange and funnels every result through deliver.
     */
    static class ResponseHandler extends Handler {
        public ResponseCallback callback = null;
        public final LicenseServiceConnection owner;
        public final TimeoutTask timeoutTask;

        public ResponseHandler(ResponseCallback callback, LicenseServiceConnection owner) {
            this.owner = owner;
            this.callback = callback;

            timeoutTask = new TimeoutTask(this);
            // The delay uses the owner's timeoutMillis at the moment of construction.
            postDelayed(timeoutTask, LicenseServiceConnection.getTimeoutMillis(owner));
        }

        /**
         * After cancel, deliver skips the null callback but still unbinds.
         */
        public void cancel() {
            this.callback = null;
            removeCallbacks(timeoutTask);
            LicenseServiceConnection.unbindQuietly(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final Bundle data = msg.getData();

            final String responseType = data.getString("extra_response_code");

            final Uri responseUri = (Uri) data.getParcelable("extra_value");
            final LicenseResponse dRMResponse;

            // A missing response code counts as an error; error=32001 maps to TIMEOUT, while a
            // missing, non-numeric or unknown code becomes STANDALONE_LIC_SERVICE_ERROR.
            if (null == responseType || "result_error".equals(responseType)) {
                final String errorCodeRaw = responseUri.getQueryParameter("error");
                LicenseResponse.DrmError drmError;
                try {
                    drmError = LicenseResponse.DrmError.fromCode(Integer.valueOf(errorCodeRaw));
                } catch (Exception e) {
                    drmError = LicenseResponse.DrmError.STANDALONE_LIC_SERVICE_ERROR;
                }
                dRMResponse = new LicenseResponse(drmError, responseUri, false);

            } else if ("result_ok".equals(responseType)) {
                final String licensedRaw = responseUri.getQueryParameter("licensed");
                // Boolean.valueOf yields true only for the text true, ignoring case; a missing
                // parameter gives false.
                dRMResponse = new LicenseResponse(null, responseUri, Boolean.valueOf(licensedRaw));

            } else {
                // Any other response code counts as a malformed reply.
                dRMResponse = LicenseResponse.fromError(LicenseResponse.DrmError.INVALID_RESPONSE_FORMAT);
            }

            deliver(dRMResponse);

        }

        /**
         * The finally block unbinds and clears bound even when the callback throws or was cleared,
         * so bind can start a new exchange.
         */
        public final void deliver(LicenseResponse response) {
            try {
                if (callback != null) {
                    // Removing the timeout first stops a later TIMEOUT from reaching the callback
                    // after this result.
                    removeCallbacks(timeoutTask);
                    callback.onResult(response);
                }
            }
            finally {
                unbindQuietly(owner);
                LicenseServiceConnection.setBound(owner, false);
            }
        }

        public static void deliverTo(ResponseHandler handler, LicenseResponse response) {
            handler.deliver(response);
        }

        public void deliverError(LicenseResponse.DrmError error) {
            deliver(LicenseResponse.fromError(error));
        }

        // Reports a timeout when the service does not answer in time
        static class TimeoutTask implements Runnable {
            public final ResponseHandler handler;

            public TimeoutTask(ResponseHandler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                synchronized (handler) {
                    // Delivers TIMEOUT and then cancels, so a reply arriving later finds no
                    // callback and is dropped.
                    ResponseHandler.deliverTo(handler, LicenseResponse.fromError(LicenseResponse.DrmError.TIMEOUT));
                    handler.cancel();
                }
            }
        }
    }

    public static void unbindQuietly(LicenseServiceConnection conn) {
        conn.unbind();
    }

    public static boolean setBound(LicenseServiceConnection connection, boolean bound) {
        // Returns the value just assigned.
        return connection.bound = bound;
    }

    public static ResponseHandler getHandler(LicenseServiceConnection conn) {
        return conn.handler;
    }

    public static long getTimeoutMillis(LicenseServiceConnection conn) {
        return conn.timeoutMillis;
    }
}
