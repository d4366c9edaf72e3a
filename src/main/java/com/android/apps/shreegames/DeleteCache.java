/*
 * Deletes the app's cache directory depth-first, removing each child before its parent, because
 * File.delete only removes a directory once it is empty.
 */
package com.android.apps.shreegames;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's cache directory together with everything it holds.
 */
public class DeleteCache {

    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        // listFiles returns null for a plain file or an unreadable directory, so such entries go
        // straight to delete.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
