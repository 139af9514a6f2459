package com.symelor.network;

public final class R {
	public static final class style {
		public static final int Animation_Activity_Style = 0x7f0b009b;
		public static final int XAppTheme = 0x7f0b0170;
		public static final int bloc_tool_buttom_image = 0x7f0b0186;
	}
	public static final class layout {
		public static final int unicom_network = 0x7f04018b;
	}
	public static final class id {
		public static final int close_top = 0x7f0e0516;
		public static final int webViewtm = 0x7f0e0515;
	}
	public static final class drawable {
		public static final int close_nor = 0x7f020382;
		public static final int close_select = 0x7f020383;
	}
	public static final class anim {
		public static final int anim_bottom_in = 0x7f05000a;
		public static final int anim_bottom_out = 0x7f05000b;
		public static final int anim_orig = 0x7f05000c;
	}
}
