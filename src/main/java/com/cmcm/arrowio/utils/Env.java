/*
 * Resolves values tied to this install: an app-specific external files directory and three channel
 * identifiers. Each channel lookup first scans the installed APK (sourceDir) with getZipEntryName
 * for a META-INF entry whose name starts with a given prefix, and takes one underscore-separated
 * piece of that name. It then falls back to manifest meta-data read through getMetaDataString or
 * getMetaDataInt, and finally to a default of 0 or "0". Results are cached in static fields, so
 * once a usable value is stored, later calls skip the APK scan.
 */
package com.cmcm.arrowio.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Env {

    /**
     * Cached channel id, where -1 means not yet resolved. getChannelId returns the cache only when
     * it is positive, so a stored default of 0 leads to a fresh APK scan on every call.
     */
    private static int sChannelId = -1;
    /**
     * Cached child channel; null or empty means unresolved, which getChildChannel checks with
     * TextUtils.isEmpty. sUmengChannel below follows the same rule in getUmengChannel.
     */
    private static String sChildChannel;

    private static String sUmengChannel = null;

    /**
     * Returns an app-specific external files path. It prefers getExternalFilesDir(null) when that
     * directory exists, and otherwise builds <external storage>/Android/data/<package>/files by
     * hand. The directory is then created if missing, and any failure in the second block is
     * printed and swallowed.
     */
    public static String getExternalStorageDirectoryx(Context context) {

        String sdcardPath = null;

        try {
            File f = getExternalFilesRootDir(context);
            if (f != null && f.exists()) {
                sdcardPath = f.getAbsolutePath();
            }
        } catch(NullPointerException e) {

        }

        try{
            if (sdcardPath == null && Environment.getExternalStorageDirectory() != null) {
                // /storage/sdcard0/Android/data/pkg_name/files
                sdcardPath = new File(Environment.getExternalStorageDirectory(),
                        "Android"
                                + File.separator
                                + "data"
                                + File.separator
                                + context.getPackageName()
                                + File.separator
                                + "files").getAbsolutePath();
            }

            // mkdirs only returns false when the directory already exists, so running it on every
            // call is harmless.
            new File(sdcardPath + File.separator).mkdirs();

        } catch(Exception e) {
            e.printStackTrace();
        }

        return sdcardPath;
    }

    /**
     * Turns the listed runtime exceptions from getExternalFilesDir(null) into a null result, which
     * the caller treats as the signal to use the hand-built path.
     */
    private static File getExternalFilesRootDir(Context context) {
        File file = null;
        try {
            file = context.getExternalFilesDir(null);
        } catch (NullPointerException e) {
        } catch (SecurityException e) {
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        return file;
    }



    /**
     * Opens filePath as a ZIP archive and returns the name of the first entry, in archive order,
     * whose name starts with prefix. It returns null when nothing matches or the archive can't be
     * read, and the finally block closes the archive whichever way the scan ends.
     */
    private static String getZipEntryName(String filePath, String prefix) {
        String ret = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(filePath);
            Enumeration<?> enumeration = zipFile.entries();
            ZipEntry entry = null;
            while (enumeration.hasMoreElements()) {
                entry = (ZipEntry) enumeration.nextElement();
                String name = entry.getName();
                if (name.startsWith(prefix)) {
                    ret = name;
                    // Only the first match counts, so if two entries share the prefix, the earlier
                    // one wins.
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Example: an APK entry META-INF/cn_123 splits on '_' into [META-INF/cn, 123] and yields 123.
     * If no entry matches, or the second piece isn't an integer, the channel_id meta-data value is
     * used instead. If that is also missing (-1), the result is 0.
     */
    public static int getChannelId(Context ctx) {
        if (sChannelId > 0) {
            return sChannelId;
        }

        ApplicationInfo appinfo = ctx.getApplicationInfo();
        String ret = Env.getZipEntryName(appinfo.sourceDir, "META-INF/cn");
        if (!TextUtils.isEmpty(ret)) {
            String split[] = ret.split("_");
            if (null != split && split.length >= 2) {
                String value = split[1];
                try {
                    sChannelId = Integer.parseInt(value);
                } catch (NumberFormatException ex) {
                }
            }
        }

        // A parse failure leaves sChannelId at -1 here, and so does a missing entry; either one
        // sends control to the meta-data lookup.
        if (sChannelId < 0) {
            sChannelId = getChannelIdFromMetaData(ctx);
        }

        // 获取不到channel，返回默认渠道号
        if (sChannelId < 0) {
            sChannelId = 0;
        }

        return sChannelId;
    }

    /**
     * 获取子渠道，会从apk中获取子渠道，获取不到默认返回“0”
     *
     * @param ctx ctx
     * @return 子渠道
     */
    public static String getChildChannel(Context ctx) {
        if (!TextUtils.isEmpty(sChildChannel)) {
            return sChildChannel;
        }

        ApplicationInfo appinfo = ctx.getApplicationInfo();
        // Example: META-INF/ccn_7 gives split[1] = "7". Only the second piece is kept, so
        // META-INF/ccn_7_x also gives "7". Unlike the other two channels, this one has no
        // meta-data fallback.
        String ret = Env.getZipEntryName(appinfo.sourceDir, "META-INF/ccn");
        if (!TextUtils.isEmpty(ret)) {
            String split[] = ret.split("_");
            if (null != split && split.length >= 2) {
                sChildChannel = split[1];
            }
        }

        if (TextUtils.isEmpty(sChildChannel)) {
            sChildChannel = "0";
        }

        return sChildChannel;
    }

    /**
     * 获取友盟渠道
     * 先从apk中取，再从meta取，都取不到时默认返回0
     *
     * @param ctx ctx
     * @return 友盟渠道
     */
    public static String getUmengChannel(Context ctx) {
        if (!TextUtils.isEmpty(sUmengChannel)) {
            return sUmengChannel;
        }

        // 先从zip包取xxx_yyy_zzz 渠道号
        ApplicationInfo appinfo = ctx.getApplicationInfo();
        // Here the third piece is taken because the prefix itself contains an underscore:
        // META-INF/umeng_cn_abc splits into [META-INF/umeng, cn, abc] and yields abc. A name with
        // fewer than three pieces leaves the value empty, which leads to the meta-data lookup.
        String ret = Env.getZipEntryName(appinfo.sourceDir, "META-INF/umeng_cn");
        if (!TextUtils.isEmpty(ret)) {
            String split[] = ret.split("_");
            if(split == null || split.length < 3) {
                // 取不到渠道号
            } else {
                sUmengChannel = split[2];
            }
        }

        if (TextUtils.isEmpty(sUmengChannel)) {
            // 没取到渠道号，尝试从meta取
            sUmengChannel = getUmengChannelFromMetaData(ctx);
        }

        if (TextUtils.isEmpty(sUmengChannel)) {
            // 取不到渠道号默认为 0
            sUmengChannel = "0";
        }

        return sUmengChannel;
    }


    public static String getUmengChannelFromMetaData(Context context) {
        return getMetaDataString(context, "UMENG_CHANNEL");
    }

    public static int getChannelIdFromMetaData(Context context) {
        return getMetaDataInt(context, "channel_id");
    }

    /**
     * Reads a string from the manifest meta-data bundle. It returns null when the package manager,
     * the bundle or the key is missing, and getUmengChannel treats that null as "try the default".
     */
    private static String getMetaDataString(Context context, String metaName) {
        String ret = null;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {

            try {
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (applicationInfo.metaData != null) {
                    ret = applicationInfo.metaData.getString(metaName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // do nothing
            }
        }

        return ret;
    }

    /**
     * Reads an int from manifest meta-data, using -1 whenever the package manager, the bundle or
     * the key is missing. getChannelId relies on a negative result meaning "not found".
     */
    public static int getMetaDataInt(Context context, String metaName) {
        int channelId = -1;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                if (applicationInfo.metaData != null) {
                    channelId = applicationInfo.metaData.getInt(metaName, -1);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // do nothing
            }
        }

        return channelId;
    }
}
