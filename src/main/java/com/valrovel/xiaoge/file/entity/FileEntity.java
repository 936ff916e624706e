/*
 * Carries the values for one file record: algorithm code, sign code, check value string, length, a
 * raw byte payload, a module count with module list bytes, and the inherited content fields. Each
 * constructor fills only its own subset and leaves every other field at 0 or null. Anyone reading
 * an instance must know which constructor built it.
 */
package com.valrovel.xiaoge.file.entity;

/**
 *
 * 文件实体
 */
public class FileEntity extends BaseFile {

    /**
     * Set only by the FileEntity(int version) constructor; every other constructor leaves it 0.
     */
    private int version;

    private int algorithm;
    private byte[] value;
    private int length;

    public int getAlgorithm() {
        return algorithm;
    }

    public byte[] getValue() {
        return value;
    }

    public int getVersion() {
        return version;
    }

    public byte[] getModuleList() {
        return moduleList;
    }

    private int sign;
    private String checkVal;

    public FileEntity(byte[] value) {

        this.value = value;
    }

    public int getModuleNum() {
        return moduleNum;
    }

    private int moduleNum;
    private byte[] moduleList;

    public FileEntity(int version) {
        this.version = version;
    }

    public int getLength() {
        return length;
    }

    public String getCheckVal() {
        return checkVal;
    }

    public int getSign() {
        return sign;
    }

    /**
     *
     * @param algorithm 算法
     * @param length  长度
     * @param sign 签名
     * @param checkVal 校验值
     */
    public FileEntity(int algorithm, int length, int sign, String checkVal) {
        this.algorithm = algorithm;
        this.length = length;
        this.sign = sign;
        this.checkVal = checkVal;
    }

    public FileEntity(int algorithm, int sign, String checkVal) {
        this(algorithm, 0, sign, checkVal);
    }

    /**
     * Delegates with length 0, then keeps the byte payload by reference.
     */
    public FileEntity(int algorithm, byte[] value, int sign, String checkVal) {
        this(algorithm, 0, sign, checkVal);
        this.value = value;
    }

    /**
     * Sign comes first here, unlike the other four-argument constructors. Java chooses among them
     * by parameter types, and this one matches (int, int, byte[], String).
     */
    public FileEntity(int sign, int moduleNum, byte[] moduleList, String checkVal) {
        this.moduleNum = moduleNum;
        this.moduleList = moduleList;
        this.sign = sign;
        this.checkVal = checkVal;
    }
}
