/*
 * Measures a file or a whole directory tree in bytes and converts the total to B, KB, MB or GB,
 * rounded to two decimals. getFileSize chooses between the recursive directory walk and a single
 * file length. Any exception leaves the total at 0 instead of propagating.
 */
package com.melrovel.fu.activity.report.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtil {
    /**
     * 获取文件指定文件的指定单位的大小
     *
     * @param filePath 文件路径
     * @param sizeType 获取大小的类型1为B、2为KB、3为MB、4为GB
     * @return double值的大小
     */
    public static double getFileSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            // A failure anywhere in the walk discards the partial sum, because blockSize is only
            // assigned when the call returns.
            if (file.isDirectory()) {
                blockSize = getDirectorySize(file);
            } else {
                blockSize = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return formatSize(blockSize, sizeType);
    }

    /**
     * 查询目录的大小
     *
     * @param file 目录路径
     * @return 目录大小
     * @throws Exception 未查询到目录异常
     */
    private static long getDirectorySize(File file) throws Exception {
        long size = 0;
        // listFiles returns null for an unreadable directory, which is then counted as 0.
        File flist[] = file.listFiles();
        if (flist == null) {
            return size;
        }
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }

    /**
     * 查询文件的大小
     *
     * @param file 文件路径
     * @return 文件大小
     * @throws Exception 未查询到文件异常
     */
    private static long getFileLength(File file) throws Exception {
        long size = 0;
        // A missing path counts as 0 bytes and is created as an empty file by createNewFile.
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = file.length();
            }
        } else {
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 获取转换过精度的文件大小
     *
     * @param blockSize 文件的具体值
     * @param sizeType  获取大小的类型1为B、2为KB、3为MB、4为GB
     * @return 转换后的值
     */
    private static double formatSize(long blockSize, int sizeType) {
        // Locale.US forces a dot as the decimal separator so Double.valueOf can parse the
        // formatted text. Example: 1536 bytes with sizeType 2 gives 1.5, formatted as "1.50" and
        // returned as 1.5.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        switch (sizeType) {
            case 1:
                return Double.valueOf(df.format((double) blockSize)).doubleValue();
            case 2:
                return Double.valueOf(df.format(blockSize / (double) 1024)).doubleValue();
            case 3:
                return Double.valueOf(df.format(blockSize / (double) 1048576)).doubleValue();
            case 4:
                return Double.valueOf(df.format(blockSize / (double) 1073741824)).doubleValue();
            // Any sizeType outside 1 to 4 yields 0.
            default:
                return 0;
        }
    }
}
