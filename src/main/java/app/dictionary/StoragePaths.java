/*
 * Static initialisation creates the empty primaryPaths and secondaryPaths lists with capacity 1;
 * nothing here adds paths to them.
 */
package app.dictionary;

import android.os.Environment;

import java.util.ArrayList;

public class StoragePaths
{
  public static final ArrayList<String> primaryPaths;
  public static final ArrayList<String> secondaryPaths;

  static
  {
    Environment.getExternalStorageDirectory().getPath();
    new ArrayList<String>();
    new ArrayList<String>();
    primaryPaths = new ArrayList<String>( 1 );
    secondaryPaths = new ArrayList<String>( 1 );
    new ArrayList<String>( 2 );
  }
}
