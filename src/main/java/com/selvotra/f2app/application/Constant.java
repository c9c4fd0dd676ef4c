/*
 * Builds the server endpoint URLs once, during class initialization, from a host read out of the
 * sp_info shared preferences. That host yields GLOBAL_BASE_URL, which feeds three private prefixes
 * for the member, mall and device APIs; each public URL field then appends a fixed path to one of
 * them, and the fl_ page fields append machine/ paths straight to the base. Static fields
 * initialize in declaration order, so the order of declarations here matters, and later changes to
 * RealmName or to the stored host do not reach strings already built.
 */
package com.selvotra.f2app.application;

import android.content.Context;

/**
 * Every field is public static and non-final, so any class can reassign one; all values are
 * computed when Constant is first used, which triggers its initialization.
 */
public class Constant {

    public static String wechatPay = "";//APP_ID填移动应用(App.app)申请的AppID

    //以下获取地址+++++
    public static String sp_info = "sp_info";
    /**
     * Key under which the chosen host is stored in the sp_info file; getRealname reads both this
     * and sp_info during initialization, so they must stay declared above RealmName, or they would
     * still be null when read.
     */
    public static String realmName_sp = "realmName_sp";

    /**
     * Five candidate hosts; within this class only realmName_three is read, as the fallback when
     * no host is stored.
     */
    public static String realmName_one = "new.sh.company.example";
    public static String realmName_two = "web.sh.company.example";
    public static String realmName_three = "app.company.example";
    public static String realmName_four = "qa.sh.company.example";
    public static String realmName_five = "app2.company.example";


    /**
     * First URL-related field to initialize; with nothing stored it becomes app.company.example.
     */
    public static String RealmName = getRealname();
    public static String GLOBAL_BASE_URL = getBaseUrl();

    private static String memberUrl = GLOBAL_BASE_URL + "member-api/";
    private static String mallUrl = GLOBAL_BASE_URL + "mall-api/";
    private static String deviceUrl = GLOBAL_BASE_URL + "device-api/";

    //登陆地址
    public static String LoginUrl = memberUrl + "authority/login";
    //登出
    public static String LogoutUrl = memberUrl + "authority/logout";

    /**
     * Each member-API field is memberUrl plus a path, computed once; reassigning one public field
     * at runtime changes only that field, not its neighbours.
     */
    public static String memberProfileUrl = memberUrl + "profile/me";
    /**
     * The modifiers and the name sit on separate lines here and in many fields below, which Java
     * treats as one ordinary declaration.
     */
    public static
    String getBalance = memberUrl + "balance/remainder";

    public static String sendCodeUrl = memberUrl + "sms/code/register";

    public static String backPwdSendCodeUrl = memberUrl + "sms/code/findpwd";

    public static String registeredUrl = memberUrl + "sms/code/validate/code";

    public static String rechangeList = memberUrl + "balance/list";

    public static String couponNewUrl = memberUrl + "coupon/available/list";// 我的钱包 -》新优惠

    public static String couponMy = memberUrl + "coupon/myCoupon";

    public static String couponUsedUrl = memberUrl + "coupon/history/list";

    public static String suggestAndFeedBack = memberUrl + "feedback/add";

    //获取邀请码
    public static String invitationCodeGet = memberUrl + "invitation/code/get";
    //兑换邀请码
    public static String invitationCodeChange = memberUrl + "invitation/code/exchange";

    /**
     * storeList and the next field hit different paths, location/list and locationList, under the
     * same member prefix, so they are not interchangeable.
     */
    public static String storeList = memberUrl + "location/list";

    public static String locationList = memberUrl + "locationList";

    public static String getEnablePassword = memberUrl + "password/pay/status";

    public static String enablePassword = memberUrl + "password/pay/set";
    //获取碳积分账单
    public static String pointBillFlowUrl = memberUrl + "point/list";

    /**
     * From here to the mall section, fields follow the same prefix-plus-path rule as those above;
     * none of them reads another field except memberUrl.
     */
    public static
    String billFlowUrl = memberUrl + "purchase/history";

    public static
    String rechange = memberUrl + "pay/charge";

    public static
    String modifymineImformationUrlV3 = memberUrl + "profile/modify";

    public static
    String addAddress = memberUrl + "receiver/address/add";

    public static
    String deleteAddress = memberUrl + "receiver/address/delete";

    public static
    String editAddress = memberUrl + "receiver/address/edit";

    public static
    String shopAddressList = memberUrl + "receiver/address/list";

    //获取默认地址
    public static
    String getDefaultAddress = memberUrl + "receiver/address/defaultAddress";

    public static
    String setDefaultAddress = memberUrl + "receiver/address/setDefaultAddress";

    //获取外卖最近门店
    public static
    String getNearestShop = memberUrl + "receiver/address/nearestShop";
    /**
     * 消息列表相关地址
     */
    //搜索消息列表
    public static
    String searchMessage = memberUrl + "message/searchMessage";

    //设置消息已读
    public static
    String setReadMessage = memberUrl + "message/setReadMessage";

    //获取新消息个数
    public static
    String getNewMessageCount = memberUrl + "message/getNewMessageCount";

    /**
     * 门店开关相关地址
     */
    //门店公告
    public static
    String getNotice = memberUrl + "shop/notice/isOpen/info";
    //烹饪提示
    public static
    String getTips = memberUrl + "shop/notice/cookingTips/info";
    /**
     *  个推clientId
     */
    public static
    String clientIdForPushUrl = memberUrl + "getui/clientId";

    //上传头像
    public static String ossInfoUrl = memberUrl + "profile/ossConfig";

    //获取版本
    public static String appVersion = memberUrl + "app/version";

    //公告活动
    public static String noticeQueryActivities = memberUrl + "shop/notice/queryActivities";

    /**
     * 商家服务
     */
    //商家信息查询
    public static String vipInfo = memberUrl + "vip/vipInfo";

    //可转账余额
    public static String maybeProfit = memberUrl + "vip/maybeProfit";

    //点单收益
    public static String deviceProfit = memberUrl + "vip/deviceProfit";
    //点单收益详情
    public static String deviceOrderList = memberUrl + "vip/deviceOrderList";
    //会员费收益
    public static String vipProfit = memberUrl + "vip/vipProfit";
    //会员费收益详情
    public static String vipOrderList = memberUrl + "vip/vipOrderList";
    //订单收益
    public static String orderProfit = memberUrl + "vip/orderProfit";
    //订单收益详情
    public static String profitOrderList = memberUrl + "vip/profitOrderList";
    //订单收益详情 -- 订单详情
    public static String profitDetails = memberUrl + "vip/profitDetails";
    //团队
    public static String teamProfit = memberUrl + "vip/teamProfit";
    //团队成员分润中的分润详情
    public static String teamMemberProfit = memberUrl + "vip/teamMemberProfit";
    //团队成员详情
    public static String teamMemberProfitDetail = memberUrl + "vip/teamMemberProfitDetail";
    //今日点单
    public static String todayOrder = memberUrl + "vip/todayOrder";
    //当月点单
    public static String monthOrder = memberUrl + "vip/monthOrder";
    //查询点单更多点单
    public static String moreOrder = memberUrl + "vip/moreOrder";
    //会员查询
    public static String vipQuery = memberUrl + "vip/vipQuery";
    //设备查询
    public static String deviceQuery = memberUrl + "vip/deviceQuery";
    //等级说明
    public static String levelExplain = memberUrl + "vip/levelExplain";
    //提现列表页
    public static String putForwardList = memberUrl + "vip/putForwardList";
    //回显设置 - 提现信息
    public static String putForwordInfo = memberUrl + "vip/putForwordInfo";
    //提现
    public static String putForward = memberUrl + "vip/putForward";
    //购买会员、商家从页面
    public static String buyInfo = memberUrl + "vip/buyInfo";
    //购买会员和商家
    public static String vipBuy = memberUrl + "vip/vipBuy";
    //获取所有纯出明细
    public static String onOffList = memberUrl + "onOff/onOffList";
    //我的F2码 - 获取二维码内容
    public static String invitationInfo = memberUrl + "invitation/code/invitationInfo";
    // 根据订单号查询优惠券信息
    public static String queryCouponByOrderSn = memberUrl + "coupon/queryCouponByOrderSn";

    /*******************************mall地址*********************************************/
    public static
    String badWeather = mallUrl + "shops/delivery";

    //food内的bannner地址
    public static
    String shopProductAllBanner = mallUrl + "home";

    //获取商品信息
    public static
    String shopProductDetail = mallUrl + "shop/product/particulars";

    //下单页获取订单数据
    public static
    String shopOrderInfo = mallUrl + "order/info";

    //下单
    public static
    String createOrder = mallUrl + "order/create";

    //再来一单
    public static
    String reloadOrder = mallUrl + "order/reload";

    //订单支付接口
    public static
    String payOrder = mallUrl + "order/pay";

    //获取订单详情
    public static
    String orderDetail = mallUrl + "order/detail";

    //获取订单列表
    public static
    String orderListPage = mallUrl + "order/list/page";

    //获取订单列表
    public static
    String orderList = mallUrl + "order/list";

    //获取订单列表
    public static
    String listPage = mallUrl + "order/listPage";

    //取消订单
    public static
    String cancelOrder = mallUrl + "order/cancel";

    //再来一单
    public static
    String orderAgain = mallUrl + "order/another";

    //取餐通知
    public static
    String orderRemind = mallUrl + "order/remind";

    //查询配送状态
    public static
    String dispatchOrderStatus = mallUrl + "order/orderStatus";

    //获取购物车接口
    public static
    String productShopCartList = mallUrl + "cart/list";

    //修改购物车接口
    public static
    String productShopCartEdit = mallUrl + "cart/edit";

    //清空购物车
    public static
    String clearShopCart = mallUrl + "cart/clear";

    //闪屏
    public static
    String getSplash = mallUrl + "peacock/information";

    //评价相关
    public static
    String commentUrl = mallUrl + "comment/comment";

    //评价列表相关
    public static
    String commentListUrl = mallUrl + "comment/commentList";

    //菜谱列表、详情
    public static String menuInfoV3NewUrl = mallUrl + "v3/menuNew";

    //获取标签所属菜谱列表
    public static String findLabMenus = mallUrl + "shop/lab/findLabMenus";

    //获取标签列表
    public static String findLabMenuDetail = mallUrl + "shop/lab/findLabMenuDetail";

    //编辑上架预约条件
    public static String addNotice = mallUrl + "shop/product/addNotice";

    //首页
    public static String communityHome = mallUrl + "community/communityHomeNew";

    //分类/分类推荐
    public static String findCategory = mallUrl + "community/findCategoryNew";

    //菜谱搜索页-热门
    public static String hostString = mallUrl + "community/hostString";

    //菜谱搜索页-移除
    public static String queryString = mallUrl + "community/queryStringNew";

    //菜谱搜索列表
    public static String findMenus = mallUrl + "community/findMenusNew";

    //查询所有收藏菜谱
    public static String findCollection = mallUrl + "community/findCollection";

    //操作菜谱收藏
    public static String operateCollection = mallUrl + "community/operateCollection";

    //查询菜谱浏览记录
    public static String browsingHistory = mallUrl + "community/browsingHistory";

    //清空菜谱浏览记录
    public static String deleteBrowsingHistory = mallUrl + "community/deleteBrowsingHistory";

    //查询制作菜谱记录
    public static String cookHistory = mallUrl + "community/cookHistory";

    //清空制作菜谱记录
    public static String deleteCookHistory = mallUrl + "community/deleteCookHistory";

    //菜谱材料列表
    public static String materialList = mallUrl + "community/materialList";

    //清空购物清单
    public static String cleanBasket = mallUrl + "community/cleanBasket";

    //是否在购物清单中
    public static String isBasket = mallUrl + "community/isBasket";

    // 操作购物清单
    public static String operateBasket = mallUrl + "community/operateBasket";

    //实验收藏
    public static String isCollected = mallUrl + "community/isCollected";

    //实验室评论
    public static String lab_queryComment = mallUrl + "menucomment/queryComment";

    //实验室评论提交
    public static String lab_addComment = mallUrl + "menucomment/addComment";

    //实验投诉
    public static String lab_addComplaint = mallUrl + "menucomment/addComplaint";

    //实验室投诉所需数据
    public static String lab_getComplaintInfo = mallUrl + "menucomment/getComplaintInfo";

    /*******************************device地址*********************************************/

    /***
     * 设备列表地址
     */
    public static
    String devicesListUrlV3 = deviceUrl + "device/memberDevice";
    /**
     * deviceshareList (device/shareList) and shareUrl (device/share) are separate endpoints; this
     * field and the rest up to downloadCookbook2 hang off the device-API prefix.
     */
    public static
    String deviceshareList = deviceUrl + "device/shareList";

    //得到设备列表
    public static
    String f2DeviceList = deviceUrl + "device/owner";

    //绑定设备
    public static
    String bindDevices = deviceUrl + "device/bind";
    //绑定设备获取设备id
    public static
    String bindDevicesId = deviceUrl + "device/bindByBarcode";

    //解绑设备
    public static
    String unbindDevices = deviceUrl + "device/unbind";

    //终止烹饪
    public static
    String stopUrl = deviceUrl + "device/stop";

    /**
     * 清洁机器命令
     */
    public static
    String washDeviceUrl = deviceUrl + "device/clean";

    /**
     * 设备清洁
     */
    public static
    String washUrl = deviceUrl + "device/wash";

    //恢复运行
    public static
    String runUrl = deviceUrl + "device/run";

    //暂停设备
    public static
    String pauseUrl = deviceUrl + "device/pause";

    public static
    String cookFoodUrl = deviceUrl + "device/cooking";
    public static
    String shareUrl = deviceUrl + "device/share";

    /**
     * cancelShareUrl and cancelShareSelfUrl map to distinct paths, device/cancelShare and
     * device/cancelShareShared.
     */
    public static
    String cancelShareUrl = deviceUrl + "device/cancelShare";

    public static
    String cancelShareSelfUrl = deviceUrl + "device/cancelShareShared";

    //下载菜谱设备
    public static
    String downloadCookbookUrl = deviceUrl + "device/downloadCookbook";

    //更改用户设备模式
    public static
    String changeLocalModeUrl = deviceUrl + "device/switch";

    //设备升级
    public static
    String burnUpgradeUrl = deviceUrl + "device/update";

    //用户检查设备是否要升级
    public static
    String burnUpdgradeCheckUrl = deviceUrl + "device/check";

    //获取设备状态
    public static
    String deviceDynamicStateUrl = deviceUrl + "device/dynamic";


    //重命名设备
    public static
    String deviceRenameUrl = deviceUrl + "device/rename";

    //调味料
    public static
    String flavourUrl = deviceUrl + "device/seasoning";

    //获取设备型号
    public static
    String getDeviceTypes = deviceUrl + "device/deviceTypes";

    //预授权
    public static
    String prevTrustUrl = deviceUrl + "device/prevTrust";

    //授权
    public static
    String trustUrl = deviceUrl + "device/trust";

    //解除授权
    public static
    String unTrustUrl = deviceUrl + "device/unTrust";

    //删除菜谱
    public static
    String removeMenu = deviceUrl + "device/removeMenu";

    /**
     * This class holds three cookbook download endpoints, this one, downloadCookbookUrl and
     * downloadCookbook2, each with its own path; none is derived from another.
     */
    public static
    String downloadCustomCookbook = deviceUrl + "device/downloadCustomCookbook";

    public static
    String downloadCookbook2 = deviceUrl + "device/downloadCookbook2";

    /***
     *  设备绑定指导逻辑
     *
     */
    public static int bindingGuidelines = 0;


    //文件目录
    public static
    String fl_machineTeaching = getBaseUrl() + "machine/fl_machineTeaching.html";
    public static
    String fl_machineBinding = getBaseUrl() + "machine/fl_machineBinding.html";
    public static
    String fl_machineVideoOne = getBaseUrl() + "machine/fl_machineVideoOne.html";
    public static
    String fl_steamerBinding = getBaseUrl() + "machine/fl_steamerBinding.html";
    public static
    String fl_steamerVideoOne = getBaseUrl() + "machine/fl_steamerVideoOne.html";


    /**
     * Returns the realm DebugActivity stored in the sp_info preferences, realmName_three when none
     * is stored. It runs during
     * Constant's class initialization, so Tapplication.tapp must already be set; a null there
     * throws, Constant fails to initialize, and every later access to it throws
     * NoClassDefFoundError.
     */
    private static
    String getRealname() {
        // getString falls back to realmName_three only when the key is absent; any stored string
        // is used verbatim as the host.
        return Tapplication.tapp.getSharedPreferences(Constant.sp_info, Context.MODE_PRIVATE)
                .getString(realmName_sp, realmName_three);
    }

    private static
    String getBaseUrl() {
        return "https://" + RealmName + "/";
    }

}
