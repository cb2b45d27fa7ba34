package com.oup.elt.peu4e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import androidx.fragment.app.DialogFragment;

import app.catalog.AppUtils;
import app.catalog.LicenseNotifier;
import app.catalog.LoadTaskManager;
import app.catalog.ProductFilter;
import app.catalog2.Catalog;
import app.catalog2.Product2;
import app.dialog.DialogTag;
import app.drawer.AppProduct;
import app.drm2.LicenseResponse;

import com.evrivo.migration.DrmInformerService;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrmTest {
    static final String SIBLING = "com.oup.elt.peu4e.sibling";
    /** The certificate the code expects of the publisher's apps (LicenseNotifier.DrmScanner). */
    static final String PUBLISHER = "3082026f308201d8a003020102020449461c61300d06092a864886f70d0101050500307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d3020170d3038313231353038353931335a180f32303633303931383038353931335a307b310b3009060355040613025255310f300d060355040813064d6f736b6175310f300d060355040713064d6f736b6175311f301d060355040a131650617261676f6e20536f6674776172652047726f7570310d300b060355040b130453484444311a3018060355040313117777772e70656e7265616465722e636f6d30819f300d06092a864886f70d010101050003818d0030818902818100984c7f0af06f9c9b8626ae3b2fb1065183985205901afa67e337d4a69b1a666b4450df1f9ad93b18b37b389c185ed399e2b22f48cd2545395853e9a2892ab8fba65de56e9713d8376180e5955ece5d4910c4f56e391cd2b63117f90042cafb11f48a5cb3f0e27851f62b04279abb9408713d3ef1dc25cc8585e536709fbf78830203010001300d06092a864886f70d0101050500038181007a7f68fb57bbabf77fa66b47ac35c2086cea7942b3fd93956fc0cb4480c230adf236e56126a46221e4ea911f93100c6c4156399728aa3e1367fccb9da2a135859b5e09f8db686e96783762ae4d3faec0e2222b6af763f19a64a68977801a6b1a8bc328bd9c4fc7f308390ccc4e17935656bc2d3b211ccb545079f7f79a0f448a";
    private Product2 product;

    /** Binds the informer as a sibling app does (its manifest action) and sends it one request. */
    static Bundle ask(Uri request) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(ctx.getPackageName() + ".ADrmInformerService").setPackage(ctx.getPackageName());
        assertEquals(DrmInformerService.class.getName(),
                ctx.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        DrmInformerService service = Robolectric.buildService(DrmInformerService.class, bind).create().get();
        final Bundle[] reply = new Bundle[1];
        Message msg = Message.obtain();
        msg.getData().putParcelable("extra_value", request);
        msg.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                reply[0] = m.getData();
            }
        });
        new Messenger(service.onBind(bind)).send(msg);
        for (int i = 0; i < 100 && reply[0] == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(reply[0]);
        return reply[0];
    }

    @Test
    public void aSiblingAppAskingForTheLicenceHearsThatThisAppIsNotLicensed() throws Exception {
        Start.fromLauncher();
        Bundle reply = ask(new Uri.Builder().scheme("request").authority("drminfo").build());
        assertEquals("result_ok", reply.getString("extra_response_code"));
        Uri answer = reply.getParcelable("extra_value");
        assertEquals("drminfo", answer.getAuthority());
        assertEquals("false", answer.getQueryParameter("licensed"));
    }

    @Test
    public void aRequestOfAnotherKindIsAnsweredWithAFormatError() throws Exception {
        Start.fromLauncher();
        Bundle reply = ask(new Uri.Builder().scheme("request").authority("userinfo").build());
        assertEquals("result_error", reply.getString("extra_response_code"));
        Uri answer = reply.getParcelable("extra_value");
        assertEquals(String.valueOf(LicenseResponse.DrmError.INVALID_RESPONSE_FORMAT.code), answer.getQueryParameter("error"));
    }

    @Test
    public void aSiblingAppWhoseInformerCannotBeBoundCountsAsNotLicensedAndTheRestoreEnds() throws Exception {
        Activity a = Start.fromLauncher();
        TestStore.idleUntil(() -> !LoadTaskManager.getInstance().isRunning());
        // the product's own app (the catalogue names it) is installed, signed by the publisher, with an informer
        // service that will not bind
        product = Catalog.getInstance().getProducts().get(0);
        product.genericData.put("standalonePackageName", SIBLING);
        PackageInfo sibling = new PackageInfo();
        sibling.packageName = SIBLING;
        sibling.applicationInfo = new ApplicationInfo();
        sibling.applicationInfo.packageName = SIBLING;
        sibling.signatures = new Signature[]{new Signature(PUBLISHER)};
        ServiceInfo informer = new ServiceInfo();
        informer.packageName = SIBLING;
        informer.name = "com.evrivo.migration.DrmInformerService";
        sibling.services = new ServiceInfo[]{informer};
        shadowOf(a.getPackageManager()).installPackage(sibling);
        shadowOf(a.getApplication()).declareActionUnbindable(SIBLING + ".ADrmInformerService");
        // as on a device, unbinding does not report a disconnection (the host's would unbind again, endlessly)
        shadowOf(a.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);

        // the drawer's "Restore purchases" target asks the store, then the sibling apps
        AppUtils.navigate(a, AppProduct.MY_DICTIONARIES_RESTORE, null);
        DialogFragment empty = RestorePurchasesTest.await(a, DialogTag.PURCHASES_EMPTY_BOUGHT_TAG);
        assertNotNull(empty);
        assertTrue(ProductFilter.getPurchasedProducts().isEmpty());
    }

    @After
    public void forgetTheSibling() {
        if (product != null) {
            product.genericData.remove("standalonePackageName");
            LicenseNotifier.instance = null;
        }
    }
}
