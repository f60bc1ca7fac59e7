/*
 * Reads an app's signing certificate in one of two ways. For an installed package it asks the
 * package manager and returns the first signature as its character string. For an APK file it
 * opens the archive as a JarFile, reads the manifest entry through readCertificates, and returns
 * the first certificate's encoded bytes as lowercase hex via bytesToHex.
 */
package com.mellario.buried;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 签名工具类, 该类用于获取应用程序的签名信息
 *
 */
public class ApkSignatureReader {
    
    /**
     * 通过packageName获取已安装程序的原包的签名， 该方法要求应用程序已安装
     */
    public static String getApkSignature(Context context, String packageName) {
        // Stays null, so a package that is not installed yields null rather than an exception.
        String signStr = null;
        PackageInfo packageInfo = null;

        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return signStr;
        }
        Signature[] signs = packageInfo.signatures;
        // Only the first signature is used; any further signers are ignored.
        Signature sign = signs[0];
        signStr = sign.toCharsString();
        return signStr;
    }
    
    /**
     * 通过apkFilePath获取apk文件的原包的签名， 该方法以文件形式读取apk的签名
     */
    public static String getApkSignatureFromFile(String apkFilePath) throws Exception {
        JarFile jarFile = null;
        JarEntry manifestEntry = null;
        // An 8 KB scratch buffer that readCertificates uses only to drain the entry; its contents
        // are discarded.
        byte[] buffer = new byte[8192];
        jarFile = new JarFile(apkFilePath);
        try {
            manifestEntry = jarFile.getJarEntry("AndroidManifest.xml");
            Certificate[] certificates = readCertificates(jarFile, manifestEntry,
                    buffer);
            // Gives two hex characters per encoded byte, so a 700-byte certificate becomes a
            // 1400-character string.
            return bytesToHex(certificates[0].getEncoded());
        } finally {
            // The archive is closed in finally, so it is released even when reading or encoding
            // throws.
            jarFile.close();
        }
    }

    private static String bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns the signed byte into 0..255, so byte -1 becomes 255 and yields "ff"
            // rather than a negative array index.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >> 4 & 0x0F];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    private static Certificate[] readCertificates(JarFile jarFile, JarEntry entry,
            byte[] buffer) throws Exception {
        InputStream in = new BufferedInputStream(
                jarFile.getInputStream(entry));
        // 需读完整个条目后才能获取证书
        while (in.read(buffer, 0, buffer.length) != -1) {
        }
        in.close();
        Certificate[] certificates = null;
        // Null when the entry is absent or carries no certificates.
        certificates = entry != null ? entry.getCertificates() : null;
        return certificates;
    }

}
