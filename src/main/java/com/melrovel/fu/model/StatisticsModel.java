/*
 * Serializable statistics holder with private pclk and pclkp strings and an immediate flag,
 * reached through getters and setters; toString prints all three.
 */
package com.melrovel.fu.model;

import java.io.Serializable;

/**
 * <p>
 * Description:看过就走的公共BS统计用到的Model
 * </p>
 */

public class StatisticsModel implements Serializable {
    /**
     * 点击标识
     */
    private String pclk;
    private String pclkp;
    /**
     * false until setImmediate is called.
     */
    private boolean immediate;

    public String getPclk() {
        return pclk;
    }

    public String getPclkp() {
        return pclkp;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public void setPclk(String pclk) {
        this.pclk = pclk;
    }

    public void setPclkp(String pclkp) {
        this.pclkp = pclkp;
    }

    @Override
    public String toString() {
        // A null pclk or pclkp prints as 'null' inside the quotes.
        return "StatisticsModel{" +
            "pclk='" + pclk + '\'' +
            ", pclkp='" + pclkp + '\'' +
            ", immediate=" + immediate +
            '}';
    }
}
