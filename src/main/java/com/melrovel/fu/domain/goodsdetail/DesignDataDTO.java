/*
 * Holds supplier, model and sub-model ids, a design name and a shelf status.
 */
package com.melrovel.fu.domain.goodsdetail;

/**
 * 回复的designData字段
 */
public class DesignDataDTO {
    public String supplier_id;
    public String model_id;//非空必包括
    public String sub_model_info;//非空必包括
    public String design_name;
    public int shelf_status;
}
