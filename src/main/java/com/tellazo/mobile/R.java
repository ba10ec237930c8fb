package com.tellazo.mobile;

public final class R {
	private R() {
	}

	public static final class style {
		private style() {
		}

		public static int Theme_Kuny = 0x7f090009;
	}
}
