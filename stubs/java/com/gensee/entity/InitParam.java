// Stand-in for the Gensee SDK's InitParam (not served): join parameters the app sets.
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {
    private String domain;
    private String number;
    private String nickName;
    private String joinPwd;
    private ServiceType serviceType;
    private long userId;

    public void setDomain(String domain) { this.domain = domain; }
    public void setNumber(String number) { this.number = number; }
    public String getNumber() { return number; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getNickName() { return nickName; }
    public void setJoinPwd(String joinPwd) { this.joinPwd = joinPwd; }
    public void setServiceType(ServiceType serviceType) { this.serviceType = serviceType; }
    public void setUserId(long userId) { this.userId = userId; }
    public long getUserId() { return userId; }
}
