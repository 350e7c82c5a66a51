/*
 * Holds the server endpoint URLs as string templates built on a common base URL. Numbered
 * placeholders such as {0} and {1} are left for callers to fill in, while BasePresenter.request
 * replaces {TOKEN} with the current access token. Every constant is computed once, when the class
 * initializes, so the base URL override must be in place before the class is first used. Changing
 * the property later has no effect on these fields.
 */
package com.valsanor.meizhuang.config;

/**
 * Api接口
 */
public class ApiUrls {


    /**
     * The path is appended by plain concatenation, so the base must end with a slash for the
     * result to be a valid URL.
     */
    public static final String appConfig = getBaseUrl()+"plugin/app_config/api/getConfig?app=12&version={0}&channel={1}";

    public static final String articleCategories = getBaseUrl()+"api/article/categorys?pid={0}";

    public static final String alipayNotifyUrl = getBaseUrl()+"api/wallet/notifyAlipayCoinOrder";

    public static final String coinOrderUrl = getBaseUrl()+"api/wallet/unfiedCoinOrder";

    public static final String coinOrderDebugUrl = getBaseUrl()+"api/wallet/unfiedCoinOrderDebug";

    /**
     * BasePresenter.request substitutes the access token into this and the other {TOKEN}
     * endpoints; {TOKEN} is the only placeholder filled there.
     */
    public static final String removeCollection = getBaseUrl()+"api/collection/remove?token={TOKEN}";

    public static final String userExist = getBaseUrl()+"api/user/exist?username={0}&app={1}";

    public static final String registerUser =getBaseUrl()+"api/user/register?installtime={0}";

    public static final String getCollection =getBaseUrl()+"api/collection/get?token={TOKEN}&page={0}&pageSize={1}";

    public static final String collectionExist = getBaseUrl()+"api/collection/exist?token={TOKEN}&post_id={0}";

    public static final String addCollection = getBaseUrl()+"api/collection/add?token={TOKEN}";

    public static final String changeDownloadCoin = getBaseUrl()+"api/wallet/changeDownloadCoin?token={TOKEN}";

    public static final String createCoinOrder = getBaseUrl()+"api/wallet/createcoinorder?token={TOKEN}";

    public static final String changeVip = getBaseUrl()+"api/wallet/changeVip?token={TOKEN}";

    public static final String coinConsume = getBaseUrl()+"api/wallet/coinConsume?app=12";

    public static final String coinChange  = getBaseUrl()+"api/wallet/coinChange?app=12";

    public static final String coinRechargeType = getBaseUrl()+"api/wallet/coinRechargeType?app=12";

    public static final String doTask = getBaseUrl()+"api/task/dothis?token={TOKEN}&action={0}";

    public static final String taskList = getBaseUrl()+"api/task/all?token={TOKEN}&ct={0}&app=12";

    /**
     * Here the token is a numbered placeholder rather than {TOKEN}, so BasePresenter.request
     * leaves it alone and the caller must supply it; refreshToken and userInfo work the same way.
     */
    public static final String validateToken = getBaseUrl()+"api/user/validToken?token={0}";

    public static final String refreshToken = getBaseUrl()+"api/user/refreshToken?token={0}";

    public static final String userInfo = getBaseUrl()+"api/user/getUserInfo?token={0}&third_party={1}";

    public static final String authUser = getBaseUrl()+"api/user/auth?scope=APP&app={0}&channel={1}";

    public static final String lessonDetail = getBaseUrl()+"api/lesson/detail?id={0}&version={1}&channel={2}&app=12";

    public static final String lessonDetailAuth = getBaseUrl()+"api/lesson/detail?token={TOKEN}&id={0}&app=1&version={1}&channel={2}&app=12";

    public static final String slideItems = getBaseUrl()+"api/slide/items?id={0}";

    public static final String orderResource = getBaseUrl()+"/api/order/resource?token={TOKEN}&page={0}&pageSize={1}";

    public static final String articleDetailAuth = getBaseUrl()+"api/article/detail?id={0}&token={TOKEN}&version={1}&channel={2}&app=12";

    public static final String articleDetail = getBaseUrl()+"api/article/detail?id={0}&version={1}&channel={2}&app=12";

    public static final String addArticleHit = getBaseUrl()+"api/article/addhit?id={0}";

    public static final String buyItem = getBaseUrl()+"api/wallet/buy?token={TOKEN}";

    /**
     * The portal/page entries each take a single {0} id or uid, plus fixed query flags.
     */
    public static final String artDetailPage = getBaseUrl()+"portal/page/art_detail?isapp=1&id={0}&disablePull=1&app=12";

    public static final String fileDetailPage = getBaseUrl()+"portal/page/file_detail?isapp=1&id={0}&disablePull=1&app=12";

    public static final String sharePage = getBaseUrl()+"portal/page/share_app?isapp=1&uid={0}&disablePull=1&app=12";

    public static final String lessonDetailPage = getBaseUrl()+"portal/page/les_detail?isapp=1&id={0}&disablePull=1&app=12";

    public static final String getOrder = getBaseUrl()+"api/wallet/getorder?orderid={0}";

    public static final String tipsArticles = getBaseUrl()+"api/article/jiqiao?cates={0}";

    /**
     * limit=4 is fixed in the template, so only type and cates vary.
     */
    public static final String homeRecommend = getBaseUrl()+"api/article/app_home_recommend?limit=4&type={0}&cates={1}";

    public static final String homeList = getBaseUrl()+"api/article/app_home_list?page={0}&pageSize={1}&cates={2}";

    /**
     * Placeholders are positional: {0} is type, {1} page, {2} pageSize and {3} cates, so callers
     * must pass arguments in that order.
     */
    public static final String articleList = getBaseUrl()+"api/article/getlist?type={0}&page={1}&pageSize={2}&cates={3}";

    /**
     * Called from each field initializer during class initialization; returns the built-in default
     * when the system property is unset.
     */
    public static final String getBaseUrl(){
        // The system property "meizhuang.api.base" (e.g. the local stand-in server) overrides the default.
        return System.getProperty("meizhuang.api.base", "https://www.service.example/index.php/");
    }
}
