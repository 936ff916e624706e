/*
 * Result of converting rights: identifiers, a type string, toast, router URL, layer text and a
 * product list.
 */
package com.melrovel.fu.model.rights;

import java.util.List;

public class RightsConversionModel {
    public String rightsId;
    public String rightsType;
    public String type;
    public String toast;
    public String routerUrl;
    public String layerContent;
    public List<RightsProduct> productList;
}
