package com.ql.bookstore.resource;

public final class R {
    private R() {}

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165259;

        public static final int defaultFontSize = 2131165271;

        public static final int design_fab_size_normal = 2131165290;

        public static final int devider_line_height = 2131165316;

        public static final int dp_1 = 2131165319;

        public static final int dp_10 = 2131165320;

        public static final int dp_100 = 2131165321;

        public static final int dp_102 = 2131165322;

        public static final int dp_103 = 2131165323;

        public static final int dp_105 = 2131165324;

        public static final int dp_108 = 2131165325;

        public static final int dp_110 = 2131165326;

        public static final int dp_112 = 2131165327;

        public static final int dp_114 = 2131165328;

        public static final int dp_116 = 2131165329;

        public static final int dp_117 = 2131165330;

        public static final int dp_118 = 2131165331;

        public static final int dp_12 = 2131165332;

        public static final int dp_120 = 2131165333;

        public static final int dp_122 = 2131165334;

        public static final int dp_126 = 2131165335;

        public static final int dp_128 = 2131165336;

        public static final int dp_13 = 2131165337;

        public static final int dp_130 = 2131165338;

        public static final int dp_131 = 2131165339;

        public static final int dp_134 = 2131165340;

        public static final int dp_135 = 2131165341;

        public static final int dp_138 = 2131165342;

        public static final int dp_139 = 2131165343;

        public static final int dp_14 = 2131165344;

        public static final int dp_140 = 2131165345;

        public static final int dp_142 = 2131165346;

        public static final int dp_144 = 2131165347;

        public static final int dp_145 = 2131165348;

        public static final int dp_147 = 2131165349;

        public static final int dp_148 = 2131165350;

        public static final int dp_15 = 2131165351;

        public static final int dp_150 = 2131165352;

        public static final int dp_152 = 2131165353;

        public static final int dp_155 = 2131165354;

        public static final int dp_156 = 2131165355;

        public static final int dp_16 = 2131165356;

        public static final int dp_160 = 2131165357;

        public static final int dp_162 = 2131165358;

        public static final int dp_166 = 2131165359;

        public static final int dp_168 = 2131165360;

        public static final int dp_17 = 2131165361;

        public static final int dp_170 = 2131165362;

        public static final int dp_172 = 2131165363;

        public static final int dp_174 = 2131165364;

        public static final int dp_177 = 2131165365;

        public static final int dp_18 = 2131165366;

        public static final int dp_180 = 2131165367;

        public static final int dp_188 = 2131165368;

        public static final int dp_189 = 2131165369;

        public static final int dp_192 = 2131165370;

        public static final int dp_194 = 2131165371;

        public static final int dp_196 = 2131165372;

        public static final int dp_2 = 2131165373;

        public static final int dp_20 = 2131165374;

        public static final int dp_200 = 2131165375;

        public static final int dp_202 = 2131165376;

        public static final int dp_204 = 2131165377;

        public static final int dp_206 = 2131165378;

        public static final int dp_21 = 2131165379;

        public static final int dp_210 = 2131165380;

        public static final int dp_216 = 2131165381;

        public static final int dp_218 = 2131165382;

        public static final int dp_22 = 2131165383;

        public static final int dp_220 = 2131165384;

        public static final int dp_223 = 2131165385;

        public static final int dp_224 = 2131165386;

        public static final int dp_23 = 2131165387;

        public static final int dp_231 = 2131165388;

        public static final int dp_233 = 2131165389;

        public static final int dp_239 = 2131165390;

        public static final int dp_24 = 2131165391;

        public static final int dp_245 = 2131165392;

        public static final int dp_246 = 2131165393;

        public static final int dp_249 = 2131165394;

        public static final int dp_25 = 2131165395;

        public static final int dp_252 = 2131165396;

        public static final int dp_256 = 2131165397;

        public static final int dp_257 = 2131165398;

        public static final int dp_26 = 2131165399;

        public static final int dp_260 = 2131165400;

        public static final int dp_265 = 2131165401;

        public static final int dp_266 = 2131165402;

        public static final int dp_269 = 2131165403;

        public static final int dp_27 = 2131165404;

        public static final int dp_273 = 2131165405;

        public static final int dp_275 = 2131165406;

        public static final int dp_276 = 2131165407;

        public static final int dp_28 = 2131165408;

        public static final int dp_280 = 2131165409;

        public static final int dp_283 = 2131165410;

        public static final int dp_29 = 2131165411;

        public static final int dp_296 = 2131165412;

        public static final int dp_3 = 2131165413;

        public static final int dp_30 = 2131165414;

        public static final int dp_300 = 2131165415;

        public static final int dp_307 = 2131165416;

        public static final int dp_31 = 2131165417;

        public static final int dp_310 = 2131165418;

        public static final int dp_312 = 2131165419;

        public static final int dp_313 = 2131165420;

        public static final int dp_314 = 2131165421;

        public static final int dp_315 = 2131165422;

        public static final int dp_319 = 2131165423;

        public static final int dp_32 = 2131165424;

        public static final int dp_320 = 2131165425;

        public static final int dp_322 = 2131165426;

        public static final int dp_329 = 2131165427;

        public static final int dp_33 = 2131165428;

        public static final int dp_334 = 2131165429;

        public static final int dp_336 = 2131165430;

        public static final int dp_34 = 2131165431;

        public static final int dp_342 = 2131165432;

        public static final int dp_346 = 2131165433;

        public static final int dp_35 = 2131165434;

        public static final int dp_352 = 2131165435;

        public static final int dp_36 = 2131165436;

        public static final int dp_370 = 2131165437;

        public static final int dp_38 = 2131165438;

        public static final int dp_386 = 2131165439;

        public static final int dp_395 = 2131165440;

        public static final int dp_4 = 2131165441;

        public static final int dp_40 = 2131165442;

        public static final int dp_400 = 2131165443;

        public static final int dp_42 = 2131165444;

        public static final int dp_430 = 2131165445;

        public static final int dp_431 = 2131165446;

        public static final int dp_435 = 2131165447;

        public static final int dp_44 = 2131165448;

        public static final int dp_445 = 2131165449;

        public static final int dp_45 = 2131165450;

        public static final int dp_46 = 2131165451;

        public static final int dp_47 = 2131165452;

        public static final int dp_48 = 2131165453;

        public static final int dp_484 = 2131165454;

        public static final int dp_49 = 2131165455;

        public static final int dp_5 = 2131165456;

        public static final int dp_50 = 2131165457;

        public static final int dp_52 = 2131165458;

        public static final int dp_53 = 2131165459;

        public static final int dp_54 = 2131165460;

        public static final int dp_55 = 2131165461;

        public static final int dp_56 = 2131165462;

        public static final int dp_58 = 2131165463;

        public static final int dp_59 = 2131165464;

        public static final int dp_6 = 2131165465;

        public static final int dp_60 = 2131165466;

        public static final int dp_62 = 2131165467;

        public static final int dp_63 = 2131165468;

        public static final int dp_64 = 2131165469;

        public static final int dp_65 = 2131165470;

        public static final int dp_66 = 2131165471;

        public static final int dp_68 = 2131165472;

        public static final int dp_69 = 2131165473;

        public static final int dp_7 = 2131165474;

        public static final int dp_70 = 2131165475;

        public static final int dp_72 = 2131165476;

        public static final int dp_73 = 2131165477;

        public static final int dp_76 = 2131165478;

        public static final int dp_79 = 2131165479;

        public static final int dp_8 = 2131165480;

        public static final int dp_80 = 2131165481;

        public static final int dp_82 = 2131165482;

        public static final int dp_83 = 2131165483;

        public static final int dp_84 = 2131165484;

        public static final int dp_86 = 2131165485;

        public static final int dp_87 = 2131165486;

        public static final int dp_89 = 2131165487;

        public static final int dp_9 = 2131165488;

        public static final int dp_90 = 2131165489;

        public static final int dp_92 = 2131165490;

        public static final int dp_94 = 2131165491;

        public static final int dp_95 = 2131165492;

        public static final int dp_96 = 2131165493;

        public static final int dp_98 = 2131165494;

        public static final int dp_n_120 = 2131165495;

        public static final int dp_n_15 = 2131165496;

        public static final int dp_n_200 = 2131165497;

        public static final int dp_n_23 = 2131165498;

        public static final int dp_n_269 = 2131165499;

        public static final int dp_n_40 = 2131165500;

        public static final int sp_12 = 2131165582;

        public static final int statusbar_height = 2131165584;

        public static final int text_size_10 = 2131165589;

        public static final int text_size_11 = 2131165590;

        public static final int text_size_12 = 2131165591;

        public static final int text_size_13 = 2131165592;

        public static final int text_size_14 = 2131165593;

        public static final int text_size_15 = 2131165594;

        public static final int text_size_16 = 2131165595;

        public static final int text_size_17 = 2131165596;

        public static final int text_size_18 = 2131165597;

        public static final int text_size_19 = 2131165598;

        public static final int text_size_20 = 2131165599;

        public static final int text_size_21 = 2131165600;

        public static final int text_size_22 = 2131165601;

        public static final int text_size_23 = 2131165602;

        public static final int text_size_28 = 2131165603;

        public static final int text_size_30 = 2131165604;

        public static final int toolbar_height = 2131165605;

        private dimen() {}
    }
}
