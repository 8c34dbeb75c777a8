/*
 * Static helpers for the merchant payment interface. setMode rewrites the request URL and merchant
 * name held in MerchantConfig, sign returns a lowercase hex MD5 digest, and http sends an optional
 * body and returns the response as one string.
 */
package org.cocos2dx.pay;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TxPayHandler {
		
	//mode = 1: 生产环境，mode = 0: 开发环境
	public static void setMode(int mode){
		// Compares with the current TXPAY_MODE rather than the literal 1. With TXPAY_MODE at 1, a
		// mode of 1 takes the first branch and any other value takes the second.
		if(mode == MerchantConfig.TXPAY_MODE){ //1:生产环境
			MerchantConfig.REQUEST_URL = "https://www.txpay.cn/mch_interface/token";
			MerchantConfig.MCH_NAME = "魔兽战歌";
		}else{  // 0:开发环境
			MerchantConfig.REQUEST_URL = "https://kaka.txpay.cn/mch_interface/order";
			MerchantConfig.MCH_NAME = "天下支付【测试环境】";
		}
	}
	
	public static String sign(String str){
		MessageDigest messageDigest;
		String encodeStr = "";
		try {
			messageDigest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset. If no MD5 provider exists, the method
			// returns an empty string.
			messageDigest.update(str.getBytes());
			encodeStr = byte2Hex(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return encodeStr;
	}
	// 二进制转十六进制
	private static String byte2Hex(byte[] bytes) {
		StringBuffer sign = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            int digital = bytes[i];

            // Bytes are signed: -1 becomes 255 and gives "ff", and 10 gets a leading "0" and gives
            // "0a". Each byte yields two digits, so an MD5 digest yields 32.
            if (digital < 0) {
            	digital += 256;
            }
            if (digital < 16) {
            	sign.append("0");
            }
            sign.append(Integer.toHexString(digital));
        }
        return sign.toString();
	}
	
	//参数1: 请求URL，参数2: 请求方式，参数3: 请求内容
	public static String http(String url_str, String method, String json_str) {
		StringBuffer returnData = new StringBuffer();
		HttpURLConnection urlCon = null;
		
		try{
			URL url = new URL(url_str);
			urlCon = (HttpURLConnection) url.openConnection();
			urlCon.setRequestMethod(method.toUpperCase());
			urlCon.setConnectTimeout(5000);
			urlCon.setUseCaches(false);
			urlCon.setDoInput(true);
			urlCon.setDoOutput(true);
			urlCon.connect();
			
			// The body is written only when non-empty. Response lines are joined without
			// separators, and any exception returns a fixed JSON with code 0 instead of throwing.
			if(json_str!=null && !"".equals(json_str)){
				DataOutputStream out  = new DataOutputStream(urlCon.getOutputStream());
				out.write(json_str.getBytes("UTF-8"));
				out.flush();
				out.close();
			}
			DataInputStream inputStream = new DataInputStream(urlCon.getInputStream());
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			
			String line = null;
			while((line = reader.readLine()) != null){
				returnData.append(line);
			}
		}catch(Exception e){
			e.printStackTrace();
			return "{\"code\":0,\"message\":\"网络连接错误，请检查网络\"}";
		}finally{
			if(urlCon != null){
				urlCon.disconnect();
			}
		}
		return returnData.toString();
	}
}
