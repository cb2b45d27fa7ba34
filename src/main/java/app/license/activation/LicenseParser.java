package app.license.activation;

import java.io.InputStream;

/**
 * Определение интерфейса парсера для результатов работы LicenseCheckTask
 */
public interface LicenseParser {
  /**
   * XmlLicenseParser returns itself, with its result fields filled in.
   */
  LicenseParser parse(InputStream inputStream) throws Exception;
}
