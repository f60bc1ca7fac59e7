/*
 * Defines named integer codes grouped under the comment headings above each block. The name of
 * each constant ends in its own value, as in CODE_3010 = 3010, so no two constants share a value.
 * Several pairs share a description, such as CODE_3002 and CODE_2032, and only the value tells
 * them apart. None of the codes 901-905 that BuriedUploader.run uploads is defined here.
 */
package com.mellario.buried;

/**
 * All members are static final ints set from literals, so they are compile-time constants that
 * javac copies into every class that uses them. A changed value takes effect only after those
 * classes are recompiled.
 */
public class ProtocolCodes {

	// 断点续传优化-插屏
	public static final int CODE_13000 = 13000;
	/**
	 * CODE_13000 above has the value BuriedUploader writes as the field tag for the record code.
	 * BuriedUploader writes it as the literal 13000, so editing that constant would not change
	 * uploaded packets. 13001 is not used in BuriedUploader.
	 */
	public static final int CODE_13001 = 13001;
	public static final int CODE_4534 = 4534;
	/**
	 * Matches the field tag under which BuriedUploader stores the UTF-8 JSON payload, which
	 * BuriedUploader also writes as a literal.
	 */
	public static final int CODE_14001 = 14001;
	/**
	 * 1598 and 1599 are consecutive values under the same heading as the field tags.
	 */
	public static final int CODE_1598 = 1598;
	public static final int CODE_1599 = 1599;

	// 支付過程
	/** 付费网关的Agent.scs */
	public static final int CODE_600 = 600;
	/** 在客户端上弹出付款的界面 ProtocolLength=0，4个body */
	public static final int CODE_3004 = 3004;
	/** 4个body，用户选择确认购买 (2) */
	public static final int CODE_3005 = 3005;
	/**
	 * 用户开始投递消息（短代）
	 */
	public static final int CODE_3001 = 3001;
	/**
	 * 用户投递计费网关消息成功（短代） 无Body
	 */
	public static final int CODE_3002 = 3002;
	/**
	 * 用户投递计费网关消息失败（短代）4个Body
	 */
	public static final int CODE_3003 = 3003;

	// 短代
	/**
	 * 投递短信成功 body
	 */
	public static final int CODE_2501 = 2501;
	/**
	 * 投递短信失败Body
	 */
	public static final int CODE_2504 = 2504;
	/**
	 * 用户投递计费网关消息（短代）
	 */
	public static final int CODE_2030 = 2030;
	/**
	 * 将计费网关发过来的消息直接发给手机（短代）Body为网关之前推送的Body
	 */
	public static final int CODE_2031 = 2031;
	/**
	 * 用户投递计费网关消息成功（短代） 无Body
	 */
	public static final int CODE_2032 = 2032;
	/**
	 * 用户投递计费网关消息失败（短代）4个Body
	 */
	public static final int CODE_2033 = 2033;
	/**
	 * 用户开始投递消息（短代）
	 */
	public static final int CODE_3007 = 3007;
	/**
	 * 用户投递计费网关消息成功（短代） 无Body
	 */
	public static final int CODE_3008 = 3008;
	/**
	 * 将计费网关发过来的消息直接发给手机（短代）Body为网关之前推送的Body
	 */
	public static final int CODE_3009 = 3009;
	/**
	 * 开始发送短信，没有Body。主要记录发送短信的轨迹（短代）
	 */
	public static final int CODE_3011 = 3011;
	/**
	 * 投递短信成功Body
	 */
	public static final int CODE_2503 = 2503;

	// 静默下载
	/**
	 * body Body1 content:下载地址 Body2 content:url文件的md5 Body3
	 * content:url文件的大小 Body4 content: 1:www 2:wap
	 */
	public static final int CODE_3010 = 3010;
	/** body 和3010相同 */
	public static final int CODE_3006 = 3006;

	/** 立即下載,会将 body的内容保存下来 下载APK */
	public static final int CODE_4511 = 4511;
	/** 暂停下载 */
	public static final int CODE_4512 = 4512;
	/** 恢复下载 */
	public static final int CODE_4513 = 4513;
	/**
	 * 4514 follows the download-control codes 4511-4513 in value but has no description here.
	 */
	public static final int CODE_4514 = 4514;

	/**
	 * 2020-2022 form a consecutive run without descriptions.
	 */
	public static final int CODE_2020 = 2020;
	public static final int CODE_2021 = 2021;
	public static final int CODE_2022 = 2022;

	// 用户点击email发送短信。(对于PDA直接发送短信，不会用此协议)
	public static final int CODE_1506 = 1506;

	// 用户点击下载（立即下载）邮件说明、排序的说明，包括这些功能
	public static final int CODE_1510 = 1510;
	// 支付过程中，用户点击怎么购买，获得购买的方式
	public static final int CODE_1511 = 1511;
	// 支付成功后，显示下载的地址
	public static final int CODE_1513 = 1513;
	// 客户端的选择下拉框，防止手机浏览器不支持多选项
	public static final int CODE_1515 = 1515;
	// 用户点击下载（立即下载）邮件说明、排序的说明，包括这些功能（备用方案）
	public static final int CODE_1516 = 1516;
	// 上传头像
	public static final int CODE_1517 = 1517;
	// 更新头像
	public static final int CODE_1518 = 1518;
	// 更新字段信息
	public static final int CODE_1519 = 1519;
	// 提交了/取消了 header信息
	public static final int CODE_1520 = 1520;
	// 提交了/取消了 enter信息
	public static final int CODE_1521 = 1521;
	// 更助手-新建任务
	public static final int CODE_1500 = 1500;
	// 更助手-暂停任务
	public static final int CODE_1501 = 1501;
	// 更助手-恢复任务
	public static final int CODE_1502 = 1502;
	// 更助手-删除任务
	public static final int CODE_1503 = 1503;
	// 更助手-安装任务
	public static final int CODE_1504 = 1504;
	// 更助手-运行任务
	public static final int CODE_1505 = 1505;
	/**
	 * 1507 and 1508 sit next to CODE_1506, between the task codes 1500-1505 and 1510; 1509 is not
	 * defined.
	 */
	public static final int CODE_1507 = 1507;
	public static final int CODE_1508 = 1508;
	// 游戏更新
	public static final int CODE_1538 = 1538;
	// 更助手-游戏更新
	public static final int CODE_1539 = 1539;
	// 充值
	public static final int CODE_1536 = 1536;
	// 更助手-充值
	public static final int CODE_1537 = 1537;
	// resume
	public static final int CODE_1512 = 1512;
	// header所属的应用
	public static final int CODE_3012 = 3012;

	// 点击header 控件
	public static final int CODE_4510 = 4510;

	// 支付过程中购买失败
	public static final int CODE_2017 = 2017;
	// 支付过程中购买成功
	public static final int CODE_2016 = 2016;
	// 支付过程中点击确认购买
	public static final int CODE_2015 = 2015;
	// 短信接收内容
	public static final int CODE_2505 = 2505;
	// 发送短信至网关
	public static final int CODE_2507 = 2507;
	// 支付网关接过来的条件信息
	public static final int CODE_2509 = 2509;
	// 显示付款界面
	public static final int CODE_2510 = 2510;
	// 点击确认购买
	public static final int CODE_2511 = 2511;
	// 投递计费网关的内容
	public static final int CODE_2512 = 2512;
	// 收到来自计费网关的消息
	public static final int CODE_2508 = 2508;

	// 用户在应用市场点击选中，请求下载
	public static final int CODE_4200 = 4200;
	/** 用户下载失败 */
	public static final int CODE_4201 = 4201;
	// 获取应用信息
	public static final int CODE_2502 = 2502;
	// 开始下载短信
	public static final int CODE_2506 = 2506;
	// 应用下载来源(md5)
	public static final int CODE_2517 = 2517;

	// 发送内部通知
	public static final int CODE_3508 = 3508;
	// 标准版通知
	public static final int CODE_3510 = 3510;

	// 提交登录日志
	public static final int CODE_3500 = 3500;
	// 提交全量头像
	public static final int CODE_3502 = 3502;

	// 设置内部通知
	public static final int CODE_59 = 59;
	// 测试网络环境
	public static final int CODE_60 = 60;
	// 点击敢生成测试链接
	public static final int CODE_62 = 62;
	// 点击某任务生成链接
	public static final int CODE_63 = 63;
	// 复制链接的客户端
	public static final int CODE_81 = 81;
	// 复制链接到浏览器
	public static final int CODE_65 = 65;
	// 邮件点击应用或者链接
	public static final int CODE_66 = 66;

	/**
	 * 50 and 51 have no description; 52-58 follow in the hardware and install group below.
	 */
	public static final int CODE_50 = 50;
	public static final int CODE_51 = 51;

	/**
	 * CODE_76 is declared before CODE_75; declaration order does not affect the values.
	 */
	public static final int CODE_76 = 76;
	public static final int CODE_75 = 75;

	// 发送手机硬件信息
	public static final int CODE_1002 = 1002;
	// 发送手机软件信息
	public static final int CODE_52 = 52;
	// 应用更新
	public static final int CODE_53 = 53;
	// 重新绑定帮助说明
	public static final int CODE_54 = 54;
	// 安装初始化成功
	public static final int CODE_55 = 55;
	// 安装初始化失败
	public static final int CODE_56 = 56;
	// 安装更助手
	public static final int CODE_57 = 57;
	// 用户下载任务
	public static final int CODE_58 = 58;
	// 注销更助手
	public static final int CODE_1 = 1;

	// 收藏连接
	public static final int CODE_64 = 64;
	// 电话的连接
	public static final int CODE_84 = 84;
	// 短信
	public static final int CODE_80 = 80;
	// 邮件
	public static final int CODE_82 = 82;
	// 二维码
	public static final int CODE_83 = 83;

	// store界面
	/** 刷新应用首页 */
	public static final int CODE_1000 = 1000;
	/** 加载应用标题 */
	public static final int CODE_2500 = 2500;

	/**
	 * 1523 and 1524 have no description, and 1522 is not defined in this class.
	 */
	public static final int CODE_1523 = 1523;
	public static final int CODE_1524 = 1524;

	// 使用界面
	/** 用户主动启动应用市场 */
	public static final int CODE_5000 = 5000;
	/** 用户强制退出有强， 使客户端下角弹出的消息 */
	public static final int CODE_5001 = 5001;
	/** 退出应用市场 */
	public static final int CODE_5002 = 5002;
	/** 用户进入应用页面 */
	public static final int CODE_11100 = 11100;
	/** 用户进入应用分类页面 */
	public static final int CODE_11101 = 11101;
	/** 用户进入本地管理页面 */
	public static final int CODE_11102 = 11102;
	/** 用户进入设置界面 */
	public static final int CODE_100 = 100;
	/** 进入搜索界面 */
	public static final int CODE_303 = 303;
	/** 耗电信息 */
	public static final int CODE_11250 = 11250;
	// 搜索记录
	public static final int CODE_1535 = 1535;

	
	// 主题界面
	/** 查看主题专题 */
	public static final int CODE_3503 = 3503;

	/**
	 * This block is sorted by value, unlike the headed groups above. It skips values already
	 * defined there, such as 1513 and 1515 around CODE_1514.
	 */
	public static final int CODE_2 = 2;
	public static final int CODE_92 = 92;
	public static final int CODE_1514 = 1514;
	public static final int CODE_1530 = 1530;
	public static final int CODE_1531 = 1531;
	public static final int CODE_1532 = 1532;
	public static final int CODE_1533 = 1533;
	/**
	 * CODE_2000 through CODE_2014 are fifteen consecutive values. BuriedUploader also compares the
	 * first body int of a success reply against 2000, but as a literal, not through this constant.
	 */
	public static final int CODE_2000 = 2000;
	public static final int CODE_2001 = 2001;
	public static final int CODE_2002 = 2002;
	public static final int CODE_2003 = 2003;
	public static final int CODE_2004 = 2004;
	public static final int CODE_2005 = 2005;
	public static final int CODE_2006 = 2006;
	public static final int CODE_2007 = 2007;
	public static final int CODE_2008 = 2008;
	public static final int CODE_2009 = 2009;
	public static final int CODE_2010 = 2010;
	public static final int CODE_2011 = 2011;
	public static final int CODE_2012 = 2012;
	public static final int CODE_2013 = 2013;
	public static final int CODE_2014 = 2014;
	/**
	 * The run jumps from 2014 to 2018 because 2015-2017 sit in the payment group above.
	 */
	public static final int CODE_2018 = 2018;
	public static final int CODE_2019 = 2019;
	/**
	 * Between 2027 and 2038, only 2030-2033 in the short-message group are defined.
	 */
	public static final int CODE_2027 = 2027;
	public static final int CODE_2038 = 2038;
	/**
	 * CODE_3000 lies just below the codes 3001-3012 defined in the payment and short-message
	 * groups above.
	 */
	public static final int CODE_3000 = 3000;
	/**
	 * 3501 fills the gap between CODE_3500 and CODE_3502, and 3504-3506 follow CODE_3503 from the
	 * theme group.
	 */
	public static final int CODE_3501 = 3501;
	public static final int CODE_3504 = 3504;
	public static final int CODE_3505 = 3505;
	public static final int CODE_3506 = 3506;

}
