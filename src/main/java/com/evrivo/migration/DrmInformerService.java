/*
 * Answers license queries that arrive over a bound Messenger from another component. onBind
 * returns the binder of a Messenger whose RequestHandler reads a Uri from each request and picks a
 * license policy by whether the catalog is premium. For the drminfo authority it starts an
 * asynchronous check, and the check's ReplyCallback later sends the verdict to the request's
 * replyTo Messenger. Any other authority, or a failure, gets an immediate error reply from
 * sendResult. Replies use the same keys as requests: extra_response_code and extra_value.
 */
package com.evrivo.migration;

import android.app.Service;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.license.LicenseChecker;
import app.license.LicenseManager;
import app.catalog2.Catalog;
import app.drm2.LicenseResponse;
import com.google.android.vending.licensing.LicenseCheckerCallback;

public class DrmInformerService extends Service {

    /**
     * One Messenger exists per service instance, so every binding shares the same handler.
     */
    public final Messenger messenger;

    public DrmInformerService() {
        // The no-argument Handler constructor binds to the looper of the thread that constructs
        // the service, and the service itself serves as the context for license policies.
        final RequestHandler handler = new RequestHandler(this);
        messenger = new Messenger(handler);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        return super.onUnbind(intent);
    }

    public static class RequestHandler extends Handler {
        public final ContextWrapper context;

        public RequestHandler(final ContextWrapper context) {
            super();
            this.context = context;
        }

        @Override
        public void handleMessage(final Message msg) {
            try {
                // Without a Uri under extra_value, request is null and getAuthority throws, and
                // that is answered with INVALID_RESPONSE_FORMAT.
                final Uri request = msg.getData().getParcelable("extra_value");
                final String authority = request.getAuthority();

                // The policy is built before the authority is checked, so an IllegalStateException
                // from building it is reported as STANDALONE_NOT_SUPPORTED_LIC_SERVICE whatever
                // the authority.
                LicenseManager.LicensePolicy source = Catalog.getInstance().isPremium() ?
                        LicenseManager.createPolicy(context, LicenseManager.getLicenseKey()) :
                        new LicenseChecker(context);

                if ("drminfo".equals(authority)) {
                    // No reply is sent here; checkAccess answers later through the callback's
                    // allow, dontAllow or applicationError.
                    final ReplyCallback callback = new ReplyCallback(msg.replyTo, source);
                    callback.licenseSource.checkAccess(callback);
                } else {
                    sendResult(LicenseResponse.DrmError.INVALID_RESPONSE_FORMAT, msg.replyTo);
                }
            } catch (final IllegalStateException e) {
                sendResult(LicenseResponse.DrmError.STANDALONE_NOT_SUPPORTED_LIC_SERVICE, msg.replyTo);
            } catch (final NullPointerException e) {
                sendResult(LicenseResponse.DrmError.INVALID_RESPONSE_FORMAT, msg.replyTo);
            } catch (final Exception e) {
                sendResult(LicenseResponse.DrmError.UNDEFINED_ERROR, msg.replyTo);
            }
        }

        /**
         * A failed send is dropped, since this handler has no other channel to the client.
         */
        public final void sendResult(final LicenseResponse.DrmError error, final Messenger remote) {
            final Message msg = Message.obtain();
            msg.getData().putString("extra_response_code", "result_error");
            msg.getData().putParcelable("extra_value", LicenseResponse.buildErrorUri(error.code));
            try {
                remote.send(msg);
            } catch (final RemoteException e) {
                // Ignore
            }
        }

        public static class ReplyCallback implements LicenseCheckerCallback {

            public final Messenger replyMessenger;
            public final LicenseManager.LicensePolicy licenseSource;

            public ReplyCallback(final Messenger replyMessenger, final LicenseManager.LicensePolicy licenseSource) {
                this.replyMessenger = replyMessenger;
                this.licenseSource = licenseSource;
            }

            @Override
            public void allow(final int code) {
                replyLicensed(true);
            }

            @Override
            public void dontAllow(final int code) {
                replyLicensed(false);
            }

            public final void replyLicensed(final boolean result) {
                final Uri.Builder builder = new Uri.Builder();
                builder.scheme("response").authority("drminfo").appendQueryParameter("licensed", String.valueOf(result));

                sendMessage(builder.build(), "result_ok");
            }

            @Override
            public void applicationError(final int code) {
                sendMessage(LicenseResponse.buildErrorUri(code), "result_error");
            }

            public final void sendMessage(final Uri whatToSend, final String responseCode) {
                final Message msg = Message.obtain();
                msg.getData().putString("extra_response_code", responseCode);
                msg.getData().putParcelable("extra_value", whatToSend);

                try {
                    replyMessenger.send(msg);
                } catch (final RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
