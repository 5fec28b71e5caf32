/*
 * Plain mutable holder for three int amounts, all set by the constructor, and a long time that
 * only setTime fills in; every field has a getter and setter except that time has no constructor
 * argument.
 */
package com.ql.prizeclaw.b.model.entity;

public class B_ScoreExchangeBean
{
    private int coins;
    private int score;
    private int count;
    /**
     * Stays 0 until setTime is called, since the constructor never assigns it.
     */
    private long time;


    public B_ScoreExchangeBean(int coins,int score,int count)
    {
        this.coins = coins;
        this.score = score;
        this.count = count;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public int getCount()
    {
        return count;
    }

    public int getCoins()
    {
        return coins;
    }

    public long getTime()
    {
        return time;
    }

    public int getScore()
    {
        return score;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setCoins(int coins)
    {
        this.coins = coins;
    }

    public void setScore(int score)
    {
        this.score = score;
    }
}
