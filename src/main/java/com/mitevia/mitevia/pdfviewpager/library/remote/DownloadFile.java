/*
 * Downloads a path to a destination path, reporting progress, success or failure through a
 * Listener.
 */
package com.mitevia.mitevia.pdfviewpager.library.remote;

public interface DownloadFile {

  public interface Listener {
    void onSuccess(String url, String destinationPath);
    void onFailure(Exception e);
    void onProgressUpdate(int progress, int total);
  }

  public void download(String path, String destinationPath);
}
