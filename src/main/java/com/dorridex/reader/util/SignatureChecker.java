/*
 * Checks that the app is signed with an expected certificate by comparing fingerprints.
 * getSignatureSha1 takes the app's first signature, parses it as an X.509 certificate, hashes its
 * encoded form with SHA-1 and formats the digest as uppercase colon-separated hex.
 * isSignatureValid compares that text with the value given to the constructor.
 */
package com.dorridex.reader.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 校验本地应用的签名正确性
 */
public class SignatureChecker {

    private Context context;

    /**
     * Must be in the format that getSignatureSha1 produces, such as "0A:FF:…", since the
     * comparison is exact and case-sensitive.
     */
    private String expectedSha1 = null;

    public SignatureChecker(Context context, String expectedSha1) {

        this.context = context;
        this.expectedSha1 = expectedSha1;
    }

    private String toHexString(byte[] block) {

        StringBuilder buf = new StringBuilder(2 * block.length);
        for (int i = 0; i < block.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so only the last two digits are
            // kept: -1 gives "ffffffff", which is cut to "ff" and becomes "FF"; 10 gives "a",
            // which is padded to "0A".
            String hex = Integer.toHexString(block[i]);
            int len = hex.length();
            if (len == 1) {
                hex = "0" + hex;
            }
            if (len > 2) {
                hex = hex.substring(len - 2, len);
            }
            buf.append(hex.toUpperCase());
            if (i < (block.length - 1)) {
                buf.append(':');
            }
        }
        return buf.toString();
    }

    /**
     * 获取本地应用的签名 SHA-1 值
     */
    public String getSignatureSha1() {

        PackageManager pm = context.getPackageManager();
        String packName = context.getPackageName();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo(packName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signature = pkgInfo.signatures;
        // Only the first signature is fingerprinted.
        byte[] cert = signature[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // The digest covers the whole encoded certificate, not only its public key.
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = toHexString(publicKey);
            return hexString;
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isSignatureValid() {

        // Both sides are trimmed before the exact comparison; without an expected value, the check
        // logs and fails.
        if (expectedSha1 != null) {
            String ss = getSignatureSha1();
            ss = ss.trim();
            expectedSha1 = expectedSha1.trim();
            return ss.equals(expectedSha1);
        }
        Log.e("SignCheck", "未给定真实的签名 SHA-1 值");
        return false;
    }
}
