/*
 * Holds storage paths for recordings and updates, plus an in-memory index of WAV recordings as
 * FileInfoDto entries. addFileInfo parses a recording's underscore-separated name and reads its
 * duration to build an entry. trimFileList keeps the newest 20 entries, saves them through MySP
 * and notifies the file-update listener. It also formats millisecond durations for display and
 * deletes update files whose version does not exceed a given one. fileList and fileIndex are
 * static and shared by all callers.
 */
package cn.alveto.tytptt.util.record;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import cn.alveto.tytptt.model.FileInfoDto;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MySP;

import com.telvedor.utillgclib.util.L;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class FileUtils {

    public static String appName = "TYTPTT";
    public static String cacheDir = "/storage/sdcard1/Android/data/cn.alveto.tytptt/cache";
    /**
     * These relative directories are appended to a storage root; AudioRecordManager uses
     * SDCardUtils.getSDCardPath() as that root.
     */
    public static final String pcmDir = "/" + appName + "/pcm/";
    public static final String wavDir = "/" + appName + "/wav/";
    public static final String loginFileDir = "/" + appName + "/loginfile/";
    public static final String rootDir = "/" + appName;
    public static final String updateFileDir = "/" + appName + "/updatefile/";
    public static final String updateFileRelDir = appName + "/updatefile/";
    /**
     * The absolute paths use the external storage root, fixed when the class loads.
     */
    public static final String pcmPath = Environment.getExternalStorageDirectory().getAbsolutePath() + pcmDir;
    public static final String wavPath = Environment.getExternalStorageDirectory().getAbsolutePath() + wavDir;
    public static final String loginFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + loginFileDir;
    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + rootDir;
    public static final String updateFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + updateFileDir;
    /**
     * Incremented after every name that parses, even when no entry is added, so stored indices can
     * skip numbers.
     */
    public static int fileIndex = 1;

    /**
     * 遍历 wav 目录下的文件，返回的列表始终为空
     */
    public synchronized static Vector<String> listMp4Files() {
        L.e("FileUtils", " 获取当前目录下所有的mp4文件。。。。。。");
        Vector<String> videoPathList = new Vector<String>();
        String list = FileUtils.wavPath;
        File file = new File(list);
        // listFiles returns null when the directory is missing or unreadable, which the check
        // below handles.
        File[] subFile = file.listFiles();
        try {
            if (subFile == null) {
                L.e("FileUtils", " subFile==null");
                return videoPathList;
            }
            for (int i = 0; i < subFile.length; i++) {
                if (subFile[i].isDirectory()) {
                    continue; // 目录
                }

                String filename = subFile[i].getName();
                L.e("FileUtils", " filename  " + filename);
                for (FileInfoDto fileinfoDto : fileList) {
                    if (fileinfoDto.getPath().equals(list + filename)) {
                        break;
                    }
                }

            }
        } catch (Exception e) {
        }
        return videoPathList;
    }

    /**
     * 删除老文件
     */
    public static void deleteOldFiles(String version) {
        try {
            File f = new File(updateFilePath);
            File[] files = f.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.isDirectory()) {
                        String fName = file.getName();
                        // The version is the fourth underscore field, with an optional V prefix.
                        // For a_b_c_V1.5_x it is 1.5, and the file is deleted when the given
                        // version is 1.5 or higher. A name with fewer fields or a non-numeric
                        // field throws, and the catch ends the whole scan.
                        String fileversion = fName.split("_")[3];
                        float fv = 0f;
                        if (fileversion.contains("V")) {
                            fv = Float.parseFloat(fileversion.replace("V", ""));
                        } else {
                            fv = Float.parseFloat(fileversion);
                        }
                        float vf = 1f;
                        if (version.contains("V")) {
                            vf = Float.parseFloat(version.replace("V", ""));
                        } else {
                            vf = Float.parseFloat(version);
                        }
                        if (fv <= vf) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 格式化时间
     */
    public synchronized static String formatDuration(long duration) {
        String minute;
        String second;
        // Minutes are padded to at least two digits.
        minute = ((duration / 60000L) + "").length() < 2 ? "0" + duration
                / 60000L : duration / 60000L + "";
        second = duration % 60000L + "";
        // The remainder in milliseconds is padded to five digits, so its first two are whole
        // seconds. For 75300 the result is 01’15; for 5300, 5300 becomes 05300 and the result is
        // 05” because the minutes are 00.
        if (second.length() == 4) {
            second = "0" + duration % 60000L;
        } else if (second.length() == 3) {
            second = "00" + duration % 60000L;
        } else if (second.length() == 2) {
            second = "000" + duration % 60000L;
        } else if (second.length() == 1) {
            second = "0000" + duration % 60000L;
        }

        if (minute.equals("00")) {
            return second.trim().substring(0, 2) + "”";
        } else {
            return minute + "’" + second.trim().substring(0, 2);
        }
    }

    public synchronized static String getFileName(String fileName) {
        // Returns the part after the last slash, or null when there is no slash; for example,
        // /a/wav/x.wav gives x.wav.
        int index = fileName.lastIndexOf("/");
        if (index != -1) {
            return fileName.substring(index + 1, fileName.length());
        }
        return null;

    }

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");

    /**
     * 添加
     */
    public synchronized static void addFileInfo(String info, String filename) {
        MediaMetadataRetriever mMediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // The timestamp comes from the file's last-modified time, not from the millis in its
            // name.
            String time = dateFormat.format(new Date(new File(info).lastModified()));
            String filennn[] = filename.split("_");// pttrecord_1001_1_1001_1527564254765
            //分别获取 基位回 ， 送话者 ， 类型
            int backState = Integer.parseInt(filennn[2]);
            String phoneName = filennn[1];
            String voiceType = filennn[3];
            FileInfoDto fileInfo = null;
            // Only names ending in .wav produce an entry; if the duration cannot be read or
            // parsed, fileInfo stays null and the file is skipped.
            if (filename.trim().toLowerCase().endsWith(".wav")) {
                try {
                    mMediaMetadataRetriever.setDataSource(info);
                    String duration = mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // The retriever reports duration in milliseconds; it is passed formatted twice
                    // and once raw.
                    fileInfo = new FileInfoDto(
                            fileIndex,
                            filename,
                            formatDuration(Integer.parseInt(duration)),
                            formatDuration(Integer.parseInt(duration)),
                            info, time, backState, phoneName, Long.parseLong(duration), voiceType);
                } catch (Exception e) {
                }
            }
            if (fileInfo != null) {
                fileList.add(fileInfo);
            }
            fileIndex++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Oldest entries are first; trimFileList removes them from the front.
     */
    public static List<FileInfoDto> fileList = new ArrayList<FileInfoDto>();

    /**
     * 获取列表
     */
    public synchronized static List<FileInfoDto> getRecordList() {
        if (fileList == null) {
            return new ArrayList<FileInfoDto>();
        }
        L.e("FileUtils", "录音文件列表getList   " + fileList.size());
        // Returns the shared list itself, so callers see later additions and removals.
        return fileList;
    }

    /**
     * 删除
     */
    public synchronized static void trimFileList() {
        try {
            // Keeps the last 20 entries; for example, 23 entries lose their first 3.
            if (fileList.size() - 20 > 0) {
                int size = fileList.size() - 20;
                for (int i = 0; i < size; i++) {
                    fileList.remove(0);
                }
            }
        } catch (Exception e) {
        }
        // Persists and notifies even when nothing was removed.
        MySP.setRecordData(MyApp.getInstance2(), fileList);
        if (MyApp.getInstance2().getPttNative().getFileUpdateListener() != null) {
            MyApp.getInstance2().getPttNative().getFileUpdateListener().onFileUpdate();
        }
    }

    /**
     * Appends the entries in the given order without the class lock, trimming or persisting.
     */
    public static void addAllFileInfos(List<FileInfoDto> fileInfos) {
        fileList.addAll(fileInfos);
    }
}
