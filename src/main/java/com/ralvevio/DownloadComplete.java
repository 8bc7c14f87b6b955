/*
 * Callback that takes a file name and returns a string.
 */
package com.ralvevio;

public interface DownloadComplete {
    String onComplete(String fileName);
}
