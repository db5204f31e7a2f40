package com.solrano.diseaseexamine;

public final class R {
	public static final class anim {
		public static final int linear_interpolator = 0x7f040000;
		public static final int rote = 0x7f040001;
	}
	public static final class attr {
	}
	public static final class color {
		public static final int background = 0x7f060006;
		public static final int detail_back = 0x7f060002;
		public static final int list_back = 0x7f060004;
		public static final int menu_back = 0x7f060005;
		public static final int prompt = 0x7f060001;
		public static final int tab_text = 0x7f060000;
		public static final int tran = 0x7f060003;
	}
	public static final class drawable {
		public static final int act_more = 0x7f020000;
		public static final int b_box_01 = 0x7f020001;
		public static final int b_box_02 = 0x7f020002;
		public static final int background = 0x7f020003;
		public static final int bg_bottom_tran = 0x7f020004;
		public static final int bg_button_back = 0x7f020005;
		public static final int bg_button_down = 0x7f020006;
		public static final int bg_button_fresh = 0x7f020007;
		public static final int bg_button_h = 0x7f020008;
		public static final int bg_button_h1 = 0x7f020009;
		public static final int bg_button_h2 = 0x7f02000a;
		public static final int bg_button_h3 = 0x7f02000b;
		public static final int bg_button_j = 0x7f02000c;
		public static final int bg_button_j1 = 0x7f02000d;
		public static final int bg_button_j2 = 0x7f02000e;
		public static final int bg_button_k = 0x7f02000f;
		public static final int bg_button_k1 = 0x7f020010;
		public static final int bg_button_k2 = 0x7f020011;
		public static final int bg_button_l = 0x7f020012;
		public static final int bg_button_l1 = 0x7f020013;
		public static final int bg_button_l2 = 0x7f020014;
		public static final int bg_button_search = 0x7f020015;
		public static final int bg_child_selected = 0x7f020016;
		public static final int bg_img_ad = 0x7f020017;
		public static final int bg_item_default = 0x7f020018;
		public static final int bg_item_selecte = 0x7f020019;
		public static final int bg_list_button = 0x7f02001a;
		public static final int bg_listitem_selector = 0x7f02001b;
		public static final int bg_more = 0x7f02001c;
		public static final int bg_sel_01 = 0x7f02001d;
		public static final int bg_share_back = 0x7f02001e;
		public static final int bg_tab_more = 0x7f02001f;
		public static final int bg_tab_py = 0x7f020020;
		public static final int bg_tab_search = 0x7f020021;
		public static final int bg_tab_whole = 0x7f020022;
		public static final int bg_titlebar = 0x7f020023;
		public static final int bg_top = 0x7f020024;
		public static final int bg_underbar = 0x7f020025;
		public static final int border_group = 0x7f020026;
		public static final int btn_close = 0x7f020027;
		public static final int btn_close1 = 0x7f020028;
		public static final int btn_close2 = 0x7f020029;
		public static final int custom_dialog_button = 0x7f02002a;
		public static final int custom_dialog_icon = 0x7f02002b;
		public static final int dialog_bottom = 0x7f02002c;
		public static final int dialog_icon = 0x7f02002d;
		public static final int dialog_top = 0x7f02002e;
		public static final int disease_exame_icon = 0x7f02002f;
		public static final int doc = 0x7f020030;
		public static final int down_group_close = 0x7f020031;
		public static final int down_group_expand = 0x7f020032;
		public static final int down_group_finish = 0x7f020033;
		public static final int down_group_ing = 0x7f020034;
		public static final int down_progess = 0x7f020035;
		public static final int down_state_error = 0x7f020036;
		public static final int down_state_finish = 0x7f020037;
		public static final int down_state_ing = 0x7f020038;
		public static final int down_state_stop = 0x7f020039;
		public static final int expand_adapter_child = 0x7f02003a;
		public static final int g_box1_01 = 0x7f02003b;
		public static final int ic_launcher = 0x7f02003c;
		public static final int ico_more_01 = 0x7f02003d;
		public static final int ico_more_02 = 0x7f02003e;
		public static final int ico_py_01 = 0x7f02003f;
		public static final int ico_py_02 = 0x7f020040;
		public static final int ico_search_01 = 0x7f020041;
		public static final int ico_search_02 = 0x7f020042;
		public static final int ico_whole_01 = 0x7f020043;
		public static final int ico_whole_02 = 0x7f020044;
		public static final int line = 0x7f020045;
		public static final int list_group_bg = 0x7f020046;
		public static final int list_group_bg1 = 0x7f020047;
		public static final int list_group_bg2 = 0x7f020048;
		public static final int logo = 0x7f020049;
		public static final int logo3 = 0x7f02004a;
		public static final int menu_background = 0x7f02004b;
		public static final int more_go = 0x7f02004c;
		public static final int more_listitem_selector = 0x7f02004d;
		public static final int more_opinion = 0x7f02004e;
		public static final int more_software = 0x7f02004f;
		public static final int more_upgrade = 0x7f020050;
		public static final int pic_default = 0x7f020051;
		public static final int propose_button = 0x7f020052;
		public static final int propose_button1 = 0x7f020053;
		public static final int propose_button2 = 0x7f020054;
		public static final int rating_a_select = 0x7f020055;
		public static final int rating_a_unselect = 0x7f020056;
		public static final int rating_bar_a = 0x7f020057;
		public static final int refresh_btn01 = 0x7f020058;
		public static final int refresh_btn02 = 0x7f020059;
		public static final int return_01 = 0x7f02005a;
		public static final int return_02 = 0x7f02005b;
		public static final int s_bar_01 = 0x7f02005c;
		public static final int search_box1 = 0x7f02005d;
		public static final int search_btn01 = 0x7f02005e;
		public static final int search_btn02 = 0x7f02005f;
		public static final int share_01 = 0x7f020060;
		public static final int share_02 = 0x7f020061;
		public static final int stbox1_01 = 0x7f020062;
		public static final int stbox2_01 = 0x7f020063;
		public static final int tab_text_selector = 0x7f020064;
		public static final int timer_list_selector = 0x7f020065;
		public static final int title_back = 0x7f020066;
	}
	
	public static final class id {
		public static final int ads_layout = 0x7f080024;
		public static final int checkupdate = 0x7f080003;
		public static final int detail_content_layout = 0x7f080011;
		public static final int detail_text = 0x7f080012;
		public static final int disease_list = 0x7f080029;
		public static final int disease_text = 0x7f080010;
		public static final int divider = 0x7f080002;
		public static final int expandable_listview = 0x7f080025;
		public static final int feedback = 0x7f080004;
		public static final int key_layout = 0x7f08001a;
		public static final int keyview = 0x7f08001b;
		public static final int list_layout = 0x7f08001d;
		public static final int list_result = 0x7f08001e;
		public static final int listview = 0x7f080026;
		public static final int main = 0x7f080000;
		public static final int main_base = 0x7f08000e;
		public static final int more = 0x7f080001;
		public static final int position_list = 0x7f080028;
		public static final int progress = 0x7f08000d;
		public static final int proposal_edittext = 0x7f080007;
		public static final int proposal_text = 0x7f080008;
		public static final int ratingbar = 0x7f080009;
		public static final int refresh_button = 0x7f08001c;
		public static final int result_info = 0x7f080019;
		public static final int result_info_layout = 0x7f080018;
		public static final int searchbar = 0x7f080017;
		public static final int searchbar_search_keyword = 0x7f080020;
		public static final int searchbar_search_ll = 0x7f08001f;
		public static final int searchbar_start_search = 0x7f080021;
		public static final int share = 0x7f080022;
		public static final int tab_image = 0x7f080014;
		public static final int tab_text = 0x7f080015;
		public static final int tabsLayout = 0x7f080013;
		public static final int text1 = 0x7f08000c;
		public static final int text_info = 0x7f080005;
		public static final int text_title = 0x7f08000b;
		public static final int textview = 0x7f08000a;
		public static final int textview1 = 0x7f080027;
		public static final int titleBarc = 0x7f08000f;
		public static final int titlebar = 0x7f080023;
		public static final int titlebarc = 0x7f080006;
		public static final int whole_layout = 0x7f080016;
	}
	
	public static final class layout {
		public static final int act_more = 0x7f030000;
		public static final int act_proposal = 0x7f030001;
		public static final int ad_ratingbar = 0x7f030002;
		public static final int disease_list_item = 0x7f030003;
		public static final int down_notify = 0x7f030004;
		public static final int examine_detail = 0x7f030005;
		public static final int main = 0x7f030006;
		public static final int main_tab = 0x7f030007;
		public static final int main_tab_tabs = 0x7f030008;
		public static final int position_list_item = 0x7f030009;
		public static final int search_layout = 0x7f03000a;
		public static final int searchbar = 0x7f03000b;
		public static final int spell_examine = 0x7f03000c;
		public static final int spell_group = 0x7f03000d;
		public static final int spell_menu_list_item = 0x7f03000e;
		public static final int whole_examine = 0x7f03000f;
	}
	
	public static final class string {
		public static final int app_name = 0x7f070001;
		public static final int hello = 0x7f070000;
	}
	public static final class style {
		public static final int CustomWindowTitleBackground = 0x7f050004;
		public static final int activityTitlebar = 0x7f050005;
		public static final int ad_ratingbar = 0x7f050000;
		public static final int dialog = 0x7f050006;
		public static final int group_manage_text_style = 0x7f050002;
		public static final int text_on_button = 0x7f050003;
		public static final int title_text_style = 0x7f050001;
	}
}
