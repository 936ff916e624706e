/*
 * Groups the customer-service data: consumer-service availability with its ServiceBean, a list of
 * service entries, and supplier-settlement and dream-factory entries with their isShow flags. All
 * nested types except CustomerServiceItemBean expose public fields. CustomerServiceItemBean keeps
 * its five fields private behind getters and setters that do no checks. services can be reached
 * directly or through getServices and setServices, which work on the same field.
 */
package com.melrovel.fu.domain;

import java.util.List;

public class CustomerServiceBean {

    public ConsumerService consumerService;
    public List<CustomerServiceItemBean> services;
    public SupplierSettled supplierSettled;
    public DreamFactory dreamFactory;

    public List<CustomerServiceItemBean> getServices() {
        return services;
    }

    public void setServices(List<CustomerServiceItemBean> services) {
        this.services = services;
    }

    public static class ConsumerService {
        /**
         * An availability flag kept as a String, not a boolean.
         */
        public String consumerServiceAvailable;
        public ServiceBean service;
    }

    public static class SupplierSettled {
        public String title;
        public String routerUrl;
        /**
         * Kept as a String, so the show test is a text comparison.
         */
        public String isShow;
    }

    public static class DreamFactory {
        public String title;
        public String isShow;
    }

    /**
     * Holds two separate targets, routerUrl and live800RouterUrl, plus the shop and classification
     * ids that go with them.
     */
    public static class CustomerServiceItemBean {
        private String title;
        private String routerUrl;
        private String live800RouterUrl;
        private String shopId;
        private String inletWireClassificationId;

        public String getInletWireClassificationId() {
            return inletWireClassificationId;
        }

        public String getLive800RouterUrl() {
            return live800RouterUrl;
        }

        public String getRouterUrl() {
            return routerUrl;
        }

        public String getShopId() {
            return shopId;
        }

        public String getTitle() {
            return title;
        }

        public void setInletWireClassificationId(String inletWireClassificationId) {
            this.inletWireClassificationId = inletWireClassificationId;
        }

        public void setLive800RouterUrl(String live800RouterUrl) {
            this.live800RouterUrl = live800RouterUrl;
        }

        public void setRouterUrl(String routerUrl) {
            this.routerUrl = routerUrl;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
