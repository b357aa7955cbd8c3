/*
 * Wraps the safety-education platform's web calls. Each public request method builds a form
 * parameter list through createParams, which always puts the xlh pair first. It then posts that
 * list with the shared HttpClient, to baseURL plus an action path or, for the version and
 * recommended-app calls, to VERSION_SERVER, and hands the Response to Status for JSON parsing. An
 * HttpException from a post is printed and rethrown as AppException.http, so callers only ever see
 * AppException. register posts to baseURL itself with a jkid pair and an xmlDoc built by
 * getXmlDoc, while the static getNetBitmap uses its own client inside a retry loop.
 */
package com.android.core.safeedumanage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.http.HttpClient;
import com.android.http.HttpException;
import com.android.http.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/****************************************************************************
 *     安全教育平台，网路请求类
 **************************************************************************/


public class SafeEduManager {
	/**
	 * Form field names for the common pair added to every request, the interface id pair and the
	 * XML document pair.
	 */
	private static final String XLH = "xlh";
	private static final String JKID = "jkid";	
	private static final String XML_DOC = "xmlDoc";
	
	/**
	 * PREFIX is public and not final, but VERSION_SERVER reads it once during class
	 * initialisation, so reassigning PREFIX later leaves VERSION_SERVER unchanged.
	 */
	public static String PREFIX = "/SafetyEducation.asmx"; 
	
	/**
	 * Fixed endpoint for the version check and the recommended-app calls; unlike baseURL it cannot
	 * be changed through setBaseURL.
	 */
	public static final String VERSION_SERVER = Configuration.server("https://www.platform.example") + "/api" + PREFIX;
	
	/* 获取客户端服务器基地址 */
	private String baseURL = Configuration.getClientURL();
	
	/**
	 * Created once per manager in the constructor and reused by every instance request method.
	 */
	private HttpClient httpClient = null;  // httpClient 为空
	
	/**
	 * 初始化 httpClient
	 */
	public SafeEduManager(){
		// Every instance method posts through this client, so it must exist before any request;
		// getNetBitmap does not use it.
		httpClient = new HttpClient();
	}

	/**
	 * 创建请求参数 
	 * @param nameValuePair 附加的请求参数
	 * @return ArrayList<BasicNameValuePair> 创建 请求 参数
	 */
	public ArrayList<BasicNameValuePair> createParams(BasicNameValuePair... nameValuePair) {
		// A new list is built on each call, so requests never share a parameter list; with no
		// arguments the list holds only the xlh pair.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The xlh pair is added first so it precedes every caller pair, for example
		// createParams(a, b) yields [xlh, a, b].
		params.add(addPortXLH());
		for (BasicNameValuePair param : nameValuePair) {
			params.add(param);
		}
		
		return params;
	}
	
	/**
	 * 创建基本请求参数
	 * @return BasicNameValuePair
	 */
	public BasicNameValuePair addPortXLH() {
		// The value is read from Configuration.getXLH() each time this is called, that is, once
		// per request.
		BasicNameValuePair portXLH = new BasicNameValuePair(XLH, Configuration.getXLH());
		return portXLH;
	}
	
	/**
	 * 创建 jkid 参数
	 * @return BasicNameValuePair
	 */
	public BasicNameValuePair addPortId(String jkid) {
		BasicNameValuePair portId = new BasicNameValuePair(JKID, jkid);
		return portId;
	}

	/**
	 * @param baseURL
	 */
	public void setBaseURL(String baseURL) {
		// Affects only calls made after it; requests sent to VERSION_SERVER ignore this value.
		this.baseURL = baseURL;
	}

	/**
	 * @return the baseURL
	 */
	public String getBaseURL() {
		return baseURL;
	}
	

	
	/**
	 * 创建 xmlDoc 参数
	 * @param xmlDoc
	 * @return BasicNameValuePair
	 */
	public BasicNameValuePair addXmlDoc(String xmlDoc) {
		BasicNameValuePair xmlPara = new BasicNameValuePair(XML_DOC, xmlDoc);
		return xmlPara;
	}
	
	/**
	 * 创建 xmlDoc 参数
	 * @param Map<String,String>para,
	 * @param queryCondition
	 * @return BasicNameValuePair
	 */
	public BasicNameValuePair addXmlDoc(Map<String,String>para,String queryCondition) {
		// Convenience overload that wraps the getXmlDoc output as the xmlDoc pair.
		return addXmlDoc(getXmlDoc(para, queryCondition));
	}
	
	/**
	 * 获取xmlDoc 文档
	 * @param Map<String,String> para 参数
	 * @param String queryCondition 查询条件
	 * @return String
	 */
	public String getXmlDoc(Map<String,String> para,String queryCondition) {
		// Builds a document declared as gb2312 with the shape root, then a queryCondition element,
		// then one child element per map entry; for example {xm: "A B"} with "QueryCondition"
		// gives <root><QueryCondition><xm>A+B</xm></QueryCondition></root> after the declaration.
		StringBuffer XmlDoc = new StringBuffer("");
		XmlDoc.append( String.format("<?xml version='1.0' encoding='gb2312' ?>" +
				"<root>" +
				"<%s>", queryCondition));
		
		// Child elements appear in the map's iteration order; register passes a HashMap, so their
		// order is not fixed.
		Iterator<Map.Entry<String, String>> it = para.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			String key = entry.getKey();
			try {
				// Values are URL-encoded as UTF-8 before insertion, so characters such as <, & and
				// space become %3C, %26 and +, while keys are inserted as given; URLEncoder.encode
				// throws NullPointerException on a null value, and register substitutes empty
				// strings for null arguments before reaching here.
				String value = URLEncoder.encode(entry.getValue(), "utf-8");
				XmlDoc.append( String.format("<%s>%s</%s>", key,value,key));
			} catch (UnsupportedEncodingException e) {
			}
			
		}
		
		XmlDoc.append( String.format("</%s></root>",queryCondition));
		return XmlDoc.toString();
	}
	
	/**
	 * 获取网络图片
	 * @param imgUrl 图片网络地址
	 * @return Bitmap 返回位图对象
	 */
	public static Bitmap getNetBitmap(String imgUrl) throws AppException {
		// Tries the download up to three times: each HttpException or IOException increments time
		// and, while below three, sleeps one second before retrying, and the third failure is
		// rethrown as AppException.http or AppException.network. For example, two IOExceptions
		// followed by a success return the bitmap after about two seconds of waiting.
		Bitmap bitmap = null;
		int time = 0;
		do {
			try {
				HttpClient ht = new HttpClient();
				// A fresh client is made per attempt, independent of any manager instance; the
				// stream is closed in the finally block even if decoding throws.
				InputStream inStream = ht.get(imgUrl, null, true).asStream();
				try {
					// decodeStream returns null when the bytes are not a decodable image, and that
					// null is returned without a retry.
					bitmap = BitmapFactory.decodeStream(inStream);
				} finally {
					inStream.close();
				}
				return bitmap;
			} catch (HttpException e) {
				time++;
				
				if (time >= 3) {
					e.printStackTrace();
					throw AppException.http(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e2) {
					// Restores the interrupt flag before converting, so callers can still observe
					// the interruption; an interrupt ends the retries at once.
					Thread.currentThread().interrupt();
					throw AppException.network(e2);
				}
			} catch (IOException e) {
				time++;
				if (time >= 3) {
					e.printStackTrace();
					throw AppException.network(e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e2) {
					Thread.currentThread().interrupt();
					throw AppException.network(e2);
				}
			}

		} while (time < 3);

		return bitmap;
	}
	
	/**
	 * 用户登录
	 * @param activity  当前Activity
	 * @param loginId   登录Id
	 * @param password  登录密码
	 * @return Status 返回状态
	 */
	public Status login(Activity activity,String loginId,String password) throws AppException{
		// Posts userName, password and a fixed version of 1.0 to baseURL/Login, after the xlh
		// pair.
		Response response;
		try {
			response = httpClient.post(baseURL + "/Login",
					createParams(
							new BasicNameValuePair("userName", loginId),
							new BasicNameValuePair("password", password),
							new BasicNameValuePair("version", "1.0")
							));
			
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		// Status parses the body as JSON in its constructor, so a reply that is not JSON surfaces
		// here as AppException rather than later.
		return new Status(response);
	}
	
	/**
	 * 用户注册
	 * @param xm 姓名
	 * @param sfzmhm 身份证明号码
	 * @param sjhm 手机号码
	 * @param ip ip地址
	 * @return Status 返回状态
	 */
	public Status register(String xm,String sfzmhm,String sjhm,String ip) throws AppException{
		
		// Null arguments become empty strings, so every field still appears as an element; sfzmhm
		// is upper-cased, so "ab12x" is sent as "AB12X".
		Map<String,String> map = new HashMap<String,String>();
		map.put("xm", xm==null?"":xm);
		map.put("sfzmhm", sfzmhm==null?"":sfzmhm.toUpperCase());
		map.put("sjhm", sjhm==null?"":sjhm);
		map.put("ip", ip==null?"":ip);
		
		Response response;
		try {
			// Posts to baseURL itself with no action path; the jkid pair selects the operation and
			// the xmlDoc pair carries the fields under a QueryCondition element, giving the order
			// xlh, jkid, xmlDoc.
			response = httpClient.post(baseURL,
					createParams(
							addPortId("A001682"),
							addXmlDoc(getXmlDoc(map, "QueryCondition"))
							));
			
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		return new Status(response);
	}
	/**
	 * 获取课程信息
	 * @param grade 课时号
	 * @param classId 班级号
	 * @param userId 用户号
	 * @return Status 返回状态
	 */
	public Status courseMessage(String grade,String classId,String userId) throws AppException{
		Response response;
		try {
			response = httpClient.post(baseURL + "/StudyPace",
					createParams(
							new BasicNameValuePair("grade", grade),
							new BasicNameValuePair("classId", classId),	
							new BasicNameValuePair("userId", userId)							
							));
			
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		return new Status(response);
	}
	
	/**
	 * 提交签到信息
	 * @param userId 用户号
	 * @param videoId 视频号
	 * @param grade 年级
	 * @param courseId 课程号
	 * @return Status 返回状态
	 */
	public Status signMessage(String userId,String videoId,String grade,String courseId) throws AppException{
		Response response;
		try {
			// This request sends the grade as "Grade" with a capital G, while courseMessage and
			// getTestList send "grade"; keys go out exactly as written, so changing their case
			// changes what the server receives.
			response = httpClient.post(baseURL + "/SkillSign",
					createParams(
							new BasicNameValuePair("Grade", grade),
							new BasicNameValuePair("userId", userId),	
							new BasicNameValuePair("videoId", videoId),
							new BasicNameValuePair("courseId", courseId)
							));
			
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		return new Status(response);
	}
	
	/**
	 * 提交课程学习签到
	 * @param userId 用户号
	 * @param gradeId 年级号
	 * @param courseName 课程名称
	 * @param courseId 课程号
	 * @return Status 返回状态
	 */
	public Status signCourseStudyMessage(String userId,String gradeId,String courseName, String courseId) throws AppException{
		Response response;
		try {
			response = httpClient.post(baseURL + "/StudySign",
					createParams(
							new BasicNameValuePair("userId", userId),	
							new BasicNameValuePair("gradeId",gradeId),
							new BasicNameValuePair("courseName", courseName),																											
							new BasicNameValuePair("courseId", courseId)
							));
			
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		return new Status(response);
	}
	/**
	 * 获取学生考试成绩
	 * @param userId 用户号
	 * @return Status 返回状态
	 */
	public Status getStudentScore(String userId) throws AppException{
		
		Response response;
		try {
			response = httpClient.post(baseURL + "/GetStudentNewestSkillMark",
					createParams(
							new BasicNameValuePair("userId", userId)
							));
			
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		return new Status(response);
	}
	
	/**
	 * 获取视频信息
	 * @param userId 用户号
	 * @param courseId 课程号
	 * @return  Status 返回状态
	 */
	public Status vedioMessage(String userId,String courseId) throws AppException{
		Response response;
		try {
			response = httpClient.post(baseURL + "/GetVideoInfo",
					createParams(
							new BasicNameValuePair("userId", userId),
							new BasicNameValuePair("courseId", courseId)							
							));
			
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		return new Status(response);
	}
	
	/**
	 * 获取专题列表
	 * @param CurrentPage             // 当前页数参数
	 * @param PagingSize              // 每页条数
	 * @param title                   // 查询标题，为 null 时不传
	 * @return  Status 返回状态
	 */
	public Status getSpecialList(String CurrentPage, String PagingSize,String title) throws AppException{
		Response response;
		try {
			
			// title is left out entirely when null rather than sent empty; an empty string is
			// still sent as a title field.
			if (title==null) {	
				response = httpClient.post(baseURL + "/GetSpecial",
						createParams(
								new BasicNameValuePair("CurrentPage", CurrentPage),
								new BasicNameValuePair("PagingSize", PagingSize)
								));
			}
			else
			{
				response = httpClient.post(baseURL + "/GetSpecial",
						createParams(
								new BasicNameValuePair("CurrentPage", CurrentPage),																			
								new BasicNameValuePair("PagingSize", PagingSize),
								new BasicNameValuePair("title", title)
								));
			}
			
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		return new Status(response);
	}
	
	/**
	 * 获取推荐应用列表
	 * @param CurrentPage             // 当前页数参数
	 * @param PagingSize              // 每页条数
	 * @return  Status 返回状态
	 */
	public Status getRecommentList(String CurrentPage, String PagingSize) throws AppException{
		Response response;
		try {
				// Goes to VERSION_SERVER, not baseURL, and uses the keys currentPage and
				// pagingSize, whereas getSpecialList sends CurrentPage and PagingSize.
				response = httpClient.post(VERSION_SERVER + "/GetRecommendApp",
						createParams(
								new BasicNameValuePair("currentPage", CurrentPage),																			
								new BasicNameValuePair("pagingSize", PagingSize)								
								));
		
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		return new Status(response);
	}
	
	/**
	 * 推荐软件下载后通知
	 * @param appId             // 推荐软件Id
	 * @param userId            // 用户Id
	 * @return  Status 返回状态
	 */
	public Status afterDownload(String appId,String userId) throws AppException{
		Response response;
		try {
				// The download and install notifications send the same two fields and differ only
				// in the action path.
				response = httpClient.post(VERSION_SERVER + "/AfterDownload",
						createParams(
								new BasicNameValuePair("appId", appId),																			
								new BasicNameValuePair("userId", userId)
								));
		
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		return new Status(response);
	}
	
	/**
	 * 推荐软件安装后通知
	 * @param appId             // 推荐软件Id
	 * @param userId            // 用户Id
	 * @return  Status 返回状态
	 */
	public Status afterInstalled(String appId,String userId) throws AppException{
		Response response;
		try {
				response = httpClient.post(VERSION_SERVER + "/AfterInstalled",
						createParams(
								new BasicNameValuePair("appId", appId),																			
								new BasicNameValuePair("userId", userId)
								));
		
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		return new Status(response);
	}
	
	/**
	 * 获取测试列表
	 * @param grade                  // 年级
	 * @param classId                // 班级号
	 * @param courseId               // 课程号
	 * @return Status                 // 测试Id与内容
	 */
	public Status getTestList(String grade,String classId,String courseId) throws AppException {
		Response response;
		try {
			response = httpClient.post(baseURL + "/GetSkillTrainingPaper",
					createParams(
							new BasicNameValuePair("grade", grade),
							new BasicNameValuePair("classId", classId),
							new BasicNameValuePair("courseId", courseId)
							));
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		
		return new Status(response);
	}
	
	/**
	 * 测试提交
	 * @param userid                 // 用户 ID
	 * @param testAnswer             // 测试答案
	 * @return Status 返回状态
	 */
	public Status testSubmit(String userid,String testAnswer,String testReulst, String watchTime,String courseId,String mark) throws AppException {
		Response response;
		try {
			// siteName and siteAddrees are always the constant "app"; the other six values come
			// from the caller, and every key is sent exactly as spelled here.
			response = httpClient.post(baseURL + "/SkillPaperSubmit",
					createParams(
							new BasicNameValuePair("userid", userid),
							new BasicNameValuePair("testAnswer", testAnswer),
							new BasicNameValuePair("watchTime", watchTime),
							new BasicNameValuePair("siteName", "app"),
							new BasicNameValuePair("siteAddrees", "app"),
							new BasicNameValuePair("testReulst", testReulst),
							new BasicNameValuePair("mark", mark),
							new BasicNameValuePair("courseId", courseId)
							));
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		
		return new Status(response);
	}
	
	/**
	 * 检查平台版本
	 * @return Status 返回状态
	 */
	public Status checkVersion() throws AppException {
		Response response;
		try {
			// The platform field is fixed to android, and the reply is parsed by Status like every
			// other call.
			response = httpClient.post(VERSION_SERVER + "/GetNewestVersion",
					createParams(
							new BasicNameValuePair("platform", "android")
							));
		} catch (HttpException e) {
			e.printStackTrace();
			throw AppException.http(e);
		}
		
		return new Status(response);
	}

}
