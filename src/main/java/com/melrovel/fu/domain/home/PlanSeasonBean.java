/*
 * Holds a single public field whose value is kept as a String rather than a boolean.
 */
package com.melrovel.fu.domain.home;

public class PlanSeasonBean {
    public String isActiveSeason;
}
