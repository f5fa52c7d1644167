package com.ixneren.dxkt.component;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 服务器接口，路径相对 Constants.BASE_URL
 */
public interface IxnerenApi {

    // ---- main ----


    // ---- login ----


    // ---- home ----


    // ---- discovery ----


    // ---- coursecenter ----


    // ---- player ----


    // ---- live ----


    // ---- qa ----


    // ---- download ----


    // ---- studycenter ----


    // ---- personal ----

}
