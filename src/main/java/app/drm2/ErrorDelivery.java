/*
 * Posted Runnable that passes one DrmError to the connection's current response handler, if any.
 */
package app.drm2;

public class ErrorDelivery implements Runnable {

    public final LicenseServiceConnection service;
    public final LicenseResponse.DrmError error;

    public ErrorDelivery(LicenseServiceConnection service, LicenseResponse.DrmError error) {
        this.service = service;
        this.error = error;
    }

    @Override
    public void run() {
        // Locking the connection keeps release from nulling the handler between the check and the
        // call.
        synchronized (service) {
            if (LicenseServiceConnection.getHandler(service) != null)
                LicenseServiceConnection.getHandler(service).deliverError(error);
        }
    }
}
