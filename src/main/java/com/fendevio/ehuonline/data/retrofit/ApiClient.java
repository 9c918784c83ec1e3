/*
 * Sends every server call for this client through one shared Retrofit ApiService and returns each
 * reply as an RxJava Observable. Each public method writes its arguments into a single-quoted
 * JSON-like request text and URL-encodes it with urlEncode. It hands that text to the matching
 * ApiService method, and all but the avatar upload post it to the same Invoke.aspx endpoint.
 * Free-text fields pass through escapeText first. uploadAvatar instead builds multipart parts. An
 * OkHttp interceptor set up in createService logs every response body before Gson turns it into
 * the Result models.
 */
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
import com.fendevio.ehuonline.util.LogUtils;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * 网络请求控制层
 */
public class ApiClient {

    //service
    private ApiService apiService;

    /**
     * Created when the class loads, so all callers share one ApiService and one OkHttpClient.
     */
    private static ApiClient instance=new ApiClient();

    public static ApiClient getInstance(){
        if(instance==null){
            instance=new ApiClient();
        }
        return instance;
    }

    private ApiClient(){
        createService();
    }

    /**
     * Service生成
     */
    private void createService(){

        OkHttpClient client=new OkHttpClient();

        client.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                ResponseBody body = response.body();
                String str=response.body().string();
                LogUtils.error("RESPONSE","RESPONSE:"+str);
                return response.newBuilder().body(ResponseBody.create(body.contentType(),str.getBytes())).build();
            }
        });

        // The base URL comes from the system property ehuonline.baseUrl, with a fixed default when
        // it is unset. The Gson factory parses the Result models, and the RxJava adapter lets
        // ApiService methods return Observable.
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(System.getProperty("ehuonline.baseUrl", "http://app.service.example"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        apiService=retrofit.create(ApiService.class);
    }

    /**
     * Percent-encodes in UTF-8 and turns spaces into '+'. For example, {method:'x'} becomes
     * %7Bmethod%3A%27x%27%7D. Returns null if the encoder throws.
     */
    private static String urlEncode(String str){
        String result=null;
        try {
            result= URLEncoder.encode(str,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Turns angle brackets and both quote kinds into HTML entities, so a single quote can no
     * longer close the single-quoted value. It then escapes backslash, newline and carriage
     * return. The backslash must be replaced before newline and carriage return, or the backslash
     * added for them would be doubled. For example, it's plus a newline becomes it&#39;s followed
     * by a backslash and n. A null argument throws NullPointerException.
     */
    private static String escapeText(String str){
        return str.replace(">","&gt;")
                .replace("<","&lt;")
                .replace("\"","&quot;")
                .replace("'","&#39;")
                .replace("\\","\\\\")
                .replace("\n","\\n")
                .replace("\r","\\r");
    }

    /**
     * 获取注册码
     * @param phone
     * @return
     */
    public Observable<Result<ResultCommen>> getRegCode(String phone){
        // Only password fields go through escapeText in the account calls; phone, code and uid are
        // appended exactly as given.
        StringBuilder stringBuilder=new StringBuilder("");
        stringBuilder.append("{method:'getRegCode',params:[{'phone':'");
        stringBuilder.append(phone);
        stringBuilder.append("'}]}");
        LogUtils.error("Request",stringBuilder.toString());
        // The text is encoded here because ApiService marks the JsonRequest query as encoded =
        // true, so Retrofit puts it into the URL unchanged.
        return apiService.getRegCode(urlEncode(stringBuilder.toString()));
    }

    /**
     * 注册新用户
     * @param phone
     * @param password
     * @param code
     * @return
     */
    public Observable<Result<ResultUser>> regNewUser(String phone,String password,String code){
        // Keys go out in the order phone, password, code. The log line below carries only the
        // method name.
        StringBuilder stringBuilder=new StringBuilder("");
        stringBuilder.append("{method:'regNewUser',params:[{'phone':'");
        stringBuilder.append(phone);
        stringBuilder.append("','password':'");
        stringBuilder.append(escapeText(password));
        stringBuilder.append("','code':'");
        stringBuilder.append(code);
        stringBuilder.append("'}]}");
        // 请求中含密码，只记录方法名
        LogUtils.error("Request","{method:'regNewUser'}");
        return apiService.regNewUser(urlEncode(stringBuilder.toString()));
    }

    /**
     * 登陆
     * @param account
     * @param password
     * @return
     */
    public Observable<Result<ResultUser>> getLoginUser(String account,String password){
        StringBuilder stringBuilder=new StringBuilder("");
        stringBuilder.append("{method:'getLoginUser',params:[{'phone':'");
        stringBuilder.append(account);
        stringBuilder.append("','password':'");
        stringBuilder.append(escapeText(password));
        stringBuilder.append("'}]}");
        // 请求中含密码，只记录方法名
        LogUtils.error("Request","{method:'getLoginUser'}");
        return apiService.getLoginUser(urlEncode(stringBuilder.toString()));
    }

    /**
     * 获取修改密码的注册码
     * @param phone
     * @return
     */
    public Observable<Result<ResultCommen>> getPasswordCode(String phone){
        StringBuilder stringBuilder=new StringBuilder("");
        stringBuilder.append("{method:'getPasswordCode',params:[{'phone':'");
        stringBuilder.append(phone);
        stringBuilder.append("'}]}");
        LogUtils.error("Request",stringBuilder.toString());
        return apiService.getPasswordCode(urlEncode(stringBuilder.toString()));
    }

    /**
     * 重置密码
     * @param phone
     * @param password
     * @param code
     * @return
     */
    public Observable<Result<ResultCommen>> resetPassword(String phone,String password,String code){
        StringBuilder stringBuilder=new StringBuilder("");
        stringBuilder.append("{method:'resetPassword',params:[{'phone':'");
        stringBuilder.append(phone);
        stringBuilder.append("','password':'");
        stringBuilder.append(escapeText(password));
        stringBuilder.append("','code':'");
        stringBuilder.append(code);
        stringBuilder.append("'}]}");
        // 请求中含密码，只记录方法名
        LogUtils.error("Request","{method:'resetPassword'}");
        return apiService.resetPassword(urlEncode(stringBuilder.toString()));
    }

    /**
     * 修改密码
     * @param uid
     * @param password
     * @param newPassword
     * @return
     */
    public Observable<Result<ResultCommen>> updatePassword(String uid,String password,String newPassword){
        // The server keys are uid, password and newpassword, and both passwords are escaped.
        StringBuilder stringBuilder=new StringBuilder("");
        stringBuilder.append("{method:'updatePassword',params:[{'uid':'");
        stringBuilder.append(uid);
        stringBuilder.append("','password':'");
        stringBuilder.append(escapeText(password));
        stringBuilder.append("','newpassword':'");
        stringBuilder.append(escapeText(newPassword));
        stringBuilder.append("'}]}");
        // 请求中含密码，只记录方法名
        LogUtils.error("Request","{method:'updatePassword'}");
        return apiService.updatePassword(urlEncode(stringBuilder.toString()));
    }

    /**
     * 获取用户Banner图片
     * @return
     */
    public Observable<Result<ResultList<Banner>>> getUserBanner(){
        StringBuilder sb = new StringBuilder();
        sb.append("[{method:'getUserBanner',params:");
        sb.append("{'mark':" + 1);
        sb.append("}]}");
        LogUtils.error("Request",sb.toString());
        // Takes no caller input; the request actually sent is a fixed text with mark 1.
        return  apiService.getUserBanner(urlEncode(("{method:'getUserBanner',params:[{'mark':1}]}")));
    }

    /**
     * 提交订单信息
     * @param order
     * @return
     */
    public Observable<Result<ResultOrder>> submitOrder(Order order){
        // uname and uaddress go through String.valueOf, so a null becomes the text "null" before
        // escaping. getSubmitDesc is escaped directly, so a null description throws
        // NullPointerException in escapeText. uid, service id, phone and appointed time are
        // appended as given.
        StringBuilder stringBuilder=new StringBuilder("");
        stringBuilder.append("{method:'submitOrder',params:[{'uid':'");
        stringBuilder.append(order.getUid());
        stringBuilder.append("','serviceid':'");
        stringBuilder.append(order.getServId());
        stringBuilder.append("','name':'");
        stringBuilder.append(escapeText(String.valueOf(order.getUname())));
        stringBuilder.append("','phone':'");
        stringBuilder.append(order.getUphone());
        stringBuilder.append("','appointed_time':'");
        stringBuilder.append(order.getAppointedTime());
        stringBuilder.append("','desc':'");
        stringBuilder.append(escapeText(order.getSubmitDesc()));
        stringBuilder.append("','address':'");
        stringBuilder.append(escapeText(String.valueOf(order.getUaddress())));
        stringBuilder.append("'}]}");
        LogUtils.error("Request",stringBuilder.toString());
        return apiService.submitOrder(urlEncode(stringBuilder.toString()));
    }

    /**
     * 获取详细文章
     * @param id
     * @return
     */
    public Observable<Result<ResultArticle>> getArticleDetail(String id){
        StringBuilder stringBuilder=new StringBuilder("");
        stringBuilder.append("{method:'getArticelDetail',params:[{'id':'");
        stringBuilder.append(id);
        stringBuilder.append("'}]}");
        LogUtils.error("Request",stringBuilder.toString());
        return apiService.getArticleDetail(urlEncode(stringBuilder.toString()));
    }

    /**
     * 获取订单列表
     * @param uid
     * @param state
     * @param page
     * @return
     */
    public Observable<Result<ResultList<Order>>> getOrderList(String uid,int state,int page){
        // PageIndex, PageSize and order_state are written unquoted as numbers, and PageSize is
        // always 5. For example, uid "7", state 2 and page 1 give
        // {method:'getOrderList',params:[{'uid':'7','PageIndex':1,'PageSize':5,'order_state':2}]}.
        StringBuilder stringBuilder=new StringBuilder("");
        stringBuilder.append("{method:'getOrderList',params:[{'uid':'");
        stringBuilder.append(uid);
        stringBuilder.append("','PageIndex':");
        stringBuilder.append(page);
        stringBuilder.append(",'PageSize':");
        stringBuilder.append(5);
        stringBuilder.append(",'order_state':");
        stringBuilder.append(state);
        stringBuilder.append("}]}");
        LogUtils.error("Request",stringBuilder.toString());
        return apiService.getOrderList(urlEncode(stringBuilder.toString()));
    }

    /**
     * 订单完成
     * @param uid
     * @param oid
     * @return
     */
    public Observable<Result<ResultCommen>> completeOrder(String uid,String oid){
        // Same parameters as cancelOrder; only the method text and the result type differ.
        StringBuilder stringBuilder=new StringBuilder("");
        stringBuilder.append("{method:'completeOrder',params:[{'uid':'");
        stringBuilder.append(uid);
        stringBuilder.append("','oid':'");
        stringBuilder.append(oid);
        stringBuilder.append("'}]}");
        LogUtils.error("Request",stringBuilder.toString());
        return apiService.completeOrder(urlEncode(stringBuilder.toString()));
    }

    /**
     * 取消订单
     * @param uid
     * @param oid
     * @return
     */
    public Observable<Result<ResultCancelOrder>> cancelOrder(String uid,String oid){
        StringBuilder stringBuilder=new StringBuilder("");
        stringBuilder.append("{method:'cancelOrder',params:[{'uid':'");
        stringBuilder.append(uid);
        stringBuilder.append("','oid':'");
        stringBuilder.append(oid);
        stringBuilder.append("'}]}");
        LogUtils.error("Request",stringBuilder.toString());
        return apiService.cancelOrder(urlEncode(stringBuilder.toString()));
    }

    /**
     * Posts multipart form parts to UploadAvatar.aspx with a text/plain UserId part. The image
     * part is only added when a file is given, so a null file sends the user id alone.
     */
    public Observable<UploadAvatarResult> uploadAvatar(File file,String userId){
        Map<String, RequestBody> map=new HashMap<String, RequestBody>();
        RequestBody uid=RequestBody.create(MediaType.parse("text/plain"),userId);
        map.put("UserId",uid);
        if(file!=null){
            RequestBody requestBody=RequestBody.create(MediaType.parse("image/png"),file);
            map.put("image\"; filename=\"" + file.getName(), requestBody);
        }
        return apiService.uploadAvatar(map);
    }

}
