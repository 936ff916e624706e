package com.melrovel.fu.domain.comment;

/**
 * Wraps one public glass_type integer, the same shape as ExtendInfo.
 */
public class GlassDto {

	public int glass_type;

}
