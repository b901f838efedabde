/*
 * Requests Android permissions and reports one combined result through a Consumer callback. On API
 * 23 and later, request2 checks first and, if a permission is missing, adds a viewless
 * PermissionRequestFragment that asks the system and relays the answer. Below API 23 the current
 * grant state is reported straight away. The callback receives PERMISSION_GRANTED only if every
 * requested permission is granted, and it runs synchronously inside request when nothing has to be
 * asked.
 */
package com.pritedor.libwebrtc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
    public static void request(Activity activity, String p, Consumer<Integer> callback){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            request2(activity, p, callback);
        }else{
            // Before API 23 permissions are granted at install time, so checking is all that can
            // be done.
            if(has(activity, p)){
                callback.accept(PackageManager.PERMISSION_GRANTED);
            }else{
                callback.accept(PackageManager.PERMISSION_DENIED);
            }
        }
    }

    public static void request(Activity activity, String[] p, Consumer<Integer> callback){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            request2(activity, p, callback);
        }else{
            if(has(activity, p)){
                callback.accept(PackageManager.PERMISSION_GRANTED);
            }else{
                callback.accept(PackageManager.PERMISSION_DENIED);
            }
        }
    }
    @RequiresApi(Build.VERSION_CODES.M)
    public static void request2(Activity activity, String p, Consumer<Integer> callback){
        final FragmentManager fragmentManager = activity.getFragmentManager();
        // A single String resolves to the private has overload, which checks against this
        // process's pid and uid.
        if(!has(activity, p)){
            // commitAllowingStateLoss lets the request go ahead even after the activity has saved
            // its state.
            fragmentManager.beginTransaction()
                    .add(new PermissionRequestFragment(new String[]{p}, callback), null)
                    .commitAllowingStateLoss();
        }else{
            callback.accept(PackageManager.PERMISSION_GRANTED);
        }
    }
    @RequiresApi(Build.VERSION_CODES.M)
    public static void request2(Activity activity, String[] p, Consumer<Integer> callback){
        final FragmentManager fragmentManager = activity.getFragmentManager();
        if(!has(activity, p)){
            fragmentManager.beginTransaction()
                    .add(new PermissionRequestFragment(p, callback), null)
                    .commitAllowingStateLoss();
        }else{
            callback.accept(PackageManager.PERMISSION_GRANTED);
        }
    }
    /**
     * Collects every permission that is not granted and succeeds only if none remain, so an empty
     * list counts as granted.
     */
    public static boolean has(Context context, String ...p){
        List<String> perms = new ArrayList<>();
        for(String i : p){
            if(checkPermission(context, i) != PackageManager.PERMISSION_GRANTED){
                perms.add(i);
            }
        }
        return perms.size() == 0;
    }
    private static boolean has(Context context, String p){
        return context.checkPermission(p,
                android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private static int checkPermission(Context context, String p){
        return ContextCompat.checkSelfPermission(context, p);
    }

    public interface Consumer<T> {
        void accept(T t);
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public static class PermissionRequestFragment extends Fragment {
        /**
         * The framework uses this constructor when it recreates the fragment; such an instance has
         * no permissions or callback, so it requests and reports nothing.
         */
        public PermissionRequestFragment(){
            mPermissions = null;
            mCallback = null;
        }
        @SuppressLint("ValidFragment")
        public PermissionRequestFragment(@NonNull String[] permissions, @NonNull Consumer<Integer> callback){
            mPermissions = permissions;
            mCallback = callback;
        }

        @Nullable
        private final String[] mPermissions;
        @Nullable
        private final Consumer<Integer> mCallback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if(mPermissions != null){
                requestPermissions(mPermissions, 0);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The fragment removes itself before reporting. An empty result array, which the
            // system delivers when the request is interrupted, produces no callback.
            getFragmentManager().beginTransaction().remove(this).commit();
            if(mCallback == null || grantResults.length == 0){
                return;
            }
            boolean b = true;
            for(int i : grantResults){
                if(i != PackageManager.PERMISSION_GRANTED){
                    b = false;
                    break;
                }
            }
            mCallback.accept(b ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        }
    }
}
