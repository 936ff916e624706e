package com.melrovel.scan;

public final class R {
	private R() {
	}
}
