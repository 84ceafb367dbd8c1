/*
 * Packs a log file into a zip archive in the app's external files directory. zipLogInfo resolves
 * that directory through getExternalStorageDirectoryx, then calls compressedFile, which opens one
 * ZipOutputStream and hands each source path to createCompressedFile. createCompressedFile
 * recurses through directories and writes every entry into that shared stream. compressedFile
 * deletes the archive when no source was added, and zipLogInfo returns the file only when it then
 * exists.
 */
package com.ixvotec.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.cmcm.arrowio.GameApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompressedFileUtil {

    /**
     * 压缩文件和文件夹
     *
     * @param logcatFile 要压缩的单个文件路径。
     * @return 返回压缩文件目录。
     */
    public static File zipLogInfo(File logcatFile) {
        final String strPathExt = getExternalStorageDirectoryx(GameApp.mContext);
        // The archive uses a fixed name, so each call truncates and replaces the previous archive.
        final String strZipFile = strPathExt + "/diamond.log.zip";
        final ArrayList<String> list = new ArrayList<>();
        // A null logcatFile leaves the list empty, so compressedFile reports failure, deletes the
        // target, and null is returned.
        if (logcatFile != null)
            list.add(logcatFile.getAbsolutePath());
        final CompressedFileUtil zipUtil = new CompressedFileUtil();
        if (zipUtil.compressedFile(list, strZipFile)) {
            final File file = new File(strZipFile);
            if (file != null && file.exists()) {
                Log.d("cheng", "compress files success");
                return file;
            }
        } else
            Log.d("cheng", "compress files failed");
        return null;
    }

    /**
     * Prefers getExternalFilesDir(null) when it yields an existing directory, otherwise builds
     * <external storage>/Android/data/<package>/files by hand. It then attempts mkdirs on the
     * result, only printing any exception, and returns null when neither source gives a path.
     */
    public static String getExternalStorageDirectoryx(Context context) {
        File apkCacheFile = null;
        try {
            apkCacheFile = getExternalFilesRootDir(context);
        } catch (NullPointerException e) {

        }

        String apkCacheDir = null;
        if (apkCacheFile != null && apkCacheFile.exists()) {
            apkCacheDir = apkCacheFile.getAbsolutePath();
        }

        try {
            if (apkCacheDir == null) {
                if (Environment.getExternalStorageDirectory() != null) {
                    apkCacheDir = new File(Environment.getExternalStorageDirectory(),
                            "Android" + File.separator + "data" + File.separator + context.getPackageName()
                                    + File.separator + "files").getAbsolutePath();
                }

            }
            File apkCacheDirFile = new File(apkCacheDir + File.separator);
            apkCacheDirFile.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkCacheDir;
    }

    /**
     * Swallows the listed exceptions and returns null, letting the caller fall back to the
     * hand-built path.
     */
    private static File getExternalFilesRootDir(Context context) {
        File path = null;
        try {
            path = context.getExternalFilesDir(null);
        } catch (NullPointerException | SecurityException | ArrayIndexOutOfBoundsException ignore) {
        }
        return path;
    }

    /**
     * 压缩多个文件和文件夹为一个zip文件
     *
     * @param resourcesPathList ArrayList,压缩文件路径列表
     * @param targetPath 压缩文件保存的路径。注：targetPath不能是resourcesPath的子文件夹。
     * @return 压缩成功返回true, 失败返回false，压缩失败会删除目标文件(*.zip)。
     */
    public boolean compressedFile(ArrayList<String> resourcesPathList, String targetPath) {
        ZipOutputStream out = null;
        boolean bRes = false;
        FileOutputStream fileOutputStream = null;
        File targetFile = null;
        try {
            targetFile = new File(targetPath);
            fileOutputStream = new FileOutputStream(targetFile);
            out = new ZipOutputStream(new BufferedOutputStream(
                    fileOutputStream));

            for (String s : resourcesPathList) {
                if (s != null) {
                    File resourcesFile = new File(s);
                    // The non-short-circuit OR visits every path and succeeds if any one is added
                    // fully. For example, two paths where only the second exists still return
                    // true.
                    bRes = bRes | createCompressedFile(out, resourcesFile, resourcesFile.getName());
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closing out already closes the wrapped streams; this close covers the case where the
            // ZipOutputStream was never built.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On failure, including an empty or all-null list, the partly written or empty archive is
        // removed.
        if (!bRes) {
            targetFile.delete();
        }
        return bRes;
    }

    /**
     * 递归压缩文件和文件夹
     *
     * @return 压缩成功返回true, 失败返回false。
     */
    public boolean createCompressedFile(ZipOutputStream out, File file, String dir) {

        // Directories add an entry named dir + "/" and then recurse with each child's name
        // appended, so a folder logs containing a.txt yields "logs/" and "logs/a.txt". The
        // non-short-circuit AND still tries every child but marks the folder failed if any one
        // fails.
        boolean bRes = true;
        if (file.isDirectory()) { //如果是文件夹

            try {
                //取出文件夹中的文件或子文件夹
                File[] fl = file.listFiles();
                out.putNextEntry(new ZipEntry(dir + "/"));
                // An empty prefix stays empty so children of a root call with dir "" get no
                // leading slash.
                dir = dir.length() == 0 ? "" : dir + "/";
                for (int i = 0; i < fl.length; i++) {
                    bRes = bRes & createCompressedFile(out, fl[i], dir + fl[i].getName());
                }
            } catch (IOException e) {
                e.printStackTrace();
                bRes = false;
            }

        } else {
            //如果不是文件夹，则直接压缩到输出流中
            if (file.exists()) {
                FileInputStream in = null;
                try {
                    in = new FileInputStream(file);
                    // Starting a new entry ends the previous one; the file is then copied in 1 KB
                    // chunks under the name dir.
                    out.putNextEntry(new ZipEntry(dir));
                    int len = 0;
                    byte[] buffer = new byte[1024];
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } catch (Exception e) {
                    // Any failure to open, start the entry or copy marks this file failed; the
                    // input stream is closed either way.
                    bRes = false;
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // A path that does not exist counts as a failure.
                bRes = false;
            }
        }
        return bRes;
    }
}
