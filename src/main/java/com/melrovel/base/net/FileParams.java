/*
 * Params that collect files as byte arrays keyed by field name, read eagerly from disk by
 * addFileFromPath; a raw body is not supported, and getBody throws.
 */
package com.melrovel.base.net;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 以二进制的形式提交网络请求
 */
public class FileParams extends BaseParams {

    private Map<String, byte[]> files;

    public FileParams() {
        this.files = new HashMap<>();
    }

    /**
     * 设置一个带文件名的参数，文件以byte[]的形式提交
     */
    public Params addFile(String key, byte[] file) {
        files.put(key, file);
        return this;
    }

    @Override
    public byte[] getBody() {
        throw new RuntimeException("不支持在body中设置字符串，请使用BodyParams");
    }

    @Override
    public Map<String, byte[]> getFiles() {
        return files;
    }

    /**
     * Read errors, including a missing file, are only printed: no entry is added and the builder
     * is still returned.
     */
    public Params addFileFromPath(String key, String path) {
        try {
            byte[] f = readFile(path);
            addFile(key, f);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    public static byte[] readFile(String fileName) throws IOException {
        File file = new File(fileName);

        if(!file.exists()){
            throw new FileNotFoundException(fileName);
        }

        // Presized to the file length so the buffer rarely has to grow.
        ByteArrayOutputStream bos = new ByteArrayOutputStream( (int) file.length());
        BufferedInputStream in = null;

        try{
            in = new BufferedInputStream(new FileInputStream(file));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len;
            // Reads chunks of up to 1024 bytes until -1 marks end of stream; a 2500-byte file
            // would typically take 1024, 1024, then 452.
            while(-1 != (len = in.read(buffer, 0, buf_size))){
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after printing; the finally block still closes the stream.
            throw e;
        } finally{
            try{
                if (in != null) {
                    in.close();
                }
            } catch(IOException e){
                e.printStackTrace();
            }
            bos.close();
        }
    }
}
