/*
 * Keeps the local log directory: it writes text to a per-date log file, lists the directory newest
 * first, deletes a surplus file beyond seven and zips the whole directory. LogModel calls these
 * static methods inside Singles on the io scheduler.
 */
package com.minevo.xchat_android_core.statistic;

import androidx.annotation.Keep;

import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_library.utils.DateUtils;
import com.minevo.xchat_android_library.utils.FileIOUtils;
import com.minevo.xchat_android_library.utils.ZipUtils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.file.FileHelper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

@Keep
final class LogFile {

    /**
     * Count of newest files kept; deleteLogFiles acts only when there are more than this.
     */
    private static final int MAX_LOG_FILE = 7;

    private static final String PREFIXION = "erban-";
    private static final String SUFFIX = ".log";
    private static final String SUFFIX_ZIP = ".zip";
    private static final String ZIP_PREFIXION = PREFIXION + "android-log";

    /**
     * 日志文件多于7个时，删除第一个多出的（最旧的）日志文件
     *
     * @return true 删除成功， false 没有删除
     */
    static boolean deleteLogFiles() {
        File[] files = sortLogFileByLastModified();
        if (null != files && files.length > MAX_LOG_FILE) {
            for (int i = 0; i < files.length; i++) {
                // With files sorted newest first, the first index to pass this test is 7, the
                // eighth-newest file. That single file is deleted and the method returns. Example:
                // 10 files leave 9.
                if (i > (MAX_LOG_FILE - 1)) {
                    File mFile = files[i];
                    if (mFile.exists()) {
                        boolean isSuccess = mFile.delete();
                        if (isSuccess) {
                            Logger.d("删除多余7个日志记录文件成功：" + mFile.getAbsolutePath());
                        }
                        return isSuccess;
                    }
                }
            }
        }
        return false;
    }

    private static File getLogFile() throws IOException {
        // One file per DateUtils.getDateString() value, named erban-<date>.log, in the app log
        // directory.
        File file = new File(BasicConfig.INSTANCE.getAppLogDir(), getLogStrFile());
        if (!file.exists()) {
            // A failed create is only logged, and the file is still returned.
            boolean b = file.createNewFile();
            Logger.d("创建日志文件:" + file.getAbsolutePath() + (b ? "成功" : "失败"));
        }
        return file;
    }

    private static String getLogStrFile() {
        return PREFIXION + DateUtils.getDateString() + SUFFIX;
    }

    private static String getLogZipStrFile() {
        return ZIP_PREFIXION + DateUtils.getDateString() + SUFFIX_ZIP;
    }

    /**
     * 日志文件按修改时间从新到旧排序
     *
     * @return 返回排序后的日志文件
     */
    static File[] sortLogFileByLastModified() {
        File dir = BasicConfig.INSTANCE.getAppLogDir();
        if (null != dir && dir.isDirectory() && dir.exists()) {
            // Every entry in the directory is sorted, not only the erban- log files.
            File[] files = dir.listFiles();
            Arrays.sort(files, new LogFileComparator());
            return files;
        }
        return null;
    }

    static void writeLog(String content) throws IOException {
        FileIOUtils.writeFile(getLogFile(), content);
    }

    /**
     * 压缩日志文件
     *
     * @return 压缩包路径
     */
    static String zipLogFiles() {
        // Removes at most one surplus file before archiving.
        deleteLogFiles();
        File zipDir = FileHelper.getFile(BasicConfig.INSTANCE.getAppContext(), getLogZipStrFile());
        // Returns ZipUtils.zip's result unchanged; the archive name starts with erban-android-log
        // and ends with the date string.
        return ZipUtils.zip((BasicConfig.INSTANCE.getAppLogDir()).getAbsolutePath(), zipDir.getAbsolutePath());
    }

    /**
     * Sorts newest first, the same as Long.compare(o2.lastModified(), o1.lastModified()).
     */
    private static class LogFileComparator implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            if (o1.lastModified() > o2.lastModified()) {
                return -1;
            } else if (o1.lastModified() < o2.lastModified()) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
