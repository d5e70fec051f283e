package com.sydato.uikit;

public final class R {
  private R() {}

  public static final class anim {
    public static final int lib_uikit_dialog_bottom_in=0x7f01002b;

    public static final int lib_uikit_dialog_bottom_out=0x7f01002c;

    public static final int lib_uikit_dialog_top_in=0x7f01002d;

    public static final int lib_uikit_dialog_top_out=0x7f01002e;

    private anim() {}
  }

  public static final class attr {
    public static final int PUIButtonStyle=0x7f040000;

    public static final int abstractWheelViewStyle=0x7f040006;

    public static final int background=0x7f04004a;

    public static final int clickable=0x7f0400f9;

    public static final int clipShadow=0x7f0400fa;

    public static final int compatElevation=0x7f04013c;

    public static final int enable=0x7f0401f2;

    public static final int forceClip=0x7f04024f;

    public static final int hint=0x7f040265;

    public static final int isAllVisible=0x7f040291;

    public static final int isCyclic=0x7f040293;

    public static final int isTranslucent=0x7f040299;

    public static final int itemOffsetPercent=0x7f0402a4;

    public static final int itemsDimmedAlpha=0x7f0402b8;

    public static final int itemsPadding=0x7f0402b9;

    public static final int maxHeight=0x7f040354;

    public static final int pui_alpha_disabled=0x7f0403d2;

    public static final int pui_alpha_pressed=0x7f0403d3;

    public static final int pui_auto_play_interval=0x7f0403d4;

    public static final int pui_banner_style=0x7f0403d5;

    public static final int pui_banner_transition_effect=0x7f0403d6;

    public static final int pui_borderColor=0x7f0403d7;

    public static final int pui_borderWidth=0x7f0403d8;

    public static final int pui_bottomDividerColor=0x7f0403d9;

    public static final int pui_bottomDividerHeight=0x7f0403da;

    public static final int pui_bottomDividerInsetLeft=0x7f0403db;

    public static final int pui_bottomDividerInsetRight=0x7f0403dc;

    public static final int pui_config_color_background=0x7f0403dd;

    public static final int pui_config_color_background_pressed=0x7f0403de;

    public static final int pui_config_color_black=0x7f0403df;

    public static final int pui_config_color_blue=0x7f0403e0;

    public static final int pui_config_color_gray_1=0x7f0403e1;

    public static final int pui_config_color_gray_2=0x7f0403e2;

    public static final int pui_config_color_gray_3=0x7f0403e3;

    public static final int pui_config_color_gray_4=0x7f0403e4;

    public static final int pui_config_color_gray_5=0x7f0403e5;

    public static final int pui_config_color_gray_6=0x7f0403e6;

    public static final int pui_config_color_gray_7=0x7f0403e7;

    public static final int pui_config_color_gray_8=0x7f0403e8;

    public static final int pui_config_color_gray_9=0x7f0403e9;

    public static final int pui_config_color_link=0x7f0403ea;

    public static final int pui_config_color_pressed=0x7f0403eb;

    public static final int pui_config_color_red=0x7f0403ec;

    public static final int pui_config_color_separator=0x7f0403ed;

    public static final int pui_config_color_separator_darken=0x7f0403ee;

    public static final int pui_dialog_action_container_custom_space_index=0x7f0403ef;

    public static final int pui_dialog_action_container_justify_content=0x7f0403f0;

    public static final int pui_dialog_action_container_style=0x7f0403f1;

    public static final int pui_dialog_action_height=0x7f0403f2;

    public static final int pui_dialog_action_nevative_style=0x7f0403f3;

    public static final int pui_dialog_action_position_style=0x7f0403f4;

    public static final int pui_dialog_action_space=0x7f0403f5;

    public static final int pui_dialog_action_style=0x7f0403f6;

    public static final int pui_dialog_background_dim_amount=0x7f0403f7;

    public static final int pui_dialog_max_width=0x7f0403f8;

    public static final int pui_dialog_message_content_style=0x7f0403f9;

    public static final int pui_dialog_min_width=0x7f0403fa;

    public static final int pui_dialog_title_style=0x7f0403fb;

    public static final int pui_disableAlpha=0x7f0403fc;

    public static final int pui_disableColor=0x7f0403fd;

    public static final int pui_general_shadow_alpha=0x7f0403fe;

    public static final int pui_general_shadow_elevation=0x7f0403ff;

    public static final int pui_gradientOrientation=0x7f040400;

    public static final int pui_hideRadiusSide=0x7f040401;

    public static final int pui_image_span_default_align_alignment=0x7f040402;

    public static final int pui_image_span_default_marginLeft=0x7f040403;

    public static final int pui_image_span_default_marginRight=0x7f040404;

    public static final int pui_image_span_height=0x7f040405;

    public static final int pui_indicator_background_drawable=0x7f040406;

    public static final int pui_indicator_cell_space=0x7f040407;

    public static final int pui_indicator_horizontal_margin=0x7f040408;

    public static final int pui_indicator_layout_gravity=0x7f040409;

    public static final int pui_indicator_layout_strategy=0x7f04040a;

    public static final int pui_indicator_normal_drawable=0x7f04040b;

    public static final int pui_indicator_number_background_color=0x7f04040c;

    public static final int pui_indicator_number_text_color=0x7f04040d;

    public static final int pui_indicator_number_text_size=0x7f04040e;

    public static final int pui_indicator_selected_drawable=0x7f04040f;

    public static final int pui_indicator_style=0x7f040410;

    public static final int pui_indicator_vertical_margin=0x7f040411;

    public static final int pui_isDrawableAdjustBounds=0x7f040412;

    public static final int pui_isRadiusAdjustBounds=0x7f040413;

    public static final int pui_is_auto_play=0x7f040414;

    public static final int pui_is_unlimited_cycle=0x7f040415;

    public static final int pui_leftDividerColor=0x7f040416;

    public static final int pui_leftDividerInsetBottom=0x7f040417;

    public static final int pui_leftDividerInsetTop=0x7f040418;

    public static final int pui_leftDividerWidth=0x7f040419;

    public static final int pui_loading_view_size=0x7f04041a;

    public static final int pui_multistates_action_empty_text=0x7f04041b;

    public static final int pui_multistates_action_error_text=0x7f04041c;

    public static final int pui_multistates_action_netoff_text=0x7f04041d;

    public static final int pui_multistates_empty_is_action_show=0x7f04041e;

    public static final int pui_multistates_empty_resId=0x7f04041f;

    public static final int pui_multistates_empty_subtext=0x7f040420;

    public static final int pui_multistates_empty_text=0x7f040421;

    public static final int pui_multistates_error_is_action_show=0x7f040422;

    public static final int pui_multistates_error_resId=0x7f040423;

    public static final int pui_multistates_error_subtext=0x7f040424;

    public static final int pui_multistates_error_text=0x7f040425;

    public static final int pui_multistates_icon_height=0x7f040426;

    public static final int pui_multistates_icon_width=0x7f040427;

    public static final int pui_multistates_loading_view_layoutId=0x7f040428;

    public static final int pui_multistates_netoff_is_action_show=0x7f040429;

    public static final int pui_multistates_netoff_resId=0x7f04042a;

    public static final int pui_multistates_netoff_subtext=0x7f04042b;

    public static final int pui_multistates_netoff_text=0x7f04042c;

    public static final int pui_multistates_subtext_color=0x7f04042d;

    public static final int pui_multistates_subtext_size=0x7f04042e;

    public static final int pui_multistates_text_color=0x7f04042f;

    public static final int pui_multistates_text_size=0x7f040430;

    public static final int pui_multistateslayout_style=0x7f040431;

    public static final int pui_outerNormalColor=0x7f040433;

    public static final int pui_paddingBottomWhenNotContent=0x7f040434;

    public static final int pui_paddingTopWhenNotTitle=0x7f040435;

    public static final int pui_primaryColor=0x7f04043e;

    public static final int pui_radius=0x7f04043f;

    public static final int pui_radiusBottomLeft=0x7f040440;

    public static final int pui_radiusBottomRight=0x7f040441;

    public static final int pui_radiusTopLeft=0x7f040442;

    public static final int pui_radiusTopRight=0x7f040443;

    public static final int pui_rightDividerColor=0x7f040444;

    public static final int pui_rightDividerInsetBottom=0x7f040445;

    public static final int pui_rightDividerInsetTop=0x7f040446;

    public static final int pui_rightDividerWidth=0x7f040447;

    public static final int pui_roundAsCircle=0x7f040448;

    public static final int pui_secondaryColor=0x7f040449;

    public static final int pui_shadowAlpha=0x7f04044b;

    public static final int pui_shadowElevation=0x7f04044c;

    public static final int pui_span_show_when_text_empty=0x7f04044e;

    public static final int pui_tabSelectTextSize=0x7f040451;

    public static final int pui_tabTextSize=0x7f040452;

    public static final int pui_topDividerColor=0x7f040453;

    public static final int pui_topDividerHeight=0x7f040454;

    public static final int pui_topDividerInsetLeft=0x7f040455;

    public static final int pui_topDividerInsetRight=0x7f040456;

    public static final int pui_topbar_custom_view_layout_id=0x7f040457;

    public static final int pui_topbar_custom_view_padding_hor=0x7f040458;

    public static final int pui_topbar_left_back_drawable_id=0x7f040459;

    public static final int pui_topbar_left_back_need_show=0x7f04045a;

    public static final int pui_topbar_separator_color=0x7f04045b;

    public static final int pui_topbar_separator_height=0x7f04045c;

    public static final int pui_topbar_side_imagebutton_height=0x7f04045d;

    public static final int pui_topbar_side_imagebutton_margin_hor=0x7f04045e;

    public static final int pui_topbar_side_imagebutton_padding=0x7f04045f;

    public static final int pui_topbar_side_imagebutton_width=0x7f040460;

    public static final int pui_topbar_side_textview_padding_hor=0x7f040461;

    public static final int pui_topbar_side_textview_text_color=0x7f040462;

    public static final int pui_topbar_side_textview_text_size=0x7f040463;

    public static final int pui_topbar_style=0x7f040464;

    public static final int pui_topbar_subtitle_text_color=0x7f040465;

    public static final int pui_topbar_subtitle_text_size=0x7f040466;

    public static final int pui_topbar_title_container_padding_hor=0x7f040467;

    public static final int pui_topbar_title_gravity=0x7f040468;

    public static final int pui_topbar_title_text=0x7f040469;

    public static final int pui_topbar_title_text_color=0x7f04046a;

    public static final int pui_topbar_title_text_size=0x7f04046b;

    public static final int pui_topbar_title_with_subtitle_text_size=0x7f04046c;

    public static final int pui_useThemeGeneralShadowElevation=0x7f04046e;

    public static final int pui_view_aspect_ratio=0x7f04046f;

    public static final int ratio=0x7f04047e;

    public static final int rigitIconRes=0x7f04048e;

    public static final int scrollViewMaxHeight=0x7f04049a;

    public static final int selectionDivider=0x7f0404a1;

    public static final int selectionDividerActiveAlpha=0x7f0404a2;

    public static final int selectionDividerDimmedAlpha=0x7f0404a3;

    public static final int selectionDividerHeight=0x7f0404a4;

    public static final int selectionDividerWidth=0x7f0404a5;

    public static final int showSearchIcon=0x7f0404b5;

    public static final int starCount=0x7f040514;

    public static final int starEmpty=0x7f040515;

    public static final int starFill=0x7f040516;

    public static final int starHalf=0x7f040517;

    public static final int starImageSize=0x7f040518;

    public static final int starPadding=0x7f040519;

    public static final int starStep=0x7f04051a;

    public static final int stepSize=0x7f040529;

    public static final int tabIndicatorColor=0x7f04054d;

    public static final int tabSelectedTextColor=0x7f04055c;

    public static final int tabTextColor=0x7f04055f;

    public static final int visibleItems=0x7f0405fa;

    private attr() {}
  }

  public static final class color {
    public static final int lib_uikit_color_000000=0x7f0601b6;

    public static final int lib_uikit_color_333333=0x7f0601b7;

    public static final int lib_uikit_color_4057EC=0x7f0601b8;

    public static final int lib_uikit_color_4158EC=0x7f0601b9;

    public static final int lib_uikit_color_666666=0x7f0601ba;

    public static final int lib_uikit_color_667EF8=0x7f0601bb;

    public static final int lib_uikit_color_999999=0x7f0601bc;

    public static final int lib_uikit_color_E1E1E1=0x7f0601bd;

    public static final int lib_uikit_color_F7F7F7=0x7f0601be;

    public static final int lib_uikit_color_FF682F=0x7f0601bf;

    public static final int lib_uikit_color_FFFFFF=0x7f0601c0;

    public static final int lib_uikit_color_p50_000000=0x7f0601c1;

    public static final int pui_config_color_10_white=0x7f0603de;

    public static final int pui_config_color_15_white=0x7f0603df;

    public static final int pui_config_color_25_white=0x7f0603e0;

    public static final int pui_config_color_50_blue=0x7f0603e1;

    public static final int pui_config_color_50_white=0x7f0603e2;

    public static final int pui_config_color_75_black=0x7f0603e3;

    public static final int pui_config_color_75_white=0x7f0603e4;

    public static final int pui_config_color_FF4800=0x7f0603e5;

    public static final int pui_config_color_FF6301=0x7f0603e6;

    public static final int pui_config_color_FF682F=0x7f0603e7;

    public static final int pui_config_color_background=0x7f0603e8;

    public static final int pui_config_color_background_pressed=0x7f0603e9;

    public static final int pui_config_color_black=0x7f0603ea;

    public static final int pui_config_color_blue=0x7f0603eb;

    public static final int pui_config_color_gray_1=0x7f0603ec;

    public static final int pui_config_color_gray_2=0x7f0603ed;

    public static final int pui_config_color_gray_3=0x7f0603ee;

    public static final int pui_config_color_gray_4=0x7f0603ef;

    public static final int pui_config_color_gray_5=0x7f0603f0;

    public static final int pui_config_color_gray_6=0x7f0603f1;

    public static final int pui_config_color_gray_7=0x7f0603f2;

    public static final int pui_config_color_gray_8=0x7f0603f3;

    public static final int pui_config_color_gray_9=0x7f0603f4;

    public static final int pui_config_color_link=0x7f0603f5;

    public static final int pui_config_color_pressed=0x7f0603f6;

    public static final int pui_config_color_red=0x7f0603f7;

    public static final int pui_config_color_separator=0x7f0603f8;

    public static final int pui_config_color_separator_darken=0x7f0603f9;

    public static final int pui_config_color_transparent=0x7f0603fa;

    public static final int pui_config_color_white=0x7f0603fb;

    public static final int pui_drawable_color_list_pressed=0x7f0603fc;

    public static final int pui_drawable_color_list_separator=0x7f0603fd;

    public static final int pui_s_list_item_text_color=0x7f0603fe;

    private color() {}
  }

  public static final class dimen {
    public static final int dp_0=0x7f07010a;

    public static final int dp_1=0x7f07010b;

    public static final int dp_10=0x7f07010c;

    public static final int dp_100=0x7f07010d;

    public static final int dp_101=0x7f07010e;

    public static final int dp_102=0x7f07010f;

    public static final int dp_103=0x7f070110;

    public static final int dp_104=0x7f070111;

    public static final int dp_105=0x7f070112;

    public static final int dp_106=0x7f070113;

    public static final int dp_107=0x7f070114;

    public static final int dp_108=0x7f070115;

    public static final int dp_109=0x7f070116;

    public static final int dp_11=0x7f070117;

    public static final int dp_110=0x7f070118;

    public static final int dp_111=0x7f070119;

    public static final int dp_112=0x7f07011a;

    public static final int dp_113=0x7f07011b;

    public static final int dp_114=0x7f07011c;

    public static final int dp_115=0x7f07011d;

    public static final int dp_116=0x7f07011e;

    public static final int dp_117=0x7f07011f;

    public static final int dp_118=0x7f070120;

    public static final int dp_119=0x7f070121;

    public static final int dp_12=0x7f070122;

    public static final int dp_120=0x7f070123;

    public static final int dp_121=0x7f070124;

    public static final int dp_122=0x7f070125;

    public static final int dp_123=0x7f070126;

    public static final int dp_124=0x7f070127;

    public static final int dp_125=0x7f070128;

    public static final int dp_126=0x7f070129;

    public static final int dp_127=0x7f07012a;

    public static final int dp_128=0x7f07012b;

    public static final int dp_129=0x7f07012c;

    public static final int dp_13=0x7f07012d;

    public static final int dp_130=0x7f07012e;

    public static final int dp_131=0x7f07012f;

    public static final int dp_132=0x7f070130;

    public static final int dp_133=0x7f070131;

    public static final int dp_134=0x7f070132;

    public static final int dp_135=0x7f070133;

    public static final int dp_136=0x7f070134;

    public static final int dp_137=0x7f070135;

    public static final int dp_138=0x7f070136;

    public static final int dp_139=0x7f070137;

    public static final int dp_14=0x7f070138;

    public static final int dp_140=0x7f070139;

    public static final int dp_141=0x7f07013a;

    public static final int dp_142=0x7f07013b;

    public static final int dp_143=0x7f07013c;

    public static final int dp_144=0x7f07013d;

    public static final int dp_145=0x7f07013e;

    public static final int dp_146=0x7f07013f;

    public static final int dp_147=0x7f070140;

    public static final int dp_148=0x7f070141;

    public static final int dp_149=0x7f070142;

    public static final int dp_15=0x7f070143;

    public static final int dp_150=0x7f070144;

    public static final int dp_151=0x7f070145;

    public static final int dp_152=0x7f070146;

    public static final int dp_153=0x7f070147;

    public static final int dp_154=0x7f070148;

    public static final int dp_155=0x7f070149;

    public static final int dp_156=0x7f07014a;

    public static final int dp_157=0x7f07014b;

    public static final int dp_158=0x7f07014c;

    public static final int dp_159=0x7f07014d;

    public static final int dp_16=0x7f07014e;

    public static final int dp_160=0x7f07014f;

    public static final int dp_161=0x7f070150;

    public static final int dp_162=0x7f070151;

    public static final int dp_163=0x7f070152;

    public static final int dp_164=0x7f070153;

    public static final int dp_165=0x7f070154;

    public static final int dp_166=0x7f070155;

    public static final int dp_167=0x7f070156;

    public static final int dp_168=0x7f070157;

    public static final int dp_169=0x7f070158;

    public static final int dp_17=0x7f070159;

    public static final int dp_170=0x7f07015a;

    public static final int dp_171=0x7f07015b;

    public static final int dp_172=0x7f07015c;

    public static final int dp_173=0x7f07015d;

    public static final int dp_174=0x7f07015e;

    public static final int dp_175=0x7f07015f;

    public static final int dp_176=0x7f070160;

    public static final int dp_177=0x7f070161;

    public static final int dp_178=0x7f070162;

    public static final int dp_179=0x7f070163;

    public static final int dp_18=0x7f070164;

    public static final int dp_180=0x7f070165;

    public static final int dp_181=0x7f070166;

    public static final int dp_182=0x7f070167;

    public static final int dp_183=0x7f070168;

    public static final int dp_184=0x7f070169;

    public static final int dp_185=0x7f07016a;

    public static final int dp_186=0x7f07016b;

    public static final int dp_187=0x7f07016c;

    public static final int dp_188=0x7f07016d;

    public static final int dp_189=0x7f07016e;

    public static final int dp_19=0x7f07016f;

    public static final int dp_190=0x7f070170;

    public static final int dp_191=0x7f070171;

    public static final int dp_192=0x7f070172;

    public static final int dp_193=0x7f070173;

    public static final int dp_194=0x7f070174;

    public static final int dp_195=0x7f070175;

    public static final int dp_196=0x7f070176;

    public static final int dp_197=0x7f070177;

    public static final int dp_198=0x7f070178;

    public static final int dp_199=0x7f070179;

    public static final int dp_2=0x7f07017a;

    public static final int dp_20=0x7f07017b;

    public static final int dp_200=0x7f07017c;

    public static final int dp_201=0x7f07017d;

    public static final int dp_202=0x7f07017e;

    public static final int dp_203=0x7f07017f;

    public static final int dp_204=0x7f070180;

    public static final int dp_205=0x7f070181;

    public static final int dp_206=0x7f070182;

    public static final int dp_207=0x7f070183;

    public static final int dp_208=0x7f070184;

    public static final int dp_209=0x7f070185;

    public static final int dp_21=0x7f070186;

    public static final int dp_210=0x7f070187;

    public static final int dp_211=0x7f070188;

    public static final int dp_212=0x7f070189;

    public static final int dp_213=0x7f07018a;

    public static final int dp_214=0x7f07018b;

    public static final int dp_215=0x7f07018c;

    public static final int dp_216=0x7f07018d;

    public static final int dp_217=0x7f07018e;

    public static final int dp_218=0x7f07018f;

    public static final int dp_219=0x7f070190;

    public static final int dp_22=0x7f070191;

    public static final int dp_220=0x7f070192;

    public static final int dp_221=0x7f070193;

    public static final int dp_222=0x7f070194;

    public static final int dp_223=0x7f070195;

    public static final int dp_224=0x7f070196;

    public static final int dp_225=0x7f070197;

    public static final int dp_226=0x7f070198;

    public static final int dp_227=0x7f070199;

    public static final int dp_228=0x7f07019a;

    public static final int dp_229=0x7f07019b;

    public static final int dp_23=0x7f07019c;

    public static final int dp_230=0x7f07019d;

    public static final int dp_231=0x7f07019e;

    public static final int dp_232=0x7f07019f;

    public static final int dp_233=0x7f0701a0;

    public static final int dp_234=0x7f0701a1;

    public static final int dp_235=0x7f0701a2;

    public static final int dp_236=0x7f0701a3;

    public static final int dp_237=0x7f0701a4;

    public static final int dp_238=0x7f0701a5;

    public static final int dp_239=0x7f0701a6;

    public static final int dp_24=0x7f0701a7;

    public static final int dp_240=0x7f0701a8;

    public static final int dp_241=0x7f0701a9;

    public static final int dp_242=0x7f0701aa;

    public static final int dp_243=0x7f0701ab;

    public static final int dp_244=0x7f0701ac;

    public static final int dp_245=0x7f0701ad;

    public static final int dp_246=0x7f0701ae;

    public static final int dp_247=0x7f0701af;

    public static final int dp_248=0x7f0701b0;

    public static final int dp_249=0x7f0701b1;

    public static final int dp_25=0x7f0701b2;

    public static final int dp_250=0x7f0701b3;

    public static final int dp_251=0x7f0701b4;

    public static final int dp_252=0x7f0701b5;

    public static final int dp_253=0x7f0701b6;

    public static final int dp_254=0x7f0701b7;

    public static final int dp_255=0x7f0701b8;

    public static final int dp_256=0x7f0701b9;

    public static final int dp_257=0x7f0701ba;

    public static final int dp_258=0x7f0701bb;

    public static final int dp_259=0x7f0701bc;

    public static final int dp_26=0x7f0701bd;

    public static final int dp_260=0x7f0701be;

    public static final int dp_261=0x7f0701bf;

    public static final int dp_262=0x7f0701c0;

    public static final int dp_263=0x7f0701c1;

    public static final int dp_264=0x7f0701c2;

    public static final int dp_265=0x7f0701c3;

    public static final int dp_266=0x7f0701c4;

    public static final int dp_267=0x7f0701c5;

    public static final int dp_268=0x7f0701c6;

    public static final int dp_269=0x7f0701c7;

    public static final int dp_27=0x7f0701c8;

    public static final int dp_270=0x7f0701c9;

    public static final int dp_271=0x7f0701ca;

    public static final int dp_272=0x7f0701cb;

    public static final int dp_273=0x7f0701cc;

    public static final int dp_274=0x7f0701cd;

    public static final int dp_275=0x7f0701ce;

    public static final int dp_276=0x7f0701cf;

    public static final int dp_277=0x7f0701d0;

    public static final int dp_278=0x7f0701d1;

    public static final int dp_279=0x7f0701d2;

    public static final int dp_28=0x7f0701d3;

    public static final int dp_280=0x7f0701d4;

    public static final int dp_281=0x7f0701d5;

    public static final int dp_282=0x7f0701d6;

    public static final int dp_283=0x7f0701d7;

    public static final int dp_284=0x7f0701d8;

    public static final int dp_285=0x7f0701d9;

    public static final int dp_286=0x7f0701da;

    public static final int dp_287=0x7f0701db;

    public static final int dp_288=0x7f0701dc;

    public static final int dp_289=0x7f0701dd;

    public static final int dp_29=0x7f0701de;

    public static final int dp_290=0x7f0701df;

    public static final int dp_291=0x7f0701e0;

    public static final int dp_292=0x7f0701e1;

    public static final int dp_293=0x7f0701e2;

    public static final int dp_294=0x7f0701e3;

    public static final int dp_295=0x7f0701e4;

    public static final int dp_296=0x7f0701e5;

    public static final int dp_297=0x7f0701e6;

    public static final int dp_298=0x7f0701e7;

    public static final int dp_299=0x7f0701e8;

    public static final int dp_3=0x7f0701e9;

    public static final int dp_30=0x7f0701ea;

    public static final int dp_300=0x7f0701eb;

    public static final int dp_301=0x7f0701ec;

    public static final int dp_302=0x7f0701ed;

    public static final int dp_303=0x7f0701ee;

    public static final int dp_304=0x7f0701ef;

    public static final int dp_305=0x7f0701f0;

    public static final int dp_306=0x7f0701f1;

    public static final int dp_307=0x7f0701f2;

    public static final int dp_308=0x7f0701f3;

    public static final int dp_309=0x7f0701f4;

    public static final int dp_31=0x7f0701f5;

    public static final int dp_310=0x7f0701f6;

    public static final int dp_311=0x7f0701f7;

    public static final int dp_312=0x7f0701f8;

    public static final int dp_313=0x7f0701f9;

    public static final int dp_314=0x7f0701fa;

    public static final int dp_315=0x7f0701fb;

    public static final int dp_316=0x7f0701fc;

    public static final int dp_317=0x7f0701fd;

    public static final int dp_318=0x7f0701fe;

    public static final int dp_319=0x7f0701ff;

    public static final int dp_32=0x7f070200;

    public static final int dp_320=0x7f070201;

    public static final int dp_321=0x7f070202;

    public static final int dp_322=0x7f070203;

    public static final int dp_323=0x7f070204;

    public static final int dp_324=0x7f070205;

    public static final int dp_325=0x7f070206;

    public static final int dp_326=0x7f070207;

    public static final int dp_327=0x7f070208;

    public static final int dp_328=0x7f070209;

    public static final int dp_329=0x7f07020a;

    public static final int dp_33=0x7f07020b;

    public static final int dp_330=0x7f07020c;

    public static final int dp_331=0x7f07020d;

    public static final int dp_332=0x7f07020e;

    public static final int dp_333=0x7f07020f;

    public static final int dp_334=0x7f070210;

    public static final int dp_335=0x7f070211;

    public static final int dp_336=0x7f070212;

    public static final int dp_337=0x7f070213;

    public static final int dp_338=0x7f070214;

    public static final int dp_339=0x7f070215;

    public static final int dp_34=0x7f070216;

    public static final int dp_340=0x7f070217;

    public static final int dp_341=0x7f070218;

    public static final int dp_342=0x7f070219;

    public static final int dp_343=0x7f07021a;

    public static final int dp_344=0x7f07021b;

    public static final int dp_345=0x7f07021c;

    public static final int dp_346=0x7f07021d;

    public static final int dp_347=0x7f07021e;

    public static final int dp_348=0x7f07021f;

    public static final int dp_349=0x7f070220;

    public static final int dp_35=0x7f070221;

    public static final int dp_350=0x7f070222;

    public static final int dp_351=0x7f070223;

    public static final int dp_352=0x7f070224;

    public static final int dp_353=0x7f070225;

    public static final int dp_354=0x7f070226;

    public static final int dp_355=0x7f070227;

    public static final int dp_356=0x7f070228;

    public static final int dp_357=0x7f070229;

    public static final int dp_358=0x7f07022a;

    public static final int dp_359=0x7f07022b;

    public static final int dp_36=0x7f07022c;

    public static final int dp_360=0x7f07022d;

    public static final int dp_361=0x7f07022e;

    public static final int dp_362=0x7f07022f;

    public static final int dp_363=0x7f070230;

    public static final int dp_364=0x7f070231;

    public static final int dp_365=0x7f070232;

    public static final int dp_366=0x7f070233;

    public static final int dp_367=0x7f070234;

    public static final int dp_368=0x7f070235;

    public static final int dp_369=0x7f070236;

    public static final int dp_37=0x7f070237;

    public static final int dp_370=0x7f070238;

    public static final int dp_371=0x7f070239;

    public static final int dp_372=0x7f07023a;

    public static final int dp_373=0x7f07023b;

    public static final int dp_374=0x7f07023c;

    public static final int dp_375=0x7f07023d;

    public static final int dp_38=0x7f07023e;

    public static final int dp_39=0x7f07023f;

    public static final int dp_4=0x7f070240;

    public static final int dp_40=0x7f070241;

    public static final int dp_41=0x7f070242;

    public static final int dp_42=0x7f070243;

    public static final int dp_43=0x7f070244;

    public static final int dp_44=0x7f070245;

    public static final int dp_45=0x7f070246;

    public static final int dp_46=0x7f070247;

    public static final int dp_47=0x7f070248;

    public static final int dp_48=0x7f070249;

    public static final int dp_49=0x7f07024a;

    public static final int dp_5=0x7f07024b;

    public static final int dp_50=0x7f07024c;

    public static final int dp_51=0x7f07024d;

    public static final int dp_52=0x7f07024e;

    public static final int dp_53=0x7f07024f;

    public static final int dp_54=0x7f070250;

    public static final int dp_55=0x7f070251;

    public static final int dp_56=0x7f070252;

    public static final int dp_57=0x7f070253;

    public static final int dp_58=0x7f070254;

    public static final int dp_59=0x7f070255;

    public static final int dp_6=0x7f070256;

    public static final int dp_60=0x7f070257;

    public static final int dp_61=0x7f070258;

    public static final int dp_62=0x7f070259;

    public static final int dp_63=0x7f07025a;

    public static final int dp_64=0x7f07025b;

    public static final int dp_65=0x7f07025c;

    public static final int dp_66=0x7f07025d;

    public static final int dp_67=0x7f07025e;

    public static final int dp_68=0x7f07025f;

    public static final int dp_69=0x7f070260;

    public static final int dp_7=0x7f070261;

    public static final int dp_70=0x7f070262;

    public static final int dp_71=0x7f070263;

    public static final int dp_72=0x7f070264;

    public static final int dp_73=0x7f070265;

    public static final int dp_74=0x7f070266;

    public static final int dp_75=0x7f070267;

    public static final int dp_76=0x7f070268;

    public static final int dp_77=0x7f070269;

    public static final int dp_78=0x7f07026a;

    public static final int dp_79=0x7f07026b;

    public static final int dp_8=0x7f07026c;

    public static final int dp_80=0x7f07026d;

    public static final int dp_81=0x7f07026e;

    public static final int dp_82=0x7f07026f;

    public static final int dp_83=0x7f070270;

    public static final int dp_84=0x7f070271;

    public static final int dp_85=0x7f070272;

    public static final int dp_86=0x7f070273;

    public static final int dp_87=0x7f070274;

    public static final int dp_88=0x7f070275;

    public static final int dp_89=0x7f070276;

    public static final int dp_9=0x7f070277;

    public static final int dp_90=0x7f070278;

    public static final int dp_91=0x7f070279;

    public static final int dp_92=0x7f07027a;

    public static final int dp_93=0x7f07027b;

    public static final int dp_94=0x7f07027c;

    public static final int dp_95=0x7f07027d;

    public static final int dp_96=0x7f07027e;

    public static final int dp_97=0x7f07027f;

    public static final int dp_98=0x7f070280;

    public static final int dp_99=0x7f070281;

    public static final int header_footer_left_right_padding=0x7f070287;

    public static final int header_footer_top_bottom_padding=0x7f070288;

    public static final int indicator_corner_radius=0x7f070291;

    public static final int indicator_internal_padding=0x7f070292;

    public static final int indicator_right_padding=0x7f070293;

    public static final int pui_list_divider_height=0x7f070433;

    public static final int sp_0=0x7f070447;

    public static final int sp_1=0x7f070448;

    public static final int sp_10=0x7f070449;

    public static final int sp_11=0x7f07044a;

    public static final int sp_12=0x7f07044b;

    public static final int sp_13=0x7f07044c;

    public static final int sp_14=0x7f07044d;

    public static final int sp_15=0x7f07044e;

    public static final int sp_16=0x7f07044f;

    public static final int sp_17=0x7f070450;

    public static final int sp_18=0x7f070451;

    public static final int sp_19=0x7f070452;

    public static final int sp_2=0x7f070453;

    public static final int sp_20=0x7f070454;

    public static final int sp_21=0x7f070455;

    public static final int sp_22=0x7f070456;

    public static final int sp_23=0x7f070457;

    public static final int sp_24=0x7f070458;

    public static final int sp_25=0x7f070459;

    public static final int sp_26=0x7f07045a;

    public static final int sp_27=0x7f07045b;

    public static final int sp_28=0x7f07045c;

    public static final int sp_29=0x7f07045d;

    public static final int sp_3=0x7f07045e;

    public static final int sp_30=0x7f07045f;

    public static final int sp_31=0x7f070460;

    public static final int sp_32=0x7f070461;

    public static final int sp_33=0x7f070462;

    public static final int sp_34=0x7f070463;

    public static final int sp_35=0x7f070464;

    public static final int sp_36=0x7f070465;

    public static final int sp_4=0x7f070466;

    public static final int sp_5=0x7f070467;

    public static final int sp_6=0x7f070468;

    public static final int sp_7=0x7f070469;

    public static final int sp_8=0x7f07046a;

    public static final int sp_9=0x7f07046b;

    private dimen() {}
  }

  public static final class drawable {
    public static final int ic_action_face_selector=0x7f0801be;

    public static final int lib_uikit_bg_corner_fff_radius_18_height_36=0x7f0802bb;

    public static final int lib_uikit_divider_dark_gradient_horizontal=0x7f0802bc;

    public static final int lib_uikit_ic_bottom_sheet_cancel=0x7f0802bd;

    public static final int lib_uikit_ic_bottom_sheet_complete=0x7f0802be;

    public static final int lib_uikit_ic_search_input_clear_gray=0x7f0802bf;

    public static final int lib_uikit_icon_select_square_choose=0x7f0802c0;

    public static final int lib_uikit_icon_select_square_no_choose=0x7f0802c1;

    public static final int lib_uikit_icon_topbar_groy_search_3=0x7f0802c2;

    public static final int lib_uikit_select_check_box_square=0x7f0802c3;

    public static final int lib_uikit_shape_input_select_cursor=0x7f0802c4;

    public static final int pp_default_back_icon=0x7f080308;

    public static final int pp_search_icon=0x7f080309;

    public static final int pui_default_ic_indicator_normal=0x7f080349;

    public static final int pui_default_ic_indicator_selected=0x7f08034a;

    public static final int pui_default_ic_multi_states_empty=0x7f08034b;

    public static final int pui_default_ic_multi_states_error=0x7f08034c;

    public static final int pui_default_ic_multi_states_netoff=0x7f08034d;

    public static final int pui_default_left_back_drawable=0x7f08034e;

    public static final int pui_divider=0x7f08034f;

    public static final int pui_divider_bottom_bitmap=0x7f080350;

    private drawable() {}
  }

  public static final class id {
    public static final int ALIGN_BANNER_BOTTOM=0x7f090000;

    public static final int ALIGN_BASELINE=0x7f090001;

    public static final int ALIGN_BOTTOM=0x7f090002;

    public static final int ALIGN_CENTER=0x7f090003;

    public static final int ALIGN_LEFT=0x7f090004;

    public static final int ALIGN_MIDDLE=0x7f090005;

    public static final int ALIGN_PARENT_BOTTOM=0x7f090006;

    public static final int ALIGN_RIGHT=0x7f090007;

    public static final int DEFAULT=0x7f090015;

    public static final int Full=0x7f09001d;

    public static final int GALLERY_STYLE=0x7f09001e;

    public static final int Half=0x7f09001f;

    public static final int NUMBER=0x7f090026;

    public static final int SQUARE_SCALE_OFFSET=0x7f09002f;

    public static final int bottom=0x7f0900b0;

    public static final int bottomToTop=0x7f0900b1;

    public static final int btn_exception_action=0x7f0900ce;

    public static final int center=0x7f0900f2;

    public static final int custom=0x7f09015a;

    public static final int dialog_view=0x7f09017d;

    public static final int end=0x7f0901bb;

    public static final int iv_exception_icon=0x7f090319;

    public static final int left=0x7f090397;

    public static final int leftToRight=0x7f090398;

    public static final int left_center=0x7f090399;

    public static final int none=0x7f09051c;

    public static final int pui_banner_indicator_container_id=0x7f09058a;

    public static final int pui_banner_viewpage2_id=0x7f09058b;

    public static final int right=0x7f0905c1;

    public static final int rightToLeft=0x7f0905c3;

    public static final int start=0x7f090670;

    public static final int stretch=0x7f09067c;

    public static final int top=0x7f0906db;

    public static final int topToBottom=0x7f0906dd;

    public static final int tv_exception_subtext=0x7f090751;

    public static final int tv_exception_text=0x7f090752;

    public static final int tv_pui_default_multistates_loading_text=0x7f0907ec;

    public static final int v_pui_default_multistates_loading_view=0x7f0908df;

    public static final int view_anchor_bottom=0x7f09091e;

    public static final int view_anchor_top=0x7f09091f;

    private id() {}
  }

  public static final class layout {
    public static final int pui_dialog_layout=0x7f0c02a8;

    public static final int pui_include_default_multistates_exception_layout=0x7f0c02a9;

    public static final int pui_include_default_multistates_loading_layout=0x7f0c02aa;

    private layout() {}
  }

  public static final class string {
    public static final int pui_default_multi_states_action_text=0x7f100507;

    public static final int pui_default_multi_states_empty_text=0x7f100508;

    public static final int pui_default_multi_states_error_text=0x7f100509;

    public static final int pui_default_multi_states_netoff_subtext=0x7f10050a;

    public static final int pui_default_multi_states_netoff_text=0x7f10050b;

    private string() {}
  }

  public static final class style {
    public static final int BANNER=0x7f11000c;

    public static final int Button_Compat=0x7f11011a;

    public static final int ButtonBase_Compat=0x7f11011b;

    public static final int CancelTextDefaultStyle=0x7f11011c;

    public static final int Lib_UIkit_base_dialog_theme=0x7f110150;

    public static final int Lib_UIkit_BaseStyleDialogTheme=0x7f110151;

    public static final int Lib_UIkit_BaseStyleDialogTheme2=0x7f110152;

    public static final int Lib_UIkit_BottomDialogWindowAnim=0x7f110153;

    public static final int Lib_UIkit_TopDialogWindowAnim=0x7f110154;

    public static final int MUITextAppearance=0x7f110155;

    public static final int MUITextAppearance_GridItem=0x7f110156;

    public static final int MUITextAppearance_GridItem_Small=0x7f110157;

    public static final int MUITextAppearance_ListItem=0x7f110158;

    public static final int MUITextAppearance_Title=0x7f110159;

    public static final int MUITextAppearance_Title_Gray=0x7f11015a;

    public static final int MUITextAppearance_Title_Large=0x7f11015b;

    public static final int PPUI=0x7f110171;

    public static final int PPUI_MultiStatesLayout=0x7f110172;

    public static final int PPUI_NoActionBar=0x7f110173;

    public static final int PPUI_TopBar=0x7f110174;

    public static final int PPUIKitBaseTheme=0x7f110175;

    public static final int PPUIKitConfigTheme=0x7f110176;

    public static final int PPUIKitRootTheme=0x7f110177;

    public static final int PUI_Dialog=0x7f110178;

    public static final int PUI_Dialog_Action=0x7f110179;

    public static final int PUI_Dialog_ActionContainer=0x7f11017c;

    public static final int PUI_Dialog_Action_Negative=0x7f11017a;

    public static final int PUI_Dialog_Action_Positive=0x7f11017b;

    public static final int PUI_Dialog_MessageContent=0x7f11017d;

    public static final int PUI_Dialog_Title=0x7f11017e;

    public static final int PUI_RoundButton=0x7f11017f;

    public static final int SellerNegativeTextDefaultStyle=0x7f1101a8;

    public static final int SellerSubmitTextDefaultStyle=0x7f1101a9;

    public static final int SubmitTextDefaultStyle=0x7f1101fa;

    public static final int SubmitTextDefaultStyle01=0x7f1101fb;

    public static final int TextAppearanceBase=0x7f110280;

    private style() {}
  }

  public static final class styleable {
    public static final int AbstractWheelView_isAllVisible=0x00000000;

    public static final int AbstractWheelView_isCyclic=0x00000001;

    public static final int AbstractWheelView_itemOffsetPercent=0x00000002;

    public static final int AbstractWheelView_itemsDimmedAlpha=0x00000003;

    public static final int AbstractWheelView_itemsPadding=0x00000004;

    public static final int AbstractWheelView_selectionDivider=0x00000005;

    public static final int AbstractWheelView_selectionDividerActiveAlpha=0x00000006;

    public static final int AbstractWheelView_selectionDividerDimmedAlpha=0x00000007;

    public static final int AbstractWheelView_visibleItems=0x00000008;

    public static final int PPElevationImageView_clipShadow=0x00000000;

    public static final int PPElevationImageView_compatElevation=0x00000001;

    public static final int PPElevationImageView_forceClip=0x00000002;

    public static final int PPElevationImageView_isTranslucent=0x00000003;

    public static final int PPLabelTabLayout_pui_tabSelectTextSize=0x00000000;

    public static final int PPLabelTabLayout_pui_tabTextSize=0x00000001;

    public static final int PPLabelTabLayout_tabIndicatorColor=0x00000002;

    public static final int PPLabelTabLayout_tabSelectedTextColor=0x00000003;

    public static final int PPLabelTabLayout_tabTextColor=0x00000004;

    public static final int PPMaxHeightRecyclerView_maxHeight=0x00000000;

    public static final int PPMaxHeightScrollView_scrollViewMaxHeight=0x00000000;

    public static final int PPRatioImageView_ratio=0x00000000;

    public static final int PUIBanner_pui_auto_play_interval=0x00000000;

    public static final int PUIBanner_pui_banner_transition_effect=0x00000001;

    public static final int PUIBanner_pui_indicator_background_drawable=0x00000002;

    public static final int PUIBanner_pui_indicator_cell_space=0x00000003;

    public static final int PUIBanner_pui_indicator_horizontal_margin=0x00000004;

    public static final int PUIBanner_pui_indicator_layout_gravity=0x00000005;

    public static final int PUIBanner_pui_indicator_layout_strategy=0x00000006;

    public static final int PUIBanner_pui_indicator_normal_drawable=0x00000007;

    public static final int PUIBanner_pui_indicator_number_background_color=0x00000008;

    public static final int PUIBanner_pui_indicator_number_text_color=0x00000009;

    public static final int PUIBanner_pui_indicator_number_text_size=0x0000000a;

    public static final int PUIBanner_pui_indicator_selected_drawable=0x0000000b;

    public static final int PUIBanner_pui_indicator_style=0x0000000c;

    public static final int PUIBanner_pui_indicator_vertical_margin=0x0000000d;

    public static final int PUIBanner_pui_is_auto_play=0x0000000e;

    public static final int PUIBanner_pui_is_unlimited_cycle=0x0000000f;

    public static final int PUIBanner_pui_view_aspect_ratio=0x00000010;

    public static final int PUIConstraintLayout_android_maxHeight=0x00000001;

    public static final int PUIConstraintLayout_android_maxWidth=0x00000000;

    public static final int PUIConstraintLayout_android_minHeight=0x00000003;

    public static final int PUIConstraintLayout_android_minWidth=0x00000002;

    public static final int PUIConstraintLayout_pui_borderColor=0x00000004;

    public static final int PUIConstraintLayout_pui_borderWidth=0x00000005;

    public static final int PUIConstraintLayout_pui_bottomDividerColor=0x00000006;

    public static final int PUIConstraintLayout_pui_bottomDividerHeight=0x00000007;

    public static final int PUIConstraintLayout_pui_bottomDividerInsetLeft=0x00000008;

    public static final int PUIConstraintLayout_pui_bottomDividerInsetRight=0x00000009;

    public static final int PUIConstraintLayout_pui_hideRadiusSide=0x0000000a;

    public static final int PUIConstraintLayout_pui_leftDividerColor=0x0000000b;

    public static final int PUIConstraintLayout_pui_leftDividerInsetBottom=0x0000000c;

    public static final int PUIConstraintLayout_pui_leftDividerInsetTop=0x0000000d;

    public static final int PUIConstraintLayout_pui_leftDividerWidth=0x0000000e;

    public static final int PUIConstraintLayout_pui_outerNormalColor=0x0000000f;

    public static final int PUIConstraintLayout_pui_radius=0x00000010;

    public static final int PUIConstraintLayout_pui_rightDividerColor=0x00000011;

    public static final int PUIConstraintLayout_pui_rightDividerInsetBottom=0x00000012;

    public static final int PUIConstraintLayout_pui_rightDividerInsetTop=0x00000013;

    public static final int PUIConstraintLayout_pui_rightDividerWidth=0x00000014;

    public static final int PUIConstraintLayout_pui_shadowAlpha=0x00000015;

    public static final int PUIConstraintLayout_pui_shadowElevation=0x00000016;

    public static final int PUIConstraintLayout_pui_topDividerColor=0x00000017;

    public static final int PUIConstraintLayout_pui_topDividerHeight=0x00000018;

    public static final int PUIConstraintLayout_pui_topDividerInsetLeft=0x00000019;

    public static final int PUIConstraintLayout_pui_topDividerInsetRight=0x0000001a;

    public static final int PUIConstraintLayout_pui_useThemeGeneralShadowElevation=0x0000001b;

    public static final int PUIDialogActionContainerCustomDef_pui_dialog_action_container_custom_space_index=0x00000000;

    public static final int PUIDialogActionContainerCustomDef_pui_dialog_action_container_justify_content=0x00000001;

    public static final int PUIDialogActionContainerCustomDef_pui_dialog_action_height=0x00000002;

    public static final int PUIDialogActionContainerCustomDef_pui_dialog_action_space=0x00000003;

    public static final int PUIDialogMessageTvCustomDef_pui_paddingTopWhenNotTitle=0x00000000;

    public static final int PUIDialogTitleTvCustomDef_pui_paddingBottomWhenNotContent=0x00000000;

    public static final int PUIFrameLayout_android_maxHeight=0x00000001;

    public static final int PUIFrameLayout_android_maxWidth=0x00000000;

    public static final int PUIFrameLayout_android_minHeight=0x00000003;

    public static final int PUIFrameLayout_android_minWidth=0x00000002;

    public static final int PUIFrameLayout_pui_borderColor=0x00000004;

    public static final int PUIFrameLayout_pui_borderWidth=0x00000005;

    public static final int PUIFrameLayout_pui_bottomDividerColor=0x00000006;

    public static final int PUIFrameLayout_pui_bottomDividerHeight=0x00000007;

    public static final int PUIFrameLayout_pui_bottomDividerInsetLeft=0x00000008;

    public static final int PUIFrameLayout_pui_bottomDividerInsetRight=0x00000009;

    public static final int PUIFrameLayout_pui_hideRadiusSide=0x0000000a;

    public static final int PUIFrameLayout_pui_leftDividerColor=0x0000000b;

    public static final int PUIFrameLayout_pui_leftDividerInsetBottom=0x0000000c;

    public static final int PUIFrameLayout_pui_leftDividerInsetTop=0x0000000d;

    public static final int PUIFrameLayout_pui_leftDividerWidth=0x0000000e;

    public static final int PUIFrameLayout_pui_outerNormalColor=0x0000000f;

    public static final int PUIFrameLayout_pui_radius=0x00000010;

    public static final int PUIFrameLayout_pui_rightDividerColor=0x00000011;

    public static final int PUIFrameLayout_pui_rightDividerInsetBottom=0x00000012;

    public static final int PUIFrameLayout_pui_rightDividerInsetTop=0x00000013;

    public static final int PUIFrameLayout_pui_rightDividerWidth=0x00000014;

    public static final int PUIFrameLayout_pui_shadowAlpha=0x00000015;

    public static final int PUIFrameLayout_pui_shadowElevation=0x00000016;

    public static final int PUIFrameLayout_pui_topDividerColor=0x00000017;

    public static final int PUIFrameLayout_pui_topDividerHeight=0x00000018;

    public static final int PUIFrameLayout_pui_topDividerInsetLeft=0x00000019;

    public static final int PUIFrameLayout_pui_topDividerInsetRight=0x0000001a;

    public static final int PUIFrameLayout_pui_useThemeGeneralShadowElevation=0x0000001b;

    public static final int PUIFrameLayout_pui_view_aspect_ratio=0x0000001c;

    public static final int PUILinearLayout_android_maxHeight=0x00000001;

    public static final int PUILinearLayout_android_maxWidth=0x00000000;

    public static final int PUILinearLayout_android_minHeight=0x00000003;

    public static final int PUILinearLayout_android_minWidth=0x00000002;

    public static final int PUILinearLayout_pui_borderColor=0x00000004;

    public static final int PUILinearLayout_pui_borderWidth=0x00000005;

    public static final int PUILinearLayout_pui_bottomDividerColor=0x00000006;

    public static final int PUILinearLayout_pui_bottomDividerHeight=0x00000007;

    public static final int PUILinearLayout_pui_bottomDividerInsetLeft=0x00000008;

    public static final int PUILinearLayout_pui_bottomDividerInsetRight=0x00000009;

    public static final int PUILinearLayout_pui_hideRadiusSide=0x0000000a;

    public static final int PUILinearLayout_pui_leftDividerColor=0x0000000b;

    public static final int PUILinearLayout_pui_leftDividerInsetBottom=0x0000000c;

    public static final int PUILinearLayout_pui_leftDividerInsetTop=0x0000000d;

    public static final int PUILinearLayout_pui_leftDividerWidth=0x0000000e;

    public static final int PUILinearLayout_pui_outerNormalColor=0x0000000f;

    public static final int PUILinearLayout_pui_radius=0x00000010;

    public static final int PUILinearLayout_pui_rightDividerColor=0x00000011;

    public static final int PUILinearLayout_pui_rightDividerInsetBottom=0x00000012;

    public static final int PUILinearLayout_pui_rightDividerInsetTop=0x00000013;

    public static final int PUILinearLayout_pui_rightDividerWidth=0x00000014;

    public static final int PUILinearLayout_pui_shadowAlpha=0x00000015;

    public static final int PUILinearLayout_pui_shadowElevation=0x00000016;

    public static final int PUILinearLayout_pui_topDividerColor=0x00000017;

    public static final int PUILinearLayout_pui_topDividerHeight=0x00000018;

    public static final int PUILinearLayout_pui_topDividerInsetLeft=0x00000019;

    public static final int PUILinearLayout_pui_topDividerInsetRight=0x0000001a;

    public static final int PUILinearLayout_pui_useThemeGeneralShadowElevation=0x0000001b;

    public static final int PUILoadingView_android_color=0x00000000;

    public static final int PUILoadingView_pui_loading_view_size=0x00000001;

    public static final int PUIMultiStatesLayout_pui_multistates_action_empty_text=0x00000000;

    public static final int PUIMultiStatesLayout_pui_multistates_action_error_text=0x00000001;

    public static final int PUIMultiStatesLayout_pui_multistates_action_netoff_text=0x00000002;

    public static final int PUIMultiStatesLayout_pui_multistates_empty_is_action_show=0x00000003;

    public static final int PUIMultiStatesLayout_pui_multistates_empty_resId=0x00000004;

    public static final int PUIMultiStatesLayout_pui_multistates_empty_subtext=0x00000005;

    public static final int PUIMultiStatesLayout_pui_multistates_empty_text=0x00000006;

    public static final int PUIMultiStatesLayout_pui_multistates_error_is_action_show=0x00000007;

    public static final int PUIMultiStatesLayout_pui_multistates_error_resId=0x00000008;

    public static final int PUIMultiStatesLayout_pui_multistates_error_subtext=0x00000009;

    public static final int PUIMultiStatesLayout_pui_multistates_error_text=0x0000000a;

    public static final int PUIMultiStatesLayout_pui_multistates_icon_height=0x0000000b;

    public static final int PUIMultiStatesLayout_pui_multistates_icon_width=0x0000000c;

    public static final int PUIMultiStatesLayout_pui_multistates_loading_view_layoutId=0x0000000d;

    public static final int PUIMultiStatesLayout_pui_multistates_netoff_is_action_show=0x0000000e;

    public static final int PUIMultiStatesLayout_pui_multistates_netoff_resId=0x0000000f;

    public static final int PUIMultiStatesLayout_pui_multistates_netoff_subtext=0x00000010;

    public static final int PUIMultiStatesLayout_pui_multistates_netoff_text=0x00000011;

    public static final int PUIMultiStatesLayout_pui_multistates_subtext_color=0x00000012;

    public static final int PUIMultiStatesLayout_pui_multistates_subtext_size=0x00000013;

    public static final int PUIMultiStatesLayout_pui_multistates_text_color=0x00000014;

    public static final int PUIMultiStatesLayout_pui_multistates_text_size=0x00000015;

    public static final int PUIRelativeLayout_android_maxHeight=0x00000001;

    public static final int PUIRelativeLayout_android_maxWidth=0x00000000;

    public static final int PUIRelativeLayout_android_minHeight=0x00000003;

    public static final int PUIRelativeLayout_android_minWidth=0x00000002;

    public static final int PUIRelativeLayout_pui_borderColor=0x00000004;

    public static final int PUIRelativeLayout_pui_borderWidth=0x00000005;

    public static final int PUIRelativeLayout_pui_bottomDividerColor=0x00000006;

    public static final int PUIRelativeLayout_pui_bottomDividerHeight=0x00000007;

    public static final int PUIRelativeLayout_pui_bottomDividerInsetLeft=0x00000008;

    public static final int PUIRelativeLayout_pui_bottomDividerInsetRight=0x00000009;

    public static final int PUIRelativeLayout_pui_hideRadiusSide=0x0000000a;

    public static final int PUIRelativeLayout_pui_leftDividerColor=0x0000000b;

    public static final int PUIRelativeLayout_pui_leftDividerInsetBottom=0x0000000c;

    public static final int PUIRelativeLayout_pui_leftDividerInsetTop=0x0000000d;

    public static final int PUIRelativeLayout_pui_leftDividerWidth=0x0000000e;

    public static final int PUIRelativeLayout_pui_outerNormalColor=0x0000000f;

    public static final int PUIRelativeLayout_pui_radius=0x00000010;

    public static final int PUIRelativeLayout_pui_rightDividerColor=0x00000011;

    public static final int PUIRelativeLayout_pui_rightDividerInsetBottom=0x00000012;

    public static final int PUIRelativeLayout_pui_rightDividerInsetTop=0x00000013;

    public static final int PUIRelativeLayout_pui_rightDividerWidth=0x00000014;

    public static final int PUIRelativeLayout_pui_shadowAlpha=0x00000015;

    public static final int PUIRelativeLayout_pui_shadowElevation=0x00000016;

    public static final int PUIRelativeLayout_pui_topDividerColor=0x00000017;

    public static final int PUIRelativeLayout_pui_topDividerHeight=0x00000018;

    public static final int PUIRelativeLayout_pui_topDividerInsetLeft=0x00000019;

    public static final int PUIRelativeLayout_pui_topDividerInsetRight=0x0000001a;

    public static final int PUIRelativeLayout_pui_useThemeGeneralShadowElevation=0x0000001b;

    public static final int PUIRoundImageView_pui_borderColor=0x00000000;

    public static final int PUIRoundImageView_pui_borderWidth=0x00000001;

    public static final int PUIRoundImageView_pui_radius=0x00000002;

    public static final int PUIRoundImageView_pui_roundAsCircle=0x00000003;

    public static final int PUIRoundImageView_pui_shadowAlpha=0x00000004;

    public static final int PUIRoundImageView_pui_shadowElevation=0x00000005;

    public static final int PUIRoundTextView_pui_borderColor=0x00000000;

    public static final int PUIRoundTextView_pui_borderWidth=0x00000001;

    public static final int PUIRoundTextView_pui_disableAlpha=0x00000002;

    public static final int PUIRoundTextView_pui_disableColor=0x00000003;

    public static final int PUIRoundTextView_pui_gradientOrientation=0x00000004;

    public static final int PUIRoundTextView_pui_isDrawableAdjustBounds=0x00000005;

    public static final int PUIRoundTextView_pui_isRadiusAdjustBounds=0x00000006;

    public static final int PUIRoundTextView_pui_primaryColor=0x00000007;

    public static final int PUIRoundTextView_pui_radius=0x00000008;

    public static final int PUIRoundTextView_pui_radiusBottomLeft=0x00000009;

    public static final int PUIRoundTextView_pui_radiusBottomRight=0x0000000a;

    public static final int PUIRoundTextView_pui_radiusTopLeft=0x0000000b;

    public static final int PUIRoundTextView_pui_radiusTopRight=0x0000000c;

    public static final int PUIRoundTextView_pui_secondaryColor=0x0000000d;

    public static final int PUISpanTextView_pui_image_span_default_align_alignment=0x00000000;

    public static final int PUISpanTextView_pui_image_span_default_marginLeft=0x00000001;

    public static final int PUISpanTextView_pui_image_span_default_marginRight=0x00000002;

    public static final int PUISpanTextView_pui_image_span_height=0x00000003;

    public static final int PUISpanTextView_pui_span_show_when_text_empty=0x00000004;

    public static final int PUITextViewCommAttr_android_background=0x00000006;

    public static final int PUITextViewCommAttr_android_drawablePadding=0x0000000d;

    public static final int PUITextViewCommAttr_android_ellipsize=0x00000004;

    public static final int PUITextViewCommAttr_android_gravity=0x00000005;

    public static final int PUITextViewCommAttr_android_lineSpacingExtra=0x0000000e;

    public static final int PUITextViewCommAttr_android_maxLines=0x0000000b;

    public static final int PUITextViewCommAttr_android_paddingBottom=0x0000000a;

    public static final int PUITextViewCommAttr_android_paddingLeft=0x00000007;

    public static final int PUITextViewCommAttr_android_paddingRight=0x00000009;

    public static final int PUITextViewCommAttr_android_paddingTop=0x00000008;

    public static final int PUITextViewCommAttr_android_singleLine=0x0000000c;

    public static final int PUITextViewCommAttr_android_textColor=0x00000002;

    public static final int PUITextViewCommAttr_android_textColorHint=0x00000003;

    public static final int PUITextViewCommAttr_android_textSize=0x00000000;

    public static final int PUITextViewCommAttr_android_textStyle=0x00000001;

    public static final int PUITopBar_android_background=0x00000000;

    public static final int PUITopBar_android_layout_width=0x00000001;

    public static final int PUITopBar_pui_topbar_custom_view_layout_id=0x00000002;

    public static final int PUITopBar_pui_topbar_custom_view_padding_hor=0x00000003;

    public static final int PUITopBar_pui_topbar_left_back_drawable_id=0x00000004;

    public static final int PUITopBar_pui_topbar_left_back_need_show=0x00000005;

    public static final int PUITopBar_pui_topbar_separator_color=0x00000006;

    public static final int PUITopBar_pui_topbar_separator_height=0x00000007;

    public static final int PUITopBar_pui_topbar_side_imagebutton_height=0x00000008;

    public static final int PUITopBar_pui_topbar_side_imagebutton_margin_hor=0x00000009;

    public static final int PUITopBar_pui_topbar_side_imagebutton_padding=0x0000000a;

    public static final int PUITopBar_pui_topbar_side_imagebutton_width=0x0000000b;

    public static final int PUITopBar_pui_topbar_side_textview_padding_hor=0x0000000c;

    public static final int PUITopBar_pui_topbar_side_textview_text_color=0x0000000d;

    public static final int PUITopBar_pui_topbar_side_textview_text_size=0x0000000e;

    public static final int PUITopBar_pui_topbar_subtitle_text_color=0x0000000f;

    public static final int PUITopBar_pui_topbar_subtitle_text_size=0x00000010;

    public static final int PUITopBar_pui_topbar_title_container_padding_hor=0x00000011;

    public static final int PUITopBar_pui_topbar_title_gravity=0x00000012;

    public static final int PUITopBar_pui_topbar_title_text=0x00000013;

    public static final int PUITopBar_pui_topbar_title_text_color=0x00000014;

    public static final int PUITopBar_pui_topbar_title_text_size=0x00000015;

    public static final int PUITopBar_pui_topbar_title_with_subtitle_text_size=0x00000016;

    public static final int RatingBar_clickable=0x00000000;

    public static final int RatingBar_starCount=0x00000001;

    public static final int RatingBar_starEmpty=0x00000002;

    public static final int RatingBar_starFill=0x00000003;

    public static final int RatingBar_starHalf=0x00000004;

    public static final int RatingBar_starImageSize=0x00000005;

    public static final int RatingBar_starPadding=0x00000006;

    public static final int RatingBar_starStep=0x00000007;

    public static final int RatingBar_stepSize=0x00000008;

    public static final int SearchBarView_background=0x00000000;

    public static final int SearchBarView_enable=0x00000001;

    public static final int SearchBarView_hint=0x00000002;

    public static final int SearchBarView_rigitIconRes=0x00000003;

    public static final int SearchBarView_showSearchIcon=0x00000004;

    public static final int WheelHorizontalView_selectionDividerWidth=0x00000000;

    public static final int WheelVerticalView_selectionDividerHeight=0x00000000;

    public static final int[] AbstractWheelView={ R.attr.isAllVisible, R.attr.isCyclic, R.attr.itemOffsetPercent,
    R.attr.itemsDimmedAlpha, R.attr.itemsPadding, R.attr.selectionDivider, R.attr.selectionDividerActiveAlpha,
    R.attr.selectionDividerDimmedAlpha, R.attr.visibleItems };

    public static final int[] PPElevationImageView={ R.attr.clipShadow, R.attr.compatElevation, R.attr.forceClip, R.attr.isTranslucent };

    public static final int[] PPLabelTabLayout={ R.attr.pui_tabSelectTextSize, R.attr.pui_tabTextSize, R.attr.tabIndicatorColor,
    R.attr.tabSelectedTextColor, R.attr.tabTextColor };

    public static final int[] PPMaxHeightRecyclerView={ R.attr.maxHeight };

    public static final int[] PPMaxHeightScrollView={ R.attr.scrollViewMaxHeight };

    public static final int[] PPRatioImageView={ R.attr.ratio };

    public static final int[] PUIBanner={ R.attr.pui_auto_play_interval, R.attr.pui_banner_transition_effect, R.attr.pui_indicator_background_drawable,
    R.attr.pui_indicator_cell_space, R.attr.pui_indicator_horizontal_margin, R.attr.pui_indicator_layout_gravity,
    R.attr.pui_indicator_layout_strategy, R.attr.pui_indicator_normal_drawable, R.attr.pui_indicator_number_background_color,
    R.attr.pui_indicator_number_text_color, R.attr.pui_indicator_number_text_size, R.attr.pui_indicator_selected_drawable,
    R.attr.pui_indicator_style, R.attr.pui_indicator_vertical_margin, R.attr.pui_is_auto_play, R.attr.pui_is_unlimited_cycle,
    R.attr.pui_view_aspect_ratio };

    public static final int[] PUIConstraintLayout={ android.R.attr.maxWidth, android.R.attr.maxHeight, android.R.attr.minWidth, android.R.attr.minHeight,
    R.attr.pui_borderColor, R.attr.pui_borderWidth, R.attr.pui_bottomDividerColor, R.attr.pui_bottomDividerHeight,
    R.attr.pui_bottomDividerInsetLeft, R.attr.pui_bottomDividerInsetRight, R.attr.pui_hideRadiusSide, R.attr.pui_leftDividerColor,
    R.attr.pui_leftDividerInsetBottom, R.attr.pui_leftDividerInsetTop, R.attr.pui_leftDividerWidth, R.attr.pui_outerNormalColor,
    R.attr.pui_radius, R.attr.pui_rightDividerColor, R.attr.pui_rightDividerInsetBottom, R.attr.pui_rightDividerInsetTop,
    R.attr.pui_rightDividerWidth, R.attr.pui_shadowAlpha, R.attr.pui_shadowElevation, R.attr.pui_topDividerColor,
    R.attr.pui_topDividerHeight, R.attr.pui_topDividerInsetLeft, R.attr.pui_topDividerInsetRight, R.attr.pui_useThemeGeneralShadowElevation };

    public static final int[] PUIDialogActionContainerCustomDef={ R.attr.pui_dialog_action_container_custom_space_index, R.attr.pui_dialog_action_container_justify_content,
    R.attr.pui_dialog_action_height, R.attr.pui_dialog_action_space };

    public static final int[] PUIDialogMessageTvCustomDef={ R.attr.pui_paddingTopWhenNotTitle };

    public static final int[] PUIDialogTitleTvCustomDef={ R.attr.pui_paddingBottomWhenNotContent };

    public static final int[] PUIFrameLayout={ android.R.attr.maxWidth, android.R.attr.maxHeight, android.R.attr.minWidth, android.R.attr.minHeight,
    R.attr.pui_borderColor, R.attr.pui_borderWidth, R.attr.pui_bottomDividerColor, R.attr.pui_bottomDividerHeight,
    R.attr.pui_bottomDividerInsetLeft, R.attr.pui_bottomDividerInsetRight, R.attr.pui_hideRadiusSide, R.attr.pui_leftDividerColor,
    R.attr.pui_leftDividerInsetBottom, R.attr.pui_leftDividerInsetTop, R.attr.pui_leftDividerWidth, R.attr.pui_outerNormalColor,
    R.attr.pui_radius, R.attr.pui_rightDividerColor, R.attr.pui_rightDividerInsetBottom, R.attr.pui_rightDividerInsetTop,
    R.attr.pui_rightDividerWidth, R.attr.pui_shadowAlpha, R.attr.pui_shadowElevation, R.attr.pui_topDividerColor,
    R.attr.pui_topDividerHeight, R.attr.pui_topDividerInsetLeft, R.attr.pui_topDividerInsetRight, R.attr.pui_useThemeGeneralShadowElevation,
    R.attr.pui_view_aspect_ratio };

    public static final int[] PUILinearLayout={ android.R.attr.maxWidth, android.R.attr.maxHeight, android.R.attr.minWidth, android.R.attr.minHeight,
    R.attr.pui_borderColor, R.attr.pui_borderWidth, R.attr.pui_bottomDividerColor, R.attr.pui_bottomDividerHeight,
    R.attr.pui_bottomDividerInsetLeft, R.attr.pui_bottomDividerInsetRight, R.attr.pui_hideRadiusSide, R.attr.pui_leftDividerColor,
    R.attr.pui_leftDividerInsetBottom, R.attr.pui_leftDividerInsetTop, R.attr.pui_leftDividerWidth, R.attr.pui_outerNormalColor,
    R.attr.pui_radius, R.attr.pui_rightDividerColor, R.attr.pui_rightDividerInsetBottom, R.attr.pui_rightDividerInsetTop,
    R.attr.pui_rightDividerWidth, R.attr.pui_shadowAlpha, R.attr.pui_shadowElevation, R.attr.pui_topDividerColor,
    R.attr.pui_topDividerHeight, R.attr.pui_topDividerInsetLeft, R.attr.pui_topDividerInsetRight, R.attr.pui_useThemeGeneralShadowElevation };

    public static final int[] PUILoadingView={ android.R.attr.color, R.attr.pui_loading_view_size };

    public static final int[] PUIMultiStatesLayout={ R.attr.pui_multistates_action_empty_text, R.attr.pui_multistates_action_error_text,
    R.attr.pui_multistates_action_netoff_text, R.attr.pui_multistates_empty_is_action_show, R.attr.pui_multistates_empty_resId,
    R.attr.pui_multistates_empty_subtext, R.attr.pui_multistates_empty_text, R.attr.pui_multistates_error_is_action_show,
    R.attr.pui_multistates_error_resId, R.attr.pui_multistates_error_subtext, R.attr.pui_multistates_error_text,
    R.attr.pui_multistates_icon_height, R.attr.pui_multistates_icon_width, R.attr.pui_multistates_loading_view_layoutId,
    R.attr.pui_multistates_netoff_is_action_show, R.attr.pui_multistates_netoff_resId, R.attr.pui_multistates_netoff_subtext,
    R.attr.pui_multistates_netoff_text, R.attr.pui_multistates_subtext_color, R.attr.pui_multistates_subtext_size,
    R.attr.pui_multistates_text_color, R.attr.pui_multistates_text_size };

    public static final int[] PUIRelativeLayout={ android.R.attr.maxWidth, android.R.attr.maxHeight, android.R.attr.minWidth, android.R.attr.minHeight,
    R.attr.pui_borderColor, R.attr.pui_borderWidth, R.attr.pui_bottomDividerColor, R.attr.pui_bottomDividerHeight,
    R.attr.pui_bottomDividerInsetLeft, R.attr.pui_bottomDividerInsetRight, R.attr.pui_hideRadiusSide, R.attr.pui_leftDividerColor,
    R.attr.pui_leftDividerInsetBottom, R.attr.pui_leftDividerInsetTop, R.attr.pui_leftDividerWidth, R.attr.pui_outerNormalColor,
    R.attr.pui_radius, R.attr.pui_rightDividerColor, R.attr.pui_rightDividerInsetBottom, R.attr.pui_rightDividerInsetTop,
    R.attr.pui_rightDividerWidth, R.attr.pui_shadowAlpha, R.attr.pui_shadowElevation, R.attr.pui_topDividerColor,
    R.attr.pui_topDividerHeight, R.attr.pui_topDividerInsetLeft, R.attr.pui_topDividerInsetRight, R.attr.pui_useThemeGeneralShadowElevation };

    public static final int[] PUIRoundImageView={ R.attr.pui_borderColor, R.attr.pui_borderWidth, R.attr.pui_radius, R.attr.pui_roundAsCircle,
    R.attr.pui_shadowAlpha, R.attr.pui_shadowElevation };

    public static final int[] PUIRoundTextView={ R.attr.pui_borderColor, R.attr.pui_borderWidth, R.attr.pui_disableAlpha, R.attr.pui_disableColor,
    R.attr.pui_gradientOrientation, R.attr.pui_isDrawableAdjustBounds, R.attr.pui_isRadiusAdjustBounds, R.attr.pui_primaryColor,
    R.attr.pui_radius, R.attr.pui_radiusBottomLeft, R.attr.pui_radiusBottomRight, R.attr.pui_radiusTopLeft,
    R.attr.pui_radiusTopRight, R.attr.pui_secondaryColor };

    public static final int[] PUISpanTextView={ R.attr.pui_image_span_default_align_alignment, R.attr.pui_image_span_default_marginLeft,
    R.attr.pui_image_span_default_marginRight, R.attr.pui_image_span_height, R.attr.pui_span_show_when_text_empty };

    public static final int[] PUITextViewCommAttr={ android.R.attr.textSize, android.R.attr.textStyle, android.R.attr.textColor, android.R.attr.textColorHint,
    android.R.attr.ellipsize, android.R.attr.gravity, android.R.attr.background, android.R.attr.paddingLeft,
    android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom, android.R.attr.maxLines,
    android.R.attr.singleLine, android.R.attr.drawablePadding, android.R.attr.lineSpacingExtra };

    public static final int[] PUITopBar={ android.R.attr.background, android.R.attr.layout_width, R.attr.pui_topbar_custom_view_layout_id, R.attr.pui_topbar_custom_view_padding_hor,
    R.attr.pui_topbar_left_back_drawable_id, R.attr.pui_topbar_left_back_need_show, R.attr.pui_topbar_separator_color,
    R.attr.pui_topbar_separator_height, R.attr.pui_topbar_side_imagebutton_height, R.attr.pui_topbar_side_imagebutton_margin_hor,
    R.attr.pui_topbar_side_imagebutton_padding, R.attr.pui_topbar_side_imagebutton_width, R.attr.pui_topbar_side_textview_padding_hor,
    R.attr.pui_topbar_side_textview_text_color, R.attr.pui_topbar_side_textview_text_size, R.attr.pui_topbar_subtitle_text_color,
    R.attr.pui_topbar_subtitle_text_size, R.attr.pui_topbar_title_container_padding_hor, R.attr.pui_topbar_title_gravity,
    R.attr.pui_topbar_title_text, R.attr.pui_topbar_title_text_color, R.attr.pui_topbar_title_text_size,
    R.attr.pui_topbar_title_with_subtitle_text_size };

    public static final int[] RatingBar={ R.attr.clickable, R.attr.starCount, R.attr.starEmpty, R.attr.starFill,
    R.attr.starHalf, R.attr.starImageSize, R.attr.starPadding, R.attr.starStep,
    R.attr.stepSize };

    public static final int[] SearchBarView={ R.attr.background, R.attr.enable, R.attr.hint, R.attr.rigitIconRes,
    R.attr.showSearchIcon };

    public static final int[] WheelHorizontalView={ R.attr.selectionDividerWidth };

    public static final int[] WheelVerticalView={ R.attr.selectionDividerHeight };

    private styleable() {}
  }
}
