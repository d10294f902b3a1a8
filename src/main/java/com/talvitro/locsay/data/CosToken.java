/*
 * Holds the temporary object-store keys for one account as String fields, with a getter and setter
 * for each; nothing is checked or converted on the way in or out.
 */
package com.talvitro.locsay.data;

/**
 * Temporary keys for the object store, stored per account. The times are in seconds, as strings.
 */
public class CosToken {

    /**
     * Boxed, so it is null until setId is called; it is separate from account, which is the value
     * the class comment says the rows are stored by.
     */
    private Long id;
    private String account;
    private String access_token;
    private String tmp_secret_id;
    private String tmp_secret_key;
    private String session_token;
    private String request_id;
    /**
     * start_time, server_time and expired_time are seconds kept as Strings, so testing for expiry
     * needs parsing, such as comparing Long.parseLong(expired_time) with
     * System.currentTimeMillis() / 1000. A null or non-numeric value makes parseLong throw
     * NumberFormatException.
     */
    private String start_time;
    private String server_time;
    private String expired_time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getTmp_secret_id() {
        return tmp_secret_id;
    }

    public void setTmp_secret_id(String tmp_secret_id) {
        this.tmp_secret_id = tmp_secret_id;
    }

    public String getTmp_secret_key() {
        return tmp_secret_key;
    }

    public void setTmp_secret_key(String tmp_secret_key) {
        this.tmp_secret_key = tmp_secret_key;
    }

    public String getSession_token() {
        return session_token;
    }

    public void setSession_token(String session_token) {
        this.session_token = session_token;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }
}
