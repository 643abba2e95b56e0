/*
 * request drops permissions already granted and answers at once when none remain. Otherwise it
 * stores a Request in the shared pending list and asks the system for the rest. When the activity
 * receives the system's answer, it passes that answer to permissionsGrantResultsNotify. That
 * method matches each pending request by permission name, removes the settled ones and calls their
 * actions after the list lock is released. checkPermission only tests, without asking or touching
 * pending.
 */
package zenmero.premission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Runtime permissions in the groups the screens ask for. A request keeps its action until the
 * activity hands the result to permissionsGrantResultsNotify.
 */
public class PermissionsUtils {

    public static final String[] XunFeiNeedPermissions = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};
    public static final String[] CameraNeedPermissions = {Manifest.permission.CAMERA};
    public static final String[] StorageNeedPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CameraWithStoragePermissions = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] GetIMEINeedPermissions = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] FileSaveNeedPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] FileAndIMEINeedPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Every request uses this one code, so answers are matched to waiting requests by permission
     * name, not by code.
     */
    private static final int REQUEST_CODE = 2000;

    /**
     * Guarded by its own monitor; it can hold several requests at once, each until an answer
     * settles it.
     */
    private static final List<Request> pending = new ArrayList<Request>();

    private static class Request {
        final List<String> permissions;
        final PermissionsResultAction action;

        Request(String[] permissions, PermissionsResultAction action) {
            // A fixed-size list view over the array, used only for contains, get and size.
            this.permissions = Arrays.asList(permissions);
            this.action = action;
        }
    }

    /**
     * True when every one of permissions is granted.
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestXunFeiNeedPermissions(Activity activity, PermissionsResultAction action) {
        request(activity, XunFeiNeedPermissions, action);
    }

    public static void requestCameraPermissions(Activity activity, PermissionsResultAction action) {
        request(activity, CameraNeedPermissions, action);
    }

    public static void requestStorageNeedPermissions(Activity activity, PermissionsResultAction action) {
        request(activity, StorageNeedPermissions, action);
    }

    public static void requestCameraWithStoragePermissions(Activity activity, PermissionsResultAction action) {
        request(activity, CameraWithStoragePermissions, action);
    }

    /**
     * Asks only for those not granted yet; with all granted, the action hears onGranted at once.
     */
    private static void request(Activity activity, String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) action.onGranted();
            return;
        }
        // Only the missing names are stored, so the answer has to cover just those for the request
        // to be settled.
        String[] asked = missing.toArray(new String[missing.size()]);
        synchronized (pending) {
            pending.add(new Request(asked, action));
        }
        ActivityCompat.requestPermissions(activity, asked, REQUEST_CODE);
    }

    /**
     * Called from onRequestPermissionsResult. Each waiting action whose permissions are all
     * answered, or one of them refused, hears the outcome once and is dropped.
     */
    public static void permissionsGrantResultsNotify(String[] permissions, int[] grantResults) {
        List<Request> answered = new ArrayList<Request>();
        List<String> refused = new ArrayList<String>();
        synchronized (pending) {
            for (Iterator<Request> it = pending.iterator(); it.hasNext(); ) {
                Request request = it.next();
                String denied = null;
                int count = 0;
                // Counts how many of this request's permissions the answer covers and keeps the
                // first one refused.
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (request.permissions.contains(permissions[i])) {
                        count++;
                        if (denied == null && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            denied = permissions[i];
                        }
                    }
                }
                // An empty answer, as when the request was interrupted, counts as a refusal of
                // each waiting request's first permission.
                if (denied == null && (permissions.length == 0 || grantResults.length == 0)) {
                    denied = request.permissions.get(0);
                }
                // Example: a request for CAMERA and WRITE_EXTERNAL_STORAGE answered with granted
                // and denied is removed, with the storage permission refused. An answer granting
                // only CAMERA leaves it waiting.
                if (denied != null || count >= request.permissions.size()) {
                    it.remove();
                    answered.add(request);
                    // refused stays index-aligned with answered, and null marks a full grant.
                    refused.add(denied);
                }
            }
        }
        // Actions run outside the lock and after the iteration, so an action may start a new
        // request without disturbing the loop.
        for (int i = 0; i < answered.size(); i++) {
            PermissionsResultAction action = answered.get(i).action;
            if (action == null) continue;
            if (refused.get(i) == null) {
                action.onGranted();
            } else {
                action.onDenied(refused.get(i));
            }
        }
    }
}
