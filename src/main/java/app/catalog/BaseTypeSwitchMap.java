/*
 * Stores a case number from 1 to 5 for each listed ProductFilter constant, in an array indexed by
 * ordinal. The array is sized from ProductFilter.values(), so the slot of any constant not listed
 * here stays 0.
 */
package app.catalog;

public class BaseTypeSwitchMap {
   public static final int[] $SwitchMap$app$catalog$LicenseSource = new int[ProductFilter.values().length];

   static {
      // Each assignment has its own try, so a constant missing at run time (NoSuchFieldError)
      // leaves only its own slot at 0.
      try {
         $SwitchMap$app$catalog$LicenseSource[ProductFilter.UNKNOWN.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$app$catalog$LicenseSource[ProductFilter.IN_APP.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$app$catalog$LicenseSource[ProductFilter.MARKET.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$app$catalog$LicenseSource[ProductFilter.SERIAL.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$app$catalog$LicenseSource[ProductFilter.IVS_SERIAL.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
