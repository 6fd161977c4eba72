/*
 * Sends a rating request and extracts only the message from the reply. The fixed action path
 * already carries a query, and the three named parameters nid, c and u go with it. parseResponse
 * reads the body as text and copies the quoted msg value into a RateResult.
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

public class RateAction extends ServiceAction<RateResult> {

    public RateAction(Context context) {
        super(context, RateResult.class);
    }

    @Override
    protected String getAction() {
        String ret = "formatos/ipad/ws_v3.asp?s=votos";
        return ret;
    }

    @Override
    protected String[] getParamsNames() {
        return new String[]{"nid", "c", "u"};
    }
    
    @Override
    protected boolean hasParamInAction() {
        return true;
    }    

    @Override
    protected RateResult parseResponse(HttpResponse response) throws Exception, IOException {
        RateResult ret = new RateResult();
        InputStream in = response.getEntity().getContent();
        String strResult = convertStreamToString(in);
        // Picks the quoted value after "msg":, e.g. {"msg":"ok"} sets the message to ok. If no
        // such key is found, the message stays as RateResult initializes it.
        Pattern pattern = Pattern.compile(".*\"msg\":\"([^\"]*)\".*");
        Matcher matcher = pattern.matcher(strResult);
        if (matcher.find()) {
            String msg = matcher.group(1);
            ret.setMsg(msg);
        }
        return ret;
    }

    /**
     * Reads the entire stream as UTF-8 text in 1024-char chunks and closes the stream in finally;
     * null input gives an empty string.
     */
    public String convertStreamToString(InputStream is) throws IOException {
        String s = "";
        if (is != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is,
                        "UTF-8"));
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
