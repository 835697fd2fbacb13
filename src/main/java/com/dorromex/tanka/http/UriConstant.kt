/*
 * Holds the addresses the app calls as compile-time string constants, plus one page-size count.
 * Nearly every endpoint is BASE_URL_INDWEX followed by a route under Api/PublicApi, Api/IndexApi,
 * Api/UserCenterApi, Api/CircleApi or Api/ChatRoomApi, so the host is set in one place. A few
 * entries, such as articleInfo, fingerpost and notification, end in an id/ segment. They form a
 * full address only after an id is appended.
 */
package com.dorromex.tanka.http

/**
 * An object with only const val members needs no initialization at run time. Each use of a member
 * is replaced by its string or number when the calling code is compiled, so a changed value
 * reaches only code compiled after the change.
 */
object UriConstant {
    /**
     * The only address not built on BASE_URL, so moving the API host leaves it unchanged, and
     * nothing else in this object refers to it. It ends with a slash, so a relative path can be
     * added straight after it.
     */
    const val PHOTO_URL = "http://media-bucket.example/"
    /**
     * A count rather than an address. Code that pages through lists with a page number, like the
     * contracts' getData(p) methods, can size each page with it. At 10 per page, a list of 25
     * items takes three requests, returning 10, 10 and 5.
     */
    const val COUNT_SIZE = 10//默认每页数量
    /**
     * 主机
     */
    const val BASE_URL = "https://app.service-host.example/"
    /**
     * The base of almost every endpoint below. For example, login is BASE_URL, then index.php/,
     * then Api/PublicApi/login. Only PHOTO_URL, fingerpost and notification do not start from it,
     * so editing this prefix changes all the others together.
     */
    const val BASE_URL_INDWEX = BASE_URL + "index.php/"
    /** 启动页面*/
    const val getStartPic = BASE_URL_INDWEX + "Api/IndexApi/getStartPic"

    /**登录*/
    const val login = BASE_URL_INDWEX + "Api/PublicApi/login"
    /**获取所有版本**/
    const val getVersion = BASE_URL_INDWEX + "Api/PublicApi/getVersion"
    /**注册用户**/
    const val register = BASE_URL_INDWEX + "Api/PublicApi/register"
    /**验证码**/
    const val smsCode = BASE_URL_INDWEX + "Api/PublicApi/smsCode"
    /**忘记密码**/
    const val findPwd = BASE_URL_INDWEX + "Api/PublicApi/find_pwd"
    /**获取文章**/
    const val articleInfo = BASE_URL_INDWEX + "/Api/LoginApi/getArticleInfo/id/"//文章地址
    /**首页**/
    const val homePage = BASE_URL_INDWEX + "Api/IndexApi/homePage"
    /**广告**/
    const val getAdInfo = BASE_URL_INDWEX + "Api/IndexApi/getAdInfo"
    /**分类圈子**/
    const val circleCategory = BASE_URL_INDWEX + "Api/IndexApi/circleCategory"
    /**圈子列表**/

    const val circleList = BASE_URL_INDWEX + "Api/IndexApi/circleList"
    /**获取用户详情**/
    const val getUserInfo = BASE_URL_INDWEX + "Api/UserCenterApi/getUserInfo"
    /**关注/粉丝 **/
    const val myFollow = BASE_URL_INDWEX + "Api/UserCenterApi/myFollow"
    /**圈子详情**/
    const val getCircleInfo = BASE_URL_INDWEX + "Api/IndexApi/getCircleInfo"
    /**圈子动态分类(圈友 朋友 模型)**/
    const val selectCircleList = BASE_URL_INDWEX + "Api/CircleApi/selectCircleList"
    /**圈子简介**/
    const val circleIntroduction = BASE_URL_INDWEX + "Api/IndexApi/circleIntroduction"
    /**
     * Starts from BASE_URL and spells out index.php itself instead of using BASE_URL_INDWEX, and
     * points at a Home/Index page rather than an Api route. Notification below is built the same
     * way. Both end in id/, so an id must be appended to get a usable address.
     */
    const val fingerpost = BASE_URL + "index.php//Home/Index/fingerpost/id/"//签到地址**/

    /**签到**/
    const val online_card = BASE_URL_INDWEX + "Api/IndexApi/online_card"

    /**通知页面地址，带id**/
    const val notification = BASE_URL + "index.php//Home/Index/notification/id/"
    /**搜索**/
    const val searchResult = BASE_URL_INDWEX + "Api/IndexApi/searchResult"
    /**清除搜索记录**/
    const val clearSearchRecord = BASE_URL_INDWEX + "Api/UserCenterApi/clearSearchRecord"
    /**获取历史搜索记录**/
    const val searchRecord = BASE_URL_INDWEX + "Api/IndexApi/searchRecord"
    /**帖子详情**/
    const val getCircleThemeDetail = BASE_URL_INDWEX + "Api/IndexApi/getCircleThemeDetail"
    /**获取评论**/
    const val themeCommentDetails = BASE_URL_INDWEX + "Api/IndexApi/themeCommentDetails"
    /**更换手机号**/
    const val editMobile = BASE_URL_INDWEX + "Api/UserCenterApi/editMobile "
    /**更改用户信息**/
    const val editUserInfo = BASE_URL_INDWEX + "Api/UserCenterApi/editUserInfo "
    /**修改密码**/
    const val editPassword = BASE_URL_INDWEX + "Api/UserCenterApi/editPassword"
    /**获取支付宝账号**/
    const val getUserAlipay = BASE_URL_INDWEX + "Api/UserCenterApi/getUserAlipay"
    /**绑定支付宝**/
    const val bindAlipayAccount = BASE_URL_INDWEX + "Api/UserCenterApi/bindAlipayAccount "
    /**帖子列表**/
    const val getUserHomeCircleTheme = BASE_URL_INDWEX + "Api/IndexApi/getUserHomeCircleTheme"
    /**我的浏览**/
    const val myBrowsing = BASE_URL_INDWEX + "Api/UserCenterApi/myBrowsing"
    /**我的收藏**/
    const val myCollect = BASE_URL_INDWEX + "Api/UserCenterApi/myCollect"
    /**对主帖点赞**/
    const val likeCircleTheme = BASE_URL_INDWEX + "Api/CircleApi/likeCircleTheme "
    /**提现**/
    const val withdrawCash = BASE_URL_INDWEX + "Api/UserCenterApi/withdrawCash "
    /**提现明细**/
    const val purseDetail = BASE_URL_INDWEX + "Api/UserCenterApi/purseDetail"
    /**帖子点赞的人**/
    const val likeThemepeople = BASE_URL_INDWEX + "Api/UserCenterApi/likeThemepeople"
    /**粉丝**/
    const val myFans = BASE_URL_INDWEX + "Api/UserCenterApi/myFans "
    /**用户拉黑**/
    const val pullBlack = BASE_URL_INDWEX + "Api/UserCenterApi/pullBlack"
    /**取消拉黑**/
    const val cancelPullBlack = BASE_URL_INDWEX + "Api/UserCenterApi/cancelPullBlack "
    /**黑名单列表**/
    const val blackUserList = BASE_URL_INDWEX + "Api/UserCenterApi/blackUserList"
    /**消息列表**/
    const val userMessage = BASE_URL_INDWEX + "Api/UserCenterApi/userMessage"
    /**关注**/
    const val userFollow = BASE_URL_INDWEX + "Api/CircleApi/userFollow"
    /**收藏**/
    const val themeCollect = BASE_URL_INDWEX + "Api/UserCenterApi/themeCollect"
    /**取消收藏**/
    const val cancelThemeCollect = BASE_URL_INDWEX + "Api/UserCenterApi/cancelThemeCollect "
    /**删除帖子**/
    const val deleteCircleTheme = BASE_URL_INDWEX + "Api/UserCenterApi/deleteCircleTheme "
    /**删除评论**/
    const val deleteComment = BASE_URL_INDWEX + "Api/CircleApi/deleteComment"
    /**用户禁言**/
    const val userBan = BASE_URL_INDWEX + "Api/UserCenterApi/userBan"
    /**用户帖子设定**/
    const val postSetting = BASE_URL_INDWEX + "Api/UserCenterApi/postSetting"
    /**评论**/
    const val createCircleComment = BASE_URL_INDWEX + "Api/CircleApi/createCircleComment "
    /**对圈子点赞**/
    const val likeCircle = BASE_URL_INDWEX + "Api/CircleApi/likeCircle"
    /**清空浏览**/
    const val clearBrowsing = BASE_URL_INDWEX + "Api/UserCenterApi/clearBrowsing"
    /**发布帖子**/
    const val createCircleTheme = BASE_URL_INDWEX + "Api/CircleApi/createCircleTheme"
    /**意见反馈**/
    const val feedBack = BASE_URL_INDWEX + "Api/UserCenterApi/feedBack"
    /**关于我们**/
    const val aboutUs = BASE_URL_INDWEX + "Api/UserCenterApi/aboutUs "
    /**获取广告**/
    const val getBanner = BASE_URL_INDWEX + "Api/PublicApi/getBanner"
    /**获取聊天室人**/
    const val getChatroomsUsers = BASE_URL_INDWEX + "Api/ChatRoomApi/getChatroomsUsers"
    /**删除聊天室用户**/
    const val deleteChatRoomMember = BASE_URL_INDWEX + "Api/ChatRoomApi/deleteChatRoomMember"
    /**聊天室禁言列表**/
    const val getChatRoomsMutelist = BASE_URL_INDWEX + "Api/ChatRoomApi/getChatRoomsMutelist "
    /**添加聊天室禁言用户**/
    const val addChatRoomsMute = BASE_URL_INDWEX + "Api/ChatRoomApi/addChatRoomsMute "
    /**聊天室禁言移除**/
    const val removeChatRoomsMute = BASE_URL_INDWEX + "Api/ChatRoomApi/removeChatRoomsMute "
    /**删除聊天室管理员**/
    const val deleteChatRoomAdminMember = BASE_URL_INDWEX + "Api/ChatRoomApi/deleteChatRoomAdminMember "
    /**添加聊天室管理员**/
    const val addChatroomAdminMember = BASE_URL_INDWEX + "Api/ChatRoomApi/addChatroomAdminMember"
    /**删除聊天室成员**/
    const val deleteMemberNoChatRoom = BASE_URL_INDWEX + "Api/ChatRoomApi/deleteMemberNoChatRoom"
    /**添加聊天室成员**/
    const val addChatRoomMember = BASE_URL_INDWEX + "Api/ChatRoomApi/addMemberNoChatRoom"
    /**
     * 帖子举报
     **/
    const val reportCircleTheme = BASE_URL_INDWEX + "Api/CircleApi/reportCircleTheme "
    /**
     * 获取举报详情
     **/
    const val getReportDescList = BASE_URL_INDWEX + "Api/CircleApi/getReportDescList "
    /**
     * 对帖子评论点赞
     **/
    const val likeThemeComment = BASE_URL_INDWEX + "Api/CircleApi/likeThemeComment "
    /**
     * 设置支付密码
     **/
    const val setPayPassword = BASE_URL_INDWEX + "Api/UserCenterApi/setPayPassword "
    /**
     * 获取新的消息
     **/
    const val newMessageList = BASE_URL_INDWEX + "Api/UserCenterApi/newMessageList"
    /**
     * 清理动态消息
     **/
    const val cleanUpMessage = BASE_URL_INDWEX + "Api/UserCenterApi/cleanUpMessage "

    /**
     * 获取奖励规则
     **/
    const val postRewardRules = BASE_URL_INDWEX + "Api/UserCenterApi/postRewardRules"


}
