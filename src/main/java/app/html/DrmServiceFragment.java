/*
 * Finds an installed, licensed DRM provider when the fragment is created, then forwards data to
 * it. onCreate collects registry providers for the brand's package names whose package declares a
 * service ending in DrmInformerService, and queues them. startNextCheck binds a license check to
 * the head of the queue. DrmCheckCallback either makes that provider active or calls checkQueue
 * for the next one, so providers are tried one at a time in queue order.
 */
package app.html;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.core.market.apps.catalog.Direction;
import app.core.market.apps.catalog.DrmProvider;
import app.core.market.apps.catalog.LanguageCode;
import app.core.market.apps.catalog.ProviderRegistry;
import app.drm2.LicenseServiceConnection;
import app.dictionary.ui2.BrandSpecs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Fragment that looks for an installed, licensed DRM provider and forwards calls to it.
 */
public class DrmServiceFragment extends androidx.fragment.app.Fragment {

  /**
   * Written from the license callback and read under the fragment lock in callService; volatile so
   * the callback's write is visible to other threads.
   */
  public volatile DrmProvider activeConnection;
  public LicenseServiceConnection checker;
  /**
   * Set in onDestroy so a check that finishes later does not start another bind.
   */
  public volatile boolean destroyed;

  /**
   * Sends data to the active DRM provider, if there is one.
   * @return true if the provider accepted the call
   */
  public boolean callService(final String action, final String data) {
    synchronized (this) {
      if (activeConnection != null) {
        try {
            activeConnection.send(data);
          return true;
        } catch (Exception e) {
          // A provider that throws is dropped, so this call and later ones return false until a
          // license check sets a new connection.
          activeConnection = null;
        }
      }
      return false;
    }
  }

  public final void startNextCheck(final Queue<DrmProvider> queue) {
    synchronized (this) {
      if (destroyed || queue.isEmpty()) {
        return;
      }
      // poll removes the head, so the queue handed to the callback holds only providers not yet
      // tried.
      final DrmProvider entry = queue.poll();
      checker = new LicenseServiceConnection(getActivity(), entry.packageName);
      checker.bind(new DrmCheckCallback(this, entry, queue));
    }
  }

  public static DrmProvider setActiveConnection(final DrmServiceFragment fragment, final DrmProvider provider) {
    fragment.activeConnection = provider;
    return provider;
  }

  public static void checkQueue(final DrmServiceFragment fragment, final Queue queue) {
    fragment.startNextCheck(queue);
  }

  /**
   * Collects the installed DRM providers for the brand's package names
   * and checks them one by one until a licensed one is found.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final FragmentActivity activity = getActivity();
    final String[] packageNames = BrandSpecs.getInstance().getDrmPackageNames();
    //gather all distributors with the given package names
    List<DrmProvider> distributors = Collections.emptyList();
    ProviderRegistry registry = null;
    try {
      registry = new ProviderRegistry(activity);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }
    if (registry != null) {
      final List<DrmProvider> found = new ArrayList<>();
      for (String packageName : packageNames) {
        // The default direction does not depend on the package name, so each pass collects the
        // same candidates and only the package filter below differs.
        final Direction direction = ProviderRegistry.defaultDirection;
        if (direction == null) {
          throw new IllegalArgumentException("\"dir\" param must not be null");
        }
        final HashSet<DrmProvider> candidates = new HashSet<>();
        // Candidate selection by direction: with both languages fixed it looks up that exact key;
        // with both ANY it takes every provider; with ANY source it matches entries by target;
        // otherwise, with ANY target, it matches entries by source.
        if (!LanguageCode.ANY.equals(direction.source) && !LanguageCode.ANY.equals(direction.target)) {
          final HashSet<DrmProvider> providers = registry.providers.get(direction);
          if (providers != null) {
            candidates.addAll(providers);
          }
        } else if (LanguageCode.ANY.equals(direction.source) && LanguageCode.ANY.equals(direction.target)) {
          for (HashSet<DrmProvider> providers : registry.providers.values()) {
            candidates.addAll(providers);
          }
        } else if (LanguageCode.ANY.equals(direction.source)) {
          for (Map.Entry<Direction, HashSet<DrmProvider>> entry : registry.providers.entrySet()) {
            if (entry.getKey().target.equals(direction.target)) {
              candidates.addAll(entry.getValue());
            }
          }
        } else {
          for (Map.Entry<Direction, HashSet<DrmProvider>> entry : registry.providers.entrySet()) {
            if (entry.getKey().source.equals(direction.source)) {
              candidates.addAll(entry.getValue());
            }
          }
        }
        for (DrmProvider provider : candidates) {
          if (TextUtils.equals(packageName, provider.packageName)) {
            found.add(provider);
          }
        }
      }
      distributors = Collections.unmodifiableList(found);
    }
    final Queue<DrmProvider> queue = new LinkedBlockingQueue<>();
    final PackageManager manager = getActivity().getPackageManager();
    //lookup related application's services to find DRM providers.
    for (DrmProvider distributor : distributors) {
      try {
        final PackageInfo info = manager.getPackageInfo(distributor.packageName, PackageManager.GET_SERVICES);
        // A package with no declared services cannot host the informer service and is skipped; a
        // package that is not installed throws NameNotFoundException and is skipped too.
        if (info.services == null || info.services.length == 0) {
          continue;
        }
        for (ServiceInfo service : info.services) {
          if (service.name.endsWith("DrmInformerService")) {
            queue.add(distributor);
            break;
          }
        }
      } catch (PackageManager.NameNotFoundException ignored) {

      }
    }
    // With an empty queue, startNextCheck returns at once and no provider becomes active.
    startNextCheck(queue);
    destroyed = false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    destroyed = true;
    if (checker != null) {
      checker.release();
    }
  }
}
