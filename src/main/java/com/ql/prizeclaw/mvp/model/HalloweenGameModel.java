/*
 * Adds Halloween-game calls to the shared game model. Most of them identify a game by hmid plus
 * optid and a location, and the two weapon calls and the move call also take a String action.
 */
package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

public interface HalloweenGameModel extends BaseGameModel {
    /**
     * Odds are fetched by ssid, while startHalloweenGame takes odds as an int.
     */
    void getHalloweenOdds(String ssid, Observer observer);

    void appealHalloweenRecord(String reason, int hrid, int apid, Observer observer);

    void autoHalloweenGame(int hmid, int optid, int status, int location, Observer observer);

    void finishHalloweenGame(int hmid, int optid, int location, Observer observer);

    void switchHalloweenWeapon(int hmid, int optid, String action, int location, Observer observer);

    void reinforceHalloweenWeapon(int hmid, int optid, String action, int location, Observer observer);

    /**
     * Here location is an int, while reinforceHalloweenWeapon takes action as a String in that place.
     */
    void scoreHalloweenGame(int hmid, int optid, int location, Observer observer);

    /**
     * Unlike startHalloweenGameAt, this start call takes a gameId and odds instead of an hmid.
     */
    void startHalloweenGame(int gameId, int location, int odds, Observer observer);

    void startHalloweenGameAt(int hmid, int location, Observer observer);

    void launchHalloweenGame(int hmid, int optid, int location, Observer observer);

    void moveHalloweenGame(int hmid, int optid, String action, int location, Observer observer);
}
