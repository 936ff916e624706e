/*
 * For each of mobile, qq and wx, records whether it is bound, its shown value and a relevance
 * flag.
 */
package com.melrovel.fu.domain.user;

public class BindBean {
	public boolean mobileBind;
	public String mobile;
	public boolean qqBind;
	public String qqNickname;
	public boolean wxBind;
	public String wxNickname;
	public boolean mobileRelevance;
	public boolean qqRelevance;
	public boolean wxRelevance;
}
