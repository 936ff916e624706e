/*
 * Plain data holder for one optometry record, with doctor, organization, name, time, left and
 * right sph, router url and selectUsed fields, all strings.
 */
package com.melrovel.fu.activity.optometry.model;

public class OptometryStealthBean {
    public String discriptionStr;
    public String doctorName;
    public String leftSphName;
    public String leftSph;
    public String optometryId;
    public String optometryName;
    public String organizationName;
    public String rightSphName;
    public String rightSph;
    public String routerUrl;
    public String selectUsed;
    public String timeStr;
}
