/*
 * Packs a byte array into a chain of tagged modules and unpacks it back. Packing zips the content
 * and, in the encrypted variant, AES-encrypts it under a fresh key wrapped with RSA. It builds the
 * identifier, data, description and compression modules into a map keyed by module ID,
 * concatenates them in a fixed ID order and appends a sign module holding that order and an MD5
 * over the concatenation. Unpacking walks the chain from offset 0, where each module's end points
 * at the next ID, then checks the digests and undoes encryption and compression. Variable-length
 * bodies are zero-padded to a multiple of 4.
 */
package com.valrovel.xiaoge.file;

import com.valrovel.xiaoge.file.entity.FileEntity;
import com.valrovel.xiaoge.file.enums.ASymmetricEnum;
import com.valrovel.xiaoge.file.enums.CompressEnum;
import com.valrovel.xiaoge.file.enums.SignEnum;
import com.valrovel.xiaoge.file.enums.SymmetricEnum;
import com.valrovel.xiaoge.file.util.ByteUtil;
import com.valrovel.xiaoge.file.util.Md5Util;
import com.valrovel.xiaoge.file.util.UUIDUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SBFileTool {
    /**
     * Magic value that opens every packed buffer: it is the first 4 bytes of the output and also
     * the ID and map key of the identifier module.
     */
    private static final int FILE_IDENTIFIER = 0x666273;
    /**
     * Module IDs double as chain links: unpacking reads the 4 bytes after a module as the next
     * module's ID, so each module must begin with its own ID.
     */
    private static final int DATA_MODULE_ID = 0x00;
    private static final int DESC_MODULE_ID = 0x01;
    private static final int COMP_MODULE_ID = 0x11;
    private static final int ASYM_MODULE_ID = 0x13;
    private static final int SIGN_MODULE_ID = 0x14;

    /**
     * Padding granularity: (n + 3) / 4 * 4 rounds n up, e.g. 5 becomes 8 and 16 stays 16.
     */
    private static final int ALIGNMENT_BYTE = 0x04;

    /**
     * Concatenates modules in the order of moduleIds, not map order, and records that order as
     * 4-byte little-endian IDs so the unpacker can rebuild the same byte sequence. The MD5 covers
     * that concatenation, and the sign module is appended last, outside it.
     */
    private byte[] signHandle4Pack(Map<Integer, byte[]> moduleMap, int[] moduleIds) {
        int moduleCount = moduleIds.length;
        byte[] moduleList = new byte[0];
        byte[] content = new byte[0];
        for (int i = 0; i < moduleIds.length; i ++) {
            moduleList = ByteUtil.merge(moduleList, ByteUtil.toBytes4Little(moduleIds[i]));
            content = ByteUtil.merge(content, moduleMap.get(moduleIds[i]));
        }
        return ByteUtil.mergeBytes(content, signModule4Pack(moduleCount, moduleList, Md5Util.getMD5(content)));
    }

    /**
     * Layout: ID, sign algorithm, module count, one 4-byte ID per module, padded digest length,
     * digest. With four modules and a 16-byte check value, totalLen is 12 + 16 + 4 + 16 = 48.
     */
    private byte[] signModule4Pack(int moduleCount, byte[] moduleList, byte[] content) {
        int moduleLen = moduleList.length;
        int contentLen = (content.length + ALIGNMENT_BYTE - 1) / ALIGNMENT_BYTE * ALIGNMENT_BYTE;
        int totalLen = 12 + moduleLen + 4 + contentLen;
        byte[] module = new byte[totalLen];
        int offset = 0;
        ByteUtil.fill(module, offset, SIGN_MODULE_ID);
        offset += 4;
        ByteUtil.fill(module, offset, SignEnum.MD5.getValue());
        offset += 4;
        ByteUtil.fill(module, offset, moduleCount);
        offset += 4;
        ByteUtil.fill(module, offset, moduleList);
        offset += moduleLen;
        ByteUtil.fill(module, offset, contentLen);
        offset += 4;
        ByteUtil.fill(module, offset, content);
        return module;
    }

    /**
     * Encrypts content with a 16-byte key from UUIDUtil through SymmetricEnum AES, then wraps that
     * key with RSA under publicKey. The module keeps the wrapped key and an MD5 of the plain key,
     * so unpacking can verify the unwrapped key. It returns the ciphertext, which the caller
     * stores as the data body; the module itself goes into moduleMap.
     */
    private byte[] asymmetricModule4Pack(Map<Integer, byte[]> moduleMap, byte[] content, byte[] publicKey)
            throws Exception {
        byte[] key = UUIDUtil.randomUUID(16);
        int dataAlgorithm = SymmetricEnum.AES.getValue();
        byte[] cipher = SymmetricEnum.getCipher(content, key, dataAlgorithm);
        int rsaAlgorithm = ASymmetricEnum.RSA.getValue();
        byte[] encryptKey = ASymmetricEnum.getCipher(key, rsaAlgorithm, publicKey);
        int keyLen = (encryptKey.length + ALIGNMENT_BYTE - 1) / ALIGNMENT_BYTE * ALIGNMENT_BYTE;
        byte[] c = Md5Util.getMD5(key);
        int cLen = (c.length + ALIGNMENT_BYTE - 1) / ALIGNMENT_BYTE * ALIGNMENT_BYTE;
        // Sizes: ID, algorithm and key length (12), the padded wrapped key, sign algorithm and
        // digest length (4 + 4), then the padded digest.
        int totalLen = 12 + keyLen + 4 + 4 + cLen;
        byte[] module = new byte[totalLen];
        int offset = 0;
        ByteUtil.fill(module, offset, ASYM_MODULE_ID);
        offset += 4;
        ByteUtil.fill(module, offset, rsaAlgorithm);
        offset += 4;
        ByteUtil.fill(module, offset, keyLen);
        offset += 4;
        ByteUtil.fill(module, offset, encryptKey);
        offset += keyLen;
        ByteUtil.fill(module, offset, SignEnum.MD5.getValue());
        offset += 4;
        ByteUtil.fill(module, offset, cLen);
        offset += 4;
        ByteUtil.fill(module, offset, c);
        moduleMap.put(ASYM_MODULE_ID, module);
        return cipher;
    }

    /**
     * Zips content and records its original length and an MD5 of the uncompressed bytes. Unpacking
     * therefore verifies the result of decompression, not the zipped bytes. Returns the zipped
     * bytes, which become the data body.
     */
    private byte[] compressModule4Pack(Map<Integer, byte[]> moduleMap, byte[] content) throws Exception {
        int compAlgorithm = CompressEnum.ZIP.getValue();
        byte[] compress = CompressEnum.compress(content, compAlgorithm);
        byte[] c = Md5Util.getMD5(content);
        int cLen = (c.length + ALIGNMENT_BYTE - 1) / ALIGNMENT_BYTE * ALIGNMENT_BYTE;
        // 24 = ID 4 + algorithm 4 + original length 8 + sign algorithm 4 + digest length 4.
        int totalLen = 24 + cLen;
        byte[] module = new byte[totalLen];
        int offset = 0;
        ByteUtil.fill(module, offset, COMP_MODULE_ID);
        offset += 4;
        ByteUtil.fill(module, offset, compAlgorithm);
        offset += 4;
        // The original length gets an 8-byte slot. The offset skips 8 to match
        // compressModule4Unpack, which reads 8 bytes here.
        ByteUtil.fill(module, offset, content.length);
        offset += 8;
        ByteUtil.fill(module, offset, SignEnum.MD5.getValue());
        offset += 4;
        ByteUtil.fill(module, offset, cLen);
        offset += 4;
        ByteUtil.fill(module, offset, c);
        moduleMap.put(COMP_MODULE_ID, module);
        return compress;
    }

    /**
     * Wraps the payload (zipped, or zipped then encrypted) as ID, an 8-byte length slot and the
     * body. The recorded length is the padded one, e.g. a 10-byte payload is stored as 12, and
     * dataModule4Unpack reads that many bytes back.
     */
    private byte[] dataModule4Pack(Map<Integer, byte[]> moduleMap, byte[] content) {
        int contentLen = (content.length + ALIGNMENT_BYTE - 1) / ALIGNMENT_BYTE * ALIGNMENT_BYTE;
        int totalLen = 12 + contentLen;
        byte[] module = new byte[totalLen];
        int offset = 0;
        ByteUtil.fill(module, offset, DATA_MODULE_ID);
        offset += 4;
        ByteUtil.fill(module, offset, contentLen);
        offset += 8;
        ByteUtil.fill(module, offset, content);
        moduleMap.put(DATA_MODULE_ID, module);
        return module;
    }

    /**
     * Encodes the description as UTF-8 and stores it with its padded length, e.g. a five-byte
     * description is recorded as 8 in a 16-byte module.
     */
    private byte[] descModule4Pack(Map<Integer, byte[]> moduleMap, String description) {
        byte[] descBytes = description.getBytes(StandardCharsets.UTF_8);
        int descLen = (descBytes.length + ALIGNMENT_BYTE - 1) / ALIGNMENT_BYTE * ALIGNMENT_BYTE;
        int totalLen = 8 + descLen;
        byte[] module = new byte[totalLen];
        int offset = 0;
        ByteUtil.fill(module, offset, DESC_MODULE_ID);
        offset += 4;
        ByteUtil.fill(module, offset, descLen);
        offset += 4;
        ByteUtil.fill(module, offset, descBytes);
        moduleMap.put(DESC_MODULE_ID, module);
        return module;
    }

    /**
     * Eight bytes: the magic value, then the caller's fId. It is stored under FILE_IDENTIFIER so
     * the sign module's ID list can find it.
     */
    private byte[] fileIdentifierModule4Pack(Map<Integer, byte[]> moduleMap, int fileIdentifier) throws Exception {
        int totalLen = 8;
        byte[] module = new byte[totalLen];
        int offset = 0;
        ByteUtil.fill(module, offset, FILE_IDENTIFIER);
        offset += 4;
        ByteUtil.fill(module, offset, fileIdentifier);
        moduleMap.put(FILE_IDENTIFIER, module);
        return module;
    }

    /**
     * The compression module must be built before the data module, because its return value is the
     * data body. Map insertion order does not matter: moduleIds fixes the output as identifier,
     * data, description, compression, then the sign module.
     */
    public byte[] pack(byte[] content, int fId, String desc) throws Exception {
        Map<Integer, byte[]> moduleMap = new HashMap<>();
        fileIdentifierModule4Pack(moduleMap, fId);
        byte[] compress = compressModule4Pack(moduleMap, content);
        dataModule4Pack(moduleMap, compress);
        descModule4Pack(moduleMap, desc);
        int[] moduleIds = new int[] {FILE_IDENTIFIER, DATA_MODULE_ID, DESC_MODULE_ID, COMP_MODULE_ID};
        return signHandle4Pack(moduleMap, moduleIds);
    }

    /**
     * Like pack, plus the asymmetric module. Content is zipped, then encrypted, and the ciphertext
     * becomes the data body, so unpacking must decrypt before it decompresses. The asymmetric
     * module is listed after compression and is covered by the MD5.
     */
    public byte[] pack_encrypt(byte[] content, byte[] publicKey, int fId, String desc) throws Exception {
        Map<Integer, byte[]> moduleMap = new HashMap<>();
        fileIdentifierModule4Pack(moduleMap, fId);
        descModule4Pack(moduleMap, desc);
        byte[] compress = compressModule4Pack(moduleMap, content);
        byte[] cipher = asymmetricModule4Pack(moduleMap, compress, publicKey);
        dataModule4Pack(moduleMap, cipher);
        int[] moduleIds = new int[] {FILE_IDENTIFIER, DATA_MODULE_ID, DESC_MODULE_ID, COMP_MODULE_ID, ASYM_MODULE_ID};
        return signHandle4Pack(moduleMap, moduleIds);
    }

    /**
     * Each *4Unpack parser starts at offset, where the module ID sits, and reads its fields. It
     * keeps the module's raw bytes m for the digest check, then peeks at the next 4 bytes as the
     * next ID, or takes -1 when fewer than 4 bytes remain. The entity carries that ID and the end
     * offset cur so readBytes4Unpack can continue.
     */
    private FileEntity fileIdentifierModule4Unpack(Map<Integer, FileEntity> moduleMap, byte[] dataset, int offset)
            throws Exception {
        int cur = offset + 4;
        byte[] file_identifier = ByteUtil.subBytes(dataset, cur, 4);
        cur += 4;
        byte[] m = ByteUtil.subBytes(dataset, offset, cur - offset);
        int nextId = -1;
        if (cur + 4 <= dataset.length) {
            nextId = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        }
        FileEntity fileEntity = new FileEntity(ByteUtil.toInt4Little(file_identifier));
        fileEntity.set(FILE_IDENTIFIER, m, nextId, cur);
        moduleMap.put(FILE_IDENTIFIER, fileEntity);
        return fileEntity;
    }

    /**
     * The length comes from an 8-byte slot and is rounded up to 4 again. Pack already stores a
     * padded value, so the rounding leaves it unchanged.
     */
    private FileEntity dataModule4Unpack(Map<Integer, FileEntity> moduleMap, byte[] dataset, int offset)
            throws Exception {
        int cur = offset + 4;
        int contLen = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 8));
        cur += 8;
        contLen = (contLen + ALIGNMENT_BYTE - 1) / ALIGNMENT_BYTE * ALIGNMENT_BYTE;
        byte[] cont = ByteUtil.subBytes(dataset, cur, contLen);
        cur += contLen;
        byte[] m = ByteUtil.subBytes(dataset, offset, cur - offset);
        int nextId = -1;
        if (cur + 4 <= dataset.length) {
            nextId = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        }
        FileEntity fileEntity = new FileEntity(cont);
        fileEntity.set(DATA_MODULE_ID, m, nextId, cur);
        moduleMap.put(DATA_MODULE_ID, fileEntity);
        return fileEntity;
    }

    /**
     * Returns the description bytes with their zero padding; nothing here decodes them to a
     * string.
     */
    private FileEntity descModule4Unpack(Map<Integer, FileEntity> moduleMap, byte[] dataset, int offset)
            throws Exception {
        int cur = offset + 4;
        int descLen = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        cur += 4;
        int alignLen = (descLen + ALIGNMENT_BYTE - 1) / ALIGNMENT_BYTE * ALIGNMENT_BYTE;
        byte[] desc = ByteUtil.subBytes(dataset, cur, alignLen);
        cur += alignLen;
        byte[] m = ByteUtil.subBytes(dataset, offset, cur - offset);
        int nextId = -1;
        if (cur + 4 <= dataset.length) {
            nextId = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        }
        FileEntity fileEntity = new FileEntity(desc);
        fileEntity.set(DESC_MODULE_ID, m, nextId, cur);
        moduleMap.put(DESC_MODULE_ID, fileEntity);
        return fileEntity;
    }

    /**
     * Reads the fields written by compressModule4Pack. The digest is read using the stored padded
     * length and kept as a hex string, to be compared later with a freshly computed one.
     */
    private FileEntity compressModule4Unpack(Map<Integer, FileEntity> moduleMap, byte[] dataset, int offset)
            throws Exception {
        int cur = offset + 4;
        int compAlgo = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        cur += 4;
        int originLen = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 8));
        cur += 8;
        int signAlgo = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        cur += 4;
        int checkValLen = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        cur += 4;
        String checkVal = ByteUtil.toHexString(ByteUtil.subBytes(dataset, cur, checkValLen));
        cur += checkValLen;
        byte[] m = ByteUtil.subBytes(dataset, offset, cur - offset);
        int nextId = -1;
        if (cur + 4 <= dataset.length) {
            nextId = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        }
        FileEntity fileEntity = new FileEntity(compAlgo, originLen, signAlgo, checkVal);
        fileEntity.set(COMP_MODULE_ID, m, nextId, cur);
        moduleMap.put(COMP_MODULE_ID, fileEntity);
        return fileEntity;
    }

    /**
     * The wrapped key is read using the stored padded length keyLen. The key digest is kept as hex
     * for checkSign4Unpack.
     */
    private FileEntity asymmetricModule4Unpack(Map<Integer, FileEntity> moduleMap, byte[] dataset, int offset)
            throws Exception {
        int cur = offset + 4;
        int asymAlgo = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        cur += 4;
        int keyLen = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        cur += 4;
        byte[] key = ByteUtil.subBytes(dataset, cur, keyLen);
        cur += keyLen;
        int signAlgo = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        cur += 4;
        int checkLen = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        cur += 4;
        String checkValue = ByteUtil.toHexString(ByteUtil.subBytes(dataset, cur, checkLen));
        cur += checkLen;
        byte[] m = ByteUtil.subBytes(dataset, offset, cur - offset);
        int nextId = -1;
        if (cur + 4 <= dataset.length) {
            nextId = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        }
        FileEntity fileEntity = new FileEntity(asymAlgo, key, signAlgo, checkValue);
        fileEntity.set(ASYM_MODULE_ID, m, nextId, cur);
        moduleMap.put(ASYM_MODULE_ID, fileEntity);
        return fileEntity;
    }

    /**
     * moduleNum sets the size of the ID list at 4 bytes per ID. Those IDs tell checkSign4Unpack
     * which modules to concatenate, and in which order.
     */
    private FileEntity signModule4Unpack(Map<Integer, FileEntity> moduleMap, byte[] dataset, int offset)
            throws Exception {
        int cur = offset + 4;
        int signAlgo = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        cur += 4;
        int moduleNum = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        cur += 4;
        byte[] modList = ByteUtil.subBytes(dataset, cur, moduleNum * 4);
        cur += moduleNum * 4;
        int checkLen = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        cur += 4;
        String checkVal = ByteUtil.toHexString(ByteUtil.subBytes(dataset, cur, checkLen));
        System.out.println("get checkValue: " + checkVal);
        cur += checkLen;
        byte[] m = ByteUtil.subBytes(dataset, offset, cur - offset);
        int nextId = -1;
        if (cur + 4 <= dataset.length) {
            nextId = ByteUtil.toInt4Little(ByteUtil.subBytes(dataset, cur, 4));
        }
        FileEntity fileEntity = new FileEntity(signAlgo, moduleNum, modList, checkVal);
        fileEntity.set(SIGN_MODULE_ID, m, nextId, cur);
        moduleMap.put(SIGN_MODULE_ID, fileEntity);
        return fileEntity;
    }

    /**
     * Verifies, then decodes in reverse of packing. It checks the whole-file MD5 over the modules
     * the sign module lists, then, when present, the asymmetric module's key digest, then the
     * compression digest over the decompressed bytes. A missing sign module, a missing listed
     * module or any mismatch throws "file error!". privateKey is used only when an asymmetric
     * module exists.
     */
    private byte[] checkSign4Unpack(Map<Integer, FileEntity> moduleMap, byte[] privateKey) throws Exception {
        FileEntity fileEntity;
        byte[] content = null;
        FileEntity signEntity = moduleMap.get(SIGN_MODULE_ID);
        if (signEntity == null) {
            throw new Exception("file error!");
        }
        // Rebuilds the hashed bytes in the listed order; a different order or a missing module
        // would change the MD5 and fail the check.
        for (int i = 0; i < signEntity.getModuleNum(); i ++) {
            byte[] moduleId = ByteUtil.subBytes(signEntity.getModuleList(), i * 4, 4);
            fileEntity = moduleMap.get(ByteUtil.toInt4Little(moduleId));
            if (fileEntity == null) {
                throw new Exception("file error!");
            }
            if (content == null) {
                content = fileEntity.getContent();
            } else {
                content = ByteUtil.mergeBytes(content, fileEntity.getContent());
            }
        }
        String checkVal = ByteUtil.toHexString(SignEnum.getCheckValue(content, signEntity.getSign()));
        if (checkVal == null || !checkVal.equals(signEntity.getCheckVal())) {
            throw new Exception("file error!");
        }
        FileEntity dataEntity = moduleMap.get(DATA_MODULE_ID);
        FileEntity asymEntity = moduleMap.get(ASYM_MODULE_ID);
        FileEntity compEntity = moduleMap.get(COMP_MODULE_ID);
        // Encrypted case: the RSA-unwrapped key must match its stored MD5 before it AES-decrypts
        // the data body. Decompression comes after, since pack compressed before encrypting.
        if (asymEntity != null) {
            byte[] key = ASymmetricEnum.getPlain(asymEntity.getValue(), asymEntity.getAlgorithm(), privateKey);
            checkVal = ByteUtil.toHexString(SignEnum.getCheckValue(key, asymEntity.getSign()));
            if (checkVal == null || !checkVal.equals(asymEntity.getCheckVal())) {
                throw new Exception("file error!");
            }
            byte[] compress = SymmetricEnum.getPlain(dataEntity.getValue(), key, SymmetricEnum.AES.getValue());
            System.out.println("length: " + dataEntity.getValue().length);
            System.out.println("compress after: " + compress.length);
            if (compEntity != null) {
                compress = CompressEnum.decompress(compress, compEntity.getAlgorithm());
                checkVal = ByteUtil.toHexString(SignEnum.getCheckValue(compress, compEntity.getSign()));
                if (checkVal == null || !checkVal.equals(compEntity.getCheckVal())) {
                    throw new Exception("file error!");
                }
            }
            content = compress;
        } else if (compEntity != null) {
            byte[] compress = dataEntity.getValue();
            byte[] decompress = CompressEnum.decompress(compress, compEntity.getAlgorithm());
            checkVal = ByteUtil.toHexString(SignEnum.getCheckValue(decompress, compEntity.getSign()));
            if (checkVal == null || !checkVal.equals(compEntity.getCheckVal())) {
                throw new Exception("file error!");
            }
            content = decompress;
        } else {
            content = dataEntity.getValue();
        }
        return content;
    }

    /**
     * Dispatches on the module ID and recurses with the parsed entity's next ID and end offset,
     * one stack frame per module. -1 ends the walk and an unknown ID throws. A repeated ID
     * replaces the earlier map entry.
     */
    private void readBytes4Unpack(Map<Integer, FileEntity> moduleMap, byte[] dataset, int id, int offset)
            throws Exception {
        FileEntity fileEntity = null;
        if (FILE_IDENTIFIER == id) {
            fileEntity = fileIdentifierModule4Unpack(moduleMap, dataset, offset);
        } else if (DATA_MODULE_ID == id) {
            fileEntity = dataModule4Unpack(moduleMap, dataset, offset);
        } else if (DESC_MODULE_ID == id) {
            fileEntity = descModule4Unpack(moduleMap, dataset, offset);
        } else if (COMP_MODULE_ID == id) {
            fileEntity = compressModule4Unpack(moduleMap, dataset, offset);
        } else if (ASYM_MODULE_ID == id) {
            fileEntity = asymmetricModule4Unpack(moduleMap, dataset, offset);
        } else if (SIGN_MODULE_ID == id) {
            fileEntity = signModule4Unpack(moduleMap, dataset, offset);
        } else if (-1 == id) {
            return;
        } else {
            throw new Exception("file error!");
        }
        readBytes4Unpack(moduleMap, dataset, fileEntity.getNextId(), fileEntity.getNextOffset());
    }

    /**
     * Requires the magic value in the first 4 bytes and walks the module chain from offset 0. It
     * then verifies and decodes with a null private key, which only an asymmetric module would
     * use.
     */
    public byte[] unpack(byte[] pack) throws Exception {
        Map<Integer, FileEntity> moduleMap = new HashMap<>();
        if (FILE_IDENTIFIER != ByteUtil.toInt4Little(ByteUtil.subBytes(pack, 0, 4))) {
            throw new Exception("file error!");
        }
        readBytes4Unpack(moduleMap, pack, FILE_IDENTIFIER, 0);
        return checkSign4Unpack(moduleMap, null);
    }

    /**
     * Same walk as unpack, but passes privateKey so the wrapped key of an encrypted payload can be
     * unwrapped.
     */
    public byte[] unpack_decrypt(byte[] pack, byte[] privateKey) throws Exception {
        Map<Integer, FileEntity> moduleMap = new HashMap<>();
        if (FILE_IDENTIFIER != ByteUtil.toInt4Little(ByteUtil.subBytes(pack, 0, 4))) {
            throw new Exception("file error!");
        }
        readBytes4Unpack(moduleMap, pack, FILE_IDENTIFIER, 0);
        return checkSign4Unpack(moduleMap, privateKey);
    }
}
