/*
 * Holds supplier store strings, an is_webim flag defaulting to 0 and a Policy list; hasPolicyData
 * is false when that list is null or empty.
 */
package com.melrovel.fu.domain.goodsdetail;

import java.util.List;

public class SupplierInfo {
    public String _StoreDesc;
    public String _logo_url;
    public String _store_name;
    public String supplierImName;
    public String _supplier_id;
    public String _ServicesTel;
    public int is_webim = 0;
    public List<Policy> policy;
    public boolean hasPolicyData () {
        return policy != null && !policy.isEmpty();
    }
}
