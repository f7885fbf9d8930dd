package com.garvaren.trip.service

/** A user and the stores and service products the service tests seed. */
object ServiceTestData {
    /**
     * Must match the user's Mobile in SEED; the map test also expects it in the call dialog and
     * the tel: URI.
     */
    const val MOBILE = "13900006666"
    /**
     * Of the three ads, P31 and P32 are Type 3 and are the two rows the service product list is
     * expected to show, in that order.
     */
    const val SEED = """{
        "Users":[{"Mobile":"13900006666","NickName":"次仁","PersonalStatus":"Y"}],
        "MallStores":[
          {"Id":"S1","Name":"拉萨北京中路服务站","Lat":29.657,"Lng":91.117,"Tel":"0891-6800001","FullAddress":"拉萨市北京中路35号","OpenTime":"09:00","CloseTime":"18:00","Image":[],"TradeName":"汽车服务"},
          {"Id":"S2","Name":"日喀则服务站","Lat":29.27,"Lng":88.88,"Tel":"0892-6800002","FullAddress":"日喀则市上海中路8号","OpenTime":"08:30","CloseTime":"20:00","Image":[]},
          {"Id":"S3","Name":"拉萨柳梧服务站","Lat":29.62,"Lng":91.07,"Tel":"0891-6800003","FullAddress":"拉萨市柳梧新区","OpenTime":"10:00","CloseTime":"22:00","Image":[]}],
        "RecommendAds":[
          {"Type":3,"ProductId":"P31","ProductName":"纳木错一日游","DayText":"1","Price":299},
          {"Type":3,"ProductId":"P32","ProductName":"羊湖包车","DayText":"1","Price":499},
          {"Type":1,"ProductId":"P11","ProductName":"我的推荐","DayText":"2","Price":99}]
    }"""
}
