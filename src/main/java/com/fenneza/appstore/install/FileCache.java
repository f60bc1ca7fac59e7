/*
 * Finds, creates and reads files in a per-package folder under external storage, falling back to
 * the app's internal cache directory when external storage is unavailable. Both append methods
 * hold the shared lock while they decrypt the existing file with CryptoUtil's default key. They
 * then rewrite the file as old text, a comma and the new entry, all encrypted again as one
 * ciphertext. readDecryptedFile reads that form back, while readFile and readBase64File read
 * URL-safe Base64 files instead.
 */
package com.fenneza.appstore.install;

import android.util.Base64;

import com.mellario.MP_Application;
import com.mellario.buried.StorageUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class FileCache
{

    /**
     * Guards the read-decrypt-rewrite cycle of both append methods. Any other writer to these
     * files must also synchronize on it, or concurrent appends can overwrite each other.
     */
    public static Object lock = new Object();

    private static File getAppDir()
    {
        // A null result means external storage is unavailable, and each caller then falls back to
        // getInternalCacheDir.
        File f = StorageUtils.getExternalDir();
        if (f != null)
        {
            f = new File(f, MP_Application.packageName);
            if (!f.exists())
            {
                f.mkdirs();
            }
        }
        return f;
    }

    /**
     * 获得文件，不存在时创建
     * 
     * @param fileName 文件名
     * @return 文件，创建失败时为null
     */
    public static File getFile(String fileName)
    {
        File appDir = getAppDir();
        File f = null;
        if (appDir != null)
            f = new File(appDir, fileName);
        else
        {
            f = getInternalCacheDir();
            if (f != null)
                f = new File(f, fileName);
            else
                return null;
        }

        // An existing file is returned as is. A file that cannot be created, whether createNewFile
        // returns false or throws, gives null.
        if (!f.exists())
        {
            boolean result = false;
            try
            {
                result = f.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            if (!result)
                f = null;
        }
        return f;
    }

    public static File getNestedFile(String path, String name)
    {
        File appDir = getAppDir();
        File f = null;
        if (appDir != null)
            f = new File(appDir, path);
        else
        {
            f = getInternalCacheDir();
            if (f != null)
                f = new File(f, path);
            else
                return null;
        }
        // Creates every missing directory level in path before creating the file itself.
        if (!f.exists())
            f.mkdirs();
        f = new File(f, name);
        if (!f.exists())
        {
            boolean result = false;
            try
            {
                result = f.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            if (!result)
                f = null;
        }
        return f;
    }
    
    public static void appendToFile(String jarStr, String folder, String fileName)
            {
        synchronized (lock)
        {
            File file = FileCache.getNestedFile(folder, fileName);
            if (file != null)
            {
                FileOutputStream stream = null;
                try
                {
                    String jsonStr = null;
                    // An empty file counts as having no prior content, so the first entry is
                    // written without a leading comma.
                    if (file.length() > 0)
                    {
                        byte[] bytes = readDecryptedFile(file);
                        // When decryption fails, readDecryptedFile returns null, so the old
                        // content is dropped and only the new entry is written.
                        if (bytes != null)
                            jsonStr = new String(bytes);
                        // Deleting and recreating truncates the file, so the append-mode stream
                        // below writes from offset 0 and the whole content is rewritten.
                        file.delete();
                        file.createNewFile();
                    }
                    stream = new FileOutputStream(file, true);
                    if (jsonStr != null)
                    {
                        // For example, existing {"a":1} plus new {"b":2} is encrypted as
                        // {"a":1},{"b":2}. Entries are joined with commas and are not wrapped in
                        // brackets.
                        byte[] bytes = CryptoUtil.encryptDefault(jsonStr + "," + jarStr);
                        stream.write(bytes);
                        // Returning inside try still runs the finally block, so the stream is
                        // closed on this path too.
                        return;
                    }
                    byte[] bytes = CryptoUtil.encryptDefault(jarStr);
                    stream.write(bytes);
                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    if (stream != null)
                        StorageUtils.closeQuietly(stream);

                }
                return;
            }
        }
    }

    public static void appendJsonToFile(final JSONObject jar, final String folder, final String fileName)
    {
        synchronized (lock)
        {
            File file = FileCache.getNestedFile(folder, fileName);
            if (file != null)
            {
                FileOutputStream stream = null;
                try
                {
                    String jsonStr = null;
                    if (file.length() > 0)
                    {
                        byte[] bytes = readDecryptedFile(file);
                        if (bytes != null)
                            jsonStr = new String(bytes);
                        file.delete();
                        file.createNewFile();
                    }
                    stream = new FileOutputStream(file, true);
                    if (jsonStr != null)
                    {
                        // Same merge as appendToFile, with the JSONObject serialized through
                        // toString.
                        byte[] bytes = CryptoUtil.encryptDefault(jsonStr + "," + jar.toString());
                        stream.write(bytes);
                        return;
                    }
                    byte[] bytes = CryptoUtil.encryptDefault(jar.toString());
                    stream.write(bytes);
                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    if (stream != null)
                        StorageUtils.closeQuietly(stream);

                }
                return;
            }
        }
    }

    public static byte[] readBase64File(File f)
    {
        byte[] result = null;
        if (f != null)
        {
            FileInputStream input = null;
            try
            {
                input = new FileInputStream(f);
                String value = StorageUtils.readStream(input);
                // The whole stream is read as text and decoded with the URL-safe Base64 alphabet.
                // Any exception is printed, and null is returned.
                result = Base64.decode(value, Base64.URL_SAFE);
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                StorageUtils.closeQuietly((Closeable) input);
            }
        }
        return result;
    }

    private static File getInternalCacheDir()
    {
        return MP_Application.appContext.getCacheDir();
    }

    public static byte[] readDecryptedFile(File f)
    {
        byte[] result = null;
        if (f != null)
        {
            FileInputStream input = null;
            try
            {
                input = new FileInputStream(f);

                // The buffer is sized from available() and filled by one read. The bytes are then
                // decrypted in a single doFinal with the default key, and any exception leaves the
                // result null.
                int available = input.available();
                byte b[] = new byte[available];
                input.read(b);
                result = CryptoUtil.decryptDefault(b);
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                StorageUtils.closeQuietly((Closeable) input);
            }
        }
        return result;
    }

    public static File[] listFiles(String nestedDir)
    {
        // Unlike getNestedFile, this does not create the directory. When the directory is absent,
        // File.listFiles returns null.
        File nestedFile = getAppDir();
        if (nestedFile != null)
            nestedFile = new File(nestedFile, nestedDir);

        if (nestedFile == null)
        {
            nestedFile = getInternalCacheDir();
            if (nestedFile != null)
                nestedFile = new File(nestedFile, nestedDir);
        }

        if (nestedFile == null)
            return null;

        File[] fileList = nestedFile.listFiles();
        return fileList;
    }

    public static byte[] readFile(String nestedFile)
    {
        File nestedFile2 = getAppDir();
        if (nestedFile2 != null)
            nestedFile2 = new File(nestedFile2, nestedFile);

        if (nestedFile2 == null)
        {
            nestedFile2 = getInternalCacheDir();
            if (nestedFile2 != null)
                nestedFile2 = new File(nestedFile2, nestedFile);
        }

        // A missing or empty file gives null without being opened.
        if (nestedFile2 == null || !nestedFile2.exists())
            return null;
        else if ((int) nestedFile2.length() <= 0)
            return null;

        return readBase64File(nestedFile2);
    }
}
