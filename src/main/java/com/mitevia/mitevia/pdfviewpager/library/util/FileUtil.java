/*
 * Static helpers that copy a packaged asset to a file path and take the last path segment of a
 * URL.
 */
package com.mitevia.mitevia.pdfviewpager.library.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {


  /**
   * Creates or truncates the destination, then streams the asset in 1024-byte chunks. The output
   * is closed even if closing the input throws, and true is returned whenever no exception
   * escapes.
   */
  public static boolean copyAsset (Context context, String file, String destination) throws IOException {
    InputStream in = context.getAssets().open(file);
    OutputStream out = null;
    try {
      File f = new File(destination);
      f.createNewFile();
      out = new FileOutputStream(new File(destination));
      byte[] buf = new byte[1024];
      int len;
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
      }
    } finally {
      try {
        in.close();
      } finally {
        if (out != null) {
          out.close();
        }
      }
    }
    return true;
  }

  /**
   * Extract the filename from an URL
   * */
  public static String extractFileNameFromURL (String url) {
    // With no '/', lastIndexOf gives -1, so the whole string comes back; a trailing '/' yields an
    // empty string.
    return url.substring(url.lastIndexOf('/') + 1);
  }
}
