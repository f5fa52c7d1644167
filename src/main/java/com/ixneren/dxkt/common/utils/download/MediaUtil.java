/*
 * Builds the File for a name plus suffix under Constants.download_path, creating the directory if
 * it is missing. The file itself is not created.
 */
package com.ixneren.dxkt.common.utils.download;

import com.ixneren.dxkt.common.utils.Constants;

import java.io.File;

/**
 * 下载文件的位置：下载目录（/sdcard/CCDownload）下的 name + 后缀
 */
public class MediaUtil {

    public static File createFile(String name, String suffix) {
        File dir = new File(Constants.download_path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name + suffix);
    }
}
