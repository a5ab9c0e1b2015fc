package com.solroria.abase;

public final class R {
	public static final class color {
		public static final int white = 2131099706; // 0x7f06003a
	}

	public static final class style {
		public static final int ll_m_h = 2131427635; // 0x7f0b0133
		public static final int ll_m_v = 2131427634; // 0x7f0b0132
		public static final int ll_w_h = 2131427636; // 0x7f0b0134
		public static final int ll_w_v = 2131427637; // 0x7f0b0135
		public static final int ll_wm_hw_h = 2131427633; // 0x7f0b0131
		public static final int ll_wm_hw_v = 2131427632; // 0x7f0b0130
		public static final int m = 2131427629; // 0x7f0b012d
		public static final int w = 2131427628; // 0x7f0b012c
		public static final int wm_hw = 2131427630; // 0x7f0b012e
		public static final int ww_hm = 2131427631; // 0x7f0b012f
	}
}
