/*
 * Runs on a background thread to work out an asset resolution set from the display size and set
 * the native screen sizes. It then finds the expansion OBB on external storage and records where
 * each needed file's bytes sit inside that archive through BaseLib.setFileIndex. processAssets
 * drives the whole path: getBaseRes picks the set, and processObb indexes Data and then that set,
 * with stripResolutionFromPath mapping both onto Data/ names. initLocalFiles then copies Init/
 * files into the app's files directory. The activity passed to execute is kept in a field so that
 * onPostExecute can open a splash on the UI thread.
 */
package com.tormelia.frtest;

import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Display;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class LoadAssetsTask extends AsyncTask<FieldrunnersActivity, Void, Boolean> {
  /**
   * Set from the first execute argument in doInBackground and used again by onPostExecute, so the
   * task must be started with an activity.
   */
  private FieldrunnersActivity _activity;
  /**
   * Absolute files-directory path ending in '/', so file names are appended directly; it stays
   * null if the package lookup throws.
   */
  private String _dataDirectoryPath;

  @Override
  protected Boolean doInBackground(FieldrunnersActivity... params) {   
    // Only the first argument is used, and the result is always true whatever processAssets
    // managed to do.
    _activity = params[0];
    processAssets();
    return true;
  }
  
  /**
   * Runs on the UI thread once indexing ends, including after an early return. TARGET values other
   * than TARGET_KOREAN or TARGET_CHINESE fall back to the default splash.
   */
  @Override
  protected void onPostExecute(Boolean result) {
    switch (FieldrunnersActivity.TARGET) {
      case FieldrunnersActivity.TARGET_ENGLISH:
        _activity.postSplash();
        break;
      case FieldrunnersActivity.TARGET_KOREAN:
        _activity.openKoreanSplash();
        break;
      case FieldrunnersActivity.TARGET_CHINESE:
        _activity.openChineseSplash();
        break;
      default:
        _activity.postSplash();
        break;
    }
  }

  // Pre-process the assets to save us time later on in the big loop.
  private void processAssets() {
    // Detect screen resolution!
    // Now need to determine resolution.
    Display display = _activity.getWindowManager().getDefaultDisplay();
    int width = display.getWidth();
    int height = display.getHeight();
    BaseLib.setScreenSize(width, height);
    String baseRes = getBaseRes(width, height);
  
    // Maps the chosen set to the native layer's virtual coordinate space; WXGA shares QHD's
    // 960x540, and small screens mapped to HVGA get 480x320.
    if (baseRes.equals("WXGA")) {
      BaseLib.setVirtualScreenSize(960, 540);
    } else if (baseRes.equals("QHD")) {
      BaseLib.setVirtualScreenSize(960, 540);
    } else if (baseRes.equals("FWVGA")) {
      BaseLib.setVirtualScreenSize(854, 480);
    } else if (baseRes.equals("WVGA")) {
      BaseLib.setVirtualScreenSize(800, 480);
    } else if (baseRes.equals("HVGA")) {
      BaseLib.setVirtualScreenSize(480, 320);
    } else {
      BaseLib.setVirtualScreenSize(width, height);
    }
  
  
    String assetPath = null;
    final PackageManager packMgmr = _activity.getPackageManager();
    try {
      // The result is discarded; the call matters only because a NameNotFoundException jumps to
      // the empty catch, which leaves assetPath null.
      packMgmr.getApplicationInfo("com.tormelia.frtest", 0);
  
      _dataDirectoryPath = _activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/";
  
      String state = Environment.getExternalStorageState();
  
      // Returning here leaves processAssets entirely, so neither setAssets nor setSavePath is
      // called, though onPostExecute still runs.
      if (!Environment.MEDIA_MOUNTED.equals(state)) {
        Log.w("subatomic", "SD media not found.");
        return;
      } else {
        _activity.flagSdFound(true);
        File sdCard = Environment.getExternalStorageDirectory();
  
        // Builds <sdcard>/Android/obb/<package name>, the usual folder for expansion files.
        File expPath = new File(sdCard.toString() + EXP_PATH + _activity.getPackageName());
        if (!expPath.exists()) {
          Log.e("subatomic", "OBB file not found");
          return;
        } else {
          File[] files = expPath.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
              return f.isFile();
            }
          });
  
          // Loop over each file to see if it matches the Android obb naming scheme.
          for (File f : files) {
            // Matches names shaped like main.<version>.<package>.obb; if several match, the last
            // one in listing order is kept.
            String pattern = "main\\.\\d+\\." + _activity.getPackageName() + ".obb";
            if (f.getName().matches(pattern)) {
              assetPath = expPath.toString() + "/" + f.getName();
            }
          }
        }
      }
    } catch (final PackageManager.NameNotFoundException NNFE) {
    }
  
    if (assetPath != null) {
      BaseLib.setAssets(assetPath);
    } else {
      Log.e("subatomic", "Asset path not found.");
    }
  
    // Reached whenever the SD card and OBB folder checks pass, even when no OBB file matched.
    BaseLib.setSavePath(_dataDirectoryPath);
  
    // Without an OBB, or with one that can't be read, nothing is indexed.
    if (assetPath == null) {
      return;
    }
    // Open zip file and process contents
    ZipFile zip = null;
    try {
      zip = new ZipFile(assetPath);
    } catch (ZipException e) {
      Log.e("subatomic", "Error reading asset file:\n" + e.getMessage());
      return;
    } catch (IOException e) {
      Log.e("subatomic", "Error reading asset file:\n" + e.getMessage());
      return;
    }
  
    // Each scan restarts at offset zero and walks the whole archive, indexing Data first and the
    // resolution set second.
    processObb(zip, "Data");
    processObb(zip, baseRes);
    // Runs before close, because copying reads entry streams from the open archive.
    initLocalFiles(zip, "Init");
    try {
      zip.close();
    } catch (IOException e) {
    }
  }

  private String getBaseRes(int width, int height) {    
    // Text scales linearly with height against a 480-pixel baseline, so 720 pixels gives 1.5.
    FieldrunnersActivity.TextScale = height / 480.0F;
    if (width == 480 && height == 320) {
      // HVGA resolution asset set
      return "HVGA";
    } else if (width == 800 && height == 480) {
      // WVGA resolution asset set
      return "WVGA";
    } else if (width == 854 && height == 480) {
      // FWVGA resolution asset set
      return "FWVGA";
    } else if (width == 960 && height == 540) {
      // QHD resolution asset set
      return "QHD";
    } else if (width >= 480 && height >= 320) {
      // Greater resolutions
      if (width <= 960 && height <= 540) {
        // qHD set is low enough.
        float aspect = (float) width / height;
        // Sizes within 960x540 are chosen by aspect ratio: 640x480 (1.33) gives HVGA, 800x500
        // (1.6) gives WVGA and 900x500 (1.8) gives QHD. Anything wider or taller, such as 1280x720
        // or 800x600, gives WXGA.
        if (aspect <= 1.58) {
          return "HVGA";
        } else if (aspect <= 1.7) {
          return "WVGA";
        } else {
          return "QHD";
        }
      } else {
        return "WXGA";
      }
    } else {
      // Lower resolutions. Just use HVGA.
      return "HVGA";
    }    
  }
  
  private String stripResolutionFromPath(String originalFilePath) {
    // Maps every resolution folder onto Data/ so all sets share one logical name space; FWVGA/ is
    // replaced before WVGA/, since otherwise 'FWVGA/' would become 'FData/'.
    return originalFilePath.replaceAll("HVGA/", "Data/")
    .replaceAll("FWVGA/", "Data/")
    .replaceAll("WVGA/", "Data/")
    .replaceAll("QHD/", "Data/")
    .replaceAll("WXGA/", "Data/");
  }

  private final static String EXP_PATH = "/Android/obb/";

  // Copy any missing files out of the asset hash.
  private void initLocalFiles(AssetManager asset_manager, String initPath) {
    try {
      // Recurses into subfolders but copies each file straight into the flat data directory under
      // its base name, so equal names in different folders share one target.
      String files[] = asset_manager.list(initPath);
      for (int currentIndex = 0; currentIndex < files.length; currentIndex++) {
        // Open each file.
        String pre = initPath + "/";

        String localSavePath = _dataDirectoryPath;
        String assetFilePath = pre + files[currentIndex];
        String localFileName = files[currentIndex];

        // Files stored with a trailing .mp3 are renamed on copy: the suffix is dropped, '~'
        // becomes '.' and 'unicode#map' becomes 'unicode_map', so 'save~dat.mp3' becomes
        // 'save.dat'.
        if (files[currentIndex].endsWith(".mp3")) {
          localFileName = files[currentIndex].substring(0, files[currentIndex].length() - 4)
              .replaceAll("~", ".").replaceAll("unicode#map", "unicode_map");
        }

        // The file-or-directory choice rests on whether the whole path has a dot; a path without
        // one is listed again as a folder.
        if (assetFilePath.contains(".")) {
          // File.
          if (!new File(localSavePath + localFileName).exists()) {
            copyFile(asset_manager, assetFilePath, localSavePath + localFileName);
          }
        } else {
          // Directory
          initLocalFiles(asset_manager, assetFilePath);
        }
      }
    } catch (IOException e) {
      Log.e("subatomic", "Error reading files for asset hash.");
    }
  }

  private void copyFile(AssetManager asset_manager, String sourcePath, String destinationPath) {
    try {
      final BufferedInputStream i = new BufferedInputStream(asset_manager.open(sourcePath), 1024);
      final BufferedOutputStream oFile = new BufferedOutputStream(new FileOutputStream(destinationPath), 1024);

      final byte b[] = new byte[1024];
      int len = 0;
      // read returns -1 at end of stream, which ends the loop.
      while ((len = i.read(b)) > 0) {
        oFile.write(b, 0, len);
      }
      oFile.flush();
      oFile.close();
    } catch (IOException e) {
      Log.e("subatomic", "Error copying file.[" + sourcePath + "] to [" + destinationPath + "].");
    }
  }


  private void copyFile(ZipFile zip, ZipEntry entry, String destinationPath) {
    // The entry stream yields uncompressed bytes, and try-with-resources closes both streams even
    // when the copy fails.
    try (final BufferedInputStream i = new BufferedInputStream(zip.getInputStream(entry), 1024);
        final BufferedOutputStream oFile = new BufferedOutputStream(new FileOutputStream(destinationPath), 1024)) {

      final byte b[] = new byte[1024];
      int len = 0;
      while ((len = i.read(b)) > 0) {
        oFile.write(b, 0, len);
      }
      oFile.flush();
    } catch (IOException e) {
      Log.e("subatomic", "Error copying file.[" + entry.getName() + "] to [" + destinationPath + "].\n" + e.getMessage());
    }
  }

  // Assume we're in ../assets and list the contents.
  private void processAssetDir(AssetManager asset_manager, String path) {
    try {
      // Indexes assets packed inside the APK by their start offset and length there, under the
      // same mapped names that processObb uses.
      String files[] = asset_manager.list(path);
      for (int currentIndex = 0; currentIndex < files.length; currentIndex++) {
        // Open each file.
        String pre = path + "/";
        String assetFilePath = pre + files[currentIndex];
        String originalFilePath = assetFilePath;
        
        if (files[currentIndex].endsWith(".mp3")) {
          // Unlike initLocalFiles, this also turns '_' in the folder part into '.', so
          // 'Data/a_b/c~txt.mp3' is indexed as 'Data/a.b/c.txt'.
          originalFilePath = pre.replaceAll("_", "\\.") + files[currentIndex].substring(0, files[currentIndex].length() - 4)
              .replaceAll("~", ".").replaceAll("unicode#map", "unicode_map");
        }
        
        originalFilePath = stripResolutionFromPath(originalFilePath);
        if (assetFilePath.contains(".")) {
          // File.
          
          AssetFileDescriptor aFD = asset_manager.openFd(assetFilePath);
  
          if (aFD != null) {
            long offset = aFD.getStartOffset();
            long fileSize = aFD.getLength();
            aFD.close();
  
            // The preferences file is registered under a fixed top-level name instead of its Data
            // path.
            if (originalFilePath.equals("Data/HighResolution/Application/Preferences.bundle/Root.plist")) {
              originalFilePath = "Preferences.bundle/Root.plist";
            }
  
            BaseLib.setFileIndex(originalFilePath, offset, fileSize);
          } else {
            Log.w("subatomic", "Bad file: " + assetFilePath);
          }
        } else {
          // Directory
          processAssetDir(asset_manager, assetFilePath);
        }
      }
    } catch (IOException e) {
      Log.e("subatomic", "Error reading files for asset hash.");
    }
  }

  /**
   * Walks every entry in archive order and works out where each entry's data starts. It assumes
   * each local header is 30 bytes plus the name with no extra field, and that the data takes
   * exactly the compressed size. Only files under path reach setFileIndex.
   */
  private void processObb(ZipFile zipFile, String path) {
    final Enumeration<? extends ZipEntry> e = zipFile.entries();
    final int localHeaderSize = 30;
    long offset = 0;

    while (e.hasMoreElements()) {
      final ZipEntry entry = e.nextElement();
      long fileSize = 0;

      // The header is added before the data, so the recorded offset points at the data. For
      // example, a first entry 'Data/a.png' (10 chars) gives 40, and with 100 compressed bytes the
      // next header starts at 140.
      offset += localHeaderSize + entry.getName().length();

      if (!entry.isDirectory()) {
        String entryName = entry.getName().substring(entry.getName().lastIndexOf('/') + 1);
        String pre = entry.getName().substring(0, entry.getName().lastIndexOf('/') + 1);

        // Compressed size is the number of bytes the entry takes in the archive; directory entries
        // keep zero.
        fileSize = entry.getCompressedSize();

        // Entries outside path are not indexed but still advance offset, which keeps later offsets
        // in step with the archive.
        if (pre.startsWith(path + "/")) {
          String originalFilePath = pre + entryName;

          if (entryName.endsWith(".mp3")) {
            originalFilePath = pre.replaceAll("_", "\\.") + entryName.substring(0, entryName.length() - 4).replaceAll("~", ".")
                .replaceAll("unicode#map", "unicode_map");
          }

          originalFilePath = stripResolutionFromPath(originalFilePath);
          
          if (originalFilePath.equals("Data/HighResolution/Application/Preferences.bundle/Root.plist")) {
            originalFilePath = "Preferences.bundle/Root.plist";
          }

          // A name may be registered by both scans, because the resolution folders map onto Data/.
          BaseLib.setFileIndex(originalFilePath, offset, fileSize);
        }
      }

      offset += fileSize;
    }
  }
  
// Copy any missing files out of the asset hash.
private void initLocalFiles(ZipFile zipFile, String initPath) {
  // Only files whose full path starts with initPath/ are copied, each by base name into the data
  // directory. Directory entries are skipped, and existing files are left alone.
  final Enumeration<? extends ZipEntry> e = zipFile.entries();

  while (e.hasMoreElements()) {
    ZipEntry zipEntry = e.nextElement();
    final String entryName = zipEntry.getName().substring(zipEntry.getName().lastIndexOf('/') + 1);
    
    if (!zipEntry.isDirectory()) {
      // File.
      if (zipEntry.getName().startsWith(initPath + "/")) {
        String localFileName = entryName;

        if (entryName.endsWith(".mp3")) {
          localFileName = entryName.substring(0, entryName.length() - 4).replaceAll("~", ".").replaceAll("unicode#map", "unicode_map");
        }

        if (!new File(_dataDirectoryPath + localFileName).exists()) {
          copyFile(zipFile, zipEntry, _dataDirectoryPath + localFileName);
        }
      }
    }
  }
}
}
