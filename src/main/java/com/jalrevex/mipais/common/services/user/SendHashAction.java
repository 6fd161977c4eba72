/*
 * Sends a hash to the service and reports the numeric code it answers with. The base address names
 * the whole endpoint, so the action is empty and the request carries only the hash and s
 * parameters. parseResponse reads the reply as text and takes the number inside the first error
 * element.
 */
package com.jalrevex.mipais.common.services.user;

import android.content.Context;

import com.jalrevex.mipais.common.services.core.ServiceAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;

public class SendHashAction extends ServiceAction<SendHashResult> {
    
    public SendHashAction(Context context) {
        super(context, SendHashResult.class);
    }

    @Override
    public String getBaseURL() {
        return "http://servicios.diario.example/formatos/ipad/ws_v3.asp";
    }    
    
    @Override
    protected String getAction() {
        // Empty because getBaseURL already points at the full endpoint.
        return "";
    }

    @Override
    protected String[] getParamsNames() {
        return new String[]{"hash", "s"};
    }
    
    @Override
    protected SendHashResult parseResponse(HttpResponse response) throws Exception, IOException {
        SendHashResult hashResult = new SendHashResult();
        InputStream in = response.getEntity().getContent();
        String strResult = convertStreamToString(in);
        
        // Non-greedy, so "<error>0</error><error>2</error>" gives 0 from the first element.
        // parseInt throws NumberFormatException for a non-numeric code, and that exception leaves
        // parseResponse.
        Pattern pattern = Pattern.compile("<error>(.+?)</error>");
        Matcher matcher = pattern.matcher(strResult);
        // Without an error element, the return code is left as SendHashResult initializes it.
        if(matcher.find()) {
            hashResult.setReturnCode(Integer.parseInt(matcher.group(1)));
        }
        return hashResult;
    }   
 
    /**
     * Reads the whole stream as UTF-8 in 1024-char chunks, closing it in finally; a null stream
     * yields an empty string.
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
