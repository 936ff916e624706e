/*
 * Performs RSA on byte arrays, with keys given either as DER bytes or as PEM-style text streams.
 * Encryption uses a PKCS#8 private key and decryption an X.509 public key, so data from encrypt is
 * recovered with the matching public key. The stream overloads read the key text through
 * loadKeyFile and MIME-decode it before delegating to the byte-array versions.
 */
package com.valrovel.xiaoge.file.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import java.util.Base64;

/**
 * RSA 加密方式.
 */
public class RSAUtil {
    private final static String ALGORITHM = "RSA";

    public static byte[] decrypt(byte[] content, InputStream inputStream) throws Exception {
        return decrypt(content, Base64.getMimeDecoder().decode(loadKeyFile(inputStream)));
    }

    /**
     * doFinal handles a single RSA block, so content longer than the key size allows makes it
     * throw.
     */
    public static byte[] encrypt(byte[] content, byte[] keyBytes) throws Exception {
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        return cipher.doFinal(content);
    }

    /**
     * Keeps only the base64 body. Empty lines and lines starting with '-', such as the BEGIN and
     * END markers, are dropped. Each kept line ends with '\r', which the MIME decoder skips. The
     * reader uses the platform default charset and is not closed here.
     */
    public static String loadKeyFile(InputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String readLine = null;
        while ((readLine = br.readLine()) != null) {
            // 跳过空行和 "-----BEGIN/END" 标记行
            if (readLine.isEmpty() || readLine.charAt(0) == '-') {
                continue;
            } else {
                sb.append(readLine);
                sb.append('\r');
            }
        }
        return sb.toString();
    }

    public static byte[] decrypt(byte[] content, byte[] keyBytes) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey publicKey = KeyFactory.getInstance(ALGORITHM).generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(content);
    }

    public static byte[] encrypt(byte[] content, InputStream inputStream) throws Exception {
        return encrypt(content, Base64.getMimeDecoder().decode(loadKeyFile(inputStream)));
    }
}
