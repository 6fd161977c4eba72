/*
 * Posts a user's comment on a news item and reads the service's reply. The constructor stores the
 * comment text, news id and user id. getAction builds the query path, and addPostParams puts those
 * three values, with fixed form flags, into a URL-encoded POST body. parseResponse scans the raw
 * reply text for an error code and a message instead of binding it to CommentResult fields.
 */
package com.jalrevex.mipais.common.services.user;

import android.content.Context;
import android.util.Log;

import com.jalrevex.mipais.common.services.core.ServiceAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class CommentAction extends ServiceAction<CommentResult> {
    
    /**
     * Log tag for the verbose dump of the raw reply.
     */
    private static final String tag = "CommentAction";
    private final String comment;
    private final Long newsId;    
    
    private final String userId;
    
    public CommentAction(Context context, final String comment, final Long newsId, final String userId) {
        super(context, CommentResult.class);
        this.comment   = comment;
        this.newsId    = newsId;
        this.userId    = userId;
    }

    @Override
    protected String getAction() {
        // The query ends with p_ set to a number from 0 to 173, drawn from a generator seeded with
        // the current time in milliseconds.
        Random generator = new Random();
        Long now = new Date().getTime();
        generator.setSeed( now  );
        int someNumber = generator.nextInt(174);
        String ret = "formatos/ipad/ws_v3.asp?s=comentar.nota&p_="+someNumber;
        return ret;
    }

    @Override
    protected void addPostParams(HttpPost httppost) {
        Random generator = new Random();
        Long now = new Date().getTime();
        generator.setSeed(now);
        // Eight form fields, of which comment, newsId and userId are the only variable ones;
        // newsId goes through string concatenation, so a null id is sent as the text "null".
        List<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>(8);
        parameters.add(new BasicNameValuePair("B1", "1"));
        parameters.add(new BasicNameValuePair("accion", "alta"));
        parameters.add(new BasicNameValuePair("chkn", "0"));
        parameters.add(new BasicNameValuePair("com", comment));
        parameters.add(new BasicNameValuePair("id", newsId + ""));
        parameters.add(new BasicNameValuePair("ca", "0"));
        parameters.add(new BasicNameValuePair("tipo", "0"));
        parameters.add(new BasicNameValuePair("uid", userId));        
        try {
            // If the encoding is rejected, the stack trace is printed and no entity is set on
            // httppost.
            httppost.setEntity(new UrlEncodedFormEntity(parameters));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String[] getParamsNames() {
        // No named parameters; every value travels as a form field built in addPostParams.
        return null;
    }
    
    @Override
    protected boolean hasParamInAction() {
        return true;
    }    
    
    @Override
    protected CommentResult parseResponse(HttpResponse response) throws Exception, IOException {
        CommentResult commentResult = new CommentResult();
        InputStream in = response.getEntity().getContent();
        String strResult = convertStreamToString(in);
        Log.v(tag, strResult);
        
        // Captures the single digit after "error": and the quoted text after "msg":, e.g.
        // {"error":0,"msg":"ok"} gives code 0 and message "ok". A multi-digit code contributes
        // only its first digit.
        Pattern pattern = Pattern.compile(".*\"error\":([0-9]).*\"msg\":\"([^\"]*)\".*");
        Matcher matcher = pattern.matcher(strResult);
        // With no match, the result is returned with its fields as CommentResult initializes them.
        if (matcher.find()) {
            commentResult.setResultCode(Integer.parseInt(matcher.group(1)));
            commentResult.setMsg(matcher.group(2));
        }
        return commentResult;
} 
    
    /**
     * Reads the whole stream as UTF-8 in 1024-char chunks. A null stream yields an empty string,
     * and the stream is closed even when reading throws.
     */
    public String convertStreamToString(InputStream is) throws IOException {
        String s = "";
        if (is!=null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            s = writer.toString();
        }
        return s;
    }    
}
