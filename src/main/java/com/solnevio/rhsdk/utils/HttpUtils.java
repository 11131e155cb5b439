/*
 * Sends HTTP GET and POST requests with URL-encoded UTF-8 parameters and returns the response body
 * as one string. The lines of the body are joined with no separators. Each Map overload converts
 * its entries to a NameValuePair list and delegates to the list version. The HttpURLConnection
 * methods return null on error or failed reads. The HttpClient path returns "" on failure. Errors
 * are printed and logged, never thrown to the caller.
 */
package com.solnevio.rhsdk.utils;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtils
{

	public static String httpGet(String url, List<NameValuePair> nameValues)
	{
		String result = null;
		String params = nameValues != null ? URLEncodedUtils.format(nameValues, "UTF-8") : "";
		StringBuilder sb = new StringBuilder(String.valueOf(url)).append("?").append(params);
		Logger.devLog("请求地址： " + sb);
		
		HttpURLConnection conn = null;
		InputStreamReader isr = null;
		try
		{
			// Permitting everything lets the network call run on the calling thread, including the
			// main thread, without StrictMode rejecting it. The policy stays in effect for that
			// thread after this call returns.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			URL transUrl = new URL(sb.toString());
			conn = (HttpURLConnection)transUrl.openConnection();
			conn.setConnectTimeout(5 * 1000);
			// 发送数据到服务器并返回Http客户端的响应代码及处理结果
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				// The response is decoded with the platform default charset, not the UTF-8 used
				// for the parameters.
				isr = new InputStreamReader(conn.getInputStream());
				BufferedReader reader = new BufferedReader(isr);
				String line = "";
				StringBuffer buffer = new StringBuffer();
				// readLine strips line terminators, so a multi-line body comes back as one
				// concatenated line.
				while ((line = reader.readLine()) != null)
				{
					buffer.append(line);
				}
				result = buffer.toString();
			}
			else
			{
				// Any status other than 200 is thrown and caught just below, so the method returns
				// null.
				throw new RuntimeException("Request URL 超时");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.devLog("请求异常： " + result);
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
			if (isr != null)
			{
				try
				{
					isr.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		Logger.devLog("响应数据： " + result);
		return result;
	}

	public static String httpGet(String url, Map<String, String> params)
	{
		List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
		if (params != null)
		{
			Set<String> keys = params.keySet();
			// Query order follows the map's iteration order; a null value is passed to
			// BasicNameValuePair unchanged.
			for (String key : keys)
			{
				String value = params.get(key);
				NameValuePair pair = new BasicNameValuePair(key, value);
				nameValues.add(pair);
			}
		}
		return httpGet(url, nameValues);
	}
	
	public static String httpGet2R(String url, Map<String, String> params)
	{
		List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
		if (params != null)
		{
			Set<String> keys = params.keySet();
			for (String key : keys)
			{
				String value = params.get(key);
				NameValuePair pair = new BasicNameValuePair(key, value);
				nameValues.add(pair);
			}
		}
		// Unlike httpGet, this path uses HttpClient and returns "" instead of null when the
		// request fails.
		return httpGetEntity(url, nameValues);
	}
	
	public static String httpGetEntity(String url, List<NameValuePair> params)
	{
		String string = "";
		String param = params != null ? URLEncodedUtils.format(params, "UTF-8") : "";
		StringBuilder sb = new StringBuilder(String.valueOf(url)).append("?").append(param);
		HttpGet get = new HttpGet(sb.toString());
		// A new client is made for each call and its connection manager is shut down in finally,
		// so no connections are kept between calls.
		HttpClient httpClient = new DefaultHttpClient();
		try
		{
			HttpResponse httpResponse = httpClient.execute(get);
			// No status check is done here, so the body of an error response is returned like a
			// success.
			string = showResponseResult(httpResponse);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.devLog("请求异常：" + e.getMessage());
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
		
		return string;
		
	}

	public static String httpPost(String url, List<NameValuePair> nameValues)
	{
		String result = null;
		String param = nameValues != null ? URLEncodedUtils.format(nameValues, "UTF-8") : "";
		HttpURLConnection conn = null;
		InputStreamReader isr = null;
		try
		{
			URL transUrl = new URL(url);
			Logger.devLog("请求地址： " + transUrl);
			Logger.devLog("请求参数： " + param);
			conn = (HttpURLConnection)transUrl.openConnection();
			// 设置输入和输出流
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// 设置请求方式
			conn.setRequestMethod("POST");
			// 设置请求内容类型
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setConnectTimeout(5 * 1000);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// writeBytes writes only the low byte of each char. URL-encoded output is ASCII, so
			// nothing is lost.
			dos.writeBytes(param);
			dos.flush();
			dos.close();
			// 读取返回数据
			isr = new InputStreamReader(conn.getInputStream());
			BufferedReader reader = new BufferedReader(isr);
			String line = "";
			StringBuffer buffer = new StringBuffer();
			while ((line = reader.readLine()) != null)
			{
				buffer.append(line);
			}
			result = buffer.toString();
			Logger.devLog("请求结果：" + result);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Logger.devLog("请求异常：" + e.getMessage());
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
			if (isr != null)
			{
				try
				{
					isr.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static String httpPost(String url, Map<String, String> params)
	{

		List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
		if (params != null)
		{
			Set<String> keys = params.keySet();
			for (String key : keys)
			{
				String value = params.get(key);
				NameValuePair pair = new BasicNameValuePair(key, value);
				nameValues.add(pair);
			}
		}
		return httpPost(url, nameValues);
	}
	
	private static String showResponseResult(HttpResponse response)
	{
		if(response!=null)
		{
			String strResult = "";
			HttpEntity httpEntity = response.getEntity();
			try
			{
				InputStream inputStream = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				String line = "";
				while( (line = reader.readLine()) != null)
				{
					strResult+=line;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// On a read failure, any partial body is discarded and "" is returned.
				strResult = "";
			}
			return strResult;
		}
		
		return "";
	}
}
