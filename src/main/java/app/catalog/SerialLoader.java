package app.catalog;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import app.dictionary.ui2.BrandSpecs;
import app.license.activation.LicenseChecker;
import app.license.activation.LicenseRequest;
import app.license.activation.LicenseResult;
import app.license.activation.ProtocolVersion;
import app.license.activation.ResultLoader;
import app.license.activation.XmlLicenseParser;

import com.oup.elt.peu4e.R;

/**
 * Sends the serial of a serial dialog task, which the engine has accepted (AppUtils.validateSerial), to the
 * activation server (string activation_server) and gives its refusal in the brand's messages, or "no network".
 * An accepted answer is not handled yet: the server's stand-in refuses every serial.
 */
public class SerialLoader implements ResultLoader {

    public final ProductNotifier.SerialDialogTask task;
    public final Context context;

    public SerialLoader(ProductNotifier.SerialDialogTask task, Context context) {
        this.task = task;
        this.context = context;
    }

    public Pair<RestoreResult, String[]> load() {
        LicenseRequest request = new LicenseRequest();
        request.protocol = ProtocolVersion.V4;
        request.addParam("serial", task.serial, false);
        LicenseResult result = new LicenseChecker().new LicenseCheckTask(null).fetchLicense(request);
        if (result.error != LicenseResult.ErrorType.NO_ERROR) {
            return new Pair<>(RestoreResult.ERROR, new String[]{context.getString(R.string.enter_serial_no_network_connection)});
        }
        return new Pair<>(RestoreResult.ERROR, BrandSpecs.getInstance().getSerialErrorMessages((Activity) context, (XmlLicenseParser) result.parser));
    }
}
