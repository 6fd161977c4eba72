/*
 * Runs one web request and parses the reply into a result object. execute first keeps only the
 * params whose names the subclass lists, then picks POST (the default) or GET from getMethod. Both
 * doPost and doGet build the URL from base URL, action, getUrlParams and getParamsLine. Each sends
 * a User-Agent taken from a string resource and uses a 30 second socket timeout. Each then reads
 * the response body as XML into resultClass. Filtered params are held in fields between execute
 * and the request builders, so execute must run first.
 */
package com.jalrevex.mipais.common.services.core;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Represents a web service invocation and requires the creation of at least 2 subclasses: one holding the parameters and another
 * representing the service result.
 * 
 *
 * @param <R>
 */
public abstract class ServiceAction<R extends Result> implements Action<R> {
	
	/**
	 * paramNames and paramValues are parallel lists: entry i of one pairs with entry i of the
	 * other, and addParam appends to both together.
	 */
	private ArrayList<String> paramNames;
	private ArrayList<Object> paramValues;
	private static final String tag = "ServiceAction";
	private Class<R> resultClass;
	/**
	 * The full, unfiltered list from the last execute, passed to getUrlParams.
	 */
	private List<Param> params;
	private Header[] headers;
	protected final Context context;
	/**
	 * Socket timeout in milliseconds: 30000 ms is 30 seconds.
	 */
	private static final int TIMEOUT = 30000;
	
	public ServiceAction(Context context, Class<R> classResult) {
		this.context = context;
		this.resultClass = classResult;
		paramNames = new ArrayList<String>();
		paramValues = new ArrayList<Object>();
	}
	
	/**
	 * A param with a null name is skipped; a null value is kept.
	 */
	private void addParam(Param param){
		if (param.getName()!=null)
		{
			paramNames.add(param.getName());
			paramValues.add(param.getValue());
		}
	}
	
	@Override
	public final R execute(Param... params) throws Exception {
		return execute(Arrays.asList(params));
	}

	public R execute(List<Param> params) throws Exception {
		
		this.params = params;
		// A second execute of the same action starts from no params.
		paramNames.clear();
		paramValues.clear();
		
		//TODO Ojo con esto.. no esta bueno confiar en la lista
		String[] names = this.getParamsNames();
		// A null from getParamsNames adds no params, so the query carries only the version pair.
		// For example, with names {"listId"} and params listId=5 and slug=x, only listId=5 is
		// kept. Repeated names are added once per occurrence, in list order.
		if (names !=null)
		{
			List<String> currentsNames = Arrays.asList(names);
			for (Param param : params) {
				if (currentsNames.contains(param.getName()))
				{
					addParam(param);	
				}
				
			}
				
		}
		R result;
		
		// The comparison ignores case, and any value other than "post" leads to a GET.
		if (getMethod().equalsIgnoreCase("post"))
			result = doPost();
		else
			result = doGet();
		
		return result;
	}

	protected R doPost() throws Exception{
		
		String ACTION = getBaseURL() + getAction();
		String IN_URL_PARAMS = 	getUrlParams(params);
		String PARAMS = getParamsLine();
		// Example: if getAction gives "a.asp" and the only kept param is listId=5, the URL is
		// BASE_URL + "a.asp?listId=5&vr=8".
		String url = ACTION + IN_URL_PARAMS + PARAMS;
		Log.v(tag, "POST to " + ACTION);
		
		HttpClient httpclient = new DefaultHttpClient();
		try {

			httpclient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, new Integer(TIMEOUT));
			httpclient.getParams().setParameter(HttpProtocolParams.HTTP_CONTENT_CHARSET, "UTF-8");
			HttpPost httppost = new HttpPost(url);

			httppost.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, new Integer(TIMEOUT));
			
			httppost.setHeader("User-Agent", getUserAgent());
	        // A POST carries its params in the URL too; addPostParams is the hook for a request
	        // body and adds nothing by default.
	        addPostParams(httppost);
	        
	        
	        HttpResponse response = httpclient.execute(httppost);
	        // The status line is only logged; any response, whatever its status, goes on to
	        // parseResponse.
	        String responseCode = response.getStatusLine().toString();
	        Log.i(tag, "Http response code: " + responseCode);
	        
	        R result = parseResponse(response);
	        Log.v(tag, result.toString());
	        return result;
	    }catch (Exception e) {
			e.printStackTrace();
			// The exception is rethrown after printing, so a caller such as Task still receives
			// it.
			throw e;
		} finally {
			// Each request has its own client, whose connections are closed once it is answered.
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	private String getUserAgent() {
		String useragent = context.getString(com.jalrevex.mipais.R.string.user_agent);
		return useragent;
	}

	protected void addPostParams(HttpPost httppost) {
		
	}
	
	protected void addCustomHeaders(HttpGet httpget) {  
		
	}
	
	/**
	 * Reads the response body with Simple's Persister into an instance of resultClass; a subclass
	 * can override this for other reply formats.
	 */
	protected R parseResponse(HttpResponse response) throws Exception,
			IOException {
		Serializer serializer = new Persister();
		
		R result = serializer.read(resultClass, response.getEntity().getContent());
		return result;
	}
	/**
	 * Used for debugging purpose
	 * @param response
	 * @throws IOException
	 */
	@Deprecated
	private String logResult(HttpResponse response) throws IOException {
		FileWriter fstream = new FileWriter("mnt/external_sd/logResponse"+resultClass.getSimpleName()+".xml");
	    BufferedWriter out = new BufferedWriter(fstream);
		InputStream in = response.getEntity().getContent();
		String reply = null;
		StringBuffer sb = new StringBuffer();
		try {
			int chr;
			while ((chr = in.read()) != -1) {
				sb.append((char) chr);
			}
			reply = sb.toString();
		} finally {
			out.write(reply);
			out.close();
			in.close();
		}
		return reply;
	}
	
	/**
	 * Hook for text placed between the action and the query line; it gets the full list, not the
	 * filtered one.
	 */
	protected String getUrlParams(List<Param> params){ return "";};
	
	protected R doGet() throws Exception {
		String ACTION = getBaseURL() + getAction();
		String IN_URL_PARAMS =  getUrlParams(params);
		String PARAMS = getParamsLine();
		String url = ACTION + IN_URL_PARAMS + PARAMS;
		Log.v(tag, "GET to " + ACTION);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			httpclient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, new Integer(TIMEOUT));
			httpclient.getParams().setParameter(HttpProtocolParams.HTTP_CONTENT_CHARSET, "UTF-8");
			HttpGet httpGet = new HttpGet(url);
			
			httpGet.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, new Integer(TIMEOUT));
			
			httpGet.setHeader("User-Agent", getUserAgent());
			addCustomHeaders(httpGet);
	        
	        HttpResponse response = httpclient.execute(httpGet);
	        String responseCode = response.getStatusLine().toString();

	        Log.i(tag, "Http response code: " + responseCode);
	        
	        R result = parseResponse(response);

	        Log.v(tag, result.toString());
	        return result;
	    }catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Each request has its own client, whose connections are closed once it is answered.
			httpclient.getConnectionManager().shutdown();
		}
	}
	

	@Deprecated
	protected String getStringResponse(Object response) {
		return response.toString();
	}
	
	protected abstract String getAction();
	
	protected abstract String[] getParamsNames();
	
	/**
	 * Returning true means the action already holds a query, so the generated line starts with "&"
	 * instead of "?".
	 */
	protected boolean hasParamInAction(){return false;}
	
	protected String getMethod(){return "post"; }
	
	/**
	 * Trace: for names [listId, slug], values [5, "a b"] and no param in the action, the result is
	 * "?listId=5&slug=a+b&vr=8". With no params it is "?vr=8", or "&vr=8" when hasParamInAction is
	 * true.
	 */
	protected String getParamsLine(){
		String line = "";
		
		if (paramNames.size() > 0)
		{
			for (int i = 0; i < paramNames.size(); i++) {
				String name = paramNames.get(i);
				Object value = paramValues.get(i);
				
				if (i == 0 && !hasParamInAction())
					line+="?";
				else
					line+="&";
				
				line+=name + "=" + encodeValue(value);
			}			
			// The version pair always comes last, after the encoded params.
			line += "&"+ServiceConfiguration.WS_VERSION;
		}else{
			if (hasParamInAction())
				line+="&";
			else
				line+="?";
			
			line += ServiceConfiguration.WS_VERSION;
		}
		
		return line;
	}
	
	public String getBaseURL(){
		return ServiceConfiguration.BASE_URL;
	}
	
	/**
	 * URLEncoder uses form encoding, so a space becomes "+". UTF-8 is always supported, so the
	 * catch only wraps the checked exception.
	 */
	private static String encodeValue(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
