/*
 * Holds the server endpoint URLs as string constants. Each one is built from BaseUrl plus a path
 * for the sns, search or root module. Most sns user-space endpoints extend USER_BASE_URL with
 * "&act=...", because that URL already has a query string. Every constant is a compile-time
 * constant expression, so the compiler folds it into one string and inlines it into callers; a
 * changed value needs those callers to be recompiled.
 */
package com.ralnodor.EducationCloudClient.common;

public class UrlConfig {

	/**
	 * Ends with a slash, so each relative path joined to it below forms a full URL without adding
	 * a separator.
	 */
	public static final String BaseUrl = "http://www.eduplatform.example/";
	/**
	 * Login endpoint under the sns module with a fixed act.
	 */
	public static final String loginUIL = BaseUrl + "sns/index.php?app=api&mod=Login&act=login";
	/**
	 * Has no act of its own; callers such as the follow adapter add act as a request parameter,
	 * and the constants below append it to the query.
	 */
	public static final String USER_BASE_URL = BaseUrl + "sns/index.php?app=mobileapi&mod=UserSpace";
	/**
	 * Version-update endpoint, with the act fixed in the query string.
	 */
	public static final String CHECK_URL = BaseUrl + "sns/index.php?app=api&mod=Version&act=update";
	/**
	 * Same user-space base, with act fixed to saving the avatar.
	 */
	public static final String UPLOAD_HEAD = BaseUrl + "sns/index.php?app=mobileapi&mod=UserSpace&act=doSaveAvatar";

	public static final String EDURESOURCE = "";

	/**
	 * Matches the path segment used by the search URLs below.
	 */
	public static final String SEARCH = "search";

	/**
	 * Matches the path segment used by the sns URLs in this class.
	 */
	public static final String SNS = "sns";

	/**
	 * Fixed upload query: feed images, cropping on, and a 100 by 100 thumbnail, all set in the URL
	 * rather than sent as parameters.
	 */
	public static final String ADD_DYNAMIC_PIC = BaseUrl + "sns/index.php?app=widget&mod=Upload&act=save&attach_type=feed_image&cut=1&upload_type=image&thumb=1&width=100&height=100";

	//分享接口
	public static final String SHARE_DYNAMIC = UrlConfig.USER_BASE_URL + "&act=shareFeed&type=feed&app_name=public&curtable=feed";

	//修改个人资料
	public static final String MODIFY_INFO= USER_BASE_URL + "&act=doSaveProfile";

	//发表动态
	public static final String ADD_DYNAMIC = USER_BASE_URL + "&act=sendFeed";

	/**
	 * Appends act to USER_BASE_URL with '&' because that base already holds a query string.
	 */
	public static final String GET_APP = USER_BASE_URL + "&act=getAppList";

	//修改密码
	public static final String MODIFY_PASSWORD = USER_BASE_URL + "&act=doModifyPassword";

	//动态点赞
	public static final String DYNAMIC_LIKE = USER_BASE_URL + "&act=addDigg";

	//获取年级学科信息
	public static final String SUBJECT_GRADE = USER_BASE_URL + "&act=getGradeSubjectList";

	//发表评论
	public static final String DYNAMIC_ADD_COMMENT = USER_BASE_URL + "&act=addComment&app_name=public&table_name=feed&app_row_id=0&app_row_table=feed&ifShareFeed=0&comment_old=0";

	//获取评论信息
	public static final String GET_DYNAMIC_COMMENT = USER_BASE_URL + "&act=getCommentList&app_name=public&table=feed";

	///////////////////资源检索////////////////////////////////////////////
	//获取资源树
	public static final String GET_RESOURCES_CATALOG = BaseUrl + "search/index.php?m=Search&c=ResourceApi&a=initNavs";

	//拿到资源列表
	public static final String GET_RESOURCE_LIST = BaseUrl + "search/index.php?m=Search&c=ResourceApi&a=search";

	//获取资源列表条数
	public static final String GET_RESOURCE_COUNT = BaseUrl + "search/index.php?m=Search&c=ResourceApi&a=resourceCount";

	//按关键字搜索资源
	public static final String GET_RESOURCES_BY_KEYWORDS = BaseUrl + "search/index.php?m=Search&c=ResourceApi&a=keySearch";

	//获取资源详情
	public static final String GET_RESOURCE_DETAIL = BaseUrl + "search/index.php?m=Search&c=ResourceApi&a=preview";

	//获取在线预览地址
	public static final String RESOURCE_PREVIEW_URL = BaseUrl + "search/index.php?m=Search&c=ResourceApi&a=previewing";

	//获取资源评论列表
	public static final String GET_RESOURCE_COMMENT = BaseUrl + "search/index.php?m=Search&c=ResourceApi&a=getComment";

	//对资源进行评分
	public static final String RESOURCE_RATING = BaseUrl + "search/index.php?m=Search&c=ResourceApi&a=addScore";

	//对资源进行评论
	public static final String RESOURCE_COMMENT = BaseUrl + "search/index.php?m=Search&c=ResourceApi&a=comment";

	/**
	 * Search module endpoint built like the other resource API URLs, with a fixed a value.
	 */
	public static final String RESOURCE_COLLECT = BaseUrl + "search/index.php?m=Search&c=ResourceApi&a=collect";




	///////////////////在线提问///////////////////////////////////////////
	//发布问题
	public static final String QUESTIONS_PUBLISH = BaseUrl + "sns/index.php?app=mobileapi&mod=OnlineAnswer&act=publishQuestion";

	//获取问题列表
	public static final String QUESTIONS_GET_LIST = BaseUrl + "sns/index.php?app=mobileapi&mod=OnlineAnswer&act=getAllQuestionList";

	//获取我的问题列表
	public static final String QUESTIONS_MY_QUESTIONS = BaseUrl + "sns/index.php?app=mobileapi&mod=OnlineAnswer&act=getQuestionListByUid";

	//获取问题详情
	public static final String QUESTIONS_DETAIL = BaseUrl + "sns/index.php?app=mobileapi&mod=OnlineAnswer&act=getQuestionById";

	//删除自己的回答
	public static final String QUESTIONS_DELETE = BaseUrl + "sns/index.php?app=mobileapi&mod=OnlineAnswer&act=deleteAnswerByAid";

	//对问题进行回答
	public static final String QUESTIONS_REPLY = BaseUrl + "sns/index.php?app=mobileapi&mod=OnlineAnswer&act=answer";

	//最优答案采纳
	public static final String QUESTIONS_ADOPT= BaseUrl + "sns/index.php?app=mobileapi&mod=OnlineAnswer&act=adoptAnswer";

	//////////////////新闻模块////////////////////////////////////////
	//获取新闻图片
	public static final String NEWS_IMG = BaseUrl + "index.php?app=api&mod=Images&act=images";

	//获取新闻列表
	public static final String NEWS_GET_LIST = BaseUrl + "index.php?app=api&mod=News&act=news";

	//获取新闻详请
	public static final String NEWS_DETAIL = BaseUrl + "index.php?app=api&mod=News&act=getNewsById";
}
