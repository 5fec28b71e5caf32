/*
 * Holds one notification entry: who it is about (nickname, avatar, name), what happened (message,
 * result, classify, is_kgold), when (create_time, time), and the gains in cash, gold and score.
 * busid, create_time and time are kept as Strings, and nothing in this class parses them.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class NotificationInfoBean {
	private	String nickname;
	private	String message;
	private	String avatar;
	private	String busid;
	private	String create_time;
	private	String time;
	private	String name;
	private	double gain_cash;
	private	int gain_gold;
	private	int gain_score;
	private	int result;
	private	int classify;
	private	int is_kgold;
	private	boolean is_book_machine;

	public NotificationInfoBean() {
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBusid() {
		return busid;
	}

	public int getClassify() {
		return classify;
	}

	public String getCreate_time() {
		return create_time;
	}

	/**
	 * Returns the same gain_score as getGain_score, so both getters always agree.
	 */
	public int getGainScore(){
		return gain_score;
	}

	public double getGain_cash() {
		return gain_cash;
	}

	public int getGain_gold() {
		return gain_gold;
	}

	public int getGain_score() {
		return gain_score;
	}

	public int getIs_kgold() {
		return is_kgold;
	}

	public String getMessage() {
		return message;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public int getResult() {
		return result;
	}

	public String getTime() {
		return time;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBusid(String busid) {
		this.busid = busid;
	}

	public void setClassify(int classify) {
		this.classify = classify;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setGain_cash(double gain_cash) {
		this.gain_cash = gain_cash;
	}

	public void setGain_gold(int gain_gold) {
		this.gain_gold = gain_gold;
	}

	public void setGain_score(int gain_score) {
		this.gain_score = gain_score;
	}

	public void setIs_kgold(int is_kgold) {
		this.is_kgold = is_kgold;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Sets only nickname and name. Every other field keeps its Java default of null, 0, 0.0 or
	 * false.
	 */
	public NotificationInfoBean(String nickname,String name){
		this.nickname = nickname;
		this.name = name;
	}
}
