/*
 * Integer event type codes grouped by module in hexadecimal blocks: login 0x80x, apps 0x10x,
 * resources 0x191–0x1aa, personal space 0x1f6–0x1ff, questions 0x90x–0x91x plus 0x999, news 0xa0x,
 * multimedia 0xb0x, settings 0xc0x and dynamics 0xd0x. Every value here is distinct, so a new code
 * belongs in a free slot of its module's block. Values are hex, so 0x909 is followed by 0x90a, not
 * 0x910, and 0x90a–0x90f are left unassigned in the question block.
 */
package com.ralnodor.EducationCloudClient.events;

/**
 * 事件类型,一级界面用
 *
 */
public class EventsConfig {
	
	public static final int LOGIN_DELAY = 0x801;//登录
	public static final int LOGIN_CHECK = 0x802;//检查
	public static final int LOGIN_LOGIN = 0x803;
	
	/**
	 * Result pair for getting apps, success 0x101 then failure 0x102.
	 */
	public static final int GET_APP_SUCCESS = 0x101;
	public static final int GET_APP_FAIL = 0x102;
	
	/************************************** 资源模块 ************************************/
	//获取资源数目
	public static final int GET_RESOURCE_COUNT_SUCCESS = 0x191;
	/**
	 * Each resource operation has a success code ending in an odd hex digit and its failure code
	 * one higher, e.g. detail is 0x195 then 0x196, up to 0x1a9/0x1aa for loading more comments.
	 */
	public static final int GET_RESOURCE_COUNT_FAILURE = 0x192;
	public static final int GET_RESOURCE_LIST_SUCCESS = 0x193;
	public static final int GET_RESOURCE_LIST_FAILURE = 0x194;
	public static final int GET_RESOURCE_DETAIL_SUCCESS = 0x195;
	public static final int GET_RESOURCE_DETAIL_FAILURE = 0x196;
	public static final int GET_RESOURCE_COMMENT_SUCCESS = 0x197;
	public static final int GET_RESOURCE_COMMENT_FAILURE = 0x198;
	public static final int LOAD_MORE_RESOURCE_SUCCESS = 0x199;
	public static final int LOAD_MORE_RESOURCE_FAILURE = 0x19a;
	public static final int GET_RESOURCES_BY_KEYWORDS_SUCCESS = 0x19b;
	public static final int GET_RESOURCES_BY_KEYWORDS_FAILURE = 0x19c;
	public static final int LOAD_RESOURCES_BY_KEYWORDS_SUCCESS = 0x19d;
	public static final int LOAD_RESOURCES_BY_KEYWORDS_FAILURE = 0x19e;
	public static final int GET_RESOURCES_CATALOG_SUCCESS = 0x19f;
	public static final int GET_RESOURCES_CATALOG_FAILURE = 0x1a0;
	public static final int COLLECT_RESOURCES_SUCCESS = 0x1a1;
	public static final int COLLECT_RESOURCES_FAILURE = 0x1a2;
	public static final int DOWNLOAD_RESOURCES_SUCCESS = 0x1a3;
	public static final int DOWNLOAD_RESOURCES_FAILURE = 0x1a4;
	public static final int RATING_RESOURCES_SUCCESS = 0x1a5;
	public static final int RATING_RESOURCES_FAILURE = 0x1a6;
	public static final int COMMENT_RESOURCES_SUCCESS = 0x1a7;
	public static final int COMMENT_RESOURCES_FAILURE = 0x1a8;
	public static final int LOAD_RESOURCE_COMMENT_SUCCESS = 0x1a9;
	public static final int LOAD_RESOURCE_COMMENT_FAILURE = 0x1aa;
	/******************************个人空间********************************/
	//获取个人空间资源统计
	public static final int GET_RESOURCE_CONTRIBUTION_SUCCESS = 0x1f6;
	/**
	 * Here the pairing flips: success codes end in an even hex digit and failures take the next
	 * odd one, e.g. usage is 0x1f8/0x1f9.
	 */
	public static final int GET_RESOURCE_CONTRIBUTION_FAILURE = 0x1f7;
	public static final int GET_RESOURCE_USAGE_SUCCESS=0x1f8;
	public static final int GET_RESOURCE_USAGE_FAILURE=0x1f9;
	public static final int GET_SPACE_ESTABLISH_SUCCESS=0x1fa;
	public static final int GET_SPACE_ESTABLISH_FAILURE=0x1fb;
	public static final int GET_DEVICE_USAGE_SUCCESS=0x1fc;
	public static final int GET_DEVICE_USAGE_FAILURE=0x1fd;
	//教研推送
	public static final int GET_TEACHING_NOTIFICATION_SUCCESS= 0x1fe;
	/**
	 * 0x1ff closes this block, so no value between 0x1f6 and 0x1ff is left for another
	 * personal-space code.
	 */
	public static final int GET_TEACHING_NOTIFICATION_FAILURE= 0x1ff;
	/******************************个人设置********************************/
	//修改头像和昵称
	public static final int SETTING_MODIFY_STDIO_SUCCESS=0xc01;
	/**
	 * Success and failure pairs for avatar and nickname (0xc01/0xc02) and for the resume
	 * (0xc03/0xc04).
	 */
	public static final int SETTING_MODIFY_STDIO_FAILURE=0xc02;
	public static final int SETTING_MODIFY_RESUME_SUCCESS=0xc03;
	public static final int SETTING_MODIFY_RESUME_FAILURE=0xc04;
	/***********************************查询答疑************************************************/
	//新提问提示
	public static final int QUESTIONS_NEW_PUBLISH=0x901;
	//问答列表
	public static final int QUESTIONS_GET_LIST =0x902;
	//获取QUESTIONS_GET_LIST数据成功 不修改
	public static final int QUESTIONS_GET_LIST_SUCCESS =0x903;
	//查询问题列表 --返回全部的问题
	public static final int QUESTIONS_GET_LIST_ALL=0x904;
	//获取查询问答列表成功后  
	public static final int QUESTIONS_GET_MY_QUESTIONS_SUCCESS=0x905;
	//获取查询答疑列表成功后 
	public static final int QUESTIONS_GET_MY_ANSWERS_SUCCESS=0x906;
	//查询问题列表 --返回全部的问题  失败
	public static final int QUESTIONS_GET_LIST_ALL_F=0x914;
	//获取问题详情成功后 
	public static final int QUESTIONS_GET_DETAIL_SUCCESS=0x907;
	//下载附件成功后
	public static final int QUESTIONS_REFRESH_ANSWERS_LIST=0x908;
	//发布问题成功
	public static final int QUESTIONS_PUBLISH_SUCCESS=0x909;
	// 发布问题失败
	public static final int QUESTIONS_PUBLISH_FAILED=0x910;
	// 老师回答问题
	public static final int QUESTIONS_ANSWER=0x911;
	// 老师回答问题成功
	public static final int QUESTIONS_ANSWER_SUCCESS=0x912;
	// 老师回答问题失败
	public static final int QUESTIONS_ANSWER_FAILURE=0x913;
	//发布问题和回复成功后 刷新问题详情
	public static final int QUESTIONS_REFRESH =0x999;
	
	/**********************多媒体************************************/
	public static final int SEARCH_PICTURE = 0xb01;
	/**
	 * REFRESH_AVATAR (0xb03) and DESTROY_ALBUMVIEW (0xb04) continue this 0xb block, though they
	 * are declared in separate sections.
	 */
	public static final int SEARCH_PICTURE_SUCCESS = 0xb02;
	/******************************************************************/
	public static final int REFRESH_AVATAR = 0xb03; // 相册预览右上角刷新头像图标，退出相册预览界面
	/**********************************订阅号************************************/
	public static final int GET_NEWS_LIST_SUCCESS =0xa01;
	/**
	 * News codes pair success with failure for the list (0xa01/0xa02), the detail (0xa03/0xa04)
	 * and images (0xa05/0xa06).
	 */
	public static final int GET_NEWS_LIST_FAILURE =0xa02;
	public static final int NEWS_DETAIL_GET_SUCCESS =0xa03;
	public static final int NEWS_DETAIL_GET_FAILURE =0xa04;
	public static final int NEWS_IMG_GET_SUCCESS =0xa05;
	public static final int NEWS_IMG_GET_FAILURE =0xa06;
	/********************************************************************/
	//销毁专辑界面
	public static final int DESTROY_ALBUMVIEW = 0xb04;
	
	//新闻发布成功后，刷新动态界面
	public static final int ADD_DYNAMIC_ATTACH_PIC_SUCCESS = 0xd01;
	/**
	 * These codes name actions such as share, comment, like and refresh rather than
	 * success/failure pairs, and run to 0xd06.
	 */
	public static final int DYNAMIC_SHARE = 0xd02;
	public static final int DYNAMIC_COMMENT = 0xd03;
	public static final int DYNAMIC_GET_COMMENT_SUCCESS = 0xd04;
	public static final int DYNAMIC_LIKE_CLICK = 0xd05;
	public static final int DYNAMIC_REFRESH = 0xd06;
}
