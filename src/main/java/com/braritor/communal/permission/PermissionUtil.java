/*
 * Checks and requests runtime permissions for three fixed groups, then routes the answers to
 * annotated methods. Each public request method passes its group to a private request, which uses
 * missing to keep only the permissions not yet granted. If any remain, it asks for just those
 * through ActivityCompat or the Fragment, using the caller's request code. The Activity forwards
 * the system's answer to onRequestPermissionsResult, which decides between granted, never ask
 * again and denied. invoke then uses reflection to call the methods of the Activity annotated for
 * that outcome and request code.
 */
package com.braritor.communal.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.braritor.communal.permission.annotation.OnMPermissionDenied;
import com.braritor.communal.permission.annotation.OnMPermissionGranted;
import com.braritor.communal.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests. Each request method returns true when every permission is already
 * granted; otherwise it asks for the missing ones and returns false, and the answer arrives in
 * the caller's onRequestPermissionsResult with the request code.
 */
public class PermissionUtil {

    /**
     * Storage asks for both write and read; the camera and record groups add one permission to the
     * same pair.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] CAMERA_AND_STORAGE = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] RECORD_AND_STORAGE = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public static boolean requestStoragePermission(Activity activity, int requestCode) {
        return request(activity, STORAGE, requestCode);
    }

    public static boolean requestStoragePermission(Fragment fragment, int requestCode) {
        return request(fragment, STORAGE, requestCode);
    }

    public static boolean requestCameraAndStoragePermission(Activity activity, int requestCode) {
        return request(activity, CAMERA_AND_STORAGE, requestCode);
    }

    public static boolean requestCameraAndStoragePermission(Fragment fragment, int requestCode) {
        return request(fragment, CAMERA_AND_STORAGE, requestCode);
    }

    public static boolean requestRecordAndStoragePermission(Activity activity, int requestCode) {
        return request(activity, RECORD_AND_STORAGE, requestCode);
    }

    /**
     * Calls the target's method annotated with {@link OnMPermissionGranted} (all granted),
     * {@link OnMPermissionNeverAskAgain} (a permission denied for good, when the target has such
     * a method) or {@link OnMPermissionDenied} for the request code.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Starts true only when at least one result came back, so an empty result array, as given
        // for a cancelled request, counts as denied.
        boolean granted = grantResults.length > 0;
        boolean neverAskAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // After a denial, a false rationale means the user chose not to be asked again, or
                // the system blocks the request.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        if (granted) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else if (!(neverAskAgain && invoke(activity, OnMPermissionNeverAskAgain.class, requestCode))) {
            invoke(activity, OnMPermissionDenied.class, requestCode);
        }
    }

    private static boolean request(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are asked for. For example, with CAMERA already granted,
        // the camera group requests just the two storage permissions.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    private static boolean request(Fragment fragment, String[] permissions, int requestCode) {
        List<String> missing = missing(fragment.getContext(), permissions);
        if (missing.isEmpty()) {
            return true;
        }
        // Fragment.requestPermissions delivers the answer to the fragment's own
        // onRequestPermissionsResult, not the Activity's.
        fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }

    private static List<String> missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    /** @return whether a method with the annotation for the request code was found */
    private static boolean invoke(Object target, Class<? extends Annotation> annotation, int requestCode) {
        boolean found = false;
        // getMethods lists only public methods, inherited ones included, so a handler must be
        // public; it is invoked with no arguments, so it must take no parameters.
        for (Method method : target.getClass().getMethods()) {
            Annotation a = method.getAnnotation(annotation);
            // Every method that matches runs, not just the first one found.
            if (a != null && requestCodeOf(a) == requestCode) {
                found = true;
                try {
                    method.invoke(target);
                } catch (Exception e) {
                    // An exception from a handler, wrapped in InvocationTargetException, is
                    // rethrown unchecked inside the permission result callback.
                    throw new RuntimeException(e);
                }
            }
        }
        return found;
    }

    private static int requestCodeOf(Annotation a) {
        if (a instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) a).value();
        } else if (a instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) a).value();
        }
        // Reached only for OnMPermissionNeverAskAgain, the one annotation type left among the
        // three that invoke is given.
        return ((OnMPermissionNeverAskAgain) a).value();
    }
}
