package app.catalog;

public class BaseTypeSwitchMap {
   public static final int[] $SwitchMap$app$catalog$LicenseSource = new int[LicenseSource.values().length];

   static {
      try {
         $SwitchMap$app$catalog$LicenseSource[LicenseSource.UNKNOWN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$app$catalog$LicenseSource[LicenseSource.IN_APP.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$app$catalog$LicenseSource[LicenseSource.MARKET.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$app$catalog$LicenseSource[LicenseSource.SERIAL.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$app$catalog$LicenseSource[LicenseSource.IVS_SERIAL.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
