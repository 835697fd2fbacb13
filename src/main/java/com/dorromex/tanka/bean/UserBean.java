/*
 * Holds one user's account record as plain fields with matching getters and setters, plus a block
 * of expert fields and reward_rules. Only expert_id is an int and every other field is a String,
 * so flags such as disabled, status, audit_status and is_show are compared as text, and times and
 * ids are never parsed here. No setter checks or converts its argument.
 */
package com.dorromex.tanka.bean;

public class UserBean {

    /**
     * user_id, user_name and nick_name are separate fields, and setting one leaves the others
     * unchanged.
     */
    private String user_id;
    private String user_name;
    private String mobile;
    private String sex;
    private String head_pic;
    private String password;
    private String nick_name;
    /**
     * disabled, status and is_show hold text, so tests compare strings, for example
     * "1".equals(getDisabled()), which is false when the field is null.
     */
    private String disabled;
    /**
     * Kept as text in whatever form it was set, so ordering two users by this field compares
     * characters, not instants.
     */
    private String register_time;
    private String user_desc;
    private String third_type;
    private String open_id;
    private String status;
    /**
     * experts_id is a String and expert_id is an int; the two are independent fields, and
     * expert_id reads 0 until set.
     */
    private String experts_id;
    private int expert_id;
    /**
     * The expert_ fields from here to expert_desc are plain strings, stored exactly as passed to
     * their setters.
     */
    private String expert_type;
    private String expert_name;
    private String expert_idcard;
    private String expert_phone;
    private String expert_qq;
    private String expert_wx;
    private String expert_email;
    private String expert_desc;
    /**
     * audit_status is text as well and is compared the same way as status.
     */
    private String audit_status;
    private String is_show;

    /**
     * The accessors for reward_rules sit above its declaration, and field order in Java does not
     * affect them.
     */
    public String getReward_rules() {
        return reward_rules;
    }

    public void setReward_rules(String reward_rules) {
        this.reward_rules = reward_rules;
    }

    /**
     * Null until setReward_rules is called.
     */
    private String reward_rules;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getDisabled() {
        return disabled;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getUser_desc() {
        return user_desc;
    }

    public void setUser_desc(String user_desc) {
        this.user_desc = user_desc;
    }

    public String getThird_type() {
        return third_type;
    }

    public void setThird_type(String third_type) {
        this.third_type = third_type;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExperts_id() {
        return experts_id;
    }

    public void setExperts_id(String experts_id) {
        this.experts_id = experts_id;
    }

    /**
     * Returns the primitive, so an unset value cannot be told apart from an explicit 0.
     */
    public int getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(int expert_id) {
        this.expert_id = expert_id;
    }

    public String getExpert_type() {
        return expert_type;
    }

    public void setExpert_type(String expert_type) {
        this.expert_type = expert_type;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public void setExpert_name(String expert_name) {
        this.expert_name = expert_name;
    }

    public String getExpert_idcard() {
        return expert_idcard;
    }

    public void setExpert_idcard(String expert_idcard) {
        this.expert_idcard = expert_idcard;
    }

    public String getExpert_phone() {
        return expert_phone;
    }

    public void setExpert_phone(String expert_phone) {
        this.expert_phone = expert_phone;
    }

    public String getExpert_qq() {
        return expert_qq;
    }

    public void setExpert_qq(String expert_qq) {
        this.expert_qq = expert_qq;
    }

    public String getExpert_wx() {
        return expert_wx;
    }

    public void setExpert_wx(String expert_wx) {
        this.expert_wx = expert_wx;
    }

    public String getExpert_email() {
        return expert_email;
    }

    public void setExpert_email(String expert_email) {
        this.expert_email = expert_email;
    }

    public String getExpert_desc() {
        return expert_desc;
    }

    public void setExpert_desc(String expert_desc) {
        this.expert_desc = expert_desc;
    }

    public String getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(String audit_status) {
        this.audit_status = audit_status;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }
}
