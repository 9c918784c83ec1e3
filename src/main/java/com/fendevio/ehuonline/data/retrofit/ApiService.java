package com.fendevio.ehuonline.data.retrofit;

import com.fendevio.ehuonline.data.retrofit.result_model.Banner;
import com.fendevio.ehuonline.data.retrofit.result_model.Order;
import com.fendevio.ehuonline.data.retrofit.result_model.Result;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultArticle;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultCancelOrder;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultCommen;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultList;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultOrder;
import com.fendevio.ehuonline.data.retrofit.result_model.ResultUser;
import com.fendevio.ehuonline.data.retrofit.result_model.UploadAvatarResult;
import com.squareup.okhttp.RequestBody;

import java.util.Map;

import rx.Observable;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.http.Query;

/**
 * Retrofit Service层
 */
public interface ApiService {

    /**
     * 获取注册码
     * @param phone
     * @return
     */
    @POST("Json/App/Invoke.aspx")
    Observable<Result<ResultCommen>> getRegCode(@Query(value = "JsonRequest",encoded = true) String phone);

    /**
     * 上传头像
     * @param map
     * @return
     */
    @Multipart
    @POST("Json/App/UploadAvatar.aspx")
    Observable<UploadAvatarResult> uploadAvatar(@PartMap() Map<String, RequestBody> map);

    /**
     * 注册新用户
     * @param JsonRequest
     * @return
     */
    @POST("Json/App/Invoke.aspx")
    Observable<Result<ResultUser>> regNewUser(@Query(value = "JsonRequest",encoded = true) String JsonRequest);

    /**
     * 登陆
     * @param JsonRequest
     * @return
     */
    @POST("Json/App/Invoke.aspx")
    Observable<Result<ResultUser>> getLoginUser(@Query(value = "JsonRequest",encoded = true) String JsonRequest);

    /**
     * 获取修改密码的注册码
     * @param JsonRequest
     * @return
     */
    @POST("Json/App/Invoke.aspx")
    Observable<Result<ResultCommen>> getPasswordCode(@Query(value = "JsonRequest",encoded = true) String JsonRequest);

    /**
     * 重置密码
     * @param JsonRequest
     * @return
     */
    @POST("Json/App/Invoke.aspx")
    Observable<Result<ResultCommen>> resetPassword(@Query(value = "JsonRequest",encoded = true) String JsonRequest);

    /**
     * 修改密码
     * @param JsonRequest
     * @return
     */
    @POST("Json/App/Invoke.aspx")
    Observable<Result<ResultCommen>> updatePassword(@Query(value = "JsonRequest",encoded = true) String JsonRequest);

    /**
     * 获取首页Banner
     * @param JsonRequest
     * @return
     */
    @POST("Json/App/Invoke.aspx")
    Observable<Result<ResultList<Banner>>> getUserBanner(@Query(value = "JsonRequest",encoded = true) String JsonRequest);

    /**
     * 提交订单信息
     * @param JsonRequest
     * @return
     */
    @POST("Json/App/Invoke.aspx")
    Observable<Result<ResultOrder>> submitOrder(@Query(value = "JsonRequest",encoded = true) String JsonRequest);

    /**
     * 获取文章详情
     * @param JsonRequest
     * @return
     */
    @POST("Json/App/Invoke.aspx")
    Observable<Result<ResultArticle>> getArticleDetail(@Query(value = "JsonRequest",encoded = true) String JsonRequest);

    /**
     * 获取订单列表
     * @param JsonRequest
     * @return
     */
    @POST("Json/App/Invoke.aspx")
    Observable<Result<ResultList<Order>>> getOrderList(@Query(value = "JsonRequest",encoded = true) String JsonRequest);

    /**
     * 订单完成
     * @param JsonRequest
     * @return
     */
    @POST("Json/App/Invoke.aspx")
    Observable<Result<ResultCommen>> completeOrder(@Query(value = "JsonRequest",encoded = true) String JsonRequest);

    /**
     * 取消订单
     * @param JsonRequest
     * @return
     */
    @POST("Json/App/Invoke.aspx")
    Observable<Result<ResultCancelOrder>> cancelOrder(@Query(value = "JsonRequest",encoded = true) String JsonRequest);
}
