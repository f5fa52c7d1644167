// Stand-in for the Gensee SDK's PingEntity (not served): one network line of a live room.
package com.gensee.entity;

public class PingEntity {
    private String description;
    private String idcId;
    private String code;

    public String getDescription() { return description; }
    public String getIdcId() { return idcId; }
    public String getCode() { return code; }
}
