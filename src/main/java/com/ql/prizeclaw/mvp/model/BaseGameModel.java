/*
 * Declares the network calls shared by the game models. Each call takes an Observer that receives
 * the outcome, since every method returns void.
 */
package com.ql.prizeclaw.mvp.model;

import io.reactivex.Observer;

public interface BaseGameModel {
    void uploadCollectionData(String data, Observer observer);

    void getAdminChats(String ssid, Observer observer);

    void commitMachineIssue(int busid, int miid, Observer observer);

    void getMachineIssues(int classify, Observer observer);

    void getAppealProblems(int classify, Observer observer);

    void appealRecord(String reason, int prid, Observer observer);

    /**
     * startGame, finishGame, getRoomInfo and getPlayerInfo all take the same pmid, while
     * appealRecord keys on prid.
     */
    void startGame(int pmid, Observer observer);

    void getRecords(int page, int limit, Observer observer);

    void finishGame(int pmid, Observer observer);

    void getRoomInfo(int pmid, Observer observer);

    void getPlayerInfo(int pmid, Observer observer);
}
