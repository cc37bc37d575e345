package com.valderen.adutech.config.http.login.api;

import com.valderen.adutech.config.http.model.ValdeRenServerReturnResponse;
import com.valderen.adutech.config.http.model.vo.ValdeRenUserInfoVo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Description：用户相关 API
 */
public interface UserApi {

    /**
     * 获取用户信息
     *
     * @param clientId 客户端 ID
     * @return 用户信息响应
     */
    @GET("system/user/profile")
    Call<ValdeRenServerReturnResponse<ValdeRenUserInfoVo>> getInfo(
            @Header("clientId") String clientId
    );
}
