/*
 * The service-process end of IpcHandler's IPC. The only real entry is call(): the method string is
 * a handler class name, the extras carry the ContentValues, and the handler's answer goes back
 * under KEY_RESULT. The query, insert, update and delete methods are not used.
 */
package com.ixvotec.base.util.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

/**
 * Declared in the manifest in the service process. call() passes the values to the IpcHandler
 * whose class is named by the method and returns its answer.
 */
public class IpcProvider extends ContentProvider {

    public static String getAuthority(Context context) {
        // IpcHandler.invoke builds its URI from this, so the manifest authority must equal the
        // package name plus ".ipc".
        return context.getPackageName() + ".ipc";
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up; handlers register themselves when they are constructed.
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Only handlers already constructed in this process are found; an unknown name or missing
        // extras returns null, and invoke then returns null.
        IpcHandler handler = IpcHandler.findHandler(method);
        if (handler == null || extras == null) {
            return null;
        }
        ContentValues values = extras.getParcelable(IpcHandler.KEY_VALUES);
        Bundle result = new Bundle();
        // A null answer is stored as a null string, so the caller gets null as well.
        result.putString(IpcHandler.KEY_RESULT, handler.handler(values));
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
