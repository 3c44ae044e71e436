/*
 * Extracts and creates password-protected zip archives through zip4j and reports success as a
 * boolean. Creation encrypts every entry with AES-256 and replaces any archive already at the
 * target path, while extraction writes all entries under the destination folder.
 */
package com.welrovel.bill.utils;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

import net.lingala.zip4j.model.enums.EncryptionMethod;

public class ZipUtils {

    /**
     * 使用密码解压压缩包
     * @param zipPath 压缩包路径
     * @param dstPath 目标路径
     * @param passWord 密码
     * @return true:解压成功
     */
    public static boolean unzipWithPassword(String zipPath, String dstPath, String passWord) {
        // Only ZipException, for example a wrong password or a damaged archive, maps to false. A
        // null password fails with NullPointerException from toCharArray, which is not caught.
        try {
            // 创建1个zipFile基于zip文件
            net.lingala.zip4j.ZipFile zipFile = new net.lingala.zip4j.ZipFile(zipPath, passWord.toCharArray());
            // 解压到dest文件夹
            zipFile.extractAll(dstPath);
        } catch (net.lingala.zip4j.exception.ZipException e) {
            return false;
        }
        return true;
    }

    /**
     * 使用密码压缩文件夹
     *
     * @return true:压缩成功
     */
    public static boolean zipFolderWithPassword(String folderPath, String zipPath, String passWord) {
        // Removing the old file first makes addFolder write a new archive instead of adding
        // entries to an existing one at the same path.
        FileUtils.delete(zipPath);
        // 创建一个zipParameters对象
        net.lingala.zip4j.model.ZipParameters zipParameters = new net.lingala.zip4j.model.ZipParameters();
        // 设置加密压缩包
        zipParameters.setEncryptFiles(true);
        // 设置加密算法为AES加密
        zipParameters.setEncryptionMethod(EncryptionMethod.AES);
        // 设置aes加密强度为256位
        zipParameters.setAesKeyStrength(net.lingala.zip4j.model.enums.AesKeyStrength.KEY_STRENGTH_256);

        try {
            // 创建1个zipFile基于zip文件
            net.lingala.zip4j.ZipFile zipFile = new net.lingala.zip4j.ZipFile(zipPath, passWord.toCharArray());
            // 将folderPath下的所有文件添加到zip文件中
            zipFile.addFolder(new File(folderPath), zipParameters);
        } catch (net.lingala.zip4j.exception.ZipException e) {
            return false;
        }
        return true;
    }

}
