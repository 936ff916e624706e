/*
 * Copies files bundled in the app's assets either into a fixed folder on external storage or into
 * the app's private files directory. copyMissingAssets reads the asset list file, then copies only
 * the entries not already on disk through copyAssetFile, which writes under extractDir. That field
 * is set only inside copyMissingAssets, so copyAssetFile depends on it having run first.
 * copyAssetDirectory walks an asset folder recursively and hands each leaf entry to
 * copyAssetToFiles.
 */
package com.melrovel.fu.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetsCopyHelper {

    private final  Context context;
    /**
     * Taken once from the context in the constructor and reused by every open and list call.
     */
    private final AssetManager assetManager;

    public AssetsCopyHelper(Context context) {
        this.context = context;
        this.assetManager = context.getAssets();
    }

    protected File copyAssetFile(String assetPath) throws IOException {
        InputStream in = assetManager.open(new File(assetPath).getPath());
        try {
        // The asset path keeps its folders, so parent directories are created first; the mkdirs
        // result is ignored because an already existing folder also returns false.
        File outFile = new File(extractDir, assetPath);
        // noinspection ResultOfMethodCallIgnored
        outFile.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(outFile);
        // The nested finally blocks close the output before the input, even when writing fails.
        try {
        byte[] buffer = new byte[1024];
        int read;
        // A read of 0 bytes is not treated as the end: one single byte is read instead, and only
        // -1 from either read stops the copy.
        while ((read = in.read(buffer)) != -1) {
            if (read != 0) {
                out.write(buffer, 0, read);
            } else {
                int b = in.read();
                if (b < 0)
                    break;
                out.write(b);
            }
        }
        } finally {
            out.close();
        }
        return outFile;
        } finally {
            in.close();
        }
    }

    /**
     * This copies any asset files not already present in the resources directory on external storage.
     *
     * @return true when the copy ran
     * @throws IOException on error
     */
    public boolean copyMissingAssets() throws IOException {
        List<String> missingAssets = new ArrayList<String>();
        // The destination is recomputed on every call from the external storage root and must be
        // set before copyAssetFile runs.
        extractDir = new File(Environment.getExternalStorageDirectory().getPath() + "/melrovel/photo/resources");
        if(extractDir==null){
            return false;
        }
        // Missing entries are collected first and copied afterwards; any file that already exists
        // is left untouched, even if its contents differ from the asset.
        for (String asset : readAssetList()) {
            File check = new File(extractDir, asset);
            if (!check.exists()) {
                missingAssets.add(asset);
            }
        }

        for (String asset : missingAssets) {
            copyAssetFile(asset);
        }
        return true;
    }

    private File extractDir;

    /**
     * Reads assets.lst line by line, one asset path per line, keeping every line as read, blank
     * ones included.
     */
    protected List<String> readAssetList() throws IOException {
        List<String> lines = new ArrayList<String>();
        InputStream in = assetManager.open(new File("assets.lst").getPath());
        BufferedReader r = new BufferedReader(new InputStreamReader(in));
        try {
        for (; ; ) {
            String line = r.readLine();
            if (null == line)
                break;
            lines.add(line);
        }
        } finally {
            r.close();
        }
        return lines;
    }
    /**
     * copy an asset to files dir,so you can get it through
     * filename(Pass the filename if you just wana store.)
     * @param assetsPath assets path
     */
    public void copyAssetToFiles(String assetsPath){
        byte[] bytes;
        InputStream inputStream;
        try {
            inputStream = context.getAssets().open(assetsPath);
            int length = inputStream.available();
            bytes = new byte[length];
            inputStream.read(bytes);
            inputStream.close();
            File file= new File(context.getFilesDir()+"/"+assetsPath);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * copy an  directory in the assets folder  to the files directory
     * @param parentPath should be a directory under assets,and should not
     * end with a slash
     */
    public void copyAssetDirectory(String parentPath){
        try {
            // The parent folder is created before recursing, so each nested level exists by the
            // time its children are written.
            File file= new File(context.getFilesDir()+"/"+parentPath);
            if (!file.exists()) {
                file.mkdir();
            }

            String[] childPaths = assetManager.list(parentPath);
            for (String childPath:childPaths) {
                String assetsPath = parentPath+File.separator+childPath;
                String[] grandChildPath = assetManager.list(assetsPath);

                // An entry that lists no children is handled as a file; otherwise it is a folder
                // and the method recurses into it.
                if(grandChildPath.length==0){
                    copyAssetToFiles(assetsPath);
                }else{
                    copyAssetDirectory(assetsPath);
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
