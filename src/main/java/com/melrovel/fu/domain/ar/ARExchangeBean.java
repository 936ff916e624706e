/*
 * Holds a sale unit id, its sale points and raw AR render JSON.
 */
package com.melrovel.fu.domain.ar;

import com.google.gson.JsonObject;

public class ARExchangeBean {

    public String suId;

    public String[] salePoint;

    public JsonObject ar_render_data;
}
