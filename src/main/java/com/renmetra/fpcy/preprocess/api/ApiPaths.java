/*
 * Holds endpoint paths returned by the requests' getUrl methods, for example QUICK_MARK for
 * QuickMarkRequest and IMAGE_RECOGNITION for ImageRecognitionRequest. Every path except
 * DEAL_DATA_ACTION starts with a slash and ends in .json; DEAL_DATA_ACTION has neither and ends in
 * .action.
 */
package com.renmetra.fpcy.preprocess.api;

public class ApiPaths {

    public static final String DEAL_DATA_ACTION = "busidata!dealData.action";

    /**
     * 图片识别
     */
    public static final String IMAGE_RECOGNITION = "/invoice/imageRecognition.json";

    /**
     * The path string spells tiketAll while the constant name spells TICKET, so search by the
     * string when matching server paths.
     */
    public static final String TICKET_ALL = "/invoice/tiketAll.json";

    public static final String TICKET_BY_PK = "/invoice/ticketByPK.json";

    public static final String QUICK_MARK = "/invoice/quickMark.json";

    /**
     * 生成支付宝订单
     */
    public static final String ALIPAY_GEN_ORDER = "/alipay/genOrder.json";

    /**
     * 生成微信订单
     */
    public static final String WXPAY_GEN_ORDER = "/wxpay/genWXOrder.json";

    /**
     * 查询支付宝订单
     */
    public static final String ALIPAY_QUERY_ORDER = "/alipay/queryOrder.json";

    /**
     * 商品查询
     */
    public static final String PRODUCT_QUERY = "/product/query.json";

    public static final String VERIFY_CODE = "/user/verifycode.json";

    public static final String SEND_SMS = "/user/sendSms.json";

    public static final String DOWN_IMAGE = "/user/downImage.json";

    public static final String LOGIN = "/user/login.json";

    public static final String USER_QUERY = "/user/query.json";

    public static final String CLEAR_HISTORY = "/invoice/clearHistory.json";

    /**
     * 下载票据excel
     */
    public static final String DOWNLOAD_EXCEL = "/invoice/downloadexcel.json";

    public static final String MANUAL_RECOGNITION = "/invoice/manualRecognition.json";
}
