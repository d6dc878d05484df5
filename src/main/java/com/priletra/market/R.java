package com.priletra.market;

public final class R {
    public static final class anim {
        public static final int download_dialog_enter_anim=0x7f040000;
        public static final int download_dialog_exit_anim=0x7f040001;
        public static final int zoomin=0x7f040002;
        public static final int zoomout=0x7f040003;
    }
    public static final class array {
        public static final int gallery_img_layout_params=0x7f050000;
    }
    public static final class attr {
        /**  the span of each item
         */
        public static final int itemSpace=0x7f010003;
        /**  the width of each item
         */
        public static final int itemWidth=0x7f010004;
        /**  the height of each item
         */
        public static final int itemHeight=0x7f010005;
        /**  the count of columns
         */
        public static final int cols=0x7f010006;
        /**  the count of rows
         */
        public static final int rows=0x7f010007;
        /**  the top padding
         */
        public static final int paddingTop=0x7f010000;
        /**  the bottom padding
         */
        public static final int paddingBottom=0x7f010001;
        /**  the left padding
         */
        public static final int paddingLeft=0x7f010002;
        /**  the bottom padding
         */
        public static final int screenPaddingBottom=0x7f01000d;
        /**  the top padding
         */
        public static final int screenPaddingTop=0x7f01000c;
        /**  the left padding
         */
        public static final int screenPaddingLeft=0x7f01000b;
        /**  the padding
         */
        public static final int padding=0x7f01000a;
        /**  the span between each cell
         */
        public static final int horizontalSpace=0x7f010009;
        /**  the span between each cell
         */
        public static final int verticalSpace=0x7f010008;
        /**  the item text size
         */
        public static final int itemTextSize=0x7f010011;
        /**  The item text color
         */
        public static final int itemTextColor=0x7f010012;
        /**  Item text
         */
        public static final int itemText=0x7f010013;
        /**  The image of item
         */
        public static final int itemIcon=0x7f010014;
        /**  the cache file name
         */
        public static final int cacheName=0x7f01000e;
        /**  the prefix
         */
        public static final int prefix=0x7f01000f;
        /**  the value
         */
        public static final int value=0x7f010010;
        /**  the id
         */
        public static final int itemId=0x7f010015;
    }
    public static final class color {
        public static final int white_opacity_5pct=0x7f060000;
        public static final int white_opacity_10pct=0x7f060001;
        public static final int white_opacity_20pct=0x7f060002;
        public static final int white_opacity_30pct=0x7f060003;
        public static final int white_opacity_60pct=0x7f060004;
        public static final int white_opacity_50pct=0x7f060005;
        public static final int white_opacity_70pct=0x7f060006;
        public static final int white_opacity_80pct=0x7f060007;
        public static final int white_opacity_90pct=0x7f060008;
        public static final int black_opacity_10pct=0x7f060009;
        public static final int black_opacity_15pct=0x7f06000a;
        public static final int black_opacity_20pct=0x7f06000b;
        public static final int black_opacity_30pct=0x7f06000c;
        public static final int black_opacity_40pct=0x7f06000d;
        public static final int black_opacity_50pct=0x7f06000e;
        public static final int black_opacity_60pct=0x7f06000f;
        public static final int black_opacity_70pct=0x7f060010;
        public static final int black_opacity_80pct=0x7f060011;
        public static final int black_opacity_90pct=0x7f060012;
        public static final int white=0x7f060013;
        public static final int transparent=0x7f060014;
        public static final int app_info_text=0x7f060015;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070044;
        public static final int navigator_padding_top=0x7f070001;
        public static final int navigator_padding_left=0x7f070000;
        public static final int navigator_text_size=0x7f070002;
        public static final int navigator_item_space=0x7f070003;
        public static final int padding_small=0x7f070004;
        public static final int act_padding_top=0x7f070006;
        public static final int act_padding_left=0x7f070005;
        public static final int app_title_size=0x7f070007;
        public static final int shadow_layer_radius=0x7f070008;
        public static final int shadow_layer_dx=0x7f070009;
        public static final int shadow_layer_dy=0x7f07000a;
        public static final int app_icon_width=0x7f07000b;
        public static final int complex_view_padding=0x7f07000c;
        public static final int complex_item_margin=0x7f07000e;
        public static final int complex_item_padding=0x7f07000d;
        public static final int complex_view_start=0x7f07000f;
        public static final int complex_view_bottom=0x7f070010;
        public static final int grid_item_space=0x7f070011;
        public static final int feed_back_text_size=0x7f070012;
        public static final int feed_back_item_padding=0x7f070013;
        public static final int manager_item_margin=0x7f070014;
        public static final int manager_item_padding=0x7f070015;
        public static final int manager_padding_left=0x7f070016;
        public static final int manager_padding_bottom=0x7f070017;
        public static final int manager_item_title_size=0x7f070018;
        public static final int back_btn_text_size=0x7f070019;
        public static final int button_padding=0x7f07001a;
        public static final int button_padding_left=0x7f07001b;
        public static final int text_padding=0x7f07001c;
        public static final int btn_text_size=0x7f07001d;
        public static final int prefix_text_size=0x7f07001e;
        public static final int margin_normal=0x7f07001f;
        public static final int margin_xlarge=0x7f070020;
        public static final int grid_view_horizental_space=0x7f070021;
        public static final int grid_view_vertical_spacing=0x7f070022;
        public static final int item_padding=0x7f070023;
        public static final int item_text_size_small=0x7f070024;
        public static final int app_manager_bottom_height=0x7f070025;
        public static final int text_size_xl=0x7f070026;
        public static final int text_size_l=0x7f070027;
        public static final int text_size_m=0x7f070028;
        public static final int text_size_s=0x7f070029;
        public static final int text_size_xs=0x7f07002a;
        public static final int text_size_sl=0x7f07002b;
        public static final int text_size_st=0x7f07002c;
        public static final int text_size_niva_selected=0x7f07002e;
        public static final int text_size_def=0x7f07002d;
        public static final int margin_xs=0x7f07002f;
        public static final int margin_ls=0x7f070030;
        public static final int margin_xls=0x7f070031;
        public static final int margin_sl=0x7f070032;
        public static final int margin_sm=0x7f070033;
        public static final int margin_nr=0x7f070034;
        public static final int margin_large=0x7f070035;
        public static final int margin_xxlarge=0x7f070036;
        public static final int margin_xxxlarge=0x7f070037;
        public static final int padding_lr_n=0x7f07003a;
        public static final int padding_normal=0x7f070039;
        public static final int padding_large=0x7f07003b;
        public static final int padding_smallest=0x7f070038;
        public static final int padding_mlarge=0x7f07003c;
        public static final int padding_xlarge=0x7f07003d;
        public static final int padding_xxlarge=0x7f07003e;
        public static final int dialog_max_width=0x7f07003f;
        public static final int dialog_max_height=0x7f070040;
        public static final int grid_hori_space=0x7f070043;
        public static final int dialog_min_width=0x7f070041;
        public static final int dialog_min_height=0x7f070042;
    }
    public static final class drawable {
        public static final int tvmarket_icon=0x7f02004d;
        public static final int market_remote=0x7f02003a;
        public static final int market_hand=0x7f020032;
        public static final int market_mous=0x7f020035;
        public static final int market_sys_tools=0x7f02003c;
        public static final int market_news=0x7f020038;
        public static final int market_read=0x7f020039;
        public static final int round_bg=0x7f02003e;
        public static final int market_vod=0x7f02003d;
        public static final int market_live=0x7f020033;
        public static final int market_shopping=0x7f02003b;
        public static final int cloud_dialog_bg=0x7f020008;
        public static final int ic_launcher=0x7f020021;
        public static final int list_item_pan_bg=0x7f02002b;
        public static final int search_search_text_focus=0x7f020043;
        public static final int default_icon=0x7f020009;
        public static final int round_item_bg=0x7f02003f;
        public static final int ic_mouse_highlight=0x7f020022;
        public static final int ic_joypad_highlight=0x7f020020;
        public static final int ic_search=0x7f020023;
        public static final int ic_controller_highlight=0x7f02001f;
        public static final int all_bg=0x7f020000;
        public static final int list_item_focuse=0x7f02002a;
        public static final int light=0x7f020029;
        public static final int scroll_list_item_scroll=0x7f020041;
        public static final int scroll_list_item_normal=0x7f020040;
        public static final int scroll_list_item_select=0x7f020042;
        public static final int main_tab_tip=0x7f02002d;
        public static final int main_tab_selected=0x7f02002c;
        public static final int search_search_text_normal=0x7f020044;
        public static final int toast_bg=0x7f02004c;
        public static final int transparent=0x7f02004e;
        public static final int app_rating_star_bright=0x7f020002;
        public static final int app_rating_star_dark=0x7f020003;
        public static final int dl_progressbar_progress=0x7f02000d;
        public static final int dl_progressbar_bg=0x7f02000c;
        public static final int selector_btn_download_update_dialog=0x7f020046;
        public static final int dialog_button_focus_bg=0x7f02000a;
        public static final int download_dialog_btn_normal_bg=0x7f020012;
        public static final int download_dialog_btn_press_bg=0x7f020013;
        public static final int download_dialog_progressbar_style=0x7f020014;
        public static final int btn_dl_focused_bg=0x7f020004;
        public static final int home_progress_loading=0x7f02001d;
        public static final int home_progress_rotate=0x7f02001e;
        public static final int item_bitmap_tv_sign=0x7f020025;
        public static final int app_operate_hint_bg=0x7f020001;
        public static final int item_up_sign_bitmap_can_update=0x7f020028;
        public static final int selector_item_bg=0x7f020048;
        public static final int download_selector=0x7f020015;
        public static final int grid_item_bg=0x7f020016;
        public static final int icon_border=0x7f020024;
        public static final int table_selected=0x7f02004b;
        public static final int dlbtn_disable=0x7f02000e;
        public static final int dlbtn_download=0x7f02000f;
        public static final int selector_search_text_bg=0x7f020049;
        public static final int item_selected=0x7f020026;
        public static final int item_selector=0x7f020027;
        public static final int guanli_apps=0x7f020018;
        public static final int guanli_update=0x7f02001b;
        public static final int guanli_memory=0x7f02001a;
        public static final int guanli_clear=0x7f020019;
        public static final int guanli_upgrade=0x7f02001c;
        public static final int guanli_about=0x7f020017;
        public static final int market_movies=0x7f020037;
        public static final int market_more=0x7f020034;
        public static final int market_movie_img=0x7f020036;
        public static final int selector_all_list_item_lay=0x7f020045;
        public static final int market_back=0x7f020030;
        public static final int btn_selector=0x7f020007;
        public static final int btn_normal=0x7f020005;
        public static final int btn_selected=0x7f020006;
        public static final int market_arrow_left=0x7f02002e;
        public static final int market_arrow_right=0x7f02002f;
        public static final int download_btn_normal=0x7f020010;
        public static final int download_btn_selected=0x7f020011;
        public static final int selector_directory_category_item=0x7f020047;
        public static final int directory_caty_item_select=0x7f02000b;
        public static final int market_focus_bg=0x7f020031;
        public static final int splish=0x7f02004a;
    }
    public static final class id {
        public static final int market_home_splash_container=0x7f080001;
        public static final int market_home_default_splash=0x7f080002;
        public static final int market_home_main_container=0x7f080000;
        public static final int market_home_navigator_bar=0x7f080003;
        public static final int market_home_parent=0x7f080004;
        public static final int market_home_page_view=0x7f080005;
        public static final int market_home_main_pager=0x7f080006;
        public static final int market_app_icon=0x7f080007;
        public static final int market_app_title=0x7f080008;
        public static final int market_app_version=0x7f080009;
        public static final int market_app_cur_version=0x7f08000a;
        public static final int market_app_size=0x7f08000b;
        public static final int market_app_install=0x7f08000c;
        public static final int market_app_uninstall=0x7f08000d;
        public static final int market_app_download=0x7f08000e;
        public static final int market_app_update=0x7f08000f;
        public static final int market_app_comment=0x7f080010;
        public static final int market_app_run=0x7f080011;
        public static final int market_app_related=0x7f080012;
        public static final int market_app_detail=0x7f080013;
        public static final int market_app_delete=0x7f080014;
        public static final int market_app_update_time=0x7f080015;
        public static final int market_app_category=0x7f080016;
        public static final int market_app_dltimes=0x7f080017;
        public static final int market_app_update_icon=0x7f080018;
        public static final int market_home_myapp_page=0x7f080019;
        public static final int market_home_movie_page=0x7f08001a;
        public static final int market_comlex_view=0x7f08001c;
        public static final int market_complex_view_left=0x7f08001b;
        public static final int market_complex_item_1=0x7f08001d;
        public static final int market_complex_item_2=0x7f08001e;
        public static final int market_complex_item_3=0x7f08001f;
        public static final int market_complex_item_4=0x7f080020;
        public static final int market_complex_item_5=0x7f080021;
        public static final int market_complex_item_6=0x7f080022;
        public static final int market_simple_view_upper=0x7f080023;
        public static final int market_simple_view_lower=0x7f080024;
        public static final int market_simple_item_1=0x7f080025;
        public static final int market_simple_item_2=0x7f080026;
        public static final int market_simple_item_3=0x7f080027;
        public static final int market_simple_item_4=0x7f080028;
        public static final int market_simple_item_5=0x7f080029;
        public static final int market_simple_item_6=0x7f08002a;
        public static final int market_manager_apps=0x7f08002b;
        public static final int market_manager_updates=0x7f08002c;
        public static final int market_manager_packages=0x7f08002d;
        public static final int market_manager_memory=0x7f08002e;
        public static final int market_manager_upgrade=0x7f08002f;
        public static final int market_manager_about=0x7f080030;
        public static final int market_back=0x7f080031;
        public static final int market_title_layout=0x7f080032;
        public static final int market_apk_manager_clearall=0x7f080034;
        public static final int market_results_num=0x7f080033;
        public static final int market_apks_list=0x7f080035;
        public static final int market_loading_page=0x7f080036;
        public static final int market_loading_bar=0x7f080037;
        public static final int market_apk_manager_path=0x7f080038;
        public static final int market_app_manager_page=0x7f080039;
        public static final int market_app_manager_update_all=0x7f08003b;
        public static final int market_app_manager_grid_view=0x7f08003c;
        public static final int market_no_content=0x7f08003a;
        public static final int market_app_manager_sd_lay=0x7f08003d;
        public static final int market_app_manager_sd_total=0x7f08003e;
        public static final int market_app_manager_sd_available=0x7f08003f;
        public static final int market_mem_progress=0x7f080064;
        public static final int market_mem_percent=0x7f080065;
        public static final int market_mem_state=0x7f080066;
        public static final int market_dialog_title=0x7f080067;
        public static final int market_dialog_content=0x7f080068;
        public static final int market_dialog_button_ok=0x7f080069;
        public static final int market_dialog_button_cancel=0x7f08006a;
        public static final int market_dialog_button_lay=0x7f08006b;
        public static final int market_dialog_progress_lay=0x7f08006c;
        public static final int market_dialog_progress=0x7f08006d;
        public static final int market_dialog_percent=0x7f08006e;
        public static final int market_dialog_complete=0x7f08006f;
        public static final int market_search=0x7f080070;
        public static final int app_info_page=0x7f080047;
        public static final int app_info_basic_lay=0x7f080048;
        public static final int app_info_view_pager=0x7f080049;
        public static final int focus_view=0x7f08004a;
        public static final int app_btn_group=0x7f08004b;
        public static final int app_info_item_ratingbar=0x7f08004c;
        public static final int app_info_item_language=0x7f08004d;
        public static final int app_info_item_fit=0x7f08004e;
        public static final int app_info_item_offical=0x7f08004f;
        public static final int app_intro_dscrptn=0x7f080050;
        public static final int ver_line=0x7f080051;
        public static final int app_screenshots=0x7f080052;
        public static final int divider=0x7f080053;
        public static final int content=0x7f080054;
        public static final int keyboard=0x7f080074;
        public static final int category_container=0x7f080060;
        public static final int directory_grid_lay=0x7f080061;
        public static final int home_list_loading_lay=0x7f080062;
        public static final int home_error_container=0x7f080063;
        public static final int download_dialog_act_view=0x7f080055;
        public static final int title=0x7f080056;
        public static final int total=0x7f080057;
        public static final int completed=0x7f080058;
        public static final int item_first_lay=0x7f080040;
        public static final int item_update_name=0x7f080041;
        public static final int item_install_name=0x7f080042;
        public static final int item_run_name=0x7f080043;
        public static final int item_detail_name=0x7f080044;
        public static final int item_uninstall_name=0x7f080045;
        public static final int item_comment_name=0x7f080046;
        public static final int check_box=0x7f08005a;
        public static final int download_btn=0x7f08005b;
        public static final int progress=0x7f080059;
        public static final int slowleft_line=0x7f08005c;
        public static final int directory_title_all_number=0x7f08005f;
        public static final int directory_title_btn=0x7f08005e;
        public static final int directory_title=0x7f08005d;
        public static final int action_settings=0x7f080080;
        public static final int search_edit_lay=0x7f080072;
        public static final int search_clear_btn=0x7f080071;
        public static final int search_edit=0x7f080073;
        public static final int search_title_lay=0x7f080076;
        public static final int search_title_all_number=0x7f080077;
        public static final int search_keyboard_panel=0x7f080075;
        public static final int home_list_loading=0x7f080079;
        public static final int search_results=0x7f080078;
        public static final int home_toast_no_content=0x7f08007a;
        public static final int market_detail_intro=0x7f08007b;
        public static final int market_detail_lable=0x7f08007c;
        public static final int market_download_text=0x7f08007d;
        public static final int market_item_update_icon=0x7f08007e;
        public static final int textView1=0x7f08007f;
    }
    public static final class integer {
        public static final int config_AnimTime=0x7f090001;
        public static final int ga_dispatchPeriod=0x7f090000;
        public static final int gallery_scale=0x7f090002;
        public static final int movie_left_width=0x7f090003;
        public static final int movie_left_height=0x7f090004;
        public static final int logo_width=0x7f090005;
        public static final int logo_height=0x7f090006;
        public static final int soft_width=0x7f090007;
        public static final int soft_height=0x7f090008;
        public static final int setting_width=0x7f090009;
        public static final int focus_left=0x7f09000a;
        public static final int focus_left_small=0x7f09000b;
        public static final int focus_top=0x7f09000c;
        public static final int appinfo_icon_size=0x7f09000d;
        public static final int description_width=0x7f09000e;
        public static final int relative_iten_width=0x7f09000f;
    }
    public static final class layout {
        public static final int activity_app_manager=0x7f030000;
        public static final int activity_app_search=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_movies=0x7f030003;
        public static final int activity_new_app_info=0x7f030004;
        public static final int apk_list_item=0x7f030005;
        public static final int description_dialog=0x7f030006;
        public static final int dialog_update=0x7f030007;
        public static final int fragment_mem=0x7f030008;
        public static final int launcher_screen_view=0x7f030009;
        public static final int layout_apk_manager=0x7f03000a;
        public static final int layout_market_splash=0x7f03000b;
        public static final int manager_memory_layout=0x7f03000c;
        public static final int page_directory_list=0x7f03000d;
        public static final int page_download_dialog=0x7f03000e;
        public static final int page_feed_back_layout=0x7f03000f;
        public static final int page_game_layout=0x7f030010;
        public static final int page_manager_content=0x7f030011;
        public static final int page_manager_layout=0x7f030012;
        public static final int page_movies_layout=0x7f030013;
        public static final int page_my_apps_layout=0x7f030014;
        public static final int page_software_layout=0x7f030016;
        public static final int page_soft_content=0x7f030015;
        public static final int popup_app_manager_bottom=0x7f030017;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
    public static final class string {
        public static final int app_name=0x7f0a0000;
        public static final int api_header=0x7f0a0001;
        public static final int action_settings=0x7f0a0002;
        public static final int hello_world=0x7f0a0003;
        public static final int navigator_my_apps=0x7f0a0004;
        public static final int navigator_movies=0x7f0a0005;
        public static final int navigator_game=0x7f0a0006;
        public static final int navigator_soft=0x7f0a0007;
        public static final int navigator_manager=0x7f0a0008;
        public static final int navigator_feed_back=0x7f0a0009;
        public static final int market_service_name=0x7f0a000a;
        public static final int market_advise_tel=0x7f0a000b;
        public static final int market_advise_tel_value=0x7f0a000c;
        public static final int market_advise_qq=0x7f0a000d;
        public static final int market_advise_qq_value=0x7f0a000e;
        public static final int market_advise_mail=0x7f0a000f;
        public static final int market_advise_mail_value=0x7f0a0010;
        public static final int market_advise_website=0x7f0a0011;
        public static final int market_advise_website_value=0x7f0a0012;
        public static final int market_advise_wellwords=0x7f0a0013;
        public static final int market_manager_apps=0x7f0a0014;
        public static final int market_manaher_updates=0x7f0a0015;
        public static final int market_manaher_packages=0x7f0a0016;
        public static final int market_manaher_memory=0x7f0a0017;
        public static final int market_manaher_upgrade=0x7f0a0018;
        public static final int market_manager_about=0x7f0a0019;
        public static final int market_back=0x7f0a001a;
        public static final int market_apk_manager_num=0x7f0a001b;
        public static final int market_apk_manager_del_all=0x7f0a001c;
        public static final int market_apk_manager_scanning=0x7f0a001d;
        public static final int market_apk_manager_list_empty=0x7f0a001e;
        public static final int market_sdcard_not_available=0x7f0a001f;
        public static final int market_app_download=0x7f0a0020;
        public static final int market_app_downloading=0x7f0a0021;
        public static final int market_app_install=0x7f0a0022;
        public static final int market_app_installing=0x7f0a0023;
        public static final int market_app_update=0x7f0a0024;
        public static final int market_app_run=0x7f0a0025;
        public static final int market_app_detail=0x7f0a0026;
        public static final int market_app_remove=0x7f0a0028;
        public static final int market_app_delete=0x7f0a0027;
        public static final int market_app_comment=0x7f0a0029;
        public static final int market_apk_manager_version_prefix=0x7f0a002a;
        public static final int market_apk_manager_curversion_prefix=0x7f0a002b;
        public static final int market_apk_manager_size_prefix=0x7f0a002c;
        public static final int market_app_manager_no_content=0x7f0a002d;
        public static final int market_manager_update_all=0x7f0a002e;
        public static final int market_sd_total=0x7f0a002f;
        public static final int market_sd_available=0x7f0a0030;
        public static final int version_end_with_colon=0x7f0a0031;
        public static final int release_time_end_with_colon=0x7f0a0032;
        public static final int update_detail_end_with_colon=0x7f0a0033;
        public static final int size_end_with_colon=0x7f0a0034;
        public static final int download_end_with_colon=0x7f0a0036;
        public static final int language_end_with_colon=0x7f0a0035;
        public static final int release_end_with_colon=0x7f0a0037;
        public static final int category_end_with_colon=0x7f0a0038;
        public static final int fit_end_with_colon=0x7f0a0039;
        public static final int official_website_end_with_colon=0x7f0a003a;
        public static final int rating_end_with_colon=0x7f0a003b;
        public static final int introduction=0x7f0a003c;
        public static final int download=0x7f0a003d;
        public static final int related_apps=0x7f0a003e;
        public static final int app_controll_mode_remote=0x7f0a003f;
        public static final int app_controll_mode_mouse=0x7f0a0040;
        public static final int app_controll_mode_joystick=0x7f0a0041;
        public static final int app_controll_mode_others=0x7f0a0042;
        public static final int download_dialog_auto_install=0x7f0a0043;
        public static final int download_dialog_bgdownload=0x7f0a0044;
        public static final int market_no_content=0x7f0a0045;
        public static final int mem_rubby_collections=0x7f0a0046;
        public static final int mem_rubby_cleaning=0x7f0a0047;
        public static final int mem_rubby_finished=0x7f0a0048;
        public static final int market_update_dialog_title=0x7f0a0049;
        public static final int market_update_dialog_ok=0x7f0a004a;
        public static final int market_update_dialog_cancel=0x7f0a004b;
        public static final int market_search=0x7f0a004c;
        public static final int search_toast_empty_content=0x7f0a004d;
    }
    public static final class style {
        /**  Base application theme.
         */
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        public static final int dialog=0x7f0b0002;
        public static final int ActivityTransparent=0x7f0b0003;
    }
    public static final class styleable {
        /** Attributes that can be used with a ComplexGridView.
     */
     public static final int[] ComplexGridView={
		0x7f010003, 0x7f010006, 0x7f010007
        };
        /**  the span of each item
     */
     public static final int ComplexGridView_itemSpace=0;
        /**  the count of columns
     */
     public static final int ComplexGridView_cols=1;
        /**  the count of rows
     */
     public static final int ComplexGridView_rows=2;
        /** Attributes that can be used with a ComplexPageView.
     */
     public static final int[] ComplexPageView={
		0x7f010001, 0x7f010002, 0x7f01000e
        };
        /**  the bottom padding
     */
     public static final int ComplexPageView_paddingBottom=0;
        /**  the left padding
     */
     public static final int ComplexPageView_paddingLeft=1;
        /**  the cache file name
     */
     public static final int ComplexPageView_cacheName=2;
        /** Attributes that can be used with a ManageItemView.
     */
     public static final int[] ManageItemView={
		0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
        };
        /**  the item text size
     */
     public static final int ManageItemView_itemTextSize=0;
        /**  The item text color
     */
     public static final int ManageItemView_itemTextColor=1;
        /**  Item text
     */
     public static final int ManageItemView_itemText=2;
        /**  The image of item
     */
     public static final int ManageItemView_itemIcon=3;
        /** Attributes that can be used with a ManagerView.
     */
     public static final int[] ManagerView={
		0x7f010001, 0x7f010002, 0x7f010003, 0x7f010006, 0x7f010007, 0x7f010015
        };
        /**  the bottom padding
     */
     public static final int ManagerView_paddingBottom=0;
        /**  the left padding
     */
     public static final int ManagerView_paddingLeft=1;
        /**  the span of each item
     */
     public static final int ManagerView_itemSpace=2;
        /**  the count of columns
     */
     public static final int ManagerView_cols=3;
        /**  the count of rows
     */
     public static final int ManagerView_rows=4;
        /**  the id
     */
     public static final int ManagerView_itemId=5;
        /** Attributes that can be used with a NavigatorBar.
     */
     public static final int[] NavigatorBar={
		0x7f010000, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005
        };
        /**  the top padding
     */
     public static final int NavigatorBar_paddingTop=0;
        /**  the left padding
     */
     public static final int NavigatorBar_paddingLeft=1;
        /**  the span of each item
     */
     public static final int NavigatorBar_itemSpace=2;
        /**  the width of each item
     */
     public static final int NavigatorBar_itemWidth=3;
        /**  the height of each item
     */
     public static final int NavigatorBar_itemHeight=4;
        /** Attributes that can be used with a PrefixView.
     */
     public static final int[] PrefixView={
		0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012
        };
        /**  the prefix
     */
     public static final int PrefixView_prefix=0;
        /**  the value
     */
     public static final int PrefixView_value=1;
        /**  the item text size
     */
     public static final int PrefixView_itemTextSize=2;
        /**  The item text color
     */
     public static final int PrefixView_itemTextColor=3;
        /** Attributes that can be used with a ScreenView.
     */
     public static final int[] ScreenView={
		0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
		0x7f01000c, 0x7f01000d
        };
        /**  the count of columns
     */
     public static final int ScreenView_cols=0;
        /**  the count of rows
     */
     public static final int ScreenView_rows=1;
        /**  the span between each cell
     */
     public static final int ScreenView_horizontalSpace=3;
        /**  the span between each cell
     */
     public static final int ScreenView_verticalSpace=2;
        /**  the padding
     */
     public static final int ScreenView_padding=4;
        /**  the left padding
     */
     public static final int ScreenView_screenPaddingLeft=5;
        /**  the top padding
     */
     public static final int ScreenView_screenPaddingTop=6;
        /**  the bottom padding
     */
     public static final int ScreenView_screenPaddingBottom=7;
    };
}
