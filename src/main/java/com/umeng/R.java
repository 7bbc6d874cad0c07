package com.umeng;

public final class R {
	public static final class drawable {
		public static final int umeng_socialize_back_icon = 2131233952;
		public static final int umeng_socialize_btn_bg = 2131233953;
		public static final int umeng_socialize_copy = 2131233954;
		public static final int umeng_socialize_copyurl = 2131233955;
		public static final int umeng_socialize_delete = 2131233956;
		public static final int umeng_socialize_edit_bg = 2131233957;
		public static final int umeng_socialize_menu_default = 2131233959;
		public static final int umeng_socialize_more = 2131233960;
		public static final int umeng_socialize_share_music = 2131233961;
		public static final int umeng_socialize_share_video = 2131233962;
		public static final int umeng_socialize_share_web = 2131233963;
	}

	public static final class id {
		public static final int progress_bar_parent = 2131302296;
		public static final int root = 2131302595;
		public static final int socialize_image_view = 2131302928;
		public static final int socialize_text_view = 2131302929;
		public static final int umeng_back = 2131303683;
		public static final int umeng_del = 2131303684;
		public static final int umeng_image_edge = 2131303685;
		public static final int umeng_share_btn = 2131303686;
		public static final int umeng_share_icon = 2131303687;
		public static final int umeng_socialize_follow = 2131303688;
		public static final int umeng_socialize_follow_check = 2131303689;
		public static final int umeng_socialize_share_bottom_area = 2131303690;
		public static final int umeng_socialize_share_edittext = 2131303691;
		public static final int umeng_socialize_share_titlebar = 2131303692;
		public static final int umeng_socialize_share_word_num = 2131303693;
		public static final int umeng_socialize_titlebar = 2131303694;
		public static final int umeng_title = 2131303695;
		public static final int umeng_web_title = 2131303696;
		public static final int webView = 2131303825;
	}

	public static final class layout {
		public static final int socialize_share_menu_item = 2131494162;
		public static final int umeng_socialize_oauth_dialog = 2131494210;
		public static final int umeng_socialize_share = 2131494211;
	}

	public static final class string {
		public static final int app_name = 2131820604;
		public static final int umeng_socialize_sharetodouban = 2131822575;
		public static final int umeng_socialize_sharetolinkin = 2131822576;
		public static final int umeng_socialize_sharetorenren = 2131822577;
		public static final int umeng_socialize_sharetosina = 2131822578;
		public static final int umeng_socialize_sharetotencent = 2131822579;
		public static final int umeng_socialize_sharetotwitter = 2131822580;
	}

	public static final class style {
		public static final int Theme_UMDefault = 2131886625;
		public static final int umeng_socialize_popup_dialog = 2131886845;
	}
}
