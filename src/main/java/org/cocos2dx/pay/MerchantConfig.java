package org.cocos2dx.pay;

public class MerchantConfig {
	/*
	 * 基础收银台 请求地址
	 */
	public static String REQUEST_URL 	= "https://www.txpay.cn/mch_interface/token";  //生产环境
	
	/*
	 * 商户名称
	 */
	public static String MCH_NAME 		= "魔兽战歌"; //生产环境
	
	public static int TXPAY_MODE 		= 1; 				// 1 生产环境，0 开发环境
	public static int PAY_WAY 			= 1; 				// 支付方式
	public static String APP_ID 		= "YOUR_APP_ID"; 			// 应用 ID
	public static String MCH_ID 		= "YOUR_MCH_ID"; 		// 商户 ID
	public static String APP_KEY 		= "YOUR_APP_KEY"; 	// 应用密钥
	public static String MCH_KEY 		= "YOUR_MCH_KEY";		// 商户密钥
}
