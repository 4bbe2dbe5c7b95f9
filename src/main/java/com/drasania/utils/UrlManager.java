/*
 * Holds, as constants, the request addresses of the app's server endpoints, so code that makes
 * network calls can refer to each endpoint by name. Two base strings at the top are joined with
 * relative paths to form some addresses, while the rest are written out in full against the same
 * host under a different top directory. There are no methods and no changing state; every field is
 * a compile-time constant, so no call order applies.
 */
package com.drasania.utils;

/**
 * As an interface holding only fields, each constant is implicitly public static final and can be
 * read as UrlManager.name or, inside any implementing class, by its bare name. Every value here is
 * a compile-time constant, including those built with +, so the compiler copies the string into
 * each class that uses it. Those classes must be recompiled after an address changes here.
 */
public interface UrlManager {
    /**
     * Base for every constant written as newServerUrl+"..."; it ends with a slash, so the joined
     * paths start without one. For example, cnxhdUrl becomes this base followed directly by
     * Famous/Jingjihuiyuan.php. The full literal addresses under /androidJson/ do not derive from
     * it, so moving the host means editing those lines too.
     */
    public static final String newServerUrl = "http://www.app-server.example/appjson/";
    /**
     * Same host and path as newServerUrl but over https. Only the registration, login, SMS-code
     * and password-change constants below are built on it, while the other PersonalCenter entries
     * use the plain http base.
     */
    public static final String newServerHttpsUrl = "https://www.app-server.example/appjson/";//登录、注册、密码

    /**
     * A trailing question mark, as here, leaves the address ready for a query string of name=value
     * pairs joined by & to be appended directly. Constants without it, such as cnxhdUrl, end at
     * the script path and need the ? added before any parameters.
     */
    public static final String searchvipUrl = "http://www.app-server.example/androidJson/members/huiyuan_sousuo.php?";
    public static final String vipwjsUrl = "http://www.app-server.example/androidJson/members/chaxun.php?";
    public static final String cnxhdUrl = newServerUrl+"Famous/Jingjihuiyuan.php";
    public static final String ImageGGUrl = newServerUrl+"shuoba/ShuoPanFlash.php";

    //注册
    public static final String registerUrl = newServerHttpsUrl+"PersonalCenter/register.php?";
    public static final String zhregisterUrl = newServerHttpsUrl+"PersonalCenter/XiuGaimima.php?";

    //登录
    public static final String loginUrl = newServerHttpsUrl+"PersonalCenter/login.php?";
    /**
     * wbloginUrl and qqloginUrl are separate endpoints from loginUrl but sit on the same https
     * base, so the third-party logins and the password login all change together with
     * newServerHttpsUrl.
     */
    public static final String wbloginUrl = newServerHttpsUrl+"PersonalCenter/weibo_login.php?";
    public static final String qqloginUrl = newServerHttpsUrl+"PersonalCenter/qq_login.php?";
    /**
     * Unlike getfindcodeUrl on the next line, this ends at sms.php with no question mark, so any
     * query parameters must be added after a leading ? or sent in a request body.
     */
    public static final String getcodeUrl = newServerHttpsUrl+"PersonalCenter/sms.php";
    public static final String getfindcodeUrl = newServerHttpsUrl+"PersonalCenter/sms2.php?";
    public static final String changeUrl = newServerHttpsUrl+"PersonalCenter/Changepassword.php?";
    public static final String nickUrl = newServerUrl+"PersonalCenter/editNick.php?";//修改昵称
    public static final String personalProfileUrl = newServerUrl+"PersonalCenter//editPersonalProfile.php?";//修改个人简介
    /**
     * personInfoUrl and geRenZXUrl name the same script; they differ only in the trailing question
     * mark, so one is ready for query parameters and the other is the bare path.
     */
    public static final String personInfoUrl = newServerUrl+"PersonalCenter/personinfomation.php?";//个人信息
    public static final String geRenZXUrl = newServerUrl+"PersonalCenter/personinfomation.php";//个人中心
    /**
     * genderkUrl points at Addresschange.php and addresskUrl at Provincechange.php, and both carry
     * the same region comment, so choose between them by the script path rather than by the
     * constant name.
     */
    public static final String genderkUrl = newServerUrl+"PersonalCenter/Addresschange.php?";//地区
    public static final String addresskUrl = newServerUrl+"PersonalCenter/Provincechange.php?";//地区

    /**
     * From here the addresses are spelled out in full under /androidJson/ on the same host rather
     * than joined to newServerUrl, which lives under /appjson/. The two are separate directory
     * trees on the server.
     */
    public static final String exchangePostUrl = "http://www.app-server.example/androidJson/shuoba/postList.php?";//交易大厅-列表
    public static final String postUrl = "http://www.app-server.example/androidJson/shuoba/publishPost.php?";//交易大厅-发表
    public static final String pricetimesUrl = "http://www.app-server.example/androidJson/qy_baojia/xianhuobaojia.php?";//交易大厅-现货报价
    public static final String priceContentUrl = "http://www.app-server.example/androidJson/mu_lu/neirong.php?";//美金银*（国际银*）
    public static final String menuPriceUrl = "http://www.app-server.example/androidJson/mu_lu/mulubaojia.php?";
    public static final String moremuluUrl = "http://www.app-server.example/androidJson/mu_lu/mulu_gengduo.php?";
    public static final String muluEnUrl = "http://www.app-server.example/androidJson/mu_lu/MuLu_name.php?";
    public static final String encloUrl = "http://www.app-server.example/androidJson/mu_lu/xiangqing.php?";
    public static final String fenshiUrl = "http://www.app-server.example/androidJson/k_xiantu/fenshi_tu.php?";//分时图
    public static final String pricePicUrl = "http://www.app-server.example/androidJson/k_xiantu/qiabi_chengjiao.php?";
    /**
     * This constant and the WjsService constants further down use the /appjson/ base, while the
     * market-data constants around it use /androidJson/.
     */
    public static final String gonggaoUrl = newServerUrl+"WjsService/WjsName.php";//文交所名称


    /**
     * postcomUrl and elecommentUrl carry the same comment but name different scripts, PostId.php
     * and Postacomment.php.
     */
    public static final String postcomUrl = "http://www.app-server.example/androidJson/shuoba/PostId.php?";//二评接口
    public static final String infodetail = "http://www.app-server.example/androidJson/zi_xun/ZXneirong.php?";//详情内容
    public static final String retransUrl = "http://www.app-server.example/androidJson/shuoba/retransmission.php?";//转发接口
    public static final String readtimeUrl = "http://www.app-server.example/androidJson/shuoba/Readingtimes.php?";//阅读接口
    public static final String collUrl = "http://www.app-server.example/androidJson/shuoba/collect.php?";//收藏接口
    public static final String isCollUrl = "http://www.app-server.example/androidJson/shuoba/collection.php?";//判断是否收藏接口
    /**
     * eleccUrl and commentListUrl hold identical text. As equal string constants they are interned
     * to the same String object, so == between them is true, yet editing one line does not change
     * the other.
     */
    public static final String eleccUrl = "http://www.app-server.example/androidJson/shuoba/commentList.php?";//二评列表接口
    public static final String elecommentUrl = "http://www.app-server.example/androidJson/shuoba/Postacomment.php?";//二评接口
    public static final String elecommenalltUrl = "http://www.app-server.example/androidJson/shuoba/pinlun.php?";//一级评论接口
    public static final String elecommentmoreUrl = "http://www.app-server.example/androidJson/shuoba/pinglungengduo.php?";//二级评论接口
    public static final String pinlunwenUrl = "http://www.app-server.example/androidJson/shuoba/Pinlunwen.php?";//品论文、点赞接口

    public static final String shuopanUrl = "http://www.app-server.example/androidJson/zi_xun/wenzhang.php?";//博客增加阅读量接口(博客新增评论数)
    public static final String wzplunUrl = "http://www.app-server.example/androidJson/shuoba/WZPlun.php?";//博客评论量接口

    public static final String zixun = "http://www.app-server.example/androidJson/zi_xun/zixun.php?";//咨询
    public static final String informationUrl = "http://www.app-server.example/androidJson/zi_xun/ZiXun.php?";
    public static final String wenjiaosuoUrl = "http://www.app-server.example/androidJson/dian_zipan/DianZi_pan.php?";


    /**
     * priceUrl is the spot-price endpoint on the /appjson/ base. It is separate from
     * pricetimesUrl, which names a different script under /androidJson/.
     */
    public static final String priceUrl = newServerUrl+"Spotprice/Spotprice.php?";
    public static final String kLineUrl = "http://www.app-server.example/androidJson/k_xiantu/k_xiantu.php?";//k线图
    //开户
    public static final String kaikuUrl = "http://www.app-server.example/moblietest/kaihulist.php?";//阳光开户

    //小说盘
    public static final String xshuopanUrl1 = newServerUrl+"Famous/Shipin.php";//交易问经师轮播
    /**
     * The five carousel constants xshuopanUrl1 to xshuopanUrl5 differ only in the script name
     * under Famous/, and none of them ends with a question mark.
     */
    public static final String xshuopanUrl2 = newServerUrl+"Famous/WjsShipin.php";//有乾有坤轮播
    public static final String xshuopanUrl3 = newServerUrl+"Famous/CJshipin.php";//慧眼看同业轮播
    public static final String xshuopanUrl4 = newServerUrl+"Famous/Licai.php";//微量理财轮播
    public static final String xshuopanUrl5 = newServerUrl+"Famous/Etoushipin.php";//手机版二投顾轮播

    /**
     * elediskUrl and saybarexchangeUrl both live under First/ on the /appjson/ base and end
     * without a question mark.
     */
    public static final String elediskUrl = newServerUrl+"First/WjsFirst.php";//文交所
    public static final String saybarexchangeUrl = newServerUrl+"First/shuobalist.php";//说吧
    //文交所
    public static final String wenjiaosuo_Url = newServerUrl+"WjsService/WjsService.php";
    /**
     * gonggaoallUrl and ggtuisongUrl end with ? for query parameters, while wenjiaosuo_Url above
     * does not.
     */
    public static final String gonggaoallUrl = newServerUrl+"WjsService/wjs_gg.php?";
    public static final String ggtuisongUrl = newServerUrl+"WjsService/ggwjs.php?";
    public static final String gnzjUrl = newServerUrl+"Famous/MingJia.php";//名家接口
    public static final String guUrl = newServerUrl+"Famous/erweima.php";//二维码

    //头条
    public static final String toutiao_Url = newServerUrl+"Headlines/Eheadlines.php";
    public static final String shouCangUrl = newServerUrl+"Headlines/Collectingvariety.php?";
    public static final String qxshouCangUrl = newServerUrl+"Headlines/quxiaoguanzhu.php?";
    public static final String searchUrl = newServerUrl+"/Headlines/sousuo.php?";

    //说吧
    public static final String sbZuixinUrl = newServerUrl+"shuoba/Newest.php?";//最新
    public static final String changeAddress = "http://www.app-server.example/androidJson/members/address.php?";//地区
    public static final String vipComment = "http://www.app-server.example/androidJson/members/PersonShangchuan.php?";//修改个人资料
    public static final String changeProvice = "http://www.app-server.example/androidJson/members/shenfen.php?";
    public static final String changeContent = "http://www.app-server.example/androidJson/members/jieshao.php?";
    public static final String changeImage = "http://www.app-server.example/androidJson/members/url_image.php?";
    public static final String changePhone = "http://www.app-server.example/androidJson/members/phone.php?";
    public static final String changecompanyName = "http://www.app-server.example/androidJson/members/Number.php?";
    public static final String changewjs = "http://www.app-server.example/androidJson/members/wjs.php?";
    public static final String vipdelUrl = "http://www.app-server.example/androidJson/members/deleteyewu.php?";//删除业务接口
    public static final String addvipUrl = "http://www.app-server.example/androidJson/members/addyewu.php?";//添加业务接口
    public static final String usermessageUrl = "http://www.app-server.example/androidJson/members/sanhuupdate.php?";
    public static final String yewuzhuUrl = "http://www.app-server.example/androidJson/members/yewuzhu.php?";
    public static final String vipdeCommentUrl = "http://www.app-server.example/androidJson/members/commentpost.php?";
    public static final String vipNewsUrl = "http://www.app-server.example/androidJson/members/Zuixin.php?";
    public static final String vipListUrl = "http://www.app-server.example/androidJson/members/vipcomment.php?";
    public static final String vipScoreListUrl = "http://www.app-server.example/androidJson/members/Praise.php?";
    public static final String vipTeUrl = "http://www.app-server.example/androidJson/members/Jingjitequan.php?";
    public static final String vipAddUrl = "http://www.app-server.example/androidJson/members/Province.php?";
    public static final String vipBackUrl = "http://www.app-server.example/androidJson/members/Bank_card.php?";
    public static final String vipLoginUrl = "http://www.app-server.example/androidJson/members/HuiYuan_login.php?";
    public static final String vipReUrl = "http://www.app-server.example/androidJson/members/vip_add.php?";
    public static final String vipmessage = "http://www.app-server.example/androidJson/members/jingjihuiyuan.php?";
    public static final String AddWjsNumUrl = "http://www.app-server.example/androidJson/zi_xun/gonggao_list.php?";
    /**
     * Unlike its neighbours, this address points into the /appjson/ tree. It is written out in
     * full rather than built on newServerUrl, and it has no question mark.
     */
    public static final String ggshuliangUrl = "http://www.app-server.example//appjson/WjsService/Gonggao_dongtai.php";//查询关注文交所数量


    public static final String AddShuoPanNumUrl = "http://www.app-server.example/androidJson/zi_xun/mingjia_list.php?";


    public static final String guanzhuUrl = "http://www.app-server.example/androidJson/shuoba/guanzhu.php?";//请求关注接口
    /**
     * Holds only the /androidJson/ directory with a trailing slash and no script, so a script path
     * must be appended to it before it names an endpoint.
     */
    public static final String commentUrl = "http://www.app-server.example/androidJson/";

    public static final String mycommentUrl = "http://www.app-server.example/androidJson/shuoba/myComment.php?";
    public static final String mypostUrl = "http://www.app-server.example/androidJson/shuoba/myPost.php?";
    public static final String mycollUrl = "http://www.app-server.example/androidJson/shuoba/myCollection.php?";
    public static final String cancleguanzhuUrl = "http://www.app-server.example/androidJson/shuoba/Cancelattention?";//取消关注接口
    public static final String praisePostUrl = "http://www.app-server.example/androidJson/shuoba/praisePost.php?";
    public static final String mypraiseUrl = "http://www.app-server.example/androidJson/shuoba/mypraisePost.php?";
    public static final String saybarpostUrl = "http://www.app-server.example/androidJson/shuoba/Post.php?";
    public static final String saybarfamousUrl = "http://www.app-server.example/androidJson/shuoba/famousUsers.php?";
    public static final String saybarwjsUrl = "http://www.app-server.example/androidJson/shuoba/gonggao.php?";
    public static final String saybarallUrl = "http://www.app-server.example/androidJson/shuoba/quanbu.php?";
    public static final String saybarhotUrl = "http://www.app-server.example/androidJson/shuoba/hottopic.php?";
    public static final String saybarnewsUrl = "http://www.app-server.example/androidJson/shuoba/xinwen.php?";
    public static final String saybarinfoUrl = "http://www.app-server.example/androidJson/shuoba/hangqing.php?";
    public static final String saybaractiveUrl = "http://www.app-server.example/androidJson/shuoba/activeUsers.php?";
    public static final String lordpostUrl = "http://www.app-server.example/androidJson/shuoba/userPublish.php?";
    public static final String lordmsgUrl = "http://www.app-server.example/androidJson/shuoba/userMessage.php?";
    public static final String canclepraiseUrl = "http://www.app-server.example/androidJson/shuoba/myPraise.php?";
    public static final String commentPostUrl = "http://www.app-server.example/androidJson/shuoba/commentPost.php?";
    public static final String commentListUrl = "http://www.app-server.example/androidJson/shuoba/commentList.php?";
    public static final String isguanzhuUrl = "http://www.app-server.example/androidJson/shuoba/ShiFouGuanZhu.php?";
    public static final String cancleCollUrl = "http://www.app-server.example/androidJson/shuoba/Nocollect.php?";
    public static final String eleCommentListUrl = "http://www.app-server.example/androidJson/shuoba/commentslist.php?";//二评页列表
    public static final String vipchangeUrl = "http://www.app-server.example/androidJson/shuoba/huiyuan_password.php?";

    public static final String vipGetComUrl = "http://www.app-server.example/androidJson/members/vipdiscuz.php?";


    /**
     * erweimaUrl and publishphoneUrl sit outside both /androidJson/ and /appjson/, each in its own
     * directory on the same host.
     */
    public static final String erweimaUrl = "http://www.app-server.example/phonetest/anzhuang/anzhuang.php?";//商家二维码
    public static final String publishphoneUrl = "http://www.app-server.example/wenzhang/uploadPic.php?";

    /**
     * These three name .html pages rather than .php scripts, yet still end with ? so that a query
     * string can be added.
     */
    public static final String updateUrl = "http://www.app-server.example/androidJson/mu_lu/shengji.html?";
    public static final String navigationUrl = "http://www.app-server.example/androidJson/tupian/dibu.html?";
    public static final String homeUrl = "http://www.app-server.example/androidJson/tupian/erji.html?";

    //未审核
    public static final String membernoPassUrl = "http://www.app-server.example/androidJson/members/Huiyuanno.php?";
    //审核通过
    public static final String memberPassUrl = "http://www.app-server.example/androidJson/members/Huiyuantongguo.php?";


    //未审核
    public static final String yewumenomberPassUrl = "http://www.app-server.example/androidJson/members/yewuno.php?";
    //审核通过
    public static final String yewumemberPassUrl = "http://www.app-server.example/androidJson/members/yewumy.php?";

    /**
     * userpassUrl and usernopassUrl form a pair under members/ that names tongguo.php and
     * meiguo.php. They are written out in full like the review-state pairs just above.
     */
    public static final String  userpassUrl = "http://www.app-server.example/androidJson/members/tongguo.php?";
    public static final String  usernopassUrl = "http://www.app-server.example/androidJson/members/meiguo.php?";
}
