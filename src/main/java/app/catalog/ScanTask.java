package app.catalog;

import android.os.AsyncTask;
import android.util.Pair;

import app.billing.ScanEngine;
import app.billing.ScanRequest;
import app.catalog2.Catalog;
import app.catalog2.Product2;

import java.util.ArrayList;

public class ScanTask extends AsyncTask<Void, Void, ScanEngine.ScanResult> {

    public final ScanLauncher controller;

    public ScanTask(ScanLauncher controller) {
        this.controller = controller;
    }

    @Override
    public ScanEngine.ScanResult doInBackground(Void... voids) {
        ArrayList<String> keys = new ArrayList<String>();

        for (Product2 product : Catalog.getInstance().getProducts()) keys.add(product.key);
        for (Product2 product : Catalog.getInstance().getFreeProducts()) keys.add(product.key);
        for (Product2 product : Catalog.getInstance().getHiddenProducts()) keys.add(product.key);

        // Short pause before scanning
        synchronized (this) {
            try {
                wait(345);
            } catch (InterruptedException e) {
                // ignore
            }
        }

        ScanEngine engine = new ScanEngine(controller.context);
        Pair result = engine.scan(new ScanRequest(engine, keys));
        return new ScanEngine.ScanResult((ScanEngine.ScanSummary) result.first, (ArrayList) result.second);
    }

    @Override
    public void onPostExecute(ScanEngine.ScanResult result) {
        controller.onFinished(result);
    }
}
