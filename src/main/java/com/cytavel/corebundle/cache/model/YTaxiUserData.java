/*
 * Holds session fields with preset defaults. It is Serializable with a fixed serialVersionUID so
 * it can be cached, and save stores this instance through UserDataCache.
 */
package com.cytavel.corebundle.cache.model;

import com.cytavel.corebundle.cache.UserDataCache;

import java.io.Serializable;

public class YTaxiUserData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String token = "";
    public String key = "";
    public String driverCode = "";
    public String guid = "";
    public String mobile = "";
    public int status = -1;
    public int needPass = 1;


    public void save() {
        UserDataCache.saveUserData(this);
    }
}
