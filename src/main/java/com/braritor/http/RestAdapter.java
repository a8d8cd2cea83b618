/*
 * Builds one Retrofit-backed client for the app's HTTP API and hands its generated ApiService to
 * callers through a shared static instance. The constructor passes createHttpClient into
 * createRetrofit, which fixes the base URL, JSON conversion and RxJava 2 call adaption, and then
 * Retrofit generates the ApiService implementation. Every ApiService method is a POST whose reply
 * is wrapped in HttpResponse and delivered as a Flowable, so nothing goes over the network until
 * someone subscribes. Callers reach the service through getAdapter().getRestMethod();
 * initRestAdapterImpl swaps in a freshly built instance, and services obtained earlier keep using
 * the old client.
 */
package com.braritor.http;

import android.util.Log;

import com.braritor.base.AppConfig;
import com.braritor.communal.pay.model.ProductInfo;
import com.braritor.map.bean.BannerInfo;
import com.braritor.map.bean.Comment;
import com.braritor.map.bean.FileEntry;
import com.braritor.map.bean.GlobalCity;
import com.braritor.map.bean.LocationInfo;
import com.braritor.map.bean.MapSpot;
import com.braritor.map.bean.PoiDetail;
import com.braritor.map.bean.RoomPriceInfo;
import com.braritor.map.bean.PointsRecord;
import com.braritor.map.bean.QuotaInfo;
import com.braritor.map.bean.BookingInfo;
import com.braritor.map.bean.ScenicDetail;
import com.braritor.map.bean.TourInfo;
import com.braritor.map.bean.BookingDetail;
import com.braritor.map.bean.Passenger;
import com.braritor.map.bean.ScenicSpot;
import com.braritor.map.bean.BookingProduct;
import com.braritor.map.bean.ProductDetail;
import com.braritor.map.bean.SimpleId;
import com.braritor.map.bean.OrderRequest;
import com.braritor.map.bean.OrderSummary;
import com.braritor.map.bean.Attraction;
import com.braritor.map.bean.RecommendResult;
import com.braritor.map.bean.RecommendItem;
import com.braritor.map.bean.AttractionSummary;
import com.braritor.map.bean.ProductDetail2;
import com.braritor.map.bean.PackageDetail;
import com.braritor.map.bean.OrderRef;
import com.braritor.map.bean.ReviewList;
import com.braritor.map.bean.TourInfo2;
import com.braritor.map.bean.PromoItem;
import com.braritor.map.bean.VenueDetail;
import com.braritor.map.bean.PackageInfo2;
import com.braritor.map.bean.CommodityInfo;
import com.braritor.map.bean.BookingInfo2;
import com.braritor.map.bean.CommentInfo;
import com.braritor.map.bean.OrderInfo;
import com.braritor.map.bean.ValidateResult;
import com.braritor.map.bean.MapLocation2;
import com.braritor.map.bean.Review2;
import com.braritor.map.bean.CommentInfo2;
import com.braritor.map.bean.ItemCount;
import com.braritor.map.bean.ProductSummary;
import com.braritor.map.bean.Coupon;
import com.braritor.map.bean.OrderRequest2;
import com.braritor.my.country.PraiseStats;
import com.braritor.my.country.UserAccount;
import com.braritor.my.country.UserInfo;
import com.braritor.my.country.VersionInfo;

import io.reactivex.Flowable;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RestAdapter {
    /**
     * Created when the class is first loaded, which also builds the OkHttp client and Retrofit at
     * that moment; getAdapter and initRestAdapterImpl are the other places that assign it.
     */
    private static RestAdapter instance = new RestAdapter();
    /**
     * Retrofit-generated implementation of ApiService, built once per RestAdapter and returned as
     * is by getRestMethod; it shares that instance's OkHttpClient, so the interceptor, timeouts
     * and TLS settings below apply to every call made through it.
     */
    private ApiService apiService;

    /**
     * Client, Retrofit and service are all built here, synchronously; because validateEagerly is
     * on, a malformed annotation anywhere in ApiService makes this constructor throw, and when
     * that happens during the static field's initialization it surfaces as an initialization error
     * of RestAdapter itself.
     */
    public RestAdapter() {
        apiService = createRetrofit().create(ApiService.class);
        // Logged on every construction, so the log shows each rebuild, whether from class loading,
        // getAdapter or initRestAdapterImpl.
        Log.i("RestAdapterImpl", "执行了");
    }

    /**
     * Returns the shared instance, building one under the class lock only when the field is null,
     * so two threads that both see null here cannot each build their own.
     */
    public static RestAdapter getAdapter() {
        synchronized (RestAdapter.class) {
            if (instance == null) {
                instance = new RestAdapter();
            }
        }
        return instance;
    }

    /**
     * Replaces the shared instance unconditionally, re-reading AppConfig.API_SERVER_ADDR and
     * rebuilding the HTTP client; any ApiService a caller already took from getRestMethod still
     * points at the previous instance's client and base URL.
     */
    public static void initRestAdapterImpl() {
        instance = new RestAdapter();
    }

    /**
     * Hands out the same service object on every call for a given RestAdapter, so callers may keep
     * it, at the cost of not seeing a later initRestAdapterImpl.
     */
    public ApiService getRestMethod() {
        return apiService;
    }

    /**
     * Paths in ApiService resolve against AppConfig.API_SERVER_ADDR; since every path begins with
     * a slash, Retrofit resolves it from the host root and any path segment in the base URL is
     * dropped. Bodies and replies go through JsonConverterFactory, and
     * RxJava2CallAdapterFactory.create() runs each call synchronously on the subscribing thread,
     * so callers choose the thread with subscribeOn. validateEagerly parses every interface method
     * now instead of on first use.
     */
    private Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .client(createHttpClient())
                .baseUrl(AppConfig.API_SERVER_ADDR)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .validateEagerly(true)
                .build();
    }

    public interface ApiService {

        /**
         * The Comment object becomes the JSON request body; the data part of the reply is parsed
         * as a String.
         */
        @POST("/api/AddComment")
        Flowable<HttpResponse<String>> addComment(@Body Comment comment);

        /**
         * Each of the five address calls in this group declares the same List of Passenger as its
         * reply, including delete and set-default.
         */
        @POST("/api/UserCenter/v1/AddShippingAddress")
        Flowable<HttpResponse<List<Passenger>>> addShippingAddress(
                @Query("accountId") String accId,
                @Query("name") String name,
                @Query("tel") String tel,
                @Query("address") String address,
                @Query("areaCode") String areaCode,
                @Query("idCardNo") String idCardNo,
                @Query("idType") Integer idType);

        @POST("/api/UserCenter/v1/GetShippingAddressList")
        Flowable<HttpResponse<List<Passenger>>> getShippingAddressList(@Query("accountId") String accId);

        @POST("/api/UserCenter/v1/DeleteShippingAddress")
        Flowable<HttpResponse<List<Passenger>>> deleteShippingAddress(
                @Query("accountId") String accId,
                @Query("addressId") String addressId);

        @POST("/api/UserCenter/v1/SetDefaultShippingAddress")
        Flowable<HttpResponse<List<Passenger>>> setDefaultShippingAddress(
                @Query("accountId") String accId,
                @Query("addressId") String addressId);

        /**
         * The region goes out under the key area here, whereas addShippingAddress sends it as
         * areaCode; the annotation string, not the Java parameter name, is what reaches the
         * server.
         */
        @POST("/api/UserCenter/v1/UpdateShippingAddress")
        Flowable<HttpResponse<List<Passenger>>> updateShippingAddress(
                @Query("accountId") String accId,
                @Query("addressId") String addressId,
                @Query("name") String name,
                @Query("tel") String tel,
                @Query("address") String address,
                @Query("area") String area,
                @Query("idCardNo") String idCardNo,
                @Query("idType") Integer idType);

        /**
         * The product type is sent under the key type here, while getCommendTags sends its
         * productType argument as PageType and getTagsByProductType as ProductType.
         */
        @POST("/api/GetTopComment")
        Flowable<HttpResponse<CommentInfo>> getTopComment(
                @Query("accId") String accId,
                @Query("CommodityId") String productId,
                @Query("type") Integer productType
        );

        @POST("/api/GetTags")
        Flowable<HttpResponse<List<ItemCount>>> getCommendTags(
                @Query("CommodityId") String productId,
                @Query("PageType") Integer productType
        );

        @POST("/api/GetTagsByProductType")
        Flowable<HttpResponse<List<ItemCount>>> getTagsByProductType(
                @Query("ProductType") Integer productType

        );

        /**
         * Paged through the PageSize and PageIndex keys; passing null for either omits that key
         * from the request.
         */
        @POST("/api/GetCommentsByTag")
        Flowable<HttpResponse<List<CommentInfo2>>> getCommentsByTag(
                @Query("accId") String accId,
                @Query("CommodityId") String productId,
                @Query("TagId") String tagId,
                @Query("PageSize") Integer pageSize,
                @Query("PageIndex") Integer pageIndex
        );

        /**
         * Posts one task type for the account and replies with a PointsRecord; getIntegration
         * below reads the completed tasks back as a list of QuotaInfo.
         */
        @POST("/api/BonusPoints/v1/SetBonusPoints")
        Flowable<HttpResponse<PointsRecord>> addIntegration(
                @Query("accId") String accId,
                @Query("typeId") Integer typeId
        );

        @POST("/api/BonusPoints/v1/GetCompleteTasks")
        Flowable<HttpResponse<List<QuotaInfo>>> getIntegration(
                @Query("accId") String accId
        );

        @POST("/api/Line/v1/GetLinePackageInfo")
        Flowable<HttpResponse<BookingDetail>> getLinePackageInfo(
                @Query("accountId") String accId,
                @Query("lineId") String lineId
        );

        @POST("/api/Line/v1/GetLineDetail")
        Flowable<HttpResponse<TourInfo>> getLineDetail(
                @Query("accId") String accId,
                @Query("lineId") String lineId
        );

        @POST("/api/CommodityOrder/v1/CommodityOrderCreateOrderV2")
        @Headers("User-Agent: android")
        Flowable<HttpResponse<OrderRef>> commodityOrderCreateOrder(
                @Body OrderRequest2 orderRequest
        );

        @POST("/api/Hotel/v1/GetHotelDetailsV2")
        Flowable<HttpResponse<PoiDetail>> getHotelDetailsV2(
                @Query("hotelId") String hotelId,
                @Query("curCityId") Integer curCityId
        );

        @POST("/api/Hotel/v1/GetHotelRoomDetails")
        Flowable<HttpResponse<RoomPriceInfo>> getHotelRoomDetails(
                @Query("accountId") String accountId,
                @Query("roomId") String roomId
        );

        /**
         * Stay dates travel as Long timestamps in the query string, and all fifteen arguments are
         * query keys, so a null for any of them, couponlId included, removes that key from the
         * URL; isBuyInsurance is sent as the text true or false.
         */
        @POST("/api/HotelOrder/v1/CreateHotelOrder")
        Flowable<HttpResponse<OrderSummary>> createHotelOrder(
                @Query("accountId") String accountId,
                @Query("roomId") String roomId,
                @Query("startTimeStamp") Long startTimeStamp,
                @Query("endTimeStamp") Long endTimeStamp,
                @Query("tourists") String tourists,
                @Query("tel") String tel,
                @Query("isBuyInsurance") Boolean isBuyInsurance,
                @Query("couponlId") String couponlId,
                @Query("email") String email,
                @Query("pinyin") String pinyin,
                @Query("identityCar") String identityCar,
                @Query("address") String address,
                @Query("userRemark") String userRemark,
                @Query("source") String source,
                @Query("contactPhoneAreaCode") String contactPhoneAreaCode
        );

        @POST("/api/Restaurant/v1/GetRestaurantDetails")
        Flowable<HttpResponse<ProductDetail2>> getRestaurantDetails(
                @Query("accountId") String accountId,
                @Query("restaurantId") String restaurantId
        );

        @POST("/api/RestaurantOrder/v1/CreateRestaurantOrder")
        Flowable<HttpResponse<OrderSummary>> createRestaurantOrder(
                @Query("accountId") String accountId,
                @Query("packageId") String packageId,
                @Query("number") Integer number,
                @Query("couponlId") String couponlId,
                @Query("source") String source
        );

        @POST("/api/Retailer/v1/GetCouponlListByUseCommodity")
        Flowable<HttpResponse<List<Coupon>>> getCouponlListByUseCommodity(
                @Query("accountId") String accountId,
                @Query("useType") String useType
        );

        /**
         * The reply type is the pay package's OrderInfo, written fully qualified because the
         * imported OrderInfo from the map bean package is a different class, the one keyPayment
         * uses.
         */
        @POST("/api/Payment/v1/OrderPaySuccessInfo")
        Flowable<HttpResponse<com.braritor.communal.pay.model.OrderInfo>> paySuccess(
                @Query("accountId") String accountId,
                @Query("orderType") String orderType,
                @Query("orderId") String orderId
        );

        @POST("/api/AboriginalHelp/v1/GetnovelPlayOrderDetailV2")
        Flowable<HttpResponse<BookingProduct>> getnovelPlayOrderDetailV2(
                @Query("accountId") String accountId,
                @Query("id") String novelId
        );

        /**
         * Same OrderRequest2 body as commodityOrderCreateOrder, but without the User-Agent header
         * and with a String reply.
         */
        @POST("/api/LineOrder/v1/CreateLineOrderV2")
        Flowable<HttpResponse<String>> createLineOrder(
                @Body OrderRequest2 orderRequest
        );

        /**
         * Reports a payment result back to the server; returnData is a query value, so Retrofit
         * URL-encodes whatever string the caller passes before it is appended.
         */
        @POST("/api/Payment/v1/PaymentCallback")
        Flowable<HttpResponse<HttpResult>> payCallback(@Query("orderType") String orderType,
                                                  @Query("orderId") String orderId,
                                                  @Query("payType") Integer payType,
                                                  @Query("returnData") String returnData,
                                                  @Query("channel") String channel);

        @POST("/api/Payment/v2/AliPayApplyForNative")
        Flowable<HttpResponse<String>> aliPay(@Query("orderType") String orderType,
                                         @Query("orderId") String orderId);

        @POST("/api/TourData/v1/GetTourDataInfo")
        Flowable<HttpResponse<ScenicDetail>> getTourDataInfo(@Query("tdid") Integer tdid);

        /**
         * Lists the children of one tour-data node, paged by pageIndex and pageSize with lat and
         * lng as doubles; showChild is a boxed Boolean, so passing null leaves it out entirely
         * instead of sending false.
         */
        @POST("/api/TourData/v1/GetChildTourDatas")
        Flowable<HttpResponse<List<MapSpot>>> getChildTourDataList(@Query("tdid") Integer tdid,
                                                              @Query("lat") Double lat,
                                                              @Query("lng") Double lng,
                                                              @Query("pageIndex") Integer index,
                                                              @Query("pageSize") Integer size,
                                                              @Query("showChild") Boolean showChild);

        /**
         * getPRList and getRdList post to the same endpoint with the same three keys; only the
         * declared reply differs, so the same JSON is parsed into ScenicSpot or AttractionSummary
         * elements depending on which method the caller picks.
         */
        @POST("/api/TourData/v1/GetPRList")
        Flowable<HttpResponse<List<ScenicSpot>>> getPRList(@Query("accId") String accid,
                                                      @Query("dataId") Integer dataid,
                                                      @Query("MapType") int mapType);

        @POST("/api/TourData/v1/GetPRList")
        Flowable<HttpResponse<List<AttractionSummary>>> getRdList(@Query("accId") String accid,
                                                             @Query("dataId") Integer dataid,
                                                             @Query("MapType") int mapType);

        /**
         * Here the key is lower-case mapType and the value a boxed Integer, so it can be omitted,
         * unlike the int MapType of getPRList.
         */
        @POST("/api/TourData/v1/GetPRDetail")
        Flowable<HttpResponse<Attraction>> getPRDetail(@Query("accId") String accid,
                                                  @Query("prId") String prId,
                                                  @Query("mapType") Integer mapType);

        /**
         * The accid argument is sent under the key accountId, and the reply's data part is an
         * Integer.
         */
        @POST("/api/TourData/v1/MustTravelIsLove")
        Flowable<HttpResponse<Integer>> MustTravelIsLove(@Query("accountId") String accid,
                                                    @Query("mtId") String mtId,
                                                    @Query("isLove") Boolean isLove,
                                                    @Query("type") Integer type);

        @POST("/api/TourData/v1/GetWalkNavigationByParent")
        Flowable<HttpResponse<List<MapLocation2>>> GetWalkNavigationByParent(@Query("locationId") Integer locationId);

        @POST("/api/TourData/v1/GetBluetoothPositioningList")
        Flowable<HttpResponse<LocationInfo>> getBluetoothPositioningList(@Query("locationId") Integer locationId);

        @POST("/api/TourMap/v1/GetMapTwiceConsumption")
        Flowable<HttpResponse<List<ProductSummary>>> getMapTwiceConsumption(@Query("locationId") Integer locationId);

        /**
         * Both coordinates are boxed Doubles, so a null coordinate drops its key rather than
         * sending zero.
         */
        @POST("/api/TourData/v1/GetCurCityByLatLng")
        Flowable<HttpResponse<GlobalCity>> getCurCityByLatLng(@Query("lat") Double lat,
                                                         @Query("lng") Double lng);

        @POST("/api/SMS/v1/SendPwdSMS")
        Flowable<HttpResponse<String>> sendPwdSMS(@Query("regphone") String phone);

        @POST("/api/SMS/v1/ValiDatePhono")
        Flowable<HttpResponse<String>> validataPhone(@Query("cca2") String cca2,
                                                @Query("callingcode") String callingcode,
                                                @Query("phono") String phono);

        /**
         * MapType is a primitive int here and in getAliyunJSON, so every call sends it; a value of
         * 0 is sent as 0, not omitted.
         */
        @POST("/api/TourMap/v1/GetJsonDataAndVersion")
        Flowable<HttpResponse<TourInfo2>> getJsonDataAndVersion(@Query("locationId") Integer locationId,
                                                           @Query("MapType") int mapType);

        @POST("/api/TourMap/v1/GetAliyunJSON")
        Flowable<HttpResponse<String>> getAliyunJSON(@Query("id") Integer id,
                                                @Query("MapType") int mapType);

        /**
         * Key names are capitalized here (AccId, LocationId, ClinetId), the last carrying the
         * clientId argument; Retrofit sends them exactly as written.
         */
        @POST("/api/TourMap/v1/SeachTourMapValidate")
        Flowable<HttpResponse<ValidateResult>> seachTourMapValidate(@Query("AccId") String accId,
                                                               @Query("LocationId") Integer locationId,
                                                               @Query("ClinetId") String clientId);

        /**
         * The recommend queries use capitalized keys; recommendBlockQuery adds CurrId and
         * recomendOrderBlockQuery adds OrderId, and both of those reply with a list of
         * RecommendItem rather than the single RecommendResult returned here.
         */
        @POST("/api/RecommendService/v1/RecommendLocalQuery")
        Flowable<HttpResponse<RecommendResult>> recommendLocalQuery(@Query("ProductType") String productType,
                                                               @Query("LocationId") Integer locationId,
                                                               @Query("Lat") Double lat,
                                                               @Query("Lng") Double lng);

        @POST("/api/RecommendService/v1/RecommendBlockQuery")
        Flowable<HttpResponse<List<RecommendItem>>> recommendBlockQuery(@Query("LocationId") Integer locationId,
                                                                   @Query("ProductType") String productType,
                                                                   @Query("Lat") Double lat,
                                                                   @Query("Lng") Double lng,
                                                                   @Query("CurrId") String currId);

        @POST("/api/RecommendService/v1/RecomendOrderBlockQuery")
        Flowable<HttpResponse<List<RecommendItem>>> recomendOrderBlockQuery(@Query("OrderId") String orderId,
                                                                       @Query("ProductType") String productType,
                                                                       @Query("LocationId") Integer locationId,
                                                                       @Query("Lat") Double lat,
                                                                       @Query("Lng") Double lng);

        @POST("/api/Commodity/v1/ShareCommodity")
        Flowable<HttpResponse<PromoItem>> getShareInfo(@Query("accountId") String accountId,
                                                  @Query("locationId") Integer locationId);

        @POST("/api/SMS/v1/SendRegSMS")
        Flowable<HttpResponse<String>> sendRegSMS(@Query("regphone") String phone);

        /**
         * Registration sends nine query keys, password and SMS code among them, all in the URL
         * with no request body.
         */
        @POST("/api/PassPort/v2/PhoneRegisterNew")
        Flowable<HttpResponse<UserAccount>> registerByPhone(@Query("regphone") String regphone,
                                                       @Query("password") String password,
                                                       @Query("code") String code,
                                                       @Query("city") String city,
                                                       @Query("lat") Double lat,
                                                       @Query("lng") Double lng,
                                                       @Query("type") Integer type,
                                                       @Query("deviceCode") String deviceCode,
                                                       @Query("phoneModels") String phoneModels);

        @POST("/api/PassPort/v2/PhoneLogin")
        Flowable<HttpResponse<UserAccount>> phoneLogin(@Query("phone") String phone,
                                                  @Query("password") String password);

        /**
         * A third-party login is identified by sid, openId and unionid; bindPhoneThirdAccount
         * sends the same three keys plus accId.
         */
        @POST("/api/PassPort/v2/PhoneThirdLogin")
        Flowable<HttpResponse<UserAccount>> phoneThirdLogin(@Query("sid") String sid,
                                                       @Query("openId") String openId,
                                                       @Query("unionid") String unionid);

        @POST("/api/PassPort/v1/BindPhoneThirdAccount")
        Flowable<HttpResponse<UserAccount>> bindPhoneThirdAccount(@Query("accId") String accId,
                                                             @Query("sid") String sid,
                                                             @Query("openId") String openId,
                                                             @Query("unionid") String unionid);

        @POST("/api/TourMap/v1/GetKeys")
        Flowable<HttpResponse<String>> getKeys(@Query("accId") String accId,
                                          @Query("idCode") String idCode);

        @POST("/api/PassPort/v1/UpdatePwd")
        Flowable<HttpResponse<String>> updatePwd(@Query("uid") String uid,
                                            @Query("oldPwd") String oldPwd,
                                            @Query("pwd") String pwd,
                                            @Query("confirmPwd") String confirmPwd);

        @POST("/api/PassPort/v1/PhoneFixPwd")
        Flowable<HttpResponse<String>> resetPwd(@Query("phone") String phone,
                                           @Query("password") String password,
                                           @Query("code") String code);

        @POST("/api/SMS/v1/SendFixPhoneSMS")
        Flowable<HttpResponse<String>> sendFixPhoneSMS(@Query("accId") String accId,
                                                  @Query("fixphone") String fixphone,
                                                  @Query("pwd") String pwd);

        @POST("/api/PassPort/v1/UpdatePhone")
        Flowable<HttpResponse<String>> updatePhone(@Query("accId") String accId,
                                              @Query("fixphone") String fixphone,
                                              @Query("code") String code);

        @POST("/api/UserCenter/v1/Zone")
        Flowable<HttpResponse<UserInfo>> myZone(@Query("curUserId") String accId);

        /**
         * useInviteKey targets a locationId, while useCombinationKey sends useLocationId instead;
         * both reply with BookingInfo and send PlatformCode with a capital P.
         */
        @POST("/api/TourMap/v1/UseKey")
        Flowable<HttpResponse<BookingInfo>> useInviteKey(@Query("uid") String uid,
                                                    @Query("key") String key,
                                                    @Query("locationId") Integer locationId,
                                                    @Query("idCode") String idCode,
                                                    @Query("PlatformCode") String platformCode);

        @POST("/api/TourMap/v1/UseCombinationKey")
        Flowable<HttpResponse<BookingInfo>> useCombinationKey(@Query("uid") String uid,
                                                         @Query("key") String key,
                                                         @Query("idCode") String idCode,
                                                         @Query("useLocationId") Integer useLocationId,
                                                         @Query("PlatformCode") String platformCode);

        @POST("/api/TourMap/v1/BindKey")
        Flowable<HttpResponse<String>> bindKey(@Query("uid") String uid,
                                          @Query("idCode") String idCode,
                                          @Query("PlatformCode") String platformCode);

        /**
         * keyPayment replies with the map bean OrderInfo imported above, while keyPaymentSuccess
         * replies with the pay package's ProductInfo; the pay type is a String in the first and an
         * Integer in the second.
         */
        @POST("/api/TourMap/v1/KeyPayment")
        Flowable<HttpResponse<OrderInfo>> keyPayment(@Query("AccId") String AccId,
                                                @Query("KeyProductId") String KeyProductId,
                                                @Query("PayType") String PayType);

        @POST("/api/TourMap/v1/KeyPaymentSuccess")
        Flowable<HttpResponse<ProductInfo>> keyPaymentSuccess(@Query("orderId") String orderId,
                                                         @Query("payType") Integer payType,
                                                         @Query("returnData") String returnData);

        /**
         * sendReview and sendComment both post text with a parent id pid, but to different
         * endpoints with different keys: listenId and type here, lid and scope in sendComment.
         */
        @POST("/api/Comments/v1/ReleaseReview")
        Flowable<HttpResponse<String>> sendReview(@Query("userId") String userId,
                                             @Query("type") Integer type,
                                             @Query("listenId") String listenId,
                                             @Query("pid") String pid,
                                             @Query("content") String content);

        /**
         * The spotId argument is sent as lid; getParentCommentList pages the replies under one pid
         * with the same pageSize and pageIndex keys.
         */
        @POST("/api/Comments/v1/GetComments")
        Flowable<HttpResponse<List<Review2>>> getComments(@Query("lid") Integer spotId,
                                                     @Query("pageSize") Integer pageSize,
                                                     @Query("pageIndex") Integer pageIndex);

        @POST("/api/Comments/v1/GetParentComments")
        Flowable<HttpResponse<List<Review2>>> getParentCommentList(@Query("pid") Integer pid,
                                                              @Query("pageSize") Integer pageSize,
                                                              @Query("pageIndex") Integer pageIndex);

        @POST("/api/ClickRedStar")
        Flowable<HttpResponse<Integer>> clickRedStar(@Query("accId") String userId,
                                                @Query("commentId") String commentId);

        @POST("/api/Comments/v1/PostComment")
        Flowable<HttpResponse<String>> sendComment(@Query("accountId") String accountId,
                                              @Query("lid") Integer lid,
                                              @Query("scope") Integer scope,
                                              @Query("pid") String pid,
                                              @Query("content") String content);

        @POST("/api/Comments/v1/GetReviewList")
        Flowable<HttpResponse<ReviewList>> getReviewList(@Query("listenId") String listenId,
                                                    @Query("pageSize") Integer pageSize,
                                                    @Query("pageIndex") Integer pageIndex,
                                                    @Query("type") Integer type);

        @POST("/api/TourDating/v1/UploadIdCard")
        Flowable<HttpResponse<UserInfo.UserProfile>> uploadIdCard(@Query("accountId") String accountId,
                                                             @Query("userCardPath") String userCardPath,
                                                             @Query("userCardNo") String userCardNo,
                                                             @Query("realName") String realName);

        @POST("/api/TourDating/v1/GetMyPraise")
        Flowable<HttpResponse<PraiseStats>> getMyPraise(@Query("accountId") String accountId,
                                                   @Query("type") Integer type,
                                                   @Query("pageSize") Integer pageSize,
                                                   @Query("pageIndex") Integer pageIndex);

        /**
         * Each profile field is a separate query key, so null arguments are simply left out of the
         * URL; QQ keeps its upper-case key and selfAudioLength is a boxed Integer.
         */
        @POST("/api/UserCenter/v1/SetUserInfo")
        Flowable<HttpResponse<UserInfo.UserProfile>> updateUserInfo(@Query("userId") String userId,
                                                               @Query("photoUrl") String photoUrl,
                                                               @Query("nickName") String nickName,
                                                               @Query("sex") Integer sex,
                                                               @Query("province") String province,
                                                               @Query("city") String city,
                                                               @Query("birthday") String birthday,
                                                               @Query("position") String position,
                                                               @Query("weChat") String weChat,
                                                               @Query("QQ") String QQ,
                                                               @Query("hobbies") String hobbies,
                                                               @Query("selfAudio") String selfAudio,
                                                               @Query("selfAudioLength") Integer selfAudioLength
        );

        @POST("/api/IMGroup/v1/UserPhotoVerify")
        Flowable<HttpResponse<UserInfo.UserProfile>> userPhotoVerify(@Query("accountId") String accountId,
                                                                @Query("mediaPath") String mediaPath);

        @POST("/api/System/v1/Version")
        Flowable<HttpResponse<VersionInfo>> getVersion(@Query("Platform") String platform,
                                                  @Query("AppId") String appId);


        @POST("/api/Advertisement/v1/GetAdvs")
        Flowable<HttpResponse<List<BannerInfo>>> getadvs(@Query("p") Integer page,
                                                    @Query("count") Integer count,
                                                    @Query("siteId") Integer siteId,
                                                    @Header("token") String token);

        /**
         * The three photo calls all reply with a list of FileEntry; removePhoto identifies the
         * photo by photoId alone, with no account id.
         */
        @POST("/api/UserCenter/v1/DeletePhoto")
        Flowable<HttpResponse<List<FileEntry>>> removePhoto(@Query("photoId") String photoId);

        @POST("/api/UserCenter/v1/AddPhoto")
        Flowable<HttpResponse<List<FileEntry>>> userAddPhoto(@Query("accId") String accId,
                                                        @Query("photoUrl") String photoUrl);

        @POST("/api/UserCenter/v1/GetPhotoList")
        Flowable<HttpResponse<List<FileEntry>>> getPhotoList(@Query("accId") String userId);

        /**
         * Takes an OrderRequest body, a different type from the OrderRequest2 used by
         * commodityOrderCreateOrder and createLineOrder, and replies with a SimpleId.
         */
        @POST("/api/AboriginalHelp/v1/SavenovelPlayorder")
        Flowable<HttpResponse<SimpleId>> savenovelPlayorder(
                @Body OrderRequest orderRequest
        );

        @POST("/api/AboriginalHelp/v1/GetnovelPlayDetail")
        Flowable<HttpResponse<ProductDetail>> getnovelPlayDetail(
                @Query("accountId") String accid,
                @Query("id") String id);


        /**
         * Price lookup takes its input as a JSON body built from BookingInfo2 rather than as query
         * keys.
         */
        @POST("/api/Commodity/v1/GetTicketPrice")
        Flowable<HttpResponse<CommodityInfo>> getTicketPrice(@Body BookingInfo2 bookinginfo);

        @POST("/api/TourData/v1/ExperPR")
        Flowable<HttpResponse<String>> experPR(
                @Query("accId") String accId,
                @Query("prId") String prId,
                @Query("isClick") Boolean isClick);

        /**
         * Takes no arguments, so the POST goes out with no query string and an empty body.
         */
        @POST("/api/UserCenter/v1/GetSystemProperty")
        Flowable<HttpResponse<String>> getSystemProperty();

        /**
         * Declared with the raw HttpResponse type, so the reply's data part has no declared
         * element type; seventeen query keys are assembled, each dropped when null, and the Java
         * parameter ckeckType is sent under checkType.
         */
        @POST("/api/TourData/v1/ErrorCorrection")
        Flowable<HttpResponse> errorCorrection(
                @Query("accountId") String accountId,
                @Query("locationId") String locationId,
                @Query("title") String title,
                @Query("checkType") Integer ckeckType,
                @Query("checkMounth") String checkMounth,
                @Query("checkLat") Double checkLat,
                @Query("checkLng") Double checkLng,
                @Query("content") String content,
                @Query("pic") String pic,
                @Query("linkName") String linkName,
                @Query("linkPhone") String linkPhone,
                @Query("subLat") Double subLat,
                @Query("subLng") Double subLng,
                @Query("objType") Integer objType,
                @Query("phoneModel") String phoneModel,
                @Query("mtId") String mtId,
                @Query("tdId") String tdId
        );

        @POST("/api/Restaurant/v1/GetRestaurantPackageDetails")
        Flowable<HttpResponse<PackageDetail>> getRestaurantPackageDetails(
                @Query("packageId") String packageId);

        /**
         * The packageId argument goes out under the key PackeageId exactly as spelled in the
         * annotation.
         */
        @POST("/api/Commodity/v1/TicketDetail")
        Flowable<HttpResponse<PackageInfo2>> ticketDetail(
                @Query("CommodityId") String commodityId,
                @Query("PackeageId") String packageId);

        @POST("/api/Commodity/v1/GetTicketGroup")
        Flowable<HttpResponse<VenueDetail>> getTicketGroup(
                @Query("accountId") String accountId,
                @Query("locationId") Integer locationId);
    }


    /**
     * Every ApiService call runs through this client: the logging interceptor is set to Level.NONE
     * so it records nothing, the application interceptor adds a JSON content-type header, connect
     * and read each time out after 30 seconds while the write timeout stays at OkHttp's default,
     * and TLS uses the socket factory and trust manager returned by SslFactories.
     */
    private OkHttpClient createHttpClient() {
        // The socket factory and its trust manager both come from this one call and are handed
        // together to sslSocketFactory below, so the two always belong to the same configuration.
        SslFactories.SslSocketConfig sslSocketFactory2 = SslFactories.getSslSocketFactory(null, null, null);
        //定制OkHttp
        return new OkHttpClient
                .Builder()
                .addNetworkInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .addInterceptor(new Interceptor() {
                    // Runs once per call before OkHttp's network layer, so the header added here
                    // is present on every ApiService endpoint, whether or not it has a body.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder requestBuilder = request.newBuilder();
                        // addHeader appends rather than replaces, so a request that already
                        // carries a Content-type gets a second value instead of having the first
                        // overwritten.
                        requestBuilder.addHeader("Content-type", "application/json");
                        Request.Builder builder = requestBuilder;
                        // OkHttp requests are immutable, so the changed copy has to be built and
                        // that copy, not the original, passed on.
                        request = builder.build();
                        // Hands the rebuilt request to the rest of the chain and returns its
                        // Response untouched; an IOException from the network propagates to the
                        // subscriber of the Flowable as an error.
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    // Delegates to the platform's default verifier from HttpsURLConnection, so
                    // hostname checking behaves as it would without this override; changing the
                    // delegation changes which certificates are accepted for which hosts.
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .sslSocketFactory(sslSocketFactory2.socketFactory, sslSocketFactory2.trustManager)
                .build();
    }
}
