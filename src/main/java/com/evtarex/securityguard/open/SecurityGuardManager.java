/*
 * Sets up one process-wide manager that prepares a per-install native library folder, passes setup
 * data to a native command, and then hands out cached component objects. getInstance runs init at
 * most once under a lock. init picks the base folder, creates an "app_" subfolder named from the
 * APK's modification time, removes older "app_" subfolders on first use, gathers package, version
 * and process details, and calls JNICLibrary.doCommand. Only a zero result marks the manager
 * initialised, so a failed init runs again on the next getInstance call.
 */
package com.evtarex.securityguard.open;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.evtarex.securityguard.adapter.JNICLibrary;
import com.evtarex.securityguard.open.dynamicdataencrypt.DynamicDataEncryptComponent;
import com.evtarex.securityguard.open.dynamicdatastore.DynamicDataStoreComponent;
import com.evtarex.securityguard.open.safeToken.SafeTokenComponent;
import com.evtarex.securityguard.open.staticdataencrypt.StaticDataEncryptComponent;
import com.evtarex.securityguard.open.staticdatastore.StaticDataStoreComponent;
import com.evtarex.securityguard.open.unifiedsecurity.UnifiedSecurityComponent;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SecurityGuardManager {
    /**
     * Static and shared by every caller, so each supported component class maps to exactly one
     * instance for the whole process.
     */
    private static final Map<Class<?>, Object> componentCacheMap = new ConcurrentHashMap();
    /**
     * Volatile so the unlocked first check in getInstance sees the write made at the end of a
     * successful init.
     */
    private static volatile boolean sInited = false;
    private static Object lock = new Object();
    /**
     * Sent to the native command only when the caller supplied a library folder that already
     * exists.
     */
    private static final int FLAG_CUSTOM_NATIVELIB_PATH = 4;
    private static SecurityGuardManager sInstance;
    private static final Object interfaceLock = new Object();
    private Context mContext;
    private File mSGLibPath;
    private String mAuthCode = "";
    /**
     * Lets the scan for outdated folders run once per process rather than on every init attempt.
     */
    private static volatile boolean isFirstCleanOldData = true;

    private SecurityGuardManager() {
    }

    /**
     * Deletes each subdirectory of the base folder whose name starts with "app_" other than
     * lastLibPath, for example keeping "app_123" and removing "app_100". Plain files are left
     * alone, and any error is swallowed so cleanup can never fail init.
     */
    private void cleanOutdatedFile(File file, String lastLibPath) {
        try {
            if (file != null && file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File file2 : listFiles) {
                        if (file2.isDirectory() && file2.getName().startsWith("app_") && !file2.getName().equals(lastLibPath)) {
                            deleteDir(file2);
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Deletes children before their parent, because File.delete cannot remove a directory that
     * still has entries; failed deletes are ignored.
     */
    private void deleteDir(File file) {
        if (file.isDirectory()) {
            String[] list = file.list();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    deleteDir(new File(file, list[i]));
                }
            }
        }
        file.delete();
    }

    /**
     * Throws a NullPointerException if called before getInstance has created the instance.
     */
    public static Context getContext() {
        return sInstance.mContext;
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        return getInstance(context, null);
    }

    public static SecurityGuardManager getInstance(Context context, String authCode) throws SecException {
        return getInstance(context, authCode, null);
    }

    /**
     * Double-checked locking: after a successful init, later calls return the same instance and
     * ignore their arguments. If init throws, sInited stays false and the next call retries init
     * on the same object.
     */
    public static SecurityGuardManager getInstance(Context context, String authCode, File file) throws SecException {
        if (!sInited) {
            synchronized (lock) {
                if (!sInited) {
                    if (sInstance == null) {
                        sInstance = new SecurityGuardManager();
                    }
                    sInstance.init(context, authCode, file);
                }
            }
        }
        return sInstance;
    }

    /**
     * Names the subfolder from the APK file's lastModified divided by 1000; for example, 123456789
     * ms gives "app_123456". It throws code 115 when no timestamp is available, 109 when the base
     * folder is missing, and 114 when the subfolder cannot be created.
     */
    private File getSGAppTimeDir(Context context) throws SecException {
        String myTid = null;
        if (context != null) {
            try {
                String sourceDir = context.getApplicationInfo().sourceDir;
                if (sourceDir != null) {
                    File file = new File(sourceDir);
                    if (file.exists()) {
                        myTid = (file.lastModified() / 1000) + "";
                    }
                }
            } catch (Throwable th) {
                throw new SecException(th, 115);
            }
        }
        if (myTid == null) {
            throw new SecException(115);
        } else if (this.mSGLibPath == null || !this.mSGLibPath.exists()) {
            throw new SecException(109);
        } else {
            myTid = "app_" + myTid;
            File file2 = new File(this.mSGLibPath.getAbsolutePath(), myTid);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            // Runs only after the current folder exists, so the cleanup, which matches on this
            // name, keeps it.
            if (isFirstCleanOldData && file2.exists()) {
                isFirstCleanOldData = false;
                cleanOutdatedFile(this.mSGLibPath, myTid);
            }
            if (file2.exists()) {
                return file2;
            }
            throw new SecException(114);
        }
    }

    /**
     * Each step feeds the single native call; any SecException leaves sInited false.
     */
    private void init(Context context, String authCode, File libPath) throws SecException {
        long current = new Date().getTime();
        int flag = 0;
        if (context == null) {
            throw new SecException(101);
        }
        // Keeps the application context so the manager does not hold a reference to an Activity.
        this.mContext = context.getApplicationContext();
        // A null or empty authCode leaves the previous value, which starts as "".
        if (!(authCode == null || authCode.isEmpty())) {
            this.mAuthCode = authCode;
        }
        if (libPath == null || !libPath.exists()) {
            // Falls back to the app-private "SGLib" directory; mode 0 is Context.MODE_PRIVATE.
            this.mSGLibPath = context.getDir("SGLib", 0);
        } else {
            this.mSGLibPath = libPath;
            flag = FLAG_CUSTOM_NATIVELIB_PATH;
        }
        // Replaces the base folder with its timestamped subfolder, so the native command receives
        // the subfolder path.
        this.mSGLibPath = getSGAppTimeDir(context);
        String packageName = context.getPackageName();
        String versionName = "";
        String versionRelease = "";
        // If the lookup fails, versionName and versionRelease stay "" and init continues.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            versionRelease = String.valueOf(Build.VERSION.RELEASE);
        } catch (Exception e) {
        }
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> processes;
        String processName = "";
        if (activityManager != null) {
            processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                String currentProcessName = "";
                // Takes the name of the last entry whose pid matches this process; it stays ""
                // when the list or service is unavailable.
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        currentProcessName = info.processName;
                    }
                }
                processName = currentProcessName;
            }
        }
        // The native result is cast to Integer, and 10101 is passed as its first argument
        // unchanged.
        int initCode = ((Integer) JNICLibrary.doCommand(Integer.valueOf(10101), context, Integer.valueOf(flag), "", this.mSGLibPath.getAbsolutePath(), this.mAuthCode, packageName, versionName, versionRelease, processName, Integer.valueOf(0))).intValue();
        long end = new Date().getTime();
        long timeSpan = end - current;
        System.out.println("init： " + timeSpan + "ms");
        if (initCode == 0) {
            sInited = true;
            return;
        }
        // A non-zero native result becomes the SecException code.
        throw new SecException(initCode);
    }

    /**
     * Double-checked on interfaceLock so concurrent first requests create only one instance per
     * class. Any class not listed throws code 141, and this method does not check sInited.
     */
    public <T> T getComponent(Class<T> componentClass) throws SecException {
        Object component = componentCacheMap.get(componentClass);
        if (component == null) {
            synchronized (interfaceLock) {
                component = componentCacheMap.get(componentClass);
                if (component == null) {
                    if (componentClass == UnifiedSecurityComponent.class) {
                        component = new UnifiedSecurityComponent();
                        componentCacheMap.put(componentClass, component);
                    } else if (componentClass == StaticDataStoreComponent.class) {
                        component = new StaticDataStoreComponent();
                        componentCacheMap.put(componentClass, component);
                    } else if (componentClass == StaticDataEncryptComponent.class) {
                        component = new StaticDataEncryptComponent();
                        componentCacheMap.put(componentClass, component);
                    } else if (componentClass == DynamicDataEncryptComponent.class) {
                        component = new DynamicDataEncryptComponent();
                        componentCacheMap.put(componentClass, component);
                    } else if (componentClass == SafeTokenComponent.class) {
                        component = new SafeTokenComponent();
                        componentCacheMap.put(componentClass, component);
                    } else if (componentClass == DynamicDataStoreComponent.class) {
                        component = new DynamicDataStoreComponent();
                        componentCacheMap.put(componentClass, component);
                    } else {
                        throw new SecException(141);
                    }
                }
            }
        }
        return componentClass.cast(component);
    }
}
