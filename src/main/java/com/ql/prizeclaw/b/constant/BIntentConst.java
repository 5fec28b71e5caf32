/*
 * Shared key string for the intent extra holding the game wawa name.
 */
package com.ql.prizeclaw.b.constant;

public class BIntentConst {
    public static final String EXTRA_GAME_WAWA_NAME = "extra_game_wawa_name";

}
