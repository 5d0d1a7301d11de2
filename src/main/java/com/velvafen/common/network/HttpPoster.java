/*
 * Builds and sends a multipart/form-data POST over HttpURLConnection. The constructor opens and
 * configures the connection, and callers set the string and file maps. send then writes each
 * string part, then each file part after its path passes through getUploadPath, then the closing
 * boundary, and reads the whole response as one string. postJson is a blocking helper: it takes
 * "fileMap" out of the parameters as file parts, sends the rest as JSON in one "json_params" field
 * and hands the result to a listener.
 */
package com.velvafen.common.network;

import com.android.volley.Response;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.BitmapRotateUtils;
import com.velvafen.common.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpPoster {  
	
    /**
     * Stays null when the URL is blank or opening fails; send then returns null at once.
     */
    HttpURLConnection connection = null;  
    
    private Map stringParams = null;
    private Map fileParams = null;
    
    //以下是用于POST请求的属性   
    private static final String TWO_HYPHENS = "--";  
    //定义的边界值 
    private static final String BOUNDARY = "*****";  
    //换行符 
    private static final String NEW_LINE = "\r\n"; 
    //编码格式 
    private static final String CHARSET = "UTF-8";  
    private static final String REQUEST_CONNECTION = "Connection";  
    private static final String REQUEST_CHARSET = "Charset";  
    private static final String KEEP_ALIVE = "Keep-Alive";  
    private static final String REQUEST_CONTENT_TYPE = "Content-Type";  
    private static final String MULTIPART_FORM_DATA = "multipart/form-data;";  
    private static final String APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";  
    
    //用于计时
    private long startTime;
    /**
     * Used only to log the elapsed time of a successful send.
     */
    private long endTime;
  
      
    /**
     * 初始化请求地址，并作好参数设置 
     * @param strUrl 请求地址 
     */  
    public HttpPoster(String strUrl){  
        open(strUrl);  
    }  
    
    public void setStringParams(Map params) {
    	stringParams = params;
    }
    public void setFileParams(Map params) {
    	fileParams = params;
    }
  
    /**
     * Failures are printed and leave the connection field unchanged, so nothing here throws to the
     * caller.
     */
    public void open(String strUrl) {
    	
    	if (CommonUtils.isBlank(strUrl)){
    		return;
    	}
    	
    	HttpURLConnection conn = null;
    	try {
    	    //创建一个URL对象 
            URL url = new URL(strUrl);  
            conn = (HttpURLConnection) url.openConnection();  
            //允许输入 
            conn.setDoInput(true);  
            //允许输出
            conn.setDoOutput(true);  
            //post不使用缓存 
            conn.setUseCaches(false);  
            //设置请求方式为post 
            conn.setRequestMethod("POST");  
              
            //设置长连接和编码UTF-8 
            conn.setRequestProperty(REQUEST_CONNECTION, KEEP_ALIVE);  
            conn.setRequestProperty(REQUEST_CHARSET, "UTF-8");  
            //内核设置，这里用的6.0 
            conn.setRequestProperty("user-agent", 
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            // Assigned only after every setting succeeded, so a half-configured connection is
            // never kept.
            connection = conn;
    	}catch (Exception e){
    		e.printStackTrace();
    	}
    	
  
    }  
  
    public String send(){  
  
        if (connection == null) {
            return null;  
        }  
  
        //获得输出流 
        DataOutputStream outputStream = null;  
  
        //设置Content-Type 
        connection.setRequestProperty(REQUEST_CONTENT_TYPE,MULTIPART_FORM_DATA+"boundary="+BOUNDARY);
  
        startTime = System.currentTimeMillis();
        try {  
            // Getting the output stream connects, so the boundary Content-Type set just above must
            // come before this call.
            outputStream = new DataOutputStream(connection.getOutputStream());  
            
            //发送普通字符串数据 
            //拿到输出流后，直接写入 
            if (stringParams != null) {  
            	Logger.debug(getClass().getName(), "stringMap = " + stringParams.toString());
                // Values are used as Strings. A non-String value throws ClassCastException, which
                // the outer catch turns into a null result.
                Set<Map.Entry<String, String>> set = stringParams.entrySet();  
                Iterator<Map.Entry<String, String>> iter = set.iterator();  
                while (iter.hasNext()) {  
                    Map.Entry<String, String> entry = iter.next();  
                    writeStringPart(outputStream,entry.getKey(), entry.getValue());  
                }  
            }  
  
            //发送文件数据 
            if (fileParams != null) {  
            		Set<Map.Entry<String, String>> set = fileParams.entrySet(); 
                	Iterator<Map.Entry<String, String>> iter = set.iterator();
                	while (iter.hasNext()) {  
                        Map.Entry<String, String> entry = iter.next();  
                        String path = entry.getValue();
                        // A null mapped path skips the entry without writing any part for it.
                        path = BitmapRotateUtils.getUploadPath(path);
                        if (path!=null){
                			try{
                				writeFilePart(outputStream,entry.getKey(), path);
                			}catch(OutOfMemoryError oom){
                				Logger.debug("", "doPost OOM err = " + oom);
                				// On OutOfMemoryError the shared bitmap cache is emptied and send
                				// returns null. The body is left without its closing boundary.
                				VolleyHelper.clearCache();
                				return null;
                			}
                        }
                    }
                
            }  
  
           //写入Boundary作为结束 
            writeEndBoundary(outputStream);
            
            //使用输入流完成写入
            InputStream in = connection.getInputStream();  
            //读取返回数据 
            String string = new String(readStream(in).getBytes(CHARSET),CHARSET);
            // Measures from just before opening the output stream until the response is fully
            // read.
            endTime = System.currentTimeMillis();
            Logger.debug("", "all post cost time = " + (endTime - startTime) + " ms");
            return string;  
        } catch (Exception e) {  
            // An HTTP error status makes getInputStream throw. That and any write failure end here
            // and yield null.
            e.printStackTrace();  
        }  
        return null;  
    }  
  
    //发送字符串参数
    public void writeStringPart(DataOutputStream os, String paramName, String paramValue) throws IOException {  
        //定义参数信息 
        StringBuffer strBuff = new StringBuffer();  
        // Example: name "uid" with value "7" writes --*****, CRLF, the Content-Disposition line
        // naming uid, CRLF, an empty line, then 7 and CRLF.
        strBuff.append(TWO_HYPHENS).append(BOUNDARY);
        strBuff.append(NEW_LINE);  
        strBuff.append("Content-Disposition: form-data; name=\"").append(paramName).append("\"");  
        strBuff.append(NEW_LINE);    
        strBuff.append(NEW_LINE);  
        strBuff.append(paramValue).append(NEW_LINE);  
        // Encodes with the platform default charset, not CHARSET.
        os.write(strBuff.toString().getBytes());
    }  
  
    /*
     * 根据filePath的值来匹配具体的文件类型，再进一步得到ContentType的值
     */
    public String contentTypeOf(String filePath) {
        // Plain substring tests, so any path containing .jpg, .jpeg or .png, anywhere in it, is
        // labelled image/jpeg; every other path becomes application/octet-stream.
        boolean result = filePath.contains(".jpg") || filePath.contains(".jpeg");
            result = result || filePath.contains(".png");
        if(result) {
            return "Content-Type:image/jpeg";
        }
        return "Content-Type:application/octet-stream";
    }

    //发送文件参数
    public void writeFilePart(DataOutputStream os, String fileid, String filePath) 
    		throws IOException {
  
        StringBuffer strBuff = new StringBuffer();  
        strBuff.append(TWO_HYPHENS).append(BOUNDARY);//添加两横线和边界值 
        strBuff.append(NEW_LINE);  
        // Both name and filename are the map key, not the file's name on disk. Example: key "img1"
        // gives name="img1"; filename="img1".
        strBuff.append("Content-Disposition: form-data; name=\"" + fileid
                + "\"; filename=\"" + fileid + "\"");  
        strBuff.append(NEW_LINE);  
        
        strBuff.append(contentTypeOf(filePath));
        strBuff.append(NEW_LINE);  
        
        strBuff.append("Content-Transfer-Encoding: binary");  
        strBuff.append(NEW_LINE);  
        strBuff.append(NEW_LINE); 
        os.write(strBuff.toString().getBytes());  
        
        // The raw file bytes follow the part headers in 4096-byte chunks. The finally block closes
        // the file even if a write fails.
        InputStream is = new FileInputStream(new File(filePath));  
        try {
        byte[] buffer = new byte[4096];
        int len = 0,total=0;
        while ((len = is.read(buffer)) != -1) {  
        	total += len;
            os.write(buffer, 0, len);  
        }  
  
        } finally {
            is.close();
        }
        
        // The CRLF ends the part so the next boundary starts on its own line.
        os.write(NEW_LINE.getBytes());  
    }  
  
    //写入Boundary作为结束
    public void writeEndBoundary(DataOutputStream os) {  
        // The closing delimiter repeats the boundary literally and must stay equal to TWO_HYPHENS
        // plus BOUNDARY, with two trailing hyphens.
        byte[] bEnds = ("--" + "*****" + "--\r\n").getBytes();  
  
        // A failed write or flush is only printed; send still goes on to read the response.
        try {
            os.write(bEnds);
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }  
  
    //将response返回的输入流转换成字符串供Json解析使用
    public String readStream(InputStream inSream) throws IOException {  
        //BufferedReader（缓冲区） 
        BufferedReader reader = new BufferedReader(new InputStreamReader(inSream));  
        // Lines are joined without their line breaks, so a multi-line response comes back as a
        // single line.
        String line = reader.readLine();  
        StringBuilder sB = new StringBuilder();  
        while (null != line) {  
            sB.append(line);  
            line = reader.readLine();  
        }  
        inSream.close();  
        return sB.toString();  
    } 
    
    
    /**
     * Runs the whole upload on the calling thread. The listener receives the same value that is
     * returned, which is null when send fails.
     */
    public static String postJson(Map params, Response.Listener clientListener) {
    	// Null params return an empty string without calling the listener.
    	if (params == null){
    		return "";
    	}
		
    	HttpPoster poster = new HttpPoster(CommonUtils.SERVER + "/fe_mobile/fe_mobile.json");
    	
		// "fileMap" must be a HashMap or absent. It is removed from the caller's map so the file
		// paths stay out of the JSON.
		HashMap fileMap = (HashMap) params.get("fileMap");
		poster.setFileParams(fileMap);
		params.remove("fileMap");
		
		String json_params = CommonUtils.toJsonString(params);
		HashMap paramMap = new HashMap();
		// Example: {uid: 7, fileMap: {img: a.jpg}} becomes a file part "img" read from a.jpg and
		// one text part json_params holding the JSON of {uid: 7}.
		paramMap.put("json_params", json_params);
		
		poster.setStringParams(paramMap);
		
		String result = poster.send();
		if (clientListener!=null){
			clientListener.onResponse(result);
		}
		return result;
		
    }
    
}
