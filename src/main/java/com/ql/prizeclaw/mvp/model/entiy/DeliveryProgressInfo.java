package com.ql.prizeclaw.mvp.model.entiy;

/**
 * Read-only view of one prize order's delivery progress. It carries order ids and states, the
 * prize name and cover, two creation times, courier details, recipient contact fields, and number
 * and password strings. virtual_type sits next to status and catch_order_status. No setters or
 * constructors are declared, so every field stays at its default (null or 0) unless it is filled
 * directly.
 */
public class DeliveryProgressInfo {

    private int poid;
    private int coid;
    private int status;
    private int catch_order_status;
    private int virtual_type;
    private String name;
    private String cover;
    private long create_time;
    private long record_create_time;
    private String order_no;
    private String delivery_type;
    private String delivery_order_no;
    private String nickname;
    private String user_name;
    private String phone;
    private String address;
    private String detail_address;
    private String number;
    private String password;

    public int getPoid() {
        return poid;
    }

    public int getCoid() {
        return coid;
    }

    public int getStatus() {
        return status;
    }

    public int getCatch_order_status() {
        return catch_order_status;
    }

    public int getVirtual_type() {
        return virtual_type;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getRecord_create_time() {
        return record_create_time;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getDelivery_type() {
        return delivery_type;
    }

    public String getDelivery_order_no() {
        return delivery_order_no;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public String getNumber() {
        return number;
    }

    public String getPassword() {
        return password;
    }
}
